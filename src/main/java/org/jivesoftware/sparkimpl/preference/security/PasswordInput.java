/*
 * Builds a small password entry area: a label above a password field, with an OK button beside the
 * field. Pressing Enter in the field and clicking the button both call handlePasswordInput, which
 * does nothing here. A subclass overrides it to act on getPassword. clear drops the field and
 * label references; after that the getters return null and getPassword cannot be used.
 */
package org.jivesoftware.sparkimpl.preference.security;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ResourceUtils;
import org.jivesoftware.ui.components.TextFields.FocusablePasswordField;

public class PasswordInput extends JPanel {

    private FocusablePasswordField passwordField = new FocusablePasswordField();

    private JLabel passwordLabel = new JLabel();

    private JButton enter = new JButton();

    public PasswordInput() {
        setLayout(new GridBagLayout());
        setOpaque( false );

        ResourceUtils.resLabel(getPasswordLabel(), getPasswordField(), Res.getString("tip.history.password.protected"));

        enter.setText(Res.getString("ok"));

        enter.setPreferredSize(new Dimension(65, 22));
        passwordField.setPreferredSize(new Dimension(120, 22));

        passwordField.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                handlePasswordInput();
            }
        });

        enter.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                handlePasswordInput();
            }
        });

        // The label sits in row 0 and spans nine columns. The field is in row 1 over the same nine
        // columns, with weightx 1.0 so it takes any extra width. The button sits in column 9
        // beside the field, and the outer insets are 30 pixels on the left and right.
        add(getPasswordLabel(), new GridBagConstraints(0, 0, 9, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 30, 5, 5), 0, 0));
        add(getPasswordField(), new GridBagConstraints(0, 1, 9, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 30, 5, 5), 0, 0));
        add(enter, new GridBagConstraints(9, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 30), 0, 0));
    }

    public void handlePasswordInput() {
        // Do Nothing.
    }

    /**
     * Builds a new String from the field's char array on each call.
     */
    public String getPassword() {
        return new String(getPasswordField().getPassword());
    }

    public JPasswordField getPasswordField() {
        return passwordField;
    }

    public JLabel getPasswordLabel() {
        return passwordLabel;
    }

    public void clear() {
        passwordField = null;
        passwordLabel = null;
    }
}
