/*
 * Fixed-size system popup menu painted over a stretched background image, with a home image near
 * its lower-left corner. Its menu items and separators are styled like those of the other popup
 * menus here, and cancelling it resets the workspace icon.
 */
package org.jivesoftware.ui.components.popupmenu;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.ui.components.menu.CustomPopupMenuUI;
import org.jivesoftware.ui.components.menu.CustomSeparatorUI;

public class SystemPopupMenu extends JPopupMenu {
	/**
	 * Loaded once in the constructor and scaled to the menu's full size on every paint.
	 */
	private ImageIcon background;

	public SystemPopupMenu() {
		this(true);
	}

	public SystemPopupMenu(boolean noBorder) {
		background = SparkRes.getImageIcon("SYS_MENU_BACKGROUND_IMAGE");
		this.setUI(new CustomPopupMenuUI());
		this.setBorder(new InsetsBorder());
		// Preferred size stays 140 by 210 pixels, however many items are added.
		this.setPreferredSize(new Dimension(140, 210));
	}

	public JMenuItem add(JMenuItem menuItem) {
		if (menuItem.getIcon() == null) {
			menuItem.setIcon(SparkRes.getImageIcon("BLANK_ICON"));
		}
		menuItem.setIconTextGap(10);
		menuItem.setMargin(new Insets(0, 5, 0, 5));
		return super.add(menuItem);
	}

	@Override
	protected void firePopupMenuCanceled() {
		super.firePopupMenuCanceled();
		SparkManager.getWorkspace().setDeactiveIcon();
	}

	public void addSeparator() {
		Separator sp = new Separator();
		sp.setUI(new CustomSeparatorUI());
		add(sp);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g_2d = (Graphics2D) g;

		g_2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.97f));
		g_2d.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);

		// The home image is drawn at x 1, 48 pixels above the bottom edge, and also at the reduced
		// opacity.
		g_2d.drawImage(SparkRes.getImageIcon("SYS_MENU_HOME_IMAGE").getImage(), 1,
				getHeight() - 48, this);
		// Restores full opacity so that later painting with this Graphics is not left translucent.
		g_2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
	}

}
