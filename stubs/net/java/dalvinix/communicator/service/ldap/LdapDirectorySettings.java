/*
 * Stand-in for net.java.dalvinix.communicator.service.ldap.LdapDirectorySettings,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in.
 */
package net.java.dalvinix.communicator.service.ldap;

/**
 * The connection settings of an LDAP directory.
 */
public interface LdapDirectorySettings {
}
