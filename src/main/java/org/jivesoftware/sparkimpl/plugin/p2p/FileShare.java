/*
 * Builds an XML listing of the local share directory by walking it recursively into a
 * StringBuilder wrapped in a SHARE element. Directories become nested elements, and files become
 * self-closing elements made of the filtered name, the literal YKY and the size in bytes.
 * toFileXML lists everything, optionally under a per-user subdirectory. toSearchXML keeps every
 * directory but only files whose name contains the search text. Both create the directory when it
 * is absent and overwrite the shared static dir field before walking.
 */
package org.jivesoftware.sparkimpl.plugin.p2p;

import java.io.File;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.spark.core.util.log.Log;

public class FileShare {

	private static File dir;

	public FileShare() {

	}

	public static void main(String[] args) {
		Log.debug(toFileXML().toString());

	}

	/**
	 * 将一个文件目录编译成 xml 文件格式 user 为邮箱账号如果不为空，则定位到用户的子目录
	 * 
	 * @param user
	 *            String 邮箱账号
	 * @return StringBuilder
	 */
	public static StringBuilder toFileXML(String user) {
		dir = new File(SparkManager.getSessionManager().getShareDir());
		if (user != null) {
			// A non-null user moves the root to a subdirectory of the share directory named after
			// that user, which is created below if missing.
			dir = new File(SparkManager.getSessionManager().getShareDir(), user);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}

		StringBuilder fileXml = new StringBuilder();
		fileXml.append("<SHARE>");
		openDir(dir, fileXml);
		fileXml.append("</SHARE>");
		return fileXml;
	}

	public static StringBuilder toFileXML() {
		return toFileXML(null);
	}

	/**
	 * 检索文件
	 * 
	 * @param fileName
	 *            String
	 * @return StringBuilder
	 */
	public static StringBuilder toSearchXML(String fileName) {
		dir = new File(SparkManager.getSessionManager().getShareDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}

		StringBuilder fileXml = new StringBuilder();
		fileXml.append("<SHARE>");
		searchDir(dir, fileXml, fileName);
		fileXml.append("</SHARE>");
		return fileXml;
	}

	private static StringBuilder openDir(File dir, StringBuilder fileXml) {
		String[] names = dir.list();
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(dir, names[i]);
			if (files[i].isDirectory()) {

				fileXml.append("<" + StringUtils.filterChar(names[i]) + ">");
				openDir(files[i], fileXml);
				fileXml.append("</" + StringUtils.filterChar(names[i]) + ">");
			} else if (files[i].isFile()) {
				// A 12-byte file a.txt inside folder docs, with names that filterChar leaves as
				// they are, yields <docs><a.txtYKY12 /></docs>.
				fileXml.append("<" + StringUtils.filterChar(names[i]) + "YKY"
						+ files[i].length() + " />");
			}
		}
		return fileXml;
	}

	private static StringBuilder searchDir(File dir, StringBuilder fileXml,
			String fileName) {
		String[] names = dir.list();
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(dir, names[i]);
			if (files[i].isDirectory()) {

				fileXml.append("<" + StringUtils.filterChar(names[i]) + ">");
				searchDir(files[i], fileXml, fileName);
				fileXml.append("</" + StringUtils.filterChar(names[i]) + ">");
			} else if (files[i].isFile()) {
				// The match is a case-sensitive substring test, so an empty search text keeps
				// every file. Directories are emitted even when nothing inside them matches.
				if (names[i].indexOf(fileName) > -1) {
					fileXml.append("<" + StringUtils.filterChar(names[i])
							+ "YKY" + files[i].length() + " />");
				}
			}
		}
		return fileXml;
	}

	public void setDir(String dirPath) {
		dir = new File(dirPath);
	}
}
