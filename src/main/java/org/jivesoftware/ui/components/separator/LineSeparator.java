/*
 * Horizontal separator that LineSeparatorUI paints as a single light-blue line.
 */
package org.jivesoftware.ui.components.separator;

import javax.swing.JSeparator;

/**
 * 本地的分割条
 */
public class LineSeparator extends JSeparator{
	public LineSeparator(){
		super(JSeparator.HORIZONTAL);
		setUI(new LineSeparatorUI());
	}
}
