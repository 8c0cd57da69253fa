/*
 * Provides the room-profile tab: a read-only room ID and creator, plus topic, category and
 * description fields that are enabled only for the room's owner. handleInitialize fills the fields
 * from the room object and from the helper's cached RoomCell for the session JID. handleCommit
 * compares the fields with that same cell and sends only what differs. A changed topic goes out as
 * the room subject, and a changed category or description goes out together as the room
 * description in the configuration form.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.search.room.RoomObject;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.components.TextFields.VCardTextField;

public class RoomCardDetail extends RoomCardPanel {
    private JLabel jidlbl, creatorlbl, namelbl, levelLabel, sortlbl;

    private JLabel descriptionlbl;

    /**
     * name holds the topic that is committed as the room subject; sort holds the category.
     */
    private VCardTextField  jid, creator, name, sort;

    private JLabel  level;

    private FocusableTextArea description;

    /**
     * Taken from the session once at construction; every read and commit goes through this chat.
     */
    private final MultiUserChat chat;

    private static final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
    private final SessionObject session ;

    public RoomCardDetail(SessionObject session) {
        this.session = session ;
        chat = session.getMultiUserChat(); ;

        jidlbl = new JLabel(Res.getString("label.room.id") + ":");
        creatorlbl = new JLabel(Res.getString("label.room.creator") + ":");
        namelbl = new JLabel(Res.getString("label.room.topic") + ":");
        sortlbl = new JLabel(Res.getString("label.room.category") + ":");
        descriptionlbl = new JLabel(Res.getString("label.room.description") + ":");

        levelLabel = new JLabel(Res.getString("label.level"));

        jid = new VCardTextField();
        creator = new VCardTextField();
        name = new VCardTextField();
        sort = new VCardTextField();

        // Shows a fixed image with no text, and nothing in this class updates it.
        level = new JLabel(null, SparkRes.getImageIcon("ROOM_LEVEL_0_IMAGE"), SwingConstants.LEFT);
        description = new FocusableTextArea();

        // The text-field border makes the area match the fields above it. A width of 0 leaves the
        // width to the grid's horizontal fill, while 56 pixels sets the height.
        description.setBorder((Border) UIManager.get("TextField.border"));
        description.setPreferredSize(new Dimension(0, 56));

        jid.setEditable(false);
        creator.setEditable(false);

        jid.setEnabled(false);
        creator.setEnabled(false);

        // Ownership is checked once here. A later allowEditing call overrides the result for the
        // three editable fields.
        boolean roomOwner = HELPER.isRoomOwner(chat.getRoom());

        name.setEnabled(roomOwner);
        sort.setEnabled(roomOwner);
        description.setEnabled(roomOwner);

        // Two equal-weight columns hold ID and topic on the left and creator and category on the
        // right, each label above its field, while level and description span both columns. Rows 6
        // to 9 hold nothing, and GridBagLayout gives empty rows no height.
        setLayout(new GridBagLayout());
        add(jidlbl, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 15), 0, 0));

        add(creatorlbl, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 20), 0, 0));

        add(jid, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 20, 5, 15), 0, 0));

        add(creator, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 20), 0, 0));

        add(namelbl, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 15), 0, 0));

        add(sortlbl, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 20), 0, 0));

        add(name, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 20, 5, 15), 0, 0));

        add(sort, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 15, 5, 20), 0, 0));

        add(levelLabel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 20, 2, 5), 0, 0));

        add(level, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 20, 5, 5), 0, 0));

        add(descriptionlbl, new GridBagConstraints(0, 10, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 5), 0, 0));

        add(description, new GridBagConstraints(0, 11, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 20, 50, 20), 0, 0));
    }

    @Override
    public ImageIcon getIcon() {
        return SparkRes.getImageIcon("ROOM_PROFILE_IMAGE");
    }

    @Override
    public String getText() {
        return Res.getString("tab.room.profile.info");
    }

    public void setParent(RoomProfileDialog roomProfileDialog) {

    }

    public void setApplyAction(JButton applyBtn) {
    }

    // sets the editable and enabled state of the fields.
    public void allowEditing(boolean b) {
        // Overrides the owner-based state from the constructor for topic, category and description
        // only; ID and creator stay read-only.
        name.setEditable(b);
        sort.setEditable(b);
        description.setEditable(b);

        description.setEnabled(b);
        sort.setEnabled(b);
        name.setEnabled(b);
    }

    public boolean hasRoomSubjectChanged() {
        // The topic field is compared with the cell's room name. Without a cached cell nothing
        // counts as changed, so handleCommit sends no subject.
        RoomCell cell = HELPER.lookupRoomCell(session.getJid());
        if (cell != null) {
            return !cell.getRoomName().equals(getRoomName());
        }
        return false;
    }

    public boolean hasRoomDescChanged() {
        // Any category difference counts. The description is compared only when the cell has one,
        // so new text over a null cached description is not a change by itself.
        RoomCell cell = HELPER.lookupRoomCell(session.getJid());
        if (cell != null) {
            if (!cell.getCategory().equals(getRoomCategory())) {
                return true;
            }
            if (cell.getRoomDescription() != null && !cell.getRoomDescription().equals(getRoomDesc())) {
                return true;
            }
        }
        return false;
    }

    private String getRoomCategory() {
        return sort.getText();
    }

    private String getRoomDesc() {
        return description.getText();
    }

    // description and category are committed together, separated by "::".
    private String getCommitDesc() {

        // Description "Weekly sync" with category "Work" gives "Weekly sync::Work"; an empty
        // description still gives "::Work".
        StringBuilder builder = new StringBuilder();
        builder.append(getRoomDesc());
        builder.append("::");
        builder.append(getRoomCategory());
        return builder.toString();
    }

    public void validateValueRequired(StringBuilder builder) {

        // Check if all required fields have been filled out
        if (!ModelUtil.hasLength(getRoomName())) {
            // Adds the message plus CRLF only when the topic is empty, so a caller can collect
            // messages and check the builder's length.
            builder.append(Res.getString("message.room.roomname.isEmpty"));
            builder.append("\r\n");
        }
    }

    private String getRoomName() {
        return name.getText();
    }

    @Override
    public void handleCommit() {

        // The subject is sent first. If it fails, the method returns, so the description form is
        // not sent either.
        if (hasRoomSubjectChanged()) {
            try {
                chat.changeSubject(getRoomName());
            } catch (XMPPException e) {
                e.printStackTrace();
                return;
            }
        }

        if (hasRoomDescChanged()) {
            try {
                // Fetches the room's current configuration form and turns it into an answer form
                // whose description field carries the combined text.
                Form submitForm = chat.getConfigurationForm().createAnswerForm();
                submitForm.setAnswer("muc#roomconfig_roomdesc", getCommitDesc());
                chat.sendConfigurationForm(submitForm);
            } catch (XMPPException e) {
                Log.error("Unable to send conference room chat configuration form.", e);
                return;
            }

        }

    }

    @Override
    public void handleInitialize() {
        RoomObject roomInfo = HELPER.loadMucRoomObject(chat);
        // The ID field shows only the JID's local part. The creator field shows the owner's full
        // JID and stays empty when there is no owner.
        jid.setText(StringUtils.parseName(roomInfo.getJid()));
        if (roomInfo.getOwner() != null) {
            creator.setText(roomInfo.getOwner().getJid());
        }

        // The fields are filled from the same cached cell the change checks compare against. With
        // no cell they stay empty and no change is ever detected.
        RoomCell cell = HELPER.lookupRoomCell(session.getJid());
        if (cell != null) {
            name.setText(cell.getRoomName());
            String desc = cell.getRoomDescription();
            description.setText(desc);
            sort.setText(cell.getCategory());
        }
    }

    public void clear() {
        // After these references are dropped, allowEditing, handleInitialize and handleCommit
        // would dereference null fields, so they must not be called.
        jidlbl = null;
        creatorlbl = null;
        namelbl = null;
        levelLabel = null;
        sortlbl = null;
        descriptionlbl = null;
        jid = null;
        creator = null;
        name = null;
        sort = null;
        level = null;
    }

}
