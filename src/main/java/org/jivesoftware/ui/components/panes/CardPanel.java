/*
 * Switches between two transparent cards, "init" and "main". The getters show their card as a side
 * effect before returning it, and restore shows "main" again. clear drops all three references, so
 * any later call to getMain, getInit or restore throws NullPointerException.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.CardLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Not thread safe.
 */
@SuppressWarnings("serial")
public class CardPanel extends JPanel {
	private JPanel initPanel = new JPanel();
	private JPanel mainP = new JPanel();
	private CardLayout cardLayout = new CardLayout();

	public CardPanel() {
		setLayout(cardLayout);
		setOpaque(false);
		initPanel.setOpaque(false);
		mainP.setOpaque(false); 
		// The first card added is shown first, so "init" is visible until another card is
		// requested.
		add(initPanel, "init");
		add(mainP, "main");
	}

	public JPanel getMain() {
		cardLayout.show(this, "main");
		return mainP;
	}
	
	public void restore(){
		cardLayout.show(this, "main");
	}

	public JPanel getInit() {
		cardLayout.show(this, "init");
		return initPanel;
	}

	public void clear() {
		initPanel = null;
		mainP = null;
		cardLayout = null;
	}
	
	@Override
	public Insets getInsets(){
		// Reserves a 3-pixel gap along the bottom; the other three edges get none.
		return new Insets(0, 0, 3, 0);
	}

}
