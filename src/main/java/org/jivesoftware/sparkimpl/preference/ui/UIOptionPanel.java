package org.jivesoftware.sparkimpl.preference.ui;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ResourceUtils;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

/**
 * UI Panel for UI options.
 */
public class UIOptionPanel extends JPanel {
    /**
     * Not added to the panel and never read.
     */
    private JCheckBox uiModeBox;
    private JCheckBox historyContactsCheckBox;
    private JCheckBox frequentContactsCheckBox;
    private JCheckBox fullScreenCheckBox;
    private JCheckBox bigAvatarCheckBox;
    private JCheckBox openImmediateCheckBox;
    private int uiMode;
    private JComboBox loginEffects;
    private JLabel loginEffectLabel;
    private JPanel loginEffectsPanel;
    private JComboBox contactsEffects;
    private JLabel contactsEffectLabel;
    private JPanel contactsEffectPanel;

    private JCheckBox windowFocusBox;

    /**
     * Keys are the localized labels shown in the login combo box and values are the stored effect
     * names. If two labels resolve to the same text, the later put replaces the earlier entry.
     */
    private static Map<String, String> effects = new HashMap<String, String>();
    /**
     * Same label-to-name mapping for the contact list combo box. It offers a different set of
     * effects than the login box.
     */
    private static Map<String, String> contactsEffectOptions = new HashMap<String, String>();

    static {
        effects.put(Res.getString("effect.Dashboard"), "Dashboard");
        effects.put(Res.getString("effect.Cube"), "Cube");
        effects.put(Res.getString("effect.Plain"), "Plain");

        contactsEffectOptions.put(Res.getString("effect.Dashboard"), "Dashboard");

        contactsEffectOptions.put(Res.getString("effect.Cube"), "Cube");
        contactsEffectOptions.put(Res.getString("effect.Scroll"), "Scroll");
        contactsEffectOptions.put(Res.getString("effect.Fade"), "Fade");

    }

    /**
     * Construct the OptionPanel.
     */
    public UIOptionPanel() {
        setLayout(new VerticalFlowLayout());

        setOpaque(false);

        // Add check boxes
        uiModeBox = new JCheckBox();
        historyContactsCheckBox = new JCheckBox(Res.getString("checkbox.ui.history.Contacts"));
        frequentContactsCheckBox = new JCheckBox(Res.getString("checkbox.ui.frequent.Contacts"));
        fullScreenCheckBox = new JCheckBox(Res.getString("checkbox.ui.fullScreen"));

        windowFocusBox = new JCheckBox();
        ResourceUtils.resButton(windowFocusBox, Res.getString("checkbox.window.to.front"));
        add(windowFocusBox);

        bigAvatarCheckBox = new JCheckBox(Res.getString("checkbox.ui.bigavatar"));
        add(bigAvatarCheckBox);

        openImmediateCheckBox = new JCheckBox(Res.getString("checkbox.ui.window.open.immediate"));
        add(openImmediateCheckBox);

        loginEffectsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        loginEffectsPanel.setOpaque(false);
        loginEffectLabel = new JLabel(Res.getString("effect.label"));
        loginEffects = new BasicComboBox();

        // Items are added in keySet() order. The setters later find an index by walking values()
        // of the same HashMap, which iterates in the same order, so that index matches the combo
        // box.
        for (String effect : effects.keySet()) {
            loginEffects.addItem(effect);
        }
        loginEffectsPanel.add(loginEffectLabel);
        loginEffectsPanel.add(loginEffects);
        add(loginEffectsPanel);

        contactsEffectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        contactsEffectPanel.setOpaque(false);
        contactsEffectLabel = new JLabel(Res.getString("effect.label.contacts"));
        contactsEffects = new BasicComboBox();

        for (String effect : contactsEffectOptions.keySet()) {
            contactsEffects.addItem(effect);
        }
        contactsEffectPanel.add(contactsEffectLabel);
        contactsEffectPanel.add(contactsEffects);
        add(contactsEffectPanel);

        // Transparent so the preference dialog's background shows through.
        uiModeBox.setOpaque(false);
        historyContactsCheckBox.setOpaque(false);
        frequentContactsCheckBox.setOpaque(false);
        fullScreenCheckBox.setOpaque(false);
        windowFocusBox.setOpaque(false);
        bigAvatarCheckBox.setOpaque(false);
        openImmediateCheckBox.setOpaque(false);
    }

