/*
 * Carries an arbitrary byte profile as XMPP private data. toXML wraps its Base64 form in a data
 * element inside a profile element in the image:profile namespace, and Provider decodes it back.
 * The static helpers register that provider and store or fetch the packet through a
 * PrivateDataManager on the current connection, logging XMPP errors instead of throwing them.
 */
package org.jivesoftware.sparkimpl.profile;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.packet.PrivateData;
import org.jivesoftware.smackx.provider.PrivateDataProvider;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.log.Log;
import org.xmlpull.v1.XmlPullParser;

/**
 * An extension PrivateData packet to store a very small profile.
 */
public class PrivateProfile implements PrivateData {

	private byte[] profile;

	/**
	 * Creates a new simple data packet, with no profile in it.
	 */
	public PrivateProfile() {
	}

	/**
	 * Returns the profile.
	 * 
	 * @return the profile.
	 */
	public byte[] getProfile() {
		return profile;
	}

	/**
	 * Sets the profile of this object.
	 * 
	 * @param argProfile the profile.
	 */
	public void setProfile(byte[] argProfile) {
		profile = argProfile;
	}

	public String getElementName() {
		return "profile";
	}

	public String getNamespace() {
		return "image:profile";
	}

	/**
	 * Without bytes, only the empty profile element is written.
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<profile xmlns=\"image:profile\">");
		// If we have a profile, store it Base64-encoded.
		if (getProfile() != null) {
			String profile = StringUtils.encodeBase64(getProfile());
			buf.append("<data>").append(profile).append("</data>");
		}
		buf.append("</profile>");
		return buf.toString();
	}

	public static class Provider implements PrivateDataProvider {
		/**
		 * Every parse by one Provider object fills and returns this same instance, so a payload
		 * lacking data keeps bytes from an earlier parse.
		 */
		PrivateProfile notes = new PrivateProfile();

		public PrivateData parsePrivateData(XmlPullParser parser)
				throws Exception {

			boolean done = false;
			// Reads until the closing profile tag; if there are several data elements, the last
			// one decoded wins.
			while (!done) {
				int eventType = parser.next();
				if (eventType == XmlPullParser.START_TAG
						&& "data".equals(parser.getName())) {
					byte[] profile = StringUtils.decodeBase64(parser.nextText());
					notes.setProfile(profile);
				} else if (eventType == XmlPullParser.END_TAG
						&& "profile".equals(parser.getName())) {
					done = true;
				}
			}
			return notes;
		}
	}

	public static void savePrivateProfile(PrivateProfile profile) {

		PrivateDataManager manager = new PrivateDataManager(SparkManager
				.getConnection());

		// Registered on every call so that the manager's reply is parsed by Provider.
		PrivateDataManager.addPrivateDataProvider("profile", "image:profile",
				new PrivateProfile.Provider());

		try {

			// Failures are only logged, so the caller cannot tell whether the store succeeded.
			manager.setPrivateData(profile);
		} catch (XMPPException e) {
			Log.error(e);
		}
	}

	public static PrivateProfile getPrivateProfile() {
		PrivateDataManager manager = new PrivateDataManager(SparkManager
				.getConnection());

		PrivateDataManager.addPrivateDataProvider("profile", "image:profile",
				new PrivateProfile.Provider());

		PrivateProfile profile = null;
		try {
			// The cast relies on the provider registered just above; after an XMPPException, null
			// is returned.
			profile = (PrivateProfile) manager.getPrivateData("profile",
					"image:profile");
		} catch (XMPPException e) {
			Log.error(e);
		}

		return profile;
	}

}
