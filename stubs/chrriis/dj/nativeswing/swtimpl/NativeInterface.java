/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.NativeInterface of DJ Native Swing (an embedded
 * native web browser and Flash player over SWT; not served by any registry). Only the members
 * this program calls. There is no native side: the components of this stand-in are plain Swing.
 */
package chrriis.dj.nativeswing.swtimpl;

import org.apache.log4j.Logger;

/**
 * Start and event loop of the native side.
 */
public final class NativeInterface {
    private static final Logger logger_ = Logger.getLogger(NativeInterface.class);

    private NativeInterface() {
    }

    /**
     * Opens the native interface. Without a native renderer there is nothing to start; pages
     * are handed to the desktop's web browser instead.
     */
    public static void open() {
        logger_.debug("No native renderer; web pages go to the desktop browser.");
    }

    /**
     * Runs the native event loop. There is none, so this returns at once; the Swing event
     * thread keeps the program running.
     */
    public static void runEventPump() {
    }
}
