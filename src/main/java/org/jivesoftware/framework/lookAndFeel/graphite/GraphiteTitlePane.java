/*
 * Title pane that only forwards the root pane and its UI to BaseTitlePane, adding no behavior.
 */
package org.jivesoftware.framework.lookAndFeel.graphite;

import javax.swing.JRootPane;

import org.jivesoftware.framework.lookAndFeel.plaf.BaseRootPaneUI;
import org.jivesoftware.framework.lookAndFeel.plaf.BaseTitlePane;

public class GraphiteTitlePane extends BaseTitlePane {
	public GraphiteTitlePane(final JRootPane root, final BaseRootPaneUI ui) {
		super(root, ui);
	}
}
