/*
 * Stand-in for net.java.dalvinix.communicator.service.ldap.LdapFactory,
 * part of the dalvinix communicator telephony and media stack (not available).
 * The members this program implements.
 */
package net.java.dalvinix.communicator.service.ldap;

/**
 * Builds the LDAP objects.
 */
public interface LdapFactory {
    /**
     * @param settings the connection settings.
     * @return a directory for the settings.
     * @throws IllegalArgumentException if the settings are not usable.
     */
    LdapDirectory createServer(LdapDirectorySettings settings) throws IllegalArgumentException;

    /**
     * @return new connection settings.
     */
    LdapDirectorySettings createServerSettings();

    /**
     * @param filter the search text.
     * @return a query for the text.
     */
    LdapQuery createQuery(String filter);

    /**
     * @return new search settings.
     */
    LdapSearchSettings createSearchSettings();
}
