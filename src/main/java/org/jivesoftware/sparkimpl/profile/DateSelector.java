/*
 * Drives a three-box year/month/day birthday picker and keeps a personal profile panel in step
 * with it. Each box change reads all three selections, reduces them to digits, and fills the
 * panel's age, birth-year value and constellation, but only where the held vCard has none of its
 * own. It then writes "year month day" into the shared selection field. setDate loads a
 * "day#month#year" birthday from the vCard, and getDate writes one back in that same order.
 * clear() empties and nulls the boxes, after which the listeners do nothing and the getters return
 * empty strings.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.jivesoftware.spark.common.CommonProfile;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;
import org.jivesoftware.ui.components.TextFields.selector.MultipleSelectionField;
import org.jivesoftware.ui.components.calendar.DateUtils;
import org.jivesoftware.ui.components.comboBox.FocusableComboBox;

/**
 * comp[0] is the year box, comp[1] the month box, and comp[2] the day box; the listeners and
 * getters all rely on this order.
 */
public class DateSelector {

	/**
	 * selectable list box
	 */
	public JComboBox[] comp = new JComboBox[3];

	private final AbstractPersonalPanel personalPanel;

	private MultipleSelectionField selectionField;

	/**
	 * Stays null until setDate is called; the profile update consults it to decide which panel
	 * fields are still empty.
	 */
	private XstVCard xstVCard;

	private static final VCardHelper HELPER = VCardHelper.getInstance();

