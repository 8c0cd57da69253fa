/*
 * Holds one address-range record made of start address, end address, country and area, each
 * defaulting to an empty string.
 */
package org.jivesoftware.sparkimpl.extension.uer.ip;

/**
 * IP所在地址记录
 */
public class IPEntry {
	public String beginIp = "";
	public String endIp = "";
	public String country = "";
	public String area = "";

	/**
	 * 构造函数
	 */
	public IPEntry() {
	}

	/**
	 * 将信息转换成字符串
	 */
	@Override
	public String toString() {
		// Area, then country, then the range joined with a hyphen.
		return area + "  " + country + "  IP\u8303\u56f4:" + beginIp + "-" + endIp;
	}
}
