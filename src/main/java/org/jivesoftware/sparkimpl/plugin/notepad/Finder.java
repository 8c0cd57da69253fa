/*
 * Builds the notepad's modeless find dialog and searches the given text area. The find button and
 * Enter in the field both run findNext, which searches from the end of the current selection and
 * wraps to the start. A "not found" message appears when findNext returns false.
 */
package org.jivesoftware.sparkimpl.plugin.notepad;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;

/**
 * The notepad's find dialog: finds the next occurrence of a text after the caret (wrapping to
 * the start) and selects it.
 */
public class Finder extends JDialog {

    private static final long serialVersionUID = 1L;

    protected final JTextArea textArea;
    protected final JTextField findField = new JTextField(20);
    protected final JCheckBox matchCase = new JCheckBox(Res.getString("checkbox.notepad.match.case"));
    /**
     * Each of these three panels stacks its components in a single column with 4 pixels between
     * rows.
     */
    protected final JPanel fieldPanel = new JPanel(new GridLayout(0, 1, 0, 4));
    protected final JPanel labelPanel = new JPanel(new GridLayout(0, 1, 0, 4));
    protected final JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 0, 4));

    /**
     * @param owner    the notepad.
     * @param textArea the text searched.
     */
    public Finder(JFrame owner, JTextArea textArea) {
        // Modeless, so the user can keep editing the notepad while the dialog stays open.
        super(owner, Res.getString("title.notepad.find"), false);
        this.textArea = textArea;

        labelPanel.add(new JLabel(Res.getString("label.notepad.find")));
        fieldPanel.add(findField);
        JButton findButton = new JButton(Res.getString("button.notepad.find.next"));
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!findNext()) {
                    JOptionPane.showMessageDialog(Finder.this, Res.getString("message.notepad.not.found"));
                }
            }
        });
        // Enter in the field reuses the find button's listener; index 0 is the listener added just
        // above, since the button has no other.
        findField.addActionListener(findButton.getActionListeners()[0]);
        buttonPanel.add(findButton);
        JButton closeButton = new JButton(Res.getString("close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttonPanel.add(closeButton);

        // A single-line selection prefills the field; a selection spanning lines is ignored.
        String selected = textArea.getSelectedText();
        if (selected != null && selected.indexOf('\n') < 0) {
            findField.setText(selected);
        }

        JPanel center = new JPanel(new BorderLayout(5, 5));
        center.add(labelPanel, BorderLayout.WEST);
        center.add(fieldPanel, BorderLayout.CENTER);
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        options.add(matchCase);
        center.add(options, BorderLayout.SOUTH);

        JPanel main = new JPanel(new BorderLayout(10, 0));
        main.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        main.add(center, BorderLayout.CENTER);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttonPanel, BorderLayout.NORTH);
        main.add(east, BorderLayout.EAST);
        setContentPane(main);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Selects the next occurrence of the text after the caret, wrapping to the start.
     *
     * @return false when the text does not occur.
     */
    protected boolean findNext() {
        String what = findField.getText();
        // An empty search text counts as not found, so the user still sees the message.
        if (what.length() == 0) {
            return false;
        }
        String text = textArea.getText();
        // Without "match case" both strings are lowercased, so the returned index still points
        // into the real text.
        if (!matchCase.isSelected()) {
            what = what.toLowerCase();
            text = text.toLowerCase();
        }
        // Starting at the selection end moves repeated searches past the current match. For
        // "abcabc" with "abc" selected at 0 to 3, the search finds 3; the next search from 6 fails
        // and wraps to 0.
        int from = textArea.getSelectionEnd();
        int index = text.indexOf(what, from);
        if (index < 0) {
            index = text.indexOf(what);
        }
        if (index < 0) {
            return false;
        }
        textArea.select(index, index + what.length());
        // Focus returns to the text area so the selection is visible.
        textArea.requestFocus();
        return true;
    }
}
