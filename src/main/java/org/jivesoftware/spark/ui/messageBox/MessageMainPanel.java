/*
 * Builds the message-box panel: a toolbar on top with bulk actions chosen by message type plus
 * view toggles, and a content area holding a LeftPanel list beside a RightPanel. The constructor
 * wires buttons to protected handle methods, fills the toolbar through handleInit, then lays out
 * both areas. The bulk actions read the selected tab title from messageBoxUI to choose which
 * source list to act on, then call messageBoxUI.shutdown. The panel registers with UIUpdateHelper
 * so theme changes reach setColor, and clear undoes that registration and drops every child, after
 * which no other method can be used.
 */
package org.jivesoftware.spark.ui.messageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.MessageBoxManager;
import org.jivesoftware.spark.core.manager.NotificationManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.ui.BugReporter;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class MessageMainPanel extends JPanel implements IUIChangeListener
{
	private JPanel actionPanel = new JPanel();
	private JPanel messageActionPanel = new JPanel();
	private JPanel toolsPanel = new JPanel();
	private JPanel viewBtPanel = new JPanel();
	private RolloverButton ignoreAll = new RolloverButton(Res.getString("button.ignoreAll"), SparkRes.getImageIcon("MESSAGE_IGNORE_ALL_IMAGE"));
	private RolloverButton openAll = new RolloverButton(Res.getString("button.openAll"), SparkRes.getImageIcon("MESSAGE_OPEN_ALL_IMAGE"));
	private RolloverButton settingBtn = new RolloverButton(SparkRes.getImageIcon("SYS_MENU_SETTINGS_IMAGE"));
	private RolloverButton autoReplyBtn = new RolloverButton(SparkRes.getImageIcon("SETTING_AUTO_REPLY_IMAGE"));
	
	private NoBorderButton msgViewBtn = new NoBorderButton(SparkRes.getImageIcon("MESSAGE_VIEW_IMAGE"));
	private NoBorderButton msgViewFullBtn = new NoBorderButton(SparkRes.getImageIcon("MSGBOX_HIDE_PREVIEW2_IMAGE"));
	private RolloverButton msgDeleteBtn = new RolloverButton(Res.getString("button.delete"), SparkRes.getImageIcon("MESSAGE_BOX_DELETE_IMAGE"));
	private RolloverButton msgDeleteAllBtn = new RolloverButton(Res.getString("button.deleteAll"), SparkRes.getImageIcon("MESSAGE_BOX_DELETE_ALL_IMAGE"));
	
	private JPanel contentPanel;
	private RightPanel rightPanel;	
	private LeftPanel leftPanel;
	
	protected MessageBoxUI messageBoxUI;
	
	public MessageMainPanel( MessageBoxUI messageBoxUI, String messageType ){
		this.messageBoxUI = messageBoxUI;
		// Registers this panel as a theme listener so setColor runs on theme changes; clear
		// removes the registration.
		UIUpdateHelper.getInstance().addTheme( this );
		
        this.setBackground( Color.white );
        
		rightPanel = new RightPanel( this, messageType );
		leftPanel = new LeftPanel( messageBoxUI, this, messageType );
		
		// Tooltips, icons and listeners only touch field-initialized buttons, so they can run
		// before any layout is set up.
		installTooltipAndViewBtSet();
		initListener();
		
		this.setLayout( new BorderLayout(0, 1));
		
		actionPanel.setLayout( new BorderLayout() );
        actionPanel.setBackground( ColorUtil.getSysLighterColor( 0.06 ) );
		messageActionPanel.setLayout( new FlowLayout(FlowLayout.LEFT));
		
		toolsPanel.setOpaque( false );
		messageActionPanel.setOpaque( false );
		
		
		// The group makes the two view toggles mutually exclusive: selecting one deselects the
		// other, and neither starts selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add( msgViewBtn );
		buttonGroup.add( msgViewFullBtn );
		
		viewBtPanel.setLayout( new FlowLayout(FlowLayout.RIGHT, 0, 0) );
		viewBtPanel.add( msgViewBtn );
		viewBtPanel.add( msgViewFullBtn );
		toolsPanel.add( viewBtPanel );
		toolsPanel.add( autoReplyBtn );
		
		actionPanel.add( toolsPanel, BorderLayout.EAST );
		actionPanel.add( messageActionPanel, BorderLayout.CENTER );

		
		// Fills messageActionPanel with the bulk actions for this message type before the toolbar
		// is added to the panel.
		this.handleInit(messageType);
		
		// One row with two equal columns and a 2-pixel horizontal gap; handleViewFull and
		// handleViewPreview switch between this layout and a single column.
		contentPanel = new JPanel( new GridLayout( 1, 2, 2, 0 ) );
		contentPanel.setOpaque( false );
		contentPanel.add( leftPanel );
		contentPanel.add( rightPanel );
		
		add( actionPanel, BorderLayout.NORTH );
		add( contentPanel, BorderLayout.CENTER );
	}
	
	private void handleInit( String messageType )
	{
		// RECENT, BROADCAST and NOTIFY all get open-all and ignore-all, REQUEST gets only
		// delete-all, and any other value, null included, leaves the action bar empty because the
		// literal-first equals returns false.
		if( "RECENT".equals( messageType ) ){
			messageActionPanel.add( openAll );	
			messageActionPanel.add( ignoreAll );
		} else if( "REQUEST".equals( messageType ) ){
			messageActionPanel.add( msgDeleteAllBtn );
		} else if( "BROADCAST".equals( messageType ) ){
			messageActionPanel.add( openAll );	
			messageActionPanel.add( ignoreAll );
		} else if( "NOTIFY".equals( messageType ) ){
			messageActionPanel.add( openAll );	
			messageActionPanel.add( ignoreAll );
		}
	}
	
	public void showMessage( boolean detail )
	{
		// Passes the same detail flag to both panels, the left one first.
		getLeftPanel().showMessage( detail );
		getRightPanel().showMessage( detail );
	}

	
	public void installTooltipAndViewBtSet()
	{
		msgViewBtn.setToolTipText( Res.getString( "label.messagebox.view.preview" ) );
		msgViewFullBtn.setToolTipText( Res.getString( "label.messagebox.view.normal" ) );
		settingBtn.setToolTipText( Res.getString( "label.messagebox.setting" ) );
		autoReplyBtn.setToolTipText( Res.getString( "label.messagebox.feedback" ) );
		
		
		// The rollover and selected icons are the same image, so the selected view toggle keeps
		// the highlighted look after the mouse leaves.
		msgViewBtn.setRolloverIcon( SparkRes.getImageIcon( "MSGBOX_SHOW_PREVIEW3_IMAGE" ));
    	msgViewBtn.setSelectedIcon( SparkRes.getImageIcon( "MSGBOX_SHOW_PREVIEW3_IMAGE" ));
    	msgViewFullBtn.setRolloverIcon( SparkRes.getImageIcon( "MSGBOX_HIDE_PREVIEW3_IMAGE" ));
    	msgViewFullBtn.setSelectedIcon( SparkRes.getImageIcon( "MSGBOX_HIDE_PREVIEW3_IMAGE" ));
		
    	// Each disabled icon is derived from the button's normal image through ImageUtils, so a
    	// button disabled through the public getters still shows a matching variant.
    	ignoreAll.setDisabledIcon( ImageUtils.getDisableIcon( SparkRes.getImageIcon( "MESSAGE_IGNORE_ALL_IMAGE" ) ) );
    	openAll.setDisabledIcon( ImageUtils.getDisableIcon( SparkRes.getImageIcon( "MESSAGE_OPEN_ALL_IMAGE" ) ) );
    	msgDeleteAllBtn.setDisabledIcon( ImageUtils.getDisableIcon( SparkRes.getImageIcon( "MESSAGE_BOX_DELETE_ALL_IMAGE" ) ) );
	}
	
	public JPopupMenu getPopupMenu()
	{
		// A new popup is built on every call, so callers get a separate menu instance each time.
		JPopupMenu popup = new JPopupMenu();
		
		JMenuItem closeWhenMsgClear = new JMenuItem( Res.getString("label.messagebox.clear.on.close") );
		popup.add( closeWhenMsgClear );
		
		return popup;
	}
	
	public void initListener()
	{
		// Each listener only delegates to a protected handler, so a subclass can change a button's
		// behaviour by overriding the handler alone.
		msgViewBtn.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				handleViewPreview();
			}
		} );
		
		msgViewFullBtn.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				handleViewFull();
			}
		} );
		
		settingBtn.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				NotificationManager.getInstance().promptAppDeveloping( messageBoxUI );		
		}
		} );
		
		autoReplyBtn.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// The feedback button resets the workspace icon before opening a BugReporter
				// window.
				SparkManager.getWorkspace().setDeactiveIcon();
                BugReporter bugReporter = new BugReporter();
                bugReporter.showWindow();
			}
		} );
		
		ignoreAll.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e )
			{
				handleIgnoreAll();
				
			}
		});
		openAll.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e )
			{
				handleOpenAll();
			}
		});
		msgDeleteBtn.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e )
			{
				handleDeleteLine();
			}
		} );
		
		msgDeleteAllBtn.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				handleDeleteAll();
			}
		}	 );
	}


	
	protected void handleViewPreview()
	{
		// Adding rightPanel again is harmless when it is already present, because Swing's add
		// first detaches a component from its current parent, so repeated clicks keep two columns.
		getRightPanel().setVisible( true );
		contentPanel.setLayout( new GridLayout( 1, 2, 2, 0 ) );
		contentPanel.add( rightPanel );
		// validate recomputes the grid after the layout swap, and updateUI reapplies the look and
		// feel so the change shows at once.
		contentPanel.validate();
		contentPanel.updateUI();
		
	}
	
	protected void handleViewFull()
	{
		// With one column, leftPanel takes the full width; removing a component that is not
		// present does nothing, so repeated clicks are harmless.
		getRightPanel().setVisible( false );
		contentPanel.setLayout( new GridLayout( 1, 1, 1, 0 ) );
		contentPanel.remove( rightPanel );
		contentPanel.validate();
		contentPanel.updateUI();
	}
	
	protected void handleIgnoreAll(){
		String title = messageBoxUI.getTabPaneSelectedTitle();
		// Tabs are matched by whether their localized title contains each label, tested in order,
		// so a title containing several labels is treated as recent; if none match, nothing is
		// cleared but the window is still shut down.
		if ( title.contains( Res.getString( "tab.recent" )) )
		{
			JList itemList = leftPanel.getItemList();
			// The recent list is cleared through its model, which must be a DefaultListModel or
			// the cast throws ClassCastException.
			DefaultListModel model = (DefaultListModel) itemList.getModel();
			model.clear();
		} else if ( title.contains( Res.getString( "tab.broadcast" )) )
		{
			// Broadcast and notify entries live in lists held by MessageBoxManager, so those lists
			// are cleared there rather than in the left list.
			MessageBoxManager.getInstance().getMessageBroadcas().clear();
		} else if ( title.contains( Res.getString( "tab.notify" )) )
		{
			MessageBoxManager.getInstance().getMessageNotification().clear();
		}
		messageBoxUI.shutdown();
	}
	
	protected void handleOpenAll()
	{
		String title = messageBoxUI.getTabPaneSelectedTitle();
		if ( title.contains( Res.getString( "tab.recent" ) ) )
		{
			// Uses the same tab dispatch as handleIgnoreAll, calling handleOpenChat on every
			// MessageSource in the chosen list before shutting the window.
			Collection<MessageSource> values = leftPanel.getMessageSource();
			for (MessageSource value : values) {
				value.handleOpenChat();
			}
		} else if ( title.contains( Res.getString( "tab.broadcast" )) )
		{
			List<MessageSource> messageBroadcas = MessageBoxManager.getInstance().getMessageBroadcas();
			for (MessageSource obj : messageBroadcas) {
				obj.handleOpenChat();
			}
		} else if ( title.contains( Res.getString( "tab.notify" )) )
		{
			List<MessageSource> messageNotification = MessageBoxManager.getInstance().getMessageNotification();
			for (MessageSource obj : messageNotification) {
				obj.handleOpenChat();
			}
		}
		messageBoxUI.shutdown();
	}
	
	protected void handleDeleteAll()
	{
		// Nothing is deleted here: the work happens only in the handleOK override of this
		// confirmation dialog.
		new DefaultBasicDialog(messageBoxUI, 3,
              Res.getString("message.tip.deleteall"),      //$NON-NLS-1$
              Res.getString("message.tip.title.deleteRequestRecord"), false, WindowHelper.getInstance().isAnimalEffectEnable())
		{
			@Override
			public void handleOK()
			{			
				// After deleting the transcript for the "sys" key, the dialog is shut down first
				// and then the whole message box.
				MessageBoxManager.getInstance().deleteTranscript( "sys" );
				this.shutdown();
				
				messageBoxUI.shutdown();
			}		
		};		
	}
	
	protected void handleDeleteLine()
	{
		// Needs a selected row: with none, getSelectedValue returns null and the getJid call below
		// fails.
		JList itemList = leftPanel.getItemList();
		DefaultListModel model = (DefaultListModel) itemList.getModel();
		MessageSource source = (MessageSource)itemList.getSelectedValue();
		// The unread entry for the jid is cleared before the row leaves the model, so the message
		// manager stops tracking the removed source.
		SparkManager.getMessageManager().removeFromUnreadMessages( source.getJid() );
		model.removeElement( source );

		// Revalidating and updating the list UI makes the removed row disappear without waiting
		// for another repaint.
		itemList.validate();
		itemList.updateUI();
	}
	
	///////////////////////////////
	//getter and setter
	///////////////////////////////
	
	public RightPanel getRightPanel(){
		return rightPanel;
	}
	
	public LeftPanel getLeftPanel(){
		return leftPanel;
	}
	
	public JPanel getActionPanel(){
		return actionPanel;
	}
	
	public RolloverButton getIgnoreAll(){
		return ignoreAll;
	}
	
	public RolloverButton getOpenAll(){
		return openAll;
	}
	
	
	
	public RolloverButton getMsgDeleteAllBtn()
	{
		return msgDeleteAllBtn;
	}





	@Override
	public void setOpacity( float opacity, boolean showAnimal ){
		
	}


	@Override
	public void setColor( Color color ){
		// The color argument is ignored; each shade comes from the system color, and the toolbar
		// uses 0.10 here instead of the 0.06 set in the constructor, so its shade changes after
		// the first theme update.
		actionPanel.setBackground( ColorUtil.getSysLighterColor( 0.10 ) );
		leftPanel.setBackground( ColorUtil.getSysLighterColor( 0.06 ) );
		rightPanel.setBackground( ColorUtil.getSysLighterColor( 0.06 ) );
	}


	@Override
	public void setWindowShape( Shape shape ){
		
	}


	@Override
	public void setRadian( int cycleRadian ){
		
	}
	
	public boolean isClearOnRead()
	{
		// Returns true in every case, whatever the panel's state.
		return true;
	}
	
	public void clear(){
		// Unregistering first stops any later theme callback from reaching setColor after the
		// fields below are set to null.
		UIUpdateHelper.getInstance().removeTheme( this );
		ignoreAll.removeAll();
		ignoreAll = null;
		openAll.removeAll();
		openAll = null;
		settingBtn.removeAll();
		settingBtn = null;
		autoReplyBtn.removeAll();
		autoReplyBtn = null;
		msgViewBtn.removeAll();
		msgViewBtn = null;
		msgViewFullBtn.removeAll();
		msgViewFullBtn = null;
		msgDeleteBtn.removeAll();
		msgDeleteBtn = null;
		msgDeleteAllBtn.removeAll();
		msgDeleteAllBtn = null;
		toolsPanel.removeAll();
		toolsPanel = null;
		viewBtPanel.removeAll();
		viewBtPanel = null;
		messageActionPanel.removeAll();
		messageActionPanel = null;
		actionPanel.removeAll();
		actionPanel = null;
		// The side panels clear their own contents before their references are dropped; after this
		// method, every getter returns null.
		rightPanel.clear();
		rightPanel = null;
		leftPanel.clear();
		leftPanel = null;
		contentPanel.removeAll();
		contentPanel = null;
	}
}
