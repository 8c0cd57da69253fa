/*
 * Shows a modal window for a group-chat room request and carries out the local user's answer. The
 * constructor stores the request kind, the room and the message text. invoke then records the
 * incoming packet and the sender jid, picks a content builder by the kind string, and hands that
 * builder's buttons to showWindow. Each builder fills the shared mainPanel and returns buttons
 * whose listeners close the shared dialog, and for requests and invitations they also call an
 * accept or deny helper. Those helpers send the answer over the connection and write a note to
 * local history through persistRoomTranscriptsHistory, which copies fields from the stored packet,
 * so invoke must run before any of them.
 */
package org.jivesoftware.spark.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.rooms.iq.MucInvitationAccept;
import org.jivesoftware.spark.ui.rooms.iq.XstAffiliate;
import org.jivesoftware.spark.ui.vcard.DefaultRoomHeader;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

public class RoomSubscriptionDialog {
    private static final Logger logger_ = Logger.getLogger(RoomSubscriptionDialog.class);

    /**
     * Window created in showWindow; every button listener closes it through this field, so it
     * stays null until invoke has run.
     */
    private DefaultBasicWindow dialog;
    /**
     * Sender of the request, set by invoke; it is the target of the invite, reject and decline
     * messages and the source of the user name shown in history notes.
     */
    private String jid;
    private MultiUserChat chat;
    /**
     * Compared by exact, case-sensitive string in invoke; only SUBSCRIBE, ACCEPT, REJECT and
     * INVITATION select a builder.
     */
    private String subscriptionType;

    /**
     * Content panel shared by every builder; each builder adds its own panel at the BorderLayout
     * center.
     */
    private JPanel mainPanel = new JPanel();
    private final String reason;
    /**
     * Incoming packet whose id, recipient and sender are copied into each history entry written by
     * persistRoomTranscriptsHistory.
     */
    private Packet packet;

    /**
     * 
     * @param subscriptionType SUBSCRIBE | ACCEPT | REJECT | INVITATION
     * @param chat the room the request belongs to
     * @param reason the message sent with the request
     */
    public RoomSubscriptionDialog(String subscriptionType, MultiUserChat chat, String reason) {
        super();
        this.reason = reason;
        logger_.info("Handle Room subscription request ");

        this.subscriptionType = subscriptionType;
        this.chat = chat;
    }

    /**
     * The packet and jid are stored before the builder runs because the builders and the later
     * button handlers read them. Example: kind "REJECT" selects the read-only response view with a
     * single Close button; a kind matching none of the four strings leaves actions null, and that
     * null goes to showWindow.
     */
    public void invoke(Packet packet, String jid) {
        this.packet = packet;
        this.jid = jid;
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setOpaque(false);
        JComponent[] actions = null;

        // SUBSCRIBE means another user asks to join the room, so the view offers accept and deny
        // choices.
        if ("SUBSCRIBE".equals(subscriptionType)) {

            actions = loadSubscriptionRequest();

            XstAffiliate member = new XstAffiliate();
            member.setJid(jid);
            member.setNick(StringUtils.parseName(jid));

        } else if ("ACCEPT".equals(subscriptionType) || "REJECT".equals(subscriptionType)) {
            actions = loadSubscriptionResponse();
        } else if ("INVITATION".equals(subscriptionType)) {
            actions = loadInvitationRequest();
        }
        showWindow(actions);
    }

    /**
     * The window is built fresh on each call with a fixed 350x220 size and is displayed over the
     * main window.
     */
    private void showWindow(JComponent[] actions) {

        dialog = new DefaultBasicWindow(WindowHelper.getInstance().isAnimalEffectEnable());

        dialog.setSize(350, 220);
        dialog.setTitle(Res.getString("tip.subscription.groupchat.request"));
        dialog.setIconImage(SparkRes.getImageIcon("MAIN_IMAGE").getImage());

        dialog.addMainPanel(mainPanel);
        dialog.addDialogActions(actions, 2, false);
        dialog.display(SparkManager.getMainWindow(), true, false);
    }

