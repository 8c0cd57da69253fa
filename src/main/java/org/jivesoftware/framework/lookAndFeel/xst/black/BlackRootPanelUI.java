package org.jivesoftware.framework.lookAndFeel.xst.black;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.plaf.ComponentUI;

import org.jivesoftware.framework.lookAndFeel.plaf.BaseRootPaneUI;
import org.jivesoftware.framework.lookAndFeel.plaf.BaseTitlePane;

/**
 * Root pane UI of the Black look and feel (named by BlackLookAndFeel.getRootPaneUiName()); it
 * decorates windows with a {@link BlackTitlePanel}.
 */
public class BlackRootPanelUI extends BaseRootPaneUI {

	public static ComponentUI createUI(final JComponent c) {
		return new BlackRootPanelUI();
	}

	@Override
	public BaseTitlePane createTitlePane(final JRootPane root) {
		return new BlackTitlePanel(root, this);
	}

}
