/*
 * Base chat window pane that builds a header holding an ExtensionPanel and attaches the caller's
 * main panel below it. The header's settings button opens a popup menu with four items:
 * always-on-top, chat merging, the skin manager and the full preferences. Each click on those
 * items writes straight to the local preferences. Subclasses report a room type that decides the
 * header layout. They can fill an optional top panel through getTopPanel.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.preference.ui.color.ThemeSelectionDialog;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.container.frame.IWindow;

public abstract class AbstractChatPanel extends MainPane {
	/**
	 * Spare header area, hidden until a subclass claims it through getTopPanel.
	 */
	private JPanel topPanel = new JPanel();
	private JPanel northPanel = new JPanel();
	private JPanel rpanel = new JPanel();

	public AbstractChatPanel(IWindow parent, JPanel mpanel, int id, int painterType){
		super(true,parent,id,painterType,25,0);
		topPanel.setOpaque(false);
		topPanel.setLayout(new GridBagLayout());

		rpanel.setOpaque(false);
		// Stacks children from the top with no gaps.
		rpanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
		northPanel.setLayout(new BorderLayout(0,5));
		northPanel.setOpaque(false);

		// The anonymous subclass routes the extension panel's settings-button click to this pane's
		// popup.
		ExtensionPanel top = new ExtensionPanel(parent,id){
			protected void handleSetButtonEvent(JComponent comp, MouseEvent e){
				AbstractChatPanel.this.showPopup(comp,e);
			};
		};
		rpanel.add(top);
		northPanel.add(rpanel,BorderLayout.EAST);

		// room types 1 and 3 get the extra top panel above the extension panel
		if(1 == this.getRoomType() || 3 == this.getRoomType()){
			topPanel.setVisible(false);		
			northPanel.add(topPanel,BorderLayout.CENTER);		
			this.setNorthPanel(northPanel);
		}else{				
			// Other room types get just the extension panel as the header, with no top panel.
			this.setNorthPanel(top);				
		}
		this.addMainPanel(mpanel);		
	}
	
	/**
	 * Each call builds a fresh menu, so the check icons always match the current preferences.
	 */
	public void showPopup(JComponent comp, MouseEvent e){
		JPopupMenu popup = new CustomPopupMenu();
		JMenuItem setChatOnTop = new JMenuItem(Res.getString("menuitem.set.chat.on.top"),
                SettingsManager.getLocalPreferences().isChatAlwaysOnTop()?SparkRes.getImageIcon("MENU_CHECK_ICON"):null);
		JMenuItem mergeChatMenu = new JMenuItem(Res.getString("menuitem.merger.chat"),
				SettingsManager.getLocalPreferences().isChatMergeEnable()?SparkRes.getImageIcon("MENU_CHECK_ICON"):null);
        JMenuItem skinMgrMenu = new JMenuItem(Res.getString("menuitem.skin.manager"));
        JMenuItem settingMoreMenu = new JMenuItem(Res.getString("menuitem.setting.more"));

		popup.add(setChatOnTop);
		popup.add(mergeChatMenu);
		popup.addSeparator();
		popup.add(skinMgrMenu);

		popup.add(settingMoreMenu);

		setChatOnTop.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// The setting is flipped, then read back, so the icon and window state follow the
				// stored value.
				boolean chatAlwaysOnTop = SettingsManager.getLocalPreferences().isChatAlwaysOnTop();
				SettingsManager.getLocalPreferences().setChatAlwaysOnTop(!chatAlwaysOnTop);
				boolean onTop = SettingsManager.getLocalPreferences().isChatAlwaysOnTop();
				setChatOnTop.setIcon(onTop?SparkRes.getImageIcon("MENU_CHECK_ICON"):null);
				((JFrame)getWindow()).setAlwaysOnTop(onTop);				
			}
		});
		mergeChatMenu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				boolean chatMergeEnable = SettingsManager.getLocalPreferences().isChatMergeEnable();
				SettingsManager.getLocalPreferences().setChatMergeEnable(!chatMergeEnable);
				mergeChatMenu.setIcon(SettingsManager.getLocalPreferences().isChatMergeEnable()?SparkRes.getImageIcon("MENU_CHECK_ICON"):null);				
			}
		});
		skinMgrMenu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// An already open theme dialog is brought forward instead of opening a second one.
				IWindow existWindow = WindowHelper.getInstance().lookupWindow(ThemeSelectionDialog .class.getName());
				if(existWindow!=null){
					existWindow.display(null, true, false);					
					return;
				}
				ThemeSelectionDialog dialog = new ThemeSelectionDialog ();
				dialog.display(null,true,false);
				// Data is loaded only for a newly created dialog; a reused one keeps what it had.
				dialog.handleLoadData();						
			}
		});

		settingMoreMenu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				SparkManager.getPreferenceManager ().showPreferences();
			}
		});

		// The popup appears at the click point, relative to the clicked component.
		popup.show(comp,e.getX(),e.getY());
	}

	/**
	 * Room types 1 and 3 get the combined header with the top panel.
	 */
	protected abstract int getRoomType();
	
	/**
	 * Each call empties and shows the panel, so anything added by an earlier call is discarded.
	 */
	public JPanel getTopPanel(){
		topPanel.setVisible(true);
		topPanel.removeAll();
		topPanel.validate();
		// updateUI re-applies the look-and-feel delegate after the contents are cleared.
		topPanel.updateUI();
		return topPanel;
	}
	

}
