/*
 * Carries a person's verification record as an XMPP IQ, both for sending and for holding parsed
 * query replies. getChildElementXML writes a query element in the configured namespace. It holds
 * one personal element, with the fields as escaped attributes and the photo as child text. The
 * nested Provider turns each personal element inside a result element into its own instance and
 * returns them in the result list of one outer instance. The element name and namespace are
 * per-instance fields, so their setters affect only that object.
 */
package org.jivesoftware.spark.ui.auth;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class PersonalAuthIQ extends IQ {
	
	/**
	 * These are instance fields, not constants; Provider's end check uses the default "query" of a
	 * freshly created instance.
	 */
	public String ELEMENT_NAME = "query";
    public String NAMESPACE = "jabber:iq:personal-auth";

    private String username;
    private String status;
    private String creationDate;
    private String modificationDate;
    private String name;
    private String cell;
    private String address;
    private String photo;
    /**
     * Written as an attribute when sending; Provider does not read it back.
     */
    private String qtype;
    
    //只有查询操作时使用
    private List<PersonalAuthIQ> result;
    

    public PersonalAuthIQ() {
    
    }
    
    public String getChildElementXML() {
    	StringBuffer buf = new StringBuffer();
    	// The output looks like <query xmlns="jabber:iq:personal-auth"><personal username="…"
    	// realname="…" …><photo>…</photo></personal></query> followed by one space.
    	buf.append("<").append(getElementName()).append(" xmlns=\"")
    		.append(getNameSpace()).append("\">");
    	
    	// The name field is written as the realname attribute, the same attribute Provider reads
    	// into setName.
    	buf.append("<personal")
	    	.append(" username=\"").append(StringUtils.escapeForXML(getUsername()))
	    	.append("\" realname=\"").append(StringUtils.escapeForXML(getName()))
	    	.append("\" cell=\"").append(StringUtils.escapeForXML(getCell()))
	    	.append("\" address=\"").append(StringUtils.escapeForXML(getAddress()))
	    	.append("\" status=\"").append(StringUtils.escapeForXML(getStatus()))
	    	.append("\" creationDate=\"").append(StringUtils.escapeForXML(getCreationDate()))
	    	.append("\" modificationDate=\"").append(StringUtils.escapeForXML(getModificationDate()))
	    	.append("\" qtype=\"").append(StringUtils.escapeForXML(getQtype()))
	    	.append("\">");
    	
    	buf.append("<photo>")
	    	.append(StringUtils.escapeForXML(getPhoto()))
    		.append("</photo>");
    	
    	buf.append("</personal>");
    	
    	buf.append("</").append(getElementName()).append("> ");
    	
    	return buf.toString();
    }  
    
    /**
     * Get namespace
     * 
     * @return string
     */
    private String getNameSpace(){
        return NAMESPACE;
    }
    
    /**
     * Get element name
     * 
     * @return string
     */
    private String getElementName(){
        return ELEMENT_NAME;
    }
    
    /**
     * Set namespace
     * 
     * @param namespace
     */
    public void setNameSpace(String namespace){
    	NAMESPACE = namespace;
    }
    
    /**
     * Set element name
     * 
     * @param elementName
     */
    public void setElementName(String elementName){
    	ELEMENT_NAME = elementName;
    }
    
    public void setPhoto(String photo) {
		this.photo = photo;
	}
    
    public String getPhoto() {
		return photo;
	}

    public String getModificationDate() {
		return modificationDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the cell
	 */
	public String getCell() {
		return cell;
	}
	
	/**
	 * @param cell the cell to set
	 */
	public void setCell(String cell) {
		this.cell = cell;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
	}

	/**
	 * @return the qtype
	 */
	public String getQtype() {
		return qtype;
	}

	/**
	 * @param qtype the qtype to set
	 */
	public void setQtype(String qtype) {
		this.qtype = qtype;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public List<PersonalAuthIQ> getResult() {
		return result;
	}

	public void setResult(List<PersonalAuthIQ> result) {
		this.result = result;
	}
	
	/**
     * PersonalAuthIQ IQ Provider
     */
    public static class Provider implements IQProvider{
        public Provider(){
        }
        
        /* (non-Javadoc)
         * @see org.jivesoftware.smack.provider.IQProvider#parseIQ(org.xmlpull.v1.XmlPullParser)
         */
        public IQ parseIQ(XmlPullParser parser) throws Exception {
        	// groups collects one item per personal element; result is the wrapper that carries
        	// them back.
        	List<PersonalAuthIQ> groups = new ArrayList<PersonalAuthIQ>();
        	PersonalAuthIQ result = new PersonalAuthIQ();
    		boolean done = false;
    		// Reads events until an end tag named like the element name ("query") closes the
    		// reply.
    		while (!done) {
    			int eventType = parser.next();
    			if (eventType == XmlPullParser.START_TAG) {
    				// personal elements are collected only inside a result element.
    				if(parser.getName().equals("result")){
    					boolean nodeDone = false;
    					// The inner loop returns to the outer loop at the first end tag it reads.
    					while(!nodeDone){
    						int type = parser.next();
    						if (type == XmlPullParser.START_TAG) {
    							if(parser.getName().equals("personal")){
    								PersonalAuthIQ item = new PersonalAuthIQ();
    								String username = parser.getAttributeValue("", "username");
    								String status = parser.getAttributeValue("", "status");
    								String creationDate = parser.getAttributeValue("", "creationDate");
    								String modificationDate = parser.getAttributeValue("", "modificationDate");
    								String contactPerson = parser.getAttributeValue("", "realname");
    								String cell = parser.getAttributeValue("", "cell");
    								String address = parser.getAttributeValue("", "address");
    								// The photo must be the next element after the personal start
    								// tag, or it stays null; nextText consumes the photo text
    								// through its end tag.
    								int eventType2 = parser.next();
    								if(eventType2 == XmlPullParser.START_TAG){
    									if(parser.getName().equals("photo")){
    										String photo = parser.nextText();
    										item.setPhoto(photo);
    									}
    								}
    								// getAttributeValue returns null for an absent attribute, so
    								// each missing attribute leaves its field null.
    								item.setUsername(username);
    								item.setCreationDate(creationDate);
    								item.setModificationDate(modificationDate);
    								item.setStatus(status);
    								item.setName(contactPerson);
    								item.setCell(cell);
    					            item.setAddress(address);
    								
    					            groups.add(item);
    							}
    						} else if (type == XmlPullParser.END_TAG) {
    							nodeDone = true;
    						}
    					}
    				}
    			} else if (eventType == XmlPullParser.END_TAG) {
    				if (parser.getName().equals(result.ELEMENT_NAME)) {
    					done = true;
    				}
    			}
    		}
    		// The list is empty when the reply held no result element or no personal items.
    		result.setResult(groups);
        	return result;
        }
    }
}
