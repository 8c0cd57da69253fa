package org.jivesoftware.sparkimpl.preference.connection;

import javax.swing.JPanel;

/**
 * The Connection Preference Panel will contain features related to connectivity
 * to the server.
 */
public class ConnectionPanel extends JPanel {

    /**
     * Transparent so the enclosing container's background shows through.
     */
    public ConnectionPanel() {
        setOpaque(false);
    }
    
}
