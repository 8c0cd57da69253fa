/*
 * Room detail that shows a conversation's history, using a card layout to switch among a loading
 * label, a password prompt and the transcript view. Loading goes through showHistory(jid, local):
 * a SwingWorker fetches either local transcripts or one server page. When it finishes, it flattens
 * their messages into the transcript window and the page scanner, remembers the window under the
 * JID, and calls showResult. showResult asks for the history password only when one is stored. The
 * header's toggles and updateSession both lead into that path, and updateHistory appends live
 * messages for JIDs already loaded.
 */
package org.jivesoftware.spark.ui.room.info;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXBusyLabel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.Encryptor;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.WindowUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.TranscriptWindow;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscript;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscripts;
import org.jivesoftware.sparkimpl.preference.security.PasswordInput;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.ui.components.panes.HistoryPageScanner;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * A RoomDetails panel to display chat history.
 */
public class ChatHistoryPanel extends AbstractRoomDetail implements IRoomDetail {
	// 消息记录窗口
	private TranscriptWindow transcript;

	/**
	 * Pager below the transcript; it holds the current JID, the loaded message list and the server
	 * page index.
	 */
	private HistoryPageScanner scanner;

	private JPanel centerPanel;

	private CardLayout cardLayout;

	private PasswordInput passwordInput;

	private JXBusyLabel loading;

	private CustomScrollPane customScrollPane;

	private ChatHistoryOption historyOption;

	/**
	 * Maps each loaded JID to the transcript window it was shown in, so updateHistory can append
	 * to it; every entry is the one shared window.
	 */
	private Map<String, TranscriptWindow> historyMap;

