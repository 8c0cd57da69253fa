/*
 * Checks the server for a patch newer than a base version and downloads its files into the upgrade
 * directory on a background thread. newBuildAvailable takes the first version the server returns
 * and keeps it only when its digits form a larger number. downloadUpdate then loads its file list
 * into a fresh HttpGet, whose downloading method starts a rate timer and a worker thread. The
 * worker fetches every file not marked DEL into upgrade directory/version, reporting progress
 * through the PatchUpgrader it created. When all files succeed, it records the version and each
 * file's action in the upgrade version file that Starter reads.
 */
package org.jivesoftware.spark.patch.downloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.DocumentException;
import org.jivesoftware.spark.core.util.ByteFormat;
import org.jivesoftware.spark.patch.Starter;
import org.jivesoftware.spark.patch.helper.PatchFileHelper;
import org.jivesoftware.spark.patch.resources.AppPatchRes;

public class PatchDownloader {
	
	/**
	 * Replaced by a new instance on each downloadUpdate, so URLs queued by an earlier attempt are
	 * not reused.
	 */
	private HttpGet httpGet = new HttpGet();
	
	/**
	 * Created by showDownloadGUI at the start of each download and read by both the rate timer and
	 * the worker thread.
	 */
	private PatchUpgrader upgrader;
	
	private PatchVersion serverVersion;

	private final Starter starter;
	
	public PatchDownloader(Starter starter) {
        this.starter = starter;
    }

	public void startPatchDownloading( String versionID ) throws MalformedURLException, DocumentException{
		checkForUpdate(versionID);
	}
	
	public PatchVersion newBuildAvailable( String versionID ) throws MalformedURLException, DocumentException {
		List<PatchVersion> versions = PatchCheckServer.getVersions(versionID);
        if (versions != null && !versions.isEmpty()) {
        	// Only the first returned version is considered, and it is stored here even when it
        	// turns out not to be newer.
        	serverVersion = versions.get(0);
        	if (serverVersion.getVersion() != null && versionID != null) {
        		// Since the request asks for the next version, a server answer of 3.2.0 for a base
        		// of 3.1.9 compares 320 with 319 and is returned.
        		if (isGreater(serverVersion.getVersion(), versionID)) {
        			starter.writeLog(AppPatchRes.getString("message.new.version.found") + serverVersion.getVersion());
        			return serverVersion;
        		}
    		}
    	} else {
    		starter.writeLog(AppPatchRes.getString("message.version.latest"));
    	}
		// A non-null answer that is not newer also ends here, without a log line.
		return null;
	}
	
	private void downloadUpdate(PatchVersion version) {
		if (version == null) {
			starter.writeLog(AppPatchRes.getString("message.patch.version.not.found"));
		} else {
			try {
				starter.writeLog(AppPatchRes.getString("message.patch.download"));
				httpGet = new HttpGet();
				for (PatchFileObject fo : version.getFileList()) {
					// addItem ignores entries whose URL is already queued, so a repeated URL is
					// fetched once.
					httpGet.addItem(fo);
				}
				httpGet.downloading(version);
			} catch (Exception err) {
				starter.writeLog(AppPatchRes.getString("message.download.error") + err.getMessage());
			}
		}
	}
	
	private void checkForUpdate(String versionID) throws MalformedURLException, DocumentException{
		// This local shadows the field, which newBuildAvailable has already set to the same value.
		PatchVersion serverVersion = newBuildAvailable(versionID);
		if (serverVersion != null) {
			downloadUpdate(serverVersion);
        }
	}
	
	/**
	 * Compares by removing the dots and parsing the rest as a long: "3.1.2" against "3.1.1"
	 * compares 312 with 311 and returns true; equal values return false, and non-numeric text
	 * throws NumberFormatException.
	 */
	public boolean isGreater(String version1, String version2){
        String v1 = version1.trim().replace(".", "");
        String v2 = version2.trim().replace(".", "");
        long value1 = Long.parseLong(v1);
        long value2 = Long.parseLong(v2);
        if (value1 > value2) {
        	return true;
        } else {
        	return false;
        }
    }
	
