package org.jivesoftware.sparkimpl.updater;

import java.util.List;

import org.jivesoftware.spark.patch.downloader.PatchVersion;

/**
 * A version offered by the update server, as the client updater names it; the patcher's
 * {@link PatchVersion} holds it. Its files are the updater's {@link FileObject}s.
 */
public class SparkVersion extends PatchVersion {

    /**
     * @return the files that change with this version.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<FileObject> getFileList() {
        return (List<FileObject>) super.getFileList();
    }
}
