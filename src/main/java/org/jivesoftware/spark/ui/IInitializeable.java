package org.jivesoftware.spark.ui;

/**
 * Components that load their data when handleInitialize is called.
 */
public interface IInitializeable {

    /**
     * Initializes the data of this component.
     */
    void handleInitialize();
}
