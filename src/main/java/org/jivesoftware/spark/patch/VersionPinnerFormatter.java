/*
 * Formats spinner integers as dotted versions by putting a dot between every digit, so 123 shows
 * as 1.2.3, and parses text back by removing the dots, so "1.2.3" yields 123; non-digit text
 * raises NumberFormatException.
 */
package org.jivesoftware.spark.patch;

import java.text.ParseException;

import javax.swing.text.NumberFormatter;

/**
 * @description Custom formatter to format string as 1.2.3 into spinner
 */
public class VersionPinnerFormatter extends NumberFormatter {
	private static final long serialVersionUID = 8526941098933015142L;

	@Override
	public String valueToString(Object o) throws ParseException {
		String value = String.valueOf(o);
		String result = "";
		for (char c : value.toCharArray()) {
			result += c + ".";
		}
		// remove the last '.' symbol
		if (result.endsWith(".")) {
			return result.substring(0, result.lastIndexOf("."));
		}
		return result;
	}

	@Override
	public Object stringToValue(String s) throws ParseException {
		String result = s.replace(".", "");
		return Integer.parseInt(result);
	}
}
