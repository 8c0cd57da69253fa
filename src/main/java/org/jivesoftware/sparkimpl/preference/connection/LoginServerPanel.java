/*
 * Shows the login server settings in disabled controls: a proxy option chosen from a combo box,
 * the server address and a port field. initializeDetailPanel builds the controls and lays them
 * out. The getters and setters translate between the combos' displayed labels and the codes stored
 * in the settings, using two static maps. Those fields are only assigned in initializeDetailPanel,
 * so it has to have run before any getter or setter is used.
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
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

public class LoginServerPanel extends AbstractPreferenceItem {

    private FocusableTextField proxyPort_;
    private JLabel usedType_;
    private JComboBox serverUsedProxy_;
    private JComboBox usedIPAddress_;
    private JLabel usedPort_;
    private JLabel usedAddress_;
    
    /**
     * Maps each localized label shown in serverUsedProxy_ to its stored code; static, so every
     * instance shares it, and putting the same labels again on each build adds no duplicates.
     */
    private static Map<String, String> options = new HashMap<String, String>();
    /**
     * Maps each address shown in usedIPAddress_ to the value returned for it; here key and value
     * are both the default XMPP host.
     */
    private static Map<String, String> addressOptions = new HashMap<String, String>();
    public LoginServerPanel()
    {
    	super(Res.getString("label.preference.network.login.server"));
    	createLayout();
    }
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem#initializeDetailPanel()
	 */
	@Override
	public void initializeDetailPanel() {
		options.put(Res.getString("option.server.option"), "Option");

		options.put(Res.getString("option.server.udp"), "UDP");

		options.put(Res.getString("option.server.tcp"), "TCP");
		
		setOpaque(false);
		usedType_ = new JLabel(Res.getString("label.preference.network.type"));
		String[] addresses = {ConfigrationMgr.getDefaultXmppHost()};
		// Cleared and refilled with the single default host, so after each build the map has
		// exactly one entry.
		addressOptions.clear();
		addressOptions.put(addresses[0], addresses[0]);
		usedAddress_ = new JLabel(Res.getString("label.preference.network.address"));
		usedIPAddress_ = new JComboBox(addresses);
		usedPort_ = new JLabel(Res.getString("label.preference.network.port"));
		proxyPort_ = new FocusableTextField();
		serverUsedProxy_ = new BasicComboBox();
		serverUsedProxy_ = new BasicComboBox();
		// The combo items follow the map's key order, which need not be the order of the put calls
		// above; setLoginServerUsedProxy depends on that same order.
		for (String option : options.keySet()) {
			serverUsedProxy_.addItem(option);
		}
		serverUsedProxy_.setMaximumSize(new Dimension(135, 20));
		serverUsedProxy_.setMinimumSize(new Dimension(135, 20));
		serverUsedProxy_.setPreferredSize(new Dimension(135, 20));
		usedIPAddress_.setMaximumSize(new Dimension(135, 20));
		usedIPAddress_.setMinimumSize(new Dimension(135, 20));
		usedIPAddress_.setPreferredSize(new Dimension(135, 20));
		proxyPort_.setMaximumSize(new Dimension(90, 20));
		proxyPort_.setMinimumSize(new Dimension(90, 20));
		proxyPort_.setPreferredSize(new Dimension(90, 20));	
		// All three controls are disabled, so they show values put in by the setters and accept no
		// user edits.
		usedIPAddress_.setEnabled(false);
		proxyPort_.setEnabled(false);
		serverUsedProxy_.setEnabled(false);
		getDetailPanel().setLayout(new GridBagLayout());
		getDetailPanel().add(usedType_,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 0, 3, 0), 0, 0));
		getDetailPanel().add(usedAddress_,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 17, 3, 0), 0, 0));
		getDetailPanel().add(usedPort_,
				new GridBagConstraints(2, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 17, 3, 0), 0, 0));	
		// Row 1 gets a bottom inset of 170, which leaves that much space below the second row of
		// controls.
		getDetailPanel().add(serverUsedProxy_,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 170, 0), 0, 0));
		getDetailPanel().add(usedIPAddress_,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 15, 170, 0), 0, 0));
		getDetailPanel().add(proxyPort_,
				new GridBagConstraints(2, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 15, 170, 0), 0, 0));	
	}
	/**
     * Returns a string describing the type of proxy used for the login server.
     *
     * @return the type of proxy used for the login server.
     */
    public String getLoginServerUsedProxy() {
    	String value = (String)serverUsedProxy_.getSelectedItem();
    	// Turns the shown label back into its code; with no selection getSelectedItem gives null
    	// and the map lookup returns null too.
    	return options.get(value);
    }

    /**
     * Programmatic method for setting the type of proxy used for the login server.
     *
     * @param option the option
     */
    public void setLoginServerUsedProxy(String option) {
		// Finds the code's position among the map's values; values() iterates in the same order as
		// keySet(), which filled the combo, so position i matches item i. Example: if the codes
		// iterate as TCP, UDP, Option and option is UDP, index becomes 1. An unknown code leaves
		// index 0, and a null option throws NullPointerException.
		int index=0;
		Collection<String> collecttion = options.values();
		Iterator<String> iter = collecttion.iterator();
		for(int i=0;i<options.size();i++)
		{
			if(option.equals(iter.next())){
				index=i;
				break;
			}
		}
		serverUsedProxy_.setSelectedIndex(index);
	}

    public String getLoginServerUsedIPAddress() {
    	String value = (String)usedIPAddress_.getSelectedItem();
    	return addressOptions.get(value);
    }

    
    /**
     * Same position search over addressOptions; with its single entry, any option selects index 0.
     */
    public void setLoginServerUsedIPAddress(String option) {
    	int index=0;
		Collection<String> collecttion = addressOptions.values();
		Iterator<String> iter = collecttion.iterator();
		for(int i=0;i<addressOptions.size();i++)
		{
			if(option.equals(iter.next())){
				index=i;
				break;
			}
		}
		usedIPAddress_.setSelectedIndex(index);
	}

	public void setProxyPort(int argPort) {
		proxyPort_.setText(Integer.toString(argPort));
	}

	public int getProxyPort() {
		try
        {
            // Empty or non-numeric text, such as abc, falls back to 8000; text such as 5222 is
            // returned as 5222.
            return Integer.parseInt(proxyPort_.getText());
        }
        catch (java.lang.NumberFormatException e)
        {
            return 8000;
        }
	}
}
