/*
 * Shows a user's profile in a dialog where nothing can be edited, built on AbstractVCardProfile.
 * The three create methods build the home, business and personal panels with editing off.
 * buildDetailFieldsLayout puts the personal and business panels in a scroll pane and adds avatar
 * and impression cards, and a three-entry list switches between these cards. When a card arrives
 * through updateVCard, the panels are filled, impressions loaded and the title set. updateInfo may
 * then show a birthday balloon and add good/bad rating labels, whose clicks pass validJudge before
 * a broadcast goes out; the update button reloads the card from the server.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.user;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.profile.AbstractVCardProfile;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardListCellRenderer;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.RoundedBalloonStyle;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * 一款用于展示VCard的组件
 */
public class DefaultVCardProfileViewer extends AbstractVCardProfile implements IVCardUpdateListener {

    private static final Logger logger_ = Logger.getLogger(DefaultVCardProfileViewer.class);
    private static final VCardHelper HELPER = VCardHelper.getInstance();
    /**
     * Set only by createScrollPane; until then it is null and the scroll runnable does nothing.
     */
    private CustomScrollPane scrollPane;

    /**
     * 构造一个默认的家庭信息
     */
    @Override
    protected AbstractHomePanel createHomePanelUI() {
        return new DefaultHomePanel(isEditable(), getContacterType());
    }

    /**
     * 构造一个默认的工作信息
     */
    @Override
    protected AbstractBusinessPanel createBusinessPanelUI() {
        // The business panel is built with the panel returned by getHomePanel(), so that panel
        // should already exist when this runs.
        return new DefaultBusinessPanel(isEditable(), getContacterType(), getHomePanel());
    }

    /**
     * 构造一个默认的个人信息
     */
    @Override
    protected AbstractPersonalPanel createPersonalPanelUI() {
        // The personal panel takes both the business and home panels, so it is created after them.
        return new DefaultPersonalPanel(isEditable(), getContacterType(), getBusinessPanel(), getHomePanel());
    }

    public DefaultVCardProfileViewer(Window parent, final VCardManager vCardManager, final String jid, ContacterType contacterType) {
        super(parent, vCardManager, jid, contacterType);
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Drops the runnable reference when the dialog shuts down.
        scrollToBottomRunnable = null;
    }

