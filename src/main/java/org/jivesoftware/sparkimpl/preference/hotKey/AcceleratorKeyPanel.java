/*
 * Shows the send-message shortcut choice as a label and two radio buttons, Ctrl+Enter and Enter,
 * stacked in the detail panel and joined in one ButtonGroup. The constructor hands the title to
 * AbstractPreferenceItem and then calls createLayout. The buttons exist only once
 * initializeDetailPanel has run, and the four accessors below read or set their selection, so
 * those accessors must not be called before it.
 */
package org.jivesoftware.sparkimpl.preference.hotKey;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

public class AcceleratorKeyPanel extends AbstractPreferenceItem{
	private JLabel sendMessage_;
	private JRadioButton ctrlAndEnterInput_;
	private JRadioButton enterInput_;
	
	public AcceleratorKeyPanel(){
		//初始化标题
		super(Res.getString("label.preference.hotkey.accelerator.key"));
		createLayout();
	}
	
	
	/**
	 * 初始化明细界面
	 */
	public void initializeDetailPanel() {
		//实现透明效果
		setOpaque(false);
		//发送信息
		sendMessage_ = new JLabel(Res.getString("label.preference.hotkey.send.message"));
		//Ctrl + Enter
		ctrlAndEnterInput_ = new JRadioButton(Res.getString("radiobutton.preference.hotkey.ctrl.enter"));
		//Enter
		enterInput_ = new JRadioButton(Res.getString("radiobutton.preference.hotkey.enter"));
		ctrlAndEnterInput_.setOpaque(false);
		enterInput_.setOpaque(false);
		//两者互斥
		ButtonGroup bg = new ButtonGroup();
		bg.add(ctrlAndEnterInput_);
		bg.add(enterInput_);
		
		getDetailPanel().setLayout(new VerticalLayout());
		getDetailPanel().add(sendMessage_);
		getDetailPanel().add(ctrlAndEnterInput_);
		getDetailPanel().add(enterInput_);
	}

	
	/**
	 * Within the ButtonGroup, passing true selects this button and clears the other one; passing
	 * false leaves the group's current selection unchanged.
	 */
	public void setCtrlAndEnterInputSelected(boolean ctrlAndEnterInput) {
		ctrlAndEnterInput_.setSelected(ctrlAndEnterInput);
	}
	
	
	public boolean getCtrlAndEnterInputSelected() {
		return ctrlAndEnterInput_.isSelected();
	}
	
	
	  public void setEnterInputSelected(boolean enterInput) {
		enterInput_.setSelected(enterInput);
	}

	  public boolean getEnterInputSelected() {
		return enterInput_.isSelected();
	}
}