	public ChatHistoryPanel(ChatRoom chatRoom) {
		super(chatRoom);

		setLayout(new BorderLayout());

		historyMap = new HashMap<String, TranscriptWindow>();

		// The header gets this panel as its callback target, so its toggles reload history here.
		historyOption = new ChatHistoryOption(chatRoom, this);

		loading = new JXBusyLabel(new Dimension(12, 12));
		loading.setOpaque(true);
		loading.setText(Res.getString("message.loading"));
		loading.setHorizontalAlignment(SwingConstants.CENTER);
		loading.setBackground(Color.WHITE);
		loading.setIconTextGap(10);
		loading.setForeground(Color.LIGHT_GRAY);
		loading.setFont(FontSingleton.FONT_DIALOG_PLAIN);
		loading.setBusy(false);

		centerPanel = new JPanel();
		centerPanel.setOpaque(false);

		passwordInput = new PasswordInput() {
			@Override
			public void handlePasswordInput() {
				// Compares the typed text with the decrypted stored password. On a match the
				// transcript card is shown; otherwise the field is cleared and refocused for
				// another try.
				String historyPassword = PrivatePreferencesManager.getPrivatePreferences().getHistoryPassword();
				String password = Encryptor.decrypt(historyPassword);
				if (password.equals(getPassword())) {
					ChatHistoryPanel.this.showHistory();
				} else {
					getPasswordField().setText("");
					getPasswordField().requestFocus();
				}
			}
		};
		passwordInput.setOpaque(false);

		cardLayout = new CardLayout();
		centerPanel.setLayout(cardLayout);

		transcript = new TranscriptWindow();
		scanner = new HistoryPageScanner();
		transcript.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				transcript.setCursor(GraphicUtils.DEFAULT_CURSOR);
			}
		});

		customScrollPane = new CustomScrollPane(transcript, true);

		// These card names are what the show methods select; the loading card is shown first.
		centerPanel.add(loading, "LOADING");
		centerPanel.add(passwordInput, "PASSWORD");
		centerPanel.add(customScrollPane, "TRANSCRIPT");

		cardLayout.show(centerPanel, "LOADING");

		add(historyOption, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		add(scanner, BorderLayout.SOUTH);
	}

	public void showPassword() {
		loading.setBusy(false);
		cardLayout.show(centerPanel, "PASSWORD");
	}

	public void showLoading() {
		loading.setBusy(true);
		cardLayout.show(centerPanel, "LOADING");
	}

	public void showHistory() {
		loading.setBusy(false);
		if (null != cardLayout && null != centerPanel) {
			cardLayout.show(centerPanel, "TRANSCRIPT");
		}
	}

	public void showResult() {
		String historyPassword = PrivatePreferencesManager.getPrivatePreferences().getHistoryPassword();
		// A non-empty stored password puts the history behind the password card; otherwise the
		// transcript is shown directly.
		if (ModelUtil.hasLength(historyPassword)) {
			showPassword();
		} else {
			showHistory();
		}
	}

	public void scrollToBottom() {
		try {
			JScrollBar scrollBar = customScrollPane.getVerticalScrollBar();
			// The scroll model clamps a value at the maximum to maximum minus extent, which is the
			// bottom.
			scrollBar.setValue(scrollBar.getMaximum());
		} catch (Exception ex) {
			Log.error(ex);
		}
	}

	public HistoryPageScanner getPageScanner() {
		return scanner;
	}

	public TranscriptWindow getTranscriptWindow() {
		return this.transcript;
	}

	public JScrollPane getScrollPane() {
		return customScrollPane;
	}

	@Override
	public void clear() {
	}

	@Override
	public void updateSession(SessionObject session) {
		// Only the active detail reloads, and only when the session's handler has a room; the
		// session is marked before loading.
		if (!isActive(session)) {
			return;
		}
		ChatRoom room = session.getHandler().getRoom();
		if (room == null) {
			return;
		}

		super.updateSession(session);
		this.showHistory(room);
	}

	public void showHistory(ChatRoom room) {
		this.showHistory(room, true);
	}

	public void showHistory(final ChatRoom room, final boolean local) {
		if (room == null) {
			// The message manager's panel has no room: it shows the contact chosen there.
			if (scanner.getJid() != null) {
				showHistory(scanner.getJid(), local);
			}
			return;
		}
		// Binds the transcript window to the room, then loads the history of the room's active
		// session.
		getTranscriptWindow().setChatRoom(room);
		showHistory(room.getActiveSession().getJid(), local);
	}

	/**
	 * Loads the history of a conversation into this panel; the message manager, which has no
	 * room, calls it for the contact chosen.
	 *
	 * @param jid   the JID of the conversation.
	 * @param local true for the local transcripts, false for the server's history.
	 */
	public void showHistory(final String jid, final boolean local) {
		final TranscriptWindow transcriptWindow = getTranscriptWindow();

		scanner.setListComp(transcriptWindow);
		// Pages hold 50 messages each.
		scanner.setMaxPerPage(50);

		SwingWorker transcriptLoader = new SwingWorker() {
			public Object construct() {
				showLoading();
				// Stripping the resource lets every resource of a contact share one transcript.
				String bareJID = StringUtils.parseBareAddress(jid);
				if (local) {
					return ChatTranscripts.getChatTranscript(bareJID);
				} else {
					// The server path fetches only the page the scanner is currently on.
					return ChatTranscripts.getRmtChatTranscript(bareJID, scanner.getIndex());
				}
			}

			public void finished() {
				// get returns the list that construct produced.
				List<ChatTranscript> transcripts = (List<ChatTranscript>) get();

				List<Message> list = new ArrayList<Message>();
				for (ChatTranscript transcript : transcripts) {
					for (Message message : transcript.getMessages()) {
						list.add(message);
					}
				}

				System.out.println(list.size());
				/* 暂时将聊天信息全部显示出来 */
				for (Message message : list) {
					// Headline messages appear as notifications with an error icon; all others are
					// inserted as messages under their sender.
					if (Message.Type.headline.equals(message.getType())) {
						transcriptWindow.insertNotification(SparkRes.getImageIcon("IM_ERROR_ICON"), message.getBody(), ChatManager.NOTIFICATION_COLOR);
					} else {
						transcriptWindow.insertMessage(message.getFrom(), message, true);
					}
				}

				// Stores the JID and the flat list in the scanner, jumps to its last page, then
				// picks the result card.
				historyMap.put(jid, transcriptWindow);
				scanner.setJid(jid);
				scanner.setMessages(list);
				scanner.toEnd();

				showResult();
			}
		};
		transcriptLoader.start();
	}

	public void updateHistory(String jid, Message message) {
		// The key must equal the jid string given to showHistory, resource included; the sender is
		// shown by nickname, in blue.
		if (historyMap.containsKey(jid)) {
			String nickname = SparkManager.getUserManager().getUserNicknameFromJID(message.getFrom());
			historyMap.get(jid).insertMessage(nickname, message, Color.BLUE, true);
		}
	}

	/**
	 * After this, updateHistory appends nothing until a new load.
	 */
	public void clearHistoryMap() {
		scanner.clear();
		historyMap.clear();
	}

	@Override
	public String getName() {
		return "HISTORY";
	}

	@Override
	public String getTitle() {
		return Res.getString("label.chat.history");
	}

	/**
	 * The width to use in case this component is visible as the rightpanel is visible; in the
	 * message manager, the width it is laid out to.
	 */
	@Override
	public int getWidth() {
		// A fixed 360 inside a ChatRoomDetail; elsewhere the width the panel was laid out to.
		return SwingUtilities.getAncestorOfClass(ChatRoomDetail.class, this) != null ? 360 : super.getWidth();
	}

	/**
	 * Returns the chat room size: a fixed width with the default chat room height.
	 *
	 * @return the size for the Chat Room.
	 */
	@Override
	public Dimension getWindowSize() {
		return (new Dimension(760, WindowUtil.getDefaultChatRoomHeight()));
	}

	/**
	 * 是否支持滚动
	 */
	@Override
	public boolean isScrollable() {
		return false;
	}
}