    /**
     * Moves the vertical scroll bar to its minimum, which shows the top of the detail panel; it
     * checks both the pane and the bar for null.
     */
    private Runnable scrollToBottomRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrollPane != null) {
                JScrollBar bar = scrollPane.getVerticalScrollBar();
                if (bar != null) {
                    bar.setValue(bar.getMinimum());
                }
            }
        }
    };

    private void updateInfo(final XstVCard vcard, final Window dlg, boolean editProfile){
        // Birthday and rating extras appear only in view mode; the one caller passes false.
        if(editProfile)
            return;

        if(HELPER.getBirthday(vcard) != null && HELPER.getBirthday(vcard).length() > 1){
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so one is added to compare with the 1-based month in
            // the birthday.
            int month = cal.get(Calendar.MONTH) + 1;
            int date = cal.get(Calendar.DATE);
            String message = null;
            String birth = HELPER.getBirthday(vcard);
            // The profile dialog saves "day#month#year" (DateSelector.getDate), with unit
            // suffixes on the numbers; it is read here as "year/month/day".
            String[] dmy = birth.split("#");
            if(dmy.length == 3){
                // Each part keeps only its digits, so "15#6#1990" becomes "1990/6/15"; any text
                // without exactly three parts is left unchanged and must match the pattern below.
                birth = dmy[2].replaceAll("\\D", "") + "/" + dmy[1].replaceAll("\\D", "") + "/" + dmy[0].replaceAll("\\D", "");
            }
            if(birth.matches("\\d+/\\d+/\\d+")){
                // The birthday is "year/month/day", each part a number.
                String[] cdate = birth.split("/");
                // The age is just the difference in years; with "1990/6/15" in 2024 it is 34.
                int old = year - Integer.parseInt(cdate[0]);
                // The tip shows only for a birthday still to come this month, or today.
                if(month == Integer.parseInt(cdate[1]) && Integer.parseInt(cdate[2]) >= date){
                    // Today is June 10 and the birthday is June 15: 15 - 10 gives a five-day
                    // countdown; on June 15 the else branch runs with a difference of 0.
                    if(Integer.parseInt(cdate[2]) > date)
                        message = "<html>" + old + "岁生日还有" + (Integer.parseInt(cdate[2]) - date) + "天<br>" + "<u>祝他/她生日快乐</u></html>";
                    else
                        message = "<html>" + old + "岁生日" + (Integer.parseInt(cdate[2]) - date) + "天<br>" + "<u>祝他/她生日快乐</u></html>";
                    // The balloon is attached to the avatar, set visible at once, and has no close
                    // button, because the last constructor argument is false.
                    RoundedBalloonStyle style = new RoundedBalloonStyle(10, 10, Color.WHITE, new Color(230, 230, 230));
                    BalloonTip balloonTip = new BalloonTip(getUserAvatar(), message, style,
                            BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 30, 10, false);
                    balloonTip.setIcon(SparkRes.getImageIcon("BIRTHDAY_IMAGE"));
                    balloonTip.setVisible(true);
                }
            }
        }
        // The good and bad rating labels are added only when opinion scoring is on in the
        // configuration.
        if(ConfigrationMgr.getOpinionScoreEnable()){
            JLabel good = new JLabel(SparkRes.getImageIcon("JUDGE_GOOD"));
            JLabel bad = new JLabel(SparkRes.getImageIcon("JUDGE_BAD"));
            good.setToolTipText(Res.getString("tooltip.judge.good"));
            bad.setToolTipText(Res.getString("tooltip.judge.bad"));
            good.setCursor(GraphicUtils.HAND_CURSOR);
            bad.setCursor(GraphicUtils.HAND_CURSOR);
            good.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    if(validJudge(vcard, dlg)){
                        // The rating is broadcast with the viewed card's full JID, and the
                        // confirmation dialog has no owner window.
                        SendInfo.sendBroadcastInfo("<judge>good</judge>", vcard.getJabberId());
                        JOptionPane.showMessageDialog(null, Res.getString("message.judge.good"),
                                Res.getString("title.judge.good"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
            bad.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    if(validJudge(vcard, dlg)){
                        SendInfo.sendBroadcastInfo("<judge>bad</judge>", vcard.getJabberId());
                        JOptionPane.showMessageDialog(null, Res.getString("message.judge.bad"),
                                Res.getString("title.judge.bad"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
            JPanel p = new JPanel();
            p.setOpaque(false);
            p.add(good);
            p.add(bad);
            // Both labels go into one transparent panel handed to the personal panel.
            getPersonalPanel().addJudge(p);
        }

        // Queued on the event thread, so the scroll runs after events already waiting there.
        SwingUtilities.invokeLater(scrollToBottomRunnable);
    }

    /**
     * Returns true only for a non-null card with a JID whose user is not the signed-in user and
     * who is online; each refusal shows a modal error dialog over dlg.
     */
    public boolean validJudge(XstVCard vcard, Window dlg){
        if(vcard == null || vcard.getJabberId() == null)
            return false;
        // parseName compares only the user part of both JIDs, so another resource or domain with
        // the same name still counts as the signed-in user.
        if(StringUtils.parseName(vcard.getJabberId()).equals(StringUtils.parseName(SparkManager.getSessionManager().getJID()))){
            new DefaultBasicDialog(dlg, 7,
                    Res.getString("message.judge.error"), Res.getString("title.judge.error"), true, WindowHelper.getInstance().isAnimalEffectEnable());
            return false;
        }else if(!PresenceManager.isOnline(vcard.getJabberId())){
            new DefaultBasicDialog(dlg, 7,
                    Res.getString("message.judge.error2"), Res.getString("title.judge.error2"), true, WindowHelper.getInstance().isAnimalEffectEnable());
            return false;
        }
        return true;
    }

    @Override
    public void updateVCard(XstVCard vcard) {
        // Fills the panels from the card without edit mode, and then loads the impressions.
        getVCardManager().loadVCard(this, vcard, false);
        getImpressPanel().loadImpressions(vcard);
        updateInfo(vcard, this, false);
        // The title uses the nickname when it has text; otherwise it uses the user part of the
        // JID, followed by the localized suffix.
        setTitle(new StringBuilder(String.valueOf(ModelUtil.hasLength(vcard.getNickName()) ? vcard.getNickName() : StringUtils.parseName(vcard.getJabberId()))).
                append(Res.getString("title.view.profile.for")).toString());
    }

    @Override
    public boolean isSingleWindow() {
        return false;
    }

    /**
     * Returns the actions for this dialog.
     *
     * @return the Actions for this dialog.
     */
    @Override
    protected JComponent[] getDialogAction() {
        // Only update and close buttons are offered, with no save button.
        return new JComponent[] { createUpdateButton(), createCloseButton() };
    }

    @Override
    protected void displayActions() {
        // The two custom buttons go into the action area with the OK/cancel option type.
        super.addActions(getDialogAction(), JOptionPane.OK_CANCEL_OPTION, false);
    }


    /**
     * Builds the fields layout and adds it to the view.
     */
    @Override
    protected void buildDetailFieldsLayout() {
        final JPanel detailPanel = new JPanel();
        detailPanel.setLayout(new VerticalFlowLayout());
        detailPanel.setOpaque(false);
        detailPanel.add(getPersonalPanel());
        detailPanel.add(getBusinessPanel());
        // The card names "personal", "avatar" and "impress" must match the names the selection
        // list shows.
        getCardPane().add(createScrollPane(detailPanel), "personal");
        getCardPane().add(getAvatarPanel(), "avatar");
        getCardPane().add(getImpressPanel(), "impress");
    }

    protected CustomScrollPane createScrollPane(final JPanel detailPanel){
        // The pane is kept in the field so the scroll runnable can reach it later.
        scrollPane = new CustomScrollPane(detailPanel, true);
        return scrollPane;
    }

    /**
     * Builds the JList on the left of the panel, used for selecting which
     * profile section (personal, avatar, impressions) to view, and adds it
     * together with the user avatar to the head panel.
     */
    @Override
    protected void buildSelectionList() {
        final DefaultListModel listModel = new DefaultListModel();
        final JList list = new JList(listModel);
        list.setOpaque(false);
        list.setFixedCellHeight(25);
        list.setCellRenderer(new VCardListCellRenderer());
        // The listener is added before the entries and the first selection, so setSelectedIndex(0)
        // below already shows the personal card.
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    final int index = list.getSelectedIndex();
                    // Indexes 0–2 follow the order of the three addElement calls below; adding or
                    // reordering entries needs a matching case.
                    switch (index) {
                        case 0:
                            getCardLayout().show(getCardPane(), "personal");
                            break;
                        case 1:
                            getCardLayout().show(getCardPane(), "avatar");
                            break;
                        case 2:
                            getCardLayout().show(getCardPane(), "impress");
                            break;
                        // Any other index, including -1 when the selection is cleared, only prints
                        // a stack trace and leaves the current card shown.
                        default:
                            new Exception("Invalid # of bit per pixel").printStackTrace();
                            break;
                    }
                }
            }
        });
        listModel.addElement(new JLabel(getPersonalText(), SparkRes.getImageIcon("INFO_DETAIL_IMAGE"), JLabel.CENTER));
        listModel.addElement(new JLabel(getAvatarText(), SparkRes.getImageIcon("YY_THEME_IMAGE"), JLabel.CENTER));
        listModel.addElement(new JLabel(Res.getString("tip.impress.contact"), SparkRes.getImageIcon("IMPRESS_IMAGE"), JLabel.CENTER));

        list.setSelectedIndex(0);
        getHeadPanel().setOpaque(false);
        getHeadPanel().add(getUserAvatar(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        // The avatar sits in row 0 with no stretching, and the list starts at row 2 across six
        // rows with full weight, so it takes up the space left over.
        getHeadPanel().add(list, new GridBagConstraints(0, 2, 1, 6, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
    }

    @Override
    protected void handleUpdateEvent() {
        // Fetches the card for this JID again over the current connection, with this viewer as the
        // listener argument.
        getVCardManager().loadVCard(SparkManager.getConnection(), getJid(), false, this);
    }

    /**
     * not allow save
     * @param xstVCard
     */
    @Override
    public void saveProfile(VCard xstVCard) {
    }

    @Override
    public boolean isEditable() {
        // Because this returns false, the panel factories above build panels with editing off.
        return false;
    }
}
