/*
 * Impression panel that registers three child panels, a viewer, an evaluation panel and an
 * empty-state panel, under string keys with its current layout.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.user;

import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.ui.AbstractImpressPanel;

public class DefaultImpressPanel extends AbstractImpressPanel {

	public DefaultImpressPanel(boolean editable, ContacterType contacterType) {
		super(editable, contacterType);
	}

	protected void buildLayout() {
		this.setLayout(getLayout());
		// The keys "VIEWER", "EVALUAION" and "EMPTY" are passed as layout constraints, so any code
		// selecting a child must use these exact spellings.
		this.add(getViewerPanel(), "VIEWER");
		this.add(getEvaluaionPanel(), "EVALUAION");
		this.add(getEmptyImpress(), "EMPTY");
	}

}
