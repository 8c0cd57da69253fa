package org.jivesoftware.spark.key;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;

/**
 * A small frame of the program with an OK button; the button's events reach
 * {@link #ok_actionPerformed(ActionEvent)} through {@link AppFrame_ok_actionAdapter}, and OK closes
 * the frame.
 */
public class AppFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private final JButton ok = new JButton(Res.getString("ok"));

    public AppFrame() {
        setTitle(Spark.getAppName());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        ok.addActionListener(new AppFrame_ok_actionAdapter(this));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * OK was pressed: closes the frame.
     *
     * @param e the button's event.
     */
    void ok_actionPerformed(ActionEvent e) {
        dispose();
    }
}
