/*
 * Edits two room preference codes, an id-validation type and a message-handling type, shown as two
 * groups of radio buttons. The constructor reads the cached RoomPreference for the session's JID
 * and selects the buttons that match its codes; the get and set helpers map between codes and
 * buttons. handleCommit compares the current selection with the cached codes. When either differs,
 * it sends both through RoomPrefenceManager and then updates and re-caches the same RoomPreference
 * object. Only a room owner can change the validation buttons.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.conferences.iq.RoomPrefenceManager;
import org.jivesoftware.spark.ui.conferences.iq.RoomPreference;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.ui.components.labels.TitleLineLabel;

public class RoomCardSettings extends RoomCardPanel 
{
	private JLabel  validationlbl;
	private JLabel  messageSettinglbl;	
	private JRadioButton anyOne;
	private JRadioButton validate;
	private JRadioButton deny;
	private JRadioButton popMessage;
	private JRadioButton recAndPop;
	private JRadioButton recNotPop;
	private JRadioButton notRecOnlyNbr;
	private JRadioButton diableMessage;
	private JCheckBox    saveOnServer;
	
	private ButtonGroup idValidateGroup;
	private ButtonGroup messageHandleGroup;

    private final SessionObject session;
    
    /**
     * The cached preference object; hasValueChanged compares against it, and handleCommit changes
     * it in place.
     */
    private RoomPreference roomPreference;
    private static final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
    
    public RoomCardSettings(SessionObject session)
    {
    	this.session = session;

    	idValidateGroup = new ButtonGroup();
    	messageHandleGroup = new ButtonGroup();
    	validationlbl = new TitleLineLabel(Res.getString("label.room.id.validation"));
    	messageSettinglbl = new TitleLineLabel(Res.getString("label.room.on.message"));
    	anyOne = new JRadioButton(Res.getString("label.room.request.allow.any.one"));
    	validate = new JRadioButton(Res.getString("label.room.request.need.validation"));
    	deny = new JRadioButton(Res.getString("label.room.request.deny.any.one"));
    	// These defaults hold only until the constructor applies the stored preference at its end.
    	validate.setSelected(true);
    	idValidateGroup.add(anyOne);
    	idValidateGroup.add(validate);
    	idValidateGroup.add(deny);
    	
    	popMessage = new JRadioButton(Res.getString("menuItem.room.message.auto.pop"));
    	recAndPop = new JRadioButton(Res.getString("menuItem.room.message.receive.and.pop"));
    	recNotPop = new JRadioButton(Res.getString("menuItem.room.message.receive.not.pop"));
    	notRecOnlyNbr = new JRadioButton(Res.getString("menuItem.room.message.not.receive.only.count"));
    	diableMessage = new JRadioButton(Res.getString("menuItem.room.message.disable"));
    	saveOnServer = new JCheckBox(Res.getString("label.room.setting.save.on.server"));
    	
    	// Added in a different order from the layout rows; the group's order has no effect on
    	// which code maps to which button.
    	messageHandleGroup.add(popMessage);
    	messageHandleGroup.add(recAndPop);
    	messageHandleGroup.add(recNotPop);
    	messageHandleGroup.add(diableMessage);
    	messageHandleGroup.add(notRecOnlyNbr);
    	recAndPop.setSelected(true);
    	
    	anyOne.setOpaque(false);
    	validate.setOpaque(false);
    	deny.setOpaque(false);
    	popMessage.setOpaque(false);
    	recAndPop.setOpaque(false);
    	recNotPop.setOpaque(false);
    	notRecOnlyNbr.setOpaque(false);
    	diableMessage.setOpaque(false);
    	saveOnServer.setOpaque(false);
    	saveOnServer.setSelected(true);
    	
    	// Each control fills one row, two cells wide; headings sit at a 15-pixel left inset and
    	// options at 35, so the options appear indented under their heading.
    	setLayout(new GridBagLayout());
    	add(validationlbl, new GridBagConstraints(0, 0, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 15, 2, 5), 0, 0));
    	add(anyOne, new GridBagConstraints(0, 1, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 35, 2, 5), 0, 0));
    	add(validate, new GridBagConstraints(0, 2, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 35, 2, 5), 0, 0));
    	add(deny, new GridBagConstraints(0, 3, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 35, 2, 5), 0, 0));
    	add(messageSettinglbl, new GridBagConstraints(0, 4, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 15, 2, 5), 0, 0));
    	add(popMessage, new GridBagConstraints(0, 5, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 35, 2, 5), 0, 0));
    	add(recAndPop, new GridBagConstraints(0, 6, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 35, 2, 5), 0, 0));
    	add(recNotPop, new GridBagConstraints(0, 7, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 35, 2, 5), 0, 0));
    	add(notRecOnlyNbr, new GridBagConstraints(0, 8, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 35, 2, 5), 0, 0));
    	add(diableMessage, new GridBagConstraints(0, 9, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 35, 2, 5), 0, 0));
    	add(saveOnServer, new GridBagConstraints(0, 10, 2, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 35, 2, 5), 0, 0));

    	// Only the validation buttons depend on ownership; the message-handling buttons and the
    	// checkbox stay enabled for everyone.
    	final boolean roomOwner = HELPER.isRoomOwner(session.getJid());
    	anyOne.setEnabled(roomOwner);
    	validate.setEnabled(roomOwner);
    	deny.setEnabled(roomOwner);
    	
    	// Codes outside the known ranges fall through to the first option of each group.
    	roomPreference = ConferenceServiceHelper.getInstance().getRoomPreference(session.getJid());
    	int idValidateType  = roomPreference.getIdValidateType();
    	int messageHandleType = roomPreference.getMessageHandleType();
    	setMessageHandleTypeSelection(messageHandleType);
    	setIdValidateTypeSelection(idValidateType);
    }
    
    public ImageIcon getIcon()
    {
        return SparkRes.getImageIcon("ROOM_SETTING_IMAGE");
    }

    public String getText()
    {
        return Res.getString("tab.room.profile.setting");
    }

    public void setParent(RoomProfileDialog roomProfileDialog)
    {

    }

    public void setApplyAction(JButton applyBtn)
    {

    }

    public void allowEditing(boolean enabled)
    {

    }

    /**
     * Example: stored codes 2 and 3, and the user picks deny, giving 3 and 3; 2 differs from 3, so
     * the result is true. A stored message code outside 1 to 5, such as 7, is shown as popMessage
     * and read back as 1, so a change is reported even if the user touches nothing.
     */
    public boolean hasValueChanged()
    {
    	int idValidateType = roomPreference.getIdValidateType();
    	int messageHandleType = roomPreference.getMessageHandleType();
    	int idValidateTypeSelection = getIdValidateTypeSelection();
    	int messageHandleTypeSelection = getMessageHandleTypeSelection();
    	
    	if(idValidateType == idValidateTypeSelection  && messageHandleType == messageHandleTypeSelection)
    		return false;
    	
    	return true;
    }

    public void handleCommit()
    {
        if(hasValueChanged())
        {
        	int idValidateType = getIdValidateTypeSelection();
        	int messageHandleType = getMessageHandleTypeSelection();
        	
        	RoomPrefenceManager prefManager;
			try 
			{
				// The server call and the local update are independent: on XMPPException the stack
				// trace is printed, and the cached preference is still changed below.
				prefManager = RoomPrefenceManager.getRoomPrefenceManage(SparkManager.getConnection());
				prefManager.addRoomPreference( session.getJid(), idValidateType, messageHandleType);
			} 
			catch (XMPPException e) 
			{
				e.printStackTrace();
			}
        	
        	// The same RoomPreference instance is changed in place, so later hasValueChanged calls
        	// compare against the new codes.
        	roomPreference.setIdValidateType(idValidateType);
        	roomPreference.setMessageHandleType(messageHandleType);
        	ConferenceServiceHelper.getInstance().addRoomPreference(session.getJid(), roomPreference);
        }
    }
    
    // Message handle types: 1 auto pop, 2 receive and pop, 3 receive without pop, 4 count only, 5 disabled
    private void setMessageHandleTypeSelection(int type)
    {
    	// Any other code, including 1, selects popMessage.
    	if(type == 2)
    		recAndPop.setSelected(true);
    	else if(type == 3)
    		recNotPop.setSelected(true);
    	else if(type == 4)
    		notRecOnlyNbr.setSelected(true);
    	else if(type == 5)
    		diableMessage.setSelected(true);
    	else
    		popMessage.setSelected(true);
    }
    
    // Id validate types: 1 allow anyone, 2 need validation, 3 deny anyone
    private void setIdValidateTypeSelection(int type)
    {
    	// Any other code, including 1, selects anyOne.
    	if(type == 2)
    		validate.setSelected(true);
    	else if(type == 3)
    		deny.setSelected(true);
    	else
    		anyOne.setSelected(true);
    }
    
    private int getMessageHandleTypeSelection()
    {
    	// Starts at 1, so popMessage, or no selection at all, yields code 1.
    	int messageHandleType = 1;
    	if(recAndPop.isSelected())
    		messageHandleType = 2;
    	else if(recNotPop.isSelected())
    		messageHandleType = 3;
    	else if(notRecOnlyNbr.isSelected())
    		messageHandleType = 4;
    	else if(diableMessage.isSelected())
    		messageHandleType = 5;
    	
    	return messageHandleType;
    }
    
    private int getIdValidateTypeSelection()
    {
    	// Starts at 1, so anyOne, or no selection, yields code 1.
    	int idValidateType = 1;
    	if(validate.isSelected())
    		idValidateType = 2;
    	else if(deny.isSelected())
    		idValidateType = 3;
    	
    	return idValidateType;
    }
    
	/**
	 * Preferences are read in the constructor, so there is nothing to reload here.
	 */
	public void handleInitialize() 
	{
		
	}
    
    /**
     * Drops the controls and groups but keeps session and roomPreference; a call to
     * hasValueChanged or handleCommit after this would throw NullPointerException.
     */
    public void clear()
    {
    	validationlbl = null;
    	messageSettinglbl = null;
    	anyOne = null;
    	validate = null;
    	deny = null;
    	popMessage = null;
    	recAndPop = null;
    	recNotPop = null;
    	notRecOnlyNbr = null;
    	diableMessage = null;
    	saveOnServer = null;

    	idValidateGroup = null;
    	messageHandleGroup = null;
    }
}
