/*
 * Stand-in for net.java.dalvinix.communicator.impl.protocol.jabber.OperationSetContactCapabilitiesJabberImpl,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only the member this program calls.
 */
package net.java.dalvinix.communicator.impl.protocol.jabber;

import net.java.dalvinix.communicator.impl.protocol.jabber.extensions.caps.EntityCapsManager;
import net.java.dalvinix.communicator.service.protocol.OperationSetContactCapabilities;

/**
 * Contact capabilities of the Jabber provider, kept by an entity capabilities manager.
 */
public class OperationSetContactCapabilitiesJabberImpl implements OperationSetContactCapabilities {
    private final ProtocolProviderServiceJabberImpl parentProvider;

    private final EntityCapsManager capsManager = new EntityCapsManager();

    /**
     * @param parentProvider the provider this operation set belongs to.
     */
    public OperationSetContactCapabilitiesJabberImpl(ProtocolProviderServiceJabberImpl parentProvider) {
        this.parentProvider = parentProvider;
    }

    /**
     * @return the manager of the capabilities of the users.
     */
    public EntityCapsManager getCapsManager() {
        return capsManager;
    }
}
