/*
 * Tool tip UI that inherits all of its painting from MetalToolTipUI; createUI returns a new
 * instance on every call.
 */
package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

public class BaseToolTipUI extends MetalToolTipUI {

	public static ComponentUI createUI(final JComponent c) {
		return (new BaseToolTipUI());
	}

}