    /**
     * Loads the subscription request dialog.
     * 
     * @return the action buttons of the request dialog.
     */
    @SuppressWarnings("deprecation")
    private JComponent[] loadSubscriptionRequest() {

        JPanel roomRequestPanel = new JPanel();
        final JRadioButton accept = new JRadioButton(Res.getString("button.accept"));
        final JRadioButton deny = new JRadioButton(Res.getString("button.deny"));
        ButtonGroup group = new ButtonGroup();

        JButton ok = new JButton(Res.getString("ok"));
        JButton cancel = new JButton(Res.getString("cancel"));

        // The header shows the requester, built from the jid field that invoke sets before calling
        // this builder.
        DefaultRoomHeader subjectPanel = new DefaultRoomHeader(null, true);
        SessionObject object = new SessionObject();
        object.setJid(jid);
        object.setContacterType(getContacterType());
        subjectPanel.updateSession(object);

        JLabel subscripMsgLbel = new JLabel(Res.getString("label.validation.message"));
        final JTextArea subscripMsg = new JTextArea();

        // An alpha of 0 makes the text area transparent, and disabling it keeps the message
        // read-only while still showing it.
        subscripMsg.setBackground(new Color(255, 255, 255, 0));
        subscripMsg.setEnabled(false);
        subscripMsg.setLineWrap(true);

        SparkManager.getSoundManager().playClip("SYSTEM");

        StringBuilder builder = new StringBuilder();

        // When reason has no length according to ModelUtil.hasLength, the resource
        // message.room.subscription is shown instead; otherwise the requester's text is shown as
        // is.
        if (!ModelUtil.hasLength(reason)) {
            builder.append(Res.getString("message.room.subscription"));
        } else {
            builder.append(reason);
        }
        subscripMsg.setText(builder.toString());

        // Both radios share one ButtonGroup and accept starts selected, so OK normally finds
        // exactly one of them selected.
        accept.setSelected(true);
        accept.setOpaque(false);
        deny.setOpaque(false);
        group.add(accept);
        group.add(deny);

        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                dialog.shutdown();
            }
        });

        // OK runs the chosen answer and then closes the request window.
        ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                if (accept.isSelected()) {
                    acceptRequest();
                } else if (deny.isSelected()) {
                    denyRequest();
                }
                dialog.shutdown();
            }
        });

        roomRequestPanel.setLayout(new GridBagLayout());
        roomRequestPanel.setOpaque(false);
        // Rows 0 and 1 hold the header, row 2 the label, row 3 the message, and rows 4 and 5 the
        // radios; every cell spans 7 columns, fills its space and keeps 25-pixel side insets.
        roomRequestPanel.add(subjectPanel,
                new GridBagConstraints(0, 0, 7, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(12, 25, 0, 25), 0, 0));

        roomRequestPanel.add(subscripMsgLbel,
                new GridBagConstraints(0, 2, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 0, 25), 0, 0));
        roomRequestPanel.add(subscripMsg,
                new GridBagConstraints(0, 3, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 0, 25), 0, 0));

        roomRequestPanel.add(accept,
                new GridBagConstraints(0, 4, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(5, 25, 0, 25), 0, 0));
        roomRequestPanel.add(deny,
                new GridBagConstraints(0, 5, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 0, 25), 0, 0));

        mainPanel.add(roomRequestPanel, BorderLayout.CENTER);

        // The dialog shows these buttons in this order, OK before Cancel.
        return new JComponent[] { ok, cancel };
    }

    /**
     * Always DEFAULT, whatever the request holds.
     */
    private ContacterType getContacterType() {
        return ContacterType.DEFAULT;
    }

    /**
     * Loads the subscription response dialog.
     * 
     * @return the action buttons of the response dialog.
     */
    private JComponent[] loadSubscriptionResponse() {
        JPanel roomResponsePanel = new JPanel();

        DefaultRoomHeader subjectPanel = new DefaultRoomHeader(null, true);
        // The header shows the room itself, built from the room address, the local user's nickname
        // from the status bar and the room subject.
        String nick = SparkManager.getWorkspace().getStatusBar().getNickName();
        UserObject user = new UserObject(chat.getRoom(), nick, chat.getSubject(), ContacterType.DEFAULT_ROOM);
        subjectPanel.updateSession(SparkManager.getChatManager().getSessionObject(null, user));

        JLabel subscripMsgLbel = new JLabel(Res.getString("label.validation.message"));
        final JTextArea subscripMsg = new JTextArea();

        subscripMsg.setBackground(new Color(255, 255, 255, 0));
        subscripMsg.setEnabled(false);
        subscripMsg.setLineWrap(true);

        SparkManager.getSoundManager().playClip("SYSTEM");

        roomResponsePanel.setLayout(new GridBagLayout());
        roomResponsePanel.setOpaque(false);
        roomResponsePanel.add(subjectPanel,
                new GridBagConstraints(0, 0, 7, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(12, 25, 0, 25), 0, 0));

        roomResponsePanel.add(subscripMsgLbel,
                new GridBagConstraints(0, 2, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 0, 25), 0, 0));
        roomResponsePanel.add(subscripMsg,
                new GridBagConstraints(0, 3, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 0, 25), 0, 0));

        mainPanel.add(roomResponsePanel, BorderLayout.CENTER);

        JButton close = new JButton(Res.getString("close"));

        // The response text is shown as received, with no default text, unlike the request view.
        subscripMsg.setText(reason);
        close.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                dialog.shutdown();
            }
        });

        return new JComponent[] { close };
    }

    /**
     * When a user is denied, this method is called.
     */
    private void denyRequest() {
        // Asks for a reason in a child input dialog owned by the request window; the reject is
        // only sent from that dialog's OK handler.
        logger_.info("Reject room request " + chat.getRoom());
        final FocusableTextField tf = new FocusableTextField();
        JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog inputDialog = new DefaultBasicDialog(dialog,
                Res.getString("message.room.deny.reason.input"), Res.getString("title.room.deny.reason"), tf, null,
                okBtn, WindowHelper.getInstance().isAnimalEffectEnable(), 1);
        inputDialog.getRootPane().setDefaultButton(okBtn);
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {

                // If the field text was not changed, nothing is sent and no history note is
                // written; the input dialog simply closes.
                if (tf.isTextChanged()) {
                    String reason = tf.getText();

                    // Sends a REJECT answer for the room to the requester, carrying the typed
                    // reason.
                    SendInfo.sendRoomSubscriptionRequest(chat.getRoom(), jid, reason, "REJECT");
                    StringBuilder builder = new StringBuilder();
                    builder.append(Res.getString("message.invitation.reject"));
                    builder.append(Res.getString("label.user"));
                    // Only the user part of the jid goes into the note, for example
                    // "alice@host/res" gives "alice".
                    builder.append(StringUtils.parseName(jid));
                    builder.append(Res.getString("message.room.subcsribe"));
                    persistRoomTranscriptsHistory(builder.toString());

                }
                inputDialog.shutdown();

            }
        });
        // The request window closes right away, and the answer continues in the input dialog.
        dialog.shutdown();
    }

    /**
     * When a user accepts a request, this method is called.
     */
    private void acceptRequest() {
        // Accepts by inviting the requester to the room with a message that carries a
        // MucInvitationAccept extension, then closes the window and records the acceptance in
        // history.
        logger_.info("Accept room request " + chat.getRoom());
        Message inviteMessage = new Message();
        inviteMessage.setTo(jid);
        MucInvitationAccept mucAccept = new MucInvitationAccept();
        // The extension is attached to the message that chat.invite sends, so the accept marker
        // travels with the invitation.
        inviteMessage.addExtension(mucAccept);

        chat.invite(inviteMessage, jid, Res.getString("message.subscription.accept"));
        dialog.shutdown();
        StringBuilder builder = new StringBuilder();
        builder.append(Res.getString("message.invitation.accept"));
        builder.append(Res.getString("label.user"));
        builder.append(StringUtils.parseName(jid));
        builder.append(Res.getString("message.room.subcsribe"));
        persistRoomTranscriptsHistory(builder.toString());
    }

    /**
     * @param body the text stored in the room transcript
     */
    public void persistRoomTranscriptsHistory(String body) {
        // The history entry reuses the original packet's id, recipient and sender, so it relates
        // to that request. It is stamped with the current time through DelayInformation and stored
        // with REQUEST type. This method needs a non-null packet, which only invoke sets.
        ContacterType type = ContacterType.REQUEST;
        Message message = new Message();
        message.setPacketID(packet.getPacketID());
        message.setTo(packet.getTo());
        message.setFrom(packet.getFrom());
        DelayInformation inf = new DelayInformation(new Date());
        message.addExtension(inf);
        message.setBody(body);
        SparkManager.getMessageManager().addMessage(message, true, type, null, false, true);
    }

    /**
     * Loads the room destroy notice dialog.
     * 
     * @return the action buttons of the notice dialog.
     */
    private JComponent[] loadRoomDestoryRequest() {
        // Builds the same header, label and message layout as the response view, but with the
        // room-destroy label, a fixed resource message and only a Close button.
        JPanel roomResponsePanel = new JPanel();

        DefaultRoomHeader subjectPanel = new DefaultRoomHeader(null, true);

        String nick = SparkManager.getWorkspace().getStatusBar().getNickName();
        UserObject user = new UserObject(chat.getRoom(), nick, chat.getSubject(), ContacterType.DEFAULT_ROOM);
        subjectPanel.updateSession(SparkManager.getChatManager().getSessionObject(null, user));

        JLabel subscripMsgLbel = new JLabel(Res.getString("label.destory.room"));
        final JTextArea subscripMsg = new JTextArea();

        subscripMsg.setBackground(new Color(255, 255, 255, 0));
        subscripMsg.setEnabled(false);
        subscripMsg.setLineWrap(true);

        SparkManager.getSoundManager().playClip("SYSTEM");

        roomResponsePanel.setLayout(new GridBagLayout());
        roomResponsePanel.setOpaque(false);

        roomResponsePanel.add(subjectPanel,
                new GridBagConstraints(0, 0, 7, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(12, 25, 0, 25), 0, 0));

        roomResponsePanel.add(subscripMsgLbel,
                new GridBagConstraints(0, 2, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 0, 25), 0, 0));
        roomResponsePanel.add(subscripMsg,
                new GridBagConstraints(0, 3, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 0, 25), 0, 0));

        mainPanel.add(roomResponsePanel, BorderLayout.CENTER);

        JButton close = new JButton(Res.getString("close"));

        subscripMsg.setText(Res.getString("message.invite.room.request"));
        close.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                dialog.shutdown();
            }
        });

        return new JComponent[] { close };
    }

    /**
     * Builds the view for an invitation to join the room, with the room in the header and Accept
     * and Decline buttons.
     */
    private JComponent[] loadInvitationRequest() {
        JPanel roomResponsePanel = new JPanel();

        String nick = SparkManager.getWorkspace().getStatusBar().getNickName();
        UserObject user = new UserObject(chat.getRoom(), nick, chat.getSubject(), ContacterType.DEFAULT_ROOM);
        DefaultRoomHeader subjectPanel = new DefaultRoomHeader(null, true);
        subjectPanel.updateSession(SparkManager.getChatManager().getSessionObject(null, user));

        JLabel subscripMsgLbel = new JLabel(Res.getString("label.invitation.room"));
        final JTextArea subscripMsg = new JTextArea();

        subscripMsg.setBackground(new Color(255, 255, 255, 0));
        subscripMsg.setEnabled(false);
        subscripMsg.setLineWrap(true);

        SparkManager.getSoundManager().playClip("SYSTEM");

        roomResponsePanel.setLayout(new GridBagLayout());
        roomResponsePanel.setOpaque(false);

        roomResponsePanel.add(subjectPanel,
                new GridBagConstraints(0, 0, 7, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(12, 25, 0, 25), 0, 0));

        roomResponsePanel.add(subscripMsgLbel,
                new GridBagConstraints(0, 2, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 0, 25), 0, 0));
        roomResponsePanel.add(subscripMsg,
                new GridBagConstraints(0, 3, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 0, 25), 0, 0));

        mainPanel.add(roomResponsePanel, BorderLayout.CENTER);

        subscripMsg.setText(Res.getString("message.invite.room.request"));

        JButton decline = new JButton(Res.getString("decline"));
        decline.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                // The window closes before the decline is sent; the accept handler below keeps the
                // same order.
                dialog.shutdown();
                rejectInvitation();
            }
        });

        JButton accept = new JButton(Res.getString("accept"));
        accept.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                dialog.shutdown();
                acceptInvitation();
            }
        });
        // Accept is placed before Decline in the dialog's action row.
        return new JComponent[] { accept, decline };
    }

    private void acceptInvitation() {
        String nickName = SparkManager.getWorkspace().getStatusBar().getNickName();
        ConferenceServiceHelper.getInstance().joinRoom(chat, nickName);

        StringBuilder builder = new StringBuilder();
        builder.append(Res.getString("message.invitation.accept"));
        builder.append(StringUtils.parseName(chat.getRoom()));
        builder.append("(");
        builder.append(chat.getSubject());
        builder.append(")");
        builder.append(Res.getString("message.invitation.request"));

        persistRoomTranscriptsHistory(builder.toString());
    }

    private void rejectInvitation() {

        // Sends a MUC decline for the room to jid, the inviter, over the current connection, with
        // a resource string as the reason.
        MultiUserChat.decline(SparkManager.getConnection(), chat.getRoom(), jid,
                Res.getString("message.subscription.deny"));
        // The history note is built the same way as in acceptInvitation, but starts with the
        // reject resource instead of the accept one.
        StringBuilder builder = new StringBuilder();
        builder.append(Res.getString("message.invitation.reject"));
        builder.append(StringUtils.parseName(chat.getRoom()));
        builder.append("(");
        builder.append(chat.getSubject());
        builder.append(")");
        builder.append(Res.getString("message.invitation.request"));
        persistRoomTranscriptsHistory(builder.toString());

    }
}
