package org.jivesoftware.sparkimpl.profile;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.profile.xml.LocationXMLOperator;
import org.jivesoftware.ui.components.TextFields.selector.MultipleSelectionField;
import org.jivesoftware.ui.components.comboBox.FocusableComboBox;

public class AddressSelector {

	/**
	 * selectable list box
	 */
	public JComboBox[] comp;

	/**
	 * province
	 */
	private String province = "";

	/**
	 * State / municipality
	 */
	private String state = "";
	/**
	 * city
	 */
	private String city = "";
	/**
	 * Region / county
	 */
	private String town = "";

	/**
	 * Whether all regional selection boxes have been initialized
	 */
	protected boolean initializeOK;
	/**
	 * Address selection field
	 */
	private MultipleSelectionField selectionField;

	private final boolean showProvince;
	private final boolean showState;
	private final boolean showCity;
	private final boolean showTown;
	private int count = 0;

	/**
	 * Shows all four levels: province, state, city and town.
	 */
	public AddressSelector(boolean editable) {
		this(editable, true, true, true, true);
	}

	public AddressSelector(boolean editable, final boolean showProvince, final boolean showState,
			final boolean showCity, final boolean showTown) {
		this.showProvince = showProvince;
		this.showState = showState;
		this.showCity = showCity;
		this.showTown = showTown;

		if (showProvince) {
			count++;
		}
		if (showState) {
			count++;
		}
		if (showCity) {
			count++;
		}
		if (showTown) {
			count++;
		}

		// comp holds only the shown levels, packed in the order province, state, city, town, so
		// its length equals count.
		comp = new JComboBox[count];
		for (int i = 0; i < count; i++) {
			comp[i] = new FocusableComboBox(false);
		}

		int j = 0;
		// Province
		if (showProvince) {
			comp[j++].addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// Guards against cascades while the boxes are first filled. initializeAddress
					// runs with initializeOK still false, so repopulating the lists and setAddress
					// do not trigger these listeners.
					if (initializeOK) {
						province = (String) comp[0].getSelectedItem();
						// A new province refreshes the state list, then the city list. Cities are
						// looked up with the current state field.
						if (showState) {
							updateStates(getCountry(), province);
						}
						if (showCity) {
							updateCities(getCountry(), province, state);
						}
						handleUpdateFieldDate();
					}
				}
			});
		}

		// State / municipality
		if (showState) {
			comp[j++].addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					if (initializeOK) {
						state = (String) ((JComboBox) e.getSource()).getSelectedItem();
						if (showCity) {
							updateCities(getCountry(), province, state);
						}
						handleUpdateFieldDate();
					}
				}
			});
		}

		// city
		if (showCity) {
			comp[j++].addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					if (initializeOK) {
						city = (String) comp[cityIndex()].getSelectedItem();
						if (showTown) {
							updateTowns(getCountry(), province, state, city);
						}
						handleUpdateFieldDate();
					}
				}
			});
		}

		// Region / county
		if (showTown) {
			comp[j++].addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					if (initializeOK) {
						town = (String) comp[count - 1].getSelectedItem();
						handleUpdateFieldDate();
					}
				}
			});
		}
		
		// handleInitialize fills the lists lazily and only once. The flag is set after filling, so
		// the listeners above stay inactive during the fill.
		selectionField = new MultipleSelectionField(comp, editable) {

			@Override
			public void handleInitialize() {
				if (!initializeOK) {
					initializeAddress();
					initializeOK = true;
				}
			}

			@Override
			public boolean isOpaque() {
				return isFieldOpaque();
			}
		};
	}

	/**
	 * Hook for the field's isOpaque. Returns false here, so the field is drawn transparent unless
	 * a subclass overrides this.
	 */
	public boolean isFieldOpaque() {
		return false;
	}

	/**
	 * Initialize the address infrastructure
	 */
	public void initializeAddress() {
		// China region date init
		if(showProvince){
			// Provinces are loaded for a fixed country, matching getCountry. updateProvinces uses
			// the country only to test for empty or ALL.
			updateProvinces("China");	
		}
		if(showState){
			updateStates(getCountry(), getProvince());
		}
		if(showCity){
			updateCities(getCountry(), getProvince(), getState());
		}
		if (showTown) {
			updateTowns(getCountry(), getProvince(), getState(), getCity());
		}

		setAddress();
	}

	/**
	 * Get the address selection box
	 * 
	 * @return MultipleSelectionField
	 */
	public MultipleSelectionField getAddressSelector() {
		return this.selectionField;
	}

	/**
	 * Joins the shown levels with single spaces, e.g. "P S C T". Every level but the town adds a
	 * trailing space, so hiding the town leaves one at the end.
	 */
	public void handleUpdateFieldDate() {
		StringBuilder sb = new StringBuilder();
		
		if (showProvince) {
			sb.append(getProvince()).append(" ");
		}
		if (showState) {
			sb.append(getState()).append(" ");
		}
		if (showCity) {
			sb.append(getCity()).append(" ");
		}
		if (showTown) {
			sb.append(getTown());
		}
		selectionField.setText(sb.toString());
	}

	/**
	 * Get the birthday
	 * 
	 * @param yeary_combo
	 * @param month_combo
	 * @param date_combo
	 * @return String[]
	 */
	protected String[] getSelectedDate(JComboBox yeary_combo, JComboBox month_combo, JComboBox date_combo) {
		String year = (String) yeary_combo.getSelectedItem();
		String month = (String) month_combo.getSelectedItem();
		String date = (String) date_combo.getSelectedItem();
		// Strips the localized year, month and day suffixes so only the numeric part remains. A
		// box with no selection throws here.
		return new String[] { year.replace(Res.getString("year"), ""),
				month.replace(Res.getString("month"), ""), date.replace(Res.getString("day"), "") };
	}

	/**
	 * Update the county
	 * 
	 * @param argCity
	 *        City name
	 */
	public void updateTowns(String argCountry, String argProvince, String argState, String argCity) {
		if (!showTown){
			return;
		}
		if (comp[count - 1] == null)
			return;
		// Every list restarts with a single ALL entry. An empty parent or ALL as parent leaves
		// only that entry.
		comp[count - 1].removeAllItems();
		comp[count - 1].addItem(Res.getString("ALL"));
		if (!ModelUtil.hasLength(argCity) || Res.getString("ALL").equals(argCity))
			return;

		// Towns are looked up by city alone. Province and state do not narrow the result.
		String[] townValues = LocationXMLOperator.getTownValues(argCity);
		for (String value : townValues) {
			comp[count - 1].addItem(value);
		}
	}

	/**
	 * Update provinces
	 * 
	 * @param country
	 *        Country name
	 */
	public void updateProvinces(String country) {
		if(!showProvince){
			return;
		}
		if (comp[0] == null)
			return;
		comp[0].removeAllItems();
		comp[0].addItem(Res.getString("ALL"));
		if (!ModelUtil.hasLength(country) || Res.getString("ALL").equals(country))
			return;
		String[] cityValues = LocationXMLOperator.getProvinceValues();
		for (String value : cityValues) {
			comp[0].addItem(value);
		}
	}

	/**
	 * Update cities
	 * 
	 * @param argProvince
	 *        Province name
	 * @param argState
	 *        State / municipality name
	 */
	public void updateCities(String argCountry, String argProvince, String argState) {
		if(!showCity){
			return;
		}
		if (comp[cityIndex()] == null)
			return;
		comp[cityIndex()].removeAllItems();
		comp[cityIndex()].addItem(Res.getString("ALL"));
		// Cities need both a province and a state, but the lookup itself uses only the state.
		if (!ModelUtil.hasLength(argState) || !ModelUtil.hasLength(argProvince)
				|| Res.getString("ALL").equals(argState))
			return;
		String[] cityValues = LocationXMLOperator.getCityValues(argState);
		for (String value : cityValues) {
			comp[cityIndex()].addItem(value);
		}
	}

	/**
	 * Update States / municipalities
	 * 
	 * @param argProvince
	 *        Province name
	 */
	public void updateStates(String argCountry, String argProvince) {
		if(!showState){
			return;
		}
		if (comp[stateIndex()] == null)
			return;
		comp[stateIndex()].removeAllItems();
		comp[stateIndex()].addItem(Res.getString("ALL"));
		if (!ModelUtil.hasLength(argProvince) || Res.getString("ALL").equals(argProvince)) {
			return;
		}
		String[] cityValues = LocationXMLOperator.getStateValues(argProvince);
		for (String value : cityValues) {
			comp[stateIndex()].addItem(value);
		}
	}

	/**
	 * comp holds only the shown levels, packed, so the state and city boxes move up when a level
	 * before them is hidden. The town box, when shown, is always the last one.
	 */
	private int stateIndex() {
		return showProvince ? 1 : 0;
	}

	private int cityIndex() {
		return stateIndex() + (showState ? 1 : 0);
	}

	/**
	 * Get the Country
	 * 
	 * @return String
	 */
	protected String getCountry() {
		return "China";
	}

	/**
	 * Set the province of Options
	 * 
	 * @param province
	 *        province
	 */
	public void setProvince(String province) {
		comp[0].setSelectedItem(province);
	}

	/**
	 * Get the province
	 * 
	 * @return province
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * Set the State of Options
	 * 
	 * @param state
	 *        state
	 */
	public void setState(String state) {
		comp[stateIndex()].setSelectedItem(state);
	}

	/**
	 * Get the State
	 * 
	 * @return String
	 */
	public String getState() {
		return state;
	}

	/**
	 * Set the Options of the city
	 * 
	 * @param city
	 *        city
	 */
	public void setCity(String city) {
		comp[cityIndex()].setSelectedItem(city);
	}

	/**
	 * Set the Options of the town
	 * 
	 * @param town
	 *        town
	 */
	public void setTown(String town) {
		comp[count - 1].setSelectedItem(town);
	}

	/**
	 * Get the city
	 * 
	 * @return city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Get the Town
	 * 
	 * @return town
	 */
	public String getTown() {
		return town;
	}

	/**
	 * Initialization of address resources
	 * 
	 * @param address
	 *        address
	 */
	public void initializeAddress(String address) {
		StringBuilder sb = new StringBuilder();
		// Expects "province#state#city#town". Without a '#' the fields keep their values and the
		// field text is cleared. Example: "P#S" sets province and state and shows "P S". Trailing
		// empty parts are dropped by split, so "P##" sets only the province.
		if (ModelUtil.hasLength(address) && address.contains("#")) {
			String[] split = address.split("#");
			if (split.length > 0) {
				province = address.split("#")[0];
				sb.append(province);
			}
			if (split.length > 1) {
				sb.append(" ");
				state = address.split("#")[1];
				sb.append(state);
			}
			if (split.length > 2) {
				sb.append(" ");
				city = address.split("#")[2];
				sb.append(city);
			}
			if (split.length > 3) {
				sb.append(" ");
				town = address.split("#")[3];
				sb.append(town);
			}

		}
		selectionField.setText(sb.toString());
	}

	/**
	 * Set the address
	 */
	public void setAddress() {
		// Pushes the stored values into the shown boxes. Call it only after the lists are filled,
		// otherwise there is nothing to select.
		if (showProvince) {
			setProvince(province);
		}
		if (showState) {
			setState(state);
		}
		if (showCity) {
			setCity(city);
		}
		if (showTown) {
			setTown(town);
		}

	}

	public void clear() {
		// Entries are nulled after clearing. The update methods then return early, but the set
		// methods would throw.
		for (int i = 0; i < count; i++) {
			comp[i].removeAllItems();
			comp[i] = null;
		}
		selectionField.clear();
	}
}
