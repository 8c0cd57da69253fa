/*
 * Plain JLabel subclass that adds no members of its own.
 */
package org.jivesoftware.spark.ui;

import javax.swing.JLabel;

public class RoomItem extends JLabel {
}
