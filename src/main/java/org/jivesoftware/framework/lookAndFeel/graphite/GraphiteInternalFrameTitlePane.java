/*
 * Internal frame title pane that keeps all of the base title pane's behavior but reports zero
 * horizontal and zero vertical spacing.
 */
package org.jivesoftware.framework.lookAndFeel.graphite;

import javax.swing.JInternalFrame;

import org.jivesoftware.framework.lookAndFeel.plaf.BaseInternalFrameTitlePane;

public class GraphiteInternalFrameTitlePane extends BaseInternalFrameTitlePane {
	public GraphiteInternalFrameTitlePane(final JInternalFrame f) {
		super(f);
	}

	@Override
	protected int getHorSpacing() {
		return (0);
	}

	@Override
	protected int getVerSpacing() {
		return (0);
	}
}
