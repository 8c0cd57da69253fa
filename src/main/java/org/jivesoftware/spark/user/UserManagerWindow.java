/*
 * A non-resizable frame for browsing messages per contact, with a check tree of roster groups,
 * bookmarked rooms and broadcast and system entries on the left. The right side shows either a
 * table of contacts with their last message time, or the selected entry's history under a vCard
 * header. The constructor builds the command bar first because building the tree fills its combo
 * box, and builds the tree before the split pane because the left panel wraps it. Clicking a leaf
 * only selects its JID in the combo box, and that box's listener is what loads the history. Search
 * walks the shown transcript text from a remembered offset.
 */
package org.jivesoftware.spark.user;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.BadLocationException;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.spark.core.manager.NotificationManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.ContactGroup;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IContactGroup;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.TranscriptWindow;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.conferences.AbstractBookmarksUI;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.room.info.ChatHistoryPanel;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.vcard.AbstractRoomHeader;
import org.jivesoftware.spark.ui.vcard.DefaultHeader;
import org.jivesoftware.spark.user.data.UserDataExportDialog;
import org.jivesoftware.sparkimpl.plugin.history.ConversationHistoryPlugin;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscript;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscripts;
import org.jivesoftware.ui.components.CheckNode;
import org.jivesoftware.ui.components.IconTree;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.Table;
import org.jivesoftware.ui.components.buttons.IconButton;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.components.table.CustomTableUI;
import org.jivesoftware.ui.container.frame.BasicFrame;

public class UserManagerWindow extends BasicFrame implements IUIChangeListener{
	
	private IconTree checkTree;
	
	/**
	 * Root of the tree; it holds the group nodes, the rooms node, and the broadcast and system
	 * leaves.
	 */
	private CheckNode rosterNode;
	private CheckNode roomsNode;
	
	private JPanel commandPanel;
	private JPanel searchPanel;
	private JLabel searchLabel;
	private JTextField searchKeyWords;
	private JComboBox contacter;
	private RolloverButton searchBtn;
	/**
	 * Search state for findText: the last trimmed query, the offset the next search starts from,
	 * and the transcript text copied on each search.
	 */
	private String lastText = "";
    private int newindex = 0;
    private String text;
    
    private JLabel nickname = new JLabel();

    
    /**
     * Every contact and room leaf in tree order; the root view lists these, and a contact in
     * several groups appears once per group.
     */
    private List<CheckNode> nodes = new ArrayList<CheckNode>();
    /**
     * Roster group nodes, kept so invokeDialog can check one by group name.
     */
    private List<CheckNode> groupNodes = new ArrayList<CheckNode>();
    
    private ContactList contactList = SparkManager.getWorkspace().getContactList();
    
    private UsersInfoTable table;
    /**
     * JID last chosen in the combo box, whose history the right panel shows.
     */
    private String currentJID;
    
    /**
     * Gives a 12-hour clock with an AM/PM marker for the conversation column.
     */
    private SimpleDateFormat messageDateFormatter = new SimpleDateFormat( "MM/dd/yyyy hh:mm:ss a" );
    private AbstractRoomHeader vcardPanel;
    private JSplitPane split;
    private JPanel actionsPanel;
    private JPanel leftPanel;
    private JPanel rightPanel;
    
	private ChatHistoryPanel historyPanel = new ChatHistoryPanel(null);

	public UserManagerWindow(){
		super(Res.getString("label.sysmanager.title"),false);
		UIUpdateHelper.getInstance().addTheme(this);
		// Order matters: the combo box must exist before createRosterTree adds JIDs to it, and
		// checkTree must exist before createSplitPane wraps it in the left panel.
		commandPanel = createCommandPanel();
		// rosterNode is still null here; createRosterTree ignores its argument and assigns
		// rosterNode itself.
		checkTree = createRosterTree(rosterNode);
		addNorthPanel(commandPanel);
		addMainPanel(createSplitPane());
		this.setSize(800,515);
		this.setResizable(false);
		// Fills the right side with the table for all leaves; it needs split, so it runs after
		// createSplitPane.
		handleRootSelected();
		initListener();
	}
	
