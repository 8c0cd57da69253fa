/*
 * Spinner UI that takes all of its behaviour from JTattoo's base spinner UI.
 */
package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Spinner UI: JTattoo's {@link com.jtattoo.plaf.BaseSpinnerUI}.
 */
public class BaseSpinnerUI extends com.jtattoo.plaf.BaseSpinnerUI {

	/**
	 * Each spinner gets its own instance.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new BaseSpinnerUI();
	}

}
