package org.jivesoftware.ui.config.type;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jivesoftware.ui.config.action.IXstActionKey;
import org.jivesoftware.ui.config.action.IXstKeyStroke;

/**
 * A key stroke used as an action key, named in the form KeyStroke.getKeyStroke(String) reads
 * ("ctrl S", "alt shift F4", "F5"). Key strokes with the same stroke are equal.
 */
public class XstKeyStroke implements IXstKeyStroke {
	private static final long serialVersionUID = 1L;

	private final String name_;
	private KeyStroke keyStroke_;
	private String displayText_;

	/**
	 * @param argName the key stroke, e.g. "ctrl S"
	 * @throws IllegalArgumentException when the name is no key stroke
	 */
	public XstKeyStroke(String argName) {
		KeyStroke stroke = (argName == null) ? null : KeyStroke.getKeyStroke(argName.trim());
		if (stroke == null) {
			throw new IllegalArgumentException("not a key stroke: [" + argName + "]");
		}
		name_ = argName.trim();
		keyStroke_ = stroke;
	}

	/**
	 * A key stroke is its own and only key.
	 */
	@Override
	public IXstActionKey get(String argKey) {
		return this;
	}

	/**
	 * @return the text set, else the stroke as menus show it ("Ctrl+S")
	 */
	@Override
	public String getDisplayText() {
		if (displayText_ != null) {
			return displayText_;
		}
		if (keyStroke_ == null) {
			return name_;
		}
		String modifiers = InputEvent.getModifiersExText(keyStroke_.getModifiers());
		String key = (keyStroke_.getKeyCode() != KeyEvent.VK_UNDEFINED) ? KeyEvent.getKeyText(keyStroke_.getKeyCode())
				: String.valueOf(keyStroke_.getKeyChar());
		return modifiers.length() > 0 ? modifiers + "+" + key : key;
	}

	@Override
	public KeyStroke getKeyStroke() {
		return keyStroke_;
	}

	@Override
	public String getName() {
		return name_;
	}

	@Override
	public void setDisplayText(String argText) {
		displayText_ = argText;
	}

	@Override
	public void setKeyStroke(KeyStroke argKeyStroke) {
		keyStroke_ = argKeyStroke;
	}

	@Override
	public boolean equals(Object argObj) {
		if (argObj == this) {
			return true;
		}
		if (!(argObj instanceof XstKeyStroke)) {
			return false;
		}
		XstKeyStroke other = (XstKeyStroke) argObj;
		return keyStroke_ != null ? keyStroke_.equals(other.keyStroke_) : other.keyStroke_ == null && name_.equals(other.name_);
	}

	@Override
	public int hashCode() {
		return keyStroke_ != null ? keyStroke_.hashCode() : name_.hashCode();
	}

	@Override
	public String toString() {
		return name_;
	}
}
