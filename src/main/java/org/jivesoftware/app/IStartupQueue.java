package org.jivesoftware.app;

/**
 * A part of the program that is started in the queue of tasks run after login.
 */
public interface IStartupQueue {

    /**
     * Starts the part, once the session is established.
     */
    void initialize();
}
