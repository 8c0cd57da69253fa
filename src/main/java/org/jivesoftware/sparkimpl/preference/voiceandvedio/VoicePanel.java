/*
 * Builds the voice section of the voice and video preferences: a hint label in a left-aligned row
 * above a voice settings button in a right-aligned row. Both rows are transparent and stacked by a
 * vertical flow layout. The button starts disabled, and nothing in this class enables it.
 */
package org.jivesoftware.sparkimpl.preference.voiceandvedio;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class VoicePanel extends AbstractPreferenceItem  {
	private JLabel voiceSetLabelTip_;
	private JButton voiceSetButton_;
	private JXPanel  voiceSetLabelSubPanel_;
	private JXPanel  voiceSetButtonSubPanel_;
	
	public VoicePanel(){
		super(Res.getString("supertitle.VoicePanel.voice"));
		createLayout();
		
	}

	@Override
	public void initializeDetailPanel() {
		voiceSetLabelTip_ = new JLabel(Res.getString("label.VoicePanel.voiceSetLabelTip_"));
		// The 370 pixel preferred width is the same as the hint in the video section, so both
		// hints take the same width.
		voiceSetLabelTip_.setPreferredSize(new Dimension(370,20));
		
		voiceSetButton_ = new JButton(Res.getString("button.VoicePanel.voiceSetButton_"));
		voiceSetButton_.setEnabled(false);
		voiceSetButton_.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});


		voiceSetLabelSubPanel_=new JXPanel();
		voiceSetButtonSubPanel_=new JXPanel();

		voiceSetLabelSubPanel_.setOpaque(false);
		voiceSetButtonSubPanel_.setOpaque(false);

		// Zero horizontal and vertical gaps inside each row leave the spacing between rows to the
		// detail panel's VerticalFlowLayout.
		voiceSetLabelSubPanel_.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		voiceSetLabelSubPanel_.add(voiceSetLabelTip_);

		voiceSetButtonSubPanel_.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
		voiceSetButtonSubPanel_.add(voiceSetButton_);

		getDetailPanel().setLayout(new VerticalFlowLayout());
		getDetailPanel().add(voiceSetLabelSubPanel_);
		getDetailPanel().add(voiceSetButtonSubPanel_);
	}

	

}
