package org.jivesoftware.framework.lookAndFeel.xst.black;

import javax.swing.JInternalFrame;

import org.jivesoftware.framework.lookAndFeel.plaf.BaseInternalFrameTitlePane;

/**
 * A internal frame title panel to replace the default one.
 */
public class BlackInternalFrameTitlePane extends BaseInternalFrameTitlePane {

	/**
	 * Adds no behaviour. BlackInternaleFrameUI installs it as the frame's north pane.
	 */
	public BlackInternalFrameTitlePane(final JInternalFrame f) {
		super(f);
	}

}
