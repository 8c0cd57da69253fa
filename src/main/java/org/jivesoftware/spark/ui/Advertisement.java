package org.jivesoftware.spark.ui;

import javax.swing.JLabel;

/**
 * Label used to display an advertisement.
 */
public class Advertisement extends JLabel {
}
