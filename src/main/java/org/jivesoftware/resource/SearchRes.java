/*
 * Loads the search resource bundle once, when the class initializes, and registers every value in
 * it with SearchHelper as an eligible query; getString reads single entries from the same bundle.
 */
package org.jivesoftware.resource;

import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.jivesoftware.sparkimpl.search.basic.SearchHelper;

public class SearchRes {

	private static PropertyResourceBundle prb = null;
	static ClassLoader cl = SearchRes.class.getClassLoader();

	static {
		// getBundle throws MissingResourceException if the bundle is absent; that fails class
		// initialization, and every later use of SearchRes then throws NoClassDefFoundError.
		prb = (PropertyResourceBundle) ResourceBundle.getBundle("org/jivesoftware/resource/search");
		initSearchQuerys();
	}

	public static final String getString(String propertyName) {
		return prb.getString(propertyName);
	}
	
	public static void initSearchQuerys(){
		
		Enumeration keys = prb.getKeys();
		
		while(keys.hasMoreElements()){
			Object key = keys.nextElement();
			String query = getString((String)key);
			SearchHelper.getInstance().addEligableQuery(query);
		}
		
	}
}
