/*
 * Builds a room profile card from the room's registration form, with one labelled GridBag row per
 * text, private or boolean field, filled from the form's own values. When a room-nickname field is
 * present but empty, the fields are then filled from the status-bar nickname and the vCard. _map
 * links each field variable to its component, and _value keeps what each component showed when it
 * was added, so hasValueChanged can compare against it. handleCommit runs only on a change: a
 * SwingWorker changes the room nickname, then submits every field and sets form and both maps to
 * null. The card is therefore usable for one commit only.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;

public class RoomRegisterInfo extends RoomCardPanel
{
	/**
	 * The value each component showed when it was added, taken before the vCard prefill. A value
	 * filled from the vCard therefore already counts as a change.
	 */
	private HashMap<String,String>_value;
	/**
	 * Variable to editing component, filled only by addComponent; every later read, write and
	 * submit goes over its keys.
	 */
	private HashMap<String,JComponent>_map;
	private Form form;
	private VCardHelper HELPER=VCardHelper.getInstance();
    private static final Logger logger_ = Logger.getLogger(RoomRegisterInfo.class);
	private final SessionObject session;


	public RoomRegisterInfo(SessionObject session)
	{
		_value = new HashMap<String,String>();
		_map = new HashMap<String,JComponent>();
		this.session=session;
		setLayout(new GridBagLayout());
		setOpaque(false);
		try
		{
			this.form=this.session.getMultiUserChat().getRegistrationForm();
			// Row 0 is a blank spacer spanning all ten grid columns.
			add(new JLabel(" "),new GridBagConstraints(0, 0, 10, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
			Iterator<FormField>iterator=this.form.getFields();
			// Counts only the rows actually added, so skipped fields leave no gaps in the grid.
			int row=1;
			while (iterator.hasNext())
			{
				FormField formfield=iterator.next();
				// The field label is used as a resource key. A field without one (the hidden form
				// type) gets no row.
				if (formfield.getLabel() == null)
					continue;
				JLabel label=new JLabel(Res.getString(formfield.getLabel())+":");
				String type=formfield.getType();
				// Any type not handled below leaves comp null, so that field gets no row and is
				// never answered.
				JComponent comp=null;
				if(type.equals("text-single"))
				{
					comp=new FocusableTextField();
					// Only the first value of a field is shown; any further values are ignored.
					Iterator<String>values=formfield.getValues();
					if(values!=null&&values.hasNext())
						((JTextField)comp).setText(values.next());
				} 
				else if(type.equals("text-multi"))
				{
					comp=new FocusableTextArea();
					Iterator<String>values=formfield.getValues();
					if(values!=null&&values.hasNext())
						((JTextArea)comp).setText(values.next());
				} 
				else if(type.equals("text-private"))
				{
					// A "text-private" field is shown as a password field.
					comp=new JPasswordField();
					Iterator<String>values=formfield.getValues();
					if(values!=null&&values.hasNext())
						((JTextField)comp).setText(values.next());
				}
				else if(type.equals("boolean"))
				{
					// A "boolean" field is shown as a checkbox; its value is read as the string
					// "true" or "false" and answered as a boolean.
					comp=new JCheckBox();
					comp.setOpaque(false);
					Iterator<String>values=formfield.getValues();
					if(values!=null&&values.hasNext())
					{
						String v=values.next();
						((JCheckBox)comp).setSelected("1".equals(v)||Boolean.parseBoolean(v));
					}
				}
				if(comp!=null)
				{
					addComponent(label, comp, row, formfield.getVariable());
					++row;
				}
			}
			// This last filler row has weighty 1.0 and takes the spare height, which keeps the
			// field rows packed at the top.
			add(new JLabel(" "), new GridBagConstraints(0, row, 10, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 25), 0, 0));
			// Must run after the loop, because the prefill only touches components already in
			// _map.
			initializeFields();
		}
		catch (XMPPException xmpe)
		{
			logger_.info(new StringBuilder().append("cannot be added into room members since registration form was not filled. "+xmpe.getMessage()).toString());
			return;
		}
	}

	// Fields are only prefilled from the vCard while no room nickname has been entered.
	private void initializeFields()
	{
		// With no room-nickname field in the form, isNameInitialized is true and nothing is
		// prefilled.
		if (!isNameInitialized())
		{	
			VCardManager vcardManager = SparkManager.getVCardManager();
		    for (String var:_map.keySet())
		    {
		    	// An unknown variable gets null; for a checkbox, Boolean.parseBoolean(null) is
		    	// false, so the box is cleared. "muc#register_editable" gets "true" and becomes
		    	// checked.
		    	String value=getDefaultValue(var, vcardManager.getXstVCard());
		    	setValueForComponent(var, value);
		    }
		}
	}

	private String getEnteredNickname()
	{
	    // The null check covers calls made after a commit has set _map to null.
	    if(_map!=null)
	    {
		    // Returns null only when the form has no room-nickname field; an empty field gives "".
		    for (String var:_map.keySet())
				if ("muc#register_roomnick".equals(var))
			        return getValueFromComponent(var);
	    }
		return null;
	}

	private boolean isNameInitialized()
	{
		for (String var:_map.keySet())
			if ("muc#register_roomnick".equals(var)&&this.isEmpty(var))
				return false;
		return true;
	}

	/**
	 * Unlike the handler's version, there is no fallback to the Jabber ID, and vCard values are
	 * passed through even when null or empty.
	 */
	private String getDefaultValue(String var, XstVCard xstVCard)
	{
		String result=null;
		if ("muc#register_roomnick".equals(var))
			result=SparkManager.getWorkspace().getStatusBar().getNickName();
		else if("muc#register_genda".equals(var))
			result=HELPER.getGenda(xstVCard);
		else if("muc#register_tel".equals(var))
			result=HELPER.getCell(xstVCard);
		else if("muc#register_email".equals(var))
			result=HELPER.getMail(xstVCard);
		else if("muc#register_comment".equals(var))
			result="";
		else if("muc#register_editable".equals(var))
			result="true";

		return result;
	}

	private void addComponent(JLabel label, JComponent comp, int row, String variable)
	{
		// A text component takes column 1 and stretches across nine columns. A checkbox's label
		// spans columns 0 to 8, with the box alone in column 9.
		if(!(comp instanceof JCheckBox))
		{
			add(label, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 5, 5), 0, 0));
			add(comp, new GridBagConstraints(1, row, 9, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 25), 0, 0));
		} 
		else
		{
			add(label, new GridBagConstraints(0, row, 9, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 5, 5), 0, 0));
			add(comp, new GridBagConstraints(9, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 25), 0, 0));
		}
		_map.put(variable, comp);
		// The baseline is read back from the component, so it matches exactly what
		// getValueFromComponent returns later.
		_value.put(variable,getValueFromComponent(variable));
	}

	private void sendAnswerForm(Form answer, MultiUserChat chat)
	{
	    // Every mapped field is answered, not only the changed ones.
	    for (String key:this._map.keySet())
	    {
	    	String value = getValueFromComponent(key);
	    	// A checkbox answers a boolean field, which takes a boolean answer.
	    	if(_map.get(key) instanceof JCheckBox)
	    		answer.setAnswer(key, Boolean.parseBoolean(value));
	    	else
	      		answer.setAnswer(key, value);
	    }
	    try
	    {
	      chat.sendRegistrationForm(answer);
	      logger_.info("Room Registration form commited!");
	    } 
	    catch (XMPPException e)
	    {
	      logger_.info("Room Commit registration form failed.");
	    }
	}

	private String getValueFromComponent(String var)
	{
		Component comp=_map.get(var);
		// A JPasswordField is a JTextField, so password fields are read by this branch.
		if(comp instanceof JTextField)
			return ((JTextField)comp).getText();
		else if(comp instanceof JTextArea)
			return ((JTextArea)comp).getText(); 
		else if(comp instanceof JCheckBox)
			return String.valueOf(((JCheckBox)comp).isSelected());
		// Null when the variable has no component.
		return null;
	}

	private void setValueForComponent(String var, String value)
	{
		Component comp=_map.get(var);
		if(comp instanceof JTextField)
			((JTextField)comp).setText(value);
		else if(comp instanceof JTextArea)
			((JTextArea)comp).setText(value); 
		else if(comp instanceof JCheckBox)
			((JCheckBox)comp).setSelected(Boolean.parseBoolean(value));
	}

	public boolean hasValueChanged()
	{
		for (String var:_map.keySet())
		{
			String orgValue=_value.get(var);
			String curValue=getValueFromComponent(var);
			// Stops at the first difference. For example, a baseline of "" against a current "bob"
			// returns true.
			if(!orgValue.equals(curValue))
				return true;
		}
		return false;
	}
	
	@Override
	public void handleCommit()
	{
	    // An unchanged card sends nothing to the server.
	    if (!hasValueChanged())
	        return;
	    SwingWorker worker = new SwingWorker()
	    {
	      @Override
	      public Object construct()
	      {
	        try
	        {
	        	// The nickname is only changed when the form has a room-nickname field.
	        	String nickname=getEnteredNickname();
	        	if(nickname!=null)
	        		session.getMultiUserChat().changeNickname(nickname);
	        	
	        } 
	        catch (XMPPException e)
	        {
	          e.printStackTrace();
	        }
	        return "ok";
	      }

	      @Override
	      public void finished()
	      {
	    	  // Runs after construct, even if the nickname change threw, since construct catches
	    	  // the exception. It must come before form is set to null.
	    	  sendAnswerForm(form.createAnswerForm(), session.getMultiUserChat());
	          // Dropping the form and maps leaves the card unable to commit again. hasValueChanged
	          // and validateValueRequired must not be called after this point.
	          form = null;
	  		  _value.clear();
	  		  _value=null;
	  		  _map.clear();
	  		  _map=null;
	      }
	    };
	    worker.start();
	}

	public void clear()
	{
	}

	public void setApplyAction(JButton applyBtn)
	{
	}

	@Override
	public ImageIcon getIcon()
	{
		return SparkRes.getImageIcon("INFO_DETAIL_IMAGE");
	}

	@Override
	public String getText()
	{
		return Res.getString("tab.room.profile.card");
	}

	public void allowEditing(boolean b)
	{
	}

	private boolean isEmpty(String var)
	{
		// Also true for a variable with no component, since getValueFromComponent then returns
		// null.
		return (!(ModelUtil.hasLength(getValueFromComponent(var))));
	}

	@Override
	public void handleInitialize()
	{
	}

	public void setParent(RoomProfileDialog roomProfileDialog)
	{
	}
	/**
	 * Appends one line to the caller's builder when the room-nickname field is empty. There is at
	 * most one such line, since map keys are unique.
	 */
	public void validateValueRequired(StringBuilder builder)
	{
	    for (String var:this._map.keySet())
	    {
	    	if("muc#register_roomnick".equals(var)&&this.isEmpty(var))
	    	{
		      	builder.append(Res.getString("message.room.register.roomnick.isEmpty"));
		      	builder.append("\r\n");
        	}
		}
	}
}
