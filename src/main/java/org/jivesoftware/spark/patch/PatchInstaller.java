/*
 * Builds the patch installer's panel inside the Starter window and drives install, repair and
 * download through the Starter. The constructor creates all widgets once, and buildLayout then
 * places either a compact view (status, progress bar, show-detail label) or a detailed one (image,
 * version spinner, company, homepage, instruction, log), resizing and reshaping the window each
 * time. The install button runs a SwingWorker that either installs through the Starter or restarts
 * the download, depending on installState. Failures pass true to the Starter's setInstallState and
 * log a repair message. Outside callers update progress, status and log through the public
 * methods, and setupFinished swaps the install button for an OK button that starts the
 * application.
 */
package org.jivesoftware.spark.patch;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.patch.helper.PatchFileHelper;
import org.jivesoftware.spark.patch.resources.AppPatchRes;
import org.jivesoftware.spark.patch.topbar.WindowActions;

/**
 * 
 * 升级主界面
 * 
 */
public class PatchInstaller extends JXPanel {

	private static final long serialVersionUID = -5002772622489710762L;
	/**
	 * Wraps the single progress bar that both layouts place; its visibility is toggled through
	 * getBar.
	 */
	private ProgressBarPanel progressBarPanel;
	/**
	 * Version picker limited to 100–999 by updateVersionID; its text field is read-only, so only
	 * the arrows change it.
	 */
	private JSpinner versionId;

	private JLabel status;
	private JLabel versionLabel;
	private JLabel company;
	private JLabel homepage;
	private JLabel instruction;
	private JLabel background;
	private JLabel showDetail;
	// 打印输出
	private JTextArea installLog;
	private JScrollPane scrollPane;
	private JButton installButton;
	private JButton okButton;
	// 系统启动类
	private Starter starter;
	// 安装状态
	private boolean installState = true;

	private JPanel header;
	private WindowActions actions;
	/**
	 * Starts false, so the window opens in the compact layout; only buildLayout changes it.
	 */
	private boolean detail = false;// 显示详细信息

	/**
	 * 
	 * 主界面
	 * 
	 * @param starter
	 * 
	 *            启动类
	 */
	public PatchInstaller(final Starter starter) {
		// Kept because logging, install, download, app start and window bounds all go through the
		// Starter.
		this.starter = starter;
		setBackgroundPainter(new PatchInstallerBkgPainter());
		setLayout(new GridBagLayout());

		// 标题栏
		actions = new WindowActions(starter);
		actions.setIcon(new ImageIcon("res/images/logo.png"));
		actions.setTitle(AppPatchRes.getString("title.patch.install"));

		showDetail = new JLabel(AppPatchRes
				.getString("label.patch.showDetail"));
		header = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		header.setOpaque(false);

		// 加载进度条面板
		progressBarPanel = new ProgressBarPanel(detail);

		background = new JLabel(new ImageIcon(
				"res/images/bkg.png"));

		// 简单状态信息
		status = new JLabel(AppPatchRes.getString("label.install.ready"));

		// 版本信息
		versionLabel = new JLabel(new StringBuilder(String.valueOf(AppPatchRes
				.getString("app.name"))).append(" ")
				.append(AppPatchRes.getString("label.version")).toString());

		// 版本控制
		versionId = new JSpinner();
		versionId.getEditor().setBackground(Color.WHITE);
		versionId.setToolTipText(AppPatchRes
				.getString("tooltip.version.changeable"));
		versionId.setPreferredSize(new Dimension(60, 22));

		// 升级说明
		instruction = new JLabel(AppPatchRes
				.getString("label.instruction.patch.install"));

		// 公司信息
		company = new JLabel(AppPatchRes.getString("label.company"));
		homepage = new JLabel(AppPatchRes.getString("label.homepage"));
		homepage.setForeground(Color.BLUE);
		homepage.setCursor(new Cursor(Cursor.HAND_CURSOR));

		// 消息提示
		installLog = new JTextArea();
		installLog.setEditable(false);

		// 滚动条
		scrollPane = new JScrollPane(installLog);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory
				.createLineBorder(new Color(148, 157, 156)));

		installButton = new BasicButton(AppPatchRes.getString("button.install"));

		okButton = new BasicButton(AppPatchRes.getString("button.ok"));

