/*
 * Fixed service kinds, each pairing a string code with a display name; getCode and getName return
 * them unchanged.
 */
package org.jivesoftware.spark.http;

public enum ServiceType {
	SHOP("001","网店"),
	SITE("002","网站"),
	MALL("003","商城"),
	ZONE("006","空间");
	
	public String getName(){
		return this.name_;
	}
	
	public String getCode(){
		return this.code_;
	}
	
	private ServiceType(String code,String name){
		this.code_ = code;
		this.name_ = name;
	}
	
	private String code_;
	private String name_;
}
