/*
 * Runs the patch window that decides at startup whether to launch the application, show a repair
 * screen or offer a newer downloaded patch. The constructor compares the installed version with
 * the version recorded in the upgrade version file. When nothing newer is pending it deletes the
 * upgrade directory and hands control to AppStartup; when reading that file fails it hands control
 * to AppStartup directly. Otherwise the install panel is shown, and the public methods
 * handleStartPatchDownloading and handleExecutePatchInstall run the download and install steps.
 * The downloader and installer report back through writeLog and the progress setters, all of which
 * forward to the panel.
 */
package org.jivesoftware.spark.patch;

import com.sun.awt.AWTUtilities;

import java.awt.geom.RoundRectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import org.dom4j.DocumentException;
import org.jivesoftware.spark.patch.downloader.PatchDownloader;
import org.jivesoftware.spark.patch.helper.PatchFileHelper;
import org.jivesoftware.spark.patch.install.UpdateManager;
import org.jivesoftware.spark.patch.resources.AppPatchRes;

/**
 * @description Start the application update using a customised update manager
 */

public final class Starter extends JFrame {
	private static final long serialVersionUID = 9020193861928911317L;

	/* Control panel */
	private final PatchInstaller patchInstallPanel = new PatchInstaller(this);

	/**
	 * Field initialisers run before the constructor body, so the panel, manager and downloader all
	 * exist, each given this frame, by the time the constructor uses them.
	 */
	private final UpdateManager manager = new UpdateManager(this);

	/* downloader for patch */
	private final PatchDownloader downloader = new PatchDownloader(this);

	/* version ID from server (xml file) */
	private String versionID;

	/* arguments that passing from application */
	private final String[] args;

	/* repair application */
	private final boolean REPAIR_MODE;

	/**
	 * Creates an instance of the patcher.
	 * 
	 * @param args
	 *            command line arguments.
	 */
	public Starter(String[] args) {
		this.args = args;

		// Fetch repair parameter
		if (args != null && args.length > 0) {
			// Boolean.valueOf yields true only for the text "true" in any letter case, so any
			// other first argument, or none, means normal startup.
			REPAIR_MODE = Boolean.valueOf(args[0]);
		} else {
			REPAIR_MODE = false;
		}
		System.out.println(("REPAIR_MODE is ") + REPAIR_MODE);

		// Repair mode skips the version check: install state is cleared and the panel is shown
		// with the installed version as its target.
		if (REPAIR_MODE) {
			setInstallState(false);
			patchInstallPanel.setInstruction(AppPatchRes.getString("label.instruction.patch.repair"));
			showPatchInstallLayout(PatchFileHelper.getVersion());
			patchInstallPanel.buildLayout(REPAIR_MODE);
		} else {
			try {
				// A missing or unreadable version file throws here and falls through to the outer
				// catch, which simply starts the application.
				String versionId = fetchVersionId();
				int nowVersion = PatchFileHelper.getIntVersion();
				// Versions compare as integers; for example an installed 320 against a recorded
				// patch of 312 takes this branch, so the stale upgrade directory is deleted and
				// the application starts without the patch window.
				if (nowVersion >= PatchFileHelper.getIntVersion(versionId)){
					System.out.println("current version is greater than patch!");
					try {
						PatchFileHelper.deleteDirectory(PatchFileHelper.getUpgradeDirectory());
						handleStartApp();
					} catch (Exception e) {
						e.printStackTrace();
						writeLog(e.getMessage());
					}
				} else {
					// Only a strictly newer recorded patch reaches the install window.
					showPatchInstallLayout(versionId);
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					handleStartApp();
				} catch (Exception e1) {
					e1.printStackTrace();
					writeLog(e1.getMessage());
				}
			}
		}
	}

	/**
	 * Displays the patch installing layout.
	 */
	private void showPatchInstallLayout(String versionID) {
		// Kept so getVersionID returns the version this window is about to install.
		this.versionID = versionID;
		setContentPane(patchInstallPanel);
		setTitle(AppPatchRes.getString("title.patch.install"));
		setIconImage(new ImageIcon("res/images/logo.png").getImage());
		// This must run before setVisible, because Swing rejects setUndecorated once the frame is
		// displayable.
		decorate(false);
		// Rounds the corners using the frame size at this moment, with 5-pixel arcs.
		AWTUtilities.setWindowShape(this, new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 5, 5));
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Removes or restores the native window borders, while the root pane decoration style stays
	 * NONE either way, so no look-and-feel title bar is drawn.
	 */
	public void decorate(boolean enable) {
		setUndecorated(!enable);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
	}

	/**
	 * The existence check is only printed, so whatever readVersionID does with a missing file
	 * decides the outcome; the found ID is logged and returned.
	 */
	public String fetchVersionId() throws IOException, Exception {
		File checkFile = PatchFileHelper.getUpgradeVersionFile();
		System.out.println(("version file ") + checkFile.getAbsolutePath() + (" existed ") + (checkFile.exists()));
		String readVersionID = PatchFileHelper.readVersionID(checkFile);
		writeLog(AppPatchRes.getString("message.found.new.version") + readVersionID);
		return readVersionID;
	}

