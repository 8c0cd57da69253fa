/*
 * Shows a login waiting screen: a loading label animated by a Swing timer, and a cancel button
 * that calls the main window's cancelLogin. Each timer tick runs actionPerformed, which steps
 * through numbered images 1 to 124 under images/loginPanel/loading and sets each one as the
 * label's icon. startAnimator and stopAnimator start and stop the timer. Both components sit in a
 * null-layout panel, and setLocal recentres them at construction and on every resize. clear
 * releases the timer, the components and the painter, so it must be the last call made on the
 * panel.
 */
package org.jivesoftware.spark.login;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.panes.LoginMainPanePainter;

public class WaitPanel extends LoginMainPane implements ActionListener {

	private JLabel loading = new JLabel();
	private JButton cancel = new JButton();

	private int w = 145;
	private JPanel mainPanel = new JPanel();
	private LoginMainPanePainter<Object> backgroundPainter;

	public WaitPanel(final MainWindow mainWindow) {
		super(mainWindow);
		mainPanel.setOpaque(false);
		// With a null layout, the children appear only where setLocal places them.
		mainPanel.setLayout(null);

		setLocal(mainWindow.getWidth(), mainWindow.getHeight());

		cancel.setText(Res.getString("cancel"));
		// This panel is the timer's listener, so each 50 ms tick runs actionPerformed. The timer
		// does not run until startAnimator is called.
		timer = new Timer(50, this);
		mainPanel.add(loading);
		mainPanel.add(cancel);

		this.addMainPanel(mainPanel);

		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				setLocal(mainWindow.getWidth(), mainWindow.getHeight());
			}
		});

		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				mainWindow.cancelLogin();
			}
		});
	}

	public void setBackgroundPainter() {
		backgroundPainter = new LoginMainPanePainter<Object>(this , "WAITING");
		this.setBackgroundPainter(backgroundPainter);
	}

	public void setLocal(int argWidth, int argHeight) {
		int width = argWidth;

		int insets = WindowHelper.getInstance().getPreferWindowInsets();
		// Centres a 280-wide box and then shifts it left by the preferred window insets. For
		// example, a width of 800 with zero insets gives x = (800 - 280) / 2 = 260.
		loading.setBounds(new Rectangle((width - 280) / 2 - insets, 175, 280, 20));
		cancel.setBounds(new Rectangle((width - 96) / 2 - insets, 300, 96, 30));
	}

	public String getLoginBGFileName() {
		return "login_#.png";
	}

	public void clear() {
		super.clear();
		
		timer.removeActionListener(this);
		new WeakReference<Timer>(timer);
		timer = null;
		
		new WeakReference<JButton>(cancel);
		cancel = null;
		
		new WeakReference<JLabel>(loading);
		loading = null;
		
		new WeakReference<LoginMainPanePainter>(backgroundPainter);
		backgroundPainter = null;
		this.setBackgroundPainter(null);
	}

	public void setDefaultButton() {
		// Uses the main window from SparkManager, not the one passed to the constructor, so
		// pressing Enter fires cancel.
		SparkManager.getMainWindow().getRootPane().setDefaultButton(cancel);
	}
	
	private int imgIndex;
	private Timer timer;

	public void startAnimator() {
		timer.start();
	}

	public void stopAnimator() {
		timer.stop();
	}

	public void actionPerformed(ActionEvent e) {
		// Resets to 0 at 124 so that the pre-increment below loads 1.png again. The frames
		// therefore run 1 to 124 and then repeat.
		if (imgIndex >= 124) {
			imgIndex = 0;
		}
		try {
			URL fileURL = SparkRes.getFileURL("images/loginPanel/loading/" + ++imgIndex + ".png");
			loading.setIcon(new ImageIcon(fileURL));
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}

	}

}
