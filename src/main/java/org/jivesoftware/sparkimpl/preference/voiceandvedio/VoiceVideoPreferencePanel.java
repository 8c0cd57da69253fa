/*
 * Stacks the voice section above the video section in one transparent panel, top-aligned with no
 * gaps, each section built once in the constructor. It also holds a boolean flag that only its own
 * getter and setter touch.
 */
package org.jivesoftware.sparkimpl.preference.voiceandvedio;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class VoiceVideoPreferencePanel extends JXPanel {

private final VoicePanel voicePanel_;
private final VideoPanel videoPanel_;

private boolean unUsedButton_ ;


	public VoiceVideoPreferencePanel(){
		super();
		voicePanel_ = new VoicePanel();
		videoPanel_ = new VideoPanel();
		this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0,true, false));
		this.add(voicePanel_);
		this.add(videoPanel_);
		this.setOpaque(false);
		
	}

	public void setUnUsedButton_(boolean unUsedButton_) {
		this.unUsedButton_ = unUsedButton_;
	}

	public boolean isUnUsedButton_() {
		return unUsedButton_;
	}

}
