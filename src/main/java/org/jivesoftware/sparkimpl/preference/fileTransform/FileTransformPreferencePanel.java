/*
 * Stacks the download-folder item above the safe-level item in one transparent panel. It forwards
 * getDownloadDir to the folder item, so the preference can read the path without touching the
 * child panels.
 */
package org.jivesoftware.sparkimpl.preference.fileTransform;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class FileTransformPreferencePanel extends JXPanel {
	
	private final FileTransformPanel fileTransformPanel_;
    private final SafeLevelPanel safeLevelPanel_;
	private boolean unusedButton_;
	
	public FileTransformPreferencePanel(){
       fileTransformPanel_ = new FileTransformPanel();
       safeLevelPanel_ = new SafeLevelPanel();
       setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
       add(fileTransformPanel_);
       add(safeLevelPanel_);
       setOpaque(false);
	}
	
	/**
	 * Plain flag accessors; the flag does not affect the layout or the forwarded path.
	 */
	public void setUnusedButton_(boolean unusedButton_) {
		this.unusedButton_ = unusedButton_;
	}

	public boolean isUnusedButton_() {
		return unusedButton_;
	}
	
	public String getDownloadDir(){
		return fileTransformPanel_.getDownloadDir();
	}

}
