/*
 * A card-switching detail pane for one message category: it shows either a transcript of the
 * selected conversation under an action bar, or a grey "no message" label. The constructor builds
 * both cards and wires the buttons. The buttons act on whatever item is selected in the owning
 * MessageMainPanel's left list. Callers then drive it through showMessage, setHeader and
 * setMessageContent. clear() releases the child components, so it has to be the last call made on
 * an instance.
 */
package org.jivesoftware.spark.ui.messageBox;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.TranscriptWindow;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.panes.TitleHeader;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.components.separator.LineSeparator;

public class RightPanel extends JPanel {
    /**
     * Only the two cards named by DETAILS and NOMESSAGE are added to this layout, and showMessage
     * switches between them by those names.
     */
    private CardLayout cardLayout = new CardLayout();

    private String NOMESSAGE = "NOMESSAGE";

    private String DETAILS = "DETAILS";

    // 没有消息时显示
    private JLabel nounreadMsgLabel = new JLabel(Res.getString("message.box.no.message"));

    /**
     * All five buttons are built up front, but only those chosen by handleInit are placed in the
     * action bar.
     */
    private RolloverButton reply = new RolloverButton(Res.getString("button.reply"),
            SparkRes.getImageIcon("MESSAGE_REPLY_IMAGE"));
    private RolloverButton open = new RolloverButton(Res.getString("button.open"),
            SparkRes.getImageIcon("MESSAGE_OPEN_ALL_IMAGE"));
    private RolloverButton ignore = new RolloverButton(Res.getString("button.ignore"),
            SparkRes.getImageIcon("MESSAGE_IGNORE_ALL_IMAGE"));
    private RolloverButton agree = new RolloverButton(Res.getString("button.agree"),
            SparkRes.getImageIcon("AGREE_ICON"));
    private RolloverButton deny = new RolloverButton(Res.getString("button.deny"),
            SparkRes.getImageIcon("DELETE_BOOKMARK_ICON"));

    private JPanel detailPanel = new JPanel();
    private JPanel headerPanel = new JPanel();

    // 消息上方的action
    private TitleHeader actionHeader = new TitleHeader(" ", new Color(210, 229, 242), new Color(223, 237, 246));

    // 消息历史显示
    private TranscriptWindow messageArea = new TranscriptWindow();
    private CustomScrollPane messageJsp = new CustomScrollPane(messageArea);

    private JPanel header = new JPanel();

    private LineSeparator lineSeparator = new LineSeparator();

    /**
     * Holds the component currently in the CENTER of header, so setHeader can remove it before
     * adding a replacement.
     */
    private JComponent head;

