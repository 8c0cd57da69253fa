package org.jivesoftware.spark.core.manager;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * NotificationManager shows the client's general prompts to the user.
 */
public class NotificationManager {

    // Start singleton initialization.

    private static NotificationManager singleton;
    private static final Object LOCK = new Object();

    /**
     * Returns the instance of <tt>NotificationManager</tt>.
     *
     * @return The instance of NotificationManager.
     */
    public static NotificationManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new NotificationManager();
            }
            return singleton;
        }
    }

    private NotificationManager() {
    }

    /**
     * Tells the user that the feature just asked for is not available yet. The prompt is shown
     * on the Swing event thread, centred on the given window.
     *
     * @param parent the window the prompt belongs to, or null to centre it on the screen.
     */
    public void promptAppDeveloping(final Window parent) {
        Runnable prompt = new Runnable() {
            public void run() {
                new DefaultBasicDialog(parent, 2, Res.getString("message.app.developing"),
                        Res.getString("title.tip"), true, WindowHelper.getInstance().isAnimalEffectEnable());
            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            prompt.run();
        }
        else {
            SwingUtilities.invokeLater(prompt);
        }
    }
}
