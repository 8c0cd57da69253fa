/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.FlashPlayerListener of DJ Native Swing
 * (an embedded native Flash player over SWT; not served by any registry).
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventListener;

/**
 * Receives the commands a Flash movie sends to its player.
 */
public interface FlashPlayerListener extends EventListener {
    /**
     * @param e the command the movie sent.
     */
    void commandReceived(FlashPlayerCommandEvent e);
}
