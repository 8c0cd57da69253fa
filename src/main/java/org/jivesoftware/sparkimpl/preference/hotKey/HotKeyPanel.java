/*
 * Stacks the global hotkey panel above the send-key panel and implements IHotkeyPreference by
 * forwarding each call to one of the two, so a caller reads and writes every hotkey setting
 * through this one object. Send-key calls go to AcceleratorKeyPanel, while hotkey strings pass
 * unchanged to GlobalHotkeyPanel, which converts them between stored and shown form.
 */
package org.jivesoftware.sparkimpl.preference.hotKey;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 热键设置主面板
 *
 */
public class HotKeyPanel extends JPanel implements IHotkeyPreference{

	
	
	//全局热键设置
	private GlobalHotkeyPanel globalHotkeyPanel_;
	//加速器设置
	private AcceleratorKeyPanel acceleratorKeyPanel_;
	

	public HotKeyPanel(){
		globalHotkeyPanel_ = new GlobalHotkeyPanel();
		acceleratorKeyPanel_ = new AcceleratorKeyPanel();
		buildLayout();
		setSize(493, 396);
	}
	
	private void buildLayout() {
		
		setLayout(new BorderLayout());
		// NORTH gives the global table its preferred height, and CENTER hands the send-key panel
		// the remaining space.
		add(globalHotkeyPanel_, BorderLayout.NORTH);	
		add(acceleratorKeyPanel_, BorderLayout.CENTER);
		
	}

	
	/**
	 * Builds the panel without adding it to any window, so nothing is displayed.
	 */
	public static void main(String args[]) {

		new HotKeyPanel();
	}

	@Override
	public void setCtrlAndEnterInputSelected(boolean ctrlAndEnterInput) {
		acceleratorKeyPanel_.setCtrlAndEnterInputSelected(ctrlAndEnterInput);
		
	}

	@Override
	public boolean getCtrlAndEnterInputSelected() {
		
		return acceleratorKeyPanel_.getCtrlAndEnterInputSelected();
	}

	@Override
	public void setEnterInputSelected(boolean enterInput) {
		acceleratorKeyPanel_.setEnterInputSelected(enterInput);
		
	}

	@Override
	public boolean getEnterInputSelected() {
		return acceleratorKeyPanel_.getEnterInputSelected();
	}

	/**
	 * The string returned is already in stored form, for example "Ctrl#Shift,X".
	 */
	@Override
	public String getHotkeyLogout() {
		return globalHotkeyPanel_.getHotkeyLogout();
	}

	@Override
	public void setHotkeyLogout(String key) {
		globalHotkeyPanel_.setHotkeyLogout(key);
		
	}

	@Override
	public String getHotkeyMessageBox() {
		return globalHotkeyPanel_.getHotkeyMessageBox();
	}

	@Override
	public void setHotkeyMessageBox(String key) {
		globalHotkeyPanel_.setHotkeyMessageBox(key);
		
	}

	@Override
	public String getHotkeyReadMessage() {
		return globalHotkeyPanel_.getHotkeyReadMessage();
	}

	@Override
	public void setHotkeyReadMessage(String key) {
		globalHotkeyPanel_.setHotkeyReadMessage(key);
		
	}

	@Override
	public String getHotkeyCaptureScreen() {
		return globalHotkeyPanel_.getHotkeyCaptureScreen();
	}

	@Override
	public void setHotkeyCaptureScreen(String key) {
		globalHotkeyPanel_.setHotkeyCaptureScreen(key);
		
	}
	
	@Override
	public String getHotkeyUpdate() {
		return globalHotkeyPanel_.getHotkeyUpdate();
	}

	@Override
	public void setHotkeyUpdate(String key) {
		globalHotkeyPanel_.setHotkeyUpdate(key);
		
	}
	
	

}
