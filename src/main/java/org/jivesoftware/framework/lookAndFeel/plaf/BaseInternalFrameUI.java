package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;

/**
 * Internal frame UI: JTattoo's {@link com.jtattoo.plaf.BaseInternalFrameUI}, with this package's
 * {@link BaseInternalFrameTitlePane} as north pane.
 */
public class BaseInternalFrameUI extends com.jtattoo.plaf.BaseInternalFrameUI {

	public BaseInternalFrameUI(final JInternalFrame b) {
		super(b);
	}

	public static ComponentUI createUI(final JComponent c) {
		return new BaseInternalFrameUI((JInternalFrame) c);
	}

	@Override
	protected JComponent createNorthPane(final JInternalFrame w) {
		titlePane = new BaseInternalFrameTitlePane(w);
		return titlePane;
	}

}