	/**
	 * Http get class for handling file results from the xml object.
	 */
	class HttpGet extends Thread{
		public static final boolean DEBUG = true;
	    private int BUFFER_SIZE = 8096;
	       
	    /**
	     * downloadUrls only serves de-duplication, while files keeps the order in which downloads
	     * run.
	     */
	    private List<String> downloadUrls = new ArrayList<String>();
	    private List<PatchFileObject> files = new ArrayList<PatchFileObject>();
	   
	    public void addItem(PatchFileObject fo){
	        String url = fo.getDownloadURL();
	        if(downloadUrls.contains(url))
	            return;
	        downloadUrls.add(url);
	        files.add(fo);
	    }
	    
	    public void downloading(final PatchVersion version){
        	// The upgrader must exist before the timer starts, because every tick reads it.
        	showDownloadGUI(version);

            Timer timer = new Timer();
            
            // Ticks every second after a one-second delay and divides the worker's last progress
            // value, which restarts at 0 for each file, by the seconds elapsed: 40960 bytes on the
            // fourth tick reports 10240, formatted by ByteFormat plus /Sec.
            timer.scheduleAtFixedRate( new TimerTask(){
                int seconds = 1;
                @Override
                public void run() {
                	ByteFormat formatter = new ByteFormat();
                	long value = upgrader.getValue();
                	long average = value / seconds;
                    String rate = formatter.format(average) + "/Sec";
                    upgrader.updateStatus(rate);
                    seconds += 1;
                }
            }, 1000, 1000 );
        	
        	Thread downloadThread = new Thread(){
				@Override
				public void run() {
					// A failure in one file does not stop the rest, but it keeps the version file
					// from being written.
					boolean finish = true;
					int read = 0;
					
                    for (PatchFileObject fo : files){
                    	// Entries marked DEL are not downloaded; they still reach the version file
                    	// with their action.
                    	if (!fo.getAction().equals("DEL")) {
                    		try {
    							// read is passed by value, so each file's progress count starts
    							// again from 0.
    							downloadFiles(version, fo, read);
    						} catch (IOException err) {
    							finish = false;
    							err.printStackTrace();
    						}
                    	}
                    }
                    
                    // Stops the rate updates once every file has been tried; a Timer made with new
                    // Timer() runs on a non-daemon thread that otherwise keeps running.
                    timer.cancel();
                    if (finish) {
                        
                        try {
                            // A failed write logs the error and returns before the panel is told
                            // the download finished.
                            writeUpgradeLog(version, files);
                        } catch (UncheckedIOException err) {
                            starter.writeLog(AppPatchRes.getString("message.download.error") + err.getMessage());
                            return;
                        }
                        
                        // Tells the panel this version's download completed, then clears install
                        // state on the panel.
                        upgrader.setDownloadComplete(false);
                        starter.writeLog(AppPatchRes.getString("message.patch.download.ok"), true);
                        starter.setInstallState(false);
                    }
				}
				
			};
    	    downloadThread.start();
	    }
	    
	    private void showDownloadGUI(PatchVersion version) {
            upgrader = new PatchUpgrader( starter, version, files );
        }
	    
	    private void writeUpgradeLog(PatchVersion version, List<PatchFileObject> files){
        	//write files log
        	File propFile = PatchFileHelper.getUpgradeVersionFile();
    		try {
    			// A creation failure is only printed; the FileInputStream below then fails and
    			// surfaces as UncheckedIOException.
    			if(!propFile.exists()) {
    				propFile.createNewFile();
    			}
    		} catch (IOException e1) {
    			e1.printStackTrace();
    		}

    		Properties prop = new Properties();
            try {
	            try (InputStream fis = new FileInputStream(propFile)) {
	            
				// Existing entries are loaded before the FileOutputStream is opened, because
				// opening it truncates the file; new keys then overwrite matching old ones and the
				// rest are kept.
				prop.load(fis);
				try (OutputStream fos = new FileOutputStream(propFile)) {
				
				// versionID records which version directory holds the downloads, and each changed
				// file path maps to its action.
				prop.setProperty("versionID", version.getVersion());
				for (PatchFileObject fo : files){
	        		prop.setProperty(fo.getFile(), fo.getAction());
				}
				
				prop.store(fos, "Used for Version File Check");
				}
	            }
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} 
	    }
	    
