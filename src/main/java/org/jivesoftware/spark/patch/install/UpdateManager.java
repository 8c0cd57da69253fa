package org.jivesoftware.spark.patch.install;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jivesoftware.spark.patch.Starter;
import org.jivesoftware.spark.patch.helper.PatchFileHelper;
import org.jivesoftware.spark.patch.resources.AppPatchRes;

/**
 * Update manager which is used to install patch items
 * 
 */
public class UpdateManager {

	/**
	 * file actions
	 */
	private Map<String, String> fileActionMap = new HashMap<String, String>();

	/**
	 * set when patch files could not be installed
	 */
	private boolean installFailed;

	/**
	 * starter
	 */
	private final Starter starter;

	/**
	 * Default constructor
	 * 
	 * @param starter
	 *            starter
	 */
	public UpdateManager(Starter starter) {
		this.starter = starter;
	}

	/**
	 * Install patch from src into dest
	 * 
	 * @param checkFile
	 *            properties check file
	 * @param dest
	 *            dest path
	 * @param srcPath
	 *            source path
	 * @param app
	 *            application
	 * @param versionID
	 *            version to record
	 */
	public void install(String checkFile, String dest, String srcPath,
			String app, String versionID) throws IOException {
		// initial install
		installFailed = false;
		starter.writeLog(AppPatchRes.getString("message.ready.install"));
		// Order matters: checkFile fills fileActionMap before updating copies and deletes, and the
		// version is written last, once files are in place.
		starter.setVisible(true);
		// check file map
		checkFile(checkFile, dest);
		// copy patch document and delete file
		updating(dest, srcPath);
		// update version
		if (installFailed) {
			return;
		}
		updateVersion(dest, app, versionID);
	}

	/**
	 * Update current version with version
	 * 
	 * @param dest
	 *            destination directory
	 * @param app
	 *            application
	 * @param version
	 *            version
	 * @throws IOException
	 */
	protected void updateVersion(String dest, String app,
			String version) throws IOException {
		// update config.properties version value
		File file = new File(dest, "config");
		File settingFile = new File(file, "config.properties");
		updateConfigureValue(settingFile, "version", version);
	}

	/**
	 * Build file action map from log properties file
	 * 
	 * @param file
	 *            source log properties file
	 * @param rootPath
	 *            root path
	 */
	protected void checkFile(String file, String rootPath) throws IOException {
		File logFile = new File(file);
		// read all configure properties from log
		Map<String, String> propertiesMap = readAllProperties(logFile);
		// The root is canonicalised once so isUnderRoot can compare it with each entry's canonical
		// path.
		File root = new File(rootPath).getCanonicalFile();
		for (String key : propertiesMap.keySet()) {
			// versionID describes the log itself and is not a file path.
			if (key.equals("versionID")) {
				continue;
			}
			// build single file by root path and property name
			File f = new File(rootPath, key);
			// Keys that resolve outside dest, such as "../x", are dropped so no action reaches
			// files outside it.
			if (!isUnderRoot(root, f)) {
				continue;
			}
			// Keyed by absolute path so copyFile can remove the entry for each file it writes.
			fileActionMap.put(f.getAbsolutePath(), propertiesMap.get(key));
		}
	}

	/**
	 * Check whether a file lies inside the given root directory
	 * 
	 * @param root
	 *            canonical root directory
	 * @param f
	 *            file to check
	 * @return true if the file is below the root directory
	 */
	private static boolean isUnderRoot(File root, File f) throws IOException {
		String base = root.getPath();
		// The trailing separator keeps a sibling such as "/app2" from matching the root "/app".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return f.getCanonicalPath().startsWith(base);
	}

