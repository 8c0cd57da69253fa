package org.jivesoftware.spark.patch.helper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import org.jivesoftware.spark.patch.resources.AppPatchRes;
import org.jivesoftware.spark.patch.resources.PatchPreferences;

/**
 * Patch file helper
 * 
 */
public class PatchFileHelper implements IFileHelper {

	/**
	 * bin directory
	 */
	private static File BIN_DIRECTORY = new File(System.getProperty(IFileHelper.USER_HOME_CONST), AppPatchRes.getString("app.name") + "/bin").getAbsoluteFile();


	/**
	 * Convert string version to int
	 * 
	 * @param version
	 * @return
	 */
	public static int getIntVersion(String version) {
		// Dots are dropped and the digits read as one number, so "1.2.3" gives 123 and "1.10.0"
		// gives 1100. Any other non-digit character makes parseInt throw NumberFormatException.
		String versionId = version == null ? "0" : version.replace(".", "");

		return Integer.parseInt(versionId);
	}

	

	/**
	 * Get int version
	 * 
	 * @return
	 */
	public static int getIntVersion() {
		// Same conversion applied to the version in config.properties, which defaults to "1.0.0"
		// and so gives 100.
		String version = getVersion().replace(".", "");
		return Integer.parseInt(version);
	}

	/**
	 * Convert int version to string
	 * 
	 * @param value
	 * @return
	 */
	public static String getStrVersion(Object value) {
		String version = String.valueOf(value);
		String newVersion = "";
		for (char c : version.toCharArray()) {
			newVersion += c + ".";
		}
		if (newVersion.endsWith(".")) {
			return newVersion.substring(0, newVersion.lastIndexOf("."));
		}
		return newVersion;
	}

	/**
	 * Get current version
	 * 
	 * @return
	 */
	public static String getVersion() {
		PatchPreferences preferences = new PatchPreferences();
		return preferences.getVersion();
	}

	/**
	 * Get current version ID
	 * 
	 * @return current version ID
	 */
	public static String getCurrentVersionID() {
		String latestVersionID = null;
		// Any failure, including a missing version.Properties, is printed and yields null.
		try {
			latestVersionID = readVersionID(getUpgradeVersionFile());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("current version is " + latestVersionID);
		return latestVersionID;
	}

	/**
	 * Get previous version ID
	 * 
	 * @return previous version ID
	 */
	public static String getPreviousVersion(String versionID) {
		// The version is decremented as one integer and split back into digits, so "1.2.3" gives
		// 122 and then "1.2.2", and "1.3.0" gives "1.2.9".
		String version = versionID.replace(".", "");
		int intVer = Integer.parseInt(version);
		int preVer = intVer - 1;
		String preVersion = String.valueOf(preVer);
		String newVersion = "";
		for (char c : preVersion.toCharArray()) {
			newVersion += c + ".";
		}
		if (newVersion.endsWith(".")) {
			return newVersion.substring(0, newVersion.lastIndexOf("."));
		}
		return newVersion;
	}

	/**
	 * Get upgrade version ID file
	 * 
	 * @return upgrade version ID file
	 */
	public static File getUpgradeVersionFile() {
		return new File(getUpgradeDirectory(), "version.Properties");
	}

	/**
	 * Get upgrade directory
	 * 
	 * @return upgrade directory
	 */
	public static File getUpgradeDirectory() {
		return new File(BIN_DIRECTORY, "versions");
	}

	/**
	 * Delete directory
	 * 
	 * @param dir
	 *            directory
	 */
	public static void deleteDirectory(File dir) {
		if (!dir.exists())
			return;
		// A non-empty directory refuses delete(), so its children are removed first and the
		// directory is deleted again; failures are ignored.
		if (!dir.delete()) {
			File[] fs = dir.listFiles();
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].isDirectory()) {
					if (!fs[i].delete()) {
						deleteDirectory(fs[i]);
					}
				} else {
					fs[i].delete();
				}
			}
			dir.delete();
		}
	}




	/**
	 * Read version ID from version.Properties.
	 * 
	 * @param file
	 *            version.Properties file
	 * @return version ID, or null if absent
	 * @throws Exception
	 * @throws IOException
	 */
	public static String readVersionID(File file) throws IOException,
			Exception {
		// Returns the first entry named versionID, or null when the file has none; a missing or
		// unreadable file throws.
		Properties config = initConfig(file);
		String versionID = null;
		for (Enumeration<?> en = config.propertyNames(); en.hasMoreElements();) {
			String key = (String) en.nextElement();
			String property = config.getProperty(key);
			if (key.equals("versionID")) {
				versionID = property;
				return versionID;
			}
		}
		return null;
	}



	/**
	 * Get Properties config from file
	 * 
	 * @param file
	 * @return properties
	 * @throws IOException
	 */
	public static Properties initConfig(File file) throws IOException {
		// Properties.load(InputStream) reads the bytes as ISO-8859-1, which UpdateManager.encode
		// relies on.
		BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(file));
		Properties config = new Properties();
		config.load(in);
		in.close();
		return config;
	}
}
