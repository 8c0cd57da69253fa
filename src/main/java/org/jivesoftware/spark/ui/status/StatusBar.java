/*
 * Builds the workspace header and keeps the shown presence in step with what is sent to the
 * session. The constructor fills the status list before anything reads it, then shows its first
 * entry on the status button. A click on that button rebuilds a popup from the status list plus
 * the messages CustomMessages.load returns; any choice goes through changeStatus, which sends a
 * copied presence and relabels the button. getInitializePresence picks the login status by its
 * stored index and fetches the user's card in a SwingWorker; updateVCard then fills the nickname,
 * signature and avatar. Until a card arrives vcard is null, so getNickName, getAvatar and
 * editSignature fall back to the JID name, the default icon and an empty field.
 */
package org.jivesoftware.spark.ui.status;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.MessageBoxManager;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.BroadcastHelper;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.buttons.StatusButtons;
import org.jivesoftware.ui.components.popupmenu.CustomMenu;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * The top of the workspace: the user's avatar, nickname, presence and signature, the connection /
 * message / file indicators, and the buttons for downloads, the message box and broadcasts. The
 * presence menu lists the six statuses, each with the user's own status messages for it.
 */
public class StatusBar extends JPanel {

    private static final Logger logger_ = Logger.getLogger(StatusBar.class);

    /**
     * Used both to scale and size the avatar and as a fixed deduction in the width calculation of
     * autoAdjustArraw.
     */
    private static final int AVATAR_SIZE = 48;

    /**
     * The index into this list is the stored login status, so getInitializePresence depends on
     * buildStatusList keeping its order.
     */
    private final List<StatusItem> statusList = new ArrayList<StatusItem>();

    private final JLabel avatarLabel = new JLabel();
    private final JLabel nicknameLabel = new JLabel();
    private final JButton statusButton = new JButton();
    private final JLabel signatureLabel = new JLabel();
    private final JPanel commandPanel = new JPanel();
    private final StatusButtons status = new StatusButtons();
    private final RolloverButton viewDownlButton;
    private final RolloverButton messageBox;
    private final RolloverButton broadcastButton;

    /**
     * Stays null until updateVCard receives a non-null card.
     */
    private XstVCard vcard;
    /**
     * Updated by changeStatus and getInitializePresence.
     */
    private StatusItem currentStatus;