    /**
     * Sets the UI mode.
     *
     * @param mode the UI mode.
     */
    public void setUIMode(int mode) {
        uiMode = mode;
    }

    public int getUImode(){
        return uiMode;
    }
    
    /**
     * Sets whether the window should be brought to front.
     *
     * @param popup true to bring the window to front.
     */
    public void setShowWindowPopup(boolean popup) {
        windowFocusBox.setSelected(popup);
    }

    /**
     * Returns true if the window should be brought to front.
     *
     * @return true if the window should be brought to front.
     */
    public boolean shouldWindowPopup() {
        return windowFocusBox.isSelected();
    }

    /**
     * Sets the history contacts.
     * 
     * @param show true to show.
     */
    public void setShowHistoryContacts(boolean show) {
        historyContactsCheckBox.setSelected(show);
    }

    /**
     * Set show frequent contacts.
     *
     * @param show true to show.
     */
    public void setShowFrequentContacts(boolean show) {
        frequentContactsCheckBox.setSelected(show);
    }

    public void setBigAvatar(boolean bigAvatar) {
        bigAvatarCheckBox.setSelected(bigAvatar);
    }

    public void setAnimaEnable(boolean b) {
        openImmediateCheckBox.setSelected(b);
    }

    /**
     * Returns true if frequent contacts should be shown.
     *
     * @return true or false if frequent contacts should be shown.
     */
    public boolean isFrequentContactsShow() {
        return frequentContactsCheckBox.isSelected();
    }

    /**
     * Returns true if history contacts should be shown.
     * 
     * @return true or false if history contacts should be shown.
     */
    public boolean isHistoryContactsShow() {
        return historyContactsCheckBox.isSelected();
    }

    /**
     * Returns true if the contacts are full screen.
     * 
     * @return true or false if the contacts are full screen.
     */
    public boolean isContactsFullScreen() {
        return !fullScreenCheckBox.isSelected();
    }

    /**
     * Sets the contacts full screen.
     * 
     * @param showFullScreen true for full screen.
     */
    public void setContactsFullScreen(boolean showFullScreen) {
        fullScreenCheckBox.setSelected(!showFullScreen);
    }

    public boolean isBigAvatar() {
        return bigAvatarCheckBox.isSelected();
    }

    public boolean isAnimaEnable() {
        return openImmediateCheckBox.isSelected();
    }

    /**
     * Selects the combo item whose stored name equals the effect, found by its position in
     * values(). An unknown name selects index 0. A null effect throws NullPointerException.
     */
    public void setContactsEffect(String effect) {
        int index = 0;
        Collection<String> collecttion = contactsEffectOptions.values();
        Iterator<String> iter = collecttion.iterator();

        for (int i = 0; i < contactsEffectOptions.size(); i++) {
            if (effect.equals(iter.next())) {
                index = i;

                break;
            }
        }
        contactsEffects.setSelectedIndex(index);
    }

    /**
     * Translates the displayed label back to the stored name. Returns null when nothing is
     * selected.
     */
    public String getContactsEffect() {
        String value = (String) contactsEffects.getSelectedItem();

        return contactsEffectOptions.get(value);
    }

    /**
     * Same lookup as setContactsEffect, over the login effects map. An unknown name falls back to
     * the first item and null is not allowed.
     */
    public void setLoginEffect(String effect) {
        int index = 0;
        Collection<String> collecttion = effects.values();
        Iterator<String> iter = collecttion.iterator();

        for (int i = 0; i < effects.size(); i++) {
            if (effect.equals(iter.next())) {
                index = i;

                break;
            }
        }
        loginEffects.setSelectedIndex(index);
    }

    /**
     * Returns the stored effect name, not the displayed label, and null when no item is selected.
     */
    public String getLoginEffect() {
        String value = (String) loginEffects.getSelectedItem();

        return effects.get(value);
    }
}
