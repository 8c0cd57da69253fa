/*
 * Smack IQ that carries company records under the namespace held in NAMESPACE. Serialising writes
 * one company element built from this object's fields, with the text fields as attributes and the
 * two photos as child elements. The nested Provider reads the reply the other way round. It
 * collects each company element inside a result element into a new CompanyAuthIQ and returns them
 * as the list on one otherwise empty CompanyAuthIQ.
 */
package org.jivesoftware.spark.ui.auth;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class CompanyAuthIQ extends IQ {


    /**
     * These are instance fields, not constants, so the setters change the wrapper only for this
     * object; the Provider reads ELEMENT_NAME from a fresh object, so it stops on a closing query
     * tag.
     */
    public String ELEMENT_NAME = "query";
    public String NAMESPACE = "jabber:iq:company-auth";

    /**
     * These are written as attributes of the company element, while photo and photo2 are written
     * as child element text.
     */
    private String orgId;
    private String username;
    private String company;
    private String status;
    private String creationDate;
    private String modificationDate;
    private String contactPerson;
    private String businessScope;
    private String phone;
    private String address;
    private String photo;
    private String photo2;
    /**
     * Written as an attribute when serialising, but the Provider never sets it, so parsed items
     * keep it null.
     */
    private String qtype;

    /**
     * Builds the payload as a string; with the default names the output is a query element in the
     * company-auth namespace wrapping one company element with eleven attributes and photo and
     * photo2 children, followed by one space. Each value passes through escapeForXML, so markup
     * characters in a value cannot break the attribute or element syntax. The result list is not
     * written.
     */
    public String getChildElementXML() {
        StringBuffer buf = new StringBuffer();

        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNameSpace()).append("\">");

            buf.append("<company")
                    .append(" orgId=\"" ).append(StringUtils.escapeForXML(getOrgId())).append("\"")
                    .append(" username=\"").append(StringUtils.escapeForXML(getUsername())).append("\"")
                    .append(" company=\"").append(StringUtils.escapeForXML(getCompany())).append("\"")
                    .append(" businessScope=\"").append(StringUtils.escapeForXML(getBusinessScope())).append("\"")
                    .append(" contactPerson=\"").append(StringUtils.escapeForXML(getContactPerson())).append("\"")
                    .append(" phone=\"").append(StringUtils.escapeForXML(getPhone())).append("\"")
                    .append(" address=\"").append(StringUtils.escapeForXML(getAddress())).append("\"")
                    .append(" status=\"").append(StringUtils.escapeForXML(getStatus())).append("\"")
                    .append(" creationDate=\"").append(StringUtils.escapeForXML(getCreationDate())).append("\"")
                    .append(" modificationDate=\"").append(StringUtils.escapeForXML(getModificationDate())).append("\"")
                    .append(" qtype=\"").append(StringUtils.escapeForXML(getQtype())).append("\"")
                    .append(">")
                    .append("<photo>").append(StringUtils.escapeForXML(getPhoto())).append("</photo>")
                    .append("<photo2>").append(StringUtils.escapeForXML(getPhoto2())).append("</photo2>")
                    .append("</company>");

        buf.append("</").append(getElementName());
        buf.append("> ");
        return buf.toString();
    }


    private String getNameSpace() {
        return NAMESPACE;
    }

    private String getElementName() {
        return ELEMENT_NAME;
    }


    public void setNameSpace(String namespace) {
        NAMESPACE = namespace;
    }

    public void setElementName(String elementName) {
        ELEMENT_NAME = elementName;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getPhoto() {
        return photo;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Filled only by the Provider with the parsed items; getChildElementXML never writes it.
     */
    private List<CompanyAuthIQ> result;

    public List<CompanyAuthIQ> getResult() {
        return result;
    }

    public void setResult(List<CompanyAuthIQ> result) {
        this.result = result;
    }


    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    /**
     * Smack hands this provider a parser positioned on the payload's opening element, and it reads
     * until the matching closing tag.
     */
    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            // Parsed items collect here; the list stays empty when no result element or no company
            // element appears.
            List<CompanyAuthIQ> groups = new ArrayList<CompanyAuthIQ>();
            boolean done = false;
            // Carries only the list and the end-tag name; its own record fields stay null.
            CompanyAuthIQ result = new CompanyAuthIQ();
            CompanyAuthIQ item;
            String orgId;
            String username;
            String company;
            String businessScope;
            String status;
            String creationDate;
            String modificationDate;
            String contactPerson;
            String phone;
            String address;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    // Only company elements inside a result element are collected; start tags seen
                    // before it are skipped.
                    if (parser.getName().equals("result")) {
                        boolean nodeDone = false;
                        // Runs until the closing result tag; closing company and photo tags pass
                        // through without effect.
                        while (!nodeDone) {
                            int type = parser.next();
                            if (type == XmlPullParser.START_TAG) {
                                if (parser.getName().equals("company")) {
                                    item = new CompanyAuthIQ();

                                    // The empty namespace selects plain unprefixed attributes; a
                                    // missing attribute yields null on the item.
                                    orgId = parser.getAttributeValue("", "orgId");
                                    username = parser.getAttributeValue("", "username");
                                    company = parser.getAttributeValue("", "company");
                                    businessScope = parser.getAttributeValue("", "businessScope");
                                    status = parser.getAttributeValue("", "status");
                                    creationDate = parser.getAttributeValue("", "creationDate");
                                    modificationDate = parser.getAttributeValue("", "modificationDate");
                                    contactPerson = parser.getAttributeValue("", "contactPerson");
                                    phone = parser.getAttributeValue("", "phone");
                                    address = parser.getAttributeValue("", "address");

                                    // Photos are read only when photo is the very next event after
                                    // the company start tag and photo2 follows directly after
                                    // photo's end tag; any text in between, such as indentation
                                    // whitespace, or a different order leaves them null.
                                    int next = parser.next();
                                    if (next == XmlPullParser.START_TAG) {
                                        if (parser.getName().equals("photo")) {
                                            String photo = parser.nextText();
                                            item.setPhoto(photo);
                                            next = parser.next();
                                            if (next == XmlPullParser.START_TAG) {
                                                if (parser.getName().equals("photo2")) {
                                                    photo = parser.nextText();
                                                    item.setPhoto2(photo);
                                                }
                                            }
                                        }
                                    }

                                    // The attributes were captured before the parser moved on,
                                    // because getAttributeValue only reads the current start tag.
                                    item.setOrgId(orgId);
                                    item.setUsername(username);
                                    item.setCompany(company);
                                    item.setBusinessScope(businessScope);
                                    item.setCreationDate(creationDate);
                                    item.setModificationDate(modificationDate);
                                    item.setStatus(status);
                                    item.setContactPerson(contactPerson);
                                    item.setPhone(phone);
                                    item.setAddress(address);

                                    groups.add(item);
                                }
                            } else if (type == XmlPullParser.END_TAG && parser.getName().equals("result")) {
                                nodeDone = true;
                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Ends on the closing tag whose name matches ELEMENT_NAME, which is query on a
                    // fresh object.
                    if (parser.getName().equals(result.ELEMENT_NAME)) {
                        done = true;
                    }

                }
            }
            // The list is attached to the single returned IQ, and callers read the records through
            // getResult.
            result.setResult(groups);
            return result;
        }
    }
}
