/*
 * Stand-in for net.java.dalvinix.communicator.impl.ldap.LdapDirectoryImpl,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in: it holds its settings and searches nothing.
 */
package net.java.dalvinix.communicator.impl.ldap;

import net.java.dalvinix.communicator.service.ldap.LdapDirectory;
import net.java.dalvinix.communicator.service.ldap.LdapDirectorySettings;

/**
 * An LDAP directory built from its settings.
 */
public class LdapDirectoryImpl implements LdapDirectory {
    private final LdapDirectorySettings settings;

    /**
     * @param settings the connection settings.
     */
    public LdapDirectoryImpl(LdapDirectorySettings settings) {
        this.settings = settings;
    }
}
