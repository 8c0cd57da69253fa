/*
 * Lays out one file-transfer entry in a chat and gives subclasses the tools to move it through its
 * states. The constructor builds the layout, then sets the name and size. setStatus swaps the
 * status text and the row of links. startMonitor and stopMonitor poll updateProgress on a Swing
 * timer while a transfer runs. showOpenLinks puts the panel in its finished state. The stored
 * fileName is shared state, because setSize rebuilds the label text from it.
 */
package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolTip;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.panes.MessagePanel;

/**
 * The layout the file transfer panels of a chat share: the file's icon, its name and size, a
 * progress bar, a status line and a row of links (accept, cancel, open, ...).
 */
abstract class AbstractTransferMessage extends MessagePanel {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(AbstractTransferMessage.class);

    protected final JLabel iconLabel = new JLabel();
    /**
     * Shows the file name, plus the size once it is known. HTML rendering is turned off here and
     * on the tooltip, so a name starting with <html> appears literally.
     */
    protected final JLabel fileLabel = new JLabel() {
        private static final long serialVersionUID = 1L;

        // The tooltip shows the sender's file name as plain text too, like the label.
        public JToolTip createToolTip() {
            JToolTip tip = super.createToolTip();
            tip.putClientProperty("html.disable", Boolean.TRUE);
            return tip;
        }
    };
    /**
     * The range is 0 to 100, so subclasses set a percentage; showOpenLinks forces it to 100.
     */
    protected final JProgressBar progressBar = new JProgressBar(0, 100);
    protected final JLabel statusLabel = new JLabel();
    protected final JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));

    /**
     * Kept apart from fileLabel's text because setSize builds the label from this value.
     */
    private String fileName;
    private final String jid;
    /**
     * Null whenever no polling is running; stopMonitor relies on that.
     */
    private Timer monitor;

    protected AbstractTransferMessage(String jid, String fileName, long size) {
        this.jid = jid;
        setLayout(new BorderLayout(5, 2));
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        iconLabel.setVerticalAlignment(JLabel.TOP);
        add(iconLabel, BorderLayout.WEST);

        JPanel center = new JPanel(new BorderLayout(0, 2));
        center.setOpaque(false);
        center.add(fileLabel, BorderLayout.NORTH);
        progressBar.setPreferredSize(new Dimension(120, 10));
        progressBar.setStringPainted(false);
        center.add(progressBar, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.setOpaque(false);
        statusLabel.setForeground(Color.GRAY);
        south.add(statusLabel, BorderLayout.NORTH);
        actionPanel.setOpaque(false);
        south.add(actionPanel, BorderLayout.SOUTH);
        center.add(south, BorderLayout.SOUTH);
        add(center, BorderLayout.CENTER);

        // setFile must run first, because setSize builds its text from fileName and would
        // otherwise show null.
        setFile(fileName);
        setSize(size);
    }

    public void setFile(String fileName) {
        this.fileName = fileName;
        fileLabel.putClientProperty("html.disable", Boolean.TRUE);
        fileLabel.setText(fileName);
        fileLabel.setToolTipText(fileName);
        // This is always the look-and-feel's generic file icon, whatever the file type.
        iconLabel.setIcon(UIManager.getIcon("FileView.fileIcon"));
    }

    public String getFile() {
        return fileName;
    }

    public String getJID() {
        return jid;
    }

    protected void setSize(long size) {
        // A size of zero or less leaves the bare name, as when the offline receive panel passes 0.
        // A later setFile call drops the size text again.
        if (size > 0) {
            fileLabel.setText(fileName + " (" + formatSize(size) + ")");
        }
    }

    /**
     * Shows a status and the given links, in place of the ones shown before.
     */
    protected void setStatus(String status, JLabel... actions) {
        statusLabel.setText(status);
        // Old links are dropped on each call, so passing no actions clears the row. Revalidating
        // is needed because the panel's children changed.
        actionPanel.removeAll();
        for (JLabel action : actions) {
            actionPanel.add(action);
        }
        actionPanel.revalidate();
        revalidate();
        repaint();
    }

    /**
     * Calls {@link #updateProgress()} four times a second until {@link #stopMonitor()}.
     */
    protected void startMonitor() {
        // A Swing timer fires on the event thread, so updateProgress may touch components
        // directly.
        monitor = new Timer(250, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateProgress();
            }
        });
        monitor.start();
    }

    /**
     * Follows the running transfer; called by the monitor.
     */
    protected void updateProgress() {
    }

    protected void stopMonitor() {
        if (monitor != null) {
            monitor.stop();
            // Clearing the reference makes a second stopMonitor call, or one made before
            // startMonitor, do nothing.
            monitor = null;
        }
    }

    /**
     * Shows the file as there, with links to open it or its folder.
     */
    protected void showOpenLinks(final File file) {
        // Fills the bar even if the last poll saw less than 100.
        progressBar.setValue(100);
        setStatus(Res.getString("message.file.transfer.done"),
                createLink(Res.getString("button.open.file"), new Runnable() {
                    public void run() {
                        open(file);
                    }
                }),
                createLink(Res.getString("button.open.folder"), new Runnable() {
                    public void run() {
                        // The folder link opens the file's parent directory.
                        open(file.getParentFile());
                    }
                }));
    }

    /**
     * Makes a link: a label that runs the task when clicked.
     */
    protected static JLabel createLink(String text, final Runnable task) {
        final JLabel link = new JLabel("<html><u>" + text + "</u></html>");
        link.setForeground(new Color(0x1e5aa0));
        link.setCursor(GraphicUtils.HAND_CURSOR);
        link.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A disabled link ignores clicks, so setEnabled(false) switches a link off without
                // removing it.
                if (link.isEnabled()) {
                    task.run();
                }
            }
        });
        return link;
    }

    /**
     * Opens a file or folder with the desktop's program for it.
     */
    protected static void open(final File file) {
        // The launch runs on its own thread so a slow desktop program cannot block the event
        // thread. When opening is unsupported, nothing happens and nothing is logged.
        new Thread("open " + file) {
            public void run() {
                try {
                    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                        Desktop.getDesktop().open(file);
                    }
                }
                catch (IOException e) {
                    logger_.error("Could not open " + file, e);
                }
            }
        }.start();
    }

    protected static String formatSize(long size) {
        // Sizes use binary units: 1023 gives "1023 B", 1536 gives 1536/1024.0 = "1.5 KB", and
        // 2621440 gives "2.5 MB". String.format uses the default locale, so the decimal separator
        // can differ.
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format("%.1f KB", size / 1024.0);
        }
        return String.format("%.1f MB", size / (1024.0 * 1024.0));
    }
}
