/*
 * Stand-in for net.java.dalvinix.communicator.service.ldap.LdapDirectory,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in.
 */
package net.java.dalvinix.communicator.service.ldap;

/**
 * An LDAP directory (server).
 */
public interface LdapDirectory {
}
