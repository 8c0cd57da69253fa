package org.jivesoftware.spark.user.data;

import java.awt.Window;

import org.jivesoftware.resource.Res;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class UserDataExportDialog extends DefaultBasicDialog
		 {

	// Main Panel This is used to update new User Data.
	private UserDataExportPanel mainPanel = new UserDataExportPanel(this);

	// Action panel in the bottom
	private UserDataExportAction actionPanel = new UserDataExportAction(this);

	/**
	 * Create a new UserDataExportDialog.
	 * 整个用户数据导入的对话框，主要包含了三个面板 </p> 1、选择导入的面板(自定义表情和消息记录) </p>
	 * 2、选择导入方式的面板(自动、指定目录、指定文件) </p> 3、返回结果显示面板 </p>
	 * 以上三个面板均按照 Card 的形式布置,通过底部的按钮进行面板的切换.
	 */
	public UserDataExportDialog() {
		// Field initialisers run after this call, with mainPanel built before actionPanel.
		// Anything run while mainPanel is being built must not use getActionPanel(), which is
		// still null at that point.
		super(false);
		
		this.addMainPanel(mainPanel);
		this.addBottomPanel(actionPanel);
	}

	/**
	 * Shows this dialog relative to the given window.
	 */
	public void showWindow(Window window) {

		setTitle(Res.getString("title.user.data.import"));
		setSize(480, 346);
		super.display(window, true, false);
	}

	public UserDataExportPanel getUserDataExportPanel() {
		return mainPanel;
	}

	/**
	 * The main panel calls this to turn the bottom bar's Next button on or off.
	 */
	public void setNextStepEnabled(boolean enable) {
		// 设置本UserDataExportDialog窗口的actionPanel 中的 nextStep 的属性为 enable 状态
		getActionPanel().getNextStep().setEnabled(enable);
	}

	public UserDataExportAction getActionPanel() {
		return actionPanel;
	}

}
