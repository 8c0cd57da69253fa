/*
 * Lays out seven personal-profile slots (birthday, birth, constellation, blood, hobby, pager,
 * introduction) in the inherited comp and label arrays and reads and writes them by fixed index.
 * The constructor builds the widgets, fills the choice lists through initSelection and then
 * applies localized labels and visibility keys through ResLabels. Slot numbers must therefore
 * match across the constructor, the accessor pairs and isValueValid. Slots 1 to 3 are free text
 * fields or combo boxes depending on a configuration flag, and initDefaultValue and isValueValid
 * branch on which kind was built.
 */
package org.jivesoftware.sparkimpl.profile.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.common.CommonProfile;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.profile.IVCardProfileUI;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardInfoPanel;
import org.jivesoftware.ui.components.comboBox.FocusableComboBox;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public abstract class AbstractHomePanel extends VCardInfoPanel {
    /**
     * Supplies the fallback birth, constellation and blood values that initDefaultValue writes
     * into empty slots.
     */
    private final VCardHelper HELPER = VCardHelper.getInstance();

    private static final Logger logger_ = Logger.getLogger(AbstractHomePanel.class);

    /**
     * Provides the window for the error dialogs in isValueValid, so it must be set through
     * setParent before that method can reject input.
     */
    private IVCardProfileUI parent;
    //用户属于朋友或是陌生人
    private ContacterType profileType;
    //用户页面是否可编辑
    private final boolean editable;

    /**
     * Slot layout: 0 birthday, 1 birth, 2 constellation, 3 blood, 4 hobby, 5 pager, 6
     * introduction; each label pairs with the component at the same index.
     */
    public AbstractHomePanel(boolean editable, final ContacterType contacterType) {
        this.editable = editable;

        logger_.info("HomePanel initialized.");
        profileType = contacterType;
        comp = new JComponent[7];
        label = new JLabel[7];

        int i = 0;
        int len = comp.length;
        JComponent slotComp;
        JLabel slotLabel;
        for (; i < len; i++) {
            slotLabel = new JLabel();
            label[i] = slotLabel;

            // Only the three slots with fixed value lists get a combo box, and only when the
            // configuration flag is false; with the flag true they become text fields that
            // isValueValid checks against the lists.
            if (i == 1 || i == 2 || i == 3) {
                // 如果允许进行弹出规定之外资料
                if (ConfigrationMgr.getPromptProfileSelection())
                    slotComp = createTextField();
                else {
                    slotComp = createComboBox();
                    // A read-only combo box keeps its value but hides its drop-down arrow.
                    if (!editable)
                        ((FocusableComboBox) slotComp).enableArrow(false);
                }
            } else {
                slotComp = createTextField();
            }
            comp[i] = slotComp;
            // These two lines run on every pass, so each iteration builds a fresh text area;
            // comp[6] ends up holding the one from the last pass, replacing the text field stored
            // there when i is 6.
            slotComp = createTextArea();
            comp[6] = slotComp;
        }

        // Read-only mode removes the introduction area's border and gives it white with alpha 0,
        // so the panel behind shows through.
        if (!editable) {
            if (comp[6] instanceof JTextArea) {
                ((JTextArea) comp[6]).setBorder(null);
                ((JTextArea) comp[6]).setBackground(new Color(0xff, 0xff, 0xff, 0x00));
            }
        }

        Dimension dim = null;
        if (comp[6] instanceof JTextArea) {
            // The area is 50 high when editable and 30 when read-only; setting the minimum as well
            // keeps layouts that honour minimum sizes from shrinking it further.
            dim = new java.awt.Dimension(80, editable ? 50 : 30);
            comp[6].setPreferredSize(dim);
            comp[6].setMinimumSize(dim);
        }

        // Both steps rely on comp already holding all seven widgets built above.
        initSelection();
        ResLabels();
    }

    /**
     *根据用户的实际选项来读取多语言
     *
     */
    private void ResLabels() {
        // Each call pairs one slot's label and component with its localized text and a visibility
        // key. Slot 5 shows the pager label under the key blog.visible, and the last two calls
        // differ from the rest only by passing true as the fifth argument.
        this.setLabelText(label[0], comp[0], getBirthDayLabel(), "birthday.visible", false, false);
        this.setLabelText(label[1], comp[1], getBirthLabel(), "birth.visible", false, false);
        this.setLabelText(label[2], comp[2], getConstellationLabel(), "constellation.visible", false, false);
        this.setLabelText(label[3], comp[3], getBloodLabel(), "blood.visible", false, false);
        this.setLabelText(label[4], comp[4], getHobbyLabel(), "hobby.visible", false, false);

        this.setLabelText(label[5], comp[5], getPagerLabel(), "blog.visible", true, false);
        this.setLabelText(label[6], comp[6], getIntroduceLabel(), "introduce.visible", true, false);
    }

    /**
     * 获取介绍的多语言标志
     *
     * @return String 介绍的多语言
     */
    protected String getIntroduceLabel() {
        // Each label getter appends a colon to its resource string; subclasses can override them
        // to change the text that ResLabels applies.
        return Res.getString("label.intraduce") + ":";
    }

    /**
     * 获取博客的多语言标志
     *
     * @return String 博客的多语言
     */
    protected String getPagerLabel() {
        return Res.getString("label.pager") + ":";
    }

    /**
     * 获取爱好的多语言标志
     *
     * @return String 爱好的多语言
     */
    protected String getHobbyLabel() {
        return Res.getString("label.hobby") + ":";
    }

    /**
     * 获取血型的多语言标志
     *
     * @return String 血型的多语言
     */
    protected String getBloodLabel() {
        return Res.getString("label.blood") + ":";
    }

    /**
     * 获取星座的多语言标志
     *
     * @return String 星座的多语言
     */
    protected String getConstellationLabel() {
        return Res.getString("label.constellation") + ":";
    }

    /**
     * 获取出生日期的多语言标志
     *
     * @return String 出生日期的多语言
     */
    protected String getBirthLabel() {
        return Res.getString("label.birth") + ":";
    }

    /**
     * 获取生日的多语言标志
     *
     * @return String 生日的多语言
     */
    public String getBirthDayLabel() {
        return Res.getString("label.birthd.year.day") + ":";
    }

    /**
     * Appends the fixed value lists to slots 1 to 3 only when those slots were built as combo
     * boxes; in text-field mode each loop runs but adds nothing.
     */
    public void initSelection() {
        final String[] births = CommonProfile.getBirths();
        for (int i = 0; i < births.length; i++) {
            Component comp = getComp(1);
            if (comp != null && comp instanceof FocusableComboBox) {
                ((FocusableComboBox) comp).addItem(births[i]);
            }
        }

        final String[] consts = CommonProfile.getConsts();
        for (int i = 0; i < consts.length; i++) {
            Component comp = getComp(2);
            if (comp != null && comp instanceof FocusableComboBox) {
                ((FocusableComboBox) comp).addItem(consts[i]);
            }

        }

        final String[] bloods = CommonProfile.getBloods();
        for (int i = 0; i < bloods.length; i++) {
            Component comp = getComp(3);
            if (comp != null && comp instanceof FocusableComboBox) {
                ((FocusableComboBox) comp).addItem(bloods[i]);
            }
        }
    }

    /**
     * Fills only empty slots: slot 0 gets the placeholder ----/-- and slots 1 to 3 get the
     * helper's defaults, whether each slot is a text field or a combo box. Slots that already have
     * values keep them.
     */
    public void initDefaultValue() {
        String birthday = "----/--";

        if (comp[0] instanceof JTextField && !ModelUtil.hasLength(((JTextField) comp[0]).getText())) {
            ((JTextField) comp[0]).setText(birthday);
        }
        if (comp[1] instanceof JTextField && !ModelUtil.hasLength(((JTextField) comp[1]).getText())) {
            ((JTextField) comp[1]).setText(HELPER.getDefaultBirth());
        }
        if (comp[2] instanceof JTextField && !ModelUtil.hasLength(((JTextField) comp[2]).getText())) {
            ((JTextField) comp[2]).setText(HELPER.getDefaultConst());
        }
        if (comp[3] instanceof JTextField && !ModelUtil.hasLength(((JTextField) comp[3]).getText())) {
            ((JTextField) comp[3]).setText(HELPER.getDefaultBlood());
        }


        // For combo boxes, the emptiness check casts the selected item to String, and the default
        // is then selected rather than added to the list.
        if (comp[0] instanceof FocusableComboBox && !ModelUtil.hasLength((String) ((FocusableComboBox) comp[0]).getSelectedItem())) {
            ((FocusableComboBox) comp[0]).setSelectedItem(birthday);
        }
        if (comp[1] instanceof FocusableComboBox && !ModelUtil.hasLength((String) ((FocusableComboBox) comp[1]).getSelectedItem())) {
            ((FocusableComboBox) comp[1]).setSelectedItem(HELPER.getDefaultBirth());
        }
        if (comp[2] instanceof FocusableComboBox && !ModelUtil.hasLength((String) ((FocusableComboBox) comp[2]).getSelectedItem())) {
            ((FocusableComboBox) comp[2]).setSelectedItem(HELPER.getDefaultConst());
        }
        if (comp[3] instanceof FocusableComboBox && !ModelUtil.hasLength((String) ((FocusableComboBox) comp[3]).getSelectedItem())) {
            ((FocusableComboBox) comp[3]).setSelectedItem(HELPER.getDefaultBlood());
        }
    }

    /**
     * 设置应用按钮给用户设置资料使用
     *
     * @param applyBtn 应用按钮
     */
    public void setApplyAction(JButton applyBtn) {

    }

    public void setParent(IVCardProfileUI parent) {
        this.parent = parent;
    }

    /**
     * Rebuilds the panel for the given JID by delegating to the inherited BuildPanel.
     */
    public void validatePane(String jid) {
        BuildPanel(jid);
    }

    /**
     * 设置用户的出生日期
     *
     * @param birth String 出生日期值
     */
    public void setBirth(String birth) {
        // Birth uses slot 1, not slot 0; slot 0 holds the value shown under the birthday label and
        // has no accessor pair here.
        setCompText(comp[1], birth);
    }

    /**
     * 获取用户的出生日期
     *
     * @return String 用户的出生日期
     */
    public String getBirth() {
        return getCompText(comp[1]);
    }

    /**
     * 设置用户的星座
     *
     * @param constellation String 星座值
     */
    public void setConstellation(String constellation) {
        setCompText(comp[2], constellation);
    }

    /**
     * 获取用户的星座
     *
     * @return String 获取用户的星座
     */
    public String getConstellation() {
        return getCompText(comp[2]);
    }

    /**
     * 设置用户的血型
     *
     * @param blood String 血型
     */
    public void setBlood(String blood) {
        setCompText(comp[3], blood);
    }

    /**
     * 获取用户的血型
     *
     * @return String 血型
     */
    public String getBlood() {
        return getCompText(comp[3]);
    }

    /**
     * 设置用户的爱好
     *
     * @param hobby String 爱好
     */
    public void setHobby(String hobby) {
        setCompText(comp[4], hobby);
    }

    /**
     * 获取用户的爱好
     *
     * @return String 用户的爱好
     */
    public String getHobby() {
        return getCompText(comp[4]);
    }

    /**
     * 设置用户的个人介绍信息
     *
     * @param introduce String 个人介绍信息
     */
    public void setIntroduce(String introduce) {
        setCompText(comp[6], introduce);
    }

    /**
     * 获取用户的个人介绍信息
     *
     * @return String 个人介绍信息
     */
    public String getIntroduce() {
        return getCompText(comp[6]);
    }

    /**
     * 设置用户的寻呼
     *
     * @param pager String 寻呼
     */
    public void setPager(String pager) {
        // Pager reads and writes slot 5, the slot that ResLabels ties to the blog.visible key.
        setCompText(comp[5], pager);
    }

    /**
     * 获取用户的寻呼
     *
     * @return String 寻呼
     */
    public String getPager() {
        return getCompText(comp[5]);
    }

    /**
     * There is no bounds check: valid indexes are 0 to 6, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public JLabel getLabel(int _index) {
        return label[_index];
    }

    public Component getComp(int _index) {
        return comp[_index];
    }

    /**
     * Checks slots 1 to 3 only in text-field mode. Any non-empty entry must equal one list value,
     * ignoring case, so a listed value typed in different letter case passes, and empty text is
     * accepted. The first mismatch shows an error dialog for that field and returns false without
     * checking the later slots.
     */
    @Override
    public boolean isValueValid() {
        boolean correct = true;

        if (comp[1] instanceof JTextField) {
            final String birth = ((JTextField) comp[1]).getText();
            if (ModelUtil.hasLength(birth)) {
                // correct becomes true as soon as one entry matches. With an empty list the loop
                // never runs and correct stays true, so the text passes.
                for (final String bth : CommonProfile.getBirths()) {
                    correct = bth.equalsIgnoreCase(birth);
                    if (correct) break;
                }
                if (!correct) {
                    // Requires parent to be set, because the dialog is built from
                    // parent.getWindow().
                    new DefaultBasicDialog(parent.getWindow(), 1,
                            Res.getString("message.profile.error.birth"),
                            Res.getString("title.profile.error.birth"), true, WindowHelper.getInstance().isAnimalEffectEnable());
                    return false;
                }
            }
        }

        if (comp[2] instanceof JTextField) {
            final String cost = ((JTextField) comp[2]).getText();
            if (ModelUtil.hasLength(cost)) {
                for (String cst : CommonProfile.getConsts()) {
                    correct = cst.equalsIgnoreCase(cost);
                    if (correct) break;
                }
                if (!correct) {
                    new DefaultBasicDialog(parent.getWindow(), 1,
                            Res.getString("message.profile.error.const"),
                            Res.getString("title.profile.error.const"), true, WindowHelper.getInstance().isAnimalEffectEnable());
                    return false;
                }
            }
        }

        if (comp[3] instanceof JTextField) {
            final String blood = ((JTextField) comp[3]).getText();
            if (ModelUtil.hasLength(blood)) {
                for (String bd : CommonProfile.getBloods()) {
                    correct = bd.equalsIgnoreCase(blood);
                    if (correct) break;
                }
                if (!correct) {
                    new DefaultBasicDialog(parent.getWindow(), 1,
                            Res.getString("message.profile.error.blood"),
                            Res.getString("title.profile.error.blood"), true, WindowHelper.getInstance().isAnimalEffectEnable());
                    return false;
                }
            }
        }

        // Reached only when every checked slot matched or was empty, so the value here is always
        // true.
        return correct;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }
}
