/*
 * Builds the toolbar that sits above a chat room's input editor, with one row of buttons for
 * fonts, emoticons, buzz, images, chat disabling, screenshots and history. The constructor creates
 * every button through its get*Button method, then setColor tints their icons, so the button
 * fields must exist before setColor runs. The bar registers itself with the chat manager as the
 * room's session listener and with UIUpdateHelper as a theme listener, and unregisters both when
 * the room closes. On each session change, updateSession shows or hides the buttons that apply
 * only to rooms of type 0 and sets whether the chat-disable button is enabled. Button actions
 * write into the room's ChatInputEditor, send packets through the shared connection, or swap
 * panels inside the room.
 */
package org.jivesoftware.ui.components.emoticons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.SwingTimerTask;
import org.jivesoftware.spark.core.util.TaskEngine;
import org.jivesoftware.spark.core.util.URLFileSystem;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ChatInputEditor;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomClosingListener;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;
import org.jivesoftware.spark.ui.rooms.ISessionChangeListener;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.extension.screenShot.CaptureScreen;
import org.jivesoftware.sparkimpl.plugin.alerts.BuzzPacket;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscriptHelper;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.buttons.CustomToggleButtonUI;
import org.jivesoftware.ui.components.labels.VerticalLine;
import org.jivesoftware.ui.components.popupmenu.ShadowPopupMenu;
import org.jivesoftware.ui.container.theme.EmoticonUI;
import org.jivesoftware.ui.container.theme.FontSet;
import org.jivesoftware.ui.font.FontHelper;

