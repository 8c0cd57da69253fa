/*
 * Builds the notepad's modal about box: a title and text from the resource bundle with an OK
 * button that closes it.
 */
package org.jivesoftware.sparkimpl.plugin.notepad;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;

/**
 * The notepad's about box.
 */
public class About extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * @param owner the notepad.
     */
    public About(Frame owner) {
        super(owner, Res.getString("title.notepad.about"), true);
        // The label uses HTML so the bold title and the line breaks render.
        JLabel text = new JLabel("<html><b>" + Res.getString("title.notepad") + "</b><br><br>"
                + Res.getString("message.notepad.about") + "</html>");
        JButton ok = new JButton(Res.getString("ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        JPanel main = new JPanel(new BorderLayout(10, 10));
        main.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
        main.add(text, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        // pack comes before setLocationRelativeTo because centering on the owner needs the
        // dialog's final size.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
    }
}
