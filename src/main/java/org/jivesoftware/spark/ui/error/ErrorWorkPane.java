/*
 * Work pane titled ERROR that shows the application-error message panel beside a rollover icon.
 */
package org.jivesoftware.spark.ui.error;

import java.awt.Dimension;

import org.jivesoftware.spark.ui.BaseWorkPane;
import org.jivesoftware.ui.components.buttons.CustomRolloverButtonUI;
import org.jivesoftware.ui.components.buttons.RolloverIcon;
import org.jivesoftware.ui.components.icon.IconFactory;

public class ErrorWorkPane extends BaseWorkPane {

	/**
	 * Both static fields are created once per class load, so every ErrorWorkPane shares the same
	 * icon and panel.
	 */
	private static final RolloverIcon icon = new RolloverIcon(IconFactory.getInstance().getIcons()[1][6 ], IconFactory.getInstance().getIcons()[0][6], IconFactory.getInstance().getIcons()[1][6], null, 6);
	
	private static AppErrorPanel errorPanel = new AppErrorPanel();
	
	public ErrorWorkPane(){
		super("ERROR", icon, errorPanel, false);
		// Each construction sets a new UI and the same 50 by 32 size on the shared icon.
		icon.setUI(new CustomRolloverButtonUI(null));
		icon.setSize(new Dimension(50 ,32));
	}
	
	@Override
	public void handleInitialize() {
	}
}
