package org.jivesoftware.ui.components.panes;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;

/**
 * Status-bar item of the file share: a label for the file, a running progress bar while the
 * share works, and a close label the owner wires up.
 */
public class ShareProgressItem extends JPanel {

    private final JLabel fileLabel;

    private final JProgressBar progressBar;

    private final JLabel close;

    public ShareProgressItem() {
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
        setOpaque(false);

        fileLabel = new JLabel();
        fileLabel.putClientProperty("html.disable", Boolean.TRUE);

        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(100, 12));

        close = new JLabel(SparkRes.getImageIcon("WINDOW_CLOSE"));
        close.setToolTipText(Res.getString("tooltip.close"));

        add(fileLabel);
        add(progressBar);
        add(close);
    }

    /**
     * Returns the label that names the file being shared.
     *
     * @return the file label.
     */
    public JLabel getFileLabel() {
        return fileLabel;
    }

    /**
     * Returns the close label.
     *
     * @return the close label.
     */
    public JLabel getClose() {
        return close;
    }
}
