package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JRootPane;

/**
 * The title pane of a decorated window: JTattoo's {@link com.jtattoo.plaf.BaseTitlePane}.
 */
public class BaseTitlePane extends com.jtattoo.plaf.BaseTitlePane {

	private static final long serialVersionUID = -2470936124051573298L;

	public BaseTitlePane(final JRootPane root, final BaseRootPaneUI ui) {
		super(root, ui);
	}

}
