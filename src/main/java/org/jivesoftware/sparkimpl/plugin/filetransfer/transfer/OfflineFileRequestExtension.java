package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Tells the receiver that a file waits for it on the offline file server:
 * <tt>&lt;offlineFileRequest xmlns="http://www.jivesoftware.com/spark"&gt;&lt;file id="fileId"&gt;name&lt;/file&gt;&lt;/offlineFileRequest&gt;</tt>.
 * The sender is not sent; the receiver sets it from the message.
 */
public class OfflineFileRequestExtension implements PacketExtension {

    public static final String ELEMENT_NAME = "offlineFileRequest";
    public static final String NAMESPACE = "http://www.jivesoftware.com/spark";

    private String fileId;
    private String fileName;
    private String sender;

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        buf.append("<file id=\"").append(StringUtils.escapeForXML(fileId != null ? fileId : "")).append("\">");
        buf.append(StringUtils.escapeForXML(fileName != null ? fileName : ""));
        buf.append("</file>");
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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
