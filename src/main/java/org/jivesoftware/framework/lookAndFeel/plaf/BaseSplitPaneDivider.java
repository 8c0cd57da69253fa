/*
 * Split pane divider that keeps JTattoo's base divider behaviour unchanged.
 */
package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane divider: JTattoo's {@link com.jtattoo.plaf.BaseSplitPaneDivider}.
 */
public class BaseSplitPaneDivider extends com.jtattoo.plaf.BaseSplitPaneDivider {

	private static final long serialVersionUID = -8190236538457621463L;

	/**
	 * Passed to the superclass, which binds the divider to that split pane's UI.
	 */
	public BaseSplitPaneDivider(final BasicSplitPaneUI ui) {
		super(ui);
	}

}
