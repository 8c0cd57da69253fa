package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The receiver's answer to an offline file ({@link OfflineFileRequestExtension}): whether it
 * took the file, with a status code:
 * <tt>&lt;offlineFileResponse xmlns="http://www.jivesoftware.com/spark"&gt;&lt;file status="true" code="200"&gt;fileId&lt;/file&gt;&lt;/offlineFileResponse&gt;</tt>.
 */
public class OfflineFileResponseExtension implements PacketExtension {

    public static final String ELEMENT_NAME = "offlineFileResponse";
    public static final String NAMESPACE = "http://www.jivesoftware.com/spark";

    private boolean seccuess;
    private String code;
    private String fileName;

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        buf.append("<file status=\"").append(seccuess).append("\" code=\"")
                .append(StringUtils.escapeForXML(code != null ? code : "")).append("\">");
        buf.append(StringUtils.escapeForXML(fileName != null ? fileName : ""));
        buf.append("</file>");
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * @return true when the receiver took the file.
     */
    public boolean isSeccuess() {
        return seccuess;
    }

    public void setSeccuess(boolean seccuess) {
        this.seccuess = seccuess;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the file the answer is about (its id on the offline file server).
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
