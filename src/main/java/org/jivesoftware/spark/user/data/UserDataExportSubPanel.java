/*
 * Keeps three option cards in one CardLayout under the names "AUTO", "DIRECT" and "FILE", and the
 * show methods switch between them. The automatic and folder cards get this panel passed in. The
 * file card's text field, filled by typing or by its browse button, is what getSelectedFile
 * returns.
 */
package org.jivesoftware.spark.user.data;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;

/**
 * The option detail under the import-method choices, as cards: automatic search, a chosen folder,
 * or a chosen file. The automatic card shows first.
 */
public class UserDataExportSubPanel extends JPanel {

    /**
     * The show methods need this same layout instance, with this panel as its parent.
     */
    private final CardLayout cardLayout = new CardLayout();

    private final JTextField fileText = new JTextField();

    public UserDataExportSubPanel() {
        setOpaque(false);
        setLayout(cardLayout);
        // Keep AUTO added first, because CardLayout first shows the first card added.
        add(new UserDataAutoImportPanel(this), "AUTO");
        add(new UserDataDirectoryImportPanel(this), "DIRECT");
        add(buildFilePanel(), "FILE");
    }

    public void showAuto() {
        // The name must match the one given to add, or CardLayout.show does nothing.
        cardLayout.show(this, "AUTO");
    }

    public void showDirect() {
        cardLayout.show(this, "DIRECT");
    }

    public void showFile() {
        cardLayout.show(this, "FILE");
    }

    /**
     * @return the file chosen on the file card (may be empty).
     */
    public String getSelectedFile() {
        // The text is returned as typed or chosen, with no check that the file exists.
        return fileText.getText();
    }

    private JPanel buildFilePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        // A single chooser is kept for this panel, so each browse opens in the folder used last
        // time.
        final JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        JButton browse = new JButton(Res.getString("button.browse"));
        panel.add(new JLabel(Res.getString("label.user.data.import.file")), new GridBagConstraints(0, 0, 2, 1, 1.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        // With weight 1.0 the field stretches, while the browse button in column 1 keeps its own
        // size. The label spans both columns.
        panel.add(fileText, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 5), 0, 0));
        panel.add(browse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(3, 0, 0, 25), 0, 0));
        browse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancelling the dialog leaves the field's earlier text unchanged.
                if (chooser.showOpenDialog(UserDataExportSubPanel.this) == JFileChooser.APPROVE_OPTION) {
                    fileText.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        return panel;
    }
}
