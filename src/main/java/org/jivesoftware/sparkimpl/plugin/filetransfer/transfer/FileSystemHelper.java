/*
 * Talks to an HTTP file server for the file-transfer plugin and inherits the pending-file lists.
 * `login` fetches a session id from a configured URL. The image uploads append that id, rename the
 * local file to a random name, post it as a multipart form and then restore the name. Offline
 * files are posted with `createTmpFile`, which returns a server `fileId`. That id is later passed
 * to `downloadOffline` to stream the file into the download directory with progress shown, and to
 * `deleteOffline`. `fetchUcode` performs a separate JSON login that yields a user credential.
 */
package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer;

import java.awt.Component;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JProgressBar;
import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.file.FormFile;
import org.jivesoftware.spark.core.file.HttpSendFile;
import org.json.JSONException;
import org.json.JSONObject;

public class FileSystemHelper extends AbstractFileSystemHelper {

    /**
     * Charset used both to URL-encode query parameters and to decode server responses.
     */
    private static final String ENCODE = "UTF-8";
    /**
     * Holds the result of the latest `fetchUcode` call, which is null after a failed one.
     */
    private String ucode;


    /**
     * Sends the URL-encoded user and password and reads the JSON reply. A `"failed"` result, a
     * missing `ucode` key, an unparsable body (null `json`) or any I/O error is printed and yields
     * null.
     */
    @Override
    public String fetchUcode(String username, String password)
    {
        try {
            StringBuffer url = new StringBuffer("http://login.vendor.example/imlogin.action?user=");
            url.append(URLEncoder.encode(username, ENCODE)).append("&pwd="+URLEncoder.encode(password, ENCODE));
            JSONObject json = linkServer(url);
            if("failed".equals(json.get("result")))
            {
                throw new Exception("login failed");
            }
            ucode = (String)json.get("ucode");
        } catch (Exception e) {
            e.printStackTrace();
            ucode = null;
        }
        return ucode;
    }

