/*
 * A plugin that also registers and releases its user interface.
 */
package org.jivesoftware.spark.plugin;

public interface UIPlugin extends Plugin {
	
	// 向系统注册UI.
	public void registeOn();
	
	// 释放UI资源.
	public void registeOff();

}