	public DateSelector(AbstractPersonalPanel personalPanel) {
		this.personalPanel = personalPanel;

		for (int i = 0; i < 3; i++) {
			comp[i] = new FocusableComboBox(false);
		}

		String[] years = CommonProfile.getYear();
		for (int i = 0; i < years.length; i++) {
			String year = years[i];
			if (comp[0] instanceof FocusableComboBox) {
				((FocusableComboBox) comp[0]).addItem(year);
			}
		}

		String[] months = CommonProfile.getMonth();
		for (int i = 0; i < months.length; i++) {
			String month = months[i];
			if (comp[1] instanceof FocusableComboBox) {
				((FocusableComboBox) comp[1]).addItem(month);
			}
		}

		String[] dates = CommonProfile.getDate();
		for (int i = 0; i < dates.length; i++) {
			String date = dates[i];
			if (comp[2] instanceof FocusableComboBox) {
				((FocusableComboBox) comp[2]).addItem(date);
			}
		}

		// All three listeners do the same work, so any single change recomputes the profile from
		// the full current selection. The null checks stop them after clear().
		comp[0].addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				if (comp[0] != null && comp[1] != null && comp[2] != null) {
					String[] selectedDate = getSelectedDate();
					handleUpdateProfileBirthday(selectedDate);
					handleUpdateFieldDate();
				}
			}
		});

		comp[1].addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				if (comp[0] != null && comp[1] != null && comp[2] != null) {
					String[] selectedDate = getSelectedDate();
					handleUpdateProfileBirthday(selectedDate);
					handleUpdateFieldDate();
				}
			}
		});

		comp[2].addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				if (comp[0] != null && comp[1] != null && comp[2] != null) {
					String[] selectedDate = getSelectedDate();
					handleUpdateProfileBirthday(selectedDate);
					handleUpdateFieldDate();
				}
			}
		});

		// The field shows the three boxes together and is editable only when the panel is.
		selectionField = new MultipleSelectionField(new JComponent[] { comp[0], comp[1], comp[2] },
				personalPanel.isEditable());
	}

	/**
	 * Update Birthday selection box
	 */
	protected void handleUpdateFieldDate() {
		String date = getYear() + " " + getMonth() + " " + getDay();
		selectionField.setText(date);
	}


	/**
	 * Get the birthday selection box
	 * 
	 * @return MultipleSelectionField
	 */
	public MultipleSelectionField getDateSelector() {
		return this.selectionField;
	}

	/**
	 * Get the birthday
	 * 
	 * @return String[]
	 */
	protected String[] getSelectedDate() {
		// Keeps the digits only: the box items carry unit suffixes (CommonProfile) that need not
		// match the localized year, month and day words.
		return new String[] { getYear().replaceAll("\\D", ""), getMonth().replaceAll("\\D", ""),
				getDay().replaceAll("\\D", "") };
	}

	/**
	 * Update the Birthday
	 * 
	 * @param selectedDate
	 */
	public void handleUpdateProfileBirthday(String[] selectedDate) {
		String year = selectedDate[0];
		String month = selectedDate[1];
		String date = selectedDate[2];

		// Nothing is derived unless all three parts still hold digits, and a date the parser
		// rejects (returns null) is ignored.
		if (ModelUtil.hasLength(year) && ModelUtil.hasLength(month) && ModelUtil.hasLength(date)) {
			Date dateBirth = org.jivesoftware.ui.components.calendar.DateUtils
					.getDateByStrDate(year, month, date);
			if (dateBirth == null) {
				return;
			}

			if (!ModelUtil.hasLength(HELPER.getAge(xstVCard))) {
				// Calulate age
				int age = dtv.util.DateUtils.getAge(new Date(), dateBirth);
				personalPanel.setAge(String.valueOf(age));
			}

			if (!ModelUtil.hasLength(HELPER.getBirth(xstVCard))) {
				// Derive from the birth year
				String birth = org.jivesoftware.ui.components.calendar.DateUtils.getBirth(Integer
						.parseInt(year));
				personalPanel.getHomePanel().setBirth(birth);
			}

			if (!ModelUtil.hasLength(HELPER.getConstellation(xstVCard))) {
				// Calculation of constellations
				String constellation = org.jivesoftware.ui.components.calendar.DateUtils
						.date2Constellation(Integer.parseInt(month), Integer.parseInt(date));
				personalPanel.getHomePanel().setConstellation(constellation);
			}
		}
	}

	/**
	 * Get the Birthday
	 * 
	 * @return String
	 */
	public String getDate() {
		// Written as day#month#year, the same order setDate splits.
		return getDay() + "#" + getMonth() + "#" + getYear();
	}

	/**
	 * Set the date from the birthday of the given vCard
	 * 
	 * @param xstVCard
	 */
	public void setDate(XstVCard xstVCard) {
		this.xstVCard = xstVCard;
		String birthday = HELPER.getBirthday(xstVCard);
		if (ModelUtil.hasLength(birthday) && birthday.contains("#")) {
			// The limit of -1 keeps empty trailing parts, so "12#5#" still yields three entries
			// with an empty year. Each setter fires its box's listener, so the profile update runs
			// after each one on a mix of new and old values.
			setDay(birthday.split("#", -1)[0]);
			setMonth(birthday.split("#", -1)[1]);
			setYear(birthday.split("#", -1)[2]);
		}

		// Refreshes the text even when the vCard has no usable birthday, so the field shows the
		// current box selections.
		handleUpdateFieldDate();
	}

	/**
	 * Set the birth year Options
	 * 
	 * @param birthYear
	 *        Birth Year
	 */

	public void setYear(String birthYear) {
		comp[0].setSelectedItem(birthYear);
	}

	/**
	 * Get the birth year
	 * 
	 * @return String
	 */
	public String getYear() {
		// Yields an empty string rather than failing once clear() has nulled the box; getMonth and
		// getDay follow the same rule.
		String result = comp[0] == null ? "" : (String) comp[0].getSelectedItem();
		return ModelUtil.hasLength(result) ? result : "";
	}

	/**
	 * Set the Birth month Options
	 * 
	 * @param birthMonth
	 *        Birth Month
	 */
	public void setMonth(String birthMonth) {
		comp[1].setSelectedItem(birthMonth);
	}

	/**
	 * Get the birth month
	 * 
	 * @return String
	 */
	public String getMonth() {
		String result = comp[1] == null ? "" : (String) comp[1].getSelectedItem();
		return ModelUtil.hasLength(result) ? result : "";
	}

	/**
	 * Set the birthday Options
	 * 
	 * @param birthdate
	 */
	public void setDay(String birthdate) {
		comp[2].setSelectedItem(birthdate);
	}

	/**
	 * Get the birthday
	 * 
	 * @return String
	 */
	public String getDay() {
		String result = comp[2] == null ? "" : (String) comp[2].getSelectedItem();
		return ModelUtil.hasLength(result) ? result : "";
	}

	public void clear(){
		for (int i = 0; i <3; i++) {
			// Items are removed before the box is nulled so that listeners see the null array
			// slots and stop.
			comp[i].removeAllItems();
			comp[i] = null;
		}
		selectionField.clear();
	}
}
