package org.jivesoftware.ui.config.menu;

import dtv.util.MutableString;
import dtv.util.config.IHasSourceDescription;

import javax.swing.Icon;

import org.jivesoftware.ui.config.action.ActionDisplayType;
import org.jivesoftware.ui.config.action.IXstAction;

/**
 * A configured menu entry linked to its parent and children. DefaultMenuItemUI stops adding
 * buttons at the first child whose action display type is null.
 */
public interface IMenuItem extends IHasSourceDescription{

	public void initialize();
	/**
	 * @return the menuKey
	 */
	public String getMenuKey();


	/**
	 * @return the parentMenu
	 */
	public IMenuItem getParentMenu();

	/**
	 * @param parentMenu the parentMenu to set
	 */
	public void setParentMenu(IMenuItem parentMenu);


	/**
	 * @return the icon
	 */
	public Icon getIcon();


	/**
	 * @param icon the icon to set
	 */
	public void setIcon(Icon icon);

	/**
	 * @return the children
	 */
	public IMenuItem[] getChildren();

	/**
	 * @return the children for the given sub menu reference key
	 */
	public IMenuItem[] getChildrenFromKey(String subMenuReferenceKey);

	/**
	 * @return the action
	 */
	public IXstAction getAction();

	/**
	 * @return the menuTitle
	 */
	public MutableString getMenuTitle();

	/**
	 * @return the menuDescription
	 */
	public MutableString getMenuDescription();

	/**
	 * @return the tooltip
	 */
	public String getTooltip();
	
	public void setTooltip(String tooltip);

	/**
	 * @return the actionDisplayType
	 */
	public ActionDisplayType getActionDisplayType();

	/**
	 * @param actionDisplayType the actionDisplayType to set
	 */
	public void setActionDisplayType(ActionDisplayType actionDisplayType);
	
	/**
	 * Key passed to getChildrenFromKey; DefaultMenuItemUI treats a null or empty value as no sub
	 * menu.
	 */
	public String getSubMenuReferenceKey();
	
}
