/*
 * Wraps the platform's default FileSystemView and forwards each call to it, except where
 * isFloppyDrive matches a path. Matching entries are dropped from getRoots and denied as drives
 * and as traversable. They are also given a display name and an icon without asking the platform.
 * The delegate is fetched once per instance, when the field is initialized. Every filtering method
 * goes through the single test isFloppyDrive.
 */
package org.jivesoftware.spark.core.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * File system view for file choosers on Windows: the platform's own view, except that floppy
 * drives (A: and B:) are left out of the roots and never probed, which otherwise stalls the
 * chooser while it waits for the drive.
 */
public class WindowsFileSystemView extends FileSystemView {

    /**
     * Taken from FileSystemView.getFileSystemView() when the instance is built; all work not about
     * floppies is forwarded here.
     */
    private final FileSystemView platform = FileSystemView.getFileSystemView();

    public File createNewFolder(File containingDir) throws IOException {
        return platform.createNewFolder(containingDir);
    }

    public File[] getRoots() {
        List<File> roots = new ArrayList<File>();
        // Keeps the platform's order and drops only the floppy entries; an empty root list gives
        // an empty array.
        for (File root : platform.getRoots()) {
            if (!isFloppyDrive(root)) {
                roots.add(root);
            }
        }
        return roots.toArray(new File[roots.size()]);
    }

    public boolean isFloppyDrive(File dir) {
        // A null file is not a floppy, so each caller passes it on to the platform.
        if (dir == null) {
            return false;
        }
        String path = dir.getPath();
        // Only a bare drive path of at most three characters matches, case-insensitively: "a:\"
        // (3) and "B:" (2) are floppies, but "A:\docs" (7) is not, so files inside are left to the
        // platform.
        return path.length() <= 3 && (path.toUpperCase().startsWith("A:") || path.toUpperCase().startsWith("B:"));
    }

    public boolean isDrive(File dir) {
        // The floppy test comes first, and the short-circuit keeps the platform from being asked
        // about A: or B:.
        return !isFloppyDrive(dir) && platform.isDrive(dir);
    }

    public boolean isRoot(File f) {
        return platform.isRoot(f);
    }

    public Boolean isTraversable(File f) {
        // Reported as not traversable without asking the platform.
        if (isFloppyDrive(f)) {
            return Boolean.FALSE;
        }
        return platform.isTraversable(f);
    }

    public String getSystemDisplayName(File f) {
        if (isFloppyDrive(f)) {
            return f.getPath();
        }
        return platform.getSystemDisplayName(f);
    }

    public Icon getSystemIcon(File f) {
        if (isFloppyDrive(f)) {
            // UIManager gives null when the look and feel defines no such icon.
            return UIManager.getIcon("FileView.floppyDriveIcon");
        }
        return platform.getSystemIcon(f);
    }

    public File getHomeDirectory() {
        return platform.getHomeDirectory();
    }

    public File getDefaultDirectory() {
        return platform.getDefaultDirectory();
    }

    public File[] getFiles(File dir, boolean useFileHiding) {
        return platform.getFiles(dir, useFileHiding);
    }

    public File getParentDirectory(File dir) {
        return platform.getParentDirectory(dir);
    }

    public boolean isFileSystemRoot(File dir) {
        return platform.isFileSystemRoot(dir);
    }

    public boolean isComputerNode(File dir) {
        return platform.isComputerNode(dir);
    }
}
