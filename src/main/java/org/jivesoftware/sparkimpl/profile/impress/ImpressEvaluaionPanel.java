/*
 * Lets the local user write a short impression word about a peer and send it. Typing updates a
 * remaining-characters counter. Enter or the commit button runs commitInput, which checks the
 * peer, broadcasts the word and records the JID as posted. commitWord then adds the word to this
 * panel's cloud, switches the owning panel to its viewer and stores the current date as the last
 * evaluation time. setXstVCard must be called first, because commitInput sends nothing while no
 * card is set; clicking a word in the cloud copies it into the input.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.ui.AbstractImpressPanel;
import org.jivesoftware.ui.components.buttons.ColorButton;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.font.FontSingleton;

public class ImpressEvaluaionPanel extends JPanel {

    /**
     * Given to LimitedDocument as 30 at construction; key releases later overwrite it with the
     * remaining count, which checkWordsExccedMax compares against.
     */
    private int maxWords = 30;
    private JButton commit = new ColorButton(new Color(41, 170, 234));
    private JTextField impressInput = new JTextField();
    private JLabel toDescription = new JLabel();
    private JLabel impressTip = new JLabel();
    private JLabel wordsLeftTip = new JLabel();
    private JLabel pickWordsTip = new JLabel();
    private JLabel jump = new JLabel();
    private JPanel northPanel = new JPanel();
    private JPanel centerPanel = new JPanel();

    private final AbstractImpressPanel mainPanel;
    private final VCardHelper VCARD_HELPER = VCardHelper.getInstance();
    private XstVCard xstVCard;

    public ImpressEvaluaionPanel(final AbstractImpressPanel impressPanel) {
        mainPanel = impressPanel;
        this.setBackground(Color.WHITE);
        this.setLayout(new BorderLayout());
        // With no layout manager, every word added here needs its own size and location, which
        // initWord supplies.
        centerPanel.setLayout(null);
        centerPanel.setOpaque(false);
        northPanel.setLayout(new GridBagLayout());
        northPanel.setOpaque(false);

        commit.setPreferredSize(new Dimension(59, 21));
        commit.setForeground(Color.white);
        commit.setText(Res.getString("label.commit"));
        commit.setCursor(GraphicUtils.HAND_CURSOR);

        // The document receives the value at this moment, so later changes to maxWords do not
        // reach it.
        LimitedDocument ld = new LimitedDocument(maxWords);
        impressInput.setDocument(ld);

        toDescription.setText(Res.getString("label.to.description.user"));

        impressTip.setForeground(Color.lightGray);
        impressTip.setDisplayedMnemonic('0');
        impressTip.setIcon(SparkRes.getImageIcon("IM_INFO_IMAGE"));
        impressTip.setText(Res.getString("label.tip.impression"));

        wordsLeftTip.setFont(FontSingleton.FONT_DIALOG_20_ITALIC);
        wordsLeftTip.setForeground(SystemColor.activeCaptionBorder);
        // Starting counter value, matching the 15 that calculateWordsLeft uses for an empty field.
        wordsLeftTip.setText(String.valueOf(15));

        pickWordsTip.setText(Res.getString("label.impression.words.reference"));

        jump.setForeground(new Color(13, 77, 121));
        jump.setText(Res.getString("label.impression.words.view"));

        // Six-column grid: row 0 holds the prompt, row 1 the input, row 2 the tip, counter and
        // commit button, and row 3 the word-list hint with the view link at its right end.
        northPanel.add(toDescription, new GridBagConstraints(0, 0, 6, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 3, 0), 0, 0));
        northPanel.add(jump, new GridBagConstraints(4, 3, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 10), 0, 0));
        northPanel.add(impressInput, new GridBagConstraints(0, 1, 6, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
        northPanel.add(impressTip, new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
        northPanel.add(wordsLeftTip, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        northPanel.add(commit, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 3, 10), 0, 0));
        northPanel.add(pickWordsTip, new GridBagConstraints(0, 3, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));

        add(northPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);

        jump.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        jump.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                jump.setForeground(new Color(0, 114, 193));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                jump.setForeground(new Color(13, 77, 121));
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                impressPanel.showViewer();
            }
        });

        impressInput.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                // Recounted on release, by which time the typed character is already in the field.
                maxWords = calculateWordsLeft();
                wordsLeftTip.setText(String.valueOf(maxWords));
            }

            public void keyPressed(KeyEvent e) {
            }
        });

        impressInput.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Enter commits but leaves the text in place; only the button clears the field
                // afterwards.
                commitInput();
            }
        });

        commit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                commitInput();
                impressInput.setText(null);
            }
        });
    }

    public void setIcon(Icon icon) {
        impressTip.setIcon(icon);
    }

    /**
     * Keeps the card for commitInput and commitWord, and names the peer in the prompt, using the
     * user part of the JID when the nickname is empty.
     */
    public void setXstVCard(XstVCard xstVCard) {
        this.xstVCard = xstVCard;
        String nickname = xstVCard.getNickName();
        nickname = ModelUtil.hasLength(nickname) ? nickname : StringUtils.parseName(xstVCard.getJabberId());
        toDescription.setText(Res.getString("label.to.description.user") + nickname + Res.getString("label.to.description.user2"));
    }

    /**
     * Whitespace-only input is ignored. For a peer other than oneself, the word is wrapped in an
     * impression element and broadcast to the peer's JID, a confirmation dialog opens, the input
     * is disabled, the JID joins the posted list, an evaluation request is sent, and commitWord
     * updates both views. Otherwise isValidPeer has already shown its error or no card is set, and
     * nothing is sent.
     */
    protected void commitInput() {
        final String word = impressInput.getText().trim();
        if ("".equals(word)) {
            return;
        }
        if (isValidPeer(xstVCard)) {
            // The posted list comes from the VCard manager and is shared with it; the JID is added
            // only after the broadcast.
            List<String> postedJid = SparkManager.getVCardManager().getPostedImpression();
            if(!hasBeenPosted()){
                StringBuilder sb = new StringBuilder();
                sb.append("<impression>").append(word).append("</impression>");
                SendInfo.sendBroadcastInfo(sb.toString(), xstVCard.getJabberId());
                new DefaultBasicDialog(SparkManager.getMainWindow(), 6, Res.getString("message.impression.ok"), Res.getString("title.impression.ok"), true, WindowHelper.getInstance().isAnimalEffectEnable());
                impressInput.setEnabled(false);
                postedJid.add(xstVCard.getJabberId());
                SendInfo.sendEvaluationRequest(xstVCard.getJabberId(), word);
                commitWord(word);
            }else{
                new DefaultBasicDialog(SparkManager.getMainWindow(), 1, Res.getString("message.impression.repeated"), Res.getString("title.impression.repeated"), true, WindowHelper.getInstance().isAnimalEffectEnable());
            }
        }
    }

    /**
     * Adds the word to this panel's cloud and blocks further editing, then shows the word in the
     * viewer with the current date and hides the viewer's evaluate link. The saved date, keyed by
     * the user part of the JID, is what the viewer's checkEvaluationEnable reads to decide when
     * the link comes back.
     */
    protected void commitWord(final String text) {
        initWord(text);
        impressInput.setEditable(false);
        new changebleTip();
        mainPanel.showViewer();
        mainPanel.getViewerPanel().displayWord(text, new Date());
        mainPanel.getViewerPanel().enableEvaluation(false);
        String id = StringUtils.parseName(xstVCard.getJabberId());
        VCARD_HELPER.saveImpressEvaluationLog(id, new Date());
    }

    /**
     * Counts against a fixed 15 characters and clamps at zero: "hello" gives 10, 15 characters
     * give 0, and 20 characters give -5, which becomes 0.
     */
    protected int calculateWordsLeft() {
        int num = 15 - impressInput.getText().length();
        if (num < 1) {
            num = 0;
        }
        return num;
    }

    /**
     * True only when the text is longer than maxWords; a text of equal length passes.
     */
    protected boolean checkWordsExccedMax(String text) {
        int length = text.length();
        if (length > maxWords) {
            return true;
        }
        return false;
    }

    /**
     * Clears the cloud and lays out the given words; an empty array leaves the cloud empty.
     */
    public void initWords(final String[] words) {
        centerPanel.removeAll();
        for (final String word : words) {
            initWord(word);
        }
    }

    /**
     * Clicking a word copies it into the input. Its size comes from RandomSizeUtil and its
     * position from RandomLocationUtil; if placement throws, the stack trace is printed and the
     * word is still added at its default location.
     */
    private void initWord(final String text) {
        ImpressWord word = new ImpressWord(text);
        word.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                impressInput.setText(text);
            }
        });
        word.setSize(RandomSizeUtil.getRandomSize(text, word, centerPanel));
        try {
            word.setLocation(RandomLocationUtil.getRandomLocation(word, centerPanel));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        centerPanel.add(word);
        // Revalidating and refreshing the panel makes the new word appear at once.
        centerPanel.validate();
        centerPanel.updateUI();
    }

    public boolean hasBeenPosted() {
        return false;
    }

    /**
     * Compares bare addresses, so resources are ignored. A null card or JID returns false with no
     * dialog, while the user's own address returns false after an error dialog.
     */
    public boolean isValidPeer(XstVCard vcard) {
        boolean result = false;
        if (vcard != null && vcard.getJabberId() != null) {
            String peer = StringUtils.parseBareAddress(vcard.getJabberId());
            String jid = StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID());
            if (!peer.equals(jid)) {
                result = true;
            } else {
                new DefaultBasicDialog(SparkManager.getMainWindow(), 1, Res.getString("message.impress.error"), Res.getString("title.impress.error"), true, WindowHelper.getInstance().isAnimalEffectEnable());
            }
        }
        return result;
    }
    
    /**
     * Drops the component references only; any later call that touches them, including the key and
     * button handlers still attached, throws NullPointerException.
     */
    public void clear(){
        commit = null;
        impressInput = null;
        toDescription = null;
        impressTip = null;
        wordsLeftTip = null;
        pickWordsTip = null;
        jump = null;
        northPanel = null;
        centerPanel =  null;
    }
}
