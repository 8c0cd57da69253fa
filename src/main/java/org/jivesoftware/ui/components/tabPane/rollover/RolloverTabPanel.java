/*
 * Panel with a header row of tab buttons in the North and a content area in the Center that
 * switches between tab components through an animated card layout. The constructor picks the
 * animation from the window helper's contact-list effect setting. buildAnimationLayout then puts
 * every button in one ButtonGroup, adds each component as a card named INDEX plus its position,
 * and selects the first button. Clicking a button records that tab's own index and shows the card
 * with that index. clear() empties and nulls the header and content panels.
 */
package org.jivesoftware.ui.components.tabPane.rollover;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.RolloverTabPane;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.buttons.IRolloverIcon;
import org.jivesoftware.ui.layout.AnimatingCardLayout;
import org.jivesoftware.ui.layout.effects.CubeAnimation;
import org.jivesoftware.ui.layout.effects.DashboardAnimation;
import org.jivesoftware.ui.layout.effects.FadeAnimation;
import org.jivesoftware.ui.layout.effects.SlideAnimation;

public class RolloverTabPanel extends JPanel {
	private int index;
	private ButtonGroup buttonGroup;
	private RolloverTabHeader actions;
	private JPanel mpanel;

	public RolloverTabPanel(RolloverTabPane rolloverTabPanes[], LayoutManager layout) {
		index = 0;
		buttonGroup = new ButtonGroup();
		actions = new RolloverTabHeader();
		mpanel = new JPanel();
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		actions.setLayout(layout);
		// This GridBagLayout is replaced by the card layout in buildAnimationLayout.
		mpanel.setLayout(new GridBagLayout());
		mpanel.setBackground(Color.WHITE);
		mpanel.setCursor(GraphicUtils.DEFAULT_CURSOR);

		// 创建动画效果
		String effect = WindowHelper.getInstance().getContactlistAnimaEffect();

		// The effect name must not be null, since toUpperCase is called on it.
		AnimatingCardLayout cardLayout = null;
		// The effect name is compared case-insensitively. Any name other than these four falls
		// back to the fade animation.
		if ("DASHBOARD".equals(effect.toUpperCase())) {
			cardLayout = new AnimatingCardLayout(new DashboardAnimation());
			cardLayout.setAnimationDuration(200); // 动画效果
		} else if ("CUBE".equals(effect.toUpperCase())) {
			cardLayout = new AnimatingCardLayout(new CubeAnimation());
			cardLayout.setAnimationDuration(300);
		} else if ("SCROLL".equals(effect.toUpperCase())) {
			cardLayout = new AnimatingCardLayout(new SlideAnimation());
			cardLayout.setAnimationDuration(300);
		} else {
			cardLayout = new AnimatingCardLayout(new FadeAnimation());
			cardLayout.setAnimationDuration(100);
		}

		buildAnimationLayout(rolloverTabPanes, layout, cardLayout);
	}

	private void buildAnimationLayout(RolloverTabPane rolloverTabPanes[], LayoutManager layout,
			final AnimatingCardLayout cardLayout) {
		// 设置布局
		mpanel.setLayout(cardLayout);
		for (int i = 0; i < rolloverTabPanes.length; i++) {
			final RolloverTabPane rolloverTabPane = rolloverTabPanes[i];
			IRolloverIcon rolloverTabIcon = rolloverTabPane.getRolloverTabIcon();
			final JToggleButton button = rolloverTabIcon.getButton(); // button
																		// for
																		// RolloverTabIcon
			if (i == 0)
				button.setSelected(true);
			JComponent comp = rolloverTabPane.getRolloverTabPane(); // RolloverTabPane
			buttonGroup.add(button);
			// Cards are named by array position, for example INDEX2 for the third pane.
			mpanel.add(comp, "INDEX" + i);
			actions.add(button);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					button.setSelected(true);
					// The card name comes from getRolloverTabIndex, not from the loop position, so
					// each pane's index must equal its position in the array for the matching card
					// to be shown.
					index = rolloverTabPane.getRolloverTabIndex();
					cardLayout.show(mpanel, "INDEX" + rolloverTabPane.getRolloverTabIndex());
				}

			});
		}
		// The header goes North and the cards Center in the BorderLayout set by the constructor.
		add(actions, "North");
		add(mpanel, "Center");
	}

	public JPanel getMainPanel() {
		return mpanel;
	}

	public void setActionPanelHeight(int height) {
		// This uses the panel's current width, which is 0 before the panel is laid out.
		actions.setPreferredSize(new Dimension(getWidth(), height));
		actions.setMaximumSize(new Dimension(getWidth(), height));
	}

	public int getSelectedIndex() {
		// The tab index of the last button pressed, 0 before any.
		return index;
	}

	public void clear() {
		// Every field touched here is null afterwards, so getMainPanel then returns null.
		buttonGroup = null;
		actions.removeAll();
		mpanel.setLayout(null);
		actions.clear();
		actions = null;
		mpanel.removeAll();
		mpanel.setLayout(null);
		mpanel = null;
	}
}
