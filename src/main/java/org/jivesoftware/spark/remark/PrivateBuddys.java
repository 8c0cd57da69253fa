/*
 * Holds the buddy entries as a Smack private-data payload and converts them to and from XML. toXML
 * writes a storage element in the buddyEntry:entrys namespace with one self-closing entry element
 * per BuddyEntry. The nested Provider reads that same shape back, walking parser events until the
 * closing storage tag and building each entry through getEntryStorage. getBuddyEntrys hands out
 * the internal list itself, so callers that edit it change what the next toXML call writes.
 */
package org.jivesoftware.spark.remark;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.PrivateData;
import org.jivesoftware.smackx.provider.PrivateDataProvider;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.xmlpull.v1.XmlPullParser;

public class PrivateBuddys implements PrivateData {

	private List<BuddyEntry> buddyEntrys;

	public PrivateBuddys() {
		buddyEntrys = new ArrayList<BuddyEntry>();
	}

	/**
	 * Adds a buddyEntry.
	 */
	public void addBuddyEntry(BuddyEntry buddyEntry) {
		buddyEntrys.add(buddyEntry);
	}

	/**
	 * Removes a buddyEntry from the buddyEntrys collection.
	 * 
	 */
	public void removeBuddyEntry(BuddyEntry buddyEntry) {
		buddyEntrys.remove(buddyEntry);
	}

	/**
	 * Clears all buddyEntrys from the collection.
	 * 
	 */
	public void clearBuddyEntrys() {
		buddyEntrys.clear();
	}

	/**
	 * Returns the list of all the buddyEntrys.
	 * 
	 * @return all the buddyEntrys.
	 */
	public List<BuddyEntry> getBuddyEntrys() {
		return buddyEntrys;
	}

	public String getElementName() {
		return "buddyEntry";
	}

	public String getNamespace() {
		return "buddyEntry:entrys";
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<storage xmlns=\"buddyEntry:entrys\">");
		//读buddyEntrys的对象,塞到要组装的xml中
		for (Iterator<BuddyEntry> i = getBuddyEntrys().iterator(); i.hasNext();) {
			BuddyEntry entry = i.next();
			//entry:
			buf.append("<entry ");
			buf.append("jid=\"").append(StringUtils.escapeForXML(entry.getJid())).append("\" ");
			// A remark that ModelUtil.hasLength rejects is written as an empty attribute value. On
			// reading, getEntryStorage skips such a value, so the entry comes back with a null
			// remark.
			String remark = "";
			if (ModelUtil.hasLength(entry.getRemark())) {
				remark = entry.getRemark();
			}
			//remark:
			buf.append("remark=\"").append(StringUtils.escapeForXML(remark)).append("\" ");
			//viewInvisible:
			buf.append("viewInvisible=\"").append(entry.isViewInvisible()).append("\" ");
			//visibleSet:
			buf.append("visibleSet=\"").append(entry.isVisibleSet()).append("\" ");
			// The boolean attributes are appended as the text true or false, which getEntryStorage
			// compares against the exact string "true".
			buf.append("/>");
		}
		//loop is over.
		buf.append("</storage>");

		return buf.toString();
	}

    //把私有数据解析为PrivateBuddys对象
	public static class Provider implements PrivateDataProvider {

		public PrivateData parsePrivateData(XmlPullParser parser)
				throws Exception {
			// Create an object so we can populate it as we parse the
			// contents of the <storage> element.
			PrivateBuddys storage = new PrivateBuddys();

			boolean done = false;
			// Parse until we reach the closing </storage> element.
			while (!done) {
				// Other elements and text events are ignored, and the loop ends only at the
				// closing storage tag.
				int eventType = parser.next();
				//遇到<entry>元素时读取其属性
				if (eventType == XmlPullParser.START_TAG
						&& "entry".equals(parser.getName())) {
					// The attributes are read while the parser still sits on the entry start tag.
					// getEntryStorage does not advance the parser.
					BuddyEntry entry = getEntryStorage(parser);
					storage.addBuddyEntry(entry);
				} else if (eventType == XmlPullParser.END_TAG
						&& "storage".equals(parser.getName())) {
					done = true;
				}
			}

			return storage;
		}
	}

    //从entry元素读取属性,生成BuddyEntry
	private static BuddyEntry getEntryStorage(XmlPullParser parser)
			throws Exception {
		// JID属性名称“jid”
		String jid = parser.getAttributeValue("", "jid");
		// REMARK属性值为“备注名”
		String remark = parser.getAttributeValue("", "remark");
		// VIEWINVISIBLE属性值为“viewInvisible”
		String viewInvisible = parser.getAttributeValue("", "viewInvisible");
		// VISIBLESET属性值为“visibleSet”
		String visibleSet = parser.getAttributeValue("", "visibleSet");
		// getAttributeValue returns null for a missing attribute, so an entry without a jid
		// attribute gets a null JID.
		BuddyEntry entry = new BuddyEntry(jid);
		if (ModelUtil.hasLength(remark)) {
			entry.setRemark(remark);
		}
		// A missing attribute keeps the default false. Any value other than the exact "true", such
		// as "TRUE" or "1", also gives false.
		if (viewInvisible != null) {
			entry.setViewInvisible(viewInvisible.equals("true") ? true : false);
		}
		if (visibleSet != null) {
			entry.setVisibleSet(visibleSet.equals("true") ? true : false);
		}
		return entry;
	}
}
