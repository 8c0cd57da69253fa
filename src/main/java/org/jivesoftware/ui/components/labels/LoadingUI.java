/*
 * A panel that uses a card layout to show a white card with a centered loading icon and text until
 * a caller passes in the real content through setMainUI. setMainUI adds that content as a second
 * card and switches to it. The main method opens a test frame that shows the panel in its loading
 * state.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;

public class LoadingUI extends JPanel {
	private JPanel loadingUI = new JPanel();
	private CardLayout cardLayout = new java.awt.CardLayout();
	private JLabel rmtLoading;

	public LoadingUI() {
		setBorder(null);
		// A card layout shows one card at a time, and the first card added ("loading") is the one
		// shown until another is chosen.
		setLayout(cardLayout);
		setOpaque(false);

		loadingUI.setBackground(Color.WHITE);
		add(loadingUI, "loading");
		loadingUI.setLayout(new BorderLayout());

		// status
		rmtLoading = new JLabel(Res.getString("message.loading"), SparkRes.getImageIcon("LOADING_WAIT"), JLabel.CENTER);
		rmtLoading.setHorizontalAlignment(SwingConstants.CENTER);
		rmtLoading.setHorizontalTextPosition(SwingConstants.CENTER);
		// The localized text sits centered below the wait icon.
		rmtLoading.setVerticalTextPosition(SwingConstants.BOTTOM);
		loadingUI.add(rmtLoading, BorderLayout.CENTER);
	}

	public void setMainUI(Component mpanel) {
		// The content goes in under the name "mpanel" and is shown at once; the loading card stays
		// in the panel but is hidden.
		add(mpanel, "mpanel");
		cardLayout.show(this, "mpanel");
	}

	/**
	 * Launch the application
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				JFrame f = new JFrame();
				f.setBounds(100, 100, 400, 300);
				f.setVisible(true);
				f.getContentPane().setLayout(new BorderLayout());
				f.getContentPane().setBackground(Color.YELLOW);
				LoadingUI p = new LoadingUI();
				f.getContentPane().add(p, BorderLayout.CENTER);
			}
		});
	}
}
