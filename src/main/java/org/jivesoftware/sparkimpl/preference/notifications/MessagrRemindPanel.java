/*
 * Preference item with two checkboxes, for the last-login prompt and for going-offline
 * notification, followed by a label and a scrolling alert table. The table is filled once with two
 * fixed rows. The public getters and setters touch only the two checkboxes; the table is never
 * read back. The checkboxes are created in initializeDetailPanel, so the accessors fail with a
 * null reference if they are called before it runs.
 */
package org.jivesoftware.sparkimpl.preference.notifications;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ResourceUtils;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.preference.PreferenceTable;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

public class MessagrRemindPanel extends AbstractPreferenceItem {

    private JLabel setMessage_;

    private PreferenceTable messageAlertTable_;

    /**
     * Only these two controls are exposed through the accessors below.
     */
    private JCheckBox loginInfoCheckBox, offlineNotificationBox;

    public MessagrRemindPanel() {
        super(Res.getString("label.preference.messageremind.message.remind"));
        createLayout();
    }

    @Override
    public void initializeDetailPanel() {
        setOpaque(false);

        loginInfoCheckBox = new JCheckBox();
        ResourceUtils.resButton(loginInfoCheckBox, Res.getString("checkbox.prompt.last.login"));
        loginInfoCheckBox.setOpaque(false);

        offlineNotificationBox = new JCheckBox(Res.getString("Notify.when.user.goes.offline"));
        offlineNotificationBox.setOpaque(false);

        setMessage_ = new JLabel(Res.getString("label.preference.messageremind.set.message"));
        setMessage_.setOpaque(false);

        // Column names come from one resource string split on ';'. For example, "A;B;C" gives
        // three columns, matching the three values each row below supplies.
        messageAlertTable_ = new PreferenceTable(Res.getString("tabble.preference.messageremind.title")
                .split(";"));
        initializeTableRow(messageAlertTable_);

        CustomScrollPane customScrollPane = new CustomScrollPane(messageAlertTable_, true);
        customScrollPane.setPreferredSize(new Dimension(380, 80));
        // VerticalLayout stacks the components in the order they are added: checkboxes, label,
        // then the table.
        getDetailPanel().setLayout(new VerticalLayout());

        getDetailPanel().add(loginInfoCheckBox);
        getDetailPanel().add(offlineNotificationBox);
        getDetailPanel().add(setMessage_);
        getDetailPanel().add(customScrollPane);
    }

    /**
     * Builds two rows, each holding a description, an open button and a note. The parameter
     * shadows the field of the same name. The list can be cleared and reused because toArray hands
     * addRow a new array each time.
     */
    private void initializeTableRow(PreferenceTable messageAlertTable_) {
        java.util.List<Object> rowlist = new ArrayList<Object>();
        rowlist.add(Res.getString("label.preference.messageremind.session.message.alert"));
        rowlist.add(new JButton(Res.getString("button.preference.messageremind.remind.open")));
        rowlist.add(Res.getString("label.preference.messageremind.session.message.emerge"));
        messageAlertTable_.getTableModel().addRow(rowlist.toArray());

        rowlist.clear();
        rowlist.add(Res.getString("label.preference.messageremind.mail.reminder"));
        rowlist.add(new JButton(Res.getString("button.preference.messageremind.remind.open")));
        rowlist.add(Res.getString("label.preference.messageremind.receivede.mail.emerge"));
        messageAlertTable_.getTableModel().addRow(rowlist.toArray());
    }

    /**
     * The two setters only change the checkbox state; they have no other effect.
     */
    public void setLoginInfoPrompt(boolean show){
        loginInfoCheckBox.setSelected(show);
    }

    public boolean isLoginInfoPrompt(){
        return loginInfoCheckBox.isSelected();
    }

    public void setOfflineNotification(boolean notify){
    	offlineNotificationBox.setSelected(notify);
    }

    public boolean isOfflineNotificationOn(){
    	return offlineNotificationBox.isSelected();
    }
}
