/*
 * Base Swing panel for a contact's personal profile card. The constructor builds eight label and
 * component slots in the inherited label and comp arrays, loads the gender choices, and then asks
 * the subclass for its label text through ResLabels. The typed getters and setters read and write
 * fixed slots through getCompText and setCompText: 1 gender, 2 age, 3 nickname, 4 signature, 6
 * real name and 7 English name. The remark name lives on the rename button's text instead. Layout
 * is left to the subclass's BuildPanel, which is reached through validatePane. setProfileUI must
 * come before handleInitToolbar and rename, because both call parent.getWindow(), and clear
 * releases the selectors and the toolbar.
 */
package org.jivesoftware.sparkimpl.profile.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.HorizontalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.common.CommonProfile;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.http.WebForwardHelper;
import org.jivesoftware.spark.model.Level;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IBuddyEntry;
import org.jivesoftware.spark.ui.VCardToolbar;
import org.jivesoftware.sparkimpl.profile.AbstractProfile;
import org.jivesoftware.sparkimpl.profile.AddressSelector;
import org.jivesoftware.sparkimpl.profile.DateSelector;
import org.jivesoftware.sparkimpl.profile.IVCardProfileUI;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardInfoPanel;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.components.comboBox.FocusableComboBox;

public abstract class AbstractPersonalPanel extends VCardInfoPanel implements IBuddyEntry{
	/**
	 * Fixed at construction. It picks the user-name label wording, removes the signature border
	 * and the combo arrow when false, and is passed to the AddressSelector.
	 */
	private final boolean editable;
	private IVCardProfileUI parent;
	private String jid;
	private final ContacterType contacterType;
	
	//relate panel
	private AbstractBusinessPanel businessPanel;
	private AbstractHomePanel homePanel;	
	
	private VCardToolbar vCardToolbar;
	
	//selector,
	private DateSelector dateSelector;
	private AddressSelector addressSelector;
	
	private boolean isViewInvisible;
	private boolean isVisibleSet;
	

	/**
	 * Last vCard given to handleInitToolbar; it stays null until then.
	 */
	private XstVCard xstVCard;
	
	/**
	 * Rename button: its text holds the remark name, and a click runs the handleSetComment hook.
	 */
	private NoBorderButton comment;
	
	public AbstractPersonalPanel(boolean editable,ContacterType contacterType){
		this(editable,contacterType,null,null);
	}
	
