/*
 * Internal frame UI whose north pane is a BlackInternalFrameTitlePane built for the frame it is
 * given.
 */
package org.jivesoftware.framework.lookAndFeel.xst.black;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;

import org.jivesoftware.framework.lookAndFeel.plaf.BaseInternalFrameUI;

public class BlackInternaleFrameUI extends BaseInternalFrameUI {

	public BlackInternaleFrameUI(final JInternalFrame b) {
		super(b);
	}

	public static ComponentUI createUI(final JComponent c) {
		// The cast throws ClassCastException if the component is not a JInternalFrame.
		return new BlackInternaleFrameUI((JInternalFrame) c);
	}

	@Override
	protected JComponent createNorthPane(final JInternalFrame w) {
		// Kept in the inherited titlePane field as well as returned, so code reading that field
		// sees this pane.
		titlePane = new BlackInternalFrameTitlePane(w);
		return titlePane;
	}
}
