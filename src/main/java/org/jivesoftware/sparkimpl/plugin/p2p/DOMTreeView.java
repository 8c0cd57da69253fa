/*
 * Builds a Swing panel for browsing and managing a peer's shared files. parse reads a share-list
 * XML file into a DOM-backed tree model. display wraps that tree with a toolbar, action buttons, a
 * status row and bottom tabs, then adds it as a tab titled by the peer. setPeer decides whether
 * the split pane's top half shows a password panel or those tabs. Clicks and menu items on tree
 * nodes turn the node's name and tree path into a request string sent through SendInfo, and log a
 * line to the status text area; parse must run before display, which returns early while tree is
 * null.
 */
package org.jivesoftware.sparkimpl.plugin.p2p;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.xerces.parsers.DOMParser;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.filetransfer.TransferType;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomNotFoundException;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.plugin.alerts.SparkToaster;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.Downloads;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.IconTextField;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.panes.ShareProgressItem;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.components.tabbedPane.CustomTabbedPaneUI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Its top half, a vertical split pane, holds either the password panel or the peer tabs. The
 * bottom half holds the info, status and download-list tabs once display has run.
 */
public class DOMTreeView extends JPanel {
	private String fileXml;

	private JTree tree;

	/**
	 * JID of the peer being browsed. It is set by setPeer, used as the tab title and sent with
	 * every share request, so it must be set before display or any click handler runs.
	 */
	private String peer;


	private ToolBar toolbar;

	private JLabel inputTip;

	private JLabel erroMsg;
	
	private JLabel msglb;
	private  JPasswordField passField;
	private  RolloverButton interrupt;
	private  RolloverButton upload;
	private  RolloverButton downDir;
	
	private   RolloverButton uploadDir;
	
	private RolloverButton refresh;
	
	private RolloverButton search;
	
	private RolloverButton statu;
	
	private IconTextField searchField;

	private JTabbedPane tabPanel;

    private JTabbedPane bottomTabPanel;

	private JPanel buttomPanel;

	private JPanel actionPanel;

	private JPanel statusPanel;

	private JTextArea msgText;

	private JPanel downloadList;

	private JPanel passPanel;

	private MyTreeModel model;

	/**
	 * Set to true when a search is sent from the search field. From then on, setPeer always ends
	 * by switching to the tabs, even when a password is required.
	 */
	private  boolean canLogin = false;

	private Window dialog;

	/**
	 * The top component switches between passPanel and tabPanel. The bottom component is replaced
	 * on each display call. The divider sits at 480 or 240 pixels.
	 */
	private final  JSplitPane  splitPane;

	/**
	 * Path of the last clicked or selected node. nodePath turns its text form into the folder part
	 * of a request.
	 */
	private TreePath visiblePath;
	
	/**
	 * Shared instance handed out by getInstance. The constructor is public, so only instances made
	 * through getInstance are shared.
	 */
	private static DOMTreeView singleton;
	
	private static final Object LOCK = new Object();

	private JPopupMenu actionMenu;

	private JMenuItem downloadMenuItem;

	private JMenuItem deleteMenuItem;

	private JMenuItem propertyMenuItem;
	
	/**
	 * When true, requests insert the local user's name and a backslash before the file name,
	 * refreshTree asks with mode 1, and a new transfer hides uploadDir.
	 */
	private boolean isDisk;

	private StringBuilder tip;

	/**
	 * One chooser serves both upload dialogs. Each dialog sets its own selection mode and title
	 * before showing it.
	 */
	private final JFileChooser chooser = new JFileChooser();

	/**
	 * Guards the one-time listener on msglb, because getShareProgressItem runs once per transfer
	 * and would otherwise stack popup listeners on the label.
	 */
	private boolean msglbBound;

	/**
	 * Guards the one-time button and search-field listeners, so a repeated display call does not
	 * make one click send several requests.
	 */
	private boolean actionsBound;

	/**
	 * Cancel listener for the newest transfer. It is kept so addTransferLister can remove it
	 * before adding the next one.
	 */
	private MouseAdapter interruptListener;
	
	/**
	 * The null check and the assignment sit inside one synchronized block, so callers racing on
	 * the first call still get a single instance.
	 */
	public static DOMTreeView getInstance(){
		synchronized(LOCK) {
            if(singleton != null) {
                return singleton;
            }
            DOMTreeView controller = new DOMTreeView();
            singleton = controller;
            return controller;
        }
	}
	
