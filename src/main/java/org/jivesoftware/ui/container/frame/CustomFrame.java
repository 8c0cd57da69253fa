/*
 * Base for undecorated Swing frames that may be non-opaque and may have rounded corners, both set
 * through AWTUtilities. The constructor registers the frame as its own component listener, so
 * componentResized recomputes the rounded shape on every size change, while a window listener
 * applies the shape once when the window opens. display only activates the window through
 * WindowHelper and restores the normal extended state, leaving positioning and showing to
 * subclasses.
 */
package org.jivesoftware.ui.container.frame;

import com.sun.awt.AWTUtilities;

import java.awt.Frame;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JRootPane;

import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.shape.ShapeFactory;

public abstract class CustomFrame extends JFrame implements ComponentListener, IWindow {
    /**
     * Fixed at construction; both the shape on opening and every later reshape depend on it.
     */
    private final boolean roundCorner;

    public CustomFrame(boolean argRoundCorner, boolean opaque) {
        roundCorner = argRoundCorner;
        addComponentListener(this);
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        // An opaque request leaves the platform default untouched; only false switches window
        // opacity off.
        if (!opaque) {
            AWTUtilities.setWindowOpaque(this, opaque);
        }
        if (argRoundCorner) {
            addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent windowEvent) {
                    setWindowShape(ShapeFactory.createDefaultRoundRectangleShape(getWidth(), getHeight()));
                }
            });
        }
    }

    /**
     * With o true only the opaque flag is set from ConfigrationMgr and v is ignored; with o false
     * a non-opaque window is first set from ConfigrationMgr, then v is applied, so
     * setOpacity(0.5f, false) leaves the window at half opacity.
     */
    public void setOpacity(float v, boolean o) {
        if (o) {
            AWTUtilities.setWindowOpaque(this, ConfigrationMgr.getDefaultFrameOpaque());
        } else {
            if (!AWTUtilities.isWindowOpaque(this)) {
                AWTUtilities.setWindowOpaque(this, ConfigrationMgr.getDefaultFrameOpaque());
            }
            AWTUtilities.setWindowOpacity(this, v);
        }
    }

    /**
     * BasicFrame calls this first; it registers the window as active and brings a minimized frame
     * back to normal before positioning and showing it.
     */
    public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {
        WindowHelper.getInstance().activeWindow(this);
        this.setExtendedState(Frame.NORMAL);
    }

    public void setWindowShape(Shape shape) {
        AWTUtilities.setWindowShape(this, shape);
    }

    /**
     * Reshapes on every resize, but only when the constructor was asked for round corners.
     */
    public void componentResized(ComponentEvent e) {
        if (roundCorner) {
            setWindowShape(ShapeFactory.createDefaultRoundRectangleShape(getWidth(), getHeight()));
        }
    }

    /**
     * Moves, shows and hides need no reaction; these empty bodies only satisfy ComponentListener.
     */
    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentShown(ComponentEvent e) {

    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }

    public List<BalloonTipWrapper> getBalloonTipWrappers() {
        return Collections.EMPTY_LIST;
    }

    public boolean isMaximumable() {
        return true;
    }
}
