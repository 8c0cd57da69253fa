/*
 * Combo box whose updateUI always installs a fresh MonthComboUI.
 */
package org.jivesoftware.ui.components.TextFields.selector;

import javax.swing.JComboBox;

public class DateCombobox extends JComboBox {

	/* (non-Javadoc)
	 * @see javax.swing.JComboBox#updateUI()
	 */
	@Override
	public void updateUI() {
		setUI(new MonthComboUI());
	}

}
