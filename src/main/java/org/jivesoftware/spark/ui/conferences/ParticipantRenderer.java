/*
 * Returns each list value, expected to be a JPanel such as a participant cell, as its own
 * rendering component. The selected row is painted opaque on the colour from private preferences,
 * with white text.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * A renderer for participants in group chat rooms.
 * 多人聊天室 成员的 显示列表renderer
 */
public class ParticipantRenderer extends JPanel implements
		ListCellRenderer {

	private final LocalPreferences pref = SettingsManager.getLocalPreferences();
	private JPanel panel;
	
	public JPanel getPanel() {
		return panel;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// Any other value type fails here with ClassCastException; the last rendered panel stays
		// in this field.
		panel = (JPanel) value;
		Color bc = ColorUtil.parseColor(PrivatePreferencesManager.getPrivatePreferences().getColor());
		// Unselected rows stay transparent, so the background set below is stored but not painted.
		panel.setOpaque(false);
		if (isSelected) {
			panel.setOpaque(true);
			panel.setBackground(bc);
			panel.setForeground(Color.WHITE);
		} else {
			panel.setForeground(list.getForeground());
			// Set the default background color
			panel.setBackground(new Color(235,244,249));
			panel.setForeground(list.getForeground());
		}
		return panel;
	}

}
