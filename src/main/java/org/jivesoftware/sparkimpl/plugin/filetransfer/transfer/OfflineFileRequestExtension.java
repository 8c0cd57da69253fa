package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Tells the receiver that a file waits for it on the offline file server:
 * <tt>&lt;offlineFileRequest xmlns="http://www.jivesoftware.com/spark"&gt;&lt;file id="fileId"&gt;name&lt;/file&gt;&lt;/offlineFileRequest&gt;</tt>.
 * The sender is not sent; the receiver sets it from the message.
 */
public class OfflineFileRequestExtension extends OfflineFileExtension {

    public static final String ELEMENT_NAME = "offlineFileRequest";

    private String fileId;
    private String sender;

    public OfflineFileRequestExtension() {
        super(ELEMENT_NAME);
    }

    protected void appendFileAttributes(StringBuilder buf) {
        buf.append(" id=\"").append(StringUtils.escapeForXML(fileId != null ? fileId : "")).append("\"");
    }

    /**
     * @return the id of the file on the offline file server.
     */
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * @return the bare JID of the one who sent the file.
     */
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
