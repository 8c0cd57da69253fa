/*
 * Popup menu that gives menu items uniform spacing, paints a shaded column behind their icons, and
 * tells a linked chat-room button when it hides. Each add and insert path for menu items applies
 * the same icon, gap and margin settings, so a change to one must be copied to the others.
 */
package org.jivesoftware.ui.components.popupmenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.ChatRoomButton;
import org.jivesoftware.ui.components.menu.CustomSeparatorUI;

public class CustomPopupMenu extends JPopupMenu {
	/**
	 * Set through setRelatedComponent; only a ChatRoomButton gets a callback on hide, and any
	 * other type or null is ignored.
	 */
	private JComponent comp;

	public CustomPopupMenu() {
	}

	public JMenuItem add(JMenuItem menuItem) {
		// Items without an icon get a blank one, so their text starts after the same icon slot as
		// items that have one.
		if (menuItem.getIcon() == null) {
			menuItem.setIcon(SparkRes.getImageIcon("BLANK_ICON"));
		}
		menuItem.setIconTextGap(10);
		menuItem.setMargin(new Insets(0, 2, 0, 6));
		return super.add(menuItem);
	}

	public void setRelatedComponent(JComponent comp) {
		this.comp = comp;
	}

	public Component add(Component comp, int index) {
		if (comp instanceof JMenuItem) {
			JMenuItem menuItem = (JMenuItem) comp;
			if (menuItem.getIcon() == null) {
				menuItem.setIcon(SparkRes.getImageIcon("BLANK_ICON"));
			}
			menuItem.setIconTextGap(10);
			menuItem.setMargin(new Insets(0, 2, 0, 6));
			return super.add(menuItem, index);
		} else
			return super.add(comp, index);
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Only hiding calls previous(), and only after the superclass has hidden the menu.
		if (!b)
			if (comp instanceof ChatRoomButton) {
				((ChatRoomButton) comp).previous();
			}
	}

	public void insert(Component component, int index) {
		if (component instanceof JMenuItem) {
			JMenuItem menuItem = (JMenuItem) component;
			if (menuItem.getIcon() == null) {
				menuItem.setIcon(SparkRes.getImageIcon("BLANK_ICON"));
			}
			menuItem.setIconTextGap(10);
			menuItem.setMargin(new Insets(0, 2, 0, 6));
			super.insert(menuItem, index);
		} else
			super.insert(component, index);
	}

	@Override
	public void addSeparator() {
		Separator sp = new Separator();
		sp.setUI(new CustomSeparatorUI());
		add(sp);
	};

	@Override
	public Insets getMargin() {
		return new Insets(0, 0, 0, 0);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g_2d = (Graphics2D) g;
		g_2d.setColor(new Color(0xe8edef));
		// Strip 25 pixels wide from x 6, inset 5 pixels from the top and 6 from the bottom,
		// painted over the default background behind the icons.
		g_2d.fillRect(6, 5, 25, getHeight() - 11);
	}

};
