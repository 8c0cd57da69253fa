/*
 * Exposes a single static SimpleAttributeSet that any class can read or modify.
 */
package org.jivesoftware.spark.ui;

import javax.swing.text.SimpleAttributeSet;

public class ChatStyle {
	/**
	 * The style set.
	 */
	public static final SimpleAttributeSet styles = new SimpleAttributeSet();
}
