/*
 * Lets the user view and edit six global hotkeys in a two-column table, where each row holds an
 * action label and a text field that starts with a default such as "Ctrl+Shift+X". Key presses
 * inside a field rebuild its text as modifiers, in the fixed order Ctrl, Shift, Alt, followed by
 * one ordinary key. Double-clicking a row opens that row's field in a dialog. Five
 * getHotkey/setHotkey pairs convert between the shown text and a stored form that puts '#' between
 * modifiers and ',' before the last key, so "Ctrl+Shift+X" is stored as "Ctrl#Shift,X".
 */
package org.jivesoftware.sparkimpl.preference.hotKey;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.preference.PreferenceTable;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * 全局热键设置面板
 *
 */
public class GlobalHotkeyPanel extends AbstractPreferenceItem{

	private JLabel changeHotkey;
	private JXPanel restoreHotkeyPanel_;
	private PreferenceTable changeHotkeyArea_;
	
	private JButton restoreHotkey_;
	//文本域:快捷键功能操作
	private JTextField extrInfo = createJTextField("Ctrl+Shift+X");//信息提取
	private JTextField openInfo = createJTextField("Ctrl+Shift+S");//打开信息盒
	private JTextField lockOO = createJTextField("Ctrl+Shift+L");//锁定OO
	private JTextField screenCapture  = createJTextField("Ctrl+Shift+W");//屏幕捕捉
	private JTextField sendAdverty  = createJTextField("Ctrl+Shift+T");//发送广告
	private JTextField applyUpdate  = createJTextField("Ctrl+Shift+A");//应用更新
	
	public GlobalHotkeyPanel(){
		//初始化标题
		super(Res.getString("label.preference.hotkey.global"));
		
		createLayout();
	}
	
