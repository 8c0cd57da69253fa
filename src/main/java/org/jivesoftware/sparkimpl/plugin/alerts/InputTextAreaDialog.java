package org.jivesoftware.sparkimpl.plugin.alerts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog asking the user for a text of several lines.
 */
public class InputTextAreaDialog {

    private final JTextArea textArea = new JTextArea(5, 30);

    public InputTextAreaDialog() {
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    /**
     * Asks for the text.
     *
     * @param title  the dialog's title.
     * @param msg    the question, shown above the text area.
     * @param icon   the dialog's icon.
     * @param parent the window the dialog is shown over.
     * @return the text entered, or null when the user cancelled.
     */
    public String getInput(String title, String msg, ImageIcon icon, Component parent) {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel(msg), BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setPreferredSize(new Dimension(300, 100));
        panel.add(scrollPane, BorderLayout.CENTER);

        int answer = JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE, icon);
        if (answer != JOptionPane.OK_OPTION) {
            return null;
        }
        return textArea.getText();
    }
}
