package org.jivesoftware.spark.ui.auth;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;

/**
 * One photo of an authentication request (identity card, business licence, organisation code):
 * the photo stored on the server, or a new one chosen from disk, and its upload. The personal
 * photo goes to the personal authentication URL, the others to the company one; the server
 * answers with the path it stored the photo under.
 */
public class AuthPhotoPanel extends JPanel {

    private static final Logger logger_ = Logger.getLogger(AuthPhotoPanel.class);

    private static final int PHOTO_WIDTH = 160;
    private static final int PHOTO_HEIGHT = 110;
    private static final String PERSONAL_KIND = "idCard";

    private final String kind;
    private final JLabel photoLabel = new JLabel("", SwingConstants.CENTER);
    private final JButton browseButton = new JButton(Res.getString("button.open"));

    /** The path the server stored the photo under, or null. */
    private String photo;
    /** The photo file: the one chosen, or a copy of the stored one. */
    private File avatarFile;
    private boolean changed;

    /**
     * @param label the caption of the photo.
     * @param kind  what the photo shows: "idCard", "business" or "organization".
     */
    public AuthPhotoPanel(String label, String kind) {
        this.kind = kind;
        setOpaque(false);
        setLayout(new BorderLayout(0, 4));

        JLabel caption = new JLabel(label, SwingConstants.CENTER);
        photoLabel.setPreferredSize(new Dimension(PHOTO_WIDTH, PHOTO_HEIGHT));
        photoLabel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File file = FileHelper.getInstance().openImageFileDialog(SwingUtilities.getWindowAncestor(AuthPhotoPanel.this));
                if (file != null) {
                    avatarFile = file;
                    changed = true;
                    showImage(file);
                }
            }
        });

        add(caption, BorderLayout.NORTH);
        add(photoLabel, BorderLayout.CENTER);
        add(browseButton, BorderLayout.SOUTH);
    }

    private void showImage(File file) {
        ImageIcon icon = new ImageIcon(file.getAbsolutePath());
        if (icon.getIconWidth() > 0) {
            photoLabel.setIcon(GraphicUtils.scale(icon, PHOTO_WIDTH, PHOTO_HEIGHT));
        }
    }

    private String getUploadUrl() {
        return PERSONAL_KIND.equals(kind) ? ConfigrationMgr.getPersonalAuthUrl() : ConfigrationMgr.getCompanyAuthUrl();
    }

    /**
     * Shows the photo stored on the server under the given path. It is fetched in the
     * background and kept as the photo file, so an unchanged request needs no new photo.
     *
     * @param photo the stored path (or full URL), may be empty.
     */
    public void setPhoto(final String photo) {
        this.photo = photo;
        changed = false;
        if (!ModelUtil.hasLength(photo)) {
            return;
        }
        Thread loader = new Thread("auth photo " + kind) {
            public void run() {
                final File file = download(photo);
                if (file == null) {
                    return;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (!changed && photo.equals(AuthPhotoPanel.this.photo)) {
                            avatarFile = file;
                            showImage(file);
                        }
                    }
                });
            }
        };
        loader.setDaemon(true);
        loader.start();
    }

    private File download(String path) {
        InputStream in = null;
        OutputStream out = null;
        try {
            URL url = path.startsWith("http://") || path.startsWith("https://")
                    ? new URL(path) : new URL(new URL(getUploadUrl()), path);
            File file = File.createTempFile("auth-" + kind, ".img");
            file.deleteOnExit();
            in = url.openStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            logger_.warn("Unable to fetch the photo " + path, e);
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    public void setEditable(boolean editable) {
        browseButton.setEnabled(editable);
    }

    /**
     * Returns the photo file, or null while there is none.
     *
     * @return the file or null.
     */
    public File getAvatarFile() {
        return avatarFile;
    }

    /**
     * Returns true once another photo was chosen.
     *
     * @return true if the photo changed.
     */
    public boolean valueChanged() {
        return changed;
    }

    /**
     * Sends a newly chosen photo to the server. An unchanged photo is not sent again. Runs off
     * the Swing thread.
     *
     * @return the path the server stored the photo under, or null if the upload failed.
     */
    public String upload() {
        if (!changed) {
            return photo;
        }
        if (avatarFile == null || !ModelUtil.hasLength(getUploadUrl())) {
            return null;
        }

        String boundary = "----auth" + Long.toHexString(System.currentTimeMillis());
        HttpURLConnection connection = null;
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(body);
            String username = StringUtils.parseName(SparkManager.getSessionManager().getJID());
            writeField(data, boundary, "username", username);
            writeField(data, boundary, "type", kind);
            data.writeBytes("--" + boundary + "\r\n");
            data.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + avatarFile.getName() + "\"\r\n").getBytes("UTF-8"));
            data.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(avatarFile);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
            } finally {
                close(in);
            }
            data.writeBytes("\r\n--" + boundary + "--\r\n");
            data.flush();

            connection = (HttpURLConnection) new URL(getUploadUrl()).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(body.size());
            OutputStream out = connection.getOutputStream();
            body.writeTo(out);
            out.close();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                logger_.warn("Photo upload refused: " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            InputStream reply = connection.getInputStream();
            try {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = reply.read(buffer)) != -1) {
                    answer.write(buffer, 0, n);
                }
            } finally {
                close(reply);
            }
            String path = answer.toString("UTF-8").trim();
            if (!ModelUtil.hasLength(path)) {
                return null;
            }
            photo = path;
            changed = false;
            return path;
        } catch (IOException e) {
            logger_.error("Unable to upload " + avatarFile, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeField(DataOutputStream data, String boundary, String name, String value) throws IOException {
        data.writeBytes("--" + boundary + "\r\n");
        data.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        data.write((value != null ? value : "").getBytes("UTF-8"));
        data.writeBytes("\r\n");
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    /**
     * Forgets the photo.
     */
    public void clear() {
        photo = null;
        avatarFile = null;
        changed = false;
        photoLabel.setIcon(null);
    }
}