	@Override
	public void initializeDetailPanel() {
		setOpaque(false);  //实现透明效果
		changeHotkey = new JLabel(Res.getString("label.preference.hotkey.change"));//修改热键
		// The two headers, action and hotkey, fix the table at two columns; column 1 holds the
		// text field objects that the double-click handler reads back.
		List<String> columnList = new ArrayList<String>();
		//表格列头.功能
		columnList.add(Res.getString("table.header.hotkey.function"));
		//表格列头.热键
		columnList.add(Res.getString("table.header.hotkey.key"));
		
		restoreHotkeyPanel_ = new JXPanel(); //恢复默认热键
		restoreHotkeyPanel_.setOpaque(false);  //实现透明效果
		changeHotkeyArea_ = new PreferenceTable(columnList.toArray(new String[columnList.size()]));
		//表格初始化行
		initTableRow(changeHotkeyArea_);
		
		changeHotkeyArea_.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
			}  	
			@Override
			public void mousePressed(MouseEvent e) {
			}
		//监听双击事件
			@Override
            public void mouseClicked(MouseEvent e) {
				// Column 1 of the selected row is cast to FocusableTextField, which holds because
				// initTableRow puts a field from createJTextField in that column of every row. The
				// dialog then edits that same object, so a change lands in the field the getters
				// read.
				if (e.getClickCount() == 2) {
					FocusableTextField name =(FocusableTextField) changeHotkeyArea_.getValueAt(changeHotkeyArea_.getSelectedRow(), 1);
					handleRename(null,name);
				}
            }
        });
		
		restoreHotkey_ = new JButton(Res.getString("button.preference.hotkey.restore"));
		restoreHotkey_.setPreferredSize(new Dimension(115,20));
		restoreHotkeyPanel_.setLayout(new FlowLayout(FlowLayout.LEFT,0,15));
		restoreHotkeyPanel_.add(restoreHotkey_);
		
		CustomScrollPane customScrollPane = new CustomScrollPane(changeHotkeyArea_, true);
		customScrollPane.setPreferredSize(new Dimension(390,170));
		
		getDetailPanel().setLayout(new VerticalLayout());
		getDetailPanel().add(changeHotkey);
		getDetailPanel().add(customScrollPane);
		getDetailPanel().add(restoreHotkeyPanel_);
	
	}
	
	
	/**
	 * 表格初始化行
	 * @param changeHotkeyArea_
	 */
	private void initTableRow(PreferenceTable changeHotkeyArea_) {
		// Adds six rows in a fixed order, each an action label followed by its text field, reusing
		// one list for all of them.
		List<Object> rowlist = new ArrayList<Object>();
		rowlist.add(Res.getString("label.preference.hotkey.extraction.information"));//信息提取
		rowlist.add(extrInfo);
		changeHotkeyArea_.getTableModel().addRow(rowlist.toArray(new Object[rowlist.size()]));
		
		// Clearing the list does not touch the row just added, since toArray handed addRow a
		// separate array.
		rowlist.clear();
		rowlist.add(Res.getString("label.preference.hotkey.open.information.box"));//打开信息盒
		rowlist.add(openInfo);
		changeHotkeyArea_.getTableModel().addRow(rowlist.toArray(new Object[rowlist.size()]));
		
		rowlist.clear();
		rowlist.add(Res.getString("label.preference.hotkey.lock.oo"));//锁定OO
		rowlist.add(lockOO);
		changeHotkeyArea_.getTableModel().addRow(rowlist.toArray(new Object[rowlist.size()]));
		
		rowlist.clear();
		rowlist.add(Res.getString("label.preference.hotkey.screen.capture"));//屏幕捕捉
		rowlist.add(screenCapture);
		changeHotkeyArea_.getTableModel().addRow(rowlist.toArray(new Object[rowlist.size()]));
		
		rowlist.clear();
		rowlist.add(Res.getString("label.preference.hotkey.send.advertising"));//发送广告
		rowlist.add(sendAdverty);
		changeHotkeyArea_.getTableModel().addRow(rowlist.toArray(new Object[rowlist.size()]));
		
		rowlist.clear();
		rowlist.add("应用更新");//应用更新
		rowlist.add(applyUpdate);
		changeHotkeyArea_.getTableModel().addRow(rowlist.toArray(new Object[rowlist.size()]));

	}
	
	/**
	 * 文本域
	 * @param defaultText
	 * @return
	 */
	public FocusableTextField createJTextField(String defaultText) {
		// The listener rebuilds the text on each key event: Ctrl, Shift and Alt merge into a
		// prefix in that order, and an ordinary key completes it. For example, pressing Ctrl,
		// Shift, X gives "Ctrl+", then "Ctrl+Shift+", then "Ctrl+Shift+X".
		final FocusableTextField testField = new FocusableTextField();
		
		testField.addKeyListener(new KeyListener() {
			//松开时 退格键或未完成的组合键 清空设置
			public void keyReleased(KeyEvent e) {
				// On release, Backspace or a text still ending in '+' clears the field, so
				// releasing Ctrl at "Ctrl+" with no ordinary key leaves it empty. Releasing a
				// modifier at "Ctrl+Shift+X" keeps the text, since modifier codes lie outside
				// VK_MINUS..VK_Z and there is no trailing '+'.
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || testField.getText().toString().endsWith("+")) {
					testField.setText(null);
				} else if (e.getKeyCode() >= KeyEvent.VK_MINUS && e.getKeyCode() <= KeyEvent.VK_Z) {
					// This completes the bare "Ctrl+Alt+" that keyPressed writes when an ordinary
					// key comes with no prefix: pressing X alone gives "Ctrl+Alt+" on press and
					// "Ctrl+Alt+X" on release.
					if (testField.getText().toString().startsWith("Ctrl+Alt+")) {
						testField.setText("Ctrl+Alt+" + (char) e.getKeyCode());
					}
				}
			}
			public void keyTyped(KeyEvent e) {
			}
			
			
			//根据不同热键，排列组合文本域设置
			//键码在VK_MINUS到VK_Z之间表示键盘普通按键 不含空格键
			public void keyPressed(KeyEvent e) {
				
				//退格键  清空
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					testField.setText(null);
				} 
				//普通按键MINUS -> Z
				else if (e.getKeyCode() >= KeyEvent.VK_MINUS && e.getKeyCode() <= KeyEvent.VK_Z) {
					
					//当文本域的内容为组合键Ctrl+Shift+Alt 设置添加键盘普通按键
					if (testField.getText().toString().equals("Ctrl+Shift+Alt+")) {
						// The cast turns the key code into a character that matches the key label
						// for letters and digits, since VK_A..VK_Z and VK_0..VK_9 equal 'A'..'Z'
						// and '0'..'9'; VK_X is 88, which gives 'X'.
						testField.setText("Ctrl+Shift+Alt+" + (char) e.getKeyCode());
					} 
					//当文本域的内容为组合键Ctrl+Shift
					else if (testField.getText().toString().equals("Ctrl+Shift+")) {
						testField.setText("Ctrl+Shift+" + (char) e.getKeyCode());
					} 
					//当文本域的内容为组合键Ctrl+Alt
					else if (testField.getText().toString().equals("Ctrl+Alt+")) {
						testField.setText("Ctrl+Alt+" + (char) e.getKeyCode());
					}
					//当文本域的内容为组合键Shift+Alt
					else if (testField.getText().toString().equals("Shift+Alt+")) {
						testField.setText("Shift+Alt+" + (char) e.getKeyCode());
					} 
					//文本域内容为组合键Ctrl
					else if (testField.getText().toString().equals("Ctrl+")) {
						testField.setText("Ctrl+" + (char) e.getKeyCode());
					}
					//文本域内容为组合键Shift
					else if (testField.getText().toString().equals("Shift+")) {
						testField.setText("Shift+");
					} 
					//文本域内容为组合键Alt
					else	if (testField.getText().toString().equals("Alt+")) {
						testField.setText("Alt+" + (char) e.getKeyCode());
					} 
					//其他情况 设置为Ctrl+Alt
					else {
						// Any other text, including a completed one such as "Ctrl+Shift+X",
						// becomes "Ctrl+Alt+". keyReleased then completes it with the new key, so
						// pressing Y here ends as "Ctrl+Alt+Y".
						testField.setText("Ctrl+Alt+");
					}
				} 
				//当键盘Shift键压下
				else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
					//文本域内容不是Ctrl+Alt或Ctrl+Shift+Alt时
					if (!testField.getText().toString().equals("Ctrl+Alt+") && !testField.getText().toString().equals("Ctrl+Shift+Alt+")) {
						//当文本域的内容为组合键Ctrl+Shift 保持不变
						if (testField.getText().toString().equals("Ctrl+Shift+")) {
							// Shift joins the existing prefix while keeping the Ctrl, Shift, Alt
							// order, so Alt then Shift gives "Shift+Alt+". A text that is not a
							// bare prefix restarts at "Shift+".
							testField.setText("Ctrl+Shift+");
						} 
						//当文本域的内容为组合键Shift+Alt 保持不变
						else if (testField.getText().toString().equals("Shift+Alt+")) {
							testField.setText("Shift+Alt+");
						} 
						//如果已经按下Ctrl键 向后添加Shift键
						else if (testField.getText().toString().equals("Ctrl+")) {
							testField.setText("Ctrl+Shift+");
						} 
						//如果已经按下Alt键 向PreFix添加Shift键
						else if (testField.getText().toString().equals("Alt+")) {
							testField.setText("Shift+Alt+");
						} 
						//以上都不是，直接单独设置为Shift键
						else {
							testField.setText("Shift+");
						}
					//当文本域的内容为组合键Ctrl+Alt 添加Shift键
					} else {
						// Only "Ctrl+Alt+" or the full prefix reach here, and both become
						// "Ctrl+Shift+Alt+".
						testField.setText("Ctrl+Shift+Alt+");
					}
				//当键盘Ctrl键压下	
				} else if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
					//文本域内容不是Shift+Alt或Ctrl+Shift+Alt时
					if (!testField.getText().toString().equals("Shift+Alt+") && !testField.getText().toString().equals("Ctrl+Shift+Alt+")) {
						//当文本域的内容为组合键Ctrl+Shift 保持不变
						if (testField.getText().toString().equals("Ctrl+Shift+")) {
							// Ctrl merges the same way: Shift then Ctrl gives "Ctrl+Shift+", Alt
							// then Ctrl gives "Ctrl+Alt+", and "Shift+Alt+" becomes the full
							// three-modifier prefix.
							testField.setText("Ctrl+Shift+");
						} 
						//当文本域的内容为组合键Ctrl+Alt 保持不变
						else if (testField.getText().toString().equals("Ctrl+Alt+")) {
							testField.setText("Ctrl+Alt+");
						} 
						//如果已经按下Shift键 向PreFix添加Ctrl键
						else if (testField.getText().toString().equals("Shift+")) {
							testField.setText("Ctrl+Shift+");
						} 
						//如果已经按下Alt键 向PreFix添加Ctrl键
						else if (testField.getText().toString().equals("Alt+")) {
							testField.setText("Ctrl+Alt+");
						} 
						//以上都不是，直接设置为Ctrl键
						else {
							testField.setText("Ctrl+");
						}
					} else {
						testField.setText("Ctrl+Shift+Alt+");
					}
					
				} 
				//当键盘Alt键压下
				else if (e.getKeyCode() == KeyEvent.VK_ALT) {
					//文本域内容不是Ctrl+Shift或Ctrl+Shift+Alt时
					if (!testField.getText().toString().equals("Ctrl+Shift+") && !testField.getText().toString().equals("Ctrl+Shift+Alt+")) {
						//当文本域的内容为组合键Shift+Alt 保持不变
						if (testField.getText().toString().equals("Shift+Alt+")) {
							// Alt merges the same way, with "Ctrl+Shift+" or the full prefix
							// turning into "Ctrl+Shift+Alt+".
							testField.setText("Shift+Alt+");
						} 
						//当文本域的内容为组合键Ctrl+Alt 保持不变
						else if (testField.getText().toString().equals("Ctrl+Alt+")) {
							testField.setText("Ctrl+Alt+");
						} 
						//已经按下Ctrl键 向后添加Alt键
						else if (testField.getText().toString().equals("Ctrl+")) {
							testField.setText("Ctrl+Alt+");
						} 
						//已经按下Shift键 向后添加Alt键
						else if (testField.getText().toString().equals("Shift+")) {
							testField.setText("Shift+Alt+");
						} 
						//设置为Alt键
						else {
							testField.setText("Alt+");
						}
					} else {
						testField.setText("Ctrl+Shift+Alt+");
					}
				}

			}

		});

		// The default is set after the listener is attached; setText fires no key events, so the
		// listener leaves the default as given.
		testField.setText(defaultText);
		return testField;

	}
	
	public void handleRename(Window parent, FocusableTextField name) {
		final FocusableTextField tf = name;
		//修改或设置
		JButton okBtn = new JButton(Res.getString("ok"));
		// The dialog shows the very field passed in, so edits made there change the table's field;
		// the double-click handler passes a null parent.
		final DefaultBasicDialog dialog = new DefaultBasicDialog(parent, "热键修改", "热键设置", tf, null, okBtn,
				WindowHelper.getInstance().isAnimalEffectEnable(),1);

		// As the default button, OK is pressed by Enter; Enter's key code matches no keyPressed
		// branch of the field, so that press does not alter the hotkey text.
		dialog.getRootPane().setDefaultButton(okBtn);

		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				if (tf.isTextChanged()) {

					//处理修改后的快捷键
					String hotkeyText = tf.getText();
					//进行是否含有中文检测
					if (containsNoChinese(hotkeyText)) {
						// The text is kept only when containsNoChinese returns true, meaning no
						// flagged byte was found. Otherwise the field is emptied.
						tf.setText(hotkeyText);
					} else {
						tf.setText(null);
					}

				}
				dialog.shutdown();
			}
		});

	}
	
	
	/**
	 * 字符转换 将+转换为#，最后一个分隔符转换为,
	 * @param hotKey
	 * @return
	 */
	public String getMatchHotkey(String hotKey) {
		// Null gives null. Otherwise each '+' becomes '#', the text is split on '#', and the last
		// part is joined with ','. For example, "Ctrl+Shift+Alt+X" gives "Ctrl#Shift#Alt,X" and
		// "Ctrl+X" gives "Ctrl,X".
		String match = null;
		if (hotKey == null) {
			return null;
		}
		match =	hotKey.replace("+", "#");
		
		// split drops trailing empty strings, so an unfinished "Ctrl+" yields one part, matches
		// none of the cases and comes back as "Ctrl#".
		String[] parts =  match.split("#");
		if(parts.length == 4){
			match = parts[0] + "#" + parts[1] + "#" +parts[2] + "," + parts[3];
		}else if (parts.length == 3){
			match = parts[0] + "#" + parts[1] + "," +parts[2];
		}else if (parts.length == 2){
			match = parts[0] + "," +parts[1];
		}
		return match;
	}
	
	
	
	/**
	 * 字符转换 将#和,转换为+
	 * @param hotkey
	 * @return
	 */
	public String setMatchHotkey (String hotkey) {
		// Expects a non-null key, since replace is called on it directly; both '#' and ',' become
		// '+', so "Ctrl#Shift,X" gives "Ctrl+Shift+X".
		String match = null;
		match = hotkey.replace("#", "+").replace(",", "+");
		return match;
	}
	
	
	/**
	 * 字符检测，不含中文时返回true
	 * @param str
	 * @return
	 */
	public  boolean containsNoChinese(String str) {
		 if(str == null){
       	  return true;
       }
       // A null string returns true. getBytes uses the platform default charset, so the bytes
       // checked depend on it; the loop returns false at the first byte from -127 to -2 and true
       // if none is found.
       byte[] b = str.getBytes();
       for (int i = 0; i < b.length; i++) {
           if (b[i] >= -127 && b[i] <= -2) {
               return false;
           }
       }
       return true;
   }
	
	
	
	
	public JTextField getExtrInfo() {
		return extrInfo;
	}


	public JTextField get0penInfo() {
		return openInfo;
	}


	public JTextField getLockOO() {
		return lockOO;
	}


	public JTextField getScreenCapture() {
		return screenCapture;
	}
	
	public JTextField getSendAdverty() {
		return sendAdverty;
	}
	
	public JTextField getApplyUpdate() {
		return applyUpdate;
	}
	
	/**
	 * Each getHotkey/setHotkey pair maps one setting onto one field: logout to lockOO, message box
	 * to openInfo, read message to extrInfo, capture screen to screenCapture, and update to
	 * applyUpdate.
	 */
	public String getHotkeyLogout() {
		return getMatchHotkey(lockOO.getText());
	}
	
	public void setHotkeyLogout(String key) {
		lockOO.setText(setMatchHotkey(key));
	}
	
	public String getHotkeyMessageBox() {
		return getMatchHotkey(openInfo.getText());
	}
	
	public void setHotkeyMessageBox(String key) {
		openInfo.setText(setMatchHotkey(key));
	}
	
	public String getHotkeyReadMessage() {
		return getMatchHotkey(extrInfo.getText());
	}
	
	public void setHotkeyReadMessage(String key) {
		extrInfo.setText(setMatchHotkey(key));
	}
	
	public String getHotkeyCaptureScreen() {
		return getMatchHotkey(screenCapture.getText());
	}
	
	public void setHotkeyCaptureScreen(String key) {
		screenCapture.setText(setMatchHotkey(key));
	}
	
	public String getHotkeyUpdate() {
		return getMatchHotkey(applyUpdate.getText());
	}
	
	public void setHotkeyUpdate(String key) {
		applyUpdate.setText(setMatchHotkey(key));
	}

}
