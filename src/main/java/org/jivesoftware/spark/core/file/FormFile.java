package org.jivesoftware.spark.core.file;

import java.io.File;

/**
 * One file of a multipart (form-data) upload: the file, the name it is sent under and its
 * content type.
 */
public class FormFile {

    private final File file;
    private final String fileName;
    private final String contentType;

    /**
     * @param file        the file to send.
     * @param fileName    the file name the server sees.
     * @param contentType the MIME type; null means "application/octet-stream".
     */
    public FormFile(File file, String fileName, String contentType) {
        this.file = file;
        this.fileName = fileName != null ? fileName : (file != null ? file.getName() : null);
        this.contentType = contentType != null ? contentType : "application/octet-stream";
    }

    /**
     * @return the file to send.
     */
    public File getFile() {
        return file;
    }

    /**
     * @return the file name the server sees.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return the MIME type.
     */
    public String getContentType() {
        return contentType;
    }
}