    /**
     * The whole response body, with line breaks dropped, becomes `sid`. On any exception `sid`
     * keeps its previous value.
     */
    @Override
    public void login(String username, String password) {
        try {
            StringBuffer urlBuf = new StringBuffer(ConfigrationMgr.getFileSystemSidUrl());
            urlBuf.append("?username=").append(URLEncoder.encode(username, ENCODE));
            StringBuffer url = linkServerByHttpUrl(urlBuf);
            sid = url.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求地址并将返回内容解析为JSON对象,解析失败时返回null
     */
    private JSONObject linkServer(StringBuffer httpUrl) throws MalformedURLException, IOException {
        // The response lines are joined without separators, so a JSON body spread over several
        // lines still parses as one object.
        StringBuffer buf = linkServerByHttpUrl(httpUrl);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(buf.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * 请求地址并读取返回的全部内容
     */
    private StringBuffer linkServerByHttpUrl(StringBuffer httpUrl) throws MalformedURLException, IOException {
        // Connection and read errors propagate to the caller. The reader is closed in `finally`,
        // so a failure partway through a read still releases the connection stream.
        URL urlObj = new URL(httpUrl.toString());
        URLConnection urlConnection = urlObj.openConnection();
        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), ENCODE));
        StringBuffer buf = new StringBuffer();
        try {
            String line = null;
            while((line = br.readLine()) != null) {
                buf.append(line);
            }
        } finally {
            br.close();
        }
        return buf;
    }

    /**
     * 发送文件
     * @param url 服务端请求地址
     * @param uploadFile 上传的文件
     * @return JSONObject json对象
     */
    public JSONObject fileUpload(String url, File uploadFile) throws Exception {
        // `guessContentTypeFromName` returns null for unknown extensions, and here that null is
        // passed on unchanged. The post carries a single file part, and its JSON reply is returned
        // as is.
        String minType = URLConnection.guessContentTypeFromName(uploadFile.getPath());
        FormFile formFile = new FormFile(uploadFile, uploadFile.getName(), minType);
        JSONObject json = null;
        List<FormFile> files = new ArrayList<FormFile>();
        files.add(formFile);
        json = HttpSendFile.post(url, files);
        return json;
    }

    /**
     * 上传图片
     */
    public String uploadImage(File imgFile) throws Exception {
        // The file name must contain a dot, or `substring(-1)` throws. Only the extension is kept
        // before the random number: `photo.png` with `ran` 12345 is uploaded as `12345.png` from
        // the same directory.
        String oldName = imgFile.getName();
        String newName = oldName.substring(oldName.lastIndexOf("."), oldName.length());
        int ran = new Random().nextInt();
        ran = ran<0 ? ran*-1 : ran;
        newName = ran + newName;
        String path = imgFile.getAbsolutePath();
        // Cuts the absolute path at the last occurrence of the name, leaving the parent directory
        // with its trailing separator.
        path = path.substring(0, path.lastIndexOf(oldName));
        imgFile.renameTo(new File(path, newName));
        imgFile = new File(path, newName);

        StringBuffer urlBuf = new StringBuffer(ConfigrationMgr.getFileSystemUrl());
        // Requires `sid` from a prior `login`; without it the literal `null` is sent as the
        // session id.
        urlBuf.append("/op/document?action=add&realname=kbUploadImg&width=300&height=0&sid=").append(sid);
        JSONObject jsonObj;
        try {
            jsonObj = fileUpload(urlBuf.toString(), imgFile);
        } finally {
            // The rename back runs even when the upload throws, so the caller's `File` keeps
            // naming the original file afterwards.
            imgFile.renameTo(new File(path, oldName));
        }
        System.out.println(jsonObj);
        return jsonObj.toString();
    }

    @Override
    public String uploadImage(File imgFile, String xid) throws Exception {
        String oldName = imgFile.getName();
        String tmpName = oldName.substring(oldName.lastIndexOf("."), oldName.length());
        int ran = new Random().nextInt();
        ran = ran<0 ? ran*-1 : ran;
        tmpName = ran + tmpName;
        String path = imgFile.getAbsolutePath();
        path = path.substring(0, path.lastIndexOf(oldName));
        imgFile.renameTo(new File(path, tmpName));
        imgFile = new File(path, tmpName);

        StringBuffer urlBuf = new StringBuffer(ConfigrationMgr.getFileSystemUrl());
        urlBuf.append("/op/document?action=update&xid=").append(xid).append("&sid=").append(sid);
        JSONObject jsonObj;
        try {
            jsonObj = fileUpload(urlBuf.toString(), imgFile);
        } finally {
            imgFile.renameTo(new File(path, oldName));
        }
        System.out.println(jsonObj);
        return jsonObj.toString();
    }


    @Override
    public String createTmpFile(File argFile, String toUsername) throws Exception {
        String baseUrl = ConfigrationMgr.getOfflineDownloadUrl();
        StringBuffer addDocUrl = new StringBuffer();
        addDocUrl.append(baseUrl).append("?realName=").append(URLEncoder.encode(argFile.getName(), ENCODE)).append("&").append("action=").append("add");
        String minType = URLConnection.guessContentTypeFromName(argFile.getName());
        // Unknown extensions get the generic type `application` rather than null.
        if (minType == null) {
            minType = "application";
        }
        FormFile formFile = new FormFile(argFile, argFile.getName(), minType);
        try {
            List<FormFile> files = new ArrayList<FormFile>();
            files.add(formFile);
            JSONObject json = HttpSendFile.post(addDocUrl.toString(), files);
            // `String.valueOf` accepts a numeric or a string id, so a reply `{"fileId":42}`
            // returns `"42"`.
            return String.valueOf(json.get("fileId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public  void downloadOffline(Component parent, String documentId, String fileName) throws FileNotFoundException {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigrationMgr.getOfflineDownloadUrl());
        builder.append("?action=download");
        builder.append("&fileId=");
        builder.append(documentId);
        Downloads downloads = Downloads.getInstance();
        // The directory argument ends in `.`, so its canonical form is the download directory
        // itself, which is the base the target must lie under.
        File file = resolveDownloadFile(new File(downloads.getDownloadDirectory(), "."),
                new File(downloads.getDownloadDirectory(), fileName), fileName);
        ProgressMonitorInputStream pm = null;
        InputStream in = null;
        FileOutputStream fo = null;
        BufferedOutputStream out = null;
        try {
            URL url = new URL(builder.toString());
            URLConnection uc = url.openConnection();
            in = uc.getInputStream();
            fo = new FileOutputStream(file);
            out = new BufferedOutputStream(fo);
            int c;
            // `getContentLength` returns -1 when the server sends no length, and that value
            // becomes both bars' maximum.
            int all = uc.getContentLength();
            pm = new ProgressMonitorInputStream(parent, "Reading ", in);
            ProgressMonitor progressMonitor = pm.getProgressMonitor();
            progressMonitor.setMaximum(all);
            ((JProgressBar) parent).setValue(0);
            ((JProgressBar) parent).setMaximum(all);
            int  value = 0;
            for (c = pm.read(); c != -1; c = pm.read()) {
                out.write(c);
                // `value` counts bytes, since `read` returns one byte per call.
                value++;
                ((JProgressBar) parent).setValue(value);
            }
            // The explicit close flushes the buffered output on success. The `finally` block
            // closes the streams again and ignores any error from doing so.
            out.close();
            fo.close();
            pm.close();
        } catch (Exception ex) {
            throw (FileNotFoundException) new FileNotFoundException(fileName).initCause(ex);
        } finally {
            // Outer wrappers are closed before the streams they wrap.
            closeQuietly(out);
            closeQuietly(fo);
            closeQuietly(pm);
            closeQuietly(in);
        }
    }

    /**
     * Tolerates null, for streams never opened, and swallows `IOException`, so cleanup cannot
     * replace the exception already being thrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 确认下载文件位于下载目录之内
     */
    private static File resolveDownloadFile(File directory, File file, String fileName) throws FileNotFoundException {
        // Compares canonical paths with a trailing separator. With base `/home/u/Downloads`, the
        // name `../x.txt` resolves to `/home/u/x.txt` and is rejected. The separator also stops
        // `/home/u/Downloads2/x` from passing as a prefix match. A failure to resolve either path
        // is reported as `FileNotFoundException`.
        try {
            String base = directory.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!target.startsWith(prefix)) {
                throw new FileNotFoundException(fileName);
            }
            return new File(target);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(fileName);
        }
    }

    @Override
    public void deleteOffline(String documentId) throws FileNotFoundException {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigrationMgr.getOfflineDownloadUrl());
        builder.append("?action=delete");
        builder.append("&fileId=");
        builder.append(documentId);
        try {
            URL url = new URL(builder.toString());
            URLConnection uc = url.openConnection();
            InputStream in = uc.getInputStream();
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
