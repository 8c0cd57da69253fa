/*
 * Shows the proxy network settings in disabled controls: proxy type, address, port, user name,
 * password and domain. initializeDetailPanel creates the controls and places them in a four-row
 * grid. Most getters and setters pass text straight to and from the fields, while the proxy type
 * is translated between the combo's shown labels and stored codes through the static types map.
 * Those fields are only assigned in initializeDetailPanel, so it has to have run before any getter
 * or setter is called.
 */
package org.jivesoftware.sparkimpl.preference.connection;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.TextFields.FocusablePasswordField;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

public class NetworkSettingsPanel extends AbstractPreferenceItem {
	private JLabel type_;
	private JLabel userName_;
	private JLabel address_;
	private JLabel passWord_;
	private JLabel port_;
	private JLabel domain_;
	private JComboBox useProxy_;
	private FocusableTextField userNameNote_;
	private FocusablePasswordField passWordNote_;
	private FocusableTextField addressNote_;
	private FocusableTextField portNote_;
	private FocusableTextField domainNote_;
	/**
	 * Maps each localized proxy type label to its stored code (agent, http, sock55, browser). It
	 * is static and shared by every instance, and re-adding the same keys only replaces their
	 * values. Repeat builds therefore keep four entries, unless two labels are equal, in which
	 * case they collapse into one.
	 */
	private static Map<String, String> types = new HashMap<String, String>();

