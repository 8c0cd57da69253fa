/*
 * Shows a dialog with a room's name, creator, subject, occupant count, description and category,
 * along with a list of its members. The constructor lays out the widgets once, and each
 * displayRoomInformation call fetches data, fills the widgets and shows the dialog. The String
 * overload resolves a RoomObject through the shared ConferenceServiceHelper and hands it to the
 * chat-and-object overload. That overload reads a RoomSummary, builds ContactItems from the
 * object's affiliates and passes everything to setupRoomInformationUI, which ends by calling
 * display. The window from setParent places both the dialog and any error box, and shutdown
 * releases the widgets.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ContactItem;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.iq.XstAffiliate;
import org.jivesoftware.spark.ui.rooms.model.RoomSummary;
import org.jivesoftware.sparkimpl.search.room.RoomObject;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.components.renderer.JPanelRenderer;
import org.jivesoftware.ui.container.dialog.BasicDialog;

public class RoomBrowser extends BasicDialog {

    private JLabel descriptionLabel = new JLabel();
    private JLabel categoryLabel = new JLabel();
    private JLabel subjectLabel = new JLabel();
    private JLabel occupantsLabel = new JLabel();
    private JLabel roomNameLabel = new JLabel();
    private JLabel creatorLabel = new JLabel();
    private JLabel creator = new JLabel();
    private JLabel categoryValue = new JLabel();
    private JLabel descriptionValue = new JLabel();
    private JLabel subjectValue = new JLabel();
    /**
     * Stays null until setParent is called, and then Swing's null-parent behaviour applies to both
     * the error box and the dialog's placement.
     */
    private Window parent;
    private JLabel occupantsValue = new JLabel();
    private JLabel roomNameValue = new JLabel();
    /**
     * Holds the ContactItems shown in the list; setupRoomInformationUI appends to it and shutdown
     * clears it.
     */
    private DefaultListModel model = new DefaultListModel();
    private JList list = new JList(model);
    private JScrollPane scrollPane;
    private JPanel viewPanel = new JPanel();
    private TitlePanel titlePanel = new TitlePanel(Res.getString("title.view.room.information"), "",
            SparkRes.getImageIcon("BLANK_IMAGE"), true);
    /**
     * One helper instance is shared by every browser and supplies the room object, the summary and
     * the chat.
     */
    private static final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();

    /**
     * Only builds widgets; nothing is fetched from the server until displayRoomInformation is
     * called.
     */
    public RoomBrowser() {
        super(true);

        descriptionLabel.setText(Res.getString("description") + ":");
        subjectLabel.setText(Res.getString("subject") + ":");
        occupantsLabel.setText(Res.getString("occupants") + ":");
        roomNameLabel.setText(Res.getString("room.name") + ":");
        categoryLabel.setText(Res.getString("label.room.category") + ":");
        creatorLabel.setText(Res.getString("label.room.creator") + ":");

        // Two-column grid with one row per field, rows 0 to 5. Labels in column 0 take no extra
        // width (weightx 0), while values in column 1 take all of it (weightx 1.0) and stretch
        // horizontally.
        viewPanel.setLayout(new GridBagLayout());
        viewPanel.add(roomNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(roomNameValue, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(creatorLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(creator, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(subjectLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(subjectValue, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(occupantsLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(occupantsValue, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(descriptionLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(descriptionValue, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(categoryLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        viewPanel.add(categoryValue, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        JPanelRenderer renderer = new JPanelRenderer();
        renderer.setColorDark(true);
        list.setCellRenderer(renderer);
        // A fixed height of 28 pixels means the list does not ask the renderer for each cell's
        // height.
        list.setFixedCellHeight(28);
        // The list, scroll pane, viewport and viewPanel are all non-opaque, so the background
        // behind them shows through.
        list.setOpaque(false);

        scrollPane = new JScrollPane(list);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setBorder(null);
        scrollPane.getViewport().setBorder(null);
        // Horizontal scrolling is turned off, so cells wider than the pane are clipped.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Starts at row 6 below the six field rows and spans both columns. With both weights at
        // 1.0 it takes all leftover space, and its 12-pixel left inset indents it past the 5-pixel
        // inset of the rows above.
        viewPanel.add(scrollPane, new GridBagConstraints(0, 6, 2, 10, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 12, 5, 5), 0, 0));

        viewPanel.setOpaque(false);

        setTitle(Res.getString("title.view.room.information"));
        setIconImage(SparkRes.getImageIcon("BOOKMARK_ICON").getImage());
        MainPane mainPanel = new MainPane(true, this, 0, 25, 0);
        mainPanel.addNorthPanel(titlePanel);
        mainPanel.addMainPanel(viewPanel);
        mainPanel.setTopIcon(SparkRes.getImageIcon("YY_SMALL_IMAGE").getImage());
        mainPanel.setTitle("    " + Res.getString("title.view.room.information"));

        mainPanel.addBottomPanel(mainPanel.createDefaultActionPanel(null, 2, true, true));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        setSize(450, 400);
    }

    /** 
     * Shows the room information dialog for the given chat and room object.
     *  
     * @param chat the group chat of the room.
     * @param object the room object that contains the room info.
     */
    public void displayRoomInformation(MultiUserChat chat, RoomObject object) {
        String roomID = object.getJid();
        try {
            // The summary is fetched by the chat's room address, while the name, owner and members
            // come from the passed object, so both arguments must describe the same room.
            RoomSummary summary = HELPER.getRoomSummary(chat.getRoom(), true, object.getType());
            String subject = summary.getSubject();
            String description = summary.getRoomDesc();
            String roomCategory = summary.getRoomCtg();
            // The count comes from the object, not from the member list built below, so it can
            // exceed the number of list entries when conference addresses are skipped.
            int members = object.getMemberCount();
            String roomName = StringUtils.parseName(roomID);
            // A room with no owner shows an empty creator.
            String roomCreator = object.getOwner() != null ? object.getOwner().getNick() : "";
            // get the list of all members in this room.
            setupRoomInformationUI(roomCreator, roomID, loadRoomMemberList(object), roomName, subject, description,
                    roomCategory, members);
        } catch (XMPPException e) {
            // On failure the error is logged, the reason is shown and the dialog is not shown.
            Log.error(e);
            JOptionPane.showMessageDialog(parent, ConferenceUtils.getReason(e), Res.getString("title.error"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Load all room members from room object into memberlist. 
     * @param object roomObject
     * @return memberlist
     */
    private List<ContactItem> loadRoomMemberList(RoomObject object) {
        // Entries keep the order of object.getMembers(), and each kept affiliate becomes one
        // ContactItem.
        List<ContactItem> memberList = new ArrayList<ContactItem>();
        for (XstAffiliate affiliate : object.getMembers()) {
            String jid = affiliate.getJid();
            String nickname = affiliate.getNick();
            // An affiliate without a nickname is shown by its JID's local part, e.g. "user@server"
            // becomes "user".
            nickname = nickname != null ? nickname : StringUtils.parseName(jid);
            // skip nested group chat rooms.
            if (!jid.contains("@" + "conference.")) {
                ContactItem citem = new ContactItem(nickname, jid, getContacterType());
                SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), jid, true, citem);
                // Every member is marked available; no real presence is looked up here.
                citem.setPresence(PresenceManager.availablePresence);
                citem.setScaleAvatar(1);
                memberList.add(citem);
            }
        }
        return memberList;
    }

    /**
     * All member items use the default contacter type.
     */
    private ContacterType getContacterType() {
        return ContacterType.DEFAULT;
    }

    public void getParticipant(String roomJID) {
    }

    public void displayRoomInformation(String room) {
        // If no room object is found, nothing is displayed.
        RoomObject roomObject = HELPER.loadMucRoomObject(HELPER.getOrCreateMultiChat(room));
        if (roomObject != null) {
            // Passes on the chat held by the room object, not the one returned by
            // getOrCreateMultiChat.
            displayRoomInformation(roomObject.getChat(), roomObject);
        }
    }

    private void setupRoomInformationUI(final String roomCreator, final String roomJID, final List<ContactItem> memberList,
            final String roomName, final String roomSubject, final String roomDescription, final String roomCategory,
            final int members) {

        // Placeholders are set first. The setters below replace them unconditionally, so a null
        // value ends up as an empty label rather than "n/a"; placeholders survive only for setters
        // skipped after an exception.
        creator.setText("n/a");
        categoryValue.setText("n/a");
        descriptionValue.setText(Res.getString("message.no.description.available"));
        subjectValue.setText(Res.getString("message.no.subject.available"));
        occupantsValue.setText("n/a");
        roomNameValue.setText("n/a");

        // The title line is the full room JID followed by the localized suffix.
        titlePanel.setDescription(roomJID + Res.getString("message.room.information.for"));

        try {
            categoryValue.setText(roomCategory);
            descriptionValue.setText(roomDescription);
            subjectValue.setText(roomSubject);
            creator.setText(roomCreator);
            occupantsValue.setText(String.valueOf(members));
            roomNameValue.setText(roomName);

            for (ContactItem item : memberList) {
                model.addElement(item);
            }

            // An empty model swaps the list for an orange notice in the scroll pane's viewport.
            // This happens when no affiliates were returned or when every one was a conference
            // address.
            if (model.isEmpty()) {
                JLabel info = new JLabel(Res.getString("message.room.info.no.privilege"));
                info.setIcon(SparkRes.getImageIcon("INFO_SMALL_16X16"));
                info.setForeground(Color.ORANGE);
                scrollPane.setViewportView(info);
            }

        } catch (Exception e) {
            // Errors while filling are only logged; the dialog is still shown.
            Log.error(e);
        }

        // Shown always on top, not resizable, and placed relative to the window from setParent.
        display(parent, true, false);
    }

    /**
     * Sets the parent window the dialog is displayed relative to.
     */
    public void setParent(Window parent) {
        this.parent = parent;
    }

    @Override
    public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {

        super.display(argParent, argAwayOnTop, argResize);
        setVisible(true);
        setAlwaysOnTop(argAwayOnTop);
        setLocationRelativeTo(argParent);
    }

    @Override
    public void shutdown() {
        // Drops the widget references and empties the model. Later display or shutdown calls on
        // this instance dereference null fields, so shutdown must be its last call.
        super.shutdown();

        descriptionLabel = null;
        categoryLabel = null;
        subjectLabel = null;
        occupantsLabel = null;
        roomNameLabel = null;
        creatorLabel = null;
        creator = null;
        categoryValue = null;
        descriptionValue = null;
        subjectValue = null;
        occupantsValue = null;
        roomNameValue = null;

        model.clear();
        model = null;
        list = null;
        // Detaching the viewport before dropping the scroll pane releases the list or notice label
        // it was showing.
        scrollPane.setViewport(null);
        scrollPane = null;
        titlePanel = null;
    }

}