    public StatusBar() {
        setOpaque(false);
        setLayout(new GridBagLayout());

        // Must run before the next line, which reads entry 0; an empty list would throw there.
        buildStatusList();
        currentStatus = statusList.get(0);

        // The default contact icon stands in until the user's card has been read.
        avatarLabel.setIcon(GraphicUtils.scale(ContacterType.DEFAULT.getIcon(), AVATAR_SIZE, AVATAR_SIZE));
        avatarLabel.setPreferredSize(new Dimension(AVATAR_SIZE, AVATAR_SIZE));
        avatarLabel.setCursor(GraphicUtils.HAND_CURSOR);
        avatarLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // One's own avatar opens one's own profile editor.
                SparkManager.getVCardManager().showProfile(SparkManager.getMainWindow(), VCardHelper.getInstance().getSelfContacterType());
            }
        });

        nicknameLabel.setFont(nicknameLabel.getFont().deriveFont(java.awt.Font.BOLD));

        statusButton.setBorderPainted(false);
        statusButton.setContentAreaFilled(false);
        statusButton.setFocusPainted(false);
        statusButton.setMargin(new Insets(0, 2, 0, 2));
        statusButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        statusButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        statusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showStatusPopup();
            }
        });
        // Shows online until getInitializePresence picks the stored login status.
        showStatus(currentStatus.getText(), currentStatus.getIcon());

        signatureLabel.setForeground(java.awt.Color.GRAY);
        signatureLabel.setCursor(GraphicUtils.HAND_CURSOR);
        signatureLabel.setToolTipText(Res.getString("signature"));
        signatureLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                editSignature();
            }
        });
        // Passing null puts the invitation text in place before any card is known.
        showSignature(null);

        viewDownlButton = new RolloverButton(SparkRes.getImageIcon("FOLDER_UPLOAD"));
        viewDownlButton.setToolTipText(Res.getString("balloonTip.dir"));
        viewDownlButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openDownloadDirectory();
            }
        });

        messageBox = new RolloverButton(SparkRes.getImageIcon("MESSAGE_OPEN_ALL_IMAGE"));
        messageBox.setToolTipText(Res.getString("title.messagebox"));
        messageBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MessageBoxManager.getInstance().handleShowMessageBox();
            }
        });

        broadcastButton = new RolloverButton(SparkRes.getImageIcon("MEGAPHONE_16x16"));
        broadcastButton.setToolTipText(Res.getString("balloonTip.broadcast"));
        broadcastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                BroadcastHelper.getInstance().broadcastToRoster();
            }
        });

        commandPanel.setOpaque(false);
        commandPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        commandPanel.add(viewDownlButton);
        commandPanel.add(messageBox);
        commandPanel.add(broadcastButton);

        JPanel namePanel = new JPanel(new BorderLayout(4, 0));
        namePanel.setOpaque(false);
        namePanel.add(nicknameLabel, BorderLayout.WEST);
        namePanel.add(statusButton, BorderLayout.CENTER);

        // Column 0 holds the avatar across all three rows. Column 1 takes the extra width (weightx
        // 1) for the name row, the signature and the commands, and the indicators sit top-right in
        // column 2. The command row has weighty 1, which pushes it to the bottom.
        add(avatarLabel, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(4, 6, 4, 6), 0, 0));
        add(namePanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
        add(status, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(6, 2, 0, 6), 0, 0));
        add(signatureLabel, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 6), 0, 0));
        add(commandPanel, new GridBagConstraints(1, 2, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 6), 0, 0));
    }

    /**
     * The six statuses, in the order the stored login status indexes them: online, away, free to
     * chat, busy, do not disturb, invisible.
     */
    private void buildStatusList() {
        // The shared PresenceManager presences are copied, so later edits to a list entry's
        // presence never touch them.
        addStatus(Res.getString("status.online"), copy(PresenceManager.availablePresence));
        // Away carries priority 6 and free to chat carries priority 1; invisible below uses
        // priority 0.
        addStatus(Res.getString("status.leave"),
                new Presence(Presence.Type.available, Res.getString("status.message.away"), 6, Presence.Mode.away));
        addStatus(Res.getString("status.o.me"),
                new Presence(Presence.Type.available, Res.getString("status.message.freeChat"), 1, Presence.Mode.chat));
        addStatus(Res.getString("status.busy"), copy(PresenceManager.extendedAway));
        addStatus(Res.getString("status.not.harass"), copy(PresenceManager.dndPresence));
        // Invisible: the others see the user as offline while the session goes on.
        addStatus(Res.getString("status.invisible"),
                new Presence(Presence.Type.unavailable, Res.getString("status.invisible"), 0, Presence.Mode.available));
    }

    private void addStatus(String text, Presence presence) {
        // The icon is worked out once from the presence and reused by the button, the popup and
        // its submenus.
        statusList.add(new StatusItem(text, presence, PresenceManager.getIconFromPresence(presence)));
    }

    /**
     * Only type, status, priority and mode carry over into the copy; nothing else on the presence
     * is kept.
     */
    private static Presence copy(Presence presence) {
        return new Presence(presence.getType(), presence.getStatus(), presence.getPriority(), presence.getMode());
    }

    private void showStatus(String text, ImageIcon icon) {
        statusButton.setText(text);
        statusButton.setIcon(icon);
    }

    private void showStatusPopup() {
        JPopupMenu popup = new CustomPopupMenu();
        // Read from disk on every opening, so a change to the messages file appears the next time
        // the menu opens.
        List<CustomStatusItem> custom = CustomMessages.load();
        for (final StatusItem item : statusList) {
            Action action = new AbstractAction(item.getText(), item.getIcon()) {
                public void actionPerformed(ActionEvent e) {
                    changeStatus(item, null);
                }
            };
            List<CustomStatusItem> messages = new ArrayList<CustomStatusItem>();
            for (CustomStatusItem customItem : custom) {
                // Matching is exact string equality with the localized label. A stored type equal
                // to the text of status.leave, for example, lands under away; a type matching no
                // label is never shown.
                if (item.getText().equals(customItem.getType())) {
                    messages.add(customItem);
                }
            }
            // A status with no messages is a plain item. Otherwise it becomes a submenu holding
            // the bare status, then a separator, then one entry per message.
            if (messages.isEmpty()) {
                popup.add(action);
                continue;
            }
            JMenu menu = new CustomMenu(item.getText());
            menu.setIcon(item.getIcon());
            menu.add(action);
            menu.addSeparator();
            for (final CustomStatusItem customItem : messages) {
                menu.add(new AbstractAction(customItem.getStatus(), item.getIcon()) {
                    public void actionPerformed(ActionEvent e) {
                        changeStatus(item, customItem);
                    }
                });
            }
            popup.add(menu);
        }
        // Opens directly under the status button.
        popup.show(statusButton, 0, statusButton.getHeight());
    }

    /**
     * Sends the presence of the status, with the custom message and priority if one is given.
     */
    private void changeStatus(StatusItem item, CustomStatusItem customItem) {
        // Works on a copy, so overriding the status text and priority leaves the list entry
        // intact. For example, away with the message "lunch" at priority 3 sends away mode, status
        // "lunch" and priority 3, and the button shows the away label followed by " - lunch".
        Presence presence = copy(item.getPresence());
        String text = item.getText();
        if (customItem != null) {
            presence.setStatus(customItem.getStatus());
            presence.setPriority(customItem.getPriority());
            text = item.getText() + " - " + customItem.getStatus();
        }
        currentStatus = item;
        SparkManager.getSessionManager().changePresence(presence);
        showStatus(text, item.getIcon());
    }

    private void openDownloadDirectory() {
        // With no download folder configured the button does nothing; a folder that does not exist
        // is created first.
        String dir = SettingsManager.getLocalPreferences().getDownloadDir();
        if (!ModelUtil.hasLength(dir)) {
            return;
        }
        File directory = new File(dir);
        // If the folder cannot be created, a warning is logged and nothing is opened.
        if (!directory.exists() && !directory.mkdirs()) {
            logger_.warn("Unable to create " + directory);
            return;
        }
        SparkManager.getNativeManager().openFile(directory);
    }

    /**
     * The statuses of the presence menu, in login status order.
     *
     * @return the list.
     */
    public List<StatusItem> getStatusList() {
        // The live list, in login status order, so an index from getLoginStatu matches it.
        return statusList;
    }

    /**
     * The presence to send at login: the status stored as the login status (0 to 5; any other
     * value is online). The user's own card is read at the same time, to fill the bar.
     *
     * @return a new presence.
     */
    public Presence getInitializePresence() {
        int index = SettingsManager.getLocalPreferences().getLoginStatu();
        // Out-of-range values fall back to online: a stored 7 or -1 gives index 0, while 3 gives
        // busy.
        if (index < 0 || index >= statusList.size()) {
            index = 0;
        }
        currentStatus = statusList.get(index);
        showStatus(currentStatus.getText(), currentStatus.getIcon());

        // construct fetches the card inside the worker, and finished hands the result to
        // updateVCard, which skips a null card.
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                return SparkManager.getVCardManager().getXstVCard();
            }

            public void finished() {
                updateVCard((XstVCard) get());
            }
        };
        worker.start();

        // A copy is returned, so the caller can change the presence without altering the list
        // entry.
        return copy(currentStatus.getPresence());
    }

    /**
     * Reads the user's own card again and shows its nickname, signature and avatar.
     */
    public void reloadVCard() {
        // Runs the card fetch on the caller's thread, unlike the worker used at login.
        updateVCard(SparkManager.getVCardManager().getXstVCard());
    }

    private void updateVCard(XstVCard card) {
        // A null card leaves the labels and the stored card as they were.
        if (card == null) {
            return;
        }
        vcard = card;
        nicknameLabel.setText(getNickName());
        showSignature(VCardHelper.getInstance().getSignature(card));
        avatarLabel.setIcon(getAvatar(AVATAR_SIZE));
        // The nickname may have changed length, so the name row is fitted again.
        autoAdjustArraw();
    }

    /**
     * Shows the signature; without one, the label invites the user to write one.
     */
    private void showSignature(String signature) {
        boolean has = ModelUtil.hasLength(signature);
        // The tooltip mirrors the text, so a long signature that the label cuts off can still be
        // read in full.
        signatureLabel.setText(has ? signature : Res.getString("signature"));
        signatureLabel.setToolTipText(has ? signature : Res.getString("signature"));
    }

    /**
     * Lets the user write a new signature, which is stored in his card.
     */
    private void editSignature() {
        // The field is prefilled with the current signature, or left empty while no card has
        // arrived.
        final String current = vcard != null ? VCardHelper.getInstance().getSignature(vcard) : null;
        final FocusableTextField field = new FocusableTextField(current);
        JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(SparkManager.getMainWindow(),
                Res.getString("label.signature") + ":", Res.getString("signature"), field, null, okBtn,
                WindowHelper.getInstance().isAnimalEffectEnable(), 1);
        dialog.getRootPane().setDefaultButton(okBtn);
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only edited text is stored, trimmed. If it trims to empty, the label goes back
                // to the invitation text.
                if (field.isTextChanged()) {
                    String signature = field.getText().trim();
                    VCardHelper.getInstance().setSignature(signature);
                    showSignature(signature);
                }
                // The dialog closes whether or not anything changed.
                dialog.shutdown();
            }
        });
    }

    /**
     * The user's nickname: the one of his card, else the name part of his JID.
     *
     * @return the nickname.
     */
    public String getNickName() {
        String nickname = vcard != null ? VCardHelper.getInstance().getNickname(vcard) : null;
        if (ModelUtil.hasLength(nickname)) {
            return nickname;
        }
        String jid = SparkManager.getSessionManager().getJID();
        // For example, a JID user@host yields "user"; with no session JID the result is "".
        return jid != null ? StringUtils.parseName(jid) : "";
    }

    /**
     * The user's avatar at the given size.
     *
     * @param size width and height in pixels.
     * @return the avatar.
     */
    public ImageIcon getAvatar(int size) {
        // Before the card arrives, the default contact icon is scaled to the requested size.
        if (vcard != null) {
            return VCardHelper.getInstance().getAvatar(VCardHelper.getInstance().getSelfContacterType(), vcard, size);
        }
        return GraphicUtils.scale(ContacterType.DEFAULT.getIcon(), size, size);
    }

    /**
     * Fits the name row to the current width, so the presence arrow next to the nickname stays
     * visible however long the nickname is.
     */
    public void autoAdjustArraw() {
        // Room for the name row is the panel width minus the avatar, the indicators and a 40-pixel
        // margin. For example, with width 300 and indicators 60 wide, 300-48-60-40 = 152; a status
        // button 80 wide leaves at most 72 for the nickname, and never less than 20.
        int width = getWidth() - AVATAR_SIZE - status.getPreferredSize().width - 40;
        // Before the panel has been laid out the width is not positive, and the sizes are left
        // alone.
        if (width > 0) {
            // Clearing the preferred size first makes the label report the natural width of its
            // text instead of a width set earlier.
            nicknameLabel.setPreferredSize(null);
            Dimension preferred = nicknameLabel.getPreferredSize();
            int statusWidth = statusButton.getPreferredSize().width;
            int nameWidth = Math.max(20, Math.min(preferred.width, width - statusWidth));
            nicknameLabel.setPreferredSize(new Dimension(nameWidth, preferred.height));
        }
        revalidate();
        repaint();
    }

    /**
     * The panel the plug-ins put their buttons into.
     *
     * @return the command panel.
     */
    public JPanel getCommandPanel() {
        // Starts with the download, message box and broadcast buttons; anything added here appears
        // after them, aligned right.
        return commandPanel;
    }

    /**
     * The connection, message and file indicators.
     *
     * @return the indicators.
     */
    public StatusButtons getStatus() {
        return status;
    }

    public RolloverButton getViewDownlButton() {
        return viewDownlButton;
    }

    public RolloverButton getMessageBox() {
        return messageBox;
    }

    public RolloverButton getBroadcastButton() {
        return broadcastButton;
    }
}