        private boolean downloadFiles(PatchVersion version, PatchFileObject fo, int read) throws IOException {
            String downloadurl = fo.getDownloadURL();
            String filename = fo.getFile();

            File upgradeDirectory = new File(String.valueOf(PatchFileHelper.getUpgradeDirectory()));
            File root = new File(upgradeDirectory, version.getVersion());
            File downloadedFile = new File(root, filename);

            try {
                // Canonical paths resolve .. segments and links, so a version ID or file name such
                // as ../x that points out of the upgrade tree is refused before anything is
                // fetched.
                if (!isInside(upgradeDirectory, root) || !isInside(root, downloadedFile)) {
                    throw new IOException("File outside of the upgrade directory: " + filename);
                }
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                HttpURLConnection httpUrl = null;
                URL url = null;
                byte[] buf = new byte[BUFFER_SIZE];
                int bytesRead = 0;

                url = new URL(downloadurl);
                httpUrl = (HttpURLConnection) url.openConnection();
                try {
                httpUrl.connect();
                
                upgrader.setValue(0);
                // The progress maximum is the Size declared in the version XML, which must parse
                // as an int.
                upgrader.setMaxValue(Integer.parseInt(fo.getSize()));
                bis = new BufferedInputStream(httpUrl.getInputStream());
                // Creates any subdirectories the file path needs under the version directory.
                downloadedFile.getParentFile().mkdirs();
                fos = new FileOutputStream(downloadedFile);

                int reads;
                while ((bytesRead = bis.read(buf)) != -1) {
                    reads = bytesRead;
                    if (bytesRead < 0) {
                        break;
                    }
                    fos.write(buf, 0, bytesRead);
                    read += reads;
                    upgrader.setValue(read);
                }
                
                } finally {
                    // The nested finally blocks close the file, then the input stream, then
                    // disconnect, so each step runs even if an earlier close throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                        } finally {
                            httpUrl.disconnect();
                        }
                    }
                }
                
                return true;
            } catch (IOException ex) {
            	// The failed URL is logged and the exception rethrown so the worker marks the
            	// download as unfinished.
            	starter.writeLog(AppPatchRes.getString("message.patch.download.failed") + fo.getDownloadURL());
            	throw ex;
            }
        }

        private boolean isInside(File base, File file) throws IOException {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator stops a sibling with a longer name from matching: base /u/1
            // gives prefix /u/1/, which /u/12/a does not start with; the base path itself also
            // does not count as inside.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        }
	}
	/**
	 * 删除文件夹
	 * @param dir 文件夹的全路径
	 */
	public void deleteDirectory(File dir){
	    // A missing directory is only logged.
	    if (!dir.exists()) {
	    	starter.writeLog(AppPatchRes.getString("message.dir.not.existed") + dir.getAbsolutePath());
	    	return;
	    }
	    // File.delete removes a directory only when it is empty, so when it fails the contents are
	    // removed first and the delete is tried again.
	    if (!dir.delete()) {
	    	File[] fs = dir.listFiles();
	    	for (int i=0;i<fs.length;i++) {
	    		if (fs[i].isDirectory()) {
	    			// Subdirectories that delete at once are logged; any others are emptied by
	    			// recursion.
	    			if (!fs[i].delete()) {
	    				this.deleteDirectory(fs[i]);
	    			} else {
	    				starter.writeLog(AppPatchRes.getString("message.dir.del") + fs[i].getAbsolutePath());
	    			}
	    		} else {
	    			fs[i].delete();
	    			starter.writeLog(AppPatchRes.getString("message.dir.del") + fs[i].getAbsolutePath());
	    		}
	    	}
			dir.delete();
			starter.writeLog(AppPatchRes.getString("message.dir.del") + dir.getAbsolutePath());
    	} else {
    		starter.writeLog(AppPatchRes.getString("message.dir.del") + dir.getAbsolutePath());
		}
	}
}