	public NetworkSettingsPanel() {
		super(Res.getString("label.preference.network.set"));
		createLayout();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem#
	 * initializeDetailPanel()
	 */
	@Override
	public void initializeDetailPanel() {
		types.put(Res.getString("type.not.agent"), "agent");

		types.put(Res.getString("type.http"), "http");

		types.put(Res.getString("type.sock55"), "sock55");

		types.put(Res.getString("type.browser"), "browser");
		setOpaque(false);
		type_ = new JLabel(Res.getString("label.preference.network.type"));
		userName_ = new JLabel(Res.getString("label.preference.network.user.name"));
		address_ = new JLabel(Res.getString("label.preference.network.address"));
		passWord_ = new JLabel(Res.getString("label.preference.network.password"));
		port_ = new JLabel(Res.getString("label.preference.network.port"));
		domain_ = new JLabel(Res.getString("label.preference.network.domain"));
		useProxy_ = new BasicComboBox();
		// The combo items follow the map's key order, not the order of the put calls; setUseProxy
		// relies on values() iterating in that same order.
		for (String type : types.keySet()) {
			useProxy_.addItem(type);
		}
		userNameNote_ = new FocusableTextField();
		addressNote_ = new FocusableTextField();
		passWordNote_ = new FocusablePasswordField();
		portNote_ = new FocusableTextField();
		domainNote_ = new FocusableTextField();

		useProxy_.setPreferredSize(new Dimension(135, 20));
		useProxy_.setMaximumSize(new Dimension(135, 20));
		useProxy_.setMinimumSize(new Dimension(135, 20));
		userNameNote_.setPreferredSize(new Dimension(135, 20));
		userNameNote_.setMaximumSize(new Dimension(135, 20));
		userNameNote_.setMinimumSize(new Dimension(135, 20));
		// Address and domain fields are narrower: 90 pixels wide, against 135 for the other
		// fields.
		addressNote_.setPreferredSize(new Dimension(90, 20));
		addressNote_.setMaximumSize(new Dimension(90, 20));
		addressNote_.setMinimumSize(new Dimension(90, 20));
		passWordNote_.setPreferredSize(new Dimension(135, 20));
		passWordNote_.setMaximumSize(new Dimension(135, 20));
		passWordNote_.setMinimumSize(new Dimension(135, 20));
		portNote_.setPreferredSize(new Dimension(135, 20));
		portNote_.setMaximumSize(new Dimension(135, 20));
		portNote_.setMinimumSize(new Dimension(135, 20));
		domainNote_.setPreferredSize(new Dimension(90, 20));
		domainNote_.setMaximumSize(new Dimension(90, 20));
		domainNote_.setMinimumSize(new Dimension(90, 20));
		// Every input control is disabled, so the panel only displays what setUseProxy and the
		// text setters put in.
		useProxy_.setEnabled(false);
		userNameNote_.setEnabled(false);
		addressNote_.setEnabled(false);
		passWordNote_.setEnabled(false);
		portNote_.setEnabled(false);
		domainNote_.setEnabled(false);
		// The grid has three columns and four rows. Row 0 holds the labels for type, address and
		// port, and row 1 holds their fields. Row 2 holds the labels for user name, password and
		// domain, and row 3 holds their fields. Columns 1 and 2 get a 15 pixel left inset.
		getDetailPanel().setLayout(new GridBagLayout());
		getDetailPanel().add(type_, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 3, 0), 0, 0));
		getDetailPanel().add(address_, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 3, 0), 0, 0));
		getDetailPanel().add(port_, new GridBagConstraints(2, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 3, 0), 0, 0));
		getDetailPanel().add(useProxy_, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 3, 0), 0, 0));
		getDetailPanel().add(addressNote_, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 3, 0), 0, 0));
		getDetailPanel().add(portNote_, new GridBagConstraints(2, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 3, 0), 0, 0));
		getDetailPanel().add(userName_, new GridBagConstraints(0, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 3, 0), 0, 0));
		getDetailPanel().add(passWord_, new GridBagConstraints(1, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 3, 0), 0, 0));
		getDetailPanel().add(domain_, new GridBagConstraints(2, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 3, 0), 0, 0));
		getDetailPanel().add(userNameNote_, new GridBagConstraints(0, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 3, 0), 0, 0));
		getDetailPanel().add(passWordNote_, new GridBagConstraints(1, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 3, 0), 0, 0));
		getDetailPanel().add(domainNote_, new GridBagConstraints(2, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 3, 0), 0, 0));
	}

	/**
	 * Allows to programmatically set the type of proxy to use.
	 *
	 * @param type the type of proxy (agent|http|sock55|browser)
	 */
	public void setUseProxy(String type) {
		// Walks the map's values while counting positions to find the code; because values() and
		// keySet() iterate in the same order, position i is also combo item i. Example: with codes
		// iterating as browser, http, agent, sock55, type http gives index 1. A code not in the
		// map keeps index 0, selecting the first item, and a null type throws
		// NullPointerException.
		int index = 0;
		Collection<String> collecttion = types.values();
		Iterator<String> iter = collecttion.iterator();
		for (int i = 0; i < types.size(); i++) {
			if (type.equals(iter.next())) {
				index = i;
				break;
			}
		}
		useProxy_.setSelectedIndex(index);
	}

	/**
	 * Returns the type of proxy the client will use.
	 *
	 * @return the type of proxy to use.
	 */
	public String getUseProxy() {
		String value = (String) useProxy_.getSelectedItem();
		// Turns the shown label back into its code; with nothing selected this returns null.
		return types.get(value);
	}

	public void setAddrssNote(String argAddrssNote) {
		// The text setters and getters pass values straight through with no trimming or checks;
		// the port stays a string here, unlike the int port of LoginServerPanel.
		addressNote_.setText(argAddrssNote);
	}

	public String getAddrssNote() {
		return addressNote_.getText();
	}

	public void setUserNameNote(String argUserNameNote) {
		userNameNote_.setText(argUserNameNote);
	}

	public String getUserNameNote() {
		return userNameNote_.getText();
	}

	public void setPassWordNote(String argPassWordNote) {
		passWordNote_.setText(argPassWordNote);
	}

	public String getPassWordNote() {
		return passWordNote_.getText();
	}

	public void setPortNote(String argPortNote) {
		portNote_.setText(argPortNote);
	}

	public String getPortNote() {
		return portNote_.getText();
	}

	public void setDomainNote(String argDomainNote) {
		domainNote_.setText(argDomainNote);
	}

	public String getDomainNote() {
		return domainNote_.getText();
	}
}
