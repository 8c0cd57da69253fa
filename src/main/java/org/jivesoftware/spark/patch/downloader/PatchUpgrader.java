package org.jivesoftware.spark.patch.downloader;

import java.util.List;

import org.jivesoftware.spark.patch.Starter;

/**
 * Reports the current download status of the patch to the starter window,
 * as a progress value and a download rate.
 * 
 */
public class PatchUpgrader {
	private PatchVersion version;
	private final Starter appInstaller;
	private static final long serialVersionUID = 7747281864618490579L;

	private boolean downloadComplete;
	
	private long value;

	/**
	 * Constructor.
	 * 
	 * @param appInstaller
	 *            the window which shows the download progress.
	 * @param version
	 *            the version which the application is updating to.
	 * @param files
	 *            a list of files to download.
	 */
	public PatchUpgrader(Starter appInstaller, final PatchVersion version, List<PatchFileObject> files) {
		this.appInstaller = appInstaller;
		this.version = version;

		appInstaller.enableProgressBar(true);
		
		int totalSize = 0;
		for( PatchFileObject fo : files ){
            if( fo.getSize() != null && !fo.getSize().trim().isEmpty() )
            	totalSize += Integer.parseInt(fo.getSize());
        }
 
	}

	public void updateStatus(String CurrentRateDown) {
		appInstaller.setUpgradeStatus(version.getVersion(), CurrentRateDown);
		appInstaller.writeLog(".", false);
	}

	public void setValue(int value) {
		this.value = value;
		appInstaller.setUpgradeProgress(value);
	}

	public void setMaxValue(int value) {
		appInstaller.setUpgradeProgressMaxValue(value);
	}

	public void setDownloadComplete(boolean ok) {
		this.downloadComplete = ok;
		appInstaller.setUpgradeCompleted(version.getVersion());
	}

	public boolean isDownloadComplete() {
		return downloadComplete;
	}

	public long getValue() {
		return value;
	}

}
