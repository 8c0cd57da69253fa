package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JInternalFrame;

/**
 * Title pane of an internal frame: JTattoo's {@link com.jtattoo.plaf.BaseInternalFrameTitlePane}.
 */
public class BaseInternalFrameTitlePane extends com.jtattoo.plaf.BaseInternalFrameTitlePane {

	private static final long serialVersionUID = 6084718310265139754L;

	public BaseInternalFrameTitlePane(final JInternalFrame f) {
		super(f);
	}

}
