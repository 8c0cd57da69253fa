/*
 * Stand-in for net.java.dalvinix.communicator.service.ldap.LdapSearchSettings,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in.
 */
package net.java.dalvinix.communicator.service.ldap;

/**
 * Limits of an LDAP search.
 */
public interface LdapSearchSettings {
}
