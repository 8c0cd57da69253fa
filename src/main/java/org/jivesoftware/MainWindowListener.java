package org.jivesoftware;

/**
 * Told of what happens to the main window: it was activated, or the program is shutting down.
 * Registered with {@link org.jivesoftware.spark.MainWindow#addMainWindowListener(MainWindowListener)}.
 */
public interface MainWindowListener {

    /**
     * The main window became the active window.
     */
    void mainWindowActivated();

    /**
     * The program is shutting down (exit or logout); the session is still there.
     */
    void shutdown();
}
