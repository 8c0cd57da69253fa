package org.jivesoftware.sparkimpl.plugin.alerts.broadcast;

import java.awt.Window;
import java.util.List;

import javax.swing.border.Border;

import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.ui.container.frame.IWindow;

/**
 * The broadcast window as the program opens it: it makes a {@link BroadcastDialog} (the window
 * the program finds again by that class's name while it is open) and hands every call on to it.
 */
public class DefaultBroadcastDialog implements IWindow {

    private final BroadcastDialog dialog = new BroadcastDialog();

    public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {
        dialog.display(argParent, argAwayOnTop, argResize);
    }

    public void shutdown() {
        dialog.shutdown();
    }

    public List<BalloonTipWrapper> getBalloonTipWrappers() {
        return dialog.getBalloonTipWrappers();
    }

    public boolean isSingleWindow() {
        return dialog.isSingleWindow();
    }

    public boolean isMaximumable() {
        return dialog.isMaximumable();
    }

    public Border getBorder(int lightType) {
        return dialog.getBorder(lightType);
    }
}
