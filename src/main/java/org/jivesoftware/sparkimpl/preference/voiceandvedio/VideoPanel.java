/*
 * Builds the video section of the voice and video preferences: a hint label over a video settings
 * button, then a download location label over a row holding a text field, a spacer and a browse
 * button. The text field is filled once, when the panel is built, from the local preferences'
 * download directory. The browse button opens a file chooser save dialog. All controls are created
 * in initializeDetailPanel, which fills the detail panel under the title passed to the superclass
 * in the constructor.
 */
package org.jivesoftware.sparkimpl.preference.voiceandvedio;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class VideoPanel extends AbstractPreferenceItem {
	private JLabel vedioSetLabelTip_;
	private JLabel fileSaveLocationLabelTip_;
	private JLabel nullLabelTip_;// to grapple with the layout
	private JTextField fileSaveLocationTextField_;
	private JButton vedioSetButton_;
	private JButton fileSaveLocationButton_;

	private JXPanel  vedioSetSubPanel_;
	private JXPanel  vedioSetButtonSubPanel_;
	private JXPanel  fileSaveLocationSubPanel_;
	public VideoPanel() {
		super(Res.getString("supertitle.VideoPanel.video"));
		this.createLayout();
		
	}

	@Override
	public void initializeDetailPanel() {
		vedioSetLabelTip_ = new JLabel(Res.getString("label.VideoPanel.vedioSetLabelTip_"));
		vedioSetLabelTip_.setPreferredSize(new Dimension(370, 20));
		
		vedioSetButton_ = new JButton(Res.getString("button.VideoPanel.vedioSetButton_"));
		// The video settings button starts disabled, and nothing in this class enables it.
		vedioSetButton_.setEnabled(false);
		vedioSetButton_.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		
		fileSaveLocationLabelTip_ = new JLabel(Res.getString("label.VideoPanel.fileSaveLocationLabelTip_"));
		fileSaveLocationTextField_ = new FocusableTextField(SettingsManager
				.getLocalPreferences().getDownloadDir());
		fileSaveLocationTextField_.setPreferredSize(new Dimension(280, 20));

		fileSaveLocationButton_ = new JButton(Res.getString("button.VideoPanel.fileSaveLocationButton_"));
		fileSaveLocationButton_.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == fileSaveLocationButton_) {
					JFileChooser fc_;
					fc_ = new JFileChooser();
					fc_.showSaveDialog(fc_);
				}

			}
		});

		nullLabelTip_ = new JLabel();
		// An 11 by 20 blank label keeps a gap between the text field and the browse button, since
		// the row's FlowLayout uses zero gaps.
		nullLabelTip_.setPreferredSize(new Dimension(11, 20));

		vedioSetSubPanel_ = new JXPanel();
		vedioSetButtonSubPanel_ = new JXPanel();
		fileSaveLocationSubPanel_ = new JXPanel();

		vedioSetSubPanel_.setOpaque(false);
		vedioSetButtonSubPanel_.setOpaque(false);
		fileSaveLocationSubPanel_.setOpaque(false);

		vedioSetSubPanel_.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		vedioSetSubPanel_.add(vedioSetLabelTip_);

		// Right alignment puts the button at the right edge of its own row, under the left-aligned
		// hint.
		vedioSetButtonSubPanel_.setLayout(new FlowLayout(FlowLayout.RIGHT, 0,
				0));
		vedioSetButtonSubPanel_.add(vedioSetButton_);

		fileSaveLocationSubPanel_
				.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		fileSaveLocationSubPanel_.add(fileSaveLocationTextField_);
		fileSaveLocationSubPanel_.add(nullLabelTip_);
		fileSaveLocationSubPanel_.add(fileSaveLocationButton_);

		// Rows stack top to bottom in the order added: hint, button, location label, location row.
		getDetailPanel().setLayout(new VerticalFlowLayout());
		getDetailPanel().add(vedioSetSubPanel_);
		getDetailPanel().add(vedioSetButtonSubPanel_);
		getDetailPanel().add(fileSaveLocationLabelTip_);
		getDetailPanel().add(fileSaveLocationSubPanel_);
	}

}