	public AbstractPersonalPanel(boolean editable,ContacterType contacterType,AbstractBusinessPanel businessPanel,AbstractHomePanel homePanel){
		this.businessPanel = businessPanel;
		this.homePanel = homePanel;
		
		this.contacterType = contacterType;
		// Assigned before the selectors are created, because the AddressSelector below reads
		// isEditable().
		this.editable = editable;
		
		vCardToolbar = new VCardToolbar();
		// Eight slots with indices 0 to 7; the accessors below address them by fixed index.
		comp = new JComponent[8];  
		label = new JLabel[8];
		
		// The DateSelector gets a reference to this panel while the constructor is still running.
		dateSelector = new DateSelector(this);
		addressSelector = new AddressSelector(this.isEditable());
		
		comment = new NoBorderButton(SparkRes.getImageIcon("CONTACT_RENAME_IMAGE"));
		comment.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleSetComment();
			}
		});
		
		// Slot 4 becomes a text area and slot 5 a plain text label. Slot 1 becomes a gender combo
		// box only when getPromptProfileSelection() is false. Every other slot, including slot 1
		// in the other case, becomes a text field.
		for(int i=0;i<8;i++){
			label[i] = new JLabel();
			//构建文本框
			if(i==4){
				comp[i] = createBasicTextArea();
				// On a read-only panel the signature text area is shown with no border.
				if(!editable){
					((FocusableTextArea)comp[4]).setBorder(null);
					((FocusableTextArea)comp[4]).setBorderEnable(false);
				}
			}
			//默认需要选择性别, 如果不需要自定义.
			else if(i==1 && !ConfigrationMgr.getPromptProfileSelection()){
				comp[i] = createComboBox();
				if(!editable){
					((FocusableComboBox)comp[i]).enableArrow(false);
				}
			}
			else if(i==5){
				comp[i] = this.createTextLabel();
			}
			else{
				comp[i] = createTextField();
			}
		}
		
		// Order matters: initSelection needs comp[1] to exist already, and ResLabels runs last so
		// the labels it fills have been created.
		initSelection();
		ResLabels();
	}
	
	protected JPanel createRename(){
		JPanel renamePanel = new JPanel(new HorizontalLayout(5));
		
		JLabel commlbl = new JLabel(Res.getString("label.rename"));
		comment.setHorizontalTextPosition(SwingConstants.LEFT);
		renamePanel.setOpaque(false);
		renamePanel.add(commlbl);
		renamePanel.add(comment);
		
		return renamePanel;
	}
	
	/**
	 * Hook run by the rename button's listener; it does nothing here.
	 */
	protected void handleSetComment(){}
	
	protected abstract void ResLabels();
	
	/**
	 * An editable panel uses the label.user.name2 text as it is; a read-only one uses
	 * label.user.name followed by a colon.
	 */
	protected String getUserNameLabel(){
		return editable
				? Res.getString("label.user.name2")
				: Res.getString("label.user.name") + ":";
	}
	
	/**
	 * Each of these label getters appends ":" to its resource string; only the user-name label
	 * also depends on editable.
	 */
	protected String getAddressLabel(){
		return Res.getString("data.address") + ":";
	}
	
	protected String getAccountLabel(){
		return Res.getString("label.account") + ":";
	}
	
	protected String getEnglishNameLabel(){
		return Res.getString("label.enname") + ":";
	}
	
	protected String getRealNameLabel(){
		return Res.getString("label.realname") + ":";
	}
	
	protected String getSignatureLabel(){
		return Res.getString("label.signature") + ":";
	}
	
	protected String getNickLabel(){
		return Res.getString("label.nickname") + ":";
	}
	
	protected String getAgeLabel(){
		return Res.getString("label.age") + ":";
	}
	
	protected String getGendaLabel(){
		return Res.getString("label.genda") + ":";
	}
	
	/**
	 * 允许进行编辑配置的设置.
	 */
	public void allowEditing(boolean allowEditing){
		super.allowEditing(allowEditing);
	}
	
	/**
	 * Layout is delegated to the subclass's BuildPanel for the given jid.
	 */
	public void validatePane(String jid){
		BuildPanel(jid);
	}
	
	public abstract void setAuthFlag(XstVCard vCard,AbstractProfile profile);
	
	protected abstract String getAuthText();
	protected abstract String getAuthTitle();
	
	public abstract void setImage(JComponent image);
	
	/**
	 * Verification label. A click opens the personal auth URL for DEFAULT contacts and the company
	 * auth URL for any other ContacterType, both through WebForwardHelper with the flag true.
	 */
	protected JLabel createAuthIcon(){
		ImageIcon imageIcon = SparkRes.getImageIcon("VERIFY_IMAGE");
		JLabel label = new JLabel(imageIcon);
    	label.setText(this.getAuthText());
    	label.setHorizontalAlignment(SwingConstants.LEFT);
    	label.setCursor(GraphicUtils.HAND_CURSOR);
    	label.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(ContacterType.DEFAULT.equals(getContacterType())){
					WebForwardHelper.forwardTo(ConfigrationMgr.getPersonalAuthUrl(),true);
				}
				else{
					WebForwardHelper.forwardTo(ConfigrationMgr.getCompanyAuthUrl(),true);
				}
			}
    	});
		
    	return label;
	}
	
	/**
	 * Forwards to setLevel, which is an empty hook in this class.
	 */
	public void addLavel(Level level){
    	setLevel(level);
    }
    
    protected void setLevel(Level level){}
    
    /**
     * Keeps the vCard for getXstVCard, then initialises the toolbar against the parent window. A
     * NullPointerException follows if setProfileUI was not called first.
     */
    public void handleInitToolbar(XstVCard xstVCard){
    	this.xstVCard = xstVCard;
		getVCardToolbar().initToolbar(parent.getWindow(), xstVCard);
    }
    
    public XstVCard getXstVCard(){
    	return xstVCard;
    }
	
	/**
	 * Adds each gender from CommonProfile only when slot 1 is a combo box; when slot 1 is a text
	 * field the loop adds nothing.
	 */
	public void initSelection(){
		String[] gendas = CommonProfile.getGenda();
		for(int i=0;i<gendas.length;i++){
			if(comp[1] instanceof FocusableComboBox){
				((FocusableComboBox)comp[1]).addItem(gendas[i]);
			}
		}
	}
	
	/**
	 * Fills slot 1 with VCardHelper's default gender only when it is empty, meaning a text field
	 * with no text or a combo box whose selected item has no length. A value that is already there
	 * is kept.
	 */
	public void initDefaultValue(){
		VCardHelper HELPER = VCardHelper.getInstance();
		if(comp[1] instanceof JTextField){
			if(!ModelUtil.hasLength(((JTextField)comp[1]).getText())){
				((JTextField)comp[1]).setText(HELPER.getDefaultGenda());	
			}
		}
		
		if(comp[1] instanceof FocusableComboBox){
			if(!ModelUtil.hasLength((String)(((FocusableComboBox)comp[1]).getSelectedItem()))){
				((FocusableComboBox)comp[1]).setSelectedItem(HELPER.getDefaultGenda());	
			}	
		}
	}
	
	public void setProfileUI(IVCardProfileUI parent){
		this.parent = parent;
	}
	
	public IVCardProfileUI getProfileUI(){
		return parent;
	}
	
	/**
	 * Starts the contact list's rename flow with the parent window and this panel as the buddy
	 * entry; it needs setProfileUI first.
	 */
	public void rename(){
		SparkManager.getWorkspace().getContactList().handleRename(parent.getWindow(),this);
	}
	
	/**
	 * Places the component at GridBag column 5, row 2, spanning three rows; validate() then lays
	 * the panel out again so the component shows at once.
	 */
	public void addJudge(JComponent component){
		this.add(component,new GridBagConstraints(5,2,1,3,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,15),0,0));
		validate();
	}
	
	/**
	 * Column 5, row 3, three columns wide and three rows high; addFuture2 uses the same span
	 * starting at row 4.
	 */
	public void addFuture1(JComponent component){
		this.add(component,new GridBagConstraints(5,3,3,3,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,0,5, 0),0,0));
		validate();
	}
	
	public void addFuture2(JComponent component){
		this.add(component,new GridBagConstraints(5,4,3,3,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,0,5, 0),0,0));
		validate();
	}
	
	public void setGenda(String genda){
		this.setCompText(comp[1],genda);
	}
	
	public String getGenda(){
		return this.getCompText(comp[1]);
	}
	
	public void setAge(String age){
		this.setCompText(comp[2],age);
	}
	
	public String getAge(){
		return this.getCompText(comp[2]);
	}

	public void setRealName(String realName) {
		this.setCompText(comp[6],realName);
	}
	
	public String getRealName(){
		return this.getCompText(comp[6]);
	}
	
	public void setEnglishName(String englishName) {
		this.setCompText(comp[7],englishName);
	}	
	
	public String getEnglishName(){
		return this.getCompText(comp[7]);
	}
	
	/**
	 * The remark name is kept only as the rename button's text, so getRemarkName returns whatever
	 * that button shows.
	 */
	public void setRemarkName(String remark){
		comment.setText(remark);
	}
	
	public String getRemarkName(){
		return comment.getText();
	}

	public abstract void setNickname(String nickname,String linenumber);
	
	public void setJID(String jid){
		this.jid = jid;
	}

	public String getNickname(){
		return this.getCompText(comp[3]);
	}
	
	public void setSignature(String signature){
		this.setCompText(comp[4],signature);
	}
	
	public String getSignature(){
		return this.getCompText(comp[4]);
	}
	
	public void setApplyAction(JButton applyBtn){
		
	}
	
	public String getJid(){
		return jid;
	}
	
	public AbstractBusinessPanel getBusinessPanel() {
		return businessPanel;
	}
	
	public AbstractHomePanel getHomePanel(){
		return homePanel;
	}

	public DateSelector getDateSelector() {
		return dateSelector;
	}
	
	public AddressSelector getAddressSelector(){
		return addressSelector;
	}
	
	public void setViewInvisible(boolean viewInvisible){
		this.isViewInvisible = viewInvisible;
	}
	
	public boolean isViewInvisible(){
		return isViewInvisible;
	}
		
	public void setVisibleSet(boolean viewInvisible){
		this.isVisibleSet = viewInvisible;
	}
	
	public boolean isVisibleSet(){
		return isVisibleSet;
	}

	public boolean isEditable() {
		return editable;
	}

	public ContacterType getContacterType() {
		return contacterType;
	}

	public VCardToolbar getVCardToolbar() {
		return vCardToolbar;
	}
	
	/**
	 * Clears the address selector, the date selector and the toolbar, then drops them. Afterwards
	 * getAddressSelector, getDateSelector and getVCardToolbar return null.
	 */
	public void clear(){
		if(addressSelector != null){
			addressSelector.clear();
		}
		
		if(dateSelector != null){
			dateSelector.clear();
		}
		
		if(vCardToolbar != null){
			vCardToolbar.clear();
		}
		
		addressSelector = null;
		dateSelector = null;
		vCardToolbar = null;
	}
}
