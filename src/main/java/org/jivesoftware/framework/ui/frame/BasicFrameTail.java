/*
 * An empty SwingX panel that BasicFrame and BasicDialog place along their bottom edge.
 */
package org.jivesoftware.framework.ui.frame;

import org.jdesktop.swingx.JXPanel;

public class BasicFrameTail extends JXPanel {
}
