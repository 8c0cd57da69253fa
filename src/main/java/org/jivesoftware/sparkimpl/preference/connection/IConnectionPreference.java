package org.jivesoftware.sparkimpl.preference.connection;

/**
 * Interface for the ConnectionPreference. 
 */
public interface IConnectionPreference {
    /**
     * Returns the type of proxy the client will use.
     *
     * @return the type of proxy to use.
     */
    public String getUseProxy();

    /**
     * Allows to programmatically set the type of proxy to use.
     *
     * @param type the type of proxy (agent|http|sock55|browser)
     */
    public void setUseProxy(String type);
    /**
     * Sets the proxy address.
     *
     * @param argAddrssNote the proxy address.
     */
    public void setAddrssNote(String argAddrssNote);
    /**
     * Returns the proxy address.
     *
     * @return the address.
     */
    public String getAddrssNote();
    /**
     * Sets the proxy user name.
     *
     * @param argUserNameNote the proxy user name.
     */
    public void setUserNameNote(String argUserNameNote);
    /**
     * Returns the proxy user name.
     *
     * @return the user name.
     */
    public String getUserNameNote();
    /**
     * Sets the proxy password.
     *
     * @param argPassWordNote the proxy password.
     */
    public void setPassWordNote(String argPassWordNote);
    /**
     * Returns the proxy password.
     *
     * @return the password.
     */
    public String getPassWordNote();
    /**
     * Sets the proxy port.
     *
     * @param argPortNote the proxy port.
     */
    public void setPortNote(String argPortNote);
    /**
     * Returns the proxy port.
     *
     * @return the port.
     */
    public String getPortNote();
    /**
     * Sets the proxy domain.
     *
     * @param argDomainNote the proxy domain.
     */
    public void setDomainNote(String argDomainNote);
    /**
     * Returns the proxy domain.
     *
     * @return the domain.
     */
    public String getDomainNote();
    /**
     * Allows to programmatically set the login server port to use.
     *
     * @param argPort the port.
     */
    public void setProxyPort(int argPort);
    
    /**
     * Returns the login server port.
     *
     * @return the port.
     */
    public int getProxyPort();
    /**
     * Returns a string describing the type of proxy used for the login server.
     *
     * @return the type of proxy used for the login server.
     */
    public String getLoginServerUsedProxy();
    /**
     * Programmatic method for setting the type of proxy used for the login server.
     *
     * @param option the option
     */
    public void setLoginServerUsedProxy(String option);
    /**
     * Returns the selected login server address option.
     *
     * @return the address option.
     */
    public String getLoginServerUsedIPAddress();

    /**
     * Allows to programmatically set the login server address to use.
     *
     * @param option the address option.
     */
    public void setLoginServerUsedIPAddress(String option);
}
