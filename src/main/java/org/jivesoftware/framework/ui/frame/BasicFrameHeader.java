/*
 * A SwingX panel with the title label, carrying the icon, in the center and an empty panel
 * reserved on the east edge for window actions.
 */
package org.jivesoftware.framework.ui.frame;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class BasicFrameHeader extends JXPanel{

	private final JXLabel windowTitle_;
	
	private final JXPanel windowAction_ = new JXPanel();
	
	/**
	 * A null icon gives a text-only label.
	 */
	public BasicFrameHeader(ImageIcon argIcon,String title_,int headerHeight,IWindowState windowState,
										boolean argBlur){
	   windowTitle_ = new JXLabel(title_);
	   windowTitle_.setIcon(argIcon);
	   this.setLayout(new BorderLayout());
	   this.add(windowTitle_,BorderLayout.CENTER);
	   this.add(windowAction_,BorderLayout.EAST);
	}
}
