package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer;

import org.jivesoftware.smack.util.StringUtils;

/**
 * The receiver's answer to an offline file ({@link OfflineFileRequestExtension}): whether it
 * took the file, with a status code:
 * <tt>&lt;offlineFileResponse xmlns="http://www.jivesoftware.com/spark"&gt;&lt;file status="true" code="200"&gt;fileId&lt;/file&gt;&lt;/offlineFileResponse&gt;</tt>.
 */
public class OfflineFileResponseExtension extends OfflineFileExtension {

    public static final String ELEMENT_NAME = "offlineFileResponse";

    private boolean seccuess;
    private String code;

    public OfflineFileResponseExtension() {
        super(ELEMENT_NAME);
    }

    protected void appendFileAttributes(StringBuilder buf) {
        buf.append(" status=\"").append(seccuess).append("\" code=\"")
                .append(StringUtils.escapeForXML(code != null ? code : "")).append("\"");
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
}
