package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.plaf.ComponentUI;

/**
 * Root pane UI: JTattoo's {@link com.jtattoo.plaf.BaseRootPaneUI}, creating this package's
 * {@link BaseTitlePane}.
 */
public class BaseRootPaneUI extends com.jtattoo.plaf.BaseRootPaneUI {

	public static ComponentUI createUI(final JComponent c) {
		return new BaseRootPaneUI();
	}

	@Override
	public BaseTitlePane createTitlePane(final JRootPane root) {
		return new BaseTitlePane(root, this);
	}

}
