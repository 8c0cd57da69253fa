package org.jivesoftware.ui.version;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.patch.helper.PatchFileHelper;

/**
 * Version information of the running client.
 * <p>
 * The version is read from <code>config/config.properties</code> (key <code>version</code>)
 * under the working directory, the file the patch installer rewrites after it has installed a
 * patch, so the updater compares against the version actually installed (LocalPreferences
 * reads the same file for the version it asks the update server about).
 */
public class JiveInfo {

	private JiveInfo() {
	}

	/**
	 * @return the installed client version, such as "1.0.0" (read anew on each call, so an
	 *         installed patch is seen at once).
	 */
	public static String getClientVersion() {
		return PatchFileHelper.getVersion();
	}

	/**
	 * @return the text of the about box: application name and installed version.
	 */
	public static String getVersion() {
		return Spark.getAppName() + " " + getClientVersion();
	}

	/**
	 * @return the text shown when the application met an unexpected error.
	 */
	public static String getError() {
		return Res.getString("message.error.app");
	}

}
