/*
 * Stand-in for net.java.dalvinix.communicator.impl.protocol.jabber.ContactJabberImpl,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only what this program uses.
 */
package net.java.dalvinix.communicator.impl.protocol.jabber;

import net.java.dalvinix.communicator.service.protocol.Contact;
import net.java.dalvinix.communicator.service.protocol.ContactGroup;

/**
 * A Jabber contact.
 */
public class ContactJabberImpl implements Contact {
    private final String address;

    private final ContactGroup parentGroup;

    /**
     * @param address the JID of the contact.
     * @param parentGroup the contact list group holding the contact.
     */
    public ContactJabberImpl(String address, ContactGroup parentGroup) {
        this.address = address;
        this.parentGroup = parentGroup;
    }

    public String getAddress() {
        return address;
    }
}