	/**
	 * Routes a tree click by node kind: nothing selected is ignored, the root shows every leaf, a
	 * node that allows children shows its children, and a leaf with an associated JID or keyword
	 * selects it in the combo box.
	 */
	private void initListener() {
		checkTree.getTree().addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				CheckNode itemNode = (CheckNode) checkTree.getTree().getLastSelectedPathComponent();
		        if (itemNode == null) {
		            return;
		        }
		        if (itemNode.isRoot()) {
		            handleRootSelected();
		            return;
		        }
		        if(itemNode.getAllowsChildren()){
		        	handleNodeSelected(getNodeChildrens(itemNode));
		        }else if(itemNode != null && (String)itemNode.getAssociatedObject() != null){
		        	handleLeafSelected(itemNode);
		        }
			}
		});
	}
	/**
	 * Refreshes the conversation history list, then returns the node's direct children. When no
	 * contact group is named by the node's label, the right side is blanked and null is returned,
	 * which handleNodeSelected treats as nothing to show.
	 */
	protected List<CheckNode> getNodeChildrens(CheckNode itemNode) {
		loadHistorys();
		if(SparkManager.getWorkspace().getContactList().getContactGroup((String) itemNode.getUserObject()) == null){
			split.setRightComponent(new JLabel());
			split.setDividerLocation(210);
			return null;
		}
		List<CheckNode> childNodes = new ArrayList<CheckNode>();
		Enumeration<?> children = itemNode.children();
		while (children.hasMoreElements()) {
			CheckNode node = (CheckNode) children.nextElement();
			childNodes.add(node);
		}
		return childNodes;
	}
	
	/**
	 * The root view lists every contact and room leaf collected in nodes.
	 */
	protected void handleRootSelected() {
		handleNodeSelected(nodes);
	}
	
	/**
	 * Selecting the matching combo item fires its action listener, which loads that entry's
	 * history; the broadcast and system leaves carry keywords already present in the combo box.
	 */
	protected void handleLeafSelected(CheckNode itemNode){
		contacter.setSelectedItem((String) itemNode.getAssociatedObject());
	}
	
	/**
	 * Builds a fresh four-column table, one row per leaf, and puts it on the right; a null or
	 * empty list leaves the right side as it was.
	 */
	protected void handleNodeSelected(List<CheckNode> selectedNodes) {
		if (selectedNodes == null || selectedNodes.isEmpty()) {
			return;
		}else{
			split.setRightComponent(rightPanel);
			split.setDividerLocation(210);
		}
		String columnNames[] = { Res.getString("contact"), Res.getString("account"), Res.getString("conversation"), Res.getString("comment")};
		table = new UsersInfoTable(columnNames);
		table.setUI(new CustomTableUI());
		Iterator<CheckNode> iter = selectedNodes.iterator();
		while(iter.hasNext()){
			List<String> rowlist = new ArrayList<String>();
			ContactList contactList = SparkManager.getWorkspace().getContactList();
			String jid = (String) iter.next().getAssociatedObject();
			IItem item = contactList.getContactItemByJID(jid);
			// The transcript is looked up by bare address, so a JID with a resource reads the bare
			// JID's transcript.
			ChatTranscript chatTranscript = ChatTranscripts.getCurrentChatTranscript(StringUtils.parseBareAddress(jid));
			List<Message> list = chatTranscript.getMessages();
			String time = null;
			// The last message gives the time: its delay stamp if it has a jabber:x:delay
			// extension, else the current time; with no messages the cell stays null.
			if(!list.isEmpty()){
				Message message = list.get(chatTranscript.getMessages().size()-1);
				DelayInformation inf = (DelayInformation)message.getExtension("x", "jabber:x:delay");
				Date sentDate = new Date();
				if( inf != null ){
					sentDate = inf.getStamp();
				}
				time = messageDateFormatter.format(sentDate);
			}
			// JIDs with no contact item get no row, even though their transcript was already read.
			if(item == null){
				continue;
			}
			rowlist.add(item.getNickname());
			rowlist.add(item.getJid());
			rowlist.add(time);
			rowlist.add("");
			table.getTableModel().addRow(rowlist.toArray());
		}
		// This replaces the rightPanel set above; the history view comes back only through the
		// combo box listener.
		split.setRightComponent(new CustomScrollPane(table, true));
		table.setOpaque(false);
	}
	
	private JSplitPane createSplitPane(){
		// Both sides are built first; the left side needs checkTree to exist already.
		leftPanel = createLeftPanel();
		rightPanel = createRightPanel();
		WindowHelper.getInstance().getPreferWindowInsets();
		 // Fixed 3-pixel insets on every side.
		 split = new JSplitPane(){
			 @Override
			public Insets getInsets() {
					return new Insets(3,3,3,3);
				}
		}; 
		split.setOneTouchExpandable(false);
		split.setLeftComponent(leftPanel);
		split.setRightComponent(rightPanel);
		// 210 pixels matches the divider position set again wherever the right component changes.
		split.setDividerLocation(210);
		split.setContinuousLayout(true);
		split.setBorder(null);
		split.setOpaque(false);
		return split;
	}
	
	private JPanel createLeftPanel(){
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		// Wraps the tree built by createRosterTree; called any earlier, checkTree would be null.
		CustomScrollPane treePane = new CustomScrollPane(checkTree, true);
		nickname.setText(SparkManager.getWorkspace().getStatusBar().getNickName());
		leftPanel.add(createHeader(Res.getString("label.message.groups")),BorderLayout.NORTH);
		leftPanel.add(treePane,BorderLayout.CENTER);
		// 0.06 is the same lightening factor setColor reapplies on theme changes.
		leftPanel.setBackground(ColorUtil.getSysLighterColor(0.06));
		return leftPanel;
	}
	
	private JPanel createRightPanel(){
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());
		// The vCard header starts with no session; the combo box listener fills it in for non-room
		// JIDs.
		vcardPanel = new DefaultHeader(null,false); 
		rightPanel.add(vcardPanel, BorderLayout.NORTH);
		rightPanel.add(historyPanel,BorderLayout.CENTER);
		rightPanel.setBackground(ColorUtil.getSysLighterColor(0.06));
		return rightPanel;
	}
	
	private JLabel createHeader(String text){
		// Paints a vertical gradient, from the system color lightened by 0.50 at the top to 0.30
		// at the bottom, then lets the label draw its text.
		JLabel header = new JLabel(text){
			@Override
			public void paintComponent(Graphics g) {
				Graphics2D g_2d = (Graphics2D) g;
				Color color1 = ColorUtil.getSysLighterColor(0.50);
				Color color2 = ColorUtil.getSysLighterColor(0.30);
				GradientPaint painter = new GradientPaint(0F, 0F, color1, 0F, getHeight(), color2, true);
				g_2d.setPaint(painter);
				g_2d.fillRect(0, 0, getWidth(), getHeight());
				super.paintComponent(g);
			}
		};
		header.setOpaque(true);
		return header;
	}
	
	private JPanel createCommandPanel (){
		commandPanel = new JPanel();
		actionsPanel = new JPanel();
		
		// The two fixed entries match the associated objects of the broadcast and system tree
		// leaves; createRosterTree appends contact and room JIDs after them.
		contacter = new BasicComboBox();
		contacter.addItem("broadcast");
		contacter.addItem("sys");
		
		IconButton clear = new IconButton(SparkRes.getImageIcon("CLEAR_IMAGE"));
		clear.setToolTipText(Res.getString("button.message.clear"));
		clear.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				NotificationManager.getInstance().promptAppDeveloping(UserManagerWindow.this);
			}
		});
		
		JButton impexp = new RolloverButton(Res.getString("button.msgMgr.impexp"), SparkRes.getImageIcon("MSG_MGR_IMPEXP"));
		impexp.setToolTipText(Res.getString("button.msgMgr.impexp"));
		// Opens the data export dialog owned by this window.
		impexp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				UserDataExportDialog dialog = new UserDataExportDialog();
				dialog.showWindow(UserManagerWindow.this);
			}
		});
		
		
		JButton delete = new RolloverButton(SparkRes.getImageIcon("MSG_MGR_DELETE"));
		delete.setToolTipText(Res.getString("button.msgMgr.delete"));
		delete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				NotificationManager.getInstance().promptAppDeveloping(UserManagerWindow.this);
			}
		});
		
		JButton refresh = new RolloverButton(SparkRes.getImageIcon("MSG_MGR_REFRESH"));
		refresh.setToolTipText(Res.getString("button.msgMgr.refresh"));
		refresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				NotificationManager.getInstance().promptAppDeveloping(UserManagerWindow.this);
			}
		}); 
		
		JButton setting = new RolloverButton(SparkRes.getImageIcon("MSG_MGR_SETTING"));
		setting.setToolTipText(Res.getString("button.msgMgr.setting"));
		setting.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				NotificationManager.getInstance().promptAppDeveloping(UserManagerWindow.this);
			}
		});
		
		actionsPanel = new JPanel();
		actionsPanel.setOpaque(false);
		actionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		actionsPanel.add(impexp);
		actionsPanel.add(delete);
		actionsPanel.add(refresh);
		actionsPanel.add(setting);		
		
		searchPanel = new JPanel();
		searchPanel.setOpaque(false);
		searchPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		searchLabel = new JLabel(Res.getString("label.message.search"));
		searchKeyWords = new JTextField();
		searchBtn = new RolloverButton(SparkRes.getImageIcon("SMALL_SEARCH_IMAGE"));
		searchKeyWords.setPreferredSize(new Dimension(140,20));
		contacter.setPreferredSize(new Dimension(120,20));
		searchPanel.add(searchLabel);
		searchPanel.add(searchKeyWords);
		searchPanel.add(contacter);
		searchPanel.add(searchBtn);
		
		// Pressing Enter in the field and clicking the search button both run findText.
		searchKeyWords.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				findText();
			}
        });
		
		searchBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
            	findText();
            }
        });
		// Each selection clears the transcript and resets the search offset before loading the new
		// history, so a search never resumes at an offset taken from the previous entry's text.
		contacter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				historyPanel.getTranscriptWindow().clear();
				newindex = 0;
				currentJID = contacter.getSelectedItem().toString();
				historyPanel.showHistory(currentJID, true);
				// Room JIDs keep the current vCard header, while other JIDs get a default-type
				// session. The null checks skip these steps while split and vcardPanel are unset,
				// since only createSplitPane assigns them.
				if(SparkManager.getVCardManager().isRoomJID(currentJID)){
					if(UserManagerWindow.this.split != null){
						split.setRightComponent(rightPanel);
					}
					return;
				}else{
					if(UserManagerWindow.this.vcardPanel != null){
						SessionObject object = new SessionObject();
						object.setJid(currentJID);
						object.setContacterType(ContacterType.DEFAULT);
						UserManagerWindow.this.vcardPanel.updateSession(object);
					}
					if(UserManagerWindow.this.split != null){
						split.setRightComponent(rightPanel);
					}
				}
			}
		});
		
		commandPanel.setOpaque(false);
		commandPanel.setLayout(new BorderLayout());
		commandPanel.add(searchPanel, BorderLayout.EAST);
		commandPanel.add(actionsPanel, BorderLayout.CENTER);

		return commandPanel;

	}
	
	/**
	 * Builds the tree once from the current roster and bookmarks and does not track later changes.
	 * Groups without available contacts are skipped, but a kept group lists every contact item it
	 * returns. The argument is ignored.
	 */
	private IconTree createRosterTree(CheckNode rootNode) {
		
		roomsNode = new CheckNode(Res.getString("title.roster.rooms"));
		rosterNode = new CheckNode(Res.getString("title.roster.contacters"));
		
        for(IContactGroup group : contactList.getContactGroups()){
        	String groupName = group.getGroupName();
        	if(!group.hasAvailableContacts()){
        		continue;
        	}
        	CheckNode groupNode = new CheckNode(groupName);
        	groupNodes.add(groupNode);
        	rosterNode.add(groupNode);
        	for(IItem item : group.getContactItems()){
        		CheckNode itemNode = new CheckNode(item.getNickname(),false,item.getStatusIcon());
        		// The JID stored here is what the click handler and handleNodeSelected read back.
        		itemNode.setAssociatedObject(item.getJid());
        		groupNode.add(itemNode);
        		nodes.add(itemNode);
        		contacter.addItem(item.getJid());
        	}
        }
        
        AbstractBookmarksUI bookmarksUI = ConferenceServiceHelper.getInstance().getRegularRooms();
        // The rooms node is attached only when bookmarks are available; room leaves have no icon.
        if( bookmarksUI != null){
            List<RoomCell> rooms = bookmarksUI.getRoomCells();
            for ( RoomCell room : rooms ){
            	String roomJid = room.getJid();
            	CheckNode itemNode = new CheckNode(roomJid,false,null);
            	roomsNode.add(itemNode);
        		nodes.add(itemNode);
        		itemNode.setAssociatedObject(roomJid);
        		contacter.addItem(roomJid);
            }
            rosterNode.add(roomsNode);
        }
        
        CheckNode broadcastMsgNode = new CheckNode(Res.getString("tree.message.broadcast"));
        // These two leaves disallow children, so a click takes the leaf path and selects their
        // keyword in the combo box.
        broadcastMsgNode.setAllowsChildren(false);
        broadcastMsgNode.setAssociatedObject("broadcast");
        CheckNode sysNode = new CheckNode(Res.getString("tree.message.system"));
        sysNode.setAllowsChildren(false);
        sysNode.setAssociatedObject("sys");
        rosterNode.add(broadcastMsgNode);
        rosterNode.add(sysNode);
        
        checkTree = new IconTree(rosterNode);
        
        checkTree.setOpaque(false);
        
		return checkTree;
	}
	
	/**
	 * Checks every group node whose label equals the group's name; it does not open or show the
	 * window.
	 */
	public void invokeDialog(ContactGroup group){
		for(CheckNode node : groupNodes){
			if(node.getUserObject().toString().equals(group.getGroupName())){
				node.setSelected(true);
			}
		}
	}
	
	public void showWindow(){
		display(null,true,false);
	}

	public boolean isSingleWindow() {
		return true;
	}
	
	/**
	 * Afterwards the fields are null, so the window cannot be shown or searched again; removeTheme
	 * undoes the constructor's addTheme registration.
	 */
	public void shutdown(){
		super.shutdown();
		UIUpdateHelper.getInstance().removeTheme(this);
		historyPanel.clear();
		messageDateFormatter = null;
		nodes.clear();
		nodes = null;
		groupNodes.clear();
		groupNodes = null;
		searchLabel = null;
		searchKeyWords = null;
		contacter = null;
		searchBtn = null;
		nickname = null;
		checkTree = null;
		commandPanel = null;
		searchPanel = null;
		rightPanel = null;
		leftPanel = null;
		actionsPanel = null;
		vcardPanel = null;
		split = null;
		historyPanel = null;
		table = null;
	}
	
	public void setOpacity(float f, boolean flag) {
	}
	
	// reapply the panel backgrounds when the theme color changes
	public void setColor(Color color) {
		// Uses the same 0.06 lightening the panels were built with; the color argument is not
		// read.
		leftPanel.setBackground(ColorUtil.getSysLighterColor(0.06));
		rightPanel.setBackground(ColorUtil.getSysLighterColor(0.06));
		historyPanel.getScrollPane().getViewport().setBackground(ColorUtil.getSysLighterColor(0.06));
		historyPanel.getScrollPane().setBackground(ColorUtil.getSysLighterColor(0.06));
	}
	
	public void setWindowShape(Shape shape) {
		
	}
	
	public void setRadian(int arcValue) {
		
	}
	
	private void findText (){
		// Searching starts at newindex, and changing the trimmed search text or the contact restarts
		// it at 0. For example, in "abcabc" the search "bc" first matches at 1 and sets newindex to
		// 3. It then matches at 4 and sets newindex to 6, and the next try beeps because the search
		// does not wrap.
		TranscriptWindow transcriptWindow = historyPanel.getTranscriptWindow();
		// The whole transcript text is copied again on each search, so matches follow the history
		// currently shown.
		try {
			text = transcriptWindow.getDocument().getText(0,
					transcriptWindow.getDocument().getLength());
		} catch (BadLocationException e) {
		}
		String textToFind = searchKeyWords.getText().trim();
		// Any change to the trimmed query restarts the search from offset 0.
		if (textToFind.compareTo(lastText) != 0) {
			newindex = 0;
			lastText = textToFind;
		}
		int length = textToFind.length();
		// An empty query does nothing, not even a beep.
		if (!"".equals(textToFind)) {
			// indexOf is case-sensitive, so "Bc" finds nothing in "abc".
			int index = text.indexOf(textToFind, newindex);
			if (index != -1) {
				transcriptWindow.transferFocus();
				transcriptWindow.setEnabled(true);
				transcriptWindow.requestFocus();
				transcriptWindow.setCaretPosition(index);
				transcriptWindow.select(index, index + length);
				newindex = (index + length);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
	
	/**
	 * Asks the history plugin to rebuild its list; getNodeChildrens calls this before each group
	 * view.
	 */
	public void loadHistorys(){
		ConversationHistoryPlugin conversationHistoryPlugin= (ConversationHistoryPlugin)SparkManager.getWorkspace().getPluginByClassName(ConversationHistoryPlugin.class);
		conversationHistoryPlugin.initList();
	}
	
	/**
	 * Table with no column margin and single-row selection in the shared selection color.
	 */
	private final class UsersInfoTable extends org.jivesoftware.ui.components.Table{
		
		UsersInfoTable(String headers[]){
			super(headers);
			getColumnModel().setColumnMargin(0);
			setSelectionBackground(Table.SELECTION_COLOR);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setRowSelectionAllowed(true);
		}	
		
	}

	/**
	 * Blanks every cell but keeps the rows. The table is assigned only when handleNodeSelected
	 * gets a non-empty list, so this needs such a call first.
	 */
	public void clearTable(){
		int rowCount = table.getRowCount();
		int columnCount = table.getColumnCount();
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				table.getModel().setValueAt(null, i, j);
			}
		}
	}

	
}
