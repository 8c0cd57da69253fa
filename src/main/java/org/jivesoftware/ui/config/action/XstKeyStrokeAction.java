package org.jivesoftware.ui.config.action;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.jivesoftware.ui.config.type.XstKeyStroke;
import org.jivesoftware.ui.config.type.XstKeyStrokeActionType;

/**
 * An action run by a key stroke. Its key strokes are bound in the input maps of its target
 * components (while their window has the focus), so pressing one there performs this action.
 */
public class XstKeyStrokeAction extends XstDefaultAction implements IXstKeyStrokeAction {
	private static final long serialVersionUID = 1L;

	private final XstKeyStrokeActionType type_;
	private transient Collection<Component> targets_ = Collections.emptyList();

	public XstKeyStrokeAction(XstKeyStrokeActionType argType, XstKeyStroke argKeyStroke) {
		super();
		type_ = (argType != null) ? argType : XstKeyStrokeActionType.STANDARD;
		setActionKey(argKeyStroke);
		if (argKeyStroke != null && argKeyStroke.getKeyStroke() != null) {
			setKeyStroke(argKeyStroke.getKeyStroke());
		}
	}

	/**
	 * @return the key stroke action type
	 */
	public XstKeyStrokeActionType getType() {
		return type_;
	}

	@Override
	public Collection<Component> getKeyStrokeTargets() {
		return targets_;
	}

	/**
	 * Unbinds the key strokes from the former targets and binds them in the new ones.
	 */
	@Override
	public void setKeyStrokeTargets(Collection<Component> argTargets) {
		for (Component c : targets_) {
			bind(c, false);
		}
		targets_ = (argTargets != null) ? new ArrayList<Component>(argTargets) : Collections.<Component> emptyList();
		for (Component c : targets_) {
			bind(c, true);
		}
	}

	/**
	 * Binds new key strokes in the current targets too.
	 */
	@Override
	public void setKeyStrokes(KeyStroke[] argKeyStrokes) {
		Collection<Component> targets = targets_;
		for (Component c : targets) {
			bind(c, false);
		}
		super.setKeyStrokes(argKeyStrokes);
		for (Component c : targets) {
			bind(c, true);
		}
	}

	private void bind(Component argTarget, boolean argBind) {
		KeyStroke[] strokes = getKeyStrokes();
		if (!(argTarget instanceof JComponent) || strokes == null) {
			return;
		}
		JComponent target = (JComponent) argTarget;
		for (KeyStroke stroke : strokes) {
			if (stroke == null) {
				continue;
			}
			if (argBind) {
				target.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, this);
				target.getActionMap().put(this, this);
			} else {
				target.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(stroke);
				target.getActionMap().remove(this);
			}
		}
	}
}
