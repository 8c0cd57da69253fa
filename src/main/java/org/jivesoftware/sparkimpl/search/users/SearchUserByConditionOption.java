/*
 * Builds the condition-based user search: a grid of combo boxes for province, state, city,
 * profession, age and genda plus an online check box, shown in place of the form's text field. The
 * province and state boxes drive each other: choosing a province refills states and cities from
 * LocationXMLOperator, and choosing a state refills cities. When a search runs, getQuery turns
 * each selection other than ALL into a space-separated KEY:value term. executeSearch writes that
 * query into the hidden text field just before performSearch and empties the field afterwards.
 */
package org.jivesoftware.sparkimpl.search.users;

import dtv.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.spark.common.CommonProfile;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.profile.xml.LocationXMLOperator;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchOption;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;
import org.jivesoftware.sparkimpl.search.basic.SearchHelper;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

/**
 * @category 按条件搜索,条件包括:省。州/县。市。性别。年龄。职业。是否在线
 */
public class SearchUserByConditionOption extends AbstractSearchOption
{
	/**
	 * Text field taken from the form in addField; it carries the built query to performSearch.
	 */
	private JTextField searchField;
	/**
	 * Selection combos are created only when addField receives a JTextField, so they stay null
	 * until then.
	 */
	private JComboBox province;
	private JComboBox state;
	private JComboBox profession;
	private JComboBox city;
	private JComboBox age;
	private JComboBox genda;
	private JComboBox industry;
	private JComboBox subindustry;
	private JCheckBox online;
	
	public SearchUserByConditionOption(String service, Form form, AbstractSearchResult searchResult)
	{
		super(service, form, searchResult);
	}

	@Override
	protected Form getFilledForm()
	{
	    // Marks the form's "Any" field true, where SearchUserByIdOption sets it to false.
	    Form filledForm = super.getFilledForm();
	    filledForm.setAnswer("Any", true);
		return filledForm;
	}

