package org.jivesoftware.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jivesoftware.resource.Res;

/**
 * Modal dialog that asks the user for a piece of text.
 */
public class InputDialog {

    private final JTextArea textArea = new JTextArea();

    public InputDialog() {
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    /**
     * Shows the dialog and waits until the user closes it.
     *
     * @param title the window title and the header title.
     * @param description the text under the header title.
     * @param icon the header icon, or null.
     * @param parent the component the dialog is centred on, or null.
     * @return the text entered (trimmed), or null when the user cancelled.
     */
    public String getInput(String title, String description, Icon icon, Component parent) {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new TitlePanel(title, description, icon, true), BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setPreferredSize(new Dimension(320, 120));
        panel.add(scrollPane, BorderLayout.CENTER);

        Object[] options = {Res.getString("ok"), Res.getString("cancel")};
        JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
        JDialog dialog = pane.createDialog(parent, title);
        dialog.setResizable(true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textArea.requestFocusInWindow();
            }
        });
        dialog.setVisible(true);
        dialog.dispose();

        if (options[0].equals(pane.getValue())) {
            return textArea.getText().trim();
        }
        return null;
    }
}
