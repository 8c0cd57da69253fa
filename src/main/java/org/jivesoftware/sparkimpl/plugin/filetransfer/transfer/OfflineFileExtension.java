package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.sparkimpl.extension.SparkExtension;

/**
 * The offline file extensions' common form: one file element whose text is the file name and
 * whose attributes each kind adds ({@link #appendFileAttributes(StringBuilder)}):
 * <tt>&lt;name xmlns="http://www.jivesoftware.com/spark"&gt;&lt;file ...&gt;fileName&lt;/file&gt;&lt;/name&gt;</tt>.
 */
public abstract class OfflineFileExtension extends SparkExtension {

    private String fileName;

    /**
     * @param elementName the name of the element.
     */
    protected OfflineFileExtension(String elementName) {
        super(elementName);
    }

    protected String getChildXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<file");
        appendFileAttributes(buf);
        buf.append(">");
        buf.append(StringUtils.escapeForXML(fileName != null ? fileName : ""));
        buf.append("</file>");
        return buf.toString();
    }

    /**
     * Appends the attributes of the file element, each with a leading space.
     */
    protected abstract void appendFileAttributes(StringBuilder buf);

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
