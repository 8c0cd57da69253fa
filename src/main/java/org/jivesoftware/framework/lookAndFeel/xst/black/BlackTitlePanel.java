/*
 * Title pane that passes the root pane and its UI straight to BaseTitlePane and adds only a
 * serialization version id.
 */
package org.jivesoftware.framework.lookAndFeel.xst.black;

import javax.swing.JRootPane;

import org.jivesoftware.framework.lookAndFeel.plaf.BaseRootPaneUI;
import org.jivesoftware.framework.lookAndFeel.plaf.BaseTitlePane;

public class BlackTitlePanel extends BaseTitlePane {

	private static final long serialVersionUID = 297772605965395847L;

	public BlackTitlePanel(final JRootPane root, final BaseRootPaneUI ui) {
		super(root, ui);
	}

}