	/**
	 * Update document whith source path and dest path
	 */
	private void updating(String dest, String src) {
		File srcDir = new File(src);
		// A missing or unreadable source directory ends the install here: nothing is copied or
		// deleted and setupFinished is not called.
		if (srcDir.list() == null) {
			installFailed = true;
			return;
		}
		// Copying comes first because copyFile drops the map entry of every file it writes, so
		// only paths the patch does not supply remain to be deleted.
		copyDir(dest, src);
		if (installFailed) {
			return;
		}
		for (String key : fileActionMap.keySet()) {
			// Only the value DEL triggers deletion; any other action recorded in the log is
			// ignored here.
			if (fileActionMap.get(key).equals("DEL")) {
				File f = new File(key);
				f.delete();
				System.out.println(AppPatchRes
						.getString("message.install.delete.file")
						+ f.getAbsolutePath());
			}
		}
		System.out.println(AppPatchRes.getString("message.install.delete.patch")
				+ srcDir);
		// Removes the parent of the source directory, not only the source directory itself.
		delete(srcDir.getParentFile());
		// exit
		starter.writeLog(AppPatchRes.getString("message.install.ok"));
		starter.setTitle(AppPatchRes.getString("message.install.ok"));
		starter.setupFinished();
	}

	/**
	 * Copy directory to destionation. The dest and src are both directories.
	 */
	public void copyDir(String dest, String src) {
		File destFile = new File(dest);
		File srcFile = new File(src);
		if (destFile.isDirectory() && srcFile.isDirectory()) {
			copyFileToDir(destFile.getAbsolutePath(), listFile(srcFile));
		}
	}

	/**
	 * copy file or directory from different directories to a directory
	 */
	public void copyFileToDir(String dirName, String... fileNames) {
		if (dirName == null || "".equals(dirName)) {
			starter.writeLog(AppPatchRes.getString("message.empty.dir"));
			return;
		}
		File targetDirectory = new File(dirName);
		if (!targetDirectory.exists()) {
			targetDirectory.mkdir();
		} else if (!targetDirectory.isDirectory()) {
			starter.writeLog(AppPatchRes.getString("message.error.dir"));
			return;
		}
		int i = 0;
		for (String pathName : fileNames) {
			// set status
			StringBuilder builder = new StringBuilder();
			builder.append(AppPatchRes.getString("message.patch.install.status.level"));
			builder.append(" ");
			// The count covers the entries of this directory level only, for example "2/5"; each
			// recursive call restarts it.
			builder.append(++i);
			builder.append("/");
			builder.append(fileNames.length);
			starter.setStatus(builder.toString());
			File file = new File(pathName);
			// Subdirectories recurse into the matching target subdirectory, which the recursive
			// call creates if absent.
			if (file.isDirectory())
				copyFileToDir(dirName + "/" + file.getName(),
						listFile(file));
			else
				copyFileToDir(dirName, file, "");
		}
	}

	/**
	 * copy file to directory
	 */
	public void copyFileToDir(String dir, File file, String newName) {
		String newFile = "";
		if (newName == null || "".equals(newName))
			newFile = dir + "/" + file.getName();
		else
			newFile = dir + "/" + newName;
		File tFile = new File(newFile);
		copyFile(tFile, file);
	}

