package org.jivesoftware.sparkimpl.preference.filetransfer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ModelUtil;

/**
 * The file-transfer settings of a chat window: the folder received files are saved in (typed or
 * chosen with the browse button) and the transfer time-out. The caller fills the fields and
 * stores the folder; the time-out is shown only, since nothing stores it.
 */
public class FileTransferPreferencePanel extends JPanel {

    private static final long serialVersionUID = 6112498711350227409L;

    private final JTextField downloadDirectoryField = new JTextField();
    private final JTextField timeoutField = new JTextField();

    public FileTransferPreferencePanel() {
        setLayout(new GridBagLayout());

        JLabel downloadDirectoryLabel = new JLabel(Res.getString("label.filetransfer.download.directory"));
        JLabel timeoutLabel = new JLabel(Res.getString("label.filetransfer.timeout"));
        JButton browseButton = new JButton(Res.getString("button.browse"));
        timeoutField.setEditable(false);
        timeoutField.setColumns(6);

        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setDialogTitle(Res.getString("title.dir.browser"));
                if (ModelUtil.hasLength(getDownloadDirectory())) {
                    chooser.setCurrentDirectory(new File(getDownloadDirectory()));
                }
                if (chooser.showOpenDialog(FileTransferPreferencePanel.this) == JFileChooser.APPROVE_OPTION) {
                    setDownloadDirectory(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });

        add(downloadDirectoryLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(downloadDirectoryField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        add(browseButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        add(timeoutLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(timeoutField, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * @return the folder received files are saved in, as typed or chosen.
     */
    public String getDownloadDirectory() {
        return downloadDirectoryField.getText().trim();
    }

    /**
     * @param directory the folder received files are saved in.
     */
    public void setDownloadDirectory(String directory) {
        downloadDirectoryField.setText(directory);
    }

    /**
     * @param timeout the transfer time-out, in seconds.
     */
    public void setTimeout(String timeout) {
        timeoutField.setText(timeout);
    }
}
