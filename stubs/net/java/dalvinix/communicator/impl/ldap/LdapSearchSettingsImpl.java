/*
 * Stand-in for net.java.dalvinix.communicator.impl.ldap.LdapSearchSettingsImpl,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in.
 */
package net.java.dalvinix.communicator.impl.ldap;

import net.java.dalvinix.communicator.service.ldap.LdapSearchSettings;

/**
 * Search settings with the defaults.
 */
public class LdapSearchSettingsImpl implements LdapSearchSettings {
}
