package org.jivesoftware.ui.container.theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Knows the emoticon packs and finds the emoticon a text stands for.
 * <p>
 * The packs are the folders of <code>res/emoticons</code> under the working directory. Each
 * holds its images and an index <code>emoticons.properties</code> (UTF-8) whose lines map an
 * image file to the texts that stand for it, separated by blanks, e.g.
 * <code>smile.gif=:) :-)</code>. The pack named "default" is the active one when it exists,
 * otherwise the first pack by name. Texts are looked up in the active pack first.
 */
public class EmoticonManager {

	private static final Logger logger_ = Logger.getLogger(EmoticonManager.class);

	/** Name of the index file of a pack. */
	public static final String INDEX_FILE = "emoticons.properties";

	/** Name of the pack that is active when present. */
	public static final String DEFAULT_PACK = "default";

	private static EmoticonManager singleton;

	private static final Object LOCK = new Object();

	/** The emoticons of each pack, packs sorted by name. */
	private final Map<String, List<Emoticon>> packs = new LinkedHashMap<String, List<Emoticon>>();

	private final Map<File, ImageIcon> images = new HashMap<File, ImageIcon>();

	private String activeSetName;

	/**
	 * Returns the singleton instance of <CODE>EmoticonManager</CODE>, creating it if necessary.
	 */
	public static EmoticonManager getInstance() {
		synchronized (LOCK) {
			if (singleton == null) {
				singleton = new EmoticonManager();
			}
		}
		return singleton;
	}

	private EmoticonManager() {
		loadPacks(getEmoticonDirectory());
		if (packs.containsKey(DEFAULT_PACK)) {
			activeSetName = DEFAULT_PACK;
		} else if (!packs.isEmpty()) {
			activeSetName = packs.keySet().iterator().next();
		}
		logger_.info("Emoticon packs loaded: " + packs.keySet() + ", active: " + activeSetName);
	}

	/**
	 * @return the folder that holds the emoticon packs
	 */
	public static File getEmoticonDirectory() {
		return new File(System.getProperty("user.dir"), "res/emoticons");
	}

	private void loadPacks(File directory) {
		File[] folders = directory.listFiles();
		if (folders == null) {
			logger_.warn("No emoticon packs in " + directory.getAbsolutePath());
			return;
		}
		Arrays.sort(folders);
		for (File folder : folders) {
			File index = new File(folder, INDEX_FILE);
			if (folder.isDirectory() && index.isFile()) {
				try {
					packs.put(folder.getName(), readPack(folder.getName(), folder, index));
				} catch (IOException e) {
					logger_.error("Unable to read emoticon pack " + folder.getAbsolutePath(), e);
				}
			}
		}
	}

	private static List<Emoticon> readPack(String packName, File folder, File index) throws IOException {
		Properties props = new Properties();
		Reader reader = new InputStreamReader(new FileInputStream(index), "UTF-8");
		try {
			props.load(reader);
		} finally {
			reader.close();
		}
		List<Emoticon> emoticons = new ArrayList<Emoticon>();
		for (String imageName : new TreeSet<String>(props.stringPropertyNames())) {
			List<String> texts = new ArrayList<String>();
			for (String text : props.getProperty(imageName).trim().split("\\s+")) {
				if (text.length() > 0) {
					texts.add(text);
				}
			}
			File image = new File(folder, imageName);
			if (!texts.isEmpty() && image.isFile()) {
				emoticons.add(new Emoticon(packName, image, texts));
			}
		}
		return Collections.unmodifiableList(emoticons);
	}

	/**
	 * @return the name of the pack used for messages sent, or null when there is no pack
	 */
	public String getActiveEmoticonSetName() {
		return activeSetName;
	}

	/**
	 * @return the names of the packs, sorted
	 */
	public List<String> getEmoticonPacks() {
		return new ArrayList<String>(packs.keySet());
	}

	/**
	 * @return the emoticons of a pack, empty for an unknown pack
	 */
	public List<Emoticon> getEmoticons(String packName) {
		List<Emoticon> emoticons = packName != null ? packs.get(packName) : null;
		return emoticons != null ? emoticons : Collections.<Emoticon> emptyList();
	}

	/**
	 * Finds the emoticon a text stands for, in the active pack first.
	 * 
	 * @param text
	 *            a text such as ":)"; surrounding blanks are ignored
	 * @return the emoticon, or null
	 */
	public Emoticon lookupEmoticon(String text) {
		if (text == null) {
			return null;
		}
		String key = text.trim();
		if (key.length() == 0) {
			return null;
		}
		Emoticon found = lookup(getEmoticons(activeSetName), key);
		if (found != null) {
			return found;
		}
		for (List<Emoticon> pack : packs.values()) {
			found = lookup(pack, key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Emoticon lookup(List<Emoticon> emoticons, String text) {
		for (Emoticon emoticon : emoticons) {
			if (emoticon.getEquivalants().contains(text)) {
				return emoticon;
			}
		}
		return null;
	}

	/**
	 * @param text
	 *            a text such as ":)"
	 * @return the image of the emoticon the text stands for, or null
	 */
	public ImageIcon getEmoticonImage(String text) {
		Emoticon emoticon = lookupEmoticon(text);
		return emoticon != null ? getEmoticonImage(emoticon) : null;
	}

	/**
	 * @return the image of the emoticon (loaded once)
	 */
	public ImageIcon getEmoticonImage(Emoticon emoticon) {
		synchronized (images) {
			ImageIcon icon = images.get(emoticon.getImageFile());
			if (icon == null) {
				icon = new ImageIcon(emoticon.getImageFile().getAbsolutePath());
				images.put(emoticon.getImageFile(), icon);
			}
			return icon;
		}
	}

}
