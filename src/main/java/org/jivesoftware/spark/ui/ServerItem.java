/*
 * Immutable holder of five strings describing a server, set once by the constructor and read
 * through getters.
 */
package org.jivesoftware.spark.ui;

public class ServerItem {
	private String serverName;
	private String description;
	private String address;
	private String demo;
	private String icon;
	
	/**
	 * Argument order is name, icon, description, address, demo, which differs from the field
	 * order.
	 */
	public ServerItem(String serverName,String icon,String description,String address,String demo)
	{
		this.serverName=serverName;
		this.description=description;
		this.address=address;
		this.demo=demo;
		this.icon=icon;
	}

	public String getServerName() {
		return serverName;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress() {
		return address;
	}

	public String getDemo() {
		return demo;
	}

	public String getIcon() {
		return icon;
	}
}
