package org.jivesoftware.spark.core.util;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

/**
 * File names and suffixes of paths, files and URLs.
 */
public final class URLFileSystem {

    private URLFileSystem() {
    }

    /**
     * Returns the file name at the end of the URL's path, decoded, e.g. "a b.zip" for
     * "http://host/dir/a%20b.zip?x=1".
     *
     * @param url the URL.
     * @return the file name; empty when the path ends with '/'.
     */
    public static String getFileName(URL url) {
        if (url == null) {
            return null;
        }
        String path = url.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            return URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        }
        catch (Exception e) {
            return name;
        }
    }

    /**
     * Returns the name of the file a path ends with, after the last '/' or '\'.
     *
     * @param path the path.
     * @return the file name.
     */
    public static String getAbsoluteFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }

    /**
     * Returns the suffix of the file's name with its dot, e.g. ".png".
     *
     * @param file the file.
     * @return the suffix, or "" when the name has none.
     */
    public static String getSuffix(File file) {
        return file == null ? "" : getSuffix(file.getName());
    }

    /**
     * Returns the suffix of the path's file name with its dot, e.g. ".png".
     *
     * @param path the path or file name.
     * @return the suffix, or "" when the name has none.
     */
    public static String getSuffix(String path) {
        String name = getAbsoluteFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }
}
