/*
 * Holds the configured state of one action: key, order, listener, visibility rules, parameters,
 * URL links, tool tip and post actions. actionPerformed runs the inherited listeners, then a
 * snapshot of the post actions. Visibility is cached as the VISIBILITY_SETTING action value and
 * computed by evaluateVisibility on first request. The list setters turn null into an empty list,
 * so the list getters never return null.
 */
package org.jivesoftware.ui.config.action;

import dtv.util.config.ParameterConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;
import org.jivesoftware.ui.config.menu.MenuUrlLinkConfig;
import org.jivesoftware.ui.visibilityrules.AccessLevel;
import org.jivesoftware.ui.visibilityrules.IAccessLevel;
import org.jivesoftware.ui.visibilityrules.IVisibilityRule;

/**
 * The action XstActionFactory builds for a key that is not a key stroke. Performing it runs the
 * registered listeners, then the post actions. Its visibility is the most restrictive result of
 * its visibility rules (granted with no rules). Actions sort by order.
 */
public class XstDefaultAction extends AbstractPosAction implements IXstAction {
	private static final long serialVersionUID = 1L;
	private static final Logger logger_ = Logger.getLogger(XstDefaultAction.class);

	private IXstActionKey actionKey_;
	private int order_;
	/**
	 * Not serialized; after deserialization it is null, and setActionListener then only adds the
	 * new listener.
	 */
	private transient ActionListener actionListener_;
	private List<IVisibilityRule> visibilityRules_ = Collections.emptyList();
	private List<ParameterConfig> parameters_ = Collections.emptyList();
	private List<MenuUrlLinkConfig> menuUrlLinkConfigs_ = Collections.emptyList();
	private String toolTip_;
	/**
	 * Guarded by synchronizing on the list itself; being final, the lock object never changes.
	 */
	private final List<Action> postActions_ = new ArrayList<Action>();

	public XstDefaultAction() {
		super();
	}

	@Override
	public void actionPerformed(ActionEvent argEvent) {
		// The base call runs the registered listeners first, so post actions always run after
		// them.
		super.actionPerformed(argEvent);
		Action[] postActions;
		synchronized (postActions_) {
			// The copy is taken under the lock and run outside it, so a post action can add or
			// remove post actions without a ConcurrentModificationException and without holding
			// the lock.
			postActions = postActions_.toArray(new Action[postActions_.size()]);
		}
		for (Action postAction : postActions) {
			postAction.actionPerformed(argEvent);
		}
	}

	@Override
	public void setActionKey(IXstActionKey argKey) {
		actionKey_ = argKey;
	}

	@Override
	public IXstActionKey getActionKey() {
		return actionKey_;
	}

	@Override
	public int getOrder() {
		return order_;
	}

	@Override
	public void setOrder(int argOrder) {
		order_ = argOrder;
	}

	/**
	 * Replaces the listener set by the last call (other listeners stay).
	 */
	@Override
	public void setActionListener(ActionListener argListener) {
		// Only the listener from the previous call is removed; listeners added by other means
		// stay.
		if (actionListener_ != null) {
			removeActionListener(actionListener_);
		}
		actionListener_ = argListener;
		if (argListener != null) {
			addActionListener(argListener);
		}
	}

	@Override
	public List<IVisibilityRule> getVisibilityRules() {
		return visibilityRules_;
	}

	@Override
	public void setVisibilityRules(List<IVisibilityRule> argRules, boolean argReEvaluate) {
		// The list is kept as given, not copied, so later changes to the caller's list affect
		// evaluation.
		visibilityRules_ = (argRules != null) ? argRules : Collections.<IVisibilityRule> emptyList();
		if (argReEvaluate) {
			evaluateVisibility();
		}
	}

	@Override
	public List<ParameterConfig> getParameters() {
		return parameters_;
	}

	@Override
	public List<MenuUrlLinkConfig> getMenuUrlLinkConfigs() {
		return menuUrlLinkConfigs_;
	}

	@Override
	public void setParameters(List<ParameterConfig> argParams) {
		parameters_ = (argParams != null) ? argParams : Collections.<ParameterConfig> emptyList();
	}

	@Override
	public void setMenuUrlLinkConfigs(List<MenuUrlLinkConfig> argConfigs) {
		menuUrlLinkConfigs_ = (argConfigs != null) ? argConfigs : Collections.<MenuUrlLinkConfig> emptyList();
	}

	@Override
	public String getToolTip() {
		return toolTip_;
	}

	@Override
	public void setToolTip(String argTip) {
		toolTip_ = argTip;
		// SHORT_DESCRIPTION is Swing's tool-tip key, so components built from this action show the
		// text.
		putValue(SHORT_DESCRIPTION, argTip);
	}

	@Override
	public void addPostAction(Action argPostAction) {
		// Null is ignored so actionPerformed never meets a null post action.
		if (argPostAction != null) {
			synchronized (postActions_) {
				postActions_.add(argPostAction);
			}
		}
	}

	@Override
	public void removePostAction(Action argPostAction) {
		synchronized (postActions_) {
			postActions_.remove(argPostAction);
		}
	}

	@Override
	public void clearPostActions() {
		synchronized (postActions_) {
			postActions_.clear();
		}
	}

	@Override
	public void setVisibility(IAccessLevel argVisibility) {
		putValue(VISIBILITY_SETTING, argVisibility);
	}

	/**
	 * @return the last evaluated visibility; evaluated now when never evaluated
	 */
	@Override
	public IAccessLevel getVisibility() {
		IAccessLevel level = (IAccessLevel) getValue(VISIBILITY_SETTING);
		// A null value means visibility was never evaluated; evaluating stores the result, so
		// later calls return the cached level.
		return (level != null) ? level : evaluateVisibility();
	}

	/**
	 * Asks every visibility rule and keeps the lowest level: granted with no rules, denied for a
	 * rule that fails.
	 */
	@Override
	public IAccessLevel evaluateVisibility() {
		IAccessLevel result = AccessLevel.GRANTED;
		for (IVisibilityRule rule : visibilityRules_) {
			IAccessLevel level;
			try {
				level = rule.checkVisibility();
			} catch (Exception ex) {
				logger_.error("visibility rule failed (" + rule.getSourceDescription() + ")", ex);
				// A rule that throws counts as DENIED rather than stopping the loop.
				level = AccessLevel.DENIED;
			}
			// A level comparing lower replaces the result and null levels are skipped. With rules
			// giving GRANTED, DENIED, GRANTED the result ends as DENIED, since a later higher
			// level never raises it again.
			if (level != null && level.compareTo(result) < 0) {
				result = level;
			}
		}
		setVisibility(result);
		return result;
	}

	/**
	 * Orders by the order value; anything that is no IXstAction sorts after.
	 */
	@Override
	public int compareTo(Object argOther) {
		if (!(argOther instanceof IXstAction)) {
			// Returning -1 puts this action before any object that is not an IXstAction.
			return -1;
		}
		// Integer.compare avoids the overflow a subtraction would give, e.g. for Integer.MIN_VALUE
		// against 1.
		return Integer.compare(order_, ((IXstAction) argOther).getOrder());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + actionKey_ + ", " + getActionName() + "]";
	}
}
