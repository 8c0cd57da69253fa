/*
 * Checks an update server for a newer client build, then either downloads the changed files into a
 * versioned upgrade directory or opens the configured product page. Automatic checks start after a
 * configured delay and repeat on a fixed-rate task, while manual checks run on demand and show
 * dialogs. Both paths end in checkForUpdate, which stops early while the main window flags a
 * download or an upgrade version file already exists. The inner HttpGet downloads a version's
 * files on a pooled thread while a timer reports speed to the shared Upgrader. On full success it
 * writes the upgrade version file that readVersionID later reads back.
 */
package org.jivesoftware.sparkimpl.updater;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.manager.ThreadPoolManager;
import org.jivesoftware.spark.core.util.BrowserLauncher;
import org.jivesoftware.spark.core.util.ByteFormat;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.TaskEngine;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.upgrade.UpgradeHelper;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.version.JiveInfo;

public class BaseUpgradeHelper extends UpgradeHelper {
	private static final Logger logger_ = Logger.getLogger(BaseUpgradeHelper.class);

	private boolean sparkPluginInstalled;
	
    /**
     * Loaded lazily on the first check and reused to read and stamp the last-check date.
     */
    private LocalPreferences localPreferences;

    private HttpGet httpGet = new HttpGet();
    /**
     * Created per download by showDownloadGUI and shared by the speed timer and the download loop,
     * so it must exist before either runs.
     */
    private Upgrader upgrader;
    /**
     * Holds the first version from the latest server query; newBuildAvailable sets it even when
     * that version is not newer.
     */
    private SparkVersion serverVersion;

    @Override
	public void scheduleForUpdatesChecking(){
    	logger_.info("Check for version!");
        boolean check = ConfigrationMgr.getUpgradeCheck();
        if(!check) return;
        // Converts the configured minutes to milliseconds, e.g. 2 minutes gives 2 × 60000 = 120000
        // ms before the first automatic check.
        long firstCheckDelay = ConfigrationMgr.getUpgradeOnLoginDelay().multiply(new BigDecimal(1000*60)).longValue();
        checkForUpdates(firstCheckDelay,false);

        //schedule for automatic checking
        BigDecimal interval = ConfigrationMgr.getAutoCheckUpgradeInterval();
        // Multiplies the configured interval by 300000 ms, so an interval of 12 gives 3600000 ms;
        // the same value is both the first delay and the period.
        BigDecimal anHour = new BigDecimal(1000*60*5);
        long everyHour = interval.multiply(anHour).toBigInteger().longValue();

        TimerTask updateCheckTask = new TimerTask() {
            public void run() {
                try {
                	// Runs in automatic mode: no dialog when the client is current and no
                	// confirmation before downloading.
                	checkForUpdate(false);
                }
                catch (Exception e) {
                    logger_.error("There was an error while checking for a new update.", e);
                }
            }
        };

        TaskEngine.getInstance().scheduleAtFixedRate(updateCheckTask, everyHour, everyHour);
    }

    /*
     * checkForUpdates called by manually
     * @see org.jivesoftware.spark.upgrade.UpgradeHelper#checkForUpdates(long)
     */
    @Override
	public void checkForUpdates(long initialDelay) {
    	// Manual requests are explicit, so the user sees a dialog whether or not a newer build
    	// exists.
    	checkForUpdates(initialDelay,true);
    }

    private void checkForUpdates(final long delay,final boolean explicit){

        // Checked again here because the manual entry point reaches this method without passing
        // through the scheduling check.
        boolean check = ConfigrationMgr.getUpgradeCheck();
        if(!check){
        	logger_.info("check upgrade disabled in SystemConfig.xml");
        	return;
        }
        try {
            // Check for a new version.
            SwingWorker updateWorker = new SwingWorker() {
                // Only sleeps off the delay; an interrupt is logged and the check then proceeds at
                // once in finished.
                public Object construct() {
                    try {
                        // Wait for the given delay before checking.
                        Thread.sleep(delay);
                    }
                    catch (InterruptedException e) { logger_.error(e); }

                    return "ok";
                }

                public void finished() {
                    try {
                    	checkForUpdate(explicit);
                    }
                    catch (Exception e) {
                        logger_.error("There was an error while checking for a new update.", e);
                    }
                }
            };

            updateWorker.start();
        }
        catch (Exception e) {
            logger_.warn("Error UPDATING", e);
        }
    }