	/**
	 * @throws IOException
	 * @throws Exception
	 * @Description Read last version number which to be updated
	 */
	public void handleExecutePatchInstall() throws IOException, Exception {
		File checkFile = PatchFileHelper.getUpgradeVersionFile();
		// Without a version file there is nothing to install, so any leftover downloads are
		// removed.
		if (!checkFile.exists()) {
			PatchFileHelper.deleteDirectory(PatchFileHelper.getUpgradeDirectory());
		} else {
			// read latest downloaded versionnumber from file
			String versionID = PatchFileHelper.readVersionID(checkFile);
			// A blank ID returns without installing and without deleting the upgrade directory.
			if (versionID == null || "".equals(versionID.trim())) {
				return;
			}

			// Downloads live under upgrade directory/versionID, the same place the downloader
			// writes them, and the process working directory is the install target.
			File srcDirectory = new File(PatchFileHelper.getUpgradeDirectory(), versionID);
			String destDir = System.getProperty("user.dir");
			String srcDir = srcDirectory.getAbsolutePath();
			String chkFile = checkFile.getAbsolutePath();
			writeLog(AppPatchRes.getString("message.execute.update"));
			manager.install(chkFile, destDir, srcDir, AppPatchRes.getString("app.name"), versionID);

			// These steps run only after install returns normally; an exception from install skips
			// finishing the panel and removing the upgrade directory.
			setupFinished();
			setInstallState(false);
			writeLog(AppPatchRes.getString("message.patch.install.complete"));

			PatchFileHelper.deleteDirectory(PatchFileHelper.getUpgradeDirectory());
		}
	}

	/**
	 * @description Start to download patch from server
	 */
	public void handleStartPatchDownloading() {
		// The base version sent to the server defaults to the installed one; when that is unknown,
		// the panel's checked version is mapped to its predecessor by getPreviousVersion.
		String currentVersion = PatchFileHelper.getVersion();
		if (currentVersion == null) {
			currentVersion = PatchFileHelper.getPreviousVersion(patchInstallPanel.getCheckVersion());
		}
		// A selected version of 0 means no rollback; a nonzero one lower than the installed
		// version, such as 312 under an installed 320, becomes the base, so the server is asked
		// for the version after it.
		int value = (Integer) patchInstallPanel.getSelectedVersion();
		if (value != 0 && value < PatchFileHelper.getIntVersion()) {
			currentVersion = PatchFileHelper.getStrVersion(value);
		}
		writeLog(AppPatchRes.getString("message.version.rollback") + currentVersion);
		writeLog(AppPatchRes.getString("message.check.for.version"));
		try {
			// Connection and parsing failures are logged to the panel; any other exception
			// propagates to the caller.
			downloader.startPatchDownloading(currentVersion);
		} catch (MalformedURLException e) {
			writeLog(AppPatchRes.getString("message.patch.download.disconnected"));
			e.printStackTrace();
		} catch (DocumentException e) {
			writeLog(AppPatchRes.getString("message.patch.version.fetch.error"));
			e.printStackTrace();
		}
	}

	public void enableProgressBar(boolean enable) {
		patchInstallPanel.enableProgressBar(enable);
	}

	/**
	 * @description Start application
	 * @throws Exception
	 */
	public void handleStartApp() throws Exception {
		// The application is launched with the same arguments this patcher received, and only then
		// is the patch window disposed.
		new AppStartup().start(args);
		dispose();
	}

	/**
	 * Writes a log to standard out.
	 * 
	 * @param log
	 *            the log to write.
	 */
	public void writeLog(String log) {
		writeLog(log, true);
	}

	/**
	 * Passing nextLine as false lets progress output, such as the rate dots from PatchUpgrader,
	 * continue on the current line of the panel log.
	 */
	public void writeLog(String log, boolean nextLine) {
		patchInstallPanel.logStatus(log, nextLine);
		System.out.println(log);
	}
	
	public void setValue(int value) {
		patchInstallPanel.setValue(value);
	}

	public void setStatus(String status) {
		patchInstallPanel.setStatus(status);
	}
	
	public String getVersionID() {
		return versionID;
	}
	
	/**
	 * @description Main method to run the whole application
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			// A failed look-and-feel switch is only printed, and the window then uses the default
			// look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		// All work happens in the constructor, so creating the frame is the whole startup.
		new Starter(args);
	}


	public void setUpgradeProgress(int value) {
		patchInstallPanel.setUpgradeProgress(value);
	}


	public void setUpgradeProgressMaxValue(int value) {
		patchInstallPanel.setUpgradeProgressMaxValue(value);
	}


	public void setUpgradeStatus(String version, String rate) {
		patchInstallPanel.setUpgradeStatus(version, rate);
	}


	public void setUpgradeCompleted(String version) {
		patchInstallPanel.setUpgradeCompleted(version);
	}


	public void setInstallState(boolean installState) {
		patchInstallPanel.setInstallState(installState);
		// The panel's progress bar is enabled only while its detail view is hidden.
		patchInstallPanel.enableProgressBar(!patchInstallPanel.isDetailShow());
	}
	
	public void setupFinished(){
		patchInstallPanel.setupFinished();
	}
}
