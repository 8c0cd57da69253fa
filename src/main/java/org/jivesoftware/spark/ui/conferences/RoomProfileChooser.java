/*
 * Lets the user pick a room avatar from a configured image directory, in a fixed 530 by 430 window
 * with 40-pixel images and big avatars turned off. When an avatar is chosen it is applied locally.
 * If the chooser was opened from a room profile dialog, the image bytes are also sent to that
 * room's JID, and a send failure shows an error message.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.AbstractAvatarChooserDialog;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.profile.IHeadChanged;

public class RoomProfileChooser extends AbstractAvatarChooserDialog {

	public RoomProfileChooser( ContacterType contacterType,IHeadChanged headChangeable)
    {
        super(contacterType,headChangeable);
    }

	protected String getImageDir(){
		return ConfigrationMgr.getRoomAvatarDir();
	}
	
	@Override
	public Dimension getSize(){
		return new Dimension(530, 430);
	}
	
	protected int getImageSize(){
		return 40;
	}
	
	protected boolean isBigAvatarEnable(){
		return false;
	}

	@Override
	protected void handleAvatarSelected() {
		ImageIcon selectedFile = getSelectedIcon();
        setAvatar(selectedFile);

        if( selectedFile != null ){
            changeAvatar(selectedFile, null);
        }
        // Only a RoomProfileDialog supplies a room JID; for any other owner the choice stays
        // local.
        IHeadChanged parent = getHeadChangeable();
        if(parent instanceof RoomProfileDialog){
        	String room = ((RoomProfileDialog)parent).getSession().getJid();
        	ImageIcon icon = getAvatar();
        	// Nothing is sent when no avatar is set, for example after an empty selection.
        	if(icon!=null){
            	byte[] bytes = GraphicUtils.getBytesFromImage(icon.getImage());
                try {
					SendInfo.sendRoomHead(room, bytes);
				} catch (XMPPException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(this, Res.getString("save.failed"), Res.getString("title.error"), JOptionPane.ERROR_MESSAGE);
				}
        	}
        }  
	}
}
