/*
 * Uploads files as one multipart/form-data POST and returns the server's JSON answer. post writes
 * a head for each file, streams the file's bytes through copy, and ends the body with the closing
 * boundary. It then checks the status code and reads the answer through read. HTTP errors and
 * answers that are not JSON objects are both raised as IOException.
 */
package org.jivesoftware.spark.core.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads files to an HTTP server as one multipart/form-data POST (each file a part named
 * "file"), and reads the server's JSON answer.
 */
public class HttpSendFile {

    private static final Logger logger_ = Logger.getLogger(HttpSendFile.class);

    private static final String CRLF = "\r\n";

    private HttpSendFile() {
    }

    /**
     * Posts files.
     *
     * @param url   the address to post to.
     * @param files the files.
     * @return the server's answer, a JSON object.
     * @throws IOException when the upload fails, the server answers with an error, or its answer
     *                     is not a JSON object.
     */
    public static JSONObject post(String url, List<FormFile> files) throws IOException {
        // The boundary separates the parts and comes from the clock. For example, a nanoTime of
        // 255 gives "----FormBoundaryff".
        String boundary = "----FormBoundary" + Long.toHexString(System.nanoTime());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(120000);
        // Chunked mode streams the body as it is written, so no total length has to be known
        // beforehand.
        connection.setChunkedStreamingMode(64 * 1024);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        OutputStream out = connection.getOutputStream();
        try {
            for (FormFile formFile : files) {
                StringBuilder head = new StringBuilder();
                head.append("--").append(boundary).append(CRLF);
                // The name sits inside a quoted header value, so quotes are dropped; a"b.txt is
                // sent as ab.txt.
                head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                        .append(formFile.getFileName().replace("\"", "")).append("\"").append(CRLF);
                // The second CRLF leaves an empty line, which ends the part's headers.
                head.append("Content-Type: ").append(formFile.getContentType()).append(CRLF).append(CRLF);
                out.write(head.toString().getBytes("UTF-8"));
                copy(formFile.getFile(), out);
                out.write(CRLF.getBytes("UTF-8"));
            }
            // The boundary followed by "--" marks the end of the whole body.
            out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
        }
        finally {
            out.close();
        }

        int code = connection.getResponseCode();
        // Any code of 300 or above counts as a failure, redirects included.
        if (code >= 300) {
            throw new IOException("Upload to " + url + " answered " + code);
        }
        String answer = read(connection.getInputStream());
        logger_.debug("Upload answer: " + answer);
        try {
            return new JSONObject(answer);
        }
        catch (JSONException e) {
            // The JSONException is wrapped so callers only have to handle IOException.
            throw new IOException("Upload to " + url + " answered no JSON object: " + answer);
        }
    }

    private static void copy(File file, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // A read may return fewer bytes than the buffer holds, and -1 means end of file.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        finally {
            in.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        }
        finally {
            in.close();
        }
    }
}
