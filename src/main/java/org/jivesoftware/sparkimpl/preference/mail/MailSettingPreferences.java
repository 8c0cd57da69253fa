/*
 * Plain holder for two sets of credentials, a mail server with its name and password and a disk
 * server with its own. It has no logic of its own.
 */
package org.jivesoftware.sparkimpl.preference.mail;

public class MailSettingPreferences {
    /**
     * By default XStream writes each field under its field name, so renaming any of these fields
     * changes the saved XML, and older files will no longer load into it.
     */
    private String mailServer;
    private String m_name;
    private String m_password;
    
    private String diskServer;
    private String d_name;
    private String d_password;

    
    
    
    public void setMailServer(String mail) {
        mailServer = mail;
    }

    public String getMailServer() {
        return mailServer;
    }

    public void seDiskServer(String disk) {
    	diskServer = disk;
    }
    
    public String getDiskServer() {
        return diskServer;
    }
    
    public void setD_name(String name) {
    	d_name = name;
    }
    
    public String getD_name() {
    	return d_name;
    }
    
    public void setD_password(String password) {
    	d_password = password;
    }
    
    public String getD_password() {
    	return d_password;
    }

    public void setM_name(String name) {
    	m_name = name;
    }
    
    public String getM_name() {
    	return m_name;
    }
  
    public void setM_password(String password) {
    	m_password = password;
    }
    
    public String getM_password() {
    	return m_password;
    }
}
