package org.jivesoftware.ui.config.type;

import org.apache.log4j.Logger;

/**
 * The policy for how a name is parsed or specified.
 */
public enum CasePolicy {

	// ***************************************************************************
	// Enumerated Value Section --------------------------------------------------
	// ***************************************************************************

	/** Basic mixed case */
	MIXED((totalText, partialText, offset) -> partialText),

	/** Force everything to be upper case */
	ALL_UPPER((totalText, partialText, offset) -> (partialText == null) ? null : partialText.toUpperCase()),

	/** Force everything to be lower case */
	ALL_LOWER((totalText, partialText, offset) -> (partialText == null) ? null : partialText.toLowerCase()),

	/** Make the words into proper names */
	PROPER_NAME((totalText, partialText, offset) -> {
		if (partialText == null) {
			return	null;
		}
		// Checking offset 0 first avoids charAt(-1). Only a space marks a word start, so "john
		// smith" with partialText "s" at offset 5 gives "S".
		if (offset == 0 || totalText.charAt(offset - 1) == ' ') {
			return	partialText.toUpperCase();
		}
		return	partialText;
	}),	;

	/**
	 * The DEFAULT enumeration value.
	 */
	public static final CasePolicy	DEFAULT	= MIXED;

	private static final Logger	logger_	= Logger.getLogger(CasePolicy.class);

	/**
	 * Returns the name enumeration given the name. Returns DEFAULT if the name is null or not found.
	 * @param argName the name to be converted to an enumeration.
	 */
	public static CasePolicy forName(String argName) {
		if (argName == null) {
			return	DEFAULT;
		}
		try {
			// Trimming and upper-casing let " proper_name " match PROPER_NAME; unknown names are
			// logged and fall back to DEFAULT.
			return	valueOf(argName.trim().toUpperCase());
		} catch (Exception ex) {
			logger_.error("CAUGHT EXCEPTION", ex);
			return	DEFAULT;
		}
	}

	/**
	 * Returns a String representation of this case policy.
	 */
	@Override
	public String toString() {
		// Returning name() makes forName(toString()) give back the same value.
		return	name();
	}

	// ***************************************************************************
	// Private Section -----------------------------------------------------------
	// ***************************************************************************

	private final TextConverter	textConverter_;

	private CasePolicy(TextConverter	argTextConverter) {
		textConverter_	= argTextConverter;
	}

	/**
	 * A null partialText returns null under every policy.
	 */
	public String toCasedString(String	totalText, String	partialText, int	offset) {
		return	textConverter_.toCasedString(totalText, partialText, offset);
	}

	private interface TextConverter {
		String toCasedString(String	totalText, String	partialText, int	offset);
	}
}
