/*
 * Holds the wizard's bottom buttons and the step counter index. It moves the dialog's card panel
 * through three steps: content selection (0), import method (1) and result (2). Next and Previous
 * switch the card and the visible buttons, then step index up or down. Import Again resets to step
 * 0, while Cancel and Complete close the dialog through shutdown. Next starts disabled and is
 * enabled through the dialog's setNextStepEnabled.
 */
package org.jivesoftware.spark.user.data;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class UserDataExportAction extends JPanel {

	private final JButton nextStep = new JButton("下一步");

	private final JButton cancel = new JButton("取消");
	private final JButton previousStep = new JButton("上一步");
	private final JButton importAgain = new JButton("再次导入");
	private final JButton complette = new JButton("完成");

	private int index = 0; // 当前步骤标识(0 选择导入内容, 1 选择导入方式, 2 显示导入结果)

	public JButton getNextStep() {
		return nextStep;
	}

	public JButton getCancel() {
		return cancel;
	}

	public JButton getPreviousStep() {
		return previousStep;
	}

	public JButton getImportAgain() {
		return importAgain;
	}

	public JButton getComplette() {
		return complette;
	}

	public UserDataExportAction(final UserDataExportDialog userDataExportDialog) {
		setOpaque(false);

		//index = 0 : disable "Next" button
		getNextStep().setEnabled(false);
		getNextStep().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UserDataExportPanel userDataExportPanel = userDataExportDialog.getUserDataExportPanel();
				// Trace: at step 0, Next shows the method card, reveals Previous and sets index to
				// 1. At step 1, it shows the result card, leaves only Import Again and Complete
				// visible, and sets index to 2.
				if (index == 0) {
					// 此时点击下一步，则显示导入方式的选择面板
					userDataExportPanel.showUserDataExportOption();

					getPreviousStep().setVisible(true);
				} else if (index == 1) {
					// 此时显示导入返回结果面板
					userDataExportPanel.showUserDataExportResult();
					// 只显示再次导入和完成按钮
					getImportAgain().setVisible(true);
					getComplette().setVisible(true);

					getNextStep().setVisible(false);
					getCancel().setVisible(false);
					getPreviousStep().setVisible(false);
				}
				// The increment runs after the card switch. This way, the branches above test the
				// step being left, not the one being entered.
				index++;
			}
		});

		getCancel().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				userDataExportDialog.shutdown();
			}
		});

		//index = 0 : hide "Previous" button
		getPreviousStep().setVisible(false);
		getPreviousStep().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// At step 1 this returns to the selection card. showUserDataExportSelection itself
				// hides Previous again, because no earlier step exists.
				if (index == 2) {
					// 从完成导入状态返回到选择导入方式的面板
					getNextStep().setVisible(true);
					getCancel().setVisible(true);

					getImportAgain().setVisible(false);
					getComplette().setVisible(false);
				} else if (index == 1) {
					// 从选择导入方式返回到选择导入内容的面板
					userDataExportDialog.getUserDataExportPanel()
							.showUserDataExportSelection();
				}

				// 不管怎样,都上一步了,退到前一步操作喽,先减一
				index--;
			}
		});

		//index = 0 : hide "Import Again" button
		getImportAgain().setVisible(false);
		getImportAgain().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 重新开始导入操作,先将标识量index 置为 0
				// 此时显示导入内容选择的面板
				index = 0;

				getNextStep().setVisible(true);
				getCancel().setVisible(true);
				getImportAgain().setVisible(false);
				getComplette().setVisible(false);

				// index was reset to 0 before this card switch. As a result, the next click on
				// Next takes the step-0 branch again.
				userDataExportDialog.getUserDataExportPanel()
						.showUserDataExportSelection();

			}
		});

		//index = 0 : hide "Complette" button
		getComplette().setVisible(false);
		getComplette().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 退出导入工具
				userDataExportDialog.shutdown();
			}
		});

		// 局部居右布局的调用
		setLayout(new FlowLayout(FlowLayout.RIGHT));

		// 将按钮添加到面板中
		add(getPreviousStep());
		// FlowLayout leaves out hidden buttons. Each step therefore shows only its visible
		// buttons, right-aligned and in this add order.
		add(getNextStep());
		add(getCancel());

		add(getImportAgain());
		add(getComplette());

	}
}
