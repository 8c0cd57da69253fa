package org.jivesoftware.spark.ui.auth;

import javax.swing.JComponent;

/**
 * Authentication form hosted in a dialog: setData loads it, commit submits it, clear ends its use.
 */
public interface IAuthPanel {
	
	public JComponent getGUI();
	
	/**
	 * auth information to server
	 */
	public void commit();
	
	/**
	 * set username to auth
	 * @param username
	 */
	public void setData(String username);
	
	/**
	 * set whether the auth information is editable
	 * @param bool
	 */
	public void setEditable(boolean bool);
	
	/**
	 * clear and dispose auth panel
	 */
	public void clear();
}
