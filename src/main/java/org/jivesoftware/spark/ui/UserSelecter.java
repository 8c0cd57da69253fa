/*
 * Shows up to seven saved login accounts as rows in the popup under the LoginPanel's username
 * field. Each row (UserItem) sizes its avatar by state: 40px when selected or hovered, 30px when
 * next to that row, 20px otherwise, and shows the nickname only on the selected row. The panel
 * keeps the selected index in cindex, and getSelectedUserName and getSelectedUserIcon read the row
 * at that index. Pressing a row copies its id and icon into the username field, calls
 * loginPanel.updateUser and hides the popup. A row's clear button deletes that account's stored
 * entries and rebuilds the list from preferences.
 */
package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.login.LoginPanel;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.IconTextUI;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.buttons.NoBorderButton;

public class UserSelecter extends JPanel
{

	private String server;
	private JPopupMenu popup ;
	/**
	 * Index of the selected child; the getters cast the child at this index to UserItem, so it
	 * must point at a row, not the trailing label.
	 */
	private int cindex;
	private LoginPanel loginPanel;
	private IconTextUI usernameField;

	public UserSelecter(final LoginPanel loginPanel,final IconTextUI usernameField,JPopupMenu popup)
	{
		this.loginPanel  	= loginPanel;
		this.usernameField       = usernameField;
		this.popup       	= popup;
		this.setOpaque(false);
		this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,true));
	}

	public void setUsers(String[] users , String serv)
	{
		this.server      = serv;
		int i=0;
		// Rows are added to an empty panel, so each row's index equals its child position; i stops
		// at 7 rows (0 to 6).
		for(String user : users)
		{
			// 最多显示7个用户
			if(i>6)break;
			this.add(new UserItem(user,i++));
		}
		// Runs before the trailing label is added, so any child at index 1 seen there is a row.
		this.selectedFirst();
		// Trailing empty label pads the bottom; instanceof UserItem checks skip it.
		this.add(new JLabel(""));
		// Width follows the username field; height keeps what the layout computed.
		this.setPreferredSize(new Dimension(usernameField.getWidth(),(int)this.getPreferredSize().getHeight()));
	}
	
	
	/**
	 * Clears every child and resets the selection to 0 before rebuilding, then validate and
	 * updateUI lay out the new rows.
	 */
	private void reloadUsers(String[] users){
		this.removeAll();
		cindex = 0;
		this.setUsers(users, server);
		this.validate();
		this.updateUI();
	}

  /**
   * Shrinks rows 1 to n to 20px, selects row 0 at 40px and marks row 1 as its 30px neighbour.
   */
  public void selectedFirst(){

	  for(int i=1;i<this.getComponents().length;i++){
		  
		if(this.getComponent(i) instanceof UserItem){
			((UserItem)this.getComponent(i)).setSelected(false);
			}
	  }

		if(this.getComponent(0)!=null && this.getComponent(0) instanceof UserItem){

			((UserItem)this.getComponent(0)).setSelected(true);

			if(this.getComponentCount()>1){
				UserItem nearby =(UserItem) this.getComponent(1);
				if(nearby!=null && this.getComponent(1) instanceof UserItem)
					nearby.setNearBy(true);
			}
		}
  }

  /**
   * Resets every row outside index-1..index+1 (nearby off, then selected flag off), then sets the
   * neighbours on each side.
   */
  public void setNearby(final UserItem userItem,boolean isNearby){
 
      int index = userItem.getIndex();

	  for(int i=0;i<getComponentCount();i++){
		  int j=i;
		  if(j!=index-1 && j!=index && j!=index+1 && this.getComponent(j) instanceof UserItem){
			 ((UserItem)this.getComponent(j)).setNearBy(false);
			 ((UserItem)this.getComponent(j)).setIsSelected(false);
		  }
	  }

	  if(index >0 && this.getComponent(index-1)!=null && 
		this.getComponent(index-1) instanceof UserItem){
			
			((UserItem)this.getComponent(index-1)).setNearBy(isNearby);
			// The bound stops at the last row because the final child is the label; with 3 rows
			// plus the label (4 children), index 1 updates row 2, while index 2 gives 3<3 and
			// skips the label.
			if(index+1<this.getComponentCount()-1)
	 		{
	  			UserItem nearby =(UserItem) this.getComponent(index+1);
				if(nearby!=null && this.getComponent(index+1) instanceof UserItem)
	 				nearby.setNearBy(isNearby);
			}
	  }
	  // For the first row only row 1 is updated, and it is always set nearby whatever isNearby is;
	  // with a single row, child 1 is the label and is skipped.
	  if(index==0 && this.getComponentCount()>1 && this.getComponent(1) instanceof UserItem ){
	 	((UserItem)this.getComponent(1)).setNearBy(true);
	  }
  }

	public int getSelectedItem()
	{
		return  cindex;
	}

	/**
	 * Counts all children, including the trailing label.
	 */
	public int getItemCount(){
		return this.getComponentCount();
	}

        public String getSelectedUserName(){
            // cindex starts at 0, changes through setSelectedItem and returns to 0 when the list is reloaded.
            return  ((UserItem)this.getComponent(cindex)).getUserName();
        }

        public ImageIcon getSelectedUserIcon(){
            return  ((UserItem)this.getComponent(cindex)).getIcon();
        }

	/**
	 * Clears every row to 20px, enlarges the chosen one, then setNearby gives its neighbours 30px.
	 */
	public void setSelectedItem(int index)
	{
		cindex = index;
		for(int i=0;i<this.getComponents().length;i++){
			if(this.getComponent(i) instanceof UserItem){
                                ((UserItem)this.getComponent(i)).setSelected(false);
			}
		}
		((UserItem)this.getComponent(index)).setSelected(true);
		this.setNearby((UserItem)this.getComponent(index),true);
	}


	/**
	 * One account row: avatar on the west, nickname over id in the centre, clear button on the
	 * east.
	 */
	class UserItem extends JPanel
	{

          private JPanel namePanel;
          private JLabel nicknameLabel;
          private JLabel uidLabel;
          private JLabel uicon;
          private JButton clear;
          /**
           * Avatar path: the configured default, or the user's personal.png when it exists.
           */
          private String imgurl;
          private ImageIcon icon;
          /**
           * Drives setNearBy's size choice when the row is not a neighbour.
           */
          private boolean selected;
          /**
           * Position in the outer panel, used by setNearby to find neighbours.
           */
          private int index;

	  public UserItem(String uid, int index)
	  {
   	   namePanel	    = new JPanel();
	   nicknameLabel    = new JLabel();
	   uidLabel     =  new JLabel();
	   uicon  = new JLabel();
       clear  = new NoBorderButton(SparkRes.getImageIcon("USER_SELECTER_CLOSE_IMAGE"));
 	   imgurl   = ConfigrationMgr.getDefaultAvatarIcon();
	   icon = new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon());
	   this.index = index;
	   this.setBackground(Color.WHITE);
       clear.setRolloverIcon(SparkRes.getImageIcon("USER_SELECTER_CLOSE_FOCUSED_IMAGE"));
	   // A personal.png in the user's directory replaces the default avatar and is scaled to
	   // 40x40.
	   File userDirectory = SparkManager.findUserDirectory(uid);
	   File file= new File(userDirectory+"/personal.png");

         if(file.exists()){
                  imgurl = userDirectory+"/personal.png";
		  Image img = Toolkit.getDefaultToolkit().getImage(imgurl).getScaledInstance(40,40, java.awt.Image.SCALE_DEFAULT);
		  icon  = new ImageIcon(img);
	  }
  	  uicon.setIcon(icon);
	  uidLabel.setText(uid);
          // White text, readable only on the blue hover background.
          nicknameLabel.setText(loginPanel.getNickname(uid));
          nicknameLabel.setForeground(Color.WHITE);
     
	addMouseListener(new MouseAdapter(){
	  // Hover enlarges the avatar, shows the nickname, makes the neighbours 30px and turns the row
	  // blue.
	  public void mouseEntered(MouseEvent mouseEvent)
      {
  		  uicon.setIcon(new ImageIcon(GraphicUtils.scaleImageIcon(icon,40,40).getImage()));
		  nicknameLabel.setVisible(true);
                  setNearbySelf(true);
                  setBackground(new Color(60,148,212));
	  }
	  public void mouseExited(MouseEvent mouseEvent)
      {
          // Swing also fires exit when the pointer moves onto a child label or the button; the
          // bounds check keeps the highlight while the pointer is still inside the row.
          if(!contains(mouseEvent.getPoint())){
  		    uicon.setIcon(new ImageIcon(GraphicUtils.scaleImageIcon(icon,20,20).getImage()));
		    nicknameLabel.setVisible(false);
                    setNearBy(false);
                    setBackground(Color.WHITE);
          }
	  }
          public void mousePressed(MouseEvent mouseEvent)
          {
              // usernameField is declared IconTextUI, so this only tests for null.
              if(usernameField instanceof IconTextUI){
                    usernameField.setText(uidLabel.getText());
                    usernameField.setIcon(new ImageIcon(GraphicUtils.scaleImageIcon(icon,20,20).getImage()));
                    loginPanel.updateUser();
              }
              popup.setVisible(false);
          }
	});

        clear.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
	         LocalPreferences pref = SettingsManager.getLocalPreferences();
		 pref.clearUsername(uid);
            	 // Stored password and nickname entries are keyed as uid#value, so the current
            	 // values are read from loginPanel to build each key.
            	 pref.clearPassword(uid+"#"+getPassword(uid));
            	 pref.clearNickname(uid+"#"+getNickname(uid));
		 // The username preference holds ids separated by ';'; the rows are rebuilt from what
		 // remains.
		 reloadUsers(pref.getUsername().split(";"));
            }
        });

        namePanel.setOpaque(false);
		namePanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,true));
		namePanel.add(nicknameLabel);
		namePanel.add(uidLabel);
		this.setLayout(new BorderLayout());
        this.add(uicon, BorderLayout.WEST);
		this.add(namePanel,BorderLayout.CENTER);
		this.add(clear,BorderLayout.EAST);

	  }


	/**
	 * Passes this row to the outer panel so its neighbours can be resized.
	 */
	private void setNearbySelf(boolean nearby){
	  	 UserSelecter.this.setNearby(UserItem.this,nearby);
	}

	/**
	 * Changes only the flag, not the icon or nickname, unlike setSelected.
	 */
	public void setIsSelected(boolean selected){
		this.selected = selected;
	}

	public boolean isSelected(){

		return this.selected;
	}

	public String getUserName(){

		return uidLabel.getText();
	}

        public ImageIcon getIcon(){

                return icon;
        }

        private String getPassword(String uid){
             return loginPanel.getPassword(uid);
        }

        private String getNickname(String uid){
             return loginPanel.getNickname(uid);
        }


	/**
	 * Selected gives a 40px icon and a visible nickname; otherwise 20px and hidden.
	 */
	public void setSelected(boolean selected){
        int defSize = 20;
		this.selected = selected;
		if(selected)
			defSize=40;
		else
			defSize=20;
			uicon.setIcon(new ImageIcon(GraphicUtils.scaleImageIcon(icon,defSize,defSize).getImage()));
		nicknameLabel.setVisible(selected);
	}

	/**
	 * Nearby gives 30px; otherwise 40px if selected, else 20px. Nickname visibility follows
	 * selected, not nearby.
	 */
	public void setNearBy(boolean nearby){
        int defSize = 20;
		if(nearby)
			defSize=30;
		else
			if(selected)
				defSize=40;
			else
				defSize=20;
			uicon.setIcon(new ImageIcon(GraphicUtils.scaleImageIcon(icon,defSize,defSize).getImage()));

                nicknameLabel.setVisible(selected);
	}

	public int getIndex(){
		return this.index;
	}

  }

	/**
	 * Drops the server and popup references and empties the username field; the rows stay in
	 * place.
	 */
	public void clear()
	{
	server  = null;
	popup = null;
	server  = null;
    usernameField.clear();
	}
}
