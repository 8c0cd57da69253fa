/*
 * Text field of 80x22 that, when editable, opens a MultiSelectionPopup just below itself each time
 * it gains focus. handleInitialize runs first so subclasses can refresh the choices. Because
 * isOpaque always returns false, the constructor always makes the background transparent and
 * removes the border. Border-lost handling is held back while the popup is visible.
 */
package org.jivesoftware.ui.components.TextFields.selector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

import org.jivesoftware.ui.components.TextFields.VCardTextField;

/**
 * <p>
 * 可以多次选择的输入框.<br>
 * 统一的属性:<br>
 * 宽度为80,高度为22.<br>
 * </p>
 *
 */
public class MultipleSelectionField extends VCardTextField {

	/** The popup. */
	private MultiSelectionPopup popup;

	/**
	 * 输入框,初始化选择.
	 */
	public MultipleSelectionField(JComponent comps[], final boolean editable) {
		setEditable(editable);
		setMinimumSize(new Dimension(80, 22));
		setPreferredSize(new Dimension(80, 22));
		if (!isOpaque()) {
			setBackground(new Color(255, 255, 255, 0));
			setBorderEnable(false);
			setBorder(null);
		}
		// A read-only field gets no popup, so the focus listener does nothing for it.
		if (editable) {
			popup = new MultiSelectionPopup(comps);
			popup.setInvoker(this);
		}

		addFocusListener(new FocusAdapter() {
			/* (non-Javadoc)
			 * @see java.awt.event.FocusAdapter#focusGained(java.awt.event.FocusEvent)
			 */
			@Override
			public void focusGained(FocusEvent e) {
				if (editable && popup != null) {
					handleInitialize();
					// The y offset of 22 matches the field height, placing the popup right under
					// it.
					popup.show(MultipleSelectionField.this, 0, 22);
				}
			}
		});
	}

	public boolean isOpaque() {
		return false;
	}

	/**
	 * 在显示选择框时，对数据进行更新操作.
	 */
	protected void handleInitialize() {

	}

	/**
	 * The inherited border-lost handling runs only when no popup is showing.
	 */
	public void handleBorderLost() {
		if (popup != null && !popup.isVisible()) {
			super.handleBorderLost();
		}
	}

	/**
	 * 清空属性.
	 */
	public void clear() {
		// With the popup dropped, later focus gains show nothing.
		popup = null;
	}

}
