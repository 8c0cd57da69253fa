/*
 * Builds a form of three password fields, each with a caption, laid out as label-and-field rows
 * inside an inner grid panel, which is itself stacked by a vertical flow layout. The constructor
 * does all the building through createUI. Callers then read the typed text back as strings, or
 * reach the fields and labels through the getters. clear drops every component reference, so it
 * has to be the last call: after it, the getters return null and the password reads fail.
 */
package org.jivesoftware.sparkimpl.preference.security;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ResourceUtils;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class SecurityPanel extends JPanel {
    /**
     * New password; it sits in grid row 1, between the original row and the confirmation row.
     */
    private JPasswordField passwordField = new JPasswordField();
    private JPasswordField orgPasswordField = new JPasswordField();
    private JPasswordField confirmationPasswordField = new JPasswordField();

    private JLabel passwordLabel = new JLabel();
    private JLabel orgPasswordLabel = new JLabel();
    private JLabel confirmationPasswordLabel = new JLabel();

    private JPanel generalPanel = new JPanel();


    public SecurityPanel() {
        createUI();
    }

    private void createUI() {
        // The outer panel only stacks the inner grid panel; the inner panel is made non-opaque so
        // the parent's background shows through it.
        this.setLayout(new VerticalFlowLayout());
        getGeneralPanel().setOpaque(false);

        getGeneralPanel().setLayout(new GridBagLayout());
        add(getGeneralPanel());

        // Each caption is a resource string with a colon appended, handed to resLabel together
        // with its label and its field.
        ResourceUtils.resLabel(getPasswordLabel(), getPasswordField(), Res.getString("label.change.password.to") + ":");
        ResourceUtils.resLabel(getOrgPasswordLabel(), getOrgPasswordField(), Res.getString("label.original.password") + ":");
        ResourceUtils.resLabel(getConfirmationPasswordLabel(), getConfirmationPasswordField(), Res.getString("label.confirm.password") + ":");


        // Rows 0 to 2 hold the original, new and confirmation fields in that order, even though
        // the new field is declared first. Labels keep their natural width (weightx 0, no fill).
        // Fields span nine columns, take all extra width (weightx 1.0) and stretch horizontally,
        // with a 20 pixel right margin.
        getGeneralPanel().add(getOrgPasswordLabel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getGeneralPanel().add(getOrgPasswordField(), new GridBagConstraints(1, 0, 9, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 20), 0, 0));
       
        getGeneralPanel().add(getPasswordLabel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getGeneralPanel().add(getPasswordField(), new GridBagConstraints(1, 1, 9, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 20), 0, 0));
        
        getGeneralPanel().add(getConfirmationPasswordLabel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getGeneralPanel().add(getConfirmationPasswordField(), new GridBagConstraints(1, 2, 9, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 20), 0, 0));

    }

    public String getOriginalPassword() {
        // getPassword returns a char array, which is turned into a String, so an empty field gives
        // an empty string, not null.
        return new String(getOrgPasswordField().getPassword());
    }

    public String getPassword() {
        return new String(getPasswordField().getPassword());
    }

    public String getConfirmationPassword() {
        return new String(getConfirmationPasswordField().getPassword());
    }

    public JPasswordField getPasswordField() {
        return passwordField;
    }

    public JPasswordField getOrgPasswordField() {
        return orgPasswordField;
    }

    public JPasswordField getConfirmationPasswordField() {
        return confirmationPasswordField;
    }

    public JLabel getPasswordLabel() {
        return passwordLabel;
    }

    public JLabel getOrgPasswordLabel() {
        return orgPasswordLabel;
    }

    public JLabel getConfirmationPasswordLabel() {
        return confirmationPasswordLabel;
    }

    public JPanel getGeneralPanel() {
        return generalPanel;
    }

    /**
     * Sets every field to null without removing any component from the panel. Afterwards the
     * component getters return null, and getOriginalPassword, getPassword and
     * getConfirmationPassword throw NullPointerException.
     */
    public void clear() {
        passwordField = null;
        orgPasswordField = null;
        confirmationPasswordField = null;
        passwordLabel = null;
        orgPasswordLabel = null;
        confirmationPasswordLabel = null;
        generalPanel = null;
    }
}
