/*
 * Builds the preference section for encrypting chat history. A main checkbox unlocks the password
 * and confirmation fields, and a second checkbox, usable only while the first is ticked, unlocks a
 * question combo box and an answer field. Unticking the main box locks every field again and
 * clears both passwords. initializeDetailPanel creates every component, so the setter and getters
 * at the end must run after it. The setter fills the fields from a stored password, and the
 * getters return the typed text and the state of the main checkbox.
 */
package org.jivesoftware.sparkimpl.preference.messageRecordSafe;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.TextFields.FocusablePasswordField;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

public class MessageRecordEncryptPanel extends AbstractPreferenceItem {
	private JCheckBox messageEncryptCheckBox_;
	private JCheckBox encryptTipcheckBox_;
	private JLabel watchwordLabel_;
	private JLabel confirmLabel_;
	private JLabel questionTipLabel_;
	private JLabel answerLabel_;
	private JPasswordField watchwordTexField_;
	private JPasswordField confirmTexField_;
	private JComboBox questionTipComboBox_;
	private JTextField answerTexField_;

	/**
	 * The localized title goes to the base item. setOpaque(false) lets the parent's background
	 * show through.
	 */
	public MessageRecordEncryptPanel() {
		super(Res.getString("supertitle.MessageRecordEncryptPanel.messageRecordEncrypt"));
		createLayout();
		setOpaque(false);
	}
	/**
	 * Creates the components, sets them to the locked state that goes with an unticked main box,
	 * wires the two checkbox listeners, then places everything on a six-column GridBag.
	 */
	public void initializeDetailPanel() {
		messageEncryptCheckBox_ = new JCheckBox(Res.getString("checkbox.MessageRecordEncryptPanel.messageEncryptCheckBox_"));
		encryptTipcheckBox_ = new JCheckBox(Res.getString("checkbox.MessageRecordEncryptPanel.encryptTipcheckBox_"));
		watchwordLabel_ = new JLabel(Res.getString("label.MessageRecordEncryptPanel.watchwordLabel_"));
		confirmLabel_ = new JLabel(Res.getString("label.MessageRecordEncryptPanel.confirmLabel_"));
		questionTipLabel_ = new JLabel(Res.getString("label.MessageRecordEncryptPanel.questionTipLabel_"));
		answerLabel_ = new JLabel(Res.getString("label.MessageRecordEncryptPanel.answerLabel_"));
		// All labels share one fixed width so the fields in column 1 line up under each other.
		// "Password" is a few pixels wider than the other labels' 65.
		watchwordLabel_.setPreferredSize(new Dimension(70,22));
		confirmLabel_.setPreferredSize(new Dimension(65,22));
		questionTipLabel_.setPreferredSize(new Dimension(65,22));
		answerLabel_.setPreferredSize(new Dimension(65,22));
		
		// Holds a single resource string, so the loop below adds exactly one choice to the
		// question combo box.
		String[] argcomboBoxList_ = {Res.getString("data.MessageRecordEncryptPanel.argcomboBoxList_")};
		watchwordTexField_ = new FocusablePasswordField();
		confirmTexField_ = new FocusablePasswordField();
		questionTipComboBox_ = new BasicComboBox();
		for(String item : argcomboBoxList_){
			questionTipComboBox_.addItem(item);
		}
		answerTexField_ = new FocusableTextField();
		// 273 px is only the preferred width. Each field spans columns 1 to 5 with weightx 1.0 and
		// HORIZONTAL fill, so it can stretch wider.
		watchwordTexField_.setPreferredSize(new Dimension(273, 22));
		confirmTexField_.setPreferredSize(new Dimension(273, 22));
		questionTipComboBox_.setPreferredSize(new Dimension(273, 22));
		answerTexField_.setPreferredSize(new Dimension(273, 22));
		
		messageEncryptCheckBox_.setOpaque(false);
		encryptTipcheckBox_.setOpaque(false);
		encryptTipcheckBox_.setEnabled(false);//初始应为不可选
		watchwordTexField_.setEditable(false);//初始应为不可输入
		confirmTexField_.setEditable(false);
		questionTipComboBox_.setEditable(false);
		answerTexField_.setEditable(false);
		
		//选择启用聊天记录加密,保存聊天记录密码与密码提示
		messageEncryptCheckBox_.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(messageEncryptCheckBox_.isSelected()){
					//启动加密
					encryptTipcheckBox_.setEnabled(true);
					watchwordTexField_.setEditable(true);
					confirmTexField_.setEditable(true);
				}else {
					//不启动加密
					encryptTipcheckBox_.setEnabled(false);
					watchwordTexField_.setEditable(false);
					confirmTexField_.setEditable(false);
					questionTipComboBox_.setEditable(false);
					answerTexField_.setEditable(false);
					
					// setSelected fires no action event, so the hint box's own listener does not
					// run here; that is why the question and answer fields were locked just above.
					// Only the two password fields are cleared, so both getters then return an
					// empty string. The answer text is kept.
					encryptTipcheckBox_.setSelected(false);
					confirmTexField_.setText(null);
					watchwordTexField_.setText(null);
				}
			}

		});
		//选择启用聊天记录加密->启用密码提示,密码提问提示,密码问题答案
		encryptTipcheckBox_.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(encryptTipcheckBox_.isSelected()){
					questionTipComboBox_.setEditable(true);
					answerTexField_.setEditable(true);
				}else {
					questionTipComboBox_.setEditable(false);
					answerTexField_.setEditable(false);
				}
			}

		});
		
		//布局
		getDetailPanel().setLayout(new GridBagLayout());
		
		// Checkboxes span all six columns from column 0. Labels sit in column 0 with a 20 px left
		// inset, so they appear indented under the checkboxes. Inputs fill columns 1 to 5 and take
		// the extra width.
		getDetailPanel().add(messageEncryptCheckBox_, new GridBagConstraints(0, 0, 6, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		
		getDetailPanel().add(watchwordLabel_, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 20, 0, 0), 0, 0));
		getDetailPanel().add(watchwordTexField_, new GridBagConstraints(1, 1, 5, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		
		getDetailPanel().add(confirmLabel_, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 20, 0, 0), 0, 0));
		getDetailPanel().add(confirmTexField_, new GridBagConstraints(1, 2, 5, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		
		getDetailPanel().add(encryptTipcheckBox_, new GridBagConstraints(0, 3, 6, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		
		getDetailPanel().add(questionTipLabel_, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 20, 0, 0), 0, 0));
		getDetailPanel().add(questionTipComboBox_, new GridBagConstraints(1, 4, 5, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		
		getDetailPanel().add(answerLabel_, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 20, 0, 0), 0, 0));
		getDetailPanel().add(answerTexField_, new GridBagConstraints(1, 5, 5, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		// This empty label has weight 1.0 in both directions and fills BOTH, so it soaks up the
		// leftover space. Without it GridBagLayout would centre the rows instead of keeping them
		// packed at the top left.
		getDetailPanel().add(new JLabel(), new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0,0, 0, 0), 0, 0));
	}

	/**
	 * Fills both the password and its confirmation. The box is ticked only for a non-empty
	 * password. setSelected fires no action event, so the editable states are not changed here.
	 */
	public void setMessageHistoryPassword(String password) {
		watchwordTexField_.setText(password);
		confirmTexField_.setText(password);

		messageEncryptCheckBox_.setSelected(ModelUtil.hasLength(password));
	}
	
	/**
	 * Builds a new String from the field's characters. An empty field gives "".
	 */
	public String getMessageHistoryPassword() {
		return new String(watchwordTexField_.getPassword());
	}
	public String getMessageHistoryConfirmPassword() {
		return new String(confirmTexField_.getPassword());
	}
	/**
	 * Reports the main checkbox only. It does not check whether the fields hold any text.
	 */
	public boolean isMessageEncryptEnable(){
		return messageEncryptCheckBox_.isSelected();
	}

}
