/*
 * Fills the root panel that MenuWrapperHelper returns for a menu item's key with one button for
 * each child that has an action display type. The constructor does all of this work. getMenuButton
 * and getMenuPopup choose a component by whether the item's sub-menu reference key is empty.
 */
package org.jivesoftware.ui.config.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.wrapper.MenuWrapperHelper;
import org.jivesoftware.ui.components.buttons.ButtonFactory;

public class DefaultMenuItemUI implements ActionListener {

	/**
	 * Adds a button to the menu root panel for each child of the given menu item,
	 * stopping at the first child without an action display type.
	 */
	public DefaultMenuItemUI(IMenuItem menuItem) {
		Log.debug("menuKey: " + menuItem.getMenuKey());
		JPanel panel = MenuWrapperHelper.getInstance().getMenuRoot(menuItem.getMenuKey());

		for(IMenuItem menu: menuItem.getChildren()){
			if (menu.getActionDisplayType() == null){
				return;
			}
			
			Log.debug("menuChilds: " + menu.getTooltip());
			// Display types are matched by exact, case-sensitive name. A name other than BUTTON or
			// POPUP adds nothing, and the loop moves on to the next child.
			if (menu.getActionDisplayType().getName().equals("BUTTON")){
				panel.add(new JButton());
			}
			else if (menu.getActionDisplayType().getName().equals("POPUP")){
				panel.add(new JButton());
			}
		}
	}
	
	public JButton getMenuButton(IMenuItem menu){
		String subMenuReferenceKey = menu.getSubMenuReferenceKey();
		menu.getChildrenFromKey(subMenuReferenceKey);
		// StringUtils.isEmpty treats both null and "" as empty, so an item with no reference key
		// gets a plain button and any other item gets a drop-down button.
		if (StringUtils.isEmpty(subMenuReferenceKey)){
			return new JButton();
		}
		else{
			return ButtonFactory.createDropDownButton(null, null);
		}
	}

	public JMenu getMenuPopup(IMenuItem menu){
		String subMenuReferenceKey = menu.getSubMenuReferenceKey();
		menu.getChildrenFromKey(subMenuReferenceKey);
		// This uses the same null-or-empty test as getMenuButton, so only an item with no
		// reference key gets a new JMenu.
		if (StringUtils.isEmpty(subMenuReferenceKey)){
			return new JMenu();
		}
		else{
			return null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}
	
}
