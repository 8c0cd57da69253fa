/*
 * Stand-in for net.java.dalvinix.communicator.impl.neomedia.NeomediaActivator,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in: there is no media (audio/video device) service to start.
 */
package net.java.dalvinix.communicator.impl.neomedia;

import org.apache.log4j.Logger;

/**
 * Starts the media service (capture devices, codecs).
 */
public class NeomediaActivator {
    private static final Logger logger_ = Logger.getLogger(NeomediaActivator.class);

    /**
     * Starts the media service. There is none here, so calls get no audio or video.
     *
     * @throws Exception if the service cannot start.
     */
    public void start() throws Exception {
        logger_.info("No media stack; audio and video calls are not available.");
    }
}