public class RoomEditorBar extends JPanel implements IUIChangeListener,
		ISessionChangeListener {

	private RoomToolbarButton emoticonPicker;
	private RoomToolbarButton txtBtn;
	private RoomToolbarButton screenShot;
	private RoomToolbarButton coolButton;
	private RoomToolbarButton buzzButton;
	private RoomToolbarButton image;

	private RoomToolbarButton chatDisable;
	private JToggleButton history;

	private static final Logger logger_ = Logger.getLogger(RoomEditorBar.class);

	private final ChatRoom room;

	/**
	 * Created on the first text-button click and reused afterwards; fontSetInitialized records
	 * whether that has happened.
	 */
	protected FontSet fontSet;
	protected boolean fontSetInitialized;

	/**
	 * Set from the room arrow on every history-button click.
	 */
	protected boolean arrowRight;
	/**
	 * Detail name of the active session, saved when history is shown and restored when it is
	 * hidden.
	 */
	protected String detailName;

	/**
	 * Creates a new editor bar for a specified room.
	 * 
	 * @param room
	 *            the room to use it in.
	 */
	public RoomEditorBar(ChatRoom room) {
		// Must be assigned first: the button getters and installListeners read room.
		this.room = room;
		logger_.info("Emoticon Panel initialized.");
		// Runs before setColor because setColor calls methods on every button field, and those
		// fields are only assigned here.
		layoutButtons();
		setColor(ColorUtil.getSystemColor());
		setCursor(GraphicUtils.DEFAULT_CURSOR);

		installListeners();
		// Pairs with installListeners so the chat manager and UIUpdateHelper drop this bar once
		// the room closes.
		room.addClosingListener(new ChatRoomClosingListener() {
			public void closing() {
				uninstallListeners();
			}
		});
	}

	private void installListeners() {
		SparkManager.getChatManager().addSessionChangeListener(room, this);
		UIUpdateHelper.getInstance().addTheme(this);
	}

	private void uninstallListeners() {
		SparkManager.getChatManager().removeSessionChangeListener(room);
		UIUpdateHelper.getInstance().removeTheme(this);
	}

	/**
	 * Each getter makes a new button and stores it in the field that setColor and updateSession
	 * use later.
	 */
	public void layoutButtons() {
		setLayout(new GridBagLayout());

		// 文字聊天按钮
		add(getTextButton(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						2, 2, 2, 2), 0, 0));
		// 插入表情
		add(getEmoticonButton(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						2, 2, 2, 2), 0, 0));

		// 发送超级表情
		add(getCoolButton(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));

		// 向其发送窗口抖动
		add(getBuzzButton(), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));

		// Column 4 holds a 20-pixel separator between the emoticon and buzz group and the file and
		// tool group.
		add(new VerticalLine(20), new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));

		// 发送图片文件
		add(getImageButton(), new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));

		// 禁止聊天
		add(getChatDisableButton(), new GridBagConstraints(6, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));

		// 截图按钮
		add(getScreenShotButton(), new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));

		// Column 8 spans two cells with weightx 1.0 and horizontal fill, so it takes all spare
		// width and pushes the history button to the right edge in column 10.
		add(new JLabel(" "), new GridBagConstraints(8, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 2, 2, 2), 0, 0));

		// 历史记录按钮
		add(getHistoryButton(), new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						2, 2, 2, 2), 0, 0));
	}

	/**
	 * Always reports 27, whatever the layout would compute.
	 */
	public int getHeight() {
		return 27;
	}

	private JButton getImageButton() {
		image = new RoomToolbarButton();
		image.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The file dialog is attached to the active session's chat frame; a null file
				// means no file was chosen, and nothing is inserted.
				File file = FileHelper.getInstance().openImageFileDialog(
						getRoom().getActiveSession().getChatFrame());
				if (file == null) {
					return;
				}
				// The image is copied into a temporary directory with its original suffix, and the
				// copy, not the picked file, is inserted into the input editor.
				final String newFile = FileHelper.getInstance()
						.copyImageToTmpDir(file, URLFileSystem.getSuffix(file));
				getRoom().getChatInputEditor().insertTmpImage(
						new ImageIcon(newFile));
			}
		});

		return image;
	}

	private JButton getBuzzButton() {
		buzzButton = new RoomToolbarButton();
		buzzButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Casts the room to ChatRoomImpl, so this action expects a one-to-one room;
				// enableButtons shows this button only when the session's room type is 0.
				String jid = ((ChatRoomImpl) getRoom()).getJid();
				Message message = new Message();
				message.setTo(jid);

				BuzzPacket buzz = new BuzzPacket();
				message.addExtension(buzz);

				SparkManager.getConnection().sendPacket(message);

				getRoom().insertNotificationMessage(
						SparkRes.getImageIcon("bell"),
						Res.getString("message.buzz.sent"),
						ChatManager.NOTIFICATION_COLOR);

				// Disabled after each buzz and re-enabled by the task below 30000 ms, which is 30
				// seconds, later.
				buzzButton.setEnabled(false);

				TimerTask enableTask = new SwingTimerTask() {
					public void doRun() {
						buzzButton.setEnabled(true);
					}
				};

				TaskEngine.getInstance().schedule(enableTask, 30000);
			}
		});
		return buzzButton;
	}

	private JButton getCoolButton() {
		coolButton = new RoomToolbarButton();
		coolButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				final JPopupMenu popup = new ShadowPopupMenu();
				// Uses the shared EmoticonUI instance, so its pick listener is replaced each time
				// the popup opens.
				final EmoticonUI emoticonUI = EmoticonUI.getInstance();
				emoticonUI.doLayout(true, popup);

				emoticonUI.setEmoticonPickListener(new EmoticonUI.EmoticonPickListener() {

					@Override
					public void emoticonPicked(String activeSetName,
							String emoticon) {
						try {
							// 关闭弹出框
							popup.setVisible(false);
							final ChatInputEditor editor = getRoom()
									.getChatInputEditor();
							String currentText = editor.getText();
							// Pads the emoticon text with spaces so it doesn't join the previous
							// word: with "hi" it inserts " :) "; with empty text or "hi " it
							// inserts ":) ".
							if (currentText.length() != 0
									&& !currentText.endsWith(" ")) {
								getRoom()
										.getChatInputEditor()
										.insertText(
												new StringBuilder(" ").append(
														emoticon).append(" ")
														.toString());

							} else {
								getRoom()
										.getChatInputEditor()
										.insertText(
												new StringBuilder(String.valueOf(emoticon))
														.append(" ").toString());
							}
							getRoom().getChatInputEditor()
									.requestFocusInWindow();

						} catch (BadLocationException e1) {
							Log.error(e1);
						}

					}
				});

				emoticonUI.setBorder(BorderFactory
						.createLineBorder(new Color(232, 246, 254).darker()));
				popup.add(emoticonUI);
				// Places the popup up and to the left of the button, one full panel width left of
				// the button's x and one panel height above its y.
				popup.show(coolButton, coolButton.getX() - emoticonUI.getWidth(), coolButton
						.getY()
						- emoticonUI.getHeight());
			}
		});
		return coolButton;
	}

	/**
	 * Left empty, so opacity requests have no effect on this bar.
	 */
	public void setOpacity(float opacity, boolean paintBackground) {
	}

	/**
	 * Returns the emoticonButton.
	 * 
	 * @return the JButton for the emoticon panel.
	 */
	protected JButton getEmoticonButton() {

		emoticonPicker = new RoomToolbarButton();
		emoticonPicker.addActionListener(new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				// Unlike the other emoticon button, this one builds a new EmoticonUI on each
				// click, so no listener is shared between popups.
				final EmoticonUI emoticonUI = new EmoticonUI();

				final JPopupMenu popup = new ShadowPopupMenu();
				emoticonUI.doLayout(false, popup);

				emoticonUI.setEmoticonPickListener(new EmoticonUI.EmoticonPickListener() {

					@Override
					public void emoticonPicked(String activeSetName,
							String emoticon) {

						// Emoticons from the "favorite" set are image files in the local emoticon
						// directory and are inserted as images; emoticons from other sets go in as
						// icons through insertEmoctionIcon.
						if ("favorite".equalsIgnoreCase(activeSetName)) {
							final String emoctionDirectory = SettingsManager
									.getLocalPreferences()
									.getEmoctionDirectory();

							final File file = new File(emoctionDirectory,
									emoticon);
							room.getChatInputEditor().insertTmpImage(
									new ImageIcon(file.getPath()));
						} else {
							try {
								// 关闭弹出框
								popup.setVisible(false);
								final ChatInputEditor editor = getRoom()
										.getChatInputEditor();
								String currentText = editor.getText();
								// Same spacing rule as the other emoticon button: a leading space
								// is added only when the editor has text that doesn't end in a
								// space, and a trailing space is always added.
								if (currentText.length() != 0
										&& !currentText.endsWith(" ")) {
									getRoom().getChatInputEditor().insertText(
											" ");
									getRoom().getChatInputEditor()
											.insertEmoctionIcon(activeSetName,
													emoticon);
									getRoom().getChatInputEditor().insertText(
											" ");
								} else {
									getRoom().getChatInputEditor()
											.insertEmoctionIcon(activeSetName,
													emoticon);
									getRoom().getChatInputEditor().insertText(
											" ");
								}
								getRoom().getChatInputEditor()
										.requestFocusInWindow();

							} catch (BadLocationException e1) {
								Log.error(e1);
							}
						}
					}
				});
				popup.add(emoticonUI);

				// Opens the popup 200 pixels left of the button's x and above its y by the popup's
				// preferred height less 20.
				popup.show(emoticonPicker,
						emoticonPicker.getX() - 200,
						emoticonPicker.getY() - popup.getPreferredSize().height
								+ 20);
			}
		});

		// Runs once, when the button is built, not on each click.
		FontHelper.getInstance().initFontSet(room);
		return emoticonPicker;
	}

	/**
	 * Returns the txtBtn.
	 * 
	 * @return the JButton.
	 */
	protected JButton getTextButton() {
		txtBtn = new RoomToolbarButton();
		txtBtn.addActionListener(new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				// The first click builds the FontSet, adds it to the south of the chat window
				// panel and shows it; later clicks only toggle its visibility.
				if (!fontSetInitialized) {
					fontSet = new FontSet(room);
					final JPanel chatWindowPanel = room.getChatWindowPanel();
					chatWindowPanel.add(fontSet, BorderLayout.SOUTH);
					chatWindowPanel.validate();
					chatWindowPanel.updateUI();
					fontSet.setVisible(true);
					fontSetInitialized = true;
				} else {
					fontSet.setVisible(!fontSet.isVisible());
				}
				// Runs on every click, so the split pane and bottom panel are laid out again after
				// the font panel appears or disappears.
				room.getVerticalSlipPane().setDividerLocation(-1);
				room.getBottomPanel().validate();
				room.getBottomPanel().updateUI();
			}
		});
		return txtBtn;
	}

	/**
	 * Returns the screenShot.
	 * 
	 * @return the JButton.
	 */
	protected JButton getScreenShotButton() {

		screenShot = new RoomToolbarButton();
		screenShot.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Clears the selected state before the capture starts.
				screenShot.setSelected(false);
				CaptureScreen capture = new CaptureScreen(getRoom());
				capture.doStart();
			}
		});
		return screenShot;
	}

	protected JButton getChatDisableButton() {
		chatDisable = new RoomToolbarButton();

		final ChatManager chatManager = SparkManager.getChatManager();
		chatDisable.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {

				// The returned flag picks the notice: true posts the "chat enabled" text with an
				// info icon, false posts the disabled text, with a group-room variant when the
				// room is a GroupChatRoom.
				boolean enable = chatManager.enableChat(getRoom().getJid());
				String chatMsg = Res.getString("message.chat.disable");

				if (getRoom() instanceof GroupChatRoom) {
					chatMsg = Res.getString("message.room.chat.disable");
				}

				String message = enable ? Res.getString("message.chat.enable")
						: chatMsg;

				ImageIcon icon = enable ? SparkRes
						.getImageIcon("IM_INFO_IMAGE") : SparkRes
						.getImageIcon("IM_ERROR_ICON");
				getRoom().insertNotificationMessage(icon, message,
						ChatManager.NOTIFICATION_COLOR);
			}
		});

		return chatDisable;
	}

	protected AbstractButton getHistoryButton() {
		final CustomToggleButtonUI ui = new CustomToggleButtonUI();
		ui.setRollverable(true);
		ui.setPaintArrow(false);
		ui.setArrowWidth(11);

		history = new JToggleButton();
		history.setText(Res.getString("label.chat.history"));
		history.setUI(ui);
		history.setPreferredSize(new Dimension(80, 22));
		history.setIconTextGap(5);

		history.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				final ChatTranscriptHelper helper = ChatTranscriptHelper
						.getInstance();
				// Resets the label on every click.
				history.setText(Res.getString("label.chat.history"));

				arrowRight = getRoom().getRoomArrow().isArrowRight();

				// Selecting saves the session's detail name and shows history; deselecting clears
				// the room's history data, puts back the name saved by the earlier selecting click
				// and returns the room to its default view.
				if (history.isSelected()) {
					detailName = getRoom().getActiveSession().getDetailName();
					helper.showHistory(getRoom());
				} else {
					helper.clearHistoryMap(getRoom());

					getRoom().getActiveSession().setDetailName(detailName);
					getRoom().displayDefault();

				}
			}
		});
		return history;
	}

	public ChatRoom getRoom() {
		return room;
	}

	/**
	 * Each icon is recolored from the base color (90, 127, 154) to a darker shade of the given
	 * color; the background uses the system's lighter color and ignores the argument.
	 */
	public void setColor(Color color) {
		Color baseColor = new Color(90, 127, 154);

		ImageIcon icon = ColorUtil.changeImageColor(SparkRes
				.getImageIcon("CHAT_EMOTION_PICKER_IMAGE").getImage(),
				color.darker(), baseColor);
		emoticonPicker.setIcon(icon);

		icon = ColorUtil.changeImageColor(SparkRes.getImageIcon(
				"CHAT_FONT_IMAGE").getImage(), color.darker(), baseColor);
		txtBtn.setIcon(icon);

		icon = ColorUtil.changeImageColor(SparkRes.getImageIcon(
				"SCREEN_CAPTURE_IMAGE").getImage(), color.darker(),
				baseColor);
		screenShot.setIcon(icon);

		icon = ColorUtil.changeImageColor(SparkRes.getImageIcon(
				"CHAT_DISABLE_IMAGE").getImage(), color.darker(),
				baseColor);
		// The chat-disable button gets two icons: a disabled icon from CHAT_DISABLE_IMAGE and a
		// normal icon from OPEN_CHAT_IMAGE, so its enabled state, set in updateSession, decides
		// which one shows.
		chatDisable.setDisabledIcon(icon);

		icon = ColorUtil.changeImageColor(SparkRes.getImageIcon(
				"OPEN_CHAT_IMAGE").getImage(), color.darker(), baseColor);
		chatDisable.setIcon(icon);

		icon = ColorUtil.changeImageColor(SparkRes.getImageIcon(
				"CHAT_HISTORY_IMAGE").getImage(), color.darker(),
				baseColor);
		history.setIcon(icon);

		icon = ColorUtil.changeImageColor(SparkRes.getImageIcon(
				"MAGIC_EMOTION_IMAGE").getImage(), color.darker(),
				baseColor);
		coolButton.setIcon(icon);

		// 图片
		icon = ColorUtil.changeImageColor(SparkRes.getImageIcon(
				"SEND_IMAGE_FILE_ICON").getImage(), color.darker(),
				baseColor);
		image.setIcon(icon);

		icon = ColorUtil.changeImageColor(SparkRes
				.getImageIcon("CHAT_WEAVE_IMAGE").getImage(),
				color.darker(), baseColor);
		buzzButton.setIcon(icon);
		setBackground(ColorUtil.getSysLighterColor(0.2));

	}

	/**
	 * Empty: window shape, radian and clear requests change nothing here.
	 */
	@Override
	public void setWindowShape(Shape shape) {
	}

	public void setRadian(int radian) {
	}

	public void clear() {
	}

	/**
	 * Called through ISessionChangeListener when the room's session changes.
	 */
	public void updateSession(SessionObject sessionObject) {
		enableButtons(sessionObject);

		// Stays true for rooms that are neither ChatRoomImpl nor GroupChatRoom; otherwise it is
		// false when the chat manager reports that room's jid as disabled.
		boolean enable = true;
		if (getRoom() instanceof ChatRoomImpl) {
			enable = !SparkManager.getChatManager().isDisabledChat(
					((ChatRoomImpl) getRoom()).getJid());
		} else if (getRoom() instanceof GroupChatRoom) {
			enable = !SparkManager.getChatManager().isDisabledChat(
					((GroupChatRoom) getRoom()).getJid());
		}

		chatDisable.setEnabled(enable);
	}

	/**
	 * Room type 0 shows the super-emoticon, buzz and image buttons; any other value hides all
	 * three.
	 */
	private void enableButtons(SessionObject session) {
		coolButton.setVisible(session.getRoomType() == 0);
		buzzButton.setVisible(session.getRoomType() == 0);
		image.setVisible(session.getRoomType() == 0);
	}

	public String getJid() {
		return room.getJid();
	}

}
