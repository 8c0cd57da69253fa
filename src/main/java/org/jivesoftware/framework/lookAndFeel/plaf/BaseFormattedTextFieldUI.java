/*
 * Formatted text field UI that takes all of its behaviour from JTattoo's base class.
 */
package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Formatted text field UI: JTattoo's {@link com.jtattoo.plaf.BaseFormattedTextFieldUI}.
 */
public class BaseFormattedTextFieldUI extends com.jtattoo.plaf.BaseFormattedTextFieldUI {

	/**
	 * Returns a new instance on each call, so fields share no UI state.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new BaseFormattedTextFieldUI();
	}

}
