package org.jivesoftware.ui.container.theme;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One emoticon of an emoticon pack: an image and the texts (such as ":)") that stand for it in
 * a message.
 */
public class Emoticon {

	private final String packName;

	private final File imageFile;

	private final List<String> equivalants;

	/**
	 * @param packName
	 *            the pack the emoticon belongs to
	 * @param imageFile
	 *            the image of the emoticon
	 * @param equivalants
	 *            the texts that stand for it, the first one being the one inserted on a pick
	 */
	public Emoticon(String packName, File imageFile, List<String> equivalants) {
		this.packName = packName;
		this.imageFile = imageFile;
		this.equivalants = Collections.unmodifiableList(new ArrayList<String>(equivalants));
	}

	public String getPackName() {
		return packName;
	}

	/**
	 * @return the file name of the image
	 */
	public String getEmoticonName() {
		return imageFile.getName();
	}

	public File getImageFile() {
		return imageFile;
	}

	public List<String> getEquivalants() {
		return equivalants;
	}

	/**
	 * @return the text inserted for this emoticon
	 */
	public String getText() {
		return equivalants.get(0);
	}

	@Override
	public String toString() {
		return packName + ":" + getText();
	}

}
