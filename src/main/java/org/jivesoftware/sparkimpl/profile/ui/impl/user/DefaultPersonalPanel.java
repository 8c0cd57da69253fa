/*
 * Lays out the personal tab of a vcard profile with a GridBagLayout, choosing a read-only or an
 * editable arrangement from isEditable(). BuildPanel places the nickname, account, level, auth
 * icon or real-name line, signature and service toolbar on fixed rows 0 to 8. It then flows a list
 * of fields, taken from this panel and from the home and business panels, into rows from 9 onward,
 * and calls the superclass BuildPanel last. ResLabels pairs each label with its component and
 * visibility key, and the setters fill both from loaded vcard data. The comp and label arrays are
 * shared with the superclass, and each index has a fixed role: 3 is the nickname, 4 the signature,
 * 5 the account, 6 the real name.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.user;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.HorizontalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.model.Level;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.profile.AbstractProfile;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;
import org.jivesoftware.ui.components.renderer.LevelLabel;
import org.jivesoftware.ui.components.vcardField.VCardField;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.font.FontSingleton;

public class DefaultPersonalPanel extends AbstractPersonalPanel {

	private JPanel panel;
	private JLabel authIcon ;
	/**
	 * Field initializers run after the superclass constructor returns, so isEditable() here reads
	 * the value passed to super; setLevel fills this label later.
	 */
	private LevelLabel levelLabel = new LevelLabel(true, isEditable());
	
	public DefaultPersonalPanel(boolean editable,
			ContacterType contacterType) {
		super(editable, contacterType);
	}
	
	public DefaultPersonalPanel(boolean editable,
			ContacterType contacterType, 
			AbstractBusinessPanel businessPanel,
			AbstractHomePanel homePanel) {
		super(editable, contacterType, businessPanel, homePanel);
	}
	
	/**
	 * Casts comp[1], comp[2], comp[3], comp[5], comp[6] and comp[7], and the listed home and
	 * business components, to VCardField, so all of them must be created before this runs.
	 */
	public void BuildPanel(String jid){
		
		VCardHelper HELPER = VCardHelper.getInstance();
		panel = new JPanel();
		setLayout(new GridBagLayout());
		// In read-only mode the nickname label alone takes row 0 across six columns; setNickname
		// gives it HTML text that also shows the account name, so there is no separate account
		// field here.
		if(!isEditable()){
			panel.setLayout(new HorizontalLayout(5));
			panel.setOpaque(false);
			comp[3].setFont(FontSingleton.FONT_DIALOG_MID_BOLD);
			panel.add(((VCardField) comp[3]).getLabelUI());
			add(panel, new GridBagConstraints(0, 0, 6, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(1,15,5,0), 0, 0));
		}else{
		// In editable mode row 0 holds the nickname label and field in columns 0 and 1, and the
		// account pair in columns 2 and 3.
		add(((VCardField) comp[3]).getLabelUI(), 
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(1, 15, 3, 0), 0, 0));
		add(comp[3], new GridBagConstraints(1, 0, 1, 1, 1.0,
						0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(1, 0, 3, 30), 0, 0));
		// This visibility check goes to VCardHelper with the local part of the jid and a default
		// of true, unlike the isFieldVisible checks used elsewhere.
		if(HELPER.isFieldVisible(StringUtils.parseName(jid),((VCardField) comp[5]).getVisibleName(),true)){
			add(((VCardField) comp[5]).getLabelUI(), 
					new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(3,15, 3, 0), 0, 0));
			add(comp[5], new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 15, 3, 30), 0, 0));
		}
		}
		// Level takes row 1, columns 0 and 1, in both modes.
		if (isFieldVisible(jid, "level.visible",getContacterType())) {
			add(new JLabel(Res.getString("label.level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,15,3,0), 0, 0));
			add(levelLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,0,3,0), 0, 0));
		}
		// Signature input is capped at 120 characters only when comp[4] is a VCardField; a
		// preferred width of 0 leaves the width to the HORIZONTAL fill, while the height is held
		// at 40.
		if(comp[4] instanceof VCardField)
			((VCardField) comp[4]).setMaxLength(120);
		comp[4].setPreferredSize(new Dimension(0, 40));
		// Row 1 columns 2 and 3 take the auth icon in editable mode; the real-name line goes on
		// row 3 only in read-only mode.
		if(isEditable() ) {
			if(ConfigrationMgr.isAuthenticateEnable() && isFieldVisible(jid, "auth.visible",getContacterType())) {
				authIcon = createAuthIcon();
				add(authIcon, new GridBagConstraints(2, 1, 2, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(3, 15, 0, 5), 0, 0));
			}
		}
		else if(isFieldVisible(jid, "realname.visible",getContacterType())) {
			add(createRename(), new GridBagConstraints(0, 3, 6, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(1,15, 5, 5), 0, 0));
		}
		// Read-only puts the signature label and field side by side on row 4; editable puts the
		// label on row 4 and the field across all six columns on row 5.
		if (isFieldVisible(jid, "signature.visible",getContacterType())) {
			if(!isEditable()) {
				add(((VCardField) comp[4]).getLabelUI(), 			
						new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
								new Insets(1,15, 1, 0), 0, 0));
				add(comp[4], new GridBagConstraints(1, 4, 5, 1, 1.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
								new Insets(1, 0, 6, 30), 0, 0));
			}else {
				add(((VCardField) comp[4]).getLabelUI(), 			
						new GridBagConstraints(0, 4, 6, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
								new Insets(1,15, 1, 0), 0, 0));
				add(comp[4], new GridBagConstraints(0, 5, 6, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(4, 15, 1, 30), 0, 0));
			}
			
		}
		// Row 6 gets a separator line only when read-only, and the toolbar always takes row 7 when
		// the service key is visible.
		if(isFieldVisible(jid, "service.visible",getContacterType())) {
		    if(!isEditable()) {
		    	add(createLine(Res.getString("label.profile.service.icon")),
		    			new GridBagConstraints(0, 6, 6, 1, 1.0, 0.0 ,
		    					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		    					new Insets(0, 15, 2, 5), 0, 0)); 
		    }
		    add(getVCardToolbar(), new GridBagConstraints(0, 7, 6, 1, 1.0, 0.0 ,
		    		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(5, 10, 10, 5), 0, 0));
		}

		// The order of this list is the order in which the fields flow into the grid below.
		List<VCardField> vcardFields = new ArrayList<VCardField>();
		vcardFields.add((VCardField) comp[6]);
		vcardFields.add((VCardField) comp[7]);
		vcardFields.add((VCardField) comp[1]);
		vcardFields.add((VCardField) comp[2]);
		vcardFields.add(getDateSelector().getDateSelector());
		vcardFields.add((VCardField)getHomePanel().getComp(1));
		vcardFields.add((VCardField)getHomePanel().getComp(2));
		vcardFields.add((VCardField)getHomePanel().getComp(3));
		vcardFields.add((VCardField)getBusinessPanel().getComp(6));
		vcardFields.add(getAddressSelector().getAddressSelector());
		vcardFields.add((VCardField)getBusinessPanel().getComp(4));
		

		// Gives real name, English name, gender and age one common size so the paired columns line
		// up.
		GraphicUtils.makeSameSize(new JComponent[] { comp[6], comp[7],comp[1],comp[2]});
		// The basic-info separator on row 8 appears when read-only, or for an organization contact
		// even when editable.
		if(!isEditable() || ContacterType.ORGNIZATION.equals(getContacterType()))
			add(createLine(Res.getString("label.profile.basic")),
					new GridBagConstraints(0, 8, 6, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
							new Insets(0, 15, 2, 5), 0, 0)); 
		// Non-stretchable fields go two to a row, each as a label and field pair in columns 0 and
		// 1 then 2 and 3, wrapping when xindex reaches 4. For example, the first two visible ones
		// fill row 9, and a third moves to row 10.
		int xindex=0;
		int yindex=9;
		for(VCardField field : vcardFields){
			
			if(isFieldVisible(jid, field.getVisibleName(),getContacterType())){
				// A stretchable field starts a new row, with its label in column 0 and its field
				// spanning columns 1 to 3.
				if(field.isStretchable()){
					xindex=0;
					JLabel labelUI = field.getLabelUI();
					yindex++;
					add(labelUI, new GridBagConstraints(xindex, yindex, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(1, 15, 1, 0), 0, 0));
					add(field.getGUI(), new GridBagConstraints(1, yindex, 3, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(1, 0, 1, 30), 0, 0));
				}else{
					if(xindex>=4){
						xindex=0;
						yindex++;
					}
					add(field.getLabelUI(), new GridBagConstraints(xindex++, yindex, 1, 1, 0.0,0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(1, 15, 1, 0), 0, 0));
					// xindex++ is read for gridx before the Insets are built, so for the
					// right-hand field xindex is already 4 and it gets a left inset of 15 and a
					// right inset of 30.
					add(field.getGUI(), new GridBagConstraints(xindex++, yindex, 1, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
							new Insets(1, xindex==4?15:0, 1, xindex==4?30:0), 0, 0));
				}
				
			}
		}
		vcardFields.clear();
		// card types 5 and 10 hide gender and age
		if(getContacterType().getCardType() == 5 || getContacterType().getCardType() == 10) {
			label[1].setVisible(false);
			label[2].setVisible(false);
			comp[1].setVisible(false);
			comp[2].setVisible(false);
		}
		// The superclass BuildPanel runs only after this class has added all of its components.
		super.BuildPanel(jid);
	}
	

	/**
	 * Compares the bare address of the session JID with this panel's jid, ignoring case. If they
	 * match, an error dialog is shown and rename() is skipped, so a user cannot set a remark on
	 * their own card.
	 */
	@Override
    protected void handleSetComment() {
		String myJID = SparkManager.getSessionManager().getJID();
		if(StringUtils.parseBareAddress(myJID).equalsIgnoreCase(getJid())) {
			new DefaultBasicDialog(getProfileUI().getWindow(),
					1, 
					Res.getString("message.remark.cannot.rename.self"),
					Res.getString("title.error"), true, WindowHelper.getInstance().isAnimalEffectEnable());
			return ;
		}
		rename();
	}
	
    @Override
    protected void setLevel(Level l) {
        levelLabel.setLevel(l);
    }
	
	/**
	 * Binds each label to its component, caption and visibility key; only gender and age pass true
	 * as the last flag, and only the address passes true as the fifth.
	 */
	protected void ResLabels(){
		label[3].setHorizontalTextPosition(SwingConstants.LEFT); // set text left to icon.
		setLabelText(label[1],comp[1], getGendaLabel(),"genda.visible",false,true);
		setLabelText(label[2],comp[2], getAgeLabel(),"age.visible",false,true);
		setLabelText(label[3],comp[3], getNickLabel(),"nickname.visible",false,false);
		setLabelText(label[4],comp[4], getSignatureLabel(),"signature.visible",false,false);
		setLabelText(label[5],comp[5], getAccountLabel(),"jabberid.visible",false,false);
		setLabelText(label[6],comp[6], getRealNameLabel(),"realname.visible",false,false);
		setLabelText(label[7],comp[7], getEnglishNameLabel(),"englishname.visible",false,false);
		setLabelText(getHomePanel().getLabel(0),getDateSelector().getDateSelector(), getHomePanel().getBirthDayLabel(),"birthday.visible",false,false);
		setLabelText(getBusinessPanel().getLabel(3),getAddressSelector().getAddressSelector(), getBusinessPanel().getLocationLabel(),"address.visible",true,false);
	}
	
	/**
	 * Read-only mode writes HTML into the nickname label: the escaped nickname in bold, two
	 * non-breaking spaces, then the escaped local part of the jid. For example, nickname "A&B"
	 * with jid "bob@host" gives "<html><b>A&amp;B</b>&nbsp;&nbsp;bob</html>". Editable mode fills
	 * the text field instead.
	 */
	public void setNickname(String nickname,String jid){
		if(!isEditable()){
			StringBuilder builder = new StringBuilder();
			builder.append("<html>");
			builder.append("<b>");
			builder.append(StringUtils.escapeForXML(nickname));
			builder.append("</b>");
			builder.append("&nbsp;&nbsp;").append(StringUtils.escapeForXML(StringUtils.parseName(jid)));
			builder.append("</html>");
			label[3].setText(builder.toString());
		}else{
			setCompText(comp[3],nickname);
		}
	}
	public void setJID(String jid) {
		super.setJID(jid);
		// Turns the JID escape \40 back into @ before taking the name part, so the account field
		// shows the unescaped account.
		setCompText(comp[5], StringUtils.parseName(jid.replace("\\40", "@")));
	}

	public void setImage(JComponent comp) {
	}
	
	protected String getAuthText() {
		return Res.getString("label.user.auth");
	}

	protected String getAuthTitle() {
		return Res.getString("label.user.auth.title");
	}
	
	/**
	 * Does nothing unless the vcard carries private auth. Otherwise the numeric card type, which
	 * Integer.parseInt rejects with NumberFormatException if it is not a number, picks the icon
	 * shown on the nickname label, and the real-name field is locked.
	 */
	public void setAuthFlag(XstVCard vcard,AbstractProfile profileUI) {
		VCardHelper HELPER = VCardHelper.getInstance();
		if(!HELPER.hasPrivateAuth(vcard)) {
			return ;
		}
		int cardType = Integer.parseInt(vcard.getCardtype());
        label[3].setIcon(profileUI.getAuthIconTag(cardType));
        ((VCardField) comp[6]).setEditable(false);
    }
	
	public String getNickLabel(){
		return Res.getString("label.nickname") + ":";
	}

	/**
	 * The tab is titled with the current nickname.
	 */
	public String getTabTitle() {
		return getNickname();
	}
}
