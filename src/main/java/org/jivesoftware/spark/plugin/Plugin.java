/*
 * Lifecycle contract for plugins: initialize, events, shutdown, and uninstall.
 */
package org.jivesoftware.spark.plugin;

public interface Plugin {

	public void initialize();
	
	// 关闭插件.
	public void shutdown();
	
	public boolean canShutDown();
	
	// 系统出厂状态.
	public void uninstall();
	
	public void doEvent();
	
	
}
