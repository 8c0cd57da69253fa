/*
 * Builds and shows a window for choosing contacts to invite to a whiteboard session. The
 * constructor fills an InvitationPanel with the given ids, wires OK and Cancel buttons, then
 * displays the window. OK collects the selected contact cells, turns each id into full form with
 * StringUtils.toFullJID, and passes the list to handleInviteResponse, which is empty here, so a
 * subclass supplies the real action. Cancel runs shutdown, which clears and drops the panel.
 */
package net.java.dalvinix.communicator.impl.gui.main.whiteboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.spark.ui.ContactItemListCell;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.conferences.InvitationPanel;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

public class WhiteboardInvitationDialog extends DefaultBasicWindow {

    private static final Logger logger_ = Logger.getLogger(WhiteboardInvitationDialog.class);

    private InvitationPanel invitationPanel;

    public WhiteboardInvitationDialog(Collection<String> jids) {
        super(WindowHelper.getInstance().isAnimalEffectEnable());
        invitationPanel = new InvitationPanel(false);
        // A null collection leaves the list empty; ids are added in iteration order, and
        // duplicates are added as given.
        if (jids != null) {
            Iterator<String> iter = jids.iterator();
            while (iter.hasNext()) {
                invitationPanel.addContactItemToList(iter.next());
            }
        }
        final String[] options = new String[] { Res.getString("ok"), Res.getString("cancel") };

        final JButton okBtn = new JButton(options[0]);
        final JButton closeBtn = new JButton(options[1]);

        // OK does not close the window itself; closing is left to handleInviteResponse or to
        // Cancel.
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                handleInviteResponse(getSelectionValues());
            }
        });

        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                WhiteboardInvitationDialog.this.shutdown();
            }
        });

        setTitle(Res.getString("title.conference.invite"));
        setSize(520, 465);
        
        addMainPanel(invitationPanel);
        addActions(new JComponent[] { okBtn, closeBtn }, 2, false);

        display(this, true, false);
    }

    /**
     * Does nothing here, so pressing OK has an effect only when a subclass overrides this.
     */
    protected void handleInviteResponse(Collection<String> selectionValues) {
    }

    private Collection<String> getSelectionValues() {
        final Collection<String> jids = new ArrayList<String>();
        final Object[] selectedValues = invitationPanel.getSelectedValues();

        // Selected entries that are not ContactItemListCell are skipped, so the result is empty
        // when nothing matching is selected.
        for (Object o : selectedValues) {
            if (o instanceof ContactItemListCell) {
                final ContactItemListCell cell = (ContactItemListCell) o;

                final String jid = cell.getJid();

                jids.add(StringUtils.toFullJID(jid));

            }
        }

        return jids;
    }

    @Override
    public void shutdown() {
        // The panel reference is set to null here, so getSelectionValues must not run after
        // shutdown.
        super.shutdown();
        invitationPanel.clear();
        invitationPanel = null;
    }
}