	/**
	 * copy file to another directory.
	 */
	public void copyFile(File targetFile, File file) {
		// An existing target is replaced.
		if (targetFile.exists()) {
			targetFile.delete();
			System.out.println(AppPatchRes.getString("message.exist.dir"));
		}
		createFile(targetFile, true);
		starter.writeLog(".", false);
		System.out.println(AppPatchRes.getString("message.copy.dir")
				+ file.getName() + AppPatchRes.getString("to")
				+ targetFile.getAbsolutePath());
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// A file written by the patch is not deleted afterwards, even if the log marked it
			// DEL.
			fileActionMap.remove(targetFile.getAbsolutePath());
			is = new FileInputStream(file);
			fos = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			int size = is.available();
			// available() is taken as the file size and per is the percent for each 1 KB chunk, so
			// a 4096-byte file reports 0, 25, 50, 75 and then 100. A file under 1 KB gives per
			// above 100, and an empty file gives infinity with no chunk read.
			float per = (float) (100.0 / (size / 1024.0));
			int i = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				int value = (int) (per * i);
				starter.setValue(value);
				i++;
			}
			// set progress
			starter.setValue(100);
			fos.flush();
			fos.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			installFailed = true;
		} catch (IOException e) {
			e.printStackTrace();
			installFailed = true;
		} finally {
			closeStream(fos);
			closeStream(is);
		}
	}

	private static void closeStream(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the absolute paths of the direct children, joined with '/', which java.io.File also
	 * accepts on Windows.
	 */
	public String[] listFile(File dir) {
		String absolutPath = dir.getAbsolutePath();
		String[] paths = dir.list();
		String[] files = new String[paths.length];
		for (int i = 0; i < paths.length; i++) {
			files[i] = absolutPath + "/" + paths[i];
		}
		return files;
	}

	/**
	 * If the parent is missing, the call recurses on the parent and does not create the file
	 * itself; copyFile then relies on FileOutputStream to create it.
	 */
	public void createFile(File file, boolean isFile) {
		if (!file.exists()) {
			if (!file.getParentFile().exists())
				createFile(file.getParentFile(), false);
			else if (isFile)
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			else
				file.mkdir();
		}
	}

	/**
	 * Delete file
	 * 
	 * @param file
	 *            file
	 */
	private void delete(File file) {
		// Plain files are deleted directly. For a directory the children go first, since a
		// non-empty directory cannot be deleted.
		if (!file.isDirectory()) {
			file.delete();
			return;
		}
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				files[i].delete();
			} else if (files[i].isDirectory()) {
				if (!files[i].delete()) {
					delete(files[i]);
				}
			}
		}
		deleteDirectory(file);
		file.delete();
	}

	/**
	 * Delete directory
	 * 
	 * @param file
	 *            directory
	 */
	private void deleteDirectory(File file) {
		// Removes everything below the given directory, depth first, but leaves the directory
		// itself.
		File[] filed = file.listFiles();
		if (filed == null) {
			return;
		}
		for (int i = 0; i < filed.length; i++) {
			deleteDirectory(filed[i]);
			filed[i].delete();
		}
	}


	/**
	 * Read all configure properties from log file
	 * 
	 * @param file
	 *            log file
	 * @return configure properties
	 * @throws IOException
	 *             IOException
	 */
	public Map<String, String> readAllProperties(File file)
			throws IOException {
		Properties config = PatchFileHelper.initConfig(file);
		Map<String, String> logMap = new HashMap<String, String>();
		for (Enumeration<?> en = config.propertyNames(); en.hasMoreElements();) {
			String key = (String) en.nextElement();
			String property = config.getProperty(key);
			// Every value passes through encode, so DEL markers and versions come back re-decoded.
			logMap.put(key, encode(property));
		}
		return logMap;
	}

	/**
	 * Re-decode a property value read as ISO-8859-1 into GBK
	 * 
	 * @param propertyName
	 *            property value
	 */
	public final String encode(String propertyName) {
		try {
			// Properties.load decoded the bytes as ISO-8859-1; taking those bytes back and
			// decoding them as GBK restores GBK text. On any exception the input is returned
			// unchanged.
			return new String(propertyName.getBytes("ISO-8859-1"), "GBK");
		} catch (Exception e) {
			return propertyName;
		}
	}

	public void updateConfigureValue(File targetFile, String parameterName,
			String parameterValue) throws IOException {
		// keep old values
		Map<String, String> values = readAllProperties(targetFile);
		Properties prop = new Properties();
		FileInputStream fis = new FileInputStream(targetFile);
		prop.load(fis);
		// A file with only ASCII bytes was written with escapes and needs no re-decoding.
		if (!isAscii(targetFile)) {
			prop.putAll(values);
		}
		FileOutputStream fos = new FileOutputStream(targetFile);
		prop.setProperty(parameterName, parameterValue);
		// store writes every entry plus a comment and a timestamp line; the original entry order
		// is not kept.
		prop.store(fos, "Update '" + parameterName + "' value");
		fos.close();
		fis.close();
	}

	private static boolean isAscii(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			int b;
			while ((b = in.read()) != -1) {
				if (b > 0x7F) {
					return false;
				}
			}
			return true;
		} finally {
			in.close();
		}
	}
}
