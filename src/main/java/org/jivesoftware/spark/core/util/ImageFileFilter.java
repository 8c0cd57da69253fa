package org.jivesoftware.spark.core.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for pictures (JPG, JPEG, GIF, PNG, BMP); folders stay visible so the user
 * can move through them.
 */
public class ImageFileFilter extends FileFilter {

    private static final String[] SUFFIXES = {".jpg", ".jpeg", ".gif", ".png", ".bmp"};

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String suffix = URLFileSystem.getSuffix(file).toLowerCase();
        for (String s : SUFFIXES) {
            if (s.equals(suffix)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return "*.JPG;*.JPEG;*.GIF;*.PNG;*.BMP(图像)";
    }
}
