package org.jivesoftware.ui.config.action;

import dtv.util.config.ParameterConfig;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;

import org.jivesoftware.ui.config.menu.MenuUrlLinkConfig;
import org.jivesoftware.ui.visibilityrules.ISecuredAccessCheck;
import org.jivesoftware.ui.visibilityrules.IVisibilityRule;

/**
 * An action identified by an IXstActionKey. In addition to its display properties it carries an
 * order, a list of IVisibilityRule's which determine when this action is to be visible, parameters,
 * menu url link configs, a tool tip and a list of post-performed actions.
 */
public interface IXstAction extends IPosAction, ISecuredAccessCheck, Comparable {

	/**
	 * Key for the visibility setting. Its string differs from IPosAction.VISIBLE ("Visible"),
	 * which this interface inherits along with the IDtvAction keys, so the two values are kept
	 * under separate keys; a new constant here must not reuse one of the inherited strings. The
	 * rules passed to setVisibilityRules decide when the action is visible; XstActionFactory
	 * passes false for reEvaluate, so building an action there does not re-evaluate its access
	 * level.
	 */
	String VISIBILITY_SETTING = "VisibilitySetting";

	/**
	 * Sets this instance's action key.
	 * 
	 * @param dataKey this instance's action key.
	 */
	void setActionKey(IXstActionKey dataKey);

	/**
	 * Returns this instance's action key.
	 * 
	 * @return this instance's action key.
	 */
	IXstActionKey getActionKey();

	/**
	 * Gets the order.
	 * 
	 * @return The order
	 */
	int getOrder();

	/**
	 * Sets the order.
	 * 
	 * @param order The order to set
	 */
	void setOrder(int order);

	/**
	 * Sets the listener on this action.
	 * 
	 * @param newListener the listener to set
	 */
	void setActionListener(ActionListener newListener);

	/**
	 * Returns this instance's visibility rules.
	 * 
	 * @return this instance's visibility rules.
	 */
	List<IVisibilityRule> getVisibilityRules();

	/**
	 * Sets this instance's visibility rules.
	 * 
	 * @param rules this instance's visibility rules.
	 * @param reEvaluate true if access level has to be re-evaluated.
	 */
	void setVisibilityRules(List<IVisibilityRule> rules, boolean reEvaluate);

	/**
	 * Contains a list of parameters for this action.
	 * 
	 * @return A list of parameter configs.
	 */
	List<ParameterConfig> getParameters();

	/**
	 * Contains a list of menu url link configs for this action.
	 * 
	 * @return A list of menu url link configs.
	 */
	List<MenuUrlLinkConfig> getMenuUrlLinkConfigs();

	/**
	 * Sets this instance's parameters.
	 * 
	 * @param params list of parameter configs.
	 */
	void setParameters(List<ParameterConfig> params);

	/**
	 * Sets this instance's menu url link configs.
	 * 
	 * @param configs list of menu url link configs.
	 */
	void setMenuUrlLinkConfigs(List<MenuUrlLinkConfig> configs);

	/**
	 * Returns this instance's tool tip.
	 * 
	 * @return this instance's tool tip.
	 */
	String getToolTip();

	/**
	 * Sets this instance's tool tip.
	 * 
	 * @param tip this instance's tool tip.
	 */
	void setToolTip(String tip);

	/**
	 * Adds a post-performed action.
	 * 
	 * @param postAction the post action to add
	 */
	void addPostAction(Action postAction);

	/**
	 * Removes a post-performed action.
	 * 
	 * @param postAction the post action to remove
	 */
	void removePostAction(Action postAction);

	/**
	 * Removes all post-performed actions.
	 */
	void clearPostActions();
}
