/*
 * Keeps url and suffix strings read from a configuration map, behind the URL-builder interface.
 */
package org.jivesoftware.ui.config.menu.builder;

import dtv.util.config.IConfigObject;

import java.util.Map;

public class DefaultUrlBuilder implements IUrlBuilder {
	private String	url_;
	private String	suffix_;

	@Override
	public String buildUrl() {
		return	null;
	}

	protected void setParams(Map<String, IConfigObject> argParams) {
		for (Map.Entry<String, IConfigObject> entry : argParams.entrySet()) {
			// Keys match ignoring case, so keys differing only in case overwrite each other in
			// iteration order.
			if ("url".equalsIgnoreCase(entry.getKey())) {
				url_	= entry.getValue().toString();
				
			} else if ("suffix".equalsIgnoreCase(entry.getKey())) {
				suffix_	= entry.getValue().toString();
			}
		}
	}
}
