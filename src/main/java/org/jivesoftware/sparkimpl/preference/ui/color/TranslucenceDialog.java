/*
 * Builds a small always-on-top settings window on a white panel, with three check boxes, each
 * placed left of its own label, plus OK and Cancel buttons. Both buttons only dispose the window.
 * The window ignores opacity requests and draws a drop shadow border on all sides.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;
import org.jivesoftware.resource.Res;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

public class TranslucenceDialog extends DefaultBasicWindow {
	public TranslucenceDialog() {
		super(0, 22, 1, true, false);
		JPanel panel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP));
		panel.setBackground(Color.white);
		JCheckBox roveSkin = new JCheckBox();
		JCheckBox displaySkin = new JCheckBox();
		JCheckBox shieldSkin = new JCheckBox();
		JLabel roveLabel = new JLabel(Res.getString("roveSkin"));
		JLabel displayLabel = new JLabel(Res.getString("displaySkin"));
		JLabel shieldLabel = new JLabel(Res.getString("shieldSkin"));
		// Left alignment with zero gaps keeps each box flush against its label.
		JPanel rovePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		rovePanel.add(roveSkin);
		rovePanel.add(roveLabel);
		JPanel displayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		displayPanel.add(displaySkin);
		displayPanel.add(displayLabel);
		JPanel shieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		shieldPanel.add(shieldSkin);
		shieldPanel.add(shieldLabel);
		// The boxes and row panels are transparent so the white background of the main panel shows
		// behind them.
		roveSkin.setOpaque(false);
		displaySkin.setOpaque(false);
		shieldSkin.setOpaque(false);
		rovePanel.setOpaque(false);
		displayPanel.setOpaque(false);
		shieldPanel.setOpaque(false);
		panel.add(rovePanel);
		panel.add(displayPanel);
		panel.add(shieldPanel);

		JButton ok = new JButton(Res.getString("ok"));
		JButton cancel = new JButton(Res.getString("cancel"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		addMainPanel(panel);
		addActions(new JComponent[] { ok, cancel }, 2, false);

		setTitle(Res.getString("settting"));
		setSize(300, 170);
		setAlwaysOnTop(true);
	}

	// Always fully opaque, regardless of the requested opacity
	@Override
	public void setOpacity(float opacity, boolean shadow) {
		// Both requested values are discarded and 1f with no shadow is passed up, so a caller
		// asking for 0.5f still gets a fully opaque window.
		super.setOpacity(1f, false);
	}

	@Override
	public Border getBorder(int type) {
		// Draws a black shadow 5 pixels wide at half opacity with 10-pixel corners on the top,
		// left, bottom and right. The type argument is ignored, and a new border is built on each
		// call.
		return new DropShadowBorder(Color.BLACK, 5, .5f, 10, true, true, true, true);
	}

}
