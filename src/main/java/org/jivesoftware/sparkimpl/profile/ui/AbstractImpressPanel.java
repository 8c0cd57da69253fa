/*
 * Switches between impression sub-panels with a CardLayout: an empty view, an evaluation view
 * offering eight randomly picked words, and a viewer showing a contact's saved impressions. The
 * three sub-panels are created first, each with a reference back to this panel, and only then does
 * the subclass's buildLayout place them as cards. loadImpressions gives the same vCard to all
 * three and fills both word lists. clear tears everything down and leaves the panel unusable.
 */
package org.jivesoftware.sparkimpl.profile.ui;

import java.awt.CardLayout;

import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.impress.EmptyImpressPanel;
import org.jivesoftware.sparkimpl.profile.impress.ImpressEvaluaionPanel;
import org.jivesoftware.sparkimpl.profile.impress.ImpressViewerPanel;

public abstract class AbstractImpressPanel extends JPanel {

    private EmptyImpressPanel emptyImpress;

    private ImpressEvaluaionPanel evaluaionPanel;

    private ImpressViewerPanel viewerPanel;

    private CardLayout cardLayout = new CardLayout();
    
    private static final VCardHelper VCARD_HELPER = VCardHelper.getInstance();

    public AbstractImpressPanel(boolean editable, final ContacterType contacterType) {
        emptyImpress = new EmptyImpressPanel(this);
        evaluaionPanel = new ImpressEvaluaionPanel(this);
        viewerPanel = new ImpressViewerPanel(this);
        
        // Runs from the constructor, so overrides can reach the sub-panels through the getters but
        // not the subclass's own field initializers. Cards must be added under the names EVALUAION
        // and VIEWER for the show methods to find them.
        buildLayout();
    }
 
    private void setXstVCard(XstVCard xstVCard){
    	emptyImpress.setXstVCard(xstVCard);
        evaluaionPanel.setXstVCard(xstVCard);
        viewerPanel.setXstVCard(xstVCard);
    }
    /**
     * 构建布局
     */
    protected abstract void buildLayout();

    @Override
    public CardLayout getLayout() {
        return cardLayout;
    }

    /**
     * 显示评价面板
     */
    public void showEvaluaion() {
        cardLayout.show(this, "EVALUAION");
    }

    /**
     * 显示观察面板
     */
    public void showViewer() {
        cardLayout.show(this, "VIEWER");
    }

    /**
     * 获取评级面板
     *
     * @return ImpressEvaluaionPanel 评级面板
     */
    public ImpressEvaluaionPanel getEvaluaionPanel() {
        return evaluaionPanel;
    }

    /**
     * 获取观察面板
     *
     * @return ImpressViewerPanel 观察面板
     */
    public ImpressViewerPanel getViewerPanel() {
        return viewerPanel;
    }

    /**
     *
     * @param vcard XstVCard
     */
    public void loadImpressions(final XstVCard vcard) {
    	this.setXstVCard(vcard);
        // Viewer words come from the impression string stored in the vCard; evaluation words come
        // from a semicolon-separated resource list.
        loadImpressions(VCARD_HELPER.getImpress(vcard));
        getEvaluaionPanel().initWords(getRandomColor(Res.getString("label.impress.evaluation.words").split(";")));
    }

    /**
     * 随机选取评价词语
     *
     * @param words String[] 词语来源
     * @return String[] 用于显示的词语
     */
    private String[] getRandomColor(String[] words) {
        // Picks 8 distinct words. Indices are drawn from 0 to words.length-1, so at least 8 words
        // are needed. With fewer, getRandomIndex never finds a free index and recurses until the
        // stack overflows.
        String[] result = new String[8];

        Integer[] selectedIndex = new Integer[8];
        int randomIndex;

        for (int i = 0; i < result.length; i++) {
            randomIndex = getRandomIndex(words.length, selectedIndex, i);
            result[i] = words[randomIndex];
        }

        return result;
    }

    private int getRandomIndex(int max, Integer[] indexs, int slot) {
        // Uniqueness is by index, so a word listed twice in the source can still appear twice.
        // Example: with max 10 and indexes 3 and 7 taken, a draw of 7 retries, while a draw of 4
        // is stored at slot and returned.
        int index = (int) (Math.random() * max);
        boolean indexSelected = false;

        for (int i = 0; i < indexs.length; i++) {
            if (indexs[i] != null && indexs[i] == index) {
                indexSelected = true;
                break;
            }
        }

        if (indexSelected) {
            return getRandomIndex(max, indexs, slot);
        } else {
            indexs[slot] = index;
            return index;
        }
    }

    /**
     * 设置观察面板
     *
     * @param impression String
     */
    public void loadImpressions(final String impression) {
        // With no impression text the viewer is left as it was, so earlier words stay shown.
        if (ModelUtil.hasLength(impression)) {
            String[] words = impression.split(";");
            getViewerPanel().initWords(words);
        }
    }

    /**
     * 获取空印象界面
     *
     * @return EmptyImpressPanel 空印象界面
     */
    public EmptyImpressPanel getEmptyImpress() {
        return emptyImpress;
    }


    public void clear() {
        // The null checks let clear run twice. Afterwards the getters return null and the show
        // methods throw NullPointerException, so the panel cannot be reused.
        if (emptyImpress != null)
            emptyImpress.clear();

        if (evaluaionPanel != null)
            evaluaionPanel.clear();

        if (viewerPanel != null)
            viewerPanel.clear();

        emptyImpress = null;
        evaluaionPanel = null;
        viewerPanel = null;
        cardLayout = null;
    }
}
