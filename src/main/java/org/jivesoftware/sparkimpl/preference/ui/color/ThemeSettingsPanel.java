/*
 * Offers one check box for the window shadow border. It starts checked when dialogs are not opaque
 * by default, and each change is saved to local preferences at once.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class ThemeSettingsPanel extends JPanel {
	private final JCheckBox useGlassTheme = new JCheckBox(Res.getString("label.theme.glass"));
	private final JCheckBox shadowBorderEnable = new JCheckBox(Res.getString("label.theme.shadow"));

	public ThemeSettingsPanel() {
		setOpaque(false);
		setLayout(new VerticalLayout());
		useGlassTheme.setOpaque(false);
		shadowBorderEnable.setOpaque(false);
		add(shadowBorderEnable);

		shadowBorderEnable.setSelected(!SettingsManager.getLocalPreferences().isDefaultDialogOpaque());

		// Handle enabling/disabling of the window shadow border.
		shadowBorderEnable.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int state = e.getStateChange();
				// The shadow flag and the opaque flag are written as opposites, so selecting the
				// box turns the shadow on and opacity off.
				SettingsManager.getLocalPreferences().setWindowShdowBorderEnable(state == ItemEvent.SELECTED);
				SettingsManager.getLocalPreferences().setDefaultDialogOpaque(state != ItemEvent.SELECTED);
				SettingsManager.saveSettings();
			}
		});

	}

	/**
	 * Returns a fresh 10-pixel margin on every side, so a caller that changes the returned object
	 * cannot affect later layouts.
	 */
	public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	}
}
