/*
 * Stand-in for net.java.dalvinix.communicator.service.ldap.LdapQuery,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in.
 */
package net.java.dalvinix.communicator.service.ldap;

/**
 * A search filter for an LDAP directory.
 */
public interface LdapQuery {
}
