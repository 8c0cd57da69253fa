package org.jivesoftware.sparkimpl.preference.update;

import javax.swing.JPanel;

/**
 * Panel for the update Preferences in Spark
 */
public class UpdatePanel extends JPanel {

	/**
	 * default Constructor
	 */
	public UpdatePanel() {

        // Non-opaque so the parent's background shows through.
        setOpaque(false);
    }
}
