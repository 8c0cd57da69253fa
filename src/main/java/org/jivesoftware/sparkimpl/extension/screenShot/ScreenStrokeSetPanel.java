/*
 * Offers three mutually exclusive line-width buttons whose icons are black dots of diameter 2, 4
 * and 6, and passes the chosen width to the TempScreen given at construction. Each button's name
 * holds its width as text, and the shared listener parses that name to a float, so icon, name and
 * stroke stay matched by index (2 + 2 * i). clear detaches the listener and drops every reference,
 * after which the panel holds no buttons.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 *  线型设置面板
 */
public class ScreenStrokeSetPanel extends JPanel {
	private TempScreen tempScreen;
	private ButtonStrokeAction buttonStrokeAction;
	private ScreenButton[] buttonStroke;

	public ScreenStrokeSetPanel(TempScreen tempScreen) {
		this.tempScreen = tempScreen;

		setLayout(new FlowLayout(FlowLayout.LEFT));

		setBackground(new Color(225, 248, 248));

		setBorder(BorderFactory.createEmptyBorder());

		buttonStrokeAction = new ButtonStrokeAction();

		buttonStroke = new ScreenButton[3];
		buttonStroke[0] = new ScreenButton(new ImageIcon(createFinderIcon(2)));
		buttonStroke[1] = new ScreenButton(new ImageIcon(createFinderIcon(4)));
		buttonStroke[2] = new ScreenButton(new ImageIcon(createFinderIcon(6)));

		ButtonGroup bg = new ButtonGroup();
		for (int i = 0; i < buttonStroke.length; i++) {
			add(buttonStroke[i]);
			bg.add(buttonStroke[i]);
			// The name is the only link between a button and its width: indexes 0, 1 and 2 give
			// "2", "4" and "6", the same sizes drawn in the icons above.
			buttonStroke[i].setName(String.valueOf(2 + 2 * i));
			buttonStroke[i].setBorder(null);

			buttonStroke[i].addActionListener(buttonStrokeAction);
		}
	}

	class ButtonStrokeAction implements ActionListener {
		// 按下输入面板按钮时候触发的事件
		@Override
		public void actionPerformed(ActionEvent e) {
			ScreenButton strokeButton = (ScreenButton) e.getSource();

			// Only a selected button is tinted red, but the stroke below is sent either way.
			if (strokeButton.isSelected())
				strokeButton.setBackground(Color.red);

			String name = strokeButton.getName();

			// A null tempScreen, as left by clear, makes a press change nothing beyond the tint.
			if (tempScreen != null)
				tempScreen.setStroke(Float.parseFloat(name));
		}
	}

	// 创建透明的图像
	public final Image createFinderIcon(int i) {
		BufferedImage bImage = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		Graphics g = bImage.getGraphics();

		Graphics2D g_2d = (Graphics2D) g;

		g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, // 开启反锯齿
				RenderingHints.VALUE_ANTIALIAS_ON);
		g_2d.setColor(Color.black);
		// Centres the dot in the 16x16 image, so for i = 4 it spans 6 to 10 on both axes; the
		// other pixels stay transparent because the image is ARGB.
		g_2d.fillOval(8 - i / 2, 8 - i / 2, i, i);

		g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

		g_2d.dispose();

		return (Image) bImage;
	}

	/**
	 * Call once the panel is finished with: the buttons lose their listener and the panel is
	 * emptied, so it cannot simply be shown again.
	 */
	public void clear() {
		for (ScreenButton buttons : buttonStroke) {
			buttons.removeActionListener(buttonStrokeAction);
			buttons.clear();
			buttons = null;
		}

		tempScreen = null;
		buttonStrokeAction = null;
		buttonStroke = null;
		this.removeAll();
	}
}
