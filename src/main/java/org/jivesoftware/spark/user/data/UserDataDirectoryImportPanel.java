/*
 * Lets the user choose the folder to import from. It shows two instruction labels, a text field
 * preset to a default folder and a browse button. Pressing the button opens a chooser that accepts
 * only directories; on approval, the chosen absolute path is written into the text field. That
 * text field is where this class holds the selection.
 */
package org.jivesoftware.spark.user.data;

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

public class UserDataDirectoryImportPanel extends JPanel {
    private JLabel directTip = new JLabel("请指定您要导入的数据所在的号码文件夹，如:");
    private JLabel directTip2 = new JLabel(
            "C:\\Program File\\ExampleCorp\\OO\\10000");
    private JTextField directText = new JTextField(
            "C:\\Documents and Settings\\All Users\\Documents");
    private JButton directbt = new JButton("浏览");
    private JFileChooser directfc = new JFileChooser(); // 选择文件

    public UserDataDirectoryImportPanel(UserDataExportSubPanel exportSubPanel) {

        setLayout(new GridBagLayout());
        setOpaque(false);
        add(directTip, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 0, 0, 0), 0, 0));
        add(directTip2, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 0, 0, 0), 0, 0));
        add(directText, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 0, 0, 25), 0, 0));
        // The button sits alone in row 3, anchored east. Its 25-pixel right inset matches the text
        // field's inset in the row above.
        add(directbt, new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3,
                        0, 0, 25), 0, 0));
        directfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); // 只能选择目录

        directbt.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int returnVal = directfc
                        .showOpenDialog(UserDataDirectoryImportPanel.this.directfc);
                // If the user cancels or closes the chooser, the return value is not
                // APPROVE_OPTION, so the text field keeps its previous path.
                if (returnVal == JFileChooser.APPROVE_OPTION) {

                    File file = directfc.getSelectedFile();
                    directText.setText(file.getAbsolutePath());

                }
            }
        });

    }

}
