/*
 * Lays out the capture tools owned by the given CaptureScreen in one left-aligned row, in a fixed
 * order that ends with the finish button. All ten buttons share one ButtonGroup, so selecting any
 * of them deselects the others. The panel only arranges the buttons; their actions are set
 * elsewhere.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;

/**
 * 工具条面板
 */
public class ScreenToolPanel extends JPanel {
	private TempScreen tempScreen;

	public ScreenToolPanel(CaptureScreen captureScreen) {

		setLayout(new FlowLayout(FlowLayout.LEFT));

		ScreenButton rectangle = captureScreen.getRectangle();
		ScreenButton ellipse = captureScreen.getEllipse();
		ScreenButton arrow = captureScreen.getArrow();
		ScreenButton brush = captureScreen.getBrush();
		ScreenButton text = captureScreen.getText();
		ScreenButton abandonEdit = captureScreen.getAbandonEdit();
		ScreenButton filterEdit = captureScreen.getFilterEdit();
		ScreenButton save = captureScreen.getSave();
		ScreenButton exit = captureScreen.getExit();

		ScreenButton ok = captureScreen.getOk();
		// The finish label comes from the resource bundle, and here only this button is given text
		// and a fixed 60x20 size.
		ok.setText(Res.getString("finish"));

		setBackground(new Color(225, 248, 248));

		ok.setPreferredSize(new Dimension(60, 20));

		ButtonGroup bg = new ButtonGroup();
		bg.add(rectangle);
		bg.add(ellipse);
		bg.add(arrow);
		bg.add(brush);
		bg.add(text);
		bg.add(abandonEdit);
		bg.add(filterEdit);
		bg.add(save);
		bg.add(exit);

		bg.add(ok);

		add(rectangle);
		add(ellipse);
		add(arrow);
		add(brush);
		add(text);
		add(abandonEdit);
		add(filterEdit);
		add(save);
		add(exit);
		add(ok);

		setBorder(BorderFactory.createLineBorder(new Color(42, 174, 234)));
	}

	/**
	 * Holds the TempScreen for callers; nothing in this panel reads it.
	 */
	public void setTempScreen(TempScreen tempScreen) {
		this.tempScreen = tempScreen;
	}

	public TempScreen getTempScreen() {
		return tempScreen;
	}
}
