package org.jivesoftware.sparkimpl.preference.conference;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.browser.WebBrowser;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ResourceUtils;
import org.jivesoftware.spark.ui.appBox.AppCenter;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;

/**
 * Holds the video conference preference: a checkbox, a URL field and a tip. Toggling the checkbox
 * goes through setVeioConfEnable, which adds a button to the AppCenter app panel or removes it.
 * When that button is pressed, it reads the URL from LocalPreferences rather than from the field,
 * and shows it in an embedded browser inside a reused frame. The vedioConfButton field records
 * whether the button is currently on the app panel, so repeated enables or disables do not add or
 * remove it twice.
 */
public class VedioConfPanel extends JPanel {
	private final JCheckBox setupVedioConf = new JCheckBox();
	private final JLabel tip = new JLabel();

	private final FocusableTextField vedioConfUrlField = new FocusableTextField();
	private final FocusableTextField browserField = new FocusableTextField();
	/**
	 * Created lazily on the first pickFile call and reused after that.
	 */
	private JFileChooser fc;

	private final LocalPreferences localPreferences = SettingsManager.getLocalPreferences();

	/**
	 * Non-null exactly while the button is on the app panel; addToCommandPanel sets it and
	 * removeVedioBtn clears it.
	 */
	private RolloverButton vedioConfButton = null;

	private JFrame frame = new JFrame();

	private JPanel panel = new JPanel();

	/**
	 * Constructs the panel for enabling a video conference URL.
	 */
	public VedioConfPanel() {
		this.setLayout(new GridBagLayout());

		setupVedioConf.setOpaque(false);
		ResourceUtils.resButton(setupVedioConf, Res.getString("checkbox.use.vedioConf"));

		tip.setText(Res.getString("tip.vedio.conf.tip"));
		// add components
		add(setupVedioConf, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		add(vedioConfUrlField, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
		                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		// The filled grid rows are 1 for the tip, 3 for the checkbox and 4 for the URL field, so
		// the tip appears above the others.
		add(tip, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		// Add Listeners

		setupVedioConf.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Clicking the checkbox adds or removes the app-panel button and also enables or
				// disables the URL field.
				enableVedioConf(setupVedioConf.isSelected());
			}
		});

		// A stored URL counts as present only when it is non-null and not blank after trimming, so
		// "  " yields false and removes any button; only the checkbox and the button are set here,
		// not the field text.
		setVeioConfEnable(localPreferences.getVedioConfUrl() != null
		                && !localPreferences.getVedioConfUrl().trim().equals(""));

	}

	/**
	 * Calls setVeioConfEnable first so the checkbox and the button follow enable; disabling also
	 * empties the field, so a later commit stores empty text.
	 */
	private void enableVedioConf(boolean enable) {
		setVeioConfEnable(enable);
		vedioConfUrlField.setEnabled(enable);
		if (!enable) {
			vedioConfUrlField.setText(null);
		}
	}

	public void setVedioConf(String pass) {
		vedioConfUrlField.setText(pass);
		// Null and empty input both end with the field emptied through setText(null).
		if (pass == null || pass.equals("")) {
			vedioConfUrlField.setText(null);
		}
	}

	public boolean isVeioConfEnable() {
		return setupVedioConf.isSelected();
	}

	/**
	 * setSelected does not fire the checkbox's action listener, so the field's enabled state is
	 * left unchanged; only the app-panel button follows the flag.
	 */
	public void setVeioConfEnable(boolean veioConfEnable) {
		setupVedioConf.setSelected(veioConfEnable);

		if (veioConfEnable) {
			addToCommandPanel();
		} else {
			removeVedioBtn();
		}
	}

	public void setVedioConfUrl(String vedioConfUrl) {
		vedioConfUrlField.setText(vedioConfUrl);
	}

	public String getVedioConfUrl() {
		// Returns a new String with the field's current text, which is an empty string once the
		// field has been emptied.
		return new String(vedioConfUrlField.getText());
	}

	public void setBrowserDirectory(String browserDrectory) {
		browserField.setText(browserDrectory);
	}

	public String getBrowserDirectory() {
		return browserField.getText();
	}

	/**
	 * Restricts the chooser to directories and, on approval, writes the path from the chooser's
	 * getCurrentDirectory into field.
	 */
	private void pickFile(String title, JTextField field) {
		if (fc == null) {
			fc = new JFileChooser();
		}
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogTitle(title);

		// Show it.
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getCurrentDirectory();
			field.setText(file.getPath());
		}
	}

	private void addToCommandPanel() {
		// Sets the frame's layout to BorderLayout on every call, which showWindow relies on when
		// it places the panel at CENTER.
		frame.getContentPane().setLayout(new BorderLayout());

		final JPanel commandPanel = AppCenter.getInstance().getAppPanel();
		// At most one button exists; while it exists, later calls do nothing. The button opens the
		// URL stored when it is pressed.
		if (vedioConfButton == null) {
			final String vedioConfImg = "BLANK_24x24";
			
			vedioConfButton = new RolloverButton(SparkRes.getImageIcon(
			                vedioConfImg));
			vedioConfButton.setToolTipText(Res.getString("title.vedioConf"));
			commandPanel.add(vedioConfButton);
			vedioConfButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The URL is read from LocalPreferences when the button is clicked, so it
					// reflects the last committed value, not unsaved text in the field.
					showWindow(localPreferences.getVedioConfUrl());
				}
			});
		}

	}

	/**
	 * The frame and panel are shared between calls; the panel is put in the frame's centre each
	 * time, and the frame is sized to 800x600, centred and shown.
	 */
	public void showWindow(String vedioPath) {
		// Loads vedioPath into the reused panel before the panel is placed in the frame's centre.
		WebBrowser.createBareBrowser(panel, vedioPath);
		String app = Spark.getAppName();
		frame.setTitle(app + "视频会议");
		frame.setSize(800, 600);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		GraphicUtils.centerOnWindow(frame);
		frame.setVisible(true);
	}

	private void removeVedioBtn() {
		if (vedioConfButton != null) {
			final JPanel commandPanel = AppCenter.getInstance().getAppPanel();
			commandPanel.remove(vedioConfButton);
			// updateUI followed by validate refreshes the app panel so the removed button
			// disappears from view.
			commandPanel.updateUI();
			commandPanel.validate();
			// Cleared so the next enable creates a fresh button.
			vedioConfButton = null;
		}

	}

}
