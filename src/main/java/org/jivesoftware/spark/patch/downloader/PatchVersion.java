package org.jivesoftware.spark.patch.downloader;

import java.util.ArrayList;
import java.util.List;

/**
 * One version offered by the update server: its id ("x.y.z"), its change log, its new features
 * and the files that change. Both the patcher and the client updater read the server's answer
 * into it.
 */
public class PatchVersion {

    private String version;

    private List<String> versionLogs = new ArrayList<String>();

    private List<String> features = new ArrayList<String>();

    private List<? extends PatchFileObject> fileList = new ArrayList<PatchFileObject>();

    /**
     * @return the version id, such as "1.0.1".
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version id, such as "1.0.1".
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @param versionLogs the lines of the change log.
     */
    public void setVersionLogs(List<String> versionLogs) {
        this.versionLogs = versionLogs;
    }

    /**
     * @param features the new features.
     */
    public void setFeature(List<String> features) {
        this.features = features;
    }

    /**
     * @return the files that change with this version.
     */
    public List<? extends PatchFileObject> getFileList() {
        return fileList;
    }

    /**
     * @param fileList the files that change with this version.
     */
    public void setFileList(List<? extends PatchFileObject> fileList) {
        this.fileList = fileList;
    }
}
