/*
 * Builds the detail area of a contact-management preference item: a tip label, a three-column
 * contact table beside a remove button, then a second tip label and a one-column conversation
 * table beside another remove button. The constructor passes a localized title to
 * AbstractPreferenceItem, calls createLayout, then wires the buttons. That wiring needs the
 * buttons already built by initializeDetailPanel. The four public accessors expose each button's
 * selected flag rather than any table data.
 */
package org.jivesoftware.sparkimpl.preference.contactManage;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.preference.PreferenceTable;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

public class ContactManagePreferencePanel extends AbstractPreferenceItem {

    /**
     * These fields stay null until initializeDetailPanel runs, and every other method here
     * dereferences them.
     */
    private JLabel preventContactLabelTip_;
    private JLabel preventConversationLabelTip_;
    private JButton removeContactPreventButton_;
    private JButton removeConversationPreventButton_;

    private JXPanel contactSubpanel_;
    private JXPanel conversationSubpanel_;
    private JXPanel topButtonInnerpanel_;
    private JXPanel bottomButtonInnerpanel_;

    private PreferenceTable contactTable_;
    private PreferenceTable conversationTable_;
    private JScrollPane contactScrollPane_;
    private JScrollPane conversationScrollPane_;

    public ContactManagePreferencePanel() {
        super(Res.getString("supertitle.preventcontact"));
        createLayout();
        // handleButtonEvent dereferences both buttons, so it must come after initializeDetailPanel
        // creates them; called earlier it throws NullPointerException.
        handleButtonEvent();
        setOpaque(false);
    }

    public void initializeDetailPanel() {

        preventContactLabelTip_ = new JLabel(Res.getString("label.cannot.recieve.any.message.from.contact"));
        preventConversationLabelTip_ = new JLabel(Res.getString("label.cannot.recieve.any.message.from.conversation"));
        removeContactPreventButton_ = new JButton(Res.getString("button.remove.prevent"));
        removeConversationPreventButton_ = new JButton(Res.getString("button.remove.prevent"));

        contactSubpanel_ = new JXPanel();
        conversationSubpanel_ = new JXPanel();
        topButtonInnerpanel_ = new JXPanel();
        bottomButtonInnerpanel_ = new JXPanel();
        contactSubpanel_.setOpaque(false);
        conversationSubpanel_.setOpaque(false);
        topButtonInnerpanel_.setOpaque(false);
        bottomButtonInnerpanel_.setOpaque(false);

        // Contact rows show account, nickname and gender, while conversation rows have a single
        // source column.
        String[] contactColumnNames_ = { Res.getString("columnNames.account"), Res.getString("columnNames.nickname.name"), Res.getString("columnNames.gender") };
        String[] conversationColumnNames_ = { Res.getString("columnNames.conversation.from") };
        contactTable_ = new PreferenceTable(contactColumnNames_);
        conversationTable_ = new PreferenceTable(conversationColumnNames_);
        contactScrollPane_ = new CustomScrollPane(contactTable_, true);
        conversationScrollPane_ = new CustomScrollPane(conversationTable_, true);
        // Each table asks for a 319-pixel-wide viewport, 114 high for contacts and 116 for
        // conversations. Fills-viewport-height stretches the table over the whole viewport, so the
        // empty area below the rows still belongs to the table.
        contactTable_.setPreferredScrollableViewportSize(new Dimension(319, 114));
        contactTable_.setFillsViewportHeight(true);
        conversationTable_.setPreferredScrollableViewportSize(new Dimension(319, 116));
        conversationTable_.setFillsViewportHeight(true);

        removeContactPreventButton_.setPreferredSize(new Dimension(80, 21));
        removeConversationPreventButton_.setPreferredSize(new Dimension(80, 21));
        topButtonInnerpanel_.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 10, 0, false, false));
        bottomButtonInnerpanel_.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 10, 0, false, false));
        topButtonInnerpanel_.add(removeContactPreventButton_);
        bottomButtonInnerpanel_.add(removeConversationPreventButton_);

        // A 1x2 grid gives the scroll pane and the button column equal widths, so the table takes
        // half the subpanel.
        contactSubpanel_.setLayout(new GridLayout(1, 2));
        contactSubpanel_.add(contactScrollPane_);
        contactSubpanel_.add(topButtonInnerpanel_);

        conversationSubpanel_.setLayout(new GridLayout(1, 2));
        conversationSubpanel_.add(conversationScrollPane_);
        conversationSubpanel_.add(bottomButtonInnerpanel_);

        // The order of the adds sets the top-to-bottom order: contact tip, contact row,
        // conversation tip, conversation row.
        getDetailPanel().setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 5, true, false));
        getDetailPanel().add(preventContactLabelTip_);
        getDetailPanel().add(contactSubpanel_);
        getDetailPanel().add(preventConversationLabelTip_);
        getDetailPanel().add(conversationSubpanel_);
    }

    public void handleButtonEvent() {
        //按钮暂先disable
        removeContactPreventButton_.setEnabled(false);
        removeContactPreventButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        //按钮暂先disable
        removeConversationPreventButton_.setEnabled(false);
        removeConversationPreventButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

    }

    /**
     * Sets the button model's selected flag, which is separate from its enabled state. A plain
     * JButton does not toggle this flag when clicked, so it changes only through this setter.
     */
    public void setRemoveContactPreventButton(boolean removeContactPreventButton) {
        removeContactPreventButton_.setSelected(removeContactPreventButton);

    }

    /**
     * Reports the flag last stored through the setter, which is false by default.
     */
    public boolean isRemoveContactPreventButton() {

        return removeContactPreventButton_.isSelected();
    }

    /**
     * Applies the same selected-flag handling as the contact button, here to the conversation
     * button.
     */
    public void setRemoveConversationPreventButton(boolean removeConversationPreventButton) {
        removeConversationPreventButton_.setSelected(removeConversationPreventButton);

    }

    public boolean isRemoveConversationPreventButton() {

        return removeConversationPreventButton_.isSelected();
    }


}
