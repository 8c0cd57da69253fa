/*
 * Kinds of contacts, rooms and system messages, each bundling what the UI needs to show and route
 * it: a name suffix, border color, three icons, a room type, a card type, a chat-type string, a
 * UISuit and a MessageCategory. The constants are built when the enum is first used, so
 * ConfigrationMgr and SparkRes are read at that moment. The fields are not final and have setters,
 * so changing one changes it for every user of that constant.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.common.ConfigrationMgr;

public enum ContacterType
{
    /**
     * Argument order: name suffix, border color, icon, background image, message icon, room type,
     * card type, chat type, UI suit, message category. Room type is 0 for every non-room kind
     * except CLIENT, which has 4, and 1 to 3 for the three room kinds; card type is 5 for
     * ORGNIZATION, 10 for AGENT and CLIENT, 0 elsewhere.
     */
    DEFAULT("_default",Color.BLACK, new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon()),new ImageIcon(ConfigrationMgr.getDefaultMaleProfile()),SparkRes.getImageIcon("MAIN_IMAGE"),0,0, "CHAT",UISuit.DEFAULT,MessageCategory.DEFAULT),
    SNS("_sns",Color.BLACK, new ImageIcon(ConfigrationMgr.getSnsAvatarIcon()),new ImageIcon(ConfigrationMgr.getSnsAvatarIcon()),SparkRes.getImageIcon("ORGNIZATION_ICON"),0,0, "CHAT",UISuit.SNS,MessageCategory.DEFAULT),
    ORGNIZATION("_orgnization",Color.BLACK, new ImageIcon(ConfigrationMgr.getOrgnizationAvatarIcon()),new ImageIcon(ConfigrationMgr.getOrgnizationAvatarIcon()),SparkRes.getImageIcon("ORGNIZATION_ICON"),0,5, "CHAT",UISuit.ORGNIZATION,MessageCategory.DEFAULT),
    AGENT("_visitor",Color.BLACK, new ImageIcon(ConfigrationMgr.getAgentAvatarIcon()),new ImageIcon(ConfigrationMgr.getAgentAvatarIcon()),SparkRes.getImageIcon("AGENT_ICON"),0,10, "CHAT",UISuit.AGENT,MessageCategory.DEFAULT),
    CLIENT("_client",Color.BLACK, new ImageIcon(ConfigrationMgr.getClientAvatarIcon()),new ImageIcon(ConfigrationMgr.getClientAvatarIcon()),SparkRes.getImageIcon("CLIENT_ICON"),4,10, "CHAT",UISuit.CLIENT,MessageCategory.DEFAULT),
    DEFAULT_ROOM("_room",Color.BLACK, SparkRes.getImageIcon("GROUPCHAT_BIG_ICON"),SparkRes.getImageIcon("ROOM_PROFILE_1"),SparkRes.getImageIcon("GROUPCHAT_ROOM_ICON"),1,0, "REGULAR_ROOM",UISuit.DEFAULT_ROOM,MessageCategory.ROOM),
    DISCUSS_ROOM("_room",Color.BLACK,SparkRes.getImageIcon("DISCUSS_ROOM_IMAGE"),SparkRes.getImageIcon("ROOM_PROFILE_1"),SparkRes.getImageIcon("DISCUSS_ROOM_ICON"),2,0, "DISCUSS_ROOM",UISuit.DISCUSS_ROOM,MessageCategory.DISCUSS),
    GROUPCHAT_ROOM("_room",Color.BLACK,SparkRes.getImageIcon("GROUPCHAT_ROOM_IMAGE"),SparkRes.getImageIcon("ROOM_PROFILE_1"),SparkRes.getImageIcon("GROUPCHAT_ROOM_ICON"),3,0, "GROUPCHAT_ROOM",UISuit.GROUPCHAT_ROOM,MessageCategory.GROUPCHAT),
    /**
     * REQUEST, BROADCAST and NOTIFICATION share UISuit.BROADCAST and differ only in message icon
     * and message category.
     */
    REQUEST("_default",Color.BLACK, new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon()),SparkRes.getImageIcon("GROUPCHAT_IMAGE_32x32"),SparkRes.getImageIcon("SYS_MESSAGE_ICON"),0,0, "CHAT",UISuit.BROADCAST,MessageCategory.REQUEST),
    BROADCAST("_default",Color.BLACK, new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon()),SparkRes.getImageIcon("GROUPCHAT_IMAGE_32x32"),SparkRes.getImageIcon("MEGAPHONE_16x16"),0,0, "CHAT",UISuit.BROADCAST,MessageCategory.BROADCAST),
    NOTIFICATION("_default",Color.BLACK, new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon()),SparkRes.getImageIcon("GROUPCHAT_IMAGE_32x32"),SparkRes.getImageIcon("SYS_MESSAGE_ICON"),0,0, "CHAT",UISuit.BROADCAST,MessageCategory.NOTIFICATION);


	private Color color_;
	private String name_;
	private String chatType_;
	private UISuit uiSuit_;
	private ImageIcon image_;
	private ImageIcon bkgImage_;
	private ImageIcon messageIcon_;
        private int roomType_;
        private int cardType_;
        private MessageCategory mCategory_;
        


	private ContacterType(String argName, Color borderColor, ImageIcon argImage, ImageIcon bkgImage ,ImageIcon messageIcon,int roomType,int cardType, String chatType,UISuit uiSuit,MessageCategory mCategory)
	{
        name_ = argName;
        color_ = borderColor;
        image_ = argImage;
        bkgImage_ = bkgImage;
        messageIcon_ = messageIcon;
        roomType_ = roomType;
        cardType_ = cardType;
        chatType_ = chatType;
        uiSuit_ = uiSuit;
        mCategory_ = mCategory;
	}

	public Color getColor()
	{
		return color_;
	}

	/**
	 * Returns the background image, the fourth constructor argument; the third argument is read
	 * through getIcon.
	 */
	public ImageIcon getImage()
	{
		return bkgImage_;
	}
	
        public ImageIcon getMessageIcon()
        {
                return messageIcon_;
        }

        /**
         * Replaces the icon on the shared constant, so every caller of getIcon sees the new one.
         */
        public void setIcon(ImageIcon icon) {
            image_ = icon;
        }

        public ImageIcon getIcon() {
            return image_;
        }

	/**
	 * Differs from the built-in name(): the suffix is not unique, as the three room kinds all
	 * return "_room" and several others return "_default".
	 */
	public String getName()
	{
		return name_;
	}

	public String getChatType() {
            return chatType_;
        }
        
        public int getRoomType() {
            return roomType_;
        }
        
        public int getCardType() {
            return cardType_;
        }
        
        public void setMessageCategory(MessageCategory mCategory) {
        	mCategory_ = mCategory;
        }
        
        public MessageCategory getMessageCategory() {
        	return mCategory_;
        }
        
        public void setUISuit(UISuit uiSuit) {
        	uiSuit_ = uiSuit;
        }
        
        public UISuit getUISuit() {
        	return uiSuit_;
        }
        
}
