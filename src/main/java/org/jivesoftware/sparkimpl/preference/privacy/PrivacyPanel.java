package org.jivesoftware.sparkimpl.preference.privacy;

import javax.swing.JPanel;

/**
 * 
 * Privacy Panel
 */
public class PrivacyPanel extends JPanel {
	/**
	 * Create the panel.
	 */
	public PrivacyPanel() {
		// The panel is empty and non-opaque, so only the dialog's background shows.
		setOpaque(false);
	}

}
