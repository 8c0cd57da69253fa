package org.jivesoftware.sparkimpl.plugin.notepad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;

/**
 * The notepad's replace dialog: finds a text like {@link Finder} and replaces the found text, or
 * every occurrence.
 */
public class Replace extends Finder {

    private static final long serialVersionUID = 1L;

    private final JTextField replaceField = new JTextField(20);

    /**
     * @param owner    the notepad.
     * @param textArea the text edited.
     */
    public Replace(JFrame owner, JTextArea textArea) {
        super(owner, textArea);
        setTitle(Res.getString("title.notepad.replace"));
        labelPanel.add(new JLabel(Res.getString("label.notepad.replace")));
        fieldPanel.add(replaceField);

        JButton replaceButton = new JButton(Res.getString("button.notepad.replace"));
        replaceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                replace();
            }
        });
        JButton replaceAllButton = new JButton(Res.getString("button.notepad.replace.all"));
        replaceAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int count = replaceAll();
                JOptionPane.showMessageDialog(Replace.this, count + Res.getString("message.notepad.replaced"));
            }
        });
        buttonPanel.add(replaceButton, 1);
        buttonPanel.add(replaceAllButton, 2);
        pack();
    }

    /**
     * Replaces the selection when it is the text looked for, then finds the next one.
     */
    private void replace() {
        String selected = textArea.getSelectedText();
        String what = findField.getText();
        if (selected != null && (matchCase.isSelected() ? selected.equals(what) : selected.equalsIgnoreCase(what))) {
            textArea.replaceSelection(replaceField.getText());
        }
        if (!findNext()) {
            JOptionPane.showMessageDialog(this, Res.getString("message.notepad.not.found"));
        }
    }

    /**
     * @return how many occurrences were replaced.
     */
    private int replaceAll() {
        String what = findField.getText();
        if (what.length() == 0) {
            return 0;
        }
        int flags = matchCase.isSelected() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        Matcher matcher = Pattern.compile(Pattern.quote(what), flags).matcher(textArea.getText());
        StringBuffer result = new StringBuffer();
        int count = 0;
        while (matcher.find()) {
            matcher.appendReplacement(result, Matcher.quoteReplacement(replaceField.getText()));
            count++;
        }
        if (count > 0) {
            matcher.appendTail(result);
            textArea.setText(result.toString());
        }
        return count;
    }
}
