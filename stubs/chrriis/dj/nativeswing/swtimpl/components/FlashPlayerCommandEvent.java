/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.FlashPlayerCommandEvent of DJ Native
 * Swing (an embedded native Flash player over SWT; not served by any registry). Only the member
 * this program calls.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventObject;

/**
 * A command sent by a Flash movie to its player.
 */
public class FlashPlayerCommandEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final String command;

    /**
     * @param flashPlayer the player that received the command.
     * @param command the command name.
     */
    public FlashPlayerCommandEvent(JFlashPlayer flashPlayer, String command) {
        super(flashPlayer);
        this.command = command;
    }

    /**
     * @return the command name.
     */
    public String getCommand() {
        return command;
    }
}
