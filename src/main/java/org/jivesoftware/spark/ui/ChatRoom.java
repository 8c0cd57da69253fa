/*
 * Abstract Swing panel for one chat window. It stacks a transcript above an input editor in a
 * split pane, with Close and Send buttons below, a collapsible detail panel on the east and a
 * header on the north. Outgoing text goes from the editor through sendMessage(String), which adds
 * thread, image, font and emoticon data, runs the ChatManager filters and hands the message to the
 * subclass's sendMessage(Message). Incoming messages go through handleReceiveMessage and
 * insertMessage into addToTranscript, which stores them and saves history on a background worker.
 * The activeSession field is shared state that most methods dereference, so a session must be
 * started before they are used.
 */
package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.spark.ChatAreaSendField;
import org.jivesoftware.spark.ContextMenuListener;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.manager.ThreadPoolManager;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GifDecoder;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.URLFileSystem;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.extension.ChatFontExtension;
import org.jivesoftware.spark.extension.ChatImageExtension;
import org.jivesoftware.spark.extension.EmoctionExtension;
import org.jivesoftware.spark.filetransfer.TransferType;
import org.jivesoftware.spark.plugin.flashing.FlashWindow;
import org.jivesoftware.spark.ui.model.ChatNotificationObject;
import org.jivesoftware.spark.ui.room.info.ChatHistoryPanel;
import org.jivesoftware.spark.ui.room.info.ChatRoomDetail;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.spark.ui.rooms.IFlashMessage;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.vcard.AbstractRoomHeader;
import org.jivesoftware.spark.ui.vcard.DefaultRoomHeader;
import org.jivesoftware.sparkimpl.extension.screenShot.CaptureScreen;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui.OfflineReceiveMessage;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui.ReceiveMessage;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.RolloverButton;
import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.TimingUtils;
import org.jivesoftware.ui.components.buttons.ButtonFactory;
import org.jivesoftware.ui.components.buttons.IconButton;
import org.jivesoftware.ui.components.buttons.RoomCollapsibleButton;
import org.jivesoftware.ui.components.emoticons.RoomEditorBar;
import org.jivesoftware.ui.components.labels.ChatTempImage;
import org.jivesoftware.ui.components.labels.RoomNotification;
import org.jivesoftware.ui.components.panes.CardPanel;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.container.theme.EmoticonManager;
import org.jivesoftware.ui.font.FontHelper;

