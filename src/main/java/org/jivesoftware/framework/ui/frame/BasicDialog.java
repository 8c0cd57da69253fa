/*
 * A Swing dialog whose content pane is a non-opaque SwingX panel laid out with BorderLayout,
 * holding a BasicFrameTail in the south slot and a caller-supplied component in the center. Its
 * background is drawn by a BasicPainter bound to this dialog. The BasicFrameType given at
 * construction supplies the header height, window state and title-blur flag used to build a
 * BasicFrameHeader, and getFrameStyle reads the style from the same type.
 */
package org.jivesoftware.framework.ui.frame;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;

import org.jdesktop.swingx.JXPanel;

public class BasicDialog extends JDialog
									implements IBasicFrame,IWindowComponent{
	private  JXPanel panel_ = new JXPanel();
	
	private final BasicFrameType frameType_;
	
	private final BasicFrameHeader header_;
	
	private final BasicFrameTail tail_;
	
	private final String title_;
	
	private final ImageIcon icon_;
	
	
	/**
	 * frameType_ must be assigned before the header is built, because getHeaderHeight,
	 * getWindowState and isTitleBlurable all read it; a null type fails here with
	 * NullPointerException.
	 */
	public BasicDialog(ImageIcon argIcon, String argTitle,
											BasicFrameType argFrameType){
	   icon_ = argIcon;
	   title_ = argTitle;
	   frameType_ = argFrameType;
	   header_ = new BasicFrameHeader(argIcon,argTitle,getHeaderHeight(),
			   								getWindowState(),isTitleBlurable());
	   tail_ = new BasicFrameTail();
	   this.setContentPane(panel_);
	   panel_.setOpaque(false);
	   panel_.setBackgroundPainter(new BasicPainter<BasicDialog>(this));
	   panel_.setLayout(new BorderLayout());
	   panel_.add(tail_,BorderLayout.SOUTH);
	}
	

	
	private boolean isTitleBlurable(){
		return frameType_.isTitleBlurable();
	}

	
	private IWindowState getWindowState() {
		return frameType_.getWindowState();
	}

	
	private int getHeaderHeight() {
		return frameType_.getHeaderHeight();
	}


	
	public IBasicFrameStyle getFrameStyle() {
		return frameType_.getFrameStyle();
	}
	

	/**
	 * BorderLayout keeps one component per region, so after repeated calls the layout positions
	 * only the newest center component, while the tail stays in SOUTH.
	 */
	public void setCenterComponent(JComponent argComponent) {
		panel_.add(argComponent,BorderLayout.CENTER);
	}

	
	@Override
	public JComponent getCenterComponent() {
		return null;
	}


	
	@Override
	public String getWindowTitle() {
		return title_;
	}
}
