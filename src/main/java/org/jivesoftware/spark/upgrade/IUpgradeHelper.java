/*
 * Contract for upgrade support: removing an upgrade directory, reading a version ID from a file,
 * checking for updates and finding servers.
 */
package org.jivesoftware.spark.upgrade;

import java.io.File;
import java.util.List;

public interface IUpgradeHelper {

	void deleteDirectory(File upgradeDirectory);

	String readVersionID(File checkFile);

	void checkForUpdates(long delay);

	void scheduleForUpdatesChecking();

	List<?> findServers();

}
