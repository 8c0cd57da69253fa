/*
 * Wraps the result sub panel in a padded page and passes the history count and the display mode on
 * to it.
 */
package org.jivesoftware.spark.user.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class UserDataExportResult extends JPanel {

	/* 导入成功或者失败的信息显示 */
	private final UserDataExportResultSubPanel UserDataExportResultSubPanel = new UserDataExportResultSubPanel();

	public UserDataExportResult(UserDataExportDialog UserDataExportDialog) {

		// The left inset of 170 matches the inset of the method page's caption, so the two pages
		// line up when the cards switch.
		setLayout(new GridBagLayout());
		setOpaque(false);

		// UserDataExportResultSubPanel
		add(UserDataExportResultSubPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(15, 170, 0, 0), 0, 0));
	}

	/**
	 * @param count the number of messages imported, -1 when the history import failed.
	 */
	public void setRecordResult(int count) {
		// The count is stored on the sub panel's record card, whichever card is currently shown.
		UserDataExportResultSubPanel.setRecordResult(count);
	}

	/**
	 * 设置子面板显示的状态.
	 * <ul>
	 * <li>1 - 显示自定义表情的导入结果</li>
	 * <li>2 - 显示消息记录的导入结果</li>
	 * <li>3 - 显示自定义表情和消息记录的导入结果</li>
	 * </ul>
	 */
	public void setFlag(int flag) {
            // The three checks are separate. Any value other than 1, 2 or 3 matches none of them
            // and leaves the visible card unchanged.
            if (flag == 1)
                UserDataExportResultSubPanel.showExpression();

            if (flag == 2)
                UserDataExportResultSubPanel.showRecord();

            if (flag == 3)
                UserDataExportResultSubPanel.showExpressionAndRecord();

	}

}
