/*
 * Root pane UI whose static createUI hands each component its own new instance, ignoring the
 * component; every title pane it builds is a GraphiteTitlePane bound to this UI.
 */
package org.jivesoftware.framework.lookAndFeel.graphite;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.plaf.ComponentUI;

import org.jivesoftware.framework.lookAndFeel.plaf.BaseRootPaneUI;
import org.jivesoftware.framework.lookAndFeel.plaf.BaseTitlePane;

public class GraphiteRootPaneUI extends BaseRootPaneUI {

	public static ComponentUI createUI(final JComponent c) {

		return new GraphiteRootPaneUI();

	}

	@Override

	public BaseTitlePane createTitlePane(final JRootPane root) {

		return new GraphiteTitlePane(root, this);

	}

}