    /**
     * messageType decides which buttons appear, so it must be one of the strings handleInit tests
     * for, or the action bar stays empty.
     */
    public RightPanel(final MessageMainPanel messageMainPanel, String messageType) {
        this.setLayout(cardLayout);
        this.setBackground(ColorUtil.getSysLighterColor(0.06));

        actionHeader.setColor(ColorUtil.getSystemColor());

        nounreadMsgLabel.setHorizontalAlignment(SwingConstants.CENTER);
        nounreadMsgLabel.setForeground(Color.GRAY);
        this.setForeground(Color.GRAY);

        // 设置消息历史窗口背景色
        messageArea.setBackground(new Color(250, 251, 251));

        detailPanel.setLayout(new BorderLayout());
        detailPanel.setOpaque(false);

        // Inside header's BorderLayout.NORTH the width is stretched, so only the 28-pixel height
        // matters. FlowLayout LEFT with gaps 0 and 2 packs the buttons flush left with 2 pixels
        // above and below.
        actionHeader.setPreferredSize(new Dimension(0, 28));
        actionHeader.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
        // 初始化右侧的消息面板的操作按钮
        handleInit(messageType);

        header.setLayout(new BorderLayout());
        header.setOpaque(false);
        headerPanel.setOpaque(false);
        header.add(actionHeader, BorderLayout.NORTH);
        header.add(lineSeparator, BorderLayout.SOUTH);

        detailPanel.add(header, BorderLayout.NORTH);
        detailPanel.add(messageJsp, BorderLayout.CENTER);

        // CardLayout first shows the first component added, so the details card is visible until
        // showMessage(false) is called.
        this.add(detailPanel, DETAILS);
        this.add(nounreadMsgLabel, NOMESSAGE);

        // Each listener casts the left list's current selection to MessageSource, so a
        // MessageSource must be selected when the button is pressed.
        open.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageSource source = (MessageSource) messageMainPanel.getLeftPanel().getItemList().getSelectedValue();
                source.handleOpenChat();
            }
        });

        reply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageSource source = (MessageSource) messageMainPanel.getLeftPanel().getItemList().getSelectedValue();
                source.handleOpenChat();
            }
        });

        // Removes the selected source's JID from the message manager's unread set. This panel does
        // not refresh itself here.
        ignore.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageSource source = (MessageSource) messageMainPanel.getLeftPanel().getItemList().getSelectedValue();
                SparkManager.getMessageManager().removeFromUnreadMessages(source.getJid());
            }
        });
    }

    /**
     * Example: "RECENT" adds open and then reply, so open sits leftmost. "REQUEST" adds only open,
     * and both "BROADCAST" and "NOTIFY" add only ignore. Any other value, or null, adds nothing,
     * because equals is called on the literal.
     */
    private void handleInit(String messageType) {
        if ("RECENT".equals(messageType)) {
            actionHeader.add(open);
            actionHeader.add(reply);
        } else if ("REQUEST".equals(messageType)) {
            actionHeader.add(open);
        } else if ("BROADCAST".equals(messageType)) {
            actionHeader.add(ignore);
        } else if ("NOTIFY".equals(messageType)) {
            actionHeader.add(ignore);
        }
    }

    /**
     * true shows the transcript card and false shows the centred "no message" label.
     */
    void showMessage(boolean b) {
        if (b) {
            cardLayout.show(this, DETAILS);
        } else {
            cardLayout.show(this, NOMESSAGE);
        }
    }

    /**
     * Replaces rather than stacks: the previous head is removed before comp takes
     * BorderLayout.CENTER, so header holds one such component at a time. Calling it after clear()
     * fails, because header is null by then.
     */
    public void setHeader(JComponent comp) {
        if (head != null) {
            header.remove(head);
        }
        header.add(comp, BorderLayout.CENTER);
        // validate re-lays out header after the child swap, and updateUI reapplies the
        // look-and-feel delegate.
        header.validate();
        header.updateUI();
        head = comp;
    }

    /**
     * The transcript is cleared first, so each call shows exactly the given list in its iteration
     * order. An empty list leaves an empty transcript.
     */
    public void setMessageContent(List<MessageObject> list) {
        messageArea.clear();
        for (MessageObject line : list) {
            messageArea
                    .insertMessage(line.getMessage().getFrom(), line.getMessage(), false);
        }
    }

    /**
     * Empties and nulls the child components. cardLayout is left in place, so showMessage still
     * runs afterwards, but setHeader and setMessageContent would dereference nulled fields.
     */
    public void clear() {
        nounreadMsgLabel = null;

        reply.removeAll();
        reply = null;

        open.removeAll();
        open = null;

        ignore.removeAll();
        ignore = null;

        agree.removeAll();
        agree = null;

        deny.removeAll();
        deny = null;

        actionHeader.removeAll();
        actionHeader = null;

        lineSeparator.removeAll();
        lineSeparator = null;

        header.removeAll();
        header = null;

        messageArea.clear();
        messageArea = null;

        messageJsp.clear();
        messageJsp = null;

        detailPanel.removeAll();
        detailPanel = null;

        headerPanel.removeAll();
        headerPanel = null;

        head = null;
    }
}
