/*
 * Empty panel that the options preference shows inside a scroll pane.
 */
package org.jivesoftware.sparkimpl.preference.options;

import javax.swing.JPanel;

public class OptionalPanel extends JPanel {


}
