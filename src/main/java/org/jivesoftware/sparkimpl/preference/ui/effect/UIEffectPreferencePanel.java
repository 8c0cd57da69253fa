/*
 * Holds UI-effect options as check boxes that are read and written through setter and getter
 * pairs. Only the full screen, big avatar and open-immediately boxes are added to the panel. The
 * history and frequent contacts boxes are not shown but still keep whatever their setters store.
 * The UI mode is a plain int kept apart from any box.
 */
package org.jivesoftware.sparkimpl.preference.ui.effect;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class UIEffectPreferencePanel extends JPanel {

	private JCheckBox uiModeBox;
	private JCheckBox historyContactsCheckBox;
	private JCheckBox frequentContactsCheckBox;
	private JCheckBox fullScreenCheckBox;
	private JCheckBox bigAvatarCheckBox;
	private JCheckBox animaEnableCheckBox;

	/**
	 * Stored as given, with no range check, and returned unchanged by getUImode.
	 */
	private int uiMode;

	public UIEffectPreferencePanel() {
		setLayout(new VerticalFlowLayout());
		setOpaque(false);

		// Created without text and made transparent, but not added to the panel.
		uiModeBox = new JCheckBox();
		historyContactsCheckBox = new JCheckBox(Res.getString("checkbox.ui.history.Contacts"));
		frequentContactsCheckBox = new JCheckBox(Res.getString("checkbox.ui.frequent.Contacts"));

		fullScreenCheckBox = new JCheckBox(Res.getString("checkbox.ui.fullScreen"));
		add(fullScreenCheckBox);

		bigAvatarCheckBox = new JCheckBox(Res.getString("checkbox.ui.bigavatar"));
		add(bigAvatarCheckBox);

		animaEnableCheckBox = new JCheckBox(Res.getString("checkbox.ui.window.open.immediate"));
		add(animaEnableCheckBox);

		uiModeBox.setOpaque(false);
		historyContactsCheckBox.setOpaque(false);
		frequentContactsCheckBox.setOpaque(false);
		fullScreenCheckBox.setOpaque(false);
		bigAvatarCheckBox.setOpaque(false);
		animaEnableCheckBox.setOpaque(false);
	}

	public void setUIMode(int mode) {
		this.uiMode = mode;
	}

	public int getUImode() {
		return uiMode;
	}

	public void setShowHistoryContacts(boolean show) {
		historyContactsCheckBox.setSelected(show);
	}

	public void setShowFrequentContacts(boolean show) {
		frequentContactsCheckBox.setSelected(show);
	}

	public void setBigAvatar(boolean bigAvatar) {
		bigAvatarCheckBox.setSelected(bigAvatar);
	}

	/**
	 * Writes the same box that isAnimaEnable reads, so the two names refer to one setting.
	 */
	public void setOpenImmediate(boolean b) {
		animaEnableCheckBox.setSelected(b);
	}

	public boolean isFrequentContactsShow() {
		return frequentContactsCheckBox.isSelected();
	}

	public boolean isHistoryContactsShow() {
		return historyContactsCheckBox.isSelected();
	}

	// The check box is shown inverted relative to the full screen setting
	public boolean isContactsFullScreen() {
		return !fullScreenCheckBox.isSelected();
	}

	public void setContactsFullScreen(boolean full) {
		// As a round trip, setContactsFullScreen(true) leaves the box unchecked, and
		// isContactsFullScreen then negates that back to true.
		fullScreenCheckBox.setSelected(!full);
	}

	public boolean isBigAvatar() {
		return bigAvatarCheckBox.isSelected();
	}

	public boolean isAnimaEnable() {
		return animaEnableCheckBox.isSelected();
	}

}