	/**
	 * Creates the child components but does not arrange most of them. Layout happens in display
	 * and buildPassPanel. The divider starts at 480.
	 */
	public DOMTreeView() {
		setLayout(new BorderLayout());
		setOpaque(false);
		actionMenu = new CustomPopupMenu();
		downloadMenuItem = new JMenuItem();
		deleteMenuItem = new JMenuItem();
		propertyMenuItem = new JMenuItem();
		toolbar = new ToolBar();
		inputTip = new JLabel();
		erroMsg = new JLabel();
		passField = new JPasswordField();
		interrupt = new RolloverButton();
		upload = new RolloverButton();
		uploadDir = new RolloverButton();
		downDir = new RolloverButton();
		refresh = new RolloverButton();
		search = new RolloverButton();
		statu= new RolloverButton();
		msgText = new JTextArea();
		tip = new StringBuilder();
		msglb = new JLabel(Res.getString("message.disk.download.tip"));
		msglb.setForeground(new Color(121, 133, 128));
		msglb.setCursor(GraphicUtils.HAND_CURSOR);
		searchField = new IconTextField(SparkRes.getImageIcon("SHARE_SEARCH_IMAGE"));
		buttomPanel = new JPanel();
		downloadList = new JPanel();
		tabPanel = new JTabbedPane();
		bottomTabPanel = new JTabbedPane();
		passPanel = new JPanel();
		actionPanel = new JPanel();
		statusPanel = new JPanel();
		tabPanel.setUI(new CustomTabbedPaneUI());
		actionPanel.setOpaque(false);
		FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
		fl.setHgap(0);
		actionPanel.setLayout(fl);
		actionPanel.setOpaque(false);
		statusPanel.setOpaque(false);
		BorderLayout bl = new BorderLayout();
		statusPanel.setLayout(bl);
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setBorder(null);
		splitPane.setOneTouchExpandable(false);
		splitPane.setOpaque(false);
		splitPane.setContinuousLayout(true);
		passPanel.setOpaque(false);
		splitPane.setDividerLocation(480);
		add(splitPane, BorderLayout.CENTER);
       
		// Enter sends the typed password for the peer whose tab is selected. getPeerJid reads that
		// tab title, so a tab must exist and be selected by then.
		passField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
               SendInfo.validatePassword(getPeerJid(),new   String(passField.getPassword()));
            }
        });
        // Runs once per instance, so each menu item gets exactly one listener.
        buildPopupMenu();
	}
	
	/**
	 * Swaps the status label for a new progress item in the status row and returns that item to
	 * the caller. Clicking the item's close icon moves it into buttomPanel with its file label
	 * visible. The status label then comes back with the status tip text.
	 */
	public ShareProgressItem getShareProgressItem(){
		final ShareProgressItem statuItem = new ShareProgressItem();
		statuItem.getFileLabel().setVisible(false);
		// The label is taken out first because BorderLayout keeps one component per region, and
		// the progress item takes the WEST slot.
		statusPanel.remove(msglb);
		statusPanel.add(statuItem,BorderLayout.WEST);
		statusPanel.validate();
		statusPanel.updateUI();
		statuItem.getClose().addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e){
					DOMTreeView.this.setCursor(GraphicUtils.HAND_CURSOR);
					statuItem.getClose().setIcon(SparkRes.getImageIcon("WINDOW_CLOSE_FOCUSED"));
				}
				public void mouseExited(MouseEvent e){
					DOMTreeView.this.setCursor(GraphicUtils.DEFAULT_CURSOR);
					statuItem.getClose().setIcon(SparkRes.getImageIcon("WINDOW_CLOSE"));
				}
				public void mouseClicked(MouseEvent e){
					// The vertical flow layout stacks each closed progress item under the earlier
					// ones in the info tab.
					DOMTreeView.this.buttomPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP));
					statuItem.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
					DOMTreeView.this.buttomPanel.add(statuItem);
					DOMTreeView.this.buttomPanel.validate();
					DOMTreeView.this.buttomPanel.updateUI();
					statuItem.getFileLabel().setVisible(true);
					statuItem.getClose().setVisible(false);
					DOMTreeView.this.statusPanel.remove(statuItem);	
					DOMTreeView.this.msglb.setText(Res.getString("message.disk.status.tip"));
					DOMTreeView.this.statusPanel.add(msglb,BorderLayout.WEST);
					DOMTreeView.this.statusPanel.validate();
					DOMTreeView.this.statusPanel.updateUI();
					
				}
		});
		// Shows buttomPanel in a popup placed so that its bottom edge sits at the label. When the
		// popup closes, buttomPanel goes back to its tab.
		if(!msglbBound){
		msglbBound = true;
		msglb.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				JPopupMenu popup = new CustomPopupMenu();
				// The index is read before popup.add, because adding buttomPanel to the popup
				// removes it from bottomTabPanel. On close, the panel is reinserted at that same
				// position. If it was not in a tab, the index is -1 and it is not reinserted.
				final int tabIndex = bottomTabPanel.indexOfComponent(buttomPanel);
				popup.addPopupMenuListener(new PopupMenuListener(){
					public void popupMenuWillBecomeVisible(PopupMenuEvent pe){
					}
					public void popupMenuWillBecomeInvisible(PopupMenuEvent pe){
						if(tabIndex >= 0){
							bottomTabPanel.insertTab(Res.getString("tab.p2p.info"), null, buttomPanel, null, tabIndex);
						}
					}
					public void popupMenuCanceled(PopupMenuEvent pe){
					}
				});
				popup.add(DOMTreeView.this.buttomPanel);
				popup.show(msglb,msglb.getX(),msglb.getY()-DOMTreeView.this.buttomPanel.getHeight());
			}
		});
		}
		return statuItem;
	}
	
	/**
	 * Read at request time by the click and menu handlers, so a change takes effect on the next
	 * request.
	 */
	public void setDisk(boolean isDisk){
		this.isDisk = isDisk;
	}
	
	public boolean isDisk(){
		return isDisk;
	}
	
	/**
	 * Lays out the error label across row 0 and, in row 1, the lock tip (columns 1–2) and the
	 * password field (columns 3–5), then shows the panel in the top half.
	 */
	private void  buildPassPanel(){
		passPanel.setLayout(new GridBagLayout());
		inputTip.setIcon(SparkRes.getImageIcon("LOCK_48X48_IMAGE"));
		inputTip.setText(Res.getString("tip.password.input"));
		passPanel.add(erroMsg, new GridBagConstraints(1, 0, 6, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 50, 50, 0), 30, 0));
		passPanel.add(inputTip, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 50, 50, 0), 30, 0));
		passPanel.add(passField, new GridBagConstraints(3, 1, 3, 1, 0.0, 0.0,
				 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 50, 50), 100, 0));
		inputPass();
	}

    /**
     * Builds the view around the parsed tree. With align 0, the action buttons go into the toolbar
     * beside the search field and statu restores a chat room's card. With align 1, search is
     * hidden and the buttons sit at the right of the status row. Any other value leaves the status
     * row and the buttons out of the view.
     */
    public void display(int align) {

    	// Returns without building anything when parse failed or never ran.
    	if(tree == null){
    		return;
    	}
    	try {
    			final MyTreeCellRenderer renderer = new MyTreeCellRenderer();
    			tree.setRootVisible(false);
    			tree.setOpaque(false);
    			JPanel topPanel = new JPanel();
    			topPanel.setOpaque(false);
    			buttomPanel.setOpaque(false);
    			topPanel.setLayout(new BorderLayout());
    			interrupt.setIcon(SparkRes.getImageIcon("FILE_STOP"));
    			upload.setIcon(SparkRes.getImageIcon("FILE_UPLOAD"));
        		refresh.setIcon(SparkRes.getImageIcon("SHARE_REFRESH"));
        		search.setIcon(SparkRes.getImageIcon("SHARE_SEARCH"));
        		uploadDir.setIcon(SparkRes.getImageIcon("FOLDER_UPLOAD"));
    			statu.setIcon(SparkRes.getImageIcon("VIEW_CHANGE"));
    			downDir.setIcon(SparkRes.getImageIcon("SHARE_DIR_16X16_IMAGE"));
    			search.setCursor(GraphicUtils.HAND_CURSOR);
    			search.setToolTipText(Res.getString("tip.p2p.search"));
    			interrupt.setToolTipText(Res.getString("tip.p2p.stop"));
    			upload.setToolTipText(Res.getString("tip.p2p.upload"));
    			uploadDir.setToolTipText(Res.getString("tip.p2p.uploadDir"));
    			refresh.setToolTipText(Res.getString("tip.p2p.refresh"));
    			downDir.setToolTipText(Res.getString("tip.p2p.downDir"));
        		statu.setToolTipText(Res.getString("tip.p2p.statu"));
    			searchField.setPreferredSize(new Dimension(150,20));
				searchField.getTextComponent().setForeground(Color.LIGHT_GRAY);
				searchField.setText(Res.getString("message.search.for.file"));
				toolbar.add(searchField);
    			actionPanel.add(search);
    			actionPanel.add(interrupt);
    			actionPanel.add(refresh);
    			actionPanel.add(upload);
    			actionPanel.add(uploadDir);
    			actionPanel.add(downDir);
    			// Stays hidden until addTransferLister shows it for a running transfer.
    			interrupt.setVisible(false);
    			if(align==0){
    				statu.addMouseListener(new MouseAdapter(){
                	 public void mouseClicked(MouseEvent evt){
                		ChatRoom room = null;
           				try {
           					// Looks up the chat room for peer with "/YY" appended. If peer already
           					// ends with "/YY", or no room is found (the exception is swallowed),
           					// nothing is restored.
           					if(!peer.endsWith("/YY")){
           						room = SparkManager.getChatManager().lookupChatRoom(peer+"/YY");
           					}
           				}
           				catch(ChatRoomNotFoundException e2){
           				}
           				if(room != null){
           					room.getCardPanel().restore();
           				}
                	 }
    			});
    				statusPanel.add(msglb,BorderLayout.WEST);
    				toolbar.add(actionPanel);
        			topPanel.add(statusPanel,BorderLayout.SOUTH);
    			}
    			else if(align==1){
    				search.setVisible(false);
    				statusPanel.add(msglb,BorderLayout.WEST);
    				statusPanel.add(actionPanel,BorderLayout.EAST);
    				topPanel.add(statusPanel,BorderLayout.SOUTH);
    			}
    			JScrollPane jsp = new JScrollPane(tree);
    			jsp.setOpaque(false);
    			jsp.getViewport().setOpaque(false);
    			jsp.setBorder(null);
    			jsp.getViewport().setBorder(null);
				topPanel.add(toolbar, BorderLayout.NORTH);
				topPanel.add(jsp, BorderLayout.CENTER);
				// A later display call adds the same three components again. JTabbedPane drops a
				// component's old tab before inserting it, so this moves those tabs rather than
				// duplicating them.
				bottomTabPanel.addTab(Res.getString("tab.p2p.info"), buttomPanel);
				bottomTabPanel.addTab(Res.getString("tab.p2p.statu"), msgText);
				bottomTabPanel.addTab(Res.getString("tab.p2p.downloadList"), downloadList);
				// A tab whose title equals peer is removed and replaced with the new view, so a
				// peer keeps a single tab. A peer with no tab yet gets a new one.
				if(tabPanel.getTabCount() > 0){
					for(int i = 0;i < tabPanel.getTabCount();i++)
					if(tabPanel.getTitleAt(i).equals(peer)){
						tabPanel.remove(tabPanel.getComponentAt(i));
						tabPanel.validate();
						tabPanel.updateUI();
						tabPanel.addTab(peer, topPanel);
						break;
					}
				}
				if(tabPanel.indexOfTab(peer) < 0){
					tabPanel.addTab(peer, topPanel);
				}
				// Each call puts a new scroll pane around the bottom tabs, replacing the previous
				// bottom half.
				splitPane.setRightComponent(new JScrollPane(bottomTabPanel));
    			// This client property is read by the Metal look and feel. Other look and feels
    			// may ignore it.
    			tree.putClientProperty("JTree.lineStyle", "Horizontal");
    			tree.setCellRenderer(renderer);
    			// Right-click release shows the download/delete/property menu. Those items act on
    			// the selected node and its path.
    			tree.addMouseListener(new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        // The download label is reset here because the download action can switch
                        // it to the directory text.
                        if (e.isPopupTrigger()) {
                            downloadMenuItem.setText(Res.getString("popupMenu.menu.download"));
                            actionMenu.show(e.getComponent(), e.getX(), e.getY());
                        }
                    }

    			 
                 public void mouseClicked(MouseEvent e){
                	 // The name comes from the selected node, while the folder part comes from the
                	 // path under the mouse.
                	 Node node = (Node) tree.getLastSelectedPathComponent();
                	 String dir = "";
                	 if(DOMTreeView.this.isDisk){
                		 String user = StringUtils.parseName(SparkManager.getSessionManager().getJID());
                		 dir = org.jivesoftware.spark.core.util.StringUtils.filterChar(user+"\\");
                	 }
                	 if(node != null){
                		 String nodeStr = node.getNodeName();
                		 // Drops "YKY" and everything after it, then turns each "YOY" into a dot.
                		 // For example, "notesYOYtxtYKY2048" becomes "notes.txt" and "docs" stays
                		 // "docs". A name with a dot is then treated as a file, and one without as
                		 // a folder.
                		 String fileName = nodeStr.contains("YKY")?
                		 nodeStr.substring(0,nodeStr.indexOf("YKY")).replace("YOY","."):nodeStr.replace("YOY",".");
                		 // Records the clicked path. nodePath turns it into the folder part of the
                		 // request.
                		 TreePath clickedPath = tree.getPathForLocation(e.getX(),e.getY());
                		 // A click on empty space has no path, so nothing is requested.
                		 if(clickedPath == null){
                			 return;
                		 }
                		 visiblePath = new TreePath(clickedPath);
                		 // A double-click on a file sends the request at once. The request is the
                		 // folder part, then the user prefix in disk mode, then the filtered name.
                		 if(e.getClickCount() == 2 && fileName.contains(".") ){
                		 SendInfo.p2pStart(peer,(nodePath(visiblePath.toString()!=null?visiblePath.toString():""))+dir+org.jivesoftware.spark.core.util.StringUtils.filterSymbol(fileName));
                		 msgText.append(Res.getString("message.share.request.sendfile")+dir+ org.jivesoftware. spark.core.util.
                						 StringUtils.filterSymbol(fileName) +Res.getString("message.share.request.sendout") + "\r\n");
                		 }
                		 else if(e.getClickCount() == 2 && !fileName.contains(".")){
                		 // A folder needs confirmation first, because the whole directory is
                		 // requested.
                		 visiblePath = new TreePath(tree.getPathForLocation(e.getX(),e.getY()));
                		 int ok = JOptionPane.showConfirmDialog(null,Res.getString("message.share.directory.download"),
                    				Res.getString("title.share.directory"),JOptionPane.OK_CANCEL_OPTION);
                		 if(ok == JOptionPane.OK_OPTION){
                			 SendInfo.p2pStart(peer,(nodePath(visiblePath.toString()!=null?visiblePath.toString():""))+dir+ org.jivesoftware.
                										 spark.core.util.StringUtils.filterSymbol(fileName));
                			 msgText.append(Res.getString("message.share.request.senddir")+org.jivesoftware. spark.core.util.
                					 StringUtils.filterSymbol(fileName)+Res.getString("message.share.request.sendout")+"\r\n");
                		 }
                	 }
                 }
                 }

				@Override
				public void mousePressed(MouseEvent e) {
					
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					
				}

				@Override
				public void mouseExited(MouseEvent e) {
					
				}
        		});
    			// The listeners below are added only on the first display call.
    			if(!actionsBound){
    			actionsBound = true;
    			upload.addActionListener(new ActionListener(){
    				public void actionPerformed(ActionEvent evt){
    					openFileDialog();
    				}
    			});
    			uploadDir.addActionListener(new ActionListener(){
    				public void actionPerformed(ActionEvent evt){
    					openDirectoryDialog();
    				}
    			});
    			refresh.addActionListener(new ActionListener(){
    				public void actionPerformed(ActionEvent evt){
    					refreshTree();
    				}
    			});
    			searchField.getTextComponent().addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent actionEvent) {
						// Sends the trimmed search text with a null first argument, logs the
						// request, and sets canLogin so the next setPeer shows the tabs.
						SendInfo.shareSearch(null,searchField.getText().trim());
						msgText.append(Res.getString("message.share.request.search")+"\r\n");
						canLogin = true;
				}
			});
    			searchField.getTextComponent().addFocusListener(new FocusListener(){

					public void focusGained(FocusEvent e) {
						// The search field shows a placeholder. Focus clears it only if it is
						// still the placeholder text, and leaving the field empty puts it back.
						if(searchField.getTextComponent().getText().equals(Res.getString("message.search.for.file"))){
							searchField.getTextComponent().setText("");
						}
					}

					public void focusLost(FocusEvent e) {
						if(searchField.getTextComponent().getText().length() == 0){
							searchField.getTextComponent().setText(Res.getString("message.search.for.file"));
						}
					}
    			});
    	        search.addActionListener(new ActionListener() {
    	            public void actionPerformed(ActionEvent evt) {
    	                SparkManager.getUserManager().searchContacts(dialog);
    	            }
    			});
    	        downDir.addActionListener(new ActionListener(){
    	        	public void actionPerformed(ActionEvent evt){
    	        		Downloads downloads = Downloads.getInstance();
    	        		downloads.showShareDirectory();
    	        	}
    	        });
    	        statu.addActionListener(new ActionListener(){
    	        	public void actionPerformed(ActionEvent evt){
    	        		// Toggles the divider between 240 and 480. A divider the user dragged
    	        		// anywhere else goes to 240.
    	        		if(DOMTreeView.this.splitPane.getDividerLocation()==240)
    	        			DOMTreeView.this.splitPane.setDividerLocation(480);
    	        		else DOMTreeView.this.splitPane.setDividerLocation(240);
    	        	}
    	        });
    			}
                // Ctrl+F and the platform menu-shortcut+F both open contact search, owned by the
                // window given to setParent. Putting the same keys again replaces the bindings, so
                // repeated display calls do not stack them.
                getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control F"), "searchContact");
                getActionMap().put("searchContact", new AbstractAction("searchContact") {
                    public void actionPerformed(ActionEvent evt) {
                        SparkManager.getUserManager().searchContacts(dialog);
                    }
                });

                getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                        "appleStrokeF");
                getActionMap().put("appleStrokeF", new AbstractAction("appleStrokeF") {
                    public void actionPerformed(ActionEvent evt) {
                        SparkManager.getUserManager().searchContacts(dialog);
                    }
                });
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Shows the stop button for this transfer and wires it to cancel. The old listener is removed
     * first, so a click only cancels the newest transfer. In disk mode, uploadDir stays hidden
     * until that cancel click.
     */
    public void addTransferLister(final FileTransfer transfer){
    		if(isDisk){
    			uploadDir.setVisible(false);
    		}
    		 interrupt.setVisible(true);
    		if(interruptListener != null){
    			interrupt.removeMouseListener(interruptListener);
    		}
    		interruptListener = new MouseAdapter(){
    			public void mouseClicked(MouseEvent evt){
    				transfer.cancel();
    				interrupt.setVisible(false);
    				uploadDir.setVisible(true);
    				SparkManager.getWorkspace().getStatusBar().getStatus().buzzConn();
    				SparkManager.getWorkspace().getStatusBar().getStatus().stopBuzzFile();
    			}
    		};
    		interrupt.addMouseListener(interruptListener);
    }
    	
    /**
     * Asks the peer to resend its share list, passing 1 in disk mode. The new list arrives outside
     * this method.
     */
    public void refreshTree(){
    	if(isDisk){
    		SendInfo.requestShare(peer,1);
    	}
    	else{
    		SendInfo.requestShare(peer);
    	}
    	msgText.append(Res.getString("message.share.request.refresh")+"\r\n");
    }
    
  
    public void setStatus(String status){
		msglb.setText(status);
	}
    
    public void showTransferDone(String filename){
        // The toaster stays up for 30000 ms, that is 30 seconds, and appears only when the
        // share-tip preference is on.
        if(SettingsManager.getLocalPreferences().isShareTip()) {
        		SparkToaster toaster = new SparkToaster();
        		toaster.setDisplayTime(30000);
        		toaster.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        		toaster.setTitle(Res.getString("title.share.down"));
        		toaster.showToaster(filename + Res.getString("tip.share.fileDown"));
        	}
    }
    
    /**
     * Shows the password panel in the top half. buildPassPanel must have laid it out first.
     */
    public void inputPass(){
    	splitPane.setLeftComponent(passPanel);
    	splitPane.validate();
    }
    
    /**
     * Shows the peer tabs and resets the divider to 480, the same position the statu toggle
     * returns to.
     */
    public void login(){
    	splitPane.setLeftComponent(tabPanel);
    	splitPane.validate();
    	splitPane.setDividerLocation(480);
    }
    
    /**
     * Only sets the error text. The password panel stays in place so the user can try again.
     */
    public void setErro(){
    	erroMsg.setText(Res.getString("tip.share.password.erro"));
    	splitPane.validate();
    }
    
    public JTabbedPane getTabPanel(){
    	return tabPanel;
    }
    
    /**
     * Turns a TreePath string into the folder part after "SHARE". For "[[[#document: null],
     * [SHARE: null], [metadata: null], [plugins: null], [aYOYtxt: null]]]", the replace gives
     * "[[[#document\SHARE\metadata\plugins\aYOYtxt: null]]]". Taking from just past "SHARE\" up to
     * and including the last backslash gives "metadata\plugins\". A node directly under SHARE
     * gives "". The path must contain "SHARE" and a later backslash, or substring throws.
     */
    private static String nodePath(String path){
    	String patha = path.replace(": null], [", "\\");
    	patha = patha.substring(patha.indexOf("SHARE")+6,patha.lastIndexOf("\\")+1);
    	return patha; 
    }
    
    /**
     * Stores the peer and shows it in the toolbar. It then builds the password panel or switches
     * to the tabs. canLogin, once set by a search, overrides a password requirement.
     */
    public void setPeer(String peer,boolean passwordRequired) {
    	this.peer = peer;
    	toolbar.setText(peer);
        if(passwordRequired){
        	buildPassPanel();
        }
        else{
        	login();
        }
    	if(canLogin){
    		login();
    	}
    }
    
    /**
     * Reads the selected tab title. With no tab selected, getSelectedIndex returns -1 and
     * getTitleAt throws.
     */
    public String getPeerJid(){
    	return tabPanel.getTitleAt(tabPanel.getSelectedIndex());
    }

    /**
     * Uploads one chosen file to the peer in SHARE_MODE. Cancelling the dialog sends nothing.
     */
    public void openFileDialog() {
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle(Res.getString("title.share.upload.file"));
		    final int option = chooser.showDialog(this, Res.getString("button.open"));
		    if (option == JFileChooser.APPROVE_OPTION) {
		        final File file = chooser.getSelectedFile();
		        if(file != null){
		        	SparkManager.getTransferManager().uploadShareFile(file,peer,TransferType.SHARE_MODE,true);
		        }
		        else chooser.setVisible(false);
		    }
    }
    
    /**
     * Same flow as openFileDialog, but only directories can be chosen and the upload uses
     * SHARE_DIR_MODE.
     */
    public void openDirectoryDialog() {
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(Res.getString("title.share.upload.directory"));
		    int option = chooser.showDialog(this, Res.getString("button.open"));
		    if (option == JFileChooser.APPROVE_OPTION) {
		        File file = chooser.getSelectedFile();
		        if(file != null){
		        	SparkManager.getTransferManager().uploadShareFile(file,peer,TransferType.SHARE_DIR_MODE,true);
		        }
		        else chooser.setVisible(false);
		    }
    }

    /**
     * Parses the share-list XML at uri and builds a new tree over it. On a parse error the error
     * is logged and there is no tree, so display() shows nothing for this peer.
     */
    public void parse(String uri) {
    	// A new parser is made for each call, so earlier parse settings carry over to nothing.
    	DOMParser parser = new DOMParser();
        try {
        	toolbar.setText("The current file is: ");
        	// Keep the parser from resolving external entities and DTDs
        	parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(uri);
            Document doc = parser.getDocument();
            // Merges adjacent text nodes, so each text run shows as one tree row.
            doc.normalize();
            model = new MyTreeModel(doc);
            // Each parse builds a new JTree, so a later display wraps the newest list. Every point
            // of the tree returns the same download tooltip.
            tree = new JTree(model){
				@Override
				public String getToolTipText(MouseEvent event) {
					return  Res.getString("tooltip.share.download");
				}
            };	
            ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
            // JTree does not register with the tooltip manager by itself, so without this
            // getToolTipText would never be asked.
            toolTipManager.registerComponent(tree);
            tree.expandRow(3);
        } catch (Exception e) {
               // Clearing tree makes display skip this peer instead of showing the previous peer's
               // tree.
               tree = null;
               Log.error("Unable to read the share list " + uri, e);
        }
    }
    
    /**
     * Logs nodePath for a sample path, following the rules traced at nodePath.
     */
    public static void main(String[] args) {
    	Log.debug(nodePath("[[[#document: null], [SHARE: null], [metadata: null], [plugins: null], [aamentYOYtxtYSY0: null]]]"));
    }
    
    
    public void setParent(Window dialog){
    	this.dialog = dialog;
    }

    /**
     * Read-only TreeModel over the DOM. Every child node, elements and text alike, becomes a tree
     * child. Listeners are not kept and edits are ignored, so the tree only picks up a new list
     * through a new parse.
     */
    class MyTreeModel implements TreeModel {
        private Document root;

        public MyTreeModel(Document doc) {
            root = doc;
        }

        public Object getRoot() {
            return root;
        }

        public Object getChild(Object parent, int index) {
            return ((Node) parent).getChildNodes().item(index);
        }

        public int getChildCount(Object parent) {
            return((Node) parent).getChildNodes().getLength();
        }

        /**
         * Any node with no children counts as a leaf, so an empty element shows like a file even
         * without a dot in its name.
         */
        public boolean isLeaf(Object node) {
        	if(((Node) node).getChildNodes().getLength() == 0){
        		return true;
        	}
        		return false;
        }

        public void valueForPathChanged(TreePath path, Object newValue) {
        }

        /**
         * Compares each child in order with equals and returns -1 when the child is not found, as
         * TreeModel expects.
         */
        public int getIndexOfChild(Object parent, Object child) {
            NodeList nl = ((Node) parent).getChildNodes();
            for(int i=0;i < nl.getLength();i++){
                if(((Node) child).equals(nl.item(i)))
                    return i;
            }
            return -1;
        }

        public void addTreeModelListener(TreeModelListener l) {
        }

        public void removeTreeModelListener(TreeModelListener l) {
        }
    }

    /**
     * Expanding a row adds rows beneath it, and getRowCount is read again on each pass. The loop
     * therefore reaches the newly shown rows and opens the whole tree.
     */
    public void expandTree(){
    	if(tree == null){
    		return;
    	}
    	 for (int i = 0; i <= tree.getRowCount(); i++) {
   		  tree.expandPath(tree.getPathForRow(i));
   		}
    }
    /**
     * JTree paints every row with the one component this renderer returns. nodePanel and nodeLabel
     * are therefore reset for each cell.
     */
    class MyTreeCellRenderer extends JLabel implements TreeCellRenderer {
    	
        private JPanel nodePanel = new JPanel();
        
        private JLabel nodeLabel = new JLabel();
        
        private BoxLayout boxLayout = new BoxLayout(nodePanel,BoxLayout.X_AXIS);
        
        public MyTreeCellRenderer() {
        	nodePanel.setLayout(boxLayout);
        	nodePanel.setOpaque(true);
        	nodeLabel.setOpaque(false);
			nodePanel.add(nodeLabel);
			addMouseListener(new MouseAdapter(){
				public void mouseEntered(MouseEvent e){
					nodePanel.setBackground(Color.GREEN);
				}
				public void mouseExited(MouseEvent e){
					nodePanel.setOpaque(false);
				}
			});
        }


        public Component getTreeCellRendererComponent(JTree tree,
                Object value,boolean selected,boolean expanded,boolean leaf,
                int row,boolean hasFocus) {
            Node node = (Node) value;
            switch (node.getNodeType()) {
                case Node.TEXT_NODE:
                	// A text node shows its value with each "YOY" turned into a dot, plus a
                	// trailing space.
                	nodeLabel.setText(node.getNodeValue().replace("YOY", ".")+ " ");
                    break;

                default:
                	String str = org.jivesoftware.spark.core.util.StringUtils.filterSymbol(node.getNodeName());
                	// For names with "YKY", the digits after it are a byte count and are shown in
                	// whole KB through integer division. For example, "aYKY2048" shows "a [2KB]"
                	// and "aYKY1000" shows "a [0KB]". Digits that are not a valid long make
                	// parseLong throw.
                	nodeLabel.setText(node.getNodeName().contains("YKY")?
                                str.substring(0,str.indexOf("YKY"))+" ["+
                                Long.parseLong(str.substring(str.indexOf("YKY")+3))/1024 +"KB]" :str);
            }
            if(leaf && nodeLabel.getText().contains(".") && nodeLabel.getText().contains(" [")){
            	int index = nodeLabel.getText().lastIndexOf(".");
            	int end = nodeLabel.getText().lastIndexOf(" [");
            	
            	nodeLabel.getText().substring(index+1,end);
            }
            else{
            	if(expanded && selected){
            		nodePanel.setBorder(BorderFactory.createLineBorder(Color.orange));
            	}
            }
            // The focused cell gets an orange border and a light blue background, and its label
            // text is copied into the toolbar. The toolbar therefore shows the focused node after
            // each repaint, over the text set by setPeer or parse.
            if(hasFocus) {
            	nodePanel.setBorder(BorderFactory.createLineBorder(Color.orange));
            	nodePanel.setOpaque(true);
            	nodePanel.setBackground(new Color(223,228,249));
            	nodePanel.setForeground(Color.orange);
                toolbar.setText(nodeLabel.getText());
            }
            else {
                // Unfocused cells clear the border and background, because the shared panel still
                // holds the last focused cell's look.
                nodePanel.setBorder(null);
                nodePanel.setOpaque(false);
                nodePanel.setForeground(Color.BLACK);
            }
            return nodePanel;
        }
    }

    
    
    /**
     * Right-aligned label row. setPeer, parse and the renderer all write to the same label, so the
     * last writer wins.
     */
    class ToolBar extends JPanel {
        private JLabel label = new JLabel();

        public ToolBar() {
            setLayout(new FlowLayout(FlowLayout.RIGHT));
            setOpaque(false);
            add(label);
        }

        public void setText(String text) {
            label.setText(text);
        }

    }
	public void setFileXml(String fileXml) {
		this.fileXml = fileXml;
	}
	
	/**
	 * Builds the tree's context menu. Each item acts on the selected node and its path, and uses
	 * the same name and path rules as a double-click.
	 */
	private   void buildPopupMenu() {
		// The menu is built once in the constructor. Only the download label changes later, in the
		// download and delete actions and when the popup is shown.
		downloadMenuItem.setText(Res.getString("popupMenu.menu.download"));
		deleteMenuItem.setText(Res.getString("popupMenu.menu.delete"));
		propertyMenuItem.setText(Res.getString("popupMenu.menu.property"));
		actionMenu.add(downloadMenuItem);
		actionMenu.add(deleteMenuItem);
		actionMenu.addSeparator();
		actionMenu.add(propertyMenuItem);
		downloadMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	Node  node = (Node) tree.getLastSelectedPathComponent();
               	 String dir = "";
               	 if(DOMTreeView.this.isDisk){
               		 String user = StringUtils.parseName(SparkManager.getSessionManager().getJID());
               		 dir = org.jivesoftware.spark.core.util.StringUtils.filterChar(user+"\\");
               	 }
               	 if(node != null){
               		 String nodeStr = node.getNodeName();
               		String fileName = nodeStr.contains("YKY")?
                       		nodeStr.substring(0,nodeStr.indexOf("YKY")).replace("YOY","."):nodeStr.replace("YOY",".");
               		// The menu uses the selection path, not a mouse location, so it acts on
               		// whatever node was last selected.
               		visiblePath = new TreePath(tree.getSelectionPath());
               		// Unlike a double-click, a directory is requested here without confirmation,
               		// and the item's label changes to the directory-download text until the menu
               		// is shown again.
               		if(fileName.contains(".")){
               			SendInfo.p2pStart(peer,(nodePath(visiblePath.toString()!=null?visiblePath.toString():""))+dir+ org.jivesoftware.spark.core.util.StringUtils.filterSymbol(fileName));
               					msgText.append(Res.getString("message.share.request.sendfile")+org.jivesoftware. spark.core.util.StringUtils.filterSymbol(fileName)
               						+Res.getString("message.share.request.sendout") + "\r\n");
               		}
               		else if(!fileName.contains(".")){
               				downloadMenuItem.setText(Res.getString("popupMenu.menu.downloadDir"));
               				SendInfo.p2pStart(peer,(nodePath(visiblePath.toString()!=null?visiblePath.toString():""))+dir+ org.jivesoftware.
               							spark.core.util.StringUtils.filterSymbol(fileName));
               				msgText.append(Res.getString("message.share.request.senddir")+org.jivesoftware. spark.core.util.StringUtils.filterSymbol(fileName)
               						+Res.getString("message.share.request.sendout")+"\r\n");
               		}
               	 }
            }
        });
		deleteMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	Node  node = (Node) tree.getLastSelectedPathComponent();
               	 String dir = "";
               	 if(DOMTreeView.this.isDisk){
               		 String user = StringUtils.parseName(SparkManager.getSessionManager().getJID());
               		 dir = org.jivesoftware.spark.core.util.StringUtils.filterChar(user+"\\");
               	 }
               	 if(node != null){
               		 String nodeStr = node.getNodeName();
               		String fileName = nodeStr.contains("YKY")?
                       		nodeStr.substring(0,nodeStr.indexOf("YKY")).replace("YOY","."):nodeStr.replace("YOY",".");
               		visiblePath = new TreePath(tree.getSelectionPath());
               		// Delete builds the same request string as download for files and folders
               		// alike, but sends it through p2pDelete with no confirmation.
               		if(fileName.contains(".")){
               			SendInfo.p2pDelete(peer,(nodePath(visiblePath.toString()!=null?visiblePath.toString():""))+dir+ org.jivesoftware.spark.core.util.StringUtils.filterSymbol(fileName));
               					msgText.append(Res.getString("message.share.delete.file")+org.jivesoftware. spark.core.util.StringUtils.filterSymbol(fileName)
               						+ "\r\n");
               		}
               		else if(!fileName.contains(".")){
               				downloadMenuItem.setText(Res.getString("popupMenu.menu.downloadDir"));
               				SendInfo.p2pDelete(peer,(nodePath(visiblePath.toString()!=null?visiblePath.toString():""))+dir+ org.jivesoftware.
               							spark.core.util.StringUtils.filterSymbol(fileName));
               				msgText.append(Res.getString("message.share.delete.dir")+org.jivesoftware. spark.core.util.StringUtils.filterSymbol(fileName)
               						+"\r\n");
               		}
               	 }
            }
        });
		propertyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	Node  node = (Node) tree.getLastSelectedPathComponent();
            	if(node != null){
            		String  nodeStr= node.getNodeName();
                 	// The size is the text after "YKY", or "0" when the name has none. It is shown
                 	// in fractional KB, so "aYKY1536" gives 1.5 KB, while the renderer's integer
                 	// division shows the same node as [1KB]. Text that is not a number makes
                 	// parseFloat throw.
                 	String fileSize = nodeStr.contains("YKY")?
                 			nodeStr.substring(nodeStr.indexOf("YKY")+3):"0";
                 	String fileName = nodeStr.contains("YKY")?
                 		nodeStr.substring(0,nodeStr.indexOf("YKY")).replace("YOY","."):nodeStr.replace("YOY",".");
                 		 JOptionPane.showMessageDialog(DOMTreeView.getInstance(), Res.getString("label.file.property.name")
                          		+ org.jivesoftware. spark.core.util.StringUtils.filterSymbol(fileName)
                      		+"\r\n"+Res.getString("label.file.property.size") + String.valueOf(Float.parseFloat(fileSize)/1024)+" KB"
                            ,Res.getString("title.file.property"), JOptionPane.INFORMATION_MESSAGE);
            	}
        }
        });
	}
	
	/**
	 * Returns the panel of the first tab whose title equals peer, or null when no tab matches or
	 * there are no tabs. display adds each tab's panel as a JPanel, which this cast relies on.
	 */
	public JPanel getMainUIByPeer(String peer){
		if(tabPanel.getTabCount() > 0){
			for(int i = 0;i < tabPanel.getTabCount(); i++){
				if(tabPanel.getTitleAt(i).equals(peer)){
					return (JPanel) tabPanel.getComponentAt(i);
				}
			}
			return null;
		}
			return null;
	}

}
