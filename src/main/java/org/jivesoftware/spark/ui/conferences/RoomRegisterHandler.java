/*
 * Fetches a chat room's registration form once, when the handler is built, and records the
 * variables of its text fields; sendAnswerForm later fills those fields from the status-bar
 * nickname and the user's vCard and submits them. If fetching the form throws, form stays null and
 * sendAnswerForm only logs and returns. Among the recorded variables, only the muc#register names
 * matched in getDefaultValue get an answer. Other fields are left unanswered.
 */
package org.jivesoftware.spark.ui.conferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;

public class RoomRegisterHandler
{

	private Form form;
	private VCardHelper HELPER							=VCardHelper.getInstance();
	/**
	 * Holds the variables of text-single, text-multi and text-private fields only, so boolean and
	 * list fields are never answered by this class.
	 */
	private List<String>_vars							=new ArrayList<String>();

    private static final Logger logger_ = Logger.getLogger(RoomRegisterHandler.class);
	private final MultiUserChat chat;

	
	public RoomRegisterHandler(MultiUserChat chat)
	{
		this.chat=chat;
		try
		{
			form=chat.getRegistrationForm();
			Iterator<FormField>iterator=form.getFields();
			while (iterator.hasNext())
			{
				FormField formfield=iterator.next();
				String type=formfield.getType();
				if(type.equals("text-single")||type.equals("text-multi")||type.equals("text-private"))
					this._vars.add(formfield.getVariable());
			}
		}
		catch (XMPPException xmpe)
		{
			logger_.info(new StringBuilder().append("cannot be added into room members since registration form was not filled. "+xmpe.getMessage()).toString());
			return;
		}	
	}

	public void sendAnswerForm()
	{
		VCardManager vcardManager=SparkManager.getVCardManager();
		if(form==null)
		{
			logger_.info("Room registration form unavailable; nothing to submit.");
			return;
		}
		Form answer=form.createAnswerForm();
		for(String var:this._vars)
		{
			// The vCard is fetched again for each variable; a null value means the variable is
			// unknown, and that field is left unset in the answer.
			String value=getDefaultValue(var, vcardManager.getXstVCard());
			if(value!=null)
				answer.setAnswer(var, value);
		}
		try
		{
			this.chat.sendRegistrationForm(answer);
			logger_.info("Room Registration form commited!");
		}
		catch (XMPPException e)
		{
			logger_.info("Room Commit registration form failed.");
		}
	}
	/**
	 * Returns null for any variable it does not recognise. Known fields with empty vCard data get
	 * "" rather than null, so they are still answered.
	 */
	private String getDefaultValue(String var, XstVCard xstVCard)
	{
		String result=null;
		if ("muc#register_roomnick".equals(var))
		{
			String nickName=SparkManager.getWorkspace().getStatusBar().getNickName();
			// With no status-bar nickname, it falls back to the part of the vCard's Jabber ID
			// before the "@": "alice@host/res" gives "alice".
			result=ModelUtil.hasLength(nickName)?nickName:StringUtils.parseName(xstVCard.getJabberId());
		}
		else if("muc#register_genda".equals(var))
		{
			String genda=HELPER.getGenda(xstVCard);
			result=ModelUtil.hasLength(genda)?genda:"";
		} 
		else if("muc#register_tel".equals(var))
		{
			String cell=HELPER.getCell(xstVCard);
			result=ModelUtil.hasLength(cell)?cell:"";
		} 
		else if("muc#register_email".equals(var))
		{
			String mail=HELPER.getMail(xstVCard);
			result=ModelUtil.hasLength(mail)?mail:"";
		} 
		else if("muc#register_comment".equals(var))
			result="";
		else if("muc#register_editable".equals(var))
			result="true";
		
		return result;
	}
}
