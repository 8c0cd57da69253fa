/*
 * Keeps DefaultComboBoxUI's look but creates a MultipleComboPopup on the same combo box.
 */
package org.jivesoftware.ui.components.TextFields.selector;

import javax.swing.plaf.basic.ComboPopup;

public class MonthComboUI extends DefaultComboBoxUI {

	@Override
	protected ComboPopup createPopup() {
		return new MultipleComboPopup(comboBox);
	}

}