		// 点击官网
		homepage.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					// The URI is parsed from the same resource string that is shown as the label
					// text, so that text must be a valid URI; parse or browse failures are only
					// printed.
					Desktop.getDesktop().browse(
							new URI(AppPatchRes.getString("label.homepage")));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		});

		// 安装
		installButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				handleInstallPatch();
			}

		});

		// 确定
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The OK button is added only by setupFinished, so this runs once an install
					// has completed.
					starter.handleStartApp();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		});

		// Called before buildLayout, which sets the bar's visibility again; in the compact
		// starting layout the bar ends up shown.
		enableProgressBar(detail);
		// 版本信息面板
		header.add(versionLabel);
		header.add(versionId);
		// The layout is built after the header is filled; updateVersionID runs last to install the
		// spinner model and editor.
		buildLayout(detail);
		updateVersionID();
	}

	/**
	 * 
	 * 安装补丁
	 * 
	 */
	protected void handleInstallPatch() {
		// The install runs in the worker's construct rather than directly in the listener;
		// construct returns "ok" whatever happened.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				// A true state means install; false means the button reads "fix", and the patch
				// download is started again through the Starter.
				if (isInstallState()) {
					try {
						handleExecuteInstall();
					} catch (IOException e1) {
						// An IOException is treated as a missing version package: it is logged,
						// then a re-download is requested and the exception message is written to
						// the Starter log.
						starter
								.writeLog(AppPatchRes.getString("message.version.lost"));
						// 版本不存在
						e1.printStackTrace();
						// 请求重新下载
						handleReDownloadable(true);
						// 抛出异常消息
						starter.writeLog(e1.getMessage());
					} catch (Exception e1) {
						// 请求重新下载
						handleReDownloadable(true);
						e1.printStackTrace();
						// 抛出异常消息
						starter.writeLog(e1.getMessage());
					}
				} else {
					starter.handleStartPatchDownloading();
				}

				return "ok";
			};
		};
		worker.start();
	}

	/**
	 * 初始布局
	 * 
	 * @param detail
	 *            是否显示详细信息
	 */
	public void buildLayout(boolean detail) {
		// The field is updated first so isDetailShow matches the layout being built.
		this.detail = detail;
		// Everything is removed so the components can be re-added under the new layout's
		// constraints without duplicates.
		removeAll();
		add(actions, new GridBagConstraints(0, 0, 11, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));

		// Detailed layout: the image sits in column 0 spanning 12 rows, the text rows and log sit
		// to its right, and the progress panel sits at row 13 beside the button.
		if (detail) {
			// 背景图片
			add(background, new GridBagConstraints(0, 1, 1, 12, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 5, 5, 5), 0, 0));
			add(header, new GridBagConstraints(1, 1, 7, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(5, 0, 2, 5), 0, 0));
			add(company, new GridBagConstraints(1, 2, 10, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(3, 5, 2, 10), 0, 0));
			add(homepage, new GridBagConstraints(1, 3, 10, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(3, 5, 2, 10), 0, 0));
			add(instruction, new GridBagConstraints(1, 4, 10, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(3, 5, 5, 10), 0, 0));
			add(scrollPane, new GridBagConstraints(1, 5, 10, 6, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 10, 10), 0, 0));
			add(progressBarPanel, new GridBagConstraints(1, 13, 5, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(3, 5, 5, 5), 0, 0));
		} else {
			// Compact layout: status, progress panel and show-detail label are stacked down the
			// full width.
			add(status, new GridBagConstraints(0, 1, 11, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(30, 25, 5, 25), 0, 0));
			add(progressBarPanel, new GridBagConstraints(0, 2, 11, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(0, 25, 5, 25), 0, 0));
			showDetail.setCursor(GraphicUtils.HAND_CURSOR);
			// The listener captures this call's detail parameter, which is false in this branch,
			// so a click always builds the detailed layout.
			showDetail.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					buildLayout(!detail);
				}
			});
			add(showDetail, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 25, 15, 5), 0, 0));
		}
		// 按钮
		add(installButton, new GridBagConstraints(6, 13, 5, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						3, 5, 5, 5), 0, 0));

		// In the detailed view the bar stays hidden until enableProgressBar(true) is called, as
		// handleExecuteInstall and handleExecuteDownload do.
		progressBarPanel.getBar().setVisible(!detail);

		validate();
		updateUI();

		// The window keeps its position and is 400 wide, and 300 high for detail or 160 for
		// compact.
		starter.setBounds(starter.getX(), starter.getY(), 400,
				detail ? 300 : 160);

		// The window shape uses the same size with 5-pixel corners, so it must change together
		// with the bounds above.
		AWTUtilities
				.setWindowShape(starter, new RoundRectangle2D.Double(0, 0, 400,
						detail ? 300 : 160, 5, 5));
	}

	/**
	 * 设置状态
	 * 
	 * @param string
	 *            状态
	 */
	public void setStatus(String string) {
		status.setText(string);
	}

	/**
	 * 
	 * 安装完成
	 * 
	 */
	public void setupFinished() {
		// The spinner is reset to the version PatchFileHelper reports once the install is done.
		versionId.setValue(PatchFileHelper.getIntVersion());
		setStatus(AppPatchRes.getString("message.patch.install.complete"));
		// The install button is removed and OK is placed in the same grid cell (6,13), so it takes
		// the button's place.
		remove(installButton);
		// 添加完成安装按钮
		add(okButton, new GridBagConstraints(6, 13, 5, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3,
						5, 5, 5), 0, 0));
		// Components were added and removed at runtime, so validate and updateUI are needed for
		// the change to show.
		validate();
		updateUI();
	}

	/**
	 * 
	 * 更新版本ID
	 * 
	 */
	public void updateVersionID() {
		final int intVersion = PatchFileHelper.getIntVersion();
		// The range is 100..999 in steps of 1, seeded with the current version; SpinnerNumberModel
		// throws IllegalArgumentException for a value outside it. setModel also replaces the
		// default editor, so the formatter and read-only setting below must follow it, and the
		// NumberEditor cast holds because a number model gets a NumberEditor.
		versionId.setModel(new SpinnerNumberModel(intVersion,
				100, 999, 1));
		((JSpinner.NumberEditor) versionId.getEditor()).getTextField()
				.setFormatterFactory(
						new DefaultFormatterFactory(
								new VersionPinnerFormatter()));
		((JSpinner.NumberEditor) versionId.getEditor()).getTextField()
				.setEditable(false);
	}

	/**
	 * 
	 * 请求重新下载
	 * 
	 * @param state
	 *            状态
	 */
	private void handleReDownloadable(boolean state) {
		// Passes the state to the Starter, then records the redownload message in the Starter log
		// and the repair message in this panel's log.
		starter.setInstallState(state);
		starter.writeLog(AppPatchRes.getString("message.patch.redownload"));
		installLog.append(AppPatchRes.getString("message.patch.repaire"));
	}

	/**
	 * 
	 * 执行安装程序
	 * 
	 * @throws Exception
	 */
	private void handleExecuteInstall() throws IOException, Exception {
		// The log line and visible bar come before the Starter's install so progress shows during
		// it; exceptions from the Starter propagate to the caller.
		installLog.append(AppPatchRes
				.getString("label.patch.install.progress"));
		enableProgressBar(true);
		starter.handleExecutePatchInstall();
	}

	/**
	 * 打印显示状态
	 * 
	 * @param out
	 *            要显示的信息
	 * @param isRow
	 *            是否换行
	 */
	public void logStatus(String out, boolean isRow) {
		// isRow adds CRLF after the text; without it the next call continues on the same line.
		installLog.append(out);
		if (isRow) {
			installLog.append("\r\n");
		}
		scrollToBottom();
	}

	/**
	 * Scrolls to the bottom of the ScrollPane.
	 */
	private void scrollToBottom() {
		try {
			final JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
			// Moving the vertical bar to its maximum shows the newest text; any exception is
			// swallowed, so logging never fails because of scrolling.
			scrollBar.setValue(scrollBar.getMaximum());
		} catch (Exception ex) {
			// Do nothing
		}
	}

	public boolean isDetailShow() {
		return detail;
	}

	/**
	 * 设置当前进步数
	 * 
	 * @param value
	 *            进度数值
	 */
	public void setValue(int value) {
		// Goes through ProgressBarPanel.setValue, which writes only changed values.
		progressBarPanel.setValue(value);
	}

	/**
	 * 
	 * 执行获取数据包
	 * 
	 */
	protected void handleExecuteDownload() {
		// Shows both the bar and its panel, then notes the download in the log.
		enableProgressBar(true);
		progressBarPanel.setVisible(true);
		installLog.append(AppPatchRes
				.getString("label.patch.download.progress"));
	}

	/**
	 * 
	 * 设置进度状态
	 * 
	 * @param version
	 *            版本号
	 */
	public void setUpgradeStatus(String version, String rate) {
		// The tooltip reads label.version, version, two spaces, the transfer-rate label, ": " and
		// rate; for example, version "105" and rate "12KB/s" give "<version label>105  <rate
		// label>: 12KB/s".
		progressBarPanel.setToolTipText(new StringBuilder(String.valueOf(AppPatchRes
				.getString("label.version"))).append(version).append(
				"  ").append(
				AppPatchRes.getString("message.transfer.rate")).append(": ")
				.append(rate).toString());
	}

	public void setUpgradeProgress(int value) {
		// Unlike setValue, this writes the bar directly every time.
		progressBarPanel.getBar().setValue(value);
	}

	public void setUpgradeProgressMaxValue(int value) {
		// Sets the maximum that ColorProgressBarUI divides by to get the filled width.
		progressBarPanel.getBar().setMaximum(value);
	}

	/**
	 * 
	 * 升级完成
	 * 
	 * @param version
	 *            版本号
	 */
	public void setUpgradeCompleted(String version) {
		// The install then starts directly on the calling thread, not in a worker; errors lead to
		// the same re-download request as in handleInstallPatch, but the exception message is not
		// written to the Starter log.
		installLog.append(AppPatchRes.getString("label.patch.install.complete"));
		try {
			handleExecuteInstall();
		} catch (IOException e1) {
			starter.writeLog(AppPatchRes.getString("message.version.lost"));
			// 版本不存在
			e1.printStackTrace();
			// 请求重新下载
			handleReDownloadable(true);
		} catch (Exception e1) {
			// 请求重新下载
			handleReDownloadable(true);
			e1.printStackTrace();
		}
	}

	/**
	 * 使状态可用
	 * 
	 * @param enable 状态
	 */
	public void enableProgressBar(boolean enable) {
		// Toggles only the bar; the surrounding panel stays in the layout.
		progressBarPanel.getBar().setVisible(enable);
	}

	/**
	 * 
	 * 修改实体状态;
	 * 
	 * @param installState
	 *            当installState为true 表示可以安装，反之可以可以修复
	 */
	public void setInstallState(boolean installState) {
		// The flag decides what the next install-button click does, and the button text is changed
		// to match.
		this.installState = installState;
		if (installState) { // 如果是安装状态
			// 修改按钮文字
			installButton.setText(AppPatchRes.getString("button.install"));
		} else { // 修复按钮修改文字
			installButton.setText(AppPatchRes.getString("button.fix"));
		}
	}

	/**
	 * 
	 * 显示升级说明
	 * 
	 * @param text
	 *            内容
	 */
	public void setInstruction(String text) {
		instruction.setText(text);
	}

	/**
	 * 点击按钮后的状态
	 * 
	 * @return true或者false
	 */
	public boolean isInstallState() {
		return installState;
	}

	/**
	 * Holds the single progress bar, painted by ColorProgressBarUI, inside a transparent vertical
	 * layout.
	 */
	class ProgressBarPanel extends JPanel {

		private static final long serialVersionUID = -4727204542147466644L;
		private final JProgressBar bar = new JProgressBar();

		public ProgressBarPanel(boolean detail) {
			bar.setUI(new ColorProgressBarUI());
			bar.setStringPainted(true);
			bar.setValue(0);
			setLayout(new VerticalLayout());
			setOpaque(false);
			bar.setBorder(null);
			add(bar);
		}

		public void setValue(int value) {
			if (value != bar.getValue()) {
				bar.setValue(value);
			}
		}

		public JProgressBar getBar() {
			return bar;
		}

	}

	/**
	 * get UI selected version
	 * 
	 * @return verion number
	 */
	public Object getSelectedVersion() {
		// Returns the spinner's raw value, an Integer under the model set by updateVersionID.
		return versionId.getValue();
	}

	public String getCheckVersion() {
		// Converts the spinner's value to its string form through PatchFileHelper.getStrVersion.
		return PatchFileHelper.getStrVersion(versionId.getValue());
	}

	/**
	 * Button that paints button.png stretched under its text in place of the look-and-feel
	 * background.
	 */
	class BasicButton extends JButton {
		private ImageIcon buttonBkg = new ImageIcon(
				"res/images/button.png");

		public BasicButton(String string) {
			// With the content area and border turned off, super.paintComponent paints only the
			// text, leaving the image visible.
			setContentAreaFilled(false);
			setBorderPainted(false);
			setBorder(null);
			setPreferredSize(new Dimension(60, 22));
			setMinimumSize(new Dimension(60, 22));
			setText(string);
		}

		public void paintComponent(Graphics g) {
			// The image is drawn first, so the text painted by super sits on top.
			g.drawImage(buttonBkg.getImage(), 0, 0, getWidth(), getHeight(),
					null);
			super.paintComponent(g);
		}
	}

}
