/*
 * Builds a two-step panel for creating a multi-user chat room and, after invoke has placed it in a
 * window, creates the room on the first MUC service the connection reports. The constructor picks
 * a free slot with getRoomIndex, derives the fixed room name from it and builds both steps up
 * front. Which rows appear depends on flags such as isTypeSelectable, isUserInvitable and
 * isPasswordEnable. Next checks topic and description before sliding to step 2; Create looks up
 * services in a SwingWorker, checks the passwords, then joins, configures, invites and opens the
 * room through persistRoomSettings. The dlg field is set only by invoke, so Close, error dialogs
 * and hiding after creation all need invoke to have run.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.ResourceUtils;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.conferences.model.RoomCategoryXMLOperator;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;
import org.jivesoftware.ui.components.panes.ButtomPanel;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;
import org.jivesoftware.ui.layout.AnimatingCardLayout;
import org.jivesoftware.ui.layout.effects.SlideAnimation;

public abstract class AbstractRoomCreationDialog extends JPanel
		implements IRoomCreator {
	private JLabel nameLabel = new JLabel();

	private JLabel topicLabel = new JLabel();

	private JLabel descLabel = new JLabel();

	private JLabel passwordLabel = new JLabel();

	private JLabel categoryLabel = new JLabel();

	private JLabel tagLabel = new JLabel();

	private JLabel confirmPasswordLabel = new JLabel();

	private JCheckBox permanentCheckBox = new JCheckBox();

	private JCheckBox vedioCheckbox = new JCheckBox();

	/**
	 * A label rather than a text field, so the generated room name is shown but cannot be typed
	 * over; getRoomID reads it back.
	 */
	private JLabel nameField = new JLabel();

	private FocusableTextField topicField = new FocusableTextField();

	private FocusableTextArea descField = new FocusableTextArea();

	/**
	 * Created here so it exists in every case; buildStep2UI replaces it with a new combo when
	 * categories are selectable.
	 */
	private JComboBox subcategory = new BasicComboBox();

	private JPasswordField passwordField = new JPasswordField();

	private JPasswordField confirmPasswordField = new JPasswordField();

	private CardLayout cardLayout;

	private JPanel mainPanel = new JPanel();

	private JPanel step1 = new JPanel();

	private JPanel step2 = new JPanel();

	private DefaultBasicWindow dlg;

	private ButtomPanel actionPanel = new ButtomPanel();

	private JButton create = new JButton(Res.getString("create"));

	private JButton back = new JButton(Res.getString("back"));

	private JButton close = new JButton(Res.getString("close"));

	private JButton next = new JButton(Res.getString("next.step"));

	/**
	 * Stays null unless isTypeSelectable() is true, so every method that reads it may only run in
	 * that case.
	 */
	private JComboBox category;

	private FocusableTextField tag = new FocusableTextField();

	/**
	 * Shared conference helper used to list services, obtain the MultiUserChat for a room JID and
	 * register the chat handler after joining.
	 */
	private ConferenceServiceHelper HELPER = ConferenceServiceHelper
			.getInstance();

	private TitlePanel titlePanel;

	public AbstractRoomCreationDialog() {

		// When every slot is taken, the over-limit message has already been shown and the
		// constructor returns before any component is laid out or any listener is wired.
		if (checkRoomsExcced()) {
			return;
		}
		setOpaque(false);
		mainPanel.setOpaque(false);

		actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		buildStep1UI();
		buildStep2UI();

		// The card layout is replaced by an animated one so switching steps slides; the card names
		// STEP1 and STEP2 must match those used by showStep1 and showStep2.
		cardLayout = new AnimatingCardLayout(new SlideAnimation());
		((AnimatingCardLayout) cardLayout).setAnimationDuration(0xc8);
		mainPanel.setLayout(cardLayout);

		mainPanel.add(step1, "STEP1");
		mainPanel.add(step2, "STEP2");

		// Filled after both steps are built; getRoomAccount calls getRoomIndex again, which cannot
		// give -1 here because checkRoomsExcced returned false.
		nameField.setText(getRoomAccount());

		// Create Title Panel
		titlePanel = new TitlePanel(getTitle(), getDescription(), null, true);
		titlePanel.setRightIcon(getRoomIcon());

		setLayout(new BorderLayout());

		add(titlePanel, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);

		back.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				showStep1();
			}
		});

		create.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				handleCreateRoom();
			}
		});

		close.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				dlg.shutdown();
			}
		});

		next.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				showStep2();
			}
		});

		actionPanel.add(back);
		actionPanel.add(next);
		actionPanel.add(create);
		actionPanel.add(close);

		add(actionPanel, BorderLayout.SOUTH);

		// Starts on step 1, where only Next and Close are visible.
		showStep1();
	}

	/**
	 * Returns true, after showing the subclass's over-limit text in a dialog over the main window,
	 * when getRoomIndex finds no free slot.
	 */
	private boolean checkRoomsExcced() {
		if (getRoomIndex() == -1) {
			new DefaultBasicDialog(SparkManager.getMainWindow(),
					1, getRoomsCountExccedMesage(),
					Res.getString("title.tip"), true, WindowHelper.getInstance()
							.isAnimalEffectEnable());
			return true;
		}

		return false;
	}

	/**
	 * Text that checkRoomsExcced shows when all ten slots are taken.
	 */
	public abstract String getRoomsCountExccedMesage(); 

	/**
	 * Joins the room type, the slot and the user's local part; for type 2, slot 0 and user bob the
	 * name is 20bob.
	 */
	private String getRoomAccount() {

		StringBuilder builder = new StringBuilder();
		String jid = SparkManager.getSessionManager().getJID();
		String id = StringUtils.parseName(jid);

		builder.append(String.valueOf(getRoomType()));
		builder.append(String.valueOf(getRoomIndex()));
		builder.append(id);

		return builder.toString();
	}

	/**
	 * Its digit leads every generated room name, and getRoomIndex reads the slot from the
	 * character right after it.
	 */
	public abstract int getRoomType();

	/**
	 * JIDs of existing rooms that getRoomIndex scans for slots already in use.
	 */
	public abstract List<String> getRoomJIDs();

	/**
	 * Picks the first free slot in a ten-entry table whose entry i holds i. A room counts as taken
	 * when its local part is a type digit, a slot digit and this user's local part; its slot is
	 * the digit at position 1 of its JID. Returns -1 when every slot is taken. This slot is what
	 * makes new room names unique per user.
	 */
	public int getRoomIndex() {

		// Entry 0 keeps its default value 0, so slot 0 takes part like the others: with no room
		// using digit 0 the method returns 0.
		int[] indexes = new int[10];
		indexes[1] = 1;
		indexes[2] = 2;
		indexes[3] = 3;
		indexes[4] = 4;
		indexes[5] = 5;
		indexes[6] = 6;
		indexes[7] = 7;
		indexes[8] = 8;
		indexes[9] = 9;
		int[] allIndexs = indexes;

		String own = StringUtils.parseName(SparkManager.getSessionManager()
				.getJID());
		for (String id : getRoomJIDs()) {
			String name = StringUtils.parseName(id);
			if (name.length() == own.length() + 2 && name.endsWith(own)
					&& Character.isDigit(name.charAt(1))) {
				// A match overwrites the slot with -1 to mark it taken; a second room with the
				// same digit finds nothing left to mark.
				for (int i = 0; i < allIndexs.length; i++) {
					// Position 1 is where getRoomAccount writes the index, so this holds only
					// while getRoomType is a single digit. For "13alice@…" the slot is 3. A
					// room without a digit there is not counted.
					int index = Integer.valueOf(id.substring(1, 2));
					if (index == allIndexs[i]) {
						allIndexs[i] = -1;
					}
				}
			}
		}

		// The first unmarked slot wins, so slots are reused lowest first; rooms on slots 0 and 1
		// give 2, and a freed slot 0 is picked again.
		for (int j = 0; j < allIndexs.length; j++) {
			if (allIndexs[j] != -1) {
				return allIndexs[j];
			}
		}

		return -1;
	}

	public ConferenceServices getConferenceServices() {
		return HELPER.getConferences();
	}

	/**
	 * Going back runs no validation; Close is never hidden, so it shows on both steps.
	 */
	private void showStep1() {
		next.setVisible(true);
		back.setVisible(false);
		create.setVisible(false);
		cardLayout.show(mainPanel, "STEP1");
	}

	/**
	 * Checks the entered data to ensure compliance of room creation.
	 *
	 * @return true if the data was valid.
	 */
	private boolean validateRoomBasicInfo() {
		String description = this.descField.getText();
		// The topic is required only when the invite flow is off, which is also the only case
		// where buildStep1UI adds the topic row; the description is always required.
		if ((!ModelUtil.hasLength(getRoomSubject())) && (!isUserInvitable())) {
			showError(Res.getString("message.specify.topic.error"));
			return false;
		}

		if (!ModelUtil.hasLength(description)) {
			showError(Res.getString("message.specify.description.error"));
			return false;
		}
		return true;
	}

	/**
	 * show step2 of the room creation.
	 */
	private void showStep2() {
		// Staying on step 1 after a failed check keeps the typed values; the error dialog is
		// parented to dlg.
		if (!validateRoomBasicInfo()) {
			return;
		}
		next.setVisible(false);
		back.setVisible(true);
		create.setVisible(true);

		cardLayout.show(mainPanel, "STEP2");
	}

	/**
	 * Build the UI for step 1 of the room creation.
	 */
	private void buildStep1UI() {
		step1.setOpaque(false);
		step1.setLayout(new GridBagLayout());

		ResourceUtils.resLabel(this.nameLabel, this.nameField, new StringBuilder(
				String.valueOf(getRoomNameLabel())).append(":").toString());
		ResourceUtils.resLabel(this.topicLabel, this.topicField,
				new StringBuilder(String.valueOf(getRoomTopicLabel()))
						.append(":").toString());
		ResourceUtils.resLabel(this.descLabel, this.descField,
				new StringBuilder(String.valueOf(getRoomDescriptionLabel()))
						.append(":").toString());

		// The text area takes the look-and-feel's text field border and wraps lines so it matches
		// the single-line fields beside it.
		this.descField.setBorder((Border) UIManager.get("TextField.border"));
		this.descField.setLineWrap(true);

		if (!isUserInvitable()) {
			step1.add(this.topicLabel,
					new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(5, 15, 5, 5), 5, 0));
			step1.add(this.topicField,
					new GridBagConstraints(1, 1, 6, 1, 1.0D, 0.0D,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5,
									25), 0, 0));
		}

		step1.add(this.descLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 5, 0));
		// The ipady of 30 makes the description taller than the topic row, and columns 1 to 6 with
		// weightx 1 let it stretch with the panel.
		step1.add(this.descField,
				new GridBagConstraints(1, 2, 6, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 25), 0, 30));
	}

	/**
	 * Build the UI for step 2 of the room creation.
	 */
	private void buildStep2UI() {
		this.step2.setOpaque(false);
		this.step2.setLayout(new GridBagLayout());

		// Category and tag use rows 0 and 1; the category combo spans columns 1 to 3 and the
		// subcategory 4 to 6 so both sit on one row.
		if (isTypeSelectable()) {
			this.category = new BasicComboBox();
			this.subcategory = new BasicComboBox();

			// Filled before the listener below is attached, so updateRoomCategorys loads the first
			// subcategory list itself instead of waiting for a selection event.
			updateRoomCategorys();

			ResourceUtils.resLabel(this.categoryLabel, this.category,
					new StringBuilder(String.valueOf(Res
							.getString("label.room.category"))).append(":")
							.toString());
			ResourceUtils.resLabel(this.tagLabel, this.tag, new StringBuilder(
					String.valueOf(Res.getString("label.room.tag"))).append(":")
					.toString());
			this.step2.add(this.categoryLabel,
					new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5,
									5), 0, 0));
			this.step2.add(this.tagLabel,
					new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5,
									5), 0, 0));
			this.step2.add(this.category, new GridBagConstraints(1, 0, 3, 1,
					1.0D, 0.0D, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
			this.step2.add(this.subcategory, new GridBagConstraints(4, 0, 3, 1,
					1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 25), 0, 0));

			this.step2.add(this.tag,
					new GridBagConstraints(1, 1, 6, 1, 1.0D, 0.0D,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5,
									25), 0, 0));

			// Each new category selection reloads the subcategory list from the category XML.
			this.category.addActionListener(new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					updateSubCategory(getRoomCategorySelection());
				}

			});
		}

		// The panel comes from getInvitationPanel, which returns null in this class; it fills cell
		// (0,0) and takes all spare space in both directions.
		if (isUserInvitable()) {
			this.step2.add(getInvitationPanel(getInviteUsers()),
					new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D,
							GridBagConstraints.WEST,
							GridBagConstraints.BOTH, new Insets(5, 15, 5, 5),
							0, 0));
		}

		// The password goes on row 0 and its confirmation on row 1; GridBagLayout places them by
		// gridy, not by the order they are added.
		if (isPasswordEnable()) {
			ResourceUtils.resLabel(this.passwordLabel, this.passwordField,
					new StringBuilder(String.valueOf(Res.getString("label.password")))
							.append(":").toString());
			ResourceUtils.resLabel(this.confirmPasswordLabel,
					this.confirmPasswordField, new StringBuilder(String
							.valueOf(Res.getString("label.confirm.password")))
							.append(":").toString());

			this.step2.add(this.confirmPasswordLabel,
					new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(5, 15, 5, 5),
							0, 0));

			this.step2.add(this.passwordLabel,
					new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(5, 15, 5, 5),
							0, 0));

			this.step2.add(this.confirmPasswordField, new GridBagConstraints(1, 1,
					6, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 25), 0, 0));

			this.step2.add(this.passwordField, new GridBagConstraints(1, 0, 6, 1,
					1.0D, 0.0D, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 25), 0, 0));
		}

		// The video box goes on row 2 and the permanent box on row 3, each spanning two columns.
		if (isVedioEnable()) {
			ResourceUtils.resButton(this.vedioCheckbox,
					Res.getString("checkbox.vedio.room"));

			this.vedioCheckbox.setOpaque(false);

			this.step2.add(this.vedioCheckbox,
					new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(5, 15, 5, 5),
							0, 0));
		}

		if (isPermanentEnable()) {
			ResourceUtils.resButton(this.permanentCheckBox,
					Res.getString("checkbox.permanent"));

			this.permanentCheckBox.setOpaque(false);

			this.step2.add(this.permanentCheckBox, new GridBagConstraints(0, 3, 2,
					1, 0.0D, 0.0D, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));
		}
	}

	/**
	 * Needs category to exist; clears and refills it from the category XML, then reloads
	 * subcategories for the new selection, which is the localized ALL text when no categories are
	 * loaded.
	 */
	public void updateRoomCategorys() {
		this.category.removeAllItems();

		for (String value : RoomCategoryXMLOperator.getNodeValue())
			this.category.addItem(value);

		updateSubCategory(getRoomCategorySelection());
	}

	public void updateSubCategory(String argCategory) {
		this.subcategory.removeAllItems();

		// A category with no length leaves the subcategory list empty.
		if (!ModelUtil.hasLength(argCategory)) {
			return;
		}

		for (String value : RoomCategoryXMLOperator.getSubNodeValue(argCategory))
			this.subcategory.addItem(value);
	}

	/**
	 * Returns no panel in this class; buildStep2UI adds whatever this returns when
	 * isUserInvitable() is true.
	 */
	protected JPanel getInvitationPanel(Collection<String> invitationList) {
		return null;
	}

	protected String getRoomCategorySelection() {
		Object selectObj = this.category.getSelectedItem();
		// A missing selection is reported as the localized ALL text, the same value
		// getRegularRoomCategory turns into an empty category.
		return selectObj != null ? selectObj.toString() : Res.getString("ALL");
	}

	/**
	 * Handles the room creation.
	 */
	protected void handleCreateRoom() {

		// construct asks the server for MUC service names and gives null when disconnected or on
		// an XMPPException, which is only logged; finished does the UI work with that result, so a
		// failed lookup makes Create do nothing visible.
		SwingWorker worker = new SwingWorker() {

			public Object construct() {
				try {
					if (!SparkManager.getConnection().isConnected()) {
						return null;
					}

					return MultiUserChat.getServiceNames(SparkManager
							.getConnection());
				} catch (XMPPException e) {
					Log.error("Unable to load MUC Service Names.", e);
				}

				return null;
			}

			public void finished() {
				if (get() == null) {
					return;
				}

				// Use the first available MUC service
				String service = null;
				// Only the first service name is used; an empty collection leaves service null and
				// stops here.
				Iterator serviceIterator = ((Collection) get()).iterator();
				if (serviceIterator.hasNext()) {
					String mucService = (String) serviceIterator.next();
					service = mucService;
				}

				if (!ModelUtil.hasLength(service)) {
					return;
				}

				// Passwords are checked only after the service lookup, and a failed check returns
				// without hiding the window so the user can correct them.
				boolean isValid = validateInputFields();
				if (isValid) {
					// Spaces become underscores before the service is appended: 20bob on service S
					// gives 20bob@S, and with video selected 20bob[V]@S.
					String room = new StringBuilder(String.valueOf(getRoomID()
							.replaceAll(" ", "_"))).append("@").append(service)
							.toString();

					MultiUserChat chat = HELPER.getOrCreateMultiChat(room);
					// A video room hides the window and hands the chat to ConferenceUtils,
					// skipping persistRoomSettings, the group-share call and addMucItem.
					if (isVedioAllow()) {
						dlg.setVisible(false);
						ConferenceUtils.inviteUsersToVedioRoom(AbstractRoomCreationDialog.this, chat,
								getRoomType());
						return;
					}

					String nick = SparkManager.getWorkspace().getStatusBar()
							.getNickName();

					// Joins, configures, invites and opens the room; false means a join or
					// configuration error, already reported to the user.
					boolean created = persistRoomSettings(chat, nick);

					/**
					 * 用于创建群组
					 */
					if (created) {
						// Notifies the group-share address from ConfigrationMgr with the room JID
						// and the user's local part as query parameters; opening the stream sends
						// the request and the reader is closed without reading the reply.
						StringBuilder builder = new StringBuilder();
						String groupShareReg = ConfigrationMgr
								.getGroupShareOp();
						builder.append(groupShareReg);
						builder.append("?actin=add");
						builder.append("&roomId=");
						builder.append(chat.getRoom());
						builder.append("&userId=");
						builder.append(StringUtils.parseName(SparkManager
								.getSessionManager().getJID()));

						try {
							URL url = new URL(builder.toString());
							InputStream inputstream = url.openStream();
							BufferedReader in = new BufferedReader(
									new InputStreamReader(inputstream));

							// 关闭这个 in
							in.close();
						} catch (IOException e) {
							// An IOException is only printed, so the room is still recorded below.
							e.printStackTrace();
						}

						// The room is recorded through addMucItem with the owner's bare address
						// and the same subject and description sent in the configuration form.
						MucObject muc = new MucObject(chat.getRoom());
						muc.setChat(chat);
						muc.setNickname(nick);
						muc.setOwner(SparkManager.getSessionManager().getBareAddress());
						muc.setSubject(getRoomSubject());
						muc.setDescription(getRoomDesc());
						addMucItem(muc);
					}

					// Hides the dialog even when creation failed, because persistRoomSettings
					// already reported a failed join and any 403 error.
					dlg.setVisible(false);
				}
			}
		};
		worker.start();
	}

	public abstract ImageIcon getRoomIcon();

	public abstract String getRoomDescriptionLabel();

	public abstract String getRoomTopicLabel();

	public abstract String getRoomNameLabel();

	public abstract Image getWindowIcon();

	public abstract String getDescription();

	public abstract String getTitle();

	public abstract String getWindowTitle();

	public Collection<String> getInviteUsers() {
		return null;
	}

	public Dimension getWindowSize() {
		return new Dimension(400, 300);
	}

	/**
	 * 
	 * @return true：创建成功；否则，false
	 */
	public boolean persistRoomSettings(MultiUserChat chat, String joinNick) {
		ChatManager chatManager = SparkManager.getChatManager();
		if (chat != null) {
			// 创建房间
			try {
				// Joining creates the room (the server answers create() in a way Smack 3.2.1
				// misreads). If the room exists already, the configuration below goes to it too.
				chat.join(joinNick);
				// The room's handler has this chat before the server lists the room.
				HELPER.handleCreateGroupChatHandler(chat, getContacterType());
			} catch (XMPPException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, Res.getString("message.groupchat.join.error"), Res
						.getString("title.error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			try {
				// Configuration, invitations and opening the chat happen only after a successful
				// join; an XMPPException here returns false, and a message is shown only for error
				// code 403.
				sendConfiguration(chat);

				// Handle invite users
				handleInviteUsers(chat);

				// Switch to room
				UserObject user = new UserObject(chat.getRoom(),
						joinNick,
						getRoomSubject(),
						getContacterType());
				user.setChat(chat);

				chatManager.activateChat(user);

				return true;

			} catch (XMPPException ex) {
				String error = null;
				if (ex.getXMPPError() != null && ex.getXMPPError().getCode() == 403) {
					error = Res.getString("message.room.creation.privilege.error");
				}

				if (ModelUtil.hasLength(error)) {
					JOptionPane.showMessageDialog(this, error, Res
							.getString("title.error"), JOptionPane.ERROR_MESSAGE);
				}

				return false;
			}

		}

		return false;
	}

	/**
	 * Sends the joined room the configuration typed in the dialog (name, topic, description,
	 * password, membership, persistence, owner).
	 */
	public void sendConfiguration(MultiUserChat chat) throws XMPPException {
		// Starts from the room's own configuration form turned into an answer form, so fields not
		// set below keep the values the server offered.
		Form form = chat.getConfigurationForm().createAnswerForm();

		// The password is taken from the confirmation field; both answers are set only when that
		// field is not empty.
		if (isPasswordAllow()) {
			String password = getPassword();

			form.setAnswer("muc#roomconfig_passwordprotectedroom", true);
			form.setAnswer("muc#roomconfig_roomsecret", password);
		}

		form.setAnswer("muc#roomconfig_membersonly", isMembersonly());
		form.setAnswer("muc#roomconfig_roomname", getRoomID());
		form.setAnswer("muc#roomconfig_roomsubject", getRoomSubject());
		form.setAnswer("muc#roomconfig_roomdesc", getRoomDesc());
		form.setAnswer("muc#roomconfig_allowinvites", true);

		// Persistence is only ever switched on here; with the box cleared the form's value is left
		// unchanged.
		if (isPermanent()) {
			form.setAnswer("muc#roomconfig_persistentroom", true);
		}

		// Set owner of the rooms
		List<String> owners = new ArrayList();
		owners.add(SparkManager.getSessionManager().getBareAddress());

		form.setAnswer("muc#roomconfig_roomowners", owners);

		chat.sendConfigurationForm(form);
	}

	private void handleInviteUsers(MultiUserChat chat) {
		// Null and empty lists both mean no invitations; each listed user gets the same localized
		// invitation text.
		if ((getInviteUsers() == null) || (getInviteUsers().isEmpty())) {
			return;
		}

		for (String user : getInviteUsers()) {
			chat.invite(user, Res.getString("message.please.join.in.conference"));
		}

	}

	protected abstract ContacterType getContacterType();

	protected abstract void addMucItem(MucObject mucObject);

	private boolean validateInputFields() {
		// Any text in either field requires both to match: password a with an empty confirmation
		// fails the confirmation check, while an empty password with confirmation b fails the
		// match check.
		String password = new String(passwordField.getPassword());
		String confirmPassword = new String(confirmPasswordField
				.getPassword());

		if (ModelUtil.hasLength(password) || isPasswordAllow()) {
			if (!ModelUtil.hasLength(confirmPassword)) {
				showError(Res.getString("message.confirmation.password.error"));
				confirmPasswordField.requestFocus();
				return false;
			}

			if (!ModelUtil.areEqual(password, confirmPassword)) {
				showError(Res.getString("message.passwords.no.match"));
				passwordField.requestFocus();
				return false;
			}
		}

		return true;
	}

	/**
	 * Parented to dlg, which only invoke sets.
	 */
	private void showError(String errorMessage) {
		new DefaultBasicDialog(this.dlg, 2, errorMessage,
				Res.getString("title.tip"), true, WindowHelper
						.getInstance().isAnimalEffectEnable());
	}

	public boolean isPermanent() {
		return this.permanentCheckBox.isSelected();
	}

	public boolean isVedioAllow() {
		return this.vedioCheckbox.isSelected();
	}

	/**
	 * Reads the confirmation field, not the password field; handleCreateRoom has already made the
	 * two equal through validateInputFields before sendConfiguration runs.
	 */
	public boolean isPasswordAllow() {
		return ModelUtil.hasLength(getPassword());
	}

	public String getPassword() {
		return new String(this.confirmPasswordField.getPassword());
	}

	public String getRoomID() {
		// Video rooms get a [V] suffix on the generated name, so 20bob becomes 20bob[V].
		if (isVedioAllow()) {
			return new StringBuilder(String
					.valueOf(this.nameField.getText())).append("[V]").toString();
		}

		return this.nameField.getText();
	}

	public String getRoomSubject() {
		return this.topicField.getText();
	}

	/**
	 * Appends category and tag to the description: Weekly sync with category Work/Dev and tag java
	 * gives Weekly sync::Work/Dev/java; with no category the tag is dropped too.
	 */
	public String getRoomDesc() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.descField.getText());

		if (isTypeSelectable()) {
			String category = getRoomCategory();
			String tag = getRoomTag();

			if (ModelUtil.hasLength(category)) {
				builder.append("::");
				builder.append(category);

				if (ModelUtil.hasLength(tag)) {
					builder.append("/");
					builder.append(tag);
				}
			}
		}

		return builder.toString();
	}

	/**
	 * Category Work and subcategory Dev give Work/Dev; ALL with Dev gives Dev; ALL with ALL gives
	 * an empty string.
	 */
	public String getRoomCategory() {
		StringBuilder builder = new StringBuilder();

		builder.append(getRegularRoomCategory());
		if (ModelUtil.hasLength(getRegularRoomCategory())) {
			builder.append("/");
		}

		builder.append(getRegularRoomSubCategory());

		return builder.toString();
	}

	private String getRegularRoomCategory() {
		// The localized ALL entry means no choice and becomes an empty string.
		String result = (String) this.category.getSelectedItem();
		return Res.getString("ALL").equals(result) ? "" : result;
	}

	private String getRegularRoomSubCategory() {
		String result = (String) this.subcategory.getSelectedItem();
		return Res.getString("ALL").equals(result) ? "" : result;
	}

	public String getRoomTag() {
		return this.tag.getText();
	}

	public TitlePanel getTitlePanel() {
		return titlePanel;
	}

	/**
	 * Creates the window every other action relies on through dlg, sizes it from getWindowSize and
	 * places this panel inside it.
	 */
	public void invoke(DefaultBasicWindow parent) {
		this.dlg = new DefaultBasicWindow(WindowHelper.getInstance()
				.isAnimalEffectEnable()) {

			public void shutdown() {

				super.shutdown();
			}
		};
		this.dlg.setTitle(getWindowTitle());
		this.dlg.setIconImage(getWindowIcon());
		this.dlg.setSize(getWindowSize());
		this.dlg.addMainPanel(this);

		// Shows the window relative to parent; Close later calls shutdown on it.
		this.dlg.display(parent, true, true);
	}
}
