package org.jivesoftware.ui.container.frame;

import java.awt.Window;
import java.util.List;

import javax.swing.border.Border;

import org.jivesoftware.spark.ui.BalloonTipWrapper;

public interface IWindow {

	void display(Window argParent, boolean argAwayOnTop, boolean argResize);

	void shutdown();

	List<BalloonTipWrapper> getBalloonTipWrappers();

	/**
	 * @return boolean. is only a window by checking this flag.
	 */
	boolean isSingleWindow();

	boolean isMaximumable();
	
	/**
	 * Returns the border to paint for the given lightType code.
	 */
	public Border getBorder(int lightType);
}
