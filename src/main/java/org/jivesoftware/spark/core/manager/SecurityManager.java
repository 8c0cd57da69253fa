package org.jivesoftware.spark.core.manager;

/**
 * SecurityManager manages all outgoing and incoming message security measures.
 */
public class SecurityManager {

    // Start singleton initialization.

    private static SecurityManager singleton;
    private static final Object LOCK = new Object();

    /**
     * Returns the instance of <tt>SecurityManager</tt>
     * used by this XMPPConnection.
     *
     * @return The instance of SecurityManager.
     */
    public static SecurityManager getInstance() {
        // Synchronize on LOCK to ensure that we don't end up with
        // multiple SecurityManager instances.
        synchronized (LOCK) {
            // Only the first call creates the instance, and every later call returns that same
            // one.
            if (singleton == null) {
                SecurityManager controller = new SecurityManager();
                singleton = controller;
                return controller;
            }
        }
        return singleton;
    }


    /**
     * The body is empty, so calling this has no effect.
     */
    public void denounceAccount() {

    }

}
