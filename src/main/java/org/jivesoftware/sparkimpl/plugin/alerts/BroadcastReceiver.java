/*
 * Shows a broadcast message from an admin in a read-only frame that stays above other windows. The
 * constructor rebuilds the sender's address on the local user's server and looks up a nickname for
 * it. It shows that address in the header and places a non-editable transcript in the main panel.
 * insertMessage then adds each message to the transcript under that nickname. When the sender's
 * domain differs from the local one, a reply button opens a chat with the rebuilt address and
 * closes the frame.
 */
package org.jivesoftware.sparkimpl.plugin.alerts;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.TranscriptWindow;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.vcard.AbstractRoomHeader;
import org.jivesoftware.spark.ui.vcard.DefaultHeader;
import org.jivesoftware.ui.container.frame.BasicFrame;
import org.jivesoftware.ui.container.frame.IWindow;

/**
 * Frame used for displaying global messages sent by admins.
 *
 */
public class BroadcastReceiver extends BasicFrame implements IWindow {
    /**
     * Same instance as input: createInputBox assigns this field and returns it.
     */
    private TranscriptWindow messageBox;
    private AbstractRoomHeader vcardPanel;
    private String nickname;

    private TranscriptWindow input;

    /**
     * Create a Frame used to deliver global messages.
     *
     * @param messageJID - the jid of the user sending the message.
     */
    public BroadcastReceiver(String messageJID) {
        super(1, 30, 0, true, 21, false);

        // Keeps only the sender's local part and pairs it with the local user's server and
        // resource. For example, sender admin@hostA/x and local user me@hostB/spark give
        // admin@hostB/spark.
        String uid = StringUtils.parseName(messageJID);
        final String myJid = SparkManager.getSessionManager().getJID();
        String server = StringUtils.parseServer(myJid);
        String resource = StringUtils.parseResource(myJid);
        final String jid = uid + "@" + server + "/" + resource;

        // This local variable shadows the field; setNickname stores it so insertMessage and the
        // reply button can use it later.
        String nickname = SparkManager.getUserManager().getUserNicknameFromJID(jid);
        setNickname(nickname);


        vcardPanel = new DefaultHeader(null, true);

        final SessionObject object = new SessionObject();
        object.setJid(jid);
        object.setContacterType(getContacterType());
        vcardPanel.updateSession(object);
        addNorthPanel(vcardPanel);

        setTitle(Res.getString("broadcast"));
        setTipIcon(SparkRes.getImageIcon("MEGAPHONE_16x16").getImage());
        input = createInputBox();

        addMainPanel(createScrollPane(input));

        // Compares the local server with the sender's server. The reply button is added only when
        // they differ; otherwise the action area gets no buttons.
        if (!server.equals(StringUtils.parseServer(messageJID))) {
            final JButton reply = new JButton(Res.getString("reply"));
            reply.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // Uses the rebuilt address for the chat and the stored nickname as both
                    // display names.
                    final UserObject user = new UserObject(jid, getNickname(), getNickname(), getContacterType());
                    SparkManager.getChatManager().activateChat(user);

                    // Closes the broadcast frame once the chat is opened.
                    BroadcastReceiver.this.shutdown();
                }
            });

            addActions(new JComponent[]{reply}, 2, true);
        } else {
            addActions(null, 2, true);
        }

        setSize(400, 300);
        setAlwaysOnTop(true);
    }

    private ContacterType getContacterType()
    {
    	return ContacterType.DEFAULT;
    }
    
    private void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Insert our message.
     *
     * @param message the message sent from the admin.
     */
    public void insertMessage(Message message) {
        // Every message is labelled with the nickname resolved in the constructor, not with the
        // sender carried by the message itself.
        input.insertMessage(getNickname(), message, Color.DARK_GRAY, true);
    }

    private String getNickname() {
        return nickname;
    }

    private JScrollPane createScrollPane(JComponent comp) {
        final JScrollPane scrollPane = new JScrollPane(comp);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setBorder(null);
        scrollPane.getViewport().setBorder(null);
        return scrollPane;
    }

    private TranscriptWindow createInputBox() {
        messageBox = new TranscriptWindow();
        messageBox.setBackground(Color.WHITE);
        messageBox.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, ColorUtil.getSysLighterColor()));
        // Made read-only so the received broadcast text cannot be edited in place.
        messageBox.setEditable(false);

        return messageBox;
    }

    public boolean isSingleWindow() {
        return false;
    }

    public void showWindow() {
        // Passing null centers the frame on the screen before it is shown.
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
