/*
 * Renders one participant row of a group-chat member list as a horizontal strip holding a role
 * icon, an avatar, the nickname, the account name in parentheses and a vote label. On construction
 * the cell registers itself with the shared vCard helper as an update listener. updateVCard then
 * swaps in the avatar and, if the nickname label is still blank, a display name, and asks the
 * owning list to revalidate and redraw. updatePriority records a new presence and repaints the
 * avatar in colour or grey. The list's renderer returns the cell itself as its component, so state
 * set here is what gets painted.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jdesktop.swingx.HorizontalLayout;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IUserObject;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;

/**
 * A component to represent a participants in the multi user chat room.
 * 多人聊天室成员列表的显示面板
 */
public class ParticipantCell extends JPanel implements IVCardUpdateListener,IUserObject{
    private JLabel roleLabel = new JLabel();

    private JLabel iconLabel = new JLabel();

    private JLabel nicknameLabel = new JLabel();

    private JLabel accountLabel = new JLabel();
    private JLabel voteLabel = new JLabel();

    /**
     * JID of the participant; only its local part is shown, so "alice@host" displays as "(alice)".
     */
    private final String jid;
    
    private String role;
    
    private String nickname;

    /**
     * Avatar source in full colour; the grey offline variant is derived on each status update and
     * is never stored here.
     */
    private ImageIcon image = SparkRes.getImageIcon("IMAGE_YYN");

    private Presence presence;

    private static final VCardHelper HELPER = VCardHelper.getInstance();
    
	private final JList participantsList;
	
    private XstVCard vcard;
    
    /**
     * Stays false until updatePriority or updateVCard runs, because the constructor does not
     * evaluate the presence it receives.
     */
    private boolean isOnline;

    public ParticipantCell(JList participantsList, String jid, String nick, Icon roleIcon, Presence presence,String role) {
        this.participantsList = participantsList;
        this.jid = jid;
        this.nickname=nick;
        this.presence = presence;
        this.role=role;
        
        // Registers this cell as a vCard update listener with the shared helper; updateVCard is
        // the listener method that refreshes avatar and name.
        HELPER.addToVCardUpdateQueue(this);
        
        setLayout(new HorizontalLayout(5));

        roleLabel.setPreferredSize(new Dimension(16,16));
        nicknameLabel.setText(nickname);
        
        accountLabel.setText("(" + StringUtils.parseName(jid) + ")");        
        roleLabel.setIcon(SparkRes.getImageIcon("BLANK_IMAGE"));
        roleLabel.setIcon(roleIcon);
        
        setMinimumSize(new Dimension(100,20));
		setPreferredSize(new Dimension(100,20));
		
        add(roleLabel);
        // The avatar label starts empty and gets an icon only once updateUserStatus runs.
        add(iconLabel);
        add(nicknameLabel);
        add(accountLabel);
        add(voteLabel);
    }

    @Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		// The null check covers calls the JPanel constructor makes through this override while
		// installing look-and-feel colours, which happen before the label fields are initialized.
		if(nicknameLabel!=null && accountLabel!=null ){
			nicknameLabel.setForeground(fg);
	        accountLabel.setForeground(fg);
		}
		
	}

	@Override
	public String getJid() {
        return jid;
    }

	@Override
    public String getNickname() {
        return nickname;
    }
    
    public void setNickname(String nick){
    	this.nickname=nick;
    	nicknameLabel.setText(nick);
    }

    public void updatePriority(Presence presence) {
        this.presence = presence;
        // This local variable shadows the field; updateUserStatus is what stores the value.
        boolean isOnline = PresenceManager.isAvailable(presence);
        updateUserStatus(isOnline);
    }
    private void updateUserStatus(boolean isOnline){
    	this.isOnline=isOnline;
        ImageIcon realIcon = image;
		// When offline, a buffered copy of the avatar is greyed and image stays untouched, so
		// going online again restores colour.
		if (!isOnline) {
            BufferedImage nimage = ImageUtils.getBufferedImage(image.getImage());
            nimage = GraphicUtils.transformGrayJ2D(nimage);
            realIcon =new ImageIcon(nimage);
		} 
		
		// Both variants are scaled to 16x16 to fit the 20-pixel row.
		iconLabel.setIcon(GraphicUtils.scaleImageIcon(realIcon, 16, 16));
    }

    public ImageIcon getImage(){
    	return image;
    }
    
    public boolean isOnline(){
    	return isOnline;
    }
    
    public Presence getPresence() {
        return presence;
    }

    public void setVcard(XstVCard vcard) {
        this.vcard = vcard;
    }

    public XstVCard getVcard() {
        return vcard;
    }

	@Override
	public void updateVCard(XstVCard vcard) {
		setVcard(vcard);

        image = HELPER.getAvatarIcon(vcard);
        if(image==null){
        	image=SparkRes.getImageIcon("IMAGE_YYN");
        }
        // Re-renders with the current presence so the new avatar also gets the right colour or
        // grey state.
        updatePriority(presence);
		
		String remarkName=HELPER.getRemark(vcard);
		String nickname=ModelUtil.hasLength(vcard.getNickName())?vcard.getNickName():StringUtils.parseName(vcard.getJabberId());
		// Display name priority is remark, then vCard nickname, then JID local part; with no
		// remark, no nickname and JID "bob@host" the result is "bob".
		nickname=ModelUtil.hasLength(remarkName)?remarkName:nickname;
			
			// Only fills a blank label, so a nickname passed to the constructor or setNickname
			// wins; the nickname field itself is not changed here.
			if(!ModelUtil.hasLength(nicknameLabel.getText())){
				nicknameLabel.setText(nickname);
			}
		// The cell is painted by the list's renderer rather than laid out as a child of the list,
		// so the list has to be revalidated and redrawn to show the change.
		participantsList.validate();
		participantsList.updateUI();
	}

	@Override
	public ContacterType getContacterType() {
		return ContacterType.DEFAULT;
	}

	@Override
	public MultiUserChat getGroupChat() {
		return null;
	}

	@Override
	public String getTabTitle() {
		return getNickname();
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}


}