	public SparkVersion newBuildAvailable(){

		// Null comes back when the request URL cannot be built or the document cannot be read, and
		// an empty list when no element carries an ID.
		List<SparkVersion> versions = CheckServer.getVersions();
		
		if (versions == null || versions.isEmpty()) {
			logger_.info("Your client version is the latest!");
			return null;
		}
		// take the first version returned
		serverVersion = versions.get(0);

		// A missing version on either side counts as no update rather than being compared.
		if (serverVersion.getVersion() == null || JiveInfo.getClientVersion() == null){
			return null;
		}

		// Only the first listed version is compared, e.g. server "1.1.7" against client "1.1.6"
		// returns it.
		if (isGreater(serverVersion.getVersion(),JiveInfo.getClientVersion())){
			logger_.info("a new version found!");
			return serverVersion;
		}

		return null;
	}

	// download files for a version
	// include del and add action files
	private void downloadUpdate(SparkVersion version) {
		if ( version == null ) return;
		// The UPDATING flag makes checkForUpdate return early; it is cleared here only when
		// starting the download throws.
		SparkManager.getMainWindow().setDownloadStatus(true);
		SparkManager.getMainWindow().UPDATING = true;
		try {
			// A fresh HttpGet per download, so addItem's duplicate-URL check only spans this
			// version's file list.
			httpGet = new HttpGet();
			for (FileObject fo : version.getFileList()) {
				httpGet.addItem(fo);
			}
			httpGet.downloading(version);
		}
		catch (Exception err) {
			logger_.info(err.getMessage());
			SparkManager.getMainWindow().setDownloadStatus(false);
			SparkManager.getMainWindow().UPDATING = false;
		}
	}

