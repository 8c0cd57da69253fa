/*
 * Stand-in for chrriis.common.UIUtils of DJ Native Swing (an embedded native web browser and
 * Flash player over SWT; not served by any registry). Only the member this program calls.
 */
package chrriis.common;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Swing helpers.
 */
public final class UIUtils {
    private static final Logger logger_ = Logger.getLogger(UIUtils.class);

    private UIUtils() {
    }

    /**
     * Switches Swing to the look and feel of the system it runs on. A failure leaves the current
     * look and feel in place.
     */
    public static void setPreferredLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            logger_.warn("The system look and feel could not be set", e);
        }
    }
}
