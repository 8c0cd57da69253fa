package org.jivesoftware.spark.patch.downloader;

/**
 * One file that changes with a version: its path relative to the program folder, its size in
 * bytes, what to do with it (ADD, DEL, ...) and where to download it from.
 */
public class PatchFileObject {

    private String file;

    private String size;

    private String action;

    private String downloadURL;

    /**
     * @return the path of the file relative to the program folder.
     */
    public String getFile() {
        return file;
    }

    /**
     * @param file the path of the file relative to the program folder.
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * @return the size of the file in bytes, as the server wrote it.
     */
    public String getSize() {
        return size;
    }

    /**
     * @param size the size of the file in bytes.
     */
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * @return what to do with the file: ADD (or any other value) to copy it, DEL to delete it.
     */
    public String getAction() {
        return action;
    }

    /**
     * @param action what to do with the file.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @return the address to download the file from.
     */
    public String getDownloadURL() {
        return downloadURL;
    }

    /**
     * @param downloadURL the address to download the file from.
     */
    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
