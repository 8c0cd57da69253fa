/*
 * Stand-in for net.java.dalvinix.communicator.impl.ldap.LdapQueryImpl,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in: it holds its search text.
 */
package net.java.dalvinix.communicator.impl.ldap;

import net.java.dalvinix.communicator.service.ldap.LdapQuery;

/**
 * A query for a search text.
 */
public class LdapQueryImpl implements LdapQuery {
    private final String filter;

    /**
     * @param filter the search text.
     */
    public LdapQueryImpl(String filter) {
        this.filter = filter;
    }
}
