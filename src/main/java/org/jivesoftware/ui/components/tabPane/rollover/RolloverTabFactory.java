/*
 * Builds one RolloverTabPane per content component, pairing each with an icon by position and
 * passing the component's name.
 */
package org.jivesoftware.ui.components.tabPane.rollover;

import javax.swing.JComponent;

import org.jivesoftware.spark.ui.RolloverTabPane;

/**
 * Rollover面板工厂, 生成Rollover面板组.
 */
public class RolloverTabFactory {

	public static RolloverTabPane[] createRolloverTabPanes(RolloverTabIcon[] rolloverTabIcons,
			JComponent[] rolloverTabPanes) {
		// rolloverTabIcon 可以为null,
		RolloverTabPane tabPanes[] = new RolloverTabPane[rolloverTabPanes.length];
		// The loop runs over the icon array, so that array must be no longer than the component
		// array; slots past its length stay null.
		for (int i = 0; i < rolloverTabIcons.length; i++) {
			tabPanes[i] = new RolloverTabPane(rolloverTabPanes[i].getName(), rolloverTabIcons[i], rolloverTabPanes[i],
					false);
		}
		return tabPanes;
	}

}
