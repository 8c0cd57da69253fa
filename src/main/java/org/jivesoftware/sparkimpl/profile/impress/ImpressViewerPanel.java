/*
 * Shows the impression words a user has received as a randomly placed cloud, with up to three
 * recent description lines below it and a link that switches the owning panel to its evaluation
 * view. displayWord runs after the local user posts a word: it adds the word to the cloud, puts a
 * line for it at the top and stores it through VCardHelper. setXstVCard shows or hides the
 * evaluate link from the stored last evaluation date, so a peer can be evaluated again only after
 * a full day.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.ui.AbstractImpressPanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.calendar.DateUtils;

public class ImpressViewerPanel extends JPanel {

    private JPanel northPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private JPanel southPanel = new JPanel();
    private AbstractImpressPanel mainPanel;
    private JLabel alreadyImrpressionWord = new JLabel();
    private JLabel evaluateImrpressionWord = new JLabel();
    /**
     * Counts every line created so far; DescriptionLine uses it to alternate row backgrounds.
     */
    private int index;
    /**
     * Newest line at position 0; the array holds at most three, and the oldest is dropped.
     */
    private DescriptionLine[] lineList = new DescriptionLine[3];
    private final VCardHelper VCARD_HELPER = VCardHelper.getInstance();
    private XstVCard xstVCard;

    public ImpressViewerPanel(final AbstractImpressPanel impressPanel) {
        mainPanel = impressPanel;
        this.setBackground(Color.WHITE);
        this.setLayout(new BorderLayout());
        northPanel.setLayout(new GridBagLayout());
        northPanel.setOpaque(false);
        centerPanel.setLayout(null);
        centerPanel.setOpaque(false);

        // Fixed 70-pixel height for the description lines; BorderLayout supplies the width.
        southPanel.setPreferredSize(new Dimension(0, 70));
        southPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 2, true, false));
        southPanel.setOpaque(false);

        alreadyImrpressionWord.setText(Res.getString("label.tip.impression2"));

        evaluateImrpressionWord.setForeground(new Color(13, 77, 121));
        evaluateImrpressionWord.setText(Res.getString("label.want.description.user"));
        // Hidden until setXstVCard checks the last evaluation date.
        enableEvaluation(false);
        // Both labels share cell (0,0); their anchors put the text at the left and the link at the
        // right of the same row.
        northPanel.add(alreadyImrpressionWord, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 3, 0), 0, 0));
        northPanel.add(evaluateImrpressionWord, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 3, 10), 0, 0));

        add(northPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);

        evaluateImrpressionWord.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        evaluateImrpressionWord.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                evaluateImrpressionWord.setForeground(new Color(0, 114, 193));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                evaluateImrpressionWord.setForeground(new Color(13, 77, 121));
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                impressPanel.showEvaluaion();
            }
        });
    }

    public void displayWord(String text, Date date) {
        initWord(text);
        mainPanel.showViewer();
        // The describer is the local user, so the nickname comes from the status bar.
        String nickName = SparkManager.getWorkspace().getStatusBar().getNickName();
        createDescriptionLine(nickName, date, text);
        rebuildWordLinesLayout();
        VCardHelper.getInstance().setImpress(text);
    }

    private void rebuildWordLinesLayout() {
        southPanel.removeAll();
        for (DescriptionLine line : lineList) {
            if (line != null) {
                southPanel.add(line);
            }
        }
        southPanel.validate();
        southPanel.updateUI();
    }

    /**
     * An empty formatted date becomes the "just now" text, otherwise the date gets the "before"
     * suffix, and the "described" suffix follows in both cases. Shifting the array drops the third
     * line: after lines A, B and C, adding D leaves D, C and B.
     */
    private void createDescriptionLine(String nick, Date date, String word) {
        String time = DateUtils.toStringDate(date);
        if (!ModelUtil.hasLength(time)) {
            time = Res.getString("label.described.now");
        } else {
            time = time + Res.getString("label.described.before");
        }
        DescriptionLine line = new DescriptionLine(index++);
        line.setNick(nick);
        line.setTime(time + Res.getString("label.described.he"));
        line.setWord(word);
        lineList[2] = lineList[1];
        lineList[1] = lineList[0];
        lineList[0] = line;
    }

    /**
     * Clears only the cloud; the description lines stay.
     */
    public void initWords(final String[] words) {
        centerPanel.removeAll();
        for (final String word : words) {
            initWord(word);
            mainPanel.showViewer();
        }
    }

    /**
     * The size is derived from the word's text; if ViewRandomLocationUtil throws, the stack trace
     * is printed and the word is still added at its default location.
     */
    private void initWord(final String text) {
        ViewerWord viewerWord = new ViewerWord(text);
        viewerWord.setSize(RandomSizeUtil.getWordViewSize(text, viewerWord));
        try {
            viewerWord.setLocation(ViewRandomLocationUtil.getRandomLocation(viewerWord, centerPanel));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        centerPanel.add(viewerWord);
        centerPanel.validate();
        centerPanel.updateUI();

    }

    /**
     * For the user's own card, the link keeps whatever visibility it already had.
     */
    public void setXstVCard(XstVCard xstVCard) {
        this.xstVCard = xstVCard;
        if (!StringUtils.isMe(xstVCard.getJabberId())) {
            checkEvaluationEnable();
        }
    }

    public void ViewerWord(final String text, final Date date) {
        initWord(text);
        mainPanel.showViewer();
    }

    /**
     * The link shows when no date is stored or when at least one whole day has passed. Whole days
     * come from integer division by 86,400,000 ms: 30 hours gives 1 and shows the link, while 23
     * hours gives 0 and hides it.
     */
    private void checkEvaluationEnable() {
        String id = org.jivesoftware.smack.util.StringUtils.parseName(xstVCard.getJabberId());
        Date lastEvaluationTime = VCARD_HELPER.getImpressEvaluationTime(id);
        if (lastEvaluationTime != null) {
            long diff = new Date().getTime() - lastEvaluationTime.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            if (days >= 1) {
                enableEvaluation(true);
                return;
            }
            enableEvaluation(false);
            return;
        }
        enableEvaluation(true);
    }

    public void enableEvaluation(boolean enable) {
        evaluateImrpressionWord.setVisible(enable);
    }
    
    /**
     * Drops the references only; later calls such as displayWord or enableEvaluation throw
     * NullPointerException.
     */
    public void clear(){
        northPanel = null;
        centerPanel = null;
        southPanel = null;
        alreadyImrpressionWord = null;
        evaluateImrpressionWord = null;
        lineList=null;
    }
}
