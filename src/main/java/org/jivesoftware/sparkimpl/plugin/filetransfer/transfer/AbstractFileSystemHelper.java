/*
 * Keeps two in-memory lists of pending file transfers: offline file offers, and incoming online
 * transfer requests. The file also holds the session id that subclasses fill in and use. A static
 * initializer picks the shared `IFileSystemHelper`. It instantiates the class named by the system
 * property whose key is `FileSystemHelper`'s class name, and falls back to `FileSystemHelper`
 * itself. Callers add entries as offers arrive. Offline entries are looked up by exact sender and
 * removed explicitly. Online entries are handed out by bare sender address and removed as they are
 * read.
 */
package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

/**
 * 文件系统
 *
 */
public abstract class AbstractFileSystemHelper implements IFileSystemHelper {

    /**
     * Session id; `FileSystemHelper.login` sets it, and its image uploads append it to the request
     * URL, so it stays null until a login succeeds.
     */
    protected String sid;

    /**
     * 离线文件
     */
    private final List<OfflineFileRequestExtension> offlineFiles;

    /**
     * 在线文件
     */
    private final List<FileTransferRequest> onlineFiles;

    /**
     * 默认的文件传输解析器
     */
    private static final IFileSystemHelper INSTANCE;

    /**
     * 离线传输文件策略,离线文件仓库提供一个默认实现
     */
    public static final String SYSTEM_PROPERTY = FileSystemHelper.class.getName();

    /**
     * 实例化默认策略类
     */
    static {
        // Any `Throwable` falls back to the default: a missing property (`Class.forName(null)`
        // throws), an unknown class, a failed constructor, or a class that does not implement the
        // interface (`ClassCastException`).
        IFileSystemHelper instance = null;
        try {
            instance = (IFileSystemHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
        } catch (Throwable ex) {
            instance = new FileSystemHelper();
        }
        INSTANCE = instance;
    }

    /**
     * Both lists start empty and are created per instance, so only the object returned by
     * `getInstance` holds the shared bookkeeping.
     */
    protected AbstractFileSystemHelper() {
        offlineFiles = new ArrayList<OfflineFileRequestExtension>();
        onlineFiles = new ArrayList<FileTransferRequest>();
    }

    /**
     * 获取默认文件传输策略
     */
    public static IFileSystemHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public void addOfflineFile(OfflineFileRequestExtension offlineFile) {
        this.offlineFiles.add(offlineFile);
    }

    /**
     * Matches the stored sender string exactly, with no bare-address parsing, and leaves the
     * entries in place. The `sender` argument must not be null, since `equals` is called on it.
     */
    public List<OfflineFileRequestExtension> getOfflineFileBySender(String sender) {
        List<OfflineFileRequestExtension> result = new ArrayList<OfflineFileRequestExtension>();
        for (OfflineFileRequestExtension extension : offlineFiles) {
            if (sender.equals(extension.getSender())) {
                result.add(extension);
            }
        }
        return result;
    }

    @Override
    public void removeOfflineFile(OfflineFileRequestExtension extension) {
        this.offlineFiles.remove(extension);
    }

    @Override
    public void addOnlineFile(FileTransferRequest request) {
        this.onlineFiles.add(request);
    }

    /**
     * Removes at most one entry: the first whose requestor and file name both equal the
     * argument's, whether or not it is the same object. Removal runs after the loop so the list is
     * not changed while being iterated.
     */
    @Override
    public void removeOnlineFile(FileTransferRequest request) {
        List<FileTransferRequest> files = new ArrayList<FileTransferRequest>();
        for (FileTransferRequest onlineFile : onlineFiles) {
            if (onlineFile.getRequestor().equals(request.getRequestor())
                    && onlineFile.getFileName().equals(request.getFileName())) {
                files.add(onlineFile);
                break;
            }
        }
        for (FileTransferRequest file : files) {
            this.onlineFiles.remove(file);
        }
    }

    /**
     * Compares the bare address of each requestor, so a requestor `alice@host/Spark` matches
     * sender `alice@host`. The matches are removed before returning, so a second call for the same
     * sender returns an empty list.
     */
    @Override
    public List<FileTransferRequest> getOnlineFileBySender(String sender) {
        List<FileTransferRequest> result = new ArrayList<FileTransferRequest>();
        for (FileTransferRequest request : onlineFiles) {
            if (sender.equals(StringUtils.parseBareAddress(request.getRequestor()))) {
                result.add(request);
            }
        }
        for (FileTransferRequest request : result) {
            this.onlineFiles.remove(request);
        }
        return result;
    }

}
