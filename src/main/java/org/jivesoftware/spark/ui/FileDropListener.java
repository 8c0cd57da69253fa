/*
 * Callback receiving dropped files and the component they landed on.
 */
package org.jivesoftware.spark.ui;

import java.awt.Component;
import java.util.Collection;

public abstract interface FileDropListener {
	
	public abstract void filesDropped(Collection<?> files ,Component comp);
	
}