public abstract class ChatRoom extends JPanel implements PacketListener, DocumentListener, ConnectionListener, ContextMenuListener,
		IChatRoomConstant, IFlashMessage, IUserObject,ChatRoomListener{

	/**
	 * Transcript on top, input area at the bottom; buildLayout hides the divider and gives all
	 * spare height to the top.
	 */
	private JSplitPane verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
	private TranscriptWindow transcriptWindow = new TranscriptWindow(this);

	private ChatAreaSendField sendField = new ChatAreaSendField(SparkRes.getString("SEND"));
	private MenuButton sendMsgButton;
	private JButton closeRoomButton = new JButton(Res.getString("room.close"));
	private JScrollPane textScroller = new CustomScrollPane(transcriptWindow,true);
	private JPanel bottomPanel = new JPanel();
	
	private RoomEditorBar editorBar;
	
	private ChatRoomDetail roomDetail;
	public JPanel leftPanel;

	private RoomCollapsibleButton roomArrow = new RoomCollapsibleButton();
	
	private JPanel chatWindowPanel = new JPanel();
	
	private CardPanel cPanel = new CardPanel();
	/**
	 * Main panel of the card panel; buildLayout puts the header NORTH, the left panel WEST, the
	 * detail panel EAST and the center panel CENTER.
	 */
	private JPanel bodyPanel = cPanel.getMain();
	
	private JPanel centerPanel;
	
	private JPanel actionPanel = new JPanel();

	/**
	 * True while the vertical scroll bar is held down; scrollToBottom does nothing during that
	 * time so the view does not jump under the user's drag.
	 */
	private boolean mousePressed;
	/**
	 * Copy-on-write, so fireClosingListeners can remove each listener while it iterates over the
	 * list.
	 */
	private List<ChatRoomClosingListener> closingListeners = new CopyOnWriteArrayList<ChatRoomClosingListener>();

	/**
	 * Packet IDs recorded through addPacketID and looked up by packetIDExists.
	 */
	private List<String> packetIDList = new ArrayList<String>();

	/**
	 * Every message passed to an addToTranscript overload, in call order; getTranscripts returns
	 * this live list and saveTranscript writes it out.
	 */
	private List<Message> transcript = new ArrayList<Message>();

	private List<FileDropListener> fileDropListeners;

	private MouseAdapter transcriptWindowMouseListener;

	private KeyAdapter chatEditorKeyListener;

	private RoomNotification notification = new RoomNotification();

	/**
	 * Raised by one on each insertNotification; a hide timer acts only if the value has not
	 * changed since it started, so a newer banner is not hidden by an older timer.
	 */
	private volatile int notificationSeq;

	/**
	 * Arrow direction stored after each handleViewportChange.
	 */
	private boolean isOldArrowRight;
	
	private static final Logger logger_ = Logger.getLogger(SessionObject.class);

	/**
	 * Set by checkForText: true while the input document holds at least one character.
	 */
	private boolean sendTypingNotification;

	/**
	 * Created on the first send and reused, so every message from this room carries the same
	 * thread value.
	 */
	private String threadID;

	private ContactItemTabPanel contactItemTabPanel = new ContactItemTabPanel(this);

	private SessionObject activeSession;
	private DefaultRoomHeader roomHeader = null;
	private int maxSessions = 4;

	/**
	 * Must be set through setChatFrame before finished() runs, which dereferences it.
	 */
	private ChatFrame chatFrame;
	
	/**
	 * Registers for connection and chat-room events first, then builds content; fileDropListeners
	 * must exist before setupListener adds the default drop listener to it.
	 */
	protected ChatRoom() {
        logger_.info("ChatRoom initialized.");
		SparkManager.getConnection().addConnectionListener(this);
		SparkManager.getChatManager().addChatRoomListener(this, ChatRoom.this);
		fileDropListeners = new ArrayList<FileDropListener>();
		
		
		// This instance replaces the one made at field initialization and is the one buildLayout
		// places in the bottom panel.
		sendField = new ChatAreaSendField(SparkRes.getString("SEND"));
		// The popup from getHotKeyPopupMenu is attached to the button's menu side; the preferred
		// size set two lines below overrides this size.
		sendMsgButton = ButtonFactory.createMenuButton(getHotKeyPopupMenu(),new Dimension(80,21));
		sendMsgButton.getLeftButton().setText(Res.getString("message.send"));
		sendMsgButton.getLeftButton().setMnemonic('s');
		// No side margins, so "Send" fits beside the arrow in the fixed width.
		sendMsgButton.getLeftButton().setMargin(new Insets(0, 0, 0, 0));
		sendMsgButton.setPreferredSize(new Dimension(85,21));
		closeRoomButton.setMnemonic('c');
		closeRoomButton.setPreferredSize(new Dimension(75,21));
		// Replaces the field-initialized scroll pane before buildLayout adds it and setupListener
		// attaches the scroll-bar listener.
		textScroller = new CustomScrollPane(transcriptWindow,true);
		
		// Selection colors come from UIManager keys and are cast to Color.
		getChatInputEditor().setSelectedTextColor((Color) UIManager.get("ChatInput.SelectedTextColor"));
		getChatInputEditor().setSelectionColor((Color) UIManager.get("ChatInput.SelectionColor"));
		
		// Overridable hook run before buildLayout.
		createRoomDetail();
		
		buildLayout();
		setupListener();
	}
	 protected void createRoomDetail() {
		// Default hook body: builds a history panel bound to this room.
		new ChatHistoryPanel(ChatRoom.this);
	}
	public ChatRoomToolBar getToolBar(){
		 // The header is created in buildLayout, so this works only after construction.
		 return roomHeader.getChatToolbar();
	 }
	public void setupListener(){
		// Clicking the transcript returns focus to the input; on release focus moves only when no
		// transcript text is selected.
		transcriptWindowMouseListener = new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				getChatInputEditor().requestFocus();
			}
			public void mouseReleased(MouseEvent e) {
				if (transcriptWindow.getSelectedText() == null) {
					getChatInputEditor().requestFocus();
				}
			}

		};
		
		
		// The room listens to its own input document: insertUpdate and removeUpdate both go to
		// checkForText.
		getChatInputEditor().getDocument().addDocumentListener(ChatRoom.this);
		getChatInputEditor().addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				checkForEnter(e);
			}
		});
		
		// WHEN_IN_FOCUSED_WINDOW makes Ctrl+F4 close the room whichever component in the window
		// has focus.
		getChatInputEditor().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control F4"), "closeTheRoom");
		getChatInputEditor().getActionMap().put("closeTheRoom", new AbstractAction("closeTheRoom") {
			public void actionPerformed(ActionEvent evt) {
				closeChatRoom();
			}
		});
		
		// Ctrl+Q starts a screen capture tied to this room.
		getChatInputEditor().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control Q"), "screenShot");
		getChatInputEditor().getActionMap().put("screenShot", new AbstractAction("screenShot") {
			public void actionPerformed(ActionEvent evt) {
				CaptureScreen capture = new CaptureScreen(getChatRoom());
				capture.doStart();
			}
		});
		
		textScroller.getVerticalScrollBar().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mousePressed = true;
			}
			public void mouseReleased(MouseEvent e) {
				mousePressed = false;
			}
		});
		
		
		transcriptWindow.addMouseListener(transcriptWindowMouseListener);

		chatEditorKeyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				checkForEnter(e);
			}
		};

		// Default drop handler: for each dropped file, a .jpg, .png, .bmp or .gif
		// (case-insensitive) is copied to a temp directory and inserted into the input editor. Any
		// other file is sent as a transfer to the room's JID, but only when the room is a
		// ChatRoomImpl. The suffix is compared with its leading dot.
		FileDropListener fileDropListener = new FileDropListener() {
			public void filesDropped(Collection files, Component component) {
				if (component instanceof ChatRoom) {
					ChatRoom roomImpl = (ChatRoom) component;
					
					
					Iterator iter = files.iterator();
					
					while (iter.hasNext()) {
						File file = (File) iter.next();
						
						String suffix = URLFileSystem.getSuffix(file);
						
						// images go into the input editor, other files are sent as transfers
						if(suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".png") || suffix.equalsIgnoreCase(".bmp") || suffix.equalsIgnoreCase(".gif")){
							
							String newFile = FileHelper.getInstance().copyImageToTmpDir(file, suffix);
							
							roomImpl.getChatInputEditor().insertTmpImage(new ImageIcon(newFile));
						}else{
							if (component instanceof ChatRoomImpl) {
								SparkManager.getTransferManager().sendFile(file, roomImpl.getJid(), TransferType.NORMAL_MODE);
							}
						}
					}
					
					// Shows the frame after the loop, even when the collection was empty.
					roomImpl.getChatFrame().setVisible(true);
				}
				
			} 
		};

		addFileDropListener(fileDropListener);
	}
	
	/**
	 * Popup for choosing the send key: 0 means Enter sends and 1 means Ctrl+Enter sends. Each item
	 * writes the value to the session manager, which checkForEnter reads at key time, and to local
	 * preferences. It moves the check icon so only the chosen item shows it.
	 */
	protected JPopupMenu getHotKeyPopupMenu() {
		final CustomPopupMenu popup = new CustomPopupMenu();
		final JMenuItem enterSendsItem = new JMenuItem(Res.getString("menuItem.chat.send.setting.hotkey1"),SettingsManager.getLocalPreferences().getChatMessageSendHotKey()==0?SparkRes.getImageIcon("MENU_CHECK_ICON"):null);
		final JMenuItem ctrlEnterSendsItem = new JMenuItem(Res.getString("menuItem.chat.send.setting.hotkey2"),SettingsManager.getLocalPreferences().getChatMessageSendHotKey()==1?SparkRes.getImageIcon("MENU_CHECK_ICON"):null);

		enterSendsItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				SparkManager.getSessionManager().setChatMessageSendHotKey(0);
				SettingsManager.getLocalPreferences().setChatMessageSendHotKey(0);
				enterSendsItem.setIcon(SparkRes.getImageIcon("MENU_CHECK_ICON"));
				ctrlEnterSendsItem.setIcon(null);
			}
		});
		ctrlEnterSendsItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				SparkManager.getSessionManager().setChatMessageSendHotKey(1);
				SettingsManager.getLocalPreferences().setChatMessageSendHotKey(1);
				ctrlEnterSendsItem.setIcon(SparkRes.getImageIcon("MENU_CHECK_ICON"));
				enterSendsItem.setIcon(null);
			}
		});
		
		popup.add(enterSendsItem);
		popup.add(ctrlEnterSendsItem);
		
		return popup;
	}
	/**
	 * Builds the widget tree: the card panel fills the room, and its main panel holds header,
	 * detail, left panel and a center panel. The center panel holds the split pane (banner plus
	 * transcript over editor bar plus input), the action row and the collapse arrow.
	 */
	protected void buildLayout() {
		setLayout(new GridBagLayout());
		// Weights 1.0 and BOTH fill make the card panel take all of the room's space.
		add(cPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 1, 0, 1), 0,0));
		
		bodyPanel.setLayout(getMainLayout());
		
        setOpaque(isOpaqueSupport());
		
        centerPanel = new JPanel();
        centerPanel.setOpaque(false);
        centerPanel.setLayout(new BorderLayout());
        
        
        actionPanel.setLayout(new GridBagLayout());
        actionPanel.setOpaque(false);

        verticalSplit.setContinuousLayout(true);

		leftPanel = new JPanel();
		leftPanel.setOpaque(false);
		// Hidden by default; exposed through getLeftPanel.
		leftPanel.setVisible(false);
		roomDetail = new ChatRoomDetail(ChatRoom.this);
		bodyPanel.add(roomDetail,BorderLayout.EAST);
		bodyPanel.add(leftPanel,BorderLayout.WEST);

		textScroller.setAutoscrolls(true);
		textScroller.getVerticalScrollBar().setBlockIncrement(50);
		textScroller.getVerticalScrollBar().setUnitIncrement(20);

		chatWindowPanel.setLayout(new BorderLayout());
		chatWindowPanel.setOpaque(false);

		// The notification banner sits above the transcript and stays hidden until
		// insertNotification shows it.
		chatWindowPanel.add(notification,BorderLayout.NORTH);
		chatWindowPanel.add(textScroller,BorderLayout.CENTER);

		verticalSplit.setOneTouchExpandable(false);
		verticalSplit.setTopComponent(chatWindowPanel);

		actionPanel.setCursor(GraphicUtils.DEFAULT_CURSOR);
		
		
		// Filler label across columns 1 to 8 with weightx 1.0 takes all spare width, pushing Close
		// (column 9) and Send (column 10) to the right edge.
		actionPanel.add(new JLabel(" "),
				new GridBagConstraints(1, 1, 8, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		actionPanel.add(closeRoomButton,
				new GridBagConstraints(9, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 3), 0, 0));
		actionPanel.add(sendMsgButton,
				new GridBagConstraints(10, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(5, 3, 5, 8), 0, 0));

		centerPanel.add(verticalSplit,BorderLayout.CENTER);
		centerPanel.add(actionPanel,BorderLayout.SOUTH);
		centerPanel.add(roomArrow,BorderLayout.EAST);
		
		bodyPanel.add(centerPanel,BorderLayout.CENTER);
		notification.setVisible(false);

		chatWindowPanel.setOpaque(false);
		
		
		editorBar = new RoomEditorBar(this);
		
		// Fixed 120-pixel height for the input area, used both as minimum and preferred size.
		bottomPanel.setPreferredSize(new Dimension(0, 120));
		bottomPanel.setMinimumSize(new Dimension(0, 120));
		bottomPanel.setOpaque(false);
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(sendField, BorderLayout.CENTER);
		bottomPanel.add(editorBar,BorderLayout.NORTH);
		verticalSplit.setBottomComponent(bottomPanel);
		// Resize weight 1.0 gives all extra height to the transcript, divider size 0 hides the
		// divider, and location -1 returns to preferred sizes; checkForText repeats that reset
		// after every edit.
		verticalSplit.setResizeWeight(1.0);
		verticalSplit.setDividerSize(0);
		verticalSplit.setBorder(createColorBorder());
		verticalSplit.setDividerLocation(-1);

        roomArrow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	handleViewportChange();
            }
        });
        
        // Send click: sendOutMessage, then the recent-contacts update, which runs even when
        // sendOutMessage returned early on empty text.
        sendMsgButton.getLeftButton().addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent actionEvent) {
        		sendOutMessage();
        		handleUpdateRecent();
        	}
        });

        closeRoomButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent actionEvent) {
        		closeChatRoom();
        	}
        });
        // The detail panel has a fixed 145 by 370 size as both preferred and minimum.
        roomDetail.setPreferredSize(new Dimension(145, 370));
        roomDetail.setMinimumSize(new Dimension(145, 370));
        
        
        // The header's user name comes from the handleGetUsernameText hook, which returns null in
        // this class.
        roomHeader = new DefaultRoomHeader(this,true){
			
        	public String getUsernameText(){
        		
        		return handleGetUsernameText();
        	}

        };
        layoutHeader();
	}
	
	
	
	/**
	 * Adds the active session to recent contacts on a SwingWorker so the UI thread is not blocked;
	 * an XMPPException is printed and the worker still finishes and logs.
	 */
	protected void handleUpdateRecent(){
		
		 SwingWorker worker = new  SwingWorker() {
				public Object construct(){

					try {
						SparkManager
								.getMessageManager()
								.addToRecentContacts(ChatRoom.this.getActiveSession());
					} catch (XMPPException e) {
						e.printStackTrace();
					}

					return "OK";
				}

				public void finished() {
					logger_.info("recent list update");
				}

			};
			worker.start();
		
	}
	
	protected String handleGetUsernameText(){return null;}

	public void layoutHeader(){
		bodyPanel.add(roomHeader,BorderLayout.NORTH);
	}
	/**
	 * Adds the session tab strip to row 0 of a GridBagLayout parent, stretched horizontally.
	 */
	public void loadHeader(JPanel parentPanel){
        parentPanel.add(getUsersTabPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	}
	
	/**
	 * Makes the session active before its tab is added.
	 */
	public void addChatSession(SessionObject object){
		startSession(object);
		contactItemTabPanel.addTab(object);
	}

	 /**
	  * Unbinds the previous session's handler from this room, then records the new session and
	  * updates the header; the new handler is bound later by finished() or endSession.
	  */
	 public void startSession(SessionObject object){
		if(activeSession != null){
			activeSession.getHandler().bindChat(null);
		}
		activeSession = object;
		getRoomHeader().updateSession(object);
	}
	
	/**
	 * Requires a current active session, which is dereferenced first. Moves the handler binding
	 * from the old session to the new one, refreshes the detail panel, swaps the banner for the
	 * session's own notification, stops flashing, fires the session event and retitles the frame.
	 */
	public void switchSession(SessionObject object){
		activeSession.getHandler().bindChat(null);
		activeSession = object;
		activeSession.getHandler().bindChat(this);
		displayDefault();
		notification.setVisible(false);
		insertNotification(object);
		// activeSession already equals object here, so the JID check inside passes and flashing
		// stops whenever the frame has focus.
		handleStopFlashing(object);
		ChatManager chatManager = SparkManager.getChatManager();
		chatManager.fireSessionOn(object);
		object.getChatFrame().setTitle(object.getTabTitle());
	}
	
	/**
	 * Rebinds the current active session's handler to this room and stops flashing for the ended
	 * session.
	 */
	protected void endSession(SessionObject object){
		activeSession.getHandler().bindChat(this);
		handleStopFlashing(object);
	}

	protected ImageIcon  getFrameIcon(){
		return activeSession.getContacterType().getIcon();
	}

	
	/**
	 * Stops flashing only when the frame has focus and the session has the same JID as the active
	 * one.
	 */
	void handleStopFlashing(SessionObject object){
		boolean isCurrentSession =  activeSession.getJid().equals(object.getJid());
		
		if(object.getChatFrame().isInFocus() && isCurrentSession ){
			object.getChatFrame().getContainer().stopFlashing();
		}
		
	}
	
	
	public ContactItemTabPanel getUsersTabPanel(){
		 return contactItemTabPanel;
	}

	/**
	 * Layout for the card panel's main panel; it must accept BorderLayout constraints because
	 * buildLayout adds children with them.
	 */
	protected LayoutManager getMainLayout(){
		 
		 return new BorderLayout(0, 0);
	}
	protected boolean isOpaqueSupport(){
		return false;
	}
	public Border createColorBorder() {
        return null;
    }
	/**
	 * Shows an icon line in the transcript and records the text as a headline message.
	 */
	public synchronized void insertNotificationMessage(ImageIcon icon, String message,Color foregroundColor) {
		transcriptWindow.insertNotification(icon, message,foregroundColor);
		addToTranscript(message, false);
	}
	
	public synchronized void insertCancelMessage(ImageIcon icon, String message,Color foregroundColor) {
		transcriptWindow.insertNotification(icon, message,foregroundColor);
		addToTranscript(message, false);
	}

	/**
	 * Shows a rounded balloon anchored above-left of the Send button, auto-hidden after 3000 ms.
	 */
	public void showTip(String message){
		RoundedBalloonStyle style = new RoundedBalloonStyle(5, 5, Color.WHITE, Color.BLACK);

		BalloonTip balloonTip = new BalloonTip(sendMsgButton,message,style,BalloonTip.Orientation.LEFT_ABOVE,BalloonTip.AttachLocation.ALIGNED,30,10,false);
		balloonTip.setVisible(true);
		   
	    int timeoutVal=Integer.parseInt("3000");
	      
	    TimingUtils.showTimedBalloon(balloonTip,timeoutVal);

		balloonTip.setIcon(SparkRes.getImageIcon("EXCLAMATION_IMAGE"));
	}
	public void insertRequestNotificationByStatusCode(ReceiveMessage messagePanel){}
	public void insertRequestNotificationByStatusCode(OfflineReceiveMessage offlineReceiveMessage){}
	public ChatRoomDetail getRoomDetails(){
		
		return roomDetail;
	}

	/**
	 * Returns true when the detail panel ends up hidden, that is when expand is false.
	 */
	public boolean expandChatRoom(boolean expand) {
		boolean result = false;
		roomDetail.setVisible(expand);
		if(!roomDetail.isVisible()){
			result = true;
		}
		return result;
	}

	/**
	 * Sends the editor text only when it has length; it does not clear the editor, which its
	 * callers do.
	 */
	public void sendMessage() {
		String text = getChatInputEditor().getText();

		if (ModelUtil.hasLength(text)) {
			sendMessage(text);
		}
	}

	public abstract void sendMessage(Message message);
	
	public abstract void sendBareMessage(Message message);

	public String getNickname(){
		return getActiveSession().getNickname();
	}
	
	public String getMyNickname(){
		return SparkManager.getWorkspace().getStatusBar().getNickName();
	}
	
	/**
	 * Builds and sends one outgoing message. Images embedded in the editor are attached as image
	 * extensions, with animated GIFs split frame by frame. The font model and active emoticon pack
	 * are attached, the outgoing filters and sent event run, the subclass sends it, and the
	 * session handler caches it.
	 */
	public void sendMessage(String text) {
		final Message message = new Message();
		// Six random characters, made once per room.
		if(threadID == null){
			threadID = StringUtils.randomString(6);
		}
		message.setThread(threadID);
		message.setProperty("nickname", getMyNickname());
		message.setBody(text);
		
		List<ChatTempImage> images = getChatInputEditor().checkImageBeforeSend();
		
		for(ChatTempImage img:images){

			if(".gif".equalsIgnoreCase(img.getFileSuffix())){
				GifDecoder decoder = new GifDecoder();
					
				decoder.read(img.getFile());
				
				// The same loop count goes into every frame's extension.
				int loopCount = decoder.getLoopCount();
				
				
					// every frame but the last goes out on its own; the last one rides with the text message
					for (int i = 0,n=decoder.getFrameCount(); i < n; i++) {
						
						ChatImageExtension imgExtension = new ChatImageExtension();
						
						
						BufferedImage frame = decoder.getFrame(i);
						// A frame delay of zero becomes 200.
						int delay = decoder.getDelay(i)==0?200:decoder.getDelay(i);
						byte[] bytes = GraphicUtils.getBytesFromImage(frame);
						if(i<n-1){
							Message gifMessage = new Message();
							imgExtension.setValue(img.getDescription().trim(),loopCount,delay,false, bytes);
							
							gifMessage.addExtension(imgExtension);
							
							sendBareMessage(gifMessage);
							
						}else{
							
							imgExtension.setValue(img.getDescription().trim(),loopCount,delay,true, bytes);
							
							message.addExtension(imgExtension);
						}
					}
					
					
			}else{
				// A non-GIF image goes out as one extension with loop count 1, delay 0 and the
				// final flag set.
				ChatImageExtension imgExtension = new ChatImageExtension();
					
				byte[] bytes = GraphicUtils.getBytesFromImage(img.getTmpImage().getImage());
					
				imgExtension.setValue(img.getDescription().trim(),1,0,true,bytes);
					
				message.addExtension(imgExtension);
			}
			img = null;
		}
		
		// Clears the list returned by the editor.
		images.clear();

		// Stops before extensions, filters and sending when the body has no length.
		if (!ModelUtil.hasLength(text)) return;

		ChatFontExtension  fontExtension = new ChatFontExtension(FontHelper.getInstance().getFontModel());
		message.addExtension(fontExtension);
		
		EmoctionExtension  emoctionExtension = new  EmoctionExtension();
		emoctionExtension.setActivePack(EmoticonManager.getInstance().getActiveEmoticonSetName());
		message.addExtension(emoctionExtension);
		

		// Filtering happens before the sent event and the send, so listeners and the transport see
		// the filtered message.
		SparkManager.getChatManager().filterOutgoingMessage(ChatRoom.this,message);
		SparkManager.getChatManager().fireGlobalMessageSent(getActiveSession(), message);

		sendMessage(message);
		
		getActiveSession().getHandler().addCacheMessage(message);
    	
	}
	
	/**
	 * Applies incoming filters and stores the message only when save is true; the result is true
	 * in all cases.
	 */
	public boolean insertMessage(Message message, boolean save,boolean receive){	
		SparkManager.getChatManager().filterIncomingMessage(ChatRoom.this,message);
		if (save) {
			addToTranscript(message, true, receive);
		}
		return true;
	}

	/**
	 * Wraps plain text as a headline message from and to the user's own bare JID so it can be
	 * stored like any other transcript entry.
	 */
	public void addToTranscript(String message, boolean receive) {
		Message newMessage = new Message();
		String myjid = SparkManager.getSessionManager().getJID();
		String jid = StringUtils.parseBareAddress(myjid);
		newMessage.setTo(jid);
		newMessage.setFrom(jid);
		newMessage.setType(Message.Type.headline);
		newMessage.setBody(message);
		addToTranscript(newMessage, true, receive);
	}

	/**
	 * Adds a delay stamp with the current time when the message has none, so every transcript
	 * entry carries a time; then stores it, saves history in the background and scrolls to the
	 * end.
	 */
	public void addToTranscript(Message message,boolean updateDate,boolean receive) {
		if(message.getExtension("x", "jabber:x:delay")==null){
			DelayInformation inf = new DelayInformation(new Date());
			message.addExtension(inf);
		}
		transcript.add(message);
		saveHistoryMessage(message,receive);
		transcriptWindow.getLastUpdated();
		scrollToBottom();
	}
	/**
	 * Passes the message to the detail panel's scrollHistory on a SwingWorker.
	 */
	private void saveHistoryMessage(final Message message, final boolean receive) {
		
		 SwingWorker worker = new  SwingWorker() {
				public Object construct(){

					ChatRoom.this.getRoomDetails().scrollHistory(message, receive);
				
					return "OK";
				}

				public void finished() {
					logger_.info("recent list update");
				}

			};
			worker.start();
		
	}
	/**
	 * Stores a message with an explicit date, without showing or scrolling. A message counts as
	 * received when its bare sender differs from the user's bare JID: "a@x/res" against own "a@x"
	 * gives false.
	 */
	public void addToTranscript(String to,String from,String body,Date date) {
		Message newMessage = new Message();
		newMessage.setTo(to);
		newMessage.setFrom(from);
		newMessage.setBody(body);
		DelayInformation inf = new DelayInformation(date);
		newMessage.addExtension(inf);
		
		transcript.add(newMessage);
		boolean isReceive = !StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID()).equals(StringUtils.parseBareAddress(from));
		
		saveHistoryMessage(newMessage,isReceive);
	}
	
	/**
	 * Moves the caret to the document end and the scroll bar to its maximum; any exception is
	 * logged, not thrown.
	 */
	public void scrollToBottom() {
		if (mousePressed) return;
        int lengthOfChat = transcriptWindow.getDocument().getLength();
        transcriptWindow.setCaretPosition(lengthOfChat);
        try {
            JScrollBar scrollBar = textScroller.getVerticalScrollBar();
            scrollBar.setValue(scrollBar.getMaximum());
        } catch (Exception e) {
            Log.error(e);
        }

	}
	public void setSendTypingNotification(boolean isSendTypingNotification) {
		sendTypingNotification= isSendTypingNotification;
	}
	
	public boolean isSendTypingNotification() {
		return sendTypingNotification;
	}
	/**
	 * Typing one character gives length 1, which enables Send and the typing flag; deleting
	 * everything gives 0 and disables both.
	 */
	protected void checkForText(DocumentEvent e) {
		int length = e.getDocument().getLength();
		if(length>0){
			setSendTypingNotification(true);
			sendMsgButton.setEnabled(true);
		}else{
			setSendTypingNotification(false);
			sendMsgButton.setEnabled(false);
		}
		verticalSplit.setDividerLocation(-1);
	}

	/**
	 * Re-sets the caret at its current position, then requests focus for the input area.
	 */
	public void positionCursor() {
		getChatInputEditor().setCaretPosition(getChatInputEditor().getCaretPosition());
		sendField.getChatInputArea().requestFocusInWindow();
	}

	public void processPacket(Packet packet){
		System.out.println(packet);
	}

	public ChatInputEditor getChatInputEditor() {
		return sendField.getChatInputArea();
	}

	public TranscriptWindow getTranscriptWindow() {
		return transcriptWindow;
	}
	
	/**
	 * Shows the session's stored notification only if it has one.
	 */
	private void insertNotification(SessionObject object){
		if(object.getNotification()!=null){
			insertNotification(object.getNotification());
		}
	}

	/**
	 * Fills and shows the banner, which is closeable only for non-persistent notifications. For
	 * non-persistent ones a pooled task hides it after 10 seconds unless a newer one came.
	 * Example: banners at 0 s and 4 s get sequences 1 and 2; the first timer wakes at 10 s, sees
	 * 2, and does nothing; the second hides the banner at 14 s.
	 */
	public void insertNotification(ChatNotificationObject notificationObj) {
		if(notification == null)return; 
		notification.setVisible(true);
		notification.setNotification(notificationObj.getDescription());
		notification.setNotificationIcon(notificationObj.getIcon());
		notification.setFontColor(notificationObj.getForeground());
		notification.setCloseable(!notificationObj.isStay());
		final int seq = ++notificationSeq;
		Thread thread = null;
		if(!notificationObj.isStay()){
			// non-persistent notifications hide themselves after ten seconds
               thread = new  Thread(){
				public void run() {
					try{
						sleep(10000);
						if(seq == notificationSeq){
							notification.setVisible(false);
						}
						}catch(Exception e){
							
						}
			}};
			{
				 ThreadPoolManager.getInstance().execute(thread);
			}
		}


	}

	
	
	/**
	 * Send-key rules: Shift+Enter always inserts a newline at the caret. Ctrl+Enter sends only
	 * when the send hotkey is 1. A plain Enter key char sends only when the hotkey is 0. Consuming
	 * the event keeps the Enter out of the editor. On the empty-text branch the event is consumed
	 * too and the tip is shown.
	 */
	private void checkForEnter(KeyEvent e) {
		// Builds a stroke from the key code and modifiers to compare with Shift+Enter and
		// Ctrl+Enter.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(e.getKeyCode(),e.getModifiers());
		if(!keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK)) 
				&& keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,KeyEvent.CTRL_DOWN_MASK))){
			if(SparkManager.getSessionManager().getChatMessageSendHotKey()==1){
				e.consume();
				// The tip path needs both empty text and an enabled Send button; otherwise
				// sendMessage runs, which sends nothing for empty text, and the editor is cleared.
				if("".equals(getChatInputEditor().getText()) && sendMsgButton.isEnabled() 
						){
					showTip(Res.getString("tip.message.null"));
					return;
				}
				sendMessage();
				getChatInputEditor().setText("");
				getChatInputEditor().setCaretPosition(0);
			}
		}else if(!keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK)) 
				&& e.getKeyChar() == '\n'){
			if(SparkManager.getSessionManager().getChatMessageSendHotKey()==0){
				e.consume();
				if("".equals(getChatInputEditor().getText()) && sendMsgButton.isEnabled() 
						){
					showTip(Res.getString("tip.message.null"));
					return;
				}
				sendMessage();
				getChatInputEditor().setText("");
				getChatInputEditor().setCaretPosition(0);
			}
		}else if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK))) {
			// Shift+Enter inserts a newline and enables Send, as the document is no longer empty.
			Document document = getChatInputEditor().getDocument();
			try {
				document.insertString(getChatInputEditor().getCaretPosition(),"\n",null);
				getChatInputEditor().requestFocusInWindow();
				sendMsgButton.setEnabled(true);
			}
			catch (BadLocationException badLoc) {
				Log.error("Error when checking for enter:", badLoc);
			}
		}
	}

	
	/**
	 * The live list, not a copy.
	 */
	public List<Message> getTranscripts() {
		return transcript;
	}

	/**
	 * Disables only RolloverButton and IconButton children of the editor bar; enableToolbar
	 * reverses exactly this set.
	 */
	public void disableToolbar(){
		int count = editorBar.getComponentCount();
		for(int i=0;i<count;i++){
			Object o = editorBar.getComponent(i);
			if(o instanceof RolloverButton){
				RolloverButton rb = (RolloverButton)o;
				rb.setEnabled(false);
			}else if(o instanceof IconButton){
				IconButton rb = (IconButton)o;
				rb.setEnabled(false);
			}
		}
	}
	
	
	public void enableToolbar() {
		int count = editorBar.getComponentCount();
		for (int i = 0; i < count; i++) {
			Object o = editorBar.getComponent(i);
			if (o instanceof RolloverButton) {
				RolloverButton rb = (RolloverButton) o;
				rb.setEnabled(true);
			} else if (o instanceof IconButton) {
				IconButton rb = (IconButton) o;
				rb.setEnabled(true);
			}
		}
	}

	public void removeUpdate(DocumentEvent event) {
		
		checkForText(event);
	}

	/**
	 * Attribute-only changes are ignored.
	 */
	public void changedUpdate(DocumentEvent docEvent) {
	}

	public void displayInfo() {
		roomArrow.setLeftOrUp(false);
		roomDetail.setVisible(true);
	}
	
	/**
	 * Shows the detail content for the active session.
	 */
	public void displayDefault(){
		getRoomDetails().showPanel(getActiveSession());
	}

	/**
	 * Shows a tip when the editor has no text; otherwise sends, clears the editor, resets its
	 * color to the font model's color and disables Send until the next edit re-enables it through
	 * checkForText.
	 */
	public void sendOutMessage() {
		
		if(!ModelUtil.hasLength(getChatInputEditor().getText())){
			showTip(Res.getString("tip.message.null"));
			return;
		}
		
		sendMessage();
		getChatInputEditor().clear();
		
		Color ncolor = FontHelper.getInstance().getFontModel().getColor();
		
		getChatInputEditor().setForeground(ncolor);
		getChatInputEditor().Color(ncolor);
		
		sendMsgButton.setEnabled(false);
	}

	/**
	 * Order: sessions are removed first, then the subclass hook runs, then the active session's
	 * frame is disposed, and last the closing listeners are told.
	 */
	public void closeAllChatRooms() {
		contactItemTabPanel.removeAllSessions();
		handleDistoryRoom();
		getActiveSession().getChatFrame().dispose();
		fireClosingListeners();
	}

	/**
	 * Ends the active session through its tab when the chat manager finds one; the result is true
	 * in every case, including when no tab exists.
	 */
	public boolean closeChatRoom() {
		ChatManager chatManager = SparkManager.getChatManager();
		ContactItemTab tab = chatManager.lookupContactItemTab(getActiveSession());
		if(tab != null)
			tab.handleEndSession(tab.getObject());
		return true;
	}

	protected void handleDistoryRoom(){}

	/**
	 * Needs an active session.
	 */
	public String getJid() {
		return activeSession.getJid();
	}

	public abstract Message.Type getChatType();

	public void addPacketID(String packetID) {
		packetIDList.add(packetID);
	}

	public boolean packetIDExists(String packetID) {
		return packetIDList.contains(packetID);
	}

	public ChatRoom getChatRoom() {
		return this;
	}

	public SessionObject getActiveSession() {
		return activeSession;
	}
	
	public AbstractRoomHeader getRoomHeader(){
		return roomHeader;
	}
	
	public void insertUpdate(DocumentEvent e) {
		checkForText(e);	
	}

	/**
	 * Writes the transcript to a file named after the room's JID plus ".html".
	 */
	public void saveTranscript() {
		getTranscriptWindow().saveTranscript(getJid() + ".html", getTranscripts(), null);
	}

	public JPanel getSendFieldToolbar() {
		return editorBar;
	}

	public JPanel getBottomPanel() {
		return bottomPanel;
	}

	public JPanel getLeftPanel() {
		return leftPanel;
	}

	public JPanel getActionPanel() {
		return actionPanel;
	}

	public JPanel getChatWindowPanel() {
		return chatWindowPanel;
	}

	public void addFileDropListener(FileDropListener listener) {
		fileDropListeners.add(listener);
	}

	public void removeFileDropListener(FileDropListener listener) {
		fileDropListeners.remove(listener);
	}

	/**
	 * Passes this room as the component, so the default drop listener's ChatRoom check passes.
	 */
	public void fireFileDropListeners(Collection files) {

		for (FileDropListener fileDropListener : fileDropListeners) {
			fileDropListener.filesDropped(files, ChatRoom.this);
		}
	}

	public JPanel getEditorBar() {
		return editorBar;
	}
	public JPanel getLPanel(){
		return centerPanel;
	}
	
	
	public CardPanel getCardPanel(){
		return cPanel;
	}
	
	public void addClosingListener(ChatRoomClosingListener listener) {
		closingListeners.add(listener);
	}

	public void removeClosingListener(ChatRoomClosingListener listener) {
		closingListeners.remove(listener);
	}

	/**
	 * Each listener is called once and removed; iteration runs over a snapshot, so a second call
	 * finds an empty list.
	 */
	private void fireClosingListeners() {
		for (ChatRoomClosingListener chatRoomClosingListener : closingListeners) {
			chatRoomClosingListener.closing();
			removeClosingListener(chatRoomClosingListener);
		}
	}

	public JScrollPane getScrollPaneForTranscriptWindow() {
		return textScroller;
	}

	public JButton getSendButton() {
		return sendMsgButton.getLeftButton();
	}

		public JButton getCloseButton() {
			return closeRoomButton;
		}

		public JSplitPane getVerticalSlipPane() {
			return verticalSplit;
		}

		/**
		 * expandChatRoom's result (true when the detail panel ends up hidden) sets the arrow
		 * direction, and the arrow state is kept for isOldArrowRight.
		 */
		public void handleViewportChange() {
			getRoomArrow().doClick();
			getRoomArrow().setLeftOrUp(expandChatRoom(getRoomArrow().isArrowRight()));
			setOldArrowRight(getRoomArrow().isArrowRight());
		}

		public void connectionClosed(){
		}

		public void connectionClosedOnError(Exception e) {
		}

		public void reconnectingIn(int seconds) {
		}

		public void reconnectionSuccessful() {
		}

		public void reconnectionFailed(Exception e) {
		}

		public RoomCollapsibleButton getRoomArrow() {
			return roomArrow;
		}


		/**
		 * Puts a mail panel in the center slot in place of the split pane, then revalidates; the
		 * split pane is not put back here.
		 */
		public void showMail(JPanel mailp){
			centerPanel.remove(verticalSplit);
			centerPanel.add(mailp, BorderLayout.CENTER);
			centerPanel.validate();
			centerPanel.updateUI();
		}
		/**
		 * Stores an incoming message as received unless its bare sender is the user's own bare
		 * JID.
		 */
		public void handleReceiveMessage(Message message) {
			String from = StringUtils.parseBareAddress(message.getFrom());
			String me = StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID());
					
			boolean isReceive = !me.equals(from);
			
			insertMessage(message, true,isReceive);

			
		}
		public void flashMessage(String from) {
			FlashWindow winutil = new FlashWindow();
			winutil.flash(getActiveSession().getChatFrame(), 500,5);
		}
		public void stopFlashMessage(String from){
			FlashWindow winutil = new FlashWindow();
			winutil.stopFlashing(getActiveSession().getChatFrame());
		}

		public void setOldArrowRight(boolean arrowRight) {
			isOldArrowRight = arrowRight;
			
		}

		public boolean isOldArrowRight() {
			
			return isOldArrowRight;
		}
		public MultiUserChat getGroupChat(){
			return getActiveSession().getMultiUserChat();
		}
		public ContacterType getContacterType(){
			return getActiveSession().getContacterType();
		}


		/**
		 * Needs both the frame and an active session: retitles the frame and binds the session's
		 * handler to this room.
		 */
		public void finished(){
			chatFrame.setTitle(activeSession.getTabTitle());
			activeSession.getHandler().bindChat(this);
		}

		public abstract String getDefaultDetailName(SessionObject object);


		public int getMaxSessions() {
			return maxSessions;
		}


		public void setMaxSessions(int maxSessions) {
			this.maxSessions = maxSessions;
		}


		public void setChatFrame(ChatFrame chatFrame) {
			this.chatFrame = chatFrame;
		}


		public ChatFrame getChatFrame() {
			return chatFrame;
		}


		public boolean isChatWelcomeEnable(){
			return true;
		}
		public void chatRoomOpened(ChatRoom room) {
		}
		public void chatRoomLeft(ChatRoom room) {
		}
		public void chatRoomClosed(ChatRoom room) {
		}
		public void chatRoomActivated(ChatRoom room) {
		}
		public void userHasJoined(ChatRoom room, String userid) {
		}
		public void userHasLeft(ChatRoom room, String userid) {
		}



		/**
		 * Adds this room to the container's center.
		 */
		public void initBody(ChatContainer chatContainer){
			chatContainer.add(this,BorderLayout.CENTER);
		}
}
