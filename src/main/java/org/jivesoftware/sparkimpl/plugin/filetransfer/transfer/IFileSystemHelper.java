/*
 * Sets the contract the plugin uses for file transfers. It covers bookkeeping of pending offline
 * and online file offers, plus calls to a file server: session login, credential fetch, image
 * upload or replace, offline file post, download and delete. The `XID_` string constants name
 * kinds of stored images; the interface itself does not use them.
 */
package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

public interface IFileSystemHelper {

    /**
     * 名片资料
     */
    public static final String XID_BUSINESS = "business";

    /**
     * 身份证图片
     */
    public static final String XID_IDCARD = "idCard";

    /**
     * 税务登记证（副本）
     */
    public static final String XID_TAXATION = "taxation";

    /**
     * 组织机构代码证
     */
    public static final String XID_ORGANIZATION = "organization";

    /**
     * 头像
     */
    public static final String XID_HEADERPHOTO = "headerPhoto";

    /***
     * 标志
     */
    public static final String XID_USERLOGO = "userLogo";

    /**
     * 名片
     */
    public static final String XID_VISITCARD = "visitCard";

    /**
     * 名片背景
     */
    public static final String XID_VISITCARDBG = "visitCardBg";

    /**
     * In `FileSystemHelper`, the result is the server `fileId` used later by `downloadOffline` and
     * `deleteOffline`, or null if the post failed.
     */
    public String createTmpFile(File argFile, String toUsername)throws Exception;

    /**
     * `FileSystemHelper` casts `parent` to `JProgressBar` and wraps every failure in
     * `FileNotFoundException`.
     */
    public void downloadOffline(Component parent, String documentId, String fileName) throws FileNotFoundException;

    public void deleteOffline(String documentId) throws FileNotFoundException;

    /**
     * 添加一个离线文件
     *
     * @param offlineFile
     */
    public void addOfflineFile(OfflineFileRequestExtension offlineFile);

    /**
     * 根据传送方获取对应的离线文件
     *
     * @param sender
     * @return
     */
    public List<OfflineFileRequestExtension> getOfflineFileBySender(
            String sender);

    /**
     * 删除一个离线文件
     *
     * @param extension
     */
    public void removeOfflineFile(OfflineFileRequestExtension extension);

    /**
     * 根据传送方获取对应的在线文件
     *
     * @param sender
     * @return
     */
    public List<FileTransferRequest> getOnlineFileBySender(String sender);

    /**
     * 删除一个在线文件
     *
     * @param request
     */
    public void removeOnlineFile(FileTransferRequest request);

    /**
     * 添加一个在线文件
     *
     * @param request
     */
    public void addOnlineFile(FileTransferRequest request);

    /**
     * 登录
     * @param username
     * @param password
     */
    public void login(String username, String password);


    /**
     * 上传图片
     * @param imgFile
     * @throws Exception
     */
    public String uploadImage(File imgFile)throws Exception;

    /**
     * In `FileSystemHelper`, this replaces the stored document named by `xid` using the session
     * from `login`, and returns the server's JSON reply as text.
     */
    public String uploadImage(File imgFile, String xid)throws Exception;
    /**
     * 获取用户凭证Ucode
     * @param username
     * @param password
     * @return
     */
    public String fetchUcode(String username,String password);

}
