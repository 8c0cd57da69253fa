/*
 * Creates the LDAP service objects: createServer wraps the given settings in a directory,
 * createQuery wraps a filter string, and createSearchSettings returns fresh default search
 * settings. Each call builds a new object, and none is cached.
 */
package net.java.dalvinix.communicator.impl.ldap;

import net.java.dalvinix.communicator.service.ldap.LdapDirectory;
import net.java.dalvinix.communicator.service.ldap.LdapDirectorySettings;
import net.java.dalvinix.communicator.service.ldap.LdapFactory;
import net.java.dalvinix.communicator.service.ldap.LdapQuery;
import net.java.dalvinix.communicator.service.ldap.LdapSearchSettings;

/**
 * Base class for a LDAP factory.
 */
public class LdapFactoryImpl
    implements LdapFactory
{
    /** {@inheritDoc} */
    public LdapDirectory createServer(LdapDirectorySettings settings)
        throws IllegalArgumentException
    {
        return new LdapDirectoryImpl(settings);
    }
    
    /** {@inheritDoc} */
    public LdapDirectorySettings createServerSettings()
    {
        // Returns null, so callers cannot get server settings from this factory and must build
        // them elsewhere.
        return null;
    }
    
    /** {@inheritDoc} */
    public LdapQuery createQuery(String filter)
    {
        return new LdapQueryImpl(filter);
    }
    
    /** {@inheritDoc} */
    public LdapSearchSettings createSearchSettings()
    {
        return new LdapSearchSettingsImpl();
    }
}
