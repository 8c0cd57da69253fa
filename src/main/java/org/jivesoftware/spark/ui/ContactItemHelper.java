/*
 * Gives contact operations to callers through one instance that a system property can swap for a
 * subclass. It maps numeric profile types to ContacterType, recognises the placeholder empty
 * contact, and pushes remark-name changes to the contact list item, the cached vCard and any open
 * chat room. Per-user property maps fetched through SendInfo are cached in the static propMap, and
 * both setUserProperties overloads write into that cache.
 */
package org.jivesoftware.spark.ui;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.profile.XstVCard;

public class ContactItemHelper {
	private static final ContactItemHelper INSTANCE;
	public final static String SYSTEM_PROPERTY = ContactItemHelper.class.getName();
	/**
	 * Keyed by username; entries are added on first lookup or by setUserProperties and never
	 * removed here.
	 */
	public static final Map<String,Map<String,String>> propMap = new HashMap<String,Map<String,String>>();
	static {
		ContactItemHelper instance = null;
		try {
			// An unset property, an unknown class or a wrong type all fall back to a plain
			// ContactItemHelper.
			instance = (ContactItemHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
		} catch (Throwable ex) {
			instance = new ContactItemHelper();
		}
		
		INSTANCE = instance;
	}
	
	public static  ContactItemHelper getInstance(){
		return INSTANCE;
	}
	
	public ContacterType getContacterType(){
		return getContacterType(SparkManager.getSessionManager().getProfileType());
	}
	
	/**
	 * Any profile type matching none of the three card types maps to DEFAULT.
	 */
	public ContacterType getContacterType(int profileType){
		if(ContacterType.DEFAULT.getCardType() == profileType){
			return ContacterType.DEFAULT;
		}else if(ContacterType.ORGNIZATION.getCardType() == profileType){
			return ContacterType.ORGNIZATION;
		}else if(ContacterType.AGENT.getCardType() == profileType){
			return  ContacterType.AGENT;
		}
		return ContacterType.DEFAULT;
	}
	
	public IItem clone(IItem contactItem) {
		return contactItem.clone();
	}

	public boolean isEmptyContact(String jid) {
		String emptyJid = StringUtils.getEmptyJid();
		
		// Compares bare addresses, so resources are ignored: "a@h/pc" and "a@h/phone" both match a
		// placeholder of "a@h".
		return org.jivesoftware.smack.util.StringUtils.parseBareAddress(emptyJid).equals(org.jivesoftware.smack.util.StringUtils.parseBareAddress(jid));
	}
	
	public void updateRemarkName(String jid, String remark){
		// Each of the three updates is skipped independently when its target is absent.
		IItem item = SparkManager.getWorkspace().getContactList().getContactItemByJID(jid);
		if(item != null){
			item.setRemarkName(remark);
		}
		XstVCard vcard = SparkManager.getVCardManager().getXstVCard(jid);
		if(vcard != null){
			vcard.setRemark(remark);
		}
		
		ChatRoomImpl room = ChatManager.getInstance()
				.getChatRoomByJID(org.jivesoftware.smack.util.StringUtils.parseBareAddress(jid));
		if (room != null) {
			room.updateUsername(remark);
		}
	}
	
	public Map<String,String> getUserProperties(String username) throws XMPPException{
		// Fetches only on a cache miss. A null result is cached as well and is not fetched again;
		// if SendInfo throws, nothing is cached and the exception propagates.
		if(!propMap.containsKey(username)){
			Map<String, String> value = SendInfo.getUserProperties(username);
			propMap.put(username, value);
		}
		return propMap.get(username);
		
	}
	
	public void setUserProperties(String username, Map<String,String> map){
		// Merges the new entries into an existing map, so keys not in map survive. Otherwise the
		// caller's map itself becomes the cached value, and later merges modify it.
		if(propMap.containsKey(username)){
			Map<String, String> result = propMap.get(username);
			for(String key : map.keySet()){
				if(result.containsKey(key)){
					result.remove(key);
					result.put(key,map.get(key));
				}else{
					result.put(key,map.get(key));
				}
			}
		}else{
			propMap.put(username, map);
		}
	}
	
	
	public void setUserProperties(String username, String key, String value){
		try {
			// This writes to the server, then updates the user's cached map if one exists. Failures
			// are printed and swallowed.
			SendInfo.setUserProperties(username, key , value);
			Map<String, String> cached = propMap.get(username);
			if(cached != null){
				cached.put(key, value);
			}
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}
	
	public String getUserProperty(String key){
		// Looks up the property for the logged-in user, whose name is the local part of the
		// session JID.
		String jid = SparkManager.getSessionManager().getJID();
        String username = org.jivesoftware.smack.util.StringUtils.parseName(jid);
        return getUserProperties(username, key);
	}
	
	public String getUserProperties(String username, String key){
		try {
			Map<String, String> result = getUserProperties(username);
			// Null stands for a missing key, a missing map or, through the catch below, a failed
			// fetch.
			return result!=null&&result.containsKey(key)?result.get(key):null;
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
}
