/*
 * A read-only, word-wrapping text area that paints a rounded box tinted with the color from the
 * private preferences over its normal content, plus an optional tip message. It reports a
 * preferred width of zero, so the surrounding layout alone decides its width and therefore where
 * lines wrap.
 */
package org.jivesoftware.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class TipMsgLabel extends JTextArea {
	private String msg;
	private LocalPreferences localPref;
	public TipMsgLabel() {
		super();
		this.setEditable(false);
		this.setWrapStyleWord(true);
		this.setLineWrap(true);
		this.setFocusable(true);
		localPref = SettingsManager.getLocalPreferences();
		this.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent pEvent){
			}
		});
		this.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent keyEvent){
			}
		});
		this.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				TipMsgLabel.this.setCursor(GraphicUtils.HAND_CURSOR);
			}

			public void mouseExited(MouseEvent e) {
				TipMsgLabel.this.setCursor(GraphicUtils.DEFAULT_CURSOR);
			}
		});
	}
	public Dimension getPreferredSize(){
		Dimension size = super.getPreferredSize();
		// Only the width is cleared; the height still comes from the wrapped text.
		size.width = 0;
		return size;
	}
	public void setTipMsg(String msg){
		this.msg = msg;
		repaint();
	}
	public String getTipMsg(){
		return msg;
	}
	/**
	 * Editable, focusable and opaque are switched together, so an editable field also gets its own
	 * background.
	 */
	public void setEditAllow(boolean allowEdit){
		this.setEditable(allowEdit);
		this.setFocusable(allowEdit);
		this.setOpaque(allowEdit);
	}
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		Color c = ColorUtil.parseColor(PrivatePreferencesManager.getPrivatePreferences().getColor());
		// The fill uses the preference color at alpha 16, drawn over the text already painted,
		// followed by an outline in the full color; both shapes stop 2 pixels short of the right
		// and bottom edges.
		Color fillColor = new Color(c.getRed() , c.getGreen() , c.getBlue(), 16);
		Color c3 = new Color(c.getRed() , c.getGreen() , c.getBlue(), 128);
		
		Graphics2D g_2d = (Graphics2D)g;
		g_2d.setColor(fillColor);
		g_2d.fillRoundRect(0, 0, getWidth()-2, getHeight()-2, 5, 5);
		g_2d.setColor(c);
		g_2d.drawRoundRect(0, 0, getWidth()-2, getHeight()-2, 5, 5);
		if(null!=msg){
			// The message is drawn at a fixed offset of 30 by 25 pixels and is neither wrapped nor
			// clipped to the text.
			g_2d.drawString(msg,30,25);
		}
	}
}
