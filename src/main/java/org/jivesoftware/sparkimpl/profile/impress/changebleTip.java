/*
 * Adds a fixed message label to a given panel and sets that panel to right-aligned flow layout;
 * changebleTip is an ordinary method and runs only when called.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class changebleTip {
	private final JLabel ChangebleTip = new JLabel();

	public void changebleTip(JPanel southPanel){
		
		ChangebleTip.setText("您已评价成功，明天才能添加新印象哦!");
		
		southPanel.setLayout(
				new FlowLayout(FlowLayout.RIGHT,5,0));
		southPanel.add(ChangebleTip);

	}

}