	private void checkForUpdate(boolean explicit) throws Exception{
		// Stops while a download is in progress, so overlapping timer and manual checks do not
		// start a second download.
		if ( SparkManager.getMainWindow().UPDATING ){
			logger_.info("app is upgrading, grive up!");
			return;
		}
		File upgradeVersionFile = Spark.getUpgradeVersionFile();
		// This file is written after a successful download, so its presence means a downloaded
		// upgrade is waiting and no new check is made.
		if ( upgradeVersionFile.exists() ){
			logger_.info("upgrade version file is existing, grive up! file is "+upgradeVersionFile.getAbsolutePath());
			return;
		}

		if (localPreferences == null) {
			localPreferences = SettingsManager.getLocalPreferences();
		}
		Date lastChecked = localPreferences.getLastCheckForUpdates();
		// The first run has no stored date, so one is stamped and saved before the comparison
		// below.
		if (lastChecked == null) {
			lastChecked = new Date();
			localPreferences.setLastCheckForUpdates(lastChecked);
			SettingsManager.saveSettings();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Moves back one day from now; dayOrLonger is true when the previous check is at least
		// that old.
		calendar.add(Calendar.DATE, -1);

		Date weekAgo = calendar.getTime();
		final boolean dayOrLonger = weekAgo.getTime() >= lastChecked.getTime();
		
		// Stamps and saves the current time before the server query, so the date moves forward
		// even if the query finds nothing.
		lastChecked = new Date();
		localPreferences.setLastCheckForUpdates(lastChecked);
		SettingsManager.saveSettings();
		
		final SparkVersion serverVersion = newBuildAvailable();
				
		if ( serverVersion == null ){
			// Only an explicit check reports that the client is current; automatic checks stay
			// silent.
			if (explicit) {
				new DefaultBasicDialog( SparkManager.getMainWindow(),
						2,
						Res.getString("tip.version.latest"),
						Res.getString("title.tip"), true, WindowHelper.getInstance()
								.isAnimalEffectEnable());
			}

		}

		else {
			if (explicit) {
			    logger_.info("ask for upgrading");
			    // Asks first when explicit; OK downloads on Windows and opens the configured
			    // product page elsewhere, then closes the dialog.
			    new DefaultBasicDialog( SparkManager.getMainWindow(),
						3,
						Res.getString("message.new.spark.available"),
						Res.getString("title.new.version.available"), false, WindowHelper.getInstance().isAnimalEffectEnable()) {
	    	       @Override
	    	public void handleOK() {
	    	           if (Spark.isWindows()) {
	    	        	   downloadUpdate(serverVersion);
	    	           }
	    	           else {
	    	        	   try {
	    	        	   	if ( sparkPluginInstalled ){
	    	        	   		BrowserLauncher.openURL(ConfigrationMgr.getProductHome());
	    	        	   	}
	    	        	   	else {
	    	        	   		BrowserLauncher.openURL(ConfigrationMgr.getProductHome());
	    	        	   	}
	    	        	   }
	    	        	   catch (IOException e) { logger_.error( e ); }
	    	           }
	                   dispose();
	    	       }
	    	    };
	        }
	        else {
	        	// Automatic checks skip confirmation: Windows starts the download at once and
	        	// other systems open the configured product page.
	        	if (Spark.isWindows()) {
	        	    logger_.info("prepare for upgrading");
		            downloadUpdate(serverVersion);
	        	}
	        	else {
	        		try {
	        			if ( sparkPluginInstalled ){
	        				BrowserLauncher.openURL(ConfigrationMgr.getProductHome());
	        			}
	        			else {
	        				BrowserLauncher.openURL(ConfigrationMgr.getProductHome());
	        			}
	        		} catch (IOException e){
	        			logger_.error(e);
	        		}
	
	        	}
	        }
		}
	}

	/**
	 * Strips dots and compares the digits as one number, e.g. "1.1.7" becomes 117 and "1.1.6"
	 * becomes 116, giving true. Text that stays non-numeric after stripping throws
	 * NumberFormatException to the caller.
	 */
	public boolean isGreater(String version1,String version2)
    {
        String v1 = version1.trim().replace(".", "");
        String v2 = version2.trim().replace(".", "");
        long num1 = Long.parseLong(v1);
        long num2 = Long.parseLong(v2);
        if (num1 > num2){
            return true;
        }
        return false;
    }


	private SparkVersion getLatestVersion() {
		return serverVersion;
	}
	
	/**
	 * Holds one version's file entries and drives their download; downloading hands the work to
	 * the thread pool instead of starting this thread.
	 */
	class HttpGet extends Thread {
		public final static boolean DEBUG = true;
		private List<String> downloadUrls;
		private List<FileObject> files;
	
		public HttpGet() {
			downloadUrls = new ArrayList<String>();
			files = new ArrayList<FileObject>();
		}

		public void addItem(FileObject fo){
			logger_.info("added download file from "+fo.getDownloadURL());
			String url = fo.getDownloadURL();
			// Deduplicates by download URL, keeping the first entry and dropping later ones with
			// the same URL.
			if( downloadUrls.contains(url) ) return;
			downloadUrls.add(url);

			files.add(fo);
		}

		public void downloading(final SparkVersion version) {
			showDownloadGUI(version);
			logger_.info("download patch for "+version.getVersion());

			// create a timer to monitor the download speed for each second.
			final Timer timer = new Timer();
			// Fires every second after a one-second wait; seconds counts ticks, so a value of 3000
			// on the third tick reports 1000 formatted per second.
			timer.scheduleAtFixedRate(new TimerTask() {
				int seconds = 1;
				@Override
				public void run() {
					ByteFormat formatter = new ByteFormat();
					long value = upgrader.getValue();
					long average = value / seconds;
					String rate = formatter.format(average) + "/Sec";
					upgrader.updateStatus( rate );
					seconds++;
				}
			}, 1000, 1000);

			Thread downloadThread = new Thread() {
				public void run() {
					boolean finish = true;
					int read = 0;
					// read starts at 0 and is passed by value, so each file's progress is counted
					// from zero.
					for (FileObject fo : files) {
						// DEL entries need no download, but their action is still recorded in the
						// upgrade log below.
						if ( fo.getAction().equals("DEL") ) continue;
						try {
							downloadFiles(version,fo,read);
						} catch (IOException err) {
							// A failed file marks the whole download incomplete, yet the loop
							// continues with the remaining files.
							finish = false;
							err.printStackTrace();
						}
					}
					// The timer is cancelled on both outcomes; the log is written only when every
					// non-DEL file succeeded, since its existence blocks further checks.
					timer.cancel();
					if (finish) {
						writeUpgradeLog(version,files);
						upgrader.setDownloadComplete(true);
						logger_.info("Upgrade Download Complete!!!");
					} else {
						upgrader.setDownloadComplete(false);
					}
				}
			};

			ThreadPoolManager.getInstance().execute(downloadThread);

		}

		private void showDownloadGUI(SparkVersion version) {
			// use code to show download status during downloading
			upgrader = new Upgrader(version,files);
		}

		private void cancelUpdate() {
			// Removes the whole upgrade directory, including any partly downloaded version.
			deleteDirectory(Spark.getUpgradeDirectory());
		}

		private void checkUpdateDone() {
		}

	    private void writeUpgradeLog(SparkVersion version,List<FileObject> files)
	    {
	        File propFile = Spark.getUpgradeVersionFile();
	        try {
	            if (!propFile.exists())
	                propFile.createNewFile();
	        }
	        catch (IOException ex) {
	            ex.printStackTrace();
	        }
	        Properties prop = new Properties();
	        try {
	        	final InputStream fis = new FileInputStream(propFile);
	            prop.load(fis);
	            // Existing entries are loaded before this stream opens because opening it
	            // truncates the file; the reverse order would lose them.
	            final OutputStream fos = new FileOutputStream(propFile);

	            // Stores versionID, the key readVersionID looks up, plus one entry per file
	            // mapping its path to its action.
	            prop.setProperty("versionID", version.getVersion());
	            for ( FileObject fo : files )
	            	prop.setProperty(fo.getFile(), fo.getAction());

	            prop.store(fos, "Used for Version File Check");
	            fos.close();
	            fis.close();
	        }
	        catch (IOException e) {
	        }
	    }

	    protected void downloadFiles(SparkVersion version,FileObject fo,int read) throws IOException {
			File upgradeDir = Spark.getUpgradeDirectory();
			File root = new File(upgradeDir, version.getVersion());
			String downloadurl = fo.getDownloadURL();
			String filename = fo.getFile();
			File downloadedFile = new File(root, filename);
			// Rejects entries whose path resolves outside the upgrade directory, e.g. a file name
			// "../../x" canonicalizes above upgradeDir and fails the prefix test.
			if (!isInsideDirectory(upgradeDir, downloadedFile)) {
				throw new IOException("File " + filename + " is outside the upgrade directory");
			}

            int total = Integer.parseInt(fo.getSize());

			downloadFiles(downloadedFile,downloadurl,read,total);
		}

		private boolean isInsideDirectory(File dir, File file) throws IOException {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator keeps a sibling such as "upgrade2" from passing as inside
			// "upgrade".
			String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
			return filePath.startsWith(prefix);
		}

		private boolean downloadFiles(File downloadedFile,String downloadurl,int read,int total) throws IOException{
			FileOutputStream  fos = null;
			BufferedInputStream bis = null;
			HttpURLConnection httpUrl = null;
			URL url = null;
			byte[] buf = new byte[8096];
			int bytesRead = 0;
			try {
				url = new URL(downloadurl);
				httpUrl = (HttpURLConnection) url.openConnection();
				httpUrl.connect();
				bis = new BufferedInputStream(httpUrl.getInputStream());
				downloadedFile.getParentFile().mkdirs();
				fos = new FileOutputStream(downloadedFile);
				while ((bytesRead = bis.read(buf)) != -1) {
					int reads = bytesRead;
					if ( bytesRead < 0 ) break;
					fos.write(buf, 0, bytesRead);
					read += reads;
					// Progress is a percentage of the declared size, e.g. 4048 of 8096 bytes gives
					// 50; a declared size of 0 throws ArithmeticException.
					upgrader.setValue(read*100/total);
				}
				fos.close();
				bis.close();
				httpUrl.disconnect();
				return true;
			} catch (IOException ex) {
				logger_.info("resource["+downloadurl+"]download failed!!!");
				if (fos != null) {
					try { fos.close(); } catch (IOException e) { }
				}
				if (bis != null) {
					try { bis.close(); } catch (IOException e) { }
				}
				if (httpUrl != null) {
					httpUrl.disconnect();
				}
				throw ex;
			}
		}

}

	//delete a directory and all files under the directory
    @Override
	public void deleteDirectory(File dir){
        if ( !dir.exists() ){
            logger_.info("not exists dir "+dir.getAbsolutePath());
            return;
        }

        // delete succeeds only on a file or an empty directory; otherwise the children are removed
        // first and the directory is deleted again.
        if ( !dir.delete() ) {
            File[] fs = dir.listFiles();
            for ( int i=0; i<fs.length; i++ ){
                if ( fs[i].isDirectory() ){
                    // A subdirectory that will not delete still has contents, so it is emptied
                    // recursively, and the recursion also deletes it.
                    if (!fs[i].delete() ) {
                        deleteDirectory(fs[i]);
                    }
                    else {
                        logger_.info("delete directory : "+fs[i].getAbsolutePath());
                    }
                }
                else {
                    fs[i].delete();
                    logger_.info("delete file : "+fs[i].getAbsolutePath());
                }
            }
            dir.delete();
            logger_.info("delete directory : "+dir.getAbsolutePath());
        }
        else {
            logger_.info("delete directory : "+dir.getAbsolutePath());
        }
    }

    // init config
    private Properties initConfig(File f) {
        // A missing file leaves in as null and yields empty Properties, so callers see no keys
        // rather than an exception.
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
        }
        catch (FileNotFoundException ex) {
            logger_.info("No version check file found at "+f.getAbsolutePath());
        }
        Properties config = new Properties();
        try {
            if (in != null) {
                config.load(in);
                in.close();
            }
        }
        catch (IOException e) {
        	logger_.info("No ChangeFiles.properties defined error");
        }
        return config;
    }

    // read version id from file
    @Override
	public String readVersionID(File f) {
        Properties config = initConfig(f);
        try {
            // Scans the names for versionID, the key written by writeUpgradeLog; null comes back
            // when it is absent or the file is missing.
            for (Enumeration names = config.propertyNames(); names.hasMoreElements(); ) {
            	String name = (String) names.nextElement();
            	String value = config.getProperty(name);
                if (name.equals("versionID")){
                	return value;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            System.err.println("Cannot find version ID, error at " + e.toString());
        }
        return null;
    }

    public static boolean isSparkPluginInstalled(XMPPConnection con){
    	// A disconnected connection reports false without querying discovered items.
    	if ( !con.isConnected() ) return false;

        try {
        	DiscoverItems items = SparkManager.getSessionManager().getDiscoveredItems();

        	Iterator<?> iter = items.getItems();

        	while ( iter.hasNext() ){
                DiscoverItems.Item item = (DiscoverItems.Item)iter.next();
        		// Matches the item name exactly; any failure while reading the items is logged and
        		// counts as not installed.
        		if ( "Spark Updater".equals(item.getName()) ){
        			return true;
        		}
        	}
        }
        catch(Exception e){
        	logger_.error(e);
        }

        return false;
    }

}