	@Override
	protected void addField(String label, JComponent comp, String variable)
	{
		// Only a text field triggers building the condition layout; every field, text or not, is
		// still registered through addValue below.
		if (comp instanceof JTextField)
		{
			searchField = (JTextField)comp;
			province = createCombobox();
			state = createCombobox();
			city = createCombobox();
			profession = createCombobox();
			age = createCombobox();
			genda = createCombobox();
			online = new JCheckBox(Res.getString("label.online"));
			JLabel provincelbl = new JLabel(Res.getString("label.province2"));
			JLabel statelbl = new JLabel(Res.getString("label.statelbl"));
			JLabel citylbl = new JLabel(Res.getString("label.city") + ":");
			JLabel agelbl = new JLabel(Res.getString("label.age2"));
			JLabel professionlbl = new JLabel(Res.getString("label.professionlbl"));
			JLabel gendalbl = new JLabel(Res.getString("label.genda2"));
			// Row 1 holds province, state and city, row 2 holds profession, age and genda, and row
			// 3 holds the online box; each combo spans two columns after its label.
			add(provincelbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
					0, 5, 1, 5), 0, 0));
			add(province, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 5), 0, 0));
			add(statelbl, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 5), 0, 0));
			add(state, new GridBagConstraints(4, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 5), 0, 0));
			add(citylbl, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 5), 0, 0));
			add(city, new GridBagConstraints(7, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 5), 0, 0));
			add(professionlbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
					8, 5, 20, 5), 0, 0));
			add(profession, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5,
					20, 5), 0, 0));
			add(agelbl, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 20, 5), 0, 0));
			add(age, new GridBagConstraints(4, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 20, 5), 0, 0));
			add(gendalbl, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 20, 5), 0, 0));
			add(genda, new GridBagConstraints(7, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 20, 5), 0, 0));
			online.setOpaque(false);
			add(online, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));
			// Gives the three location combos one shared size, on top of the fixed 135x22 from
			// createCombobox.
			GraphicUtils.makeSameSize(new JComponent[] { province, state, city });
			// The search action sits in column 9 and spans rows 1 and 2, so it is centred beside
			// both rows of conditions.
			add(getSearchAction(), new GridBagConstraints(9, 1, 1, 2, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 20, 5), 0, 0));
			// Fills provinces before any listener is attached, so adding the first items does not
			// run the refresh handlers.
			updateProvinces("China");
			province.addActionListener(new AbstractAction()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// A new province resets states to its list, and then cities are rebuilt from
					// the new province and the state that is now selected.
					updateStates("China", getProvince());
					updateCities("China", getProvince(), getState());
				}
			});
			state.addActionListener(new AbstractAction()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					updateCities("China", getProvince(), getState());
				}
			});
			initValues();
		}
		addValue(variable, comp);
	}

	@Override
	public int getSearchType()
	{
		return 0;
	}

	@Override
	public JTextField getSearchField()
	{
		return searchField;
	}
	
	/**
	 * Returns null when the combo does not exist yet or shows ALL, so getQuery leaves the term
	 * out.
	 */
	private String getProvince()
	{
		if (province == null) return null;
		String value = (String)province.getSelectedItem();
		return Res.getString("ALL").equals(value) ? null : value;
	}

	private String getState()
	{
		if (state == null) return null;
		String value = (String)state.getSelectedItem();
		return Res.getString("ALL").equals(value) ? null : value;
	}
	
	private String getCity()
	{
		if (city == null) return null;
		String value = (String)city.getSelectedItem();
		return Res.getString("ALL").equals(value) ? null : value;
	}
	
	private String getAge()
	{
		String value = (String)age.getSelectedItem();
		return Res.getString("ALL").equals(value) ? null : value;
	}
	
	private String getGenda()
	{
		String value = (String)genda.getSelectedItem();
		return Res.getString("ALL").equals(value) ? null : value;
	}
	
	private String getIndustry()
	{
		if (industry == null) return null;
		String value = (String)industry.getSelectedItem();
		return Res.getString("ALL").equals(value) ? null : value;
	}
	
	private String getSubIndustry()
	{
		if (subindustry == null) return null;
		String value = (String)subindustry.getSelectedItem();
		return Res.getString("ALL").equals(value) ? null : value;
	}
	
	private String getProfession()
	{
		String value = (String)profession.getSelectedItem();
		return Res.getString("ALL").equals(value) ? null : value;
	}
	
	private boolean isOnlineSelected()
	{
		return online.isSelected();
	}
	
	/**
	 * Every call starts from a single ALL entry; an empty or ALL country stops there, leaving
	 * state and city without items.
	 */
	private void updateProvinces(String country)
	{
		province.removeAllItems();
		province.addItem(Res.getString("ALL"));
		if (!ModelUtil.hasLength(country) || Res.getString("ALL").equals(country)) return;
		for (String value : LocationXMLOperator.getProvinceValues())
		{
			province.addItem(value);
		}
		// State and city each get an ALL entry here, so they have a selectable default before any
		// province is chosen.
		state.addItem(Res.getString("ALL"));
		city.addItem(Res.getString("ALL"));
	}
	
	private void updateStates(String argCountry, String argProvince)
	{
		state.removeAllItems();
		state.addItem(Res.getString("ALL"));
		// An empty or ALL province leaves only ALL in the state list.
		if (!ModelUtil.hasLength(argProvince) || Res.getString("ALL").equals(argProvince)) return;
		for (String value : LocationXMLOperator.getStateValues(argProvince))
		{
			state.addItem(value);
		}
	}
	
	private void updateCities(String argCountry, String argProvince, String argState)
	{
		city.removeAllItems();
		city.addItem(Res.getString("ALL"));
		// Cities are looked up by state alone, but the province must also be set, so a state left
		// over from an earlier province is not used on its own.
		if (!ModelUtil.hasLength(argState) || !ModelUtil.hasLength(argProvince) || Res.getString("ALL").equals(argState)) return;
		for (String value : LocationXMLOperator.getCityValues(argState))
		{
			city.addItem(value);
		}
	}
	
	/**
	 * Every list starts with ALL; genda and age values are split on ';' and empty pieces skipped,
	 * so "a;;b;" yields a and b.
	 */
	private void initValues()
	{
		age.addItem(Res.getString("ALL"));
		genda.addItem(Res.getString("ALL"));
		profession.addItem(Res.getString("ALL"));
		for(String gd : CommonProfile.gendas.split(";"))
		{
			if (ModelUtil.hasLength(gd))
			{
				genda.addItem(gd);
			}
		}
		for(String ag : CommonProfile.ages.split(";"))
		{
			if (ModelUtil.hasLength(ag))
			{
				age.addItem(ag);
			}
		}
		for(String prof : CommonProfile.getProfessions())
		{
			if (ModelUtil.hasLength(prof))
			{
				profession.addItem(prof);
			}
		}
	}
	/**
	 * 将多个条件组成一个查询语句
	 * 
	 * @return String
	 */
	@Override
	public String getQuery()
	{
		// Each term is prefixed with a space, so the result starts with a space; with province P
		// and online ticked it is " PROVINCE:P P:ONLINE".
		StringBuilder query = new StringBuilder();
		
		String province = getProvince();
		if (ModelUtil.hasLength(province))
		{
			query.append(" PROVINCE:").append(province);
		}
		
		String state = getState();
		if (ModelUtil.hasLength(state))
		{
			query.append(" STATE:").append(state);
		}
		
		String city = getCity();
		if (ModelUtil.hasLength(city))
		{
			query.append(" CITY:").append(city);
		}
		
		String age = getAge();
		if (ModelUtil.hasLength(age))
		{
			// A range is split on '-': "20-30" gives " AGE:>=20 AGE:<=30", while a value without a
			// hyphen such as "60" gives " AGE:>60".
			if (age.contains("-"))
			{
				query.append(" AGE:>=").append(age.split("-")[0]);
				query.append(" AGE:<=").append(age.split("-")[1]);
			}
			else
			{
				query.append(" AGE:>").append(age);
			}
		}
		
		String genda = getGenda();
		if (ModelUtil.hasLength(genda))
		{
			query.append(" GENDA:").append(genda);
		}

		String industry = getIndustry();
		String subindustry = getSubIndustry();
		// Industry and subindustry together form one INDUSTRY:a/b term; if only one has text, it
		// is added under its own key.
		if (ModelUtil.hasLength(industry) && ModelUtil.hasLength(subindustry))
		{
			query.append(" INDUSTRY:").append(industry).append("/").append(subindustry);
		}
		else
		{
			if (ModelUtil.hasLength(industry))
			{
				query.append(" INDUSTRY:").append(industry);
			}
			if (ModelUtil.hasLength(subindustry))
			{
				query.append(" SUBINDUSTRY:").append(subindustry);
			}
		}
		String profession = getProfession();
		if (ModelUtil.hasLength(profession))
		{
			query.append(" PROFESSION:").append(profession);
		}
		boolean searchOnline = isOnlineSelected();
		if (searchOnline)
		{
			query.append(" P:ONLINE");
		}
		return query.toString();
	}
	
	private JComboBox createCombobox()
	{
		JComboBox result = new BasicComboBox();
		result.setPreferredSize(new Dimension(135, 22));
		result.setMaximumSize(new Dimension(135, 22));
		result.setMinimumSize(new Dimension(135, 22));
		return result;
	}

	@Override
	protected void executeSearch()
	{
		JTextField field = getSearchField();
		if (field != null)
		{
			SearchHelper HELPER = SearchHelper.getInstance();
			// Text that SearchHelper does not recognise as search input is discarded, so the query
			// is rebuilt from the combos.
			if (!HELPER.isSearchInput(field.getText()))
			{
				field.setText(null);
			}
			if (StringUtils.isEmpty(field.getText()))
			{
				String query = getQuery();
				// With no condition chosen, "1" is sent as the query.
				field.setText(ModelUtil.hasLength(query) ? query : "1");
			}
			else
			{
				// Typed input that fails the eligibility check ends the method without searching.
				if (!HELPER.checkSearchEligable(field.getText()))
				{
					return;
				}
				field.setText(HELPER.translateSearch(field.getText()));
			}
		}
		performSearch();
		// Clearing after the search makes the next run rebuild the query from the current
		// selections.
		if (field != null)
		{
			field.setText(null);
		}
	}
}
