package org.jivesoftware.sparkimpl.preference.connection;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Proxy type, address, user name, password, port and domain go to the network settings panel. The
 * login-server proxy, address and proxy port go to the login server panel.
 */
public class ConnectionPreferencePanel extends JPanel implements IConnectionPreference {
    private NetworkSettingsPanel networkSettings_;
    private LoginServerPanel loginServer_;

    public ConnectionPreferencePanel() {
    	// Both sub-panels must exist before buildLayout adds them.
    	networkSettings_ = new NetworkSettingsPanel();
    	loginServer_ = new LoginServerPanel();
    	this.setSize(439, 396);
        buildLayout();
    }

    private void buildLayout() {
    	this.setLayout(new BorderLayout());

    	this.setOpaque(false);
    	// Under BorderLayout the network settings keep their preferred height in NORTH, and the
    	// login server panel takes the remaining space in CENTER.
    	this.add(networkSettings_,BorderLayout.NORTH);
    	this.add(loginServer_ ,BorderLayout.CENTER);   
    }
    /**
     * Returns the type of proxy the client will use.
     *
     * @return the type of proxy to use.
     */
    public String getUseProxy()  {
    	return networkSettings_.getUseProxy();
    }

    /**
     * Allows to programmatically set the type of proxy to use.
     *
     * @param type the type of proxy (agent|http|sock55|browser)
     */
    public void setUseProxy(String type) {
    	networkSettings_.setUseProxy(type);
    }

    /**
     * Returns a string describing the type of proxy used for the login server.
     *
     * @return the type of proxy used for the login server.
     */
    public String getLoginServerUsedProxy() {
    	return loginServer_.getLoginServerUsedProxy();
    }

    /**
     * Programmatic method for setting the type of proxy used for the login server.
     *
     * @param option the option
     */
    public void setLoginServerUsedProxy(String option) {
    	loginServer_.setLoginServerUsedProxy(option);
    }

    public String getLoginServerUsedIPAddress() {
    	return loginServer_.getLoginServerUsedIPAddress();
    }

    
    public void setLoginServerUsedIPAddress(String option) {
    	loginServer_.setLoginServerUsedIPAddress(option);
    }
    
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#setAddrssNote(java.lang.String)
	 */
    @Override
	public void setAddrssNote(String argAddrssNote) {
    	networkSettings_.setAddrssNote(argAddrssNote);		
	}
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#getAddrssNote()
	 */
    @Override
	public String getAddrssNote() {
    	return networkSettings_.getAddrssNote();
    }
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#setUserNameNote(java.lang.String)
	 */
    @Override
	public void setUserNameNote(String argUserNameNote) {
    	networkSettings_.setUserNameNote(argUserNameNote);		
	}
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#getUserNameNote()
	 */
    @Override
	public String getUserNameNote() {
    	return networkSettings_.getUserNameNote();
    }
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#setPassWordNote(java.lang.String)
	 */
    @Override
	public void setPassWordNote(String argPassWordNote) {
    	networkSettings_.setPassWordNote(argPassWordNote);		
	}
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#getPassWordNote()
	 */
    @Override
	public String getPassWordNote() {
    	return networkSettings_.getPassWordNote();
    }
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#setPortNote(java.lang.String)
	 */
    @Override
	public void setPortNote(String argPortNote) {
    	networkSettings_.setPortNote(argPortNote);		
	}
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#getPortNote()
	 */
    @Override
	public String getPortNote() {
    	return networkSettings_.getPortNote();
    }
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#setDomainNote(java.lang.String)
	 */
    @Override
	public void setDomainNote(String argDomainNote) {
    	networkSettings_.setDomainNote(argDomainNote);		
	}
    /* (non-Javadoc)
	 * @see org.jivesoftware.sparkimpl.preference.connection.IConnectionPreference#getDomainNote()
	 */
    @Override
	public String getDomainNote() {
    	return networkSettings_.getDomainNote();
    }

	@Override
	public void setProxyPort(int argPort) {
		// The proxy port belongs to the login server panel, not the network settings panel.
		loginServer_.setProxyPort(argPort);
	}

	@Override
	public int getProxyPort() {
		// Text in the port field that does not parse comes back as 8000, as
		// LoginServerPanel.getProxyPort shows.
		return loginServer_.getProxyPort();
	}
}
