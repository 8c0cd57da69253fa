package org.jivesoftware.ui.components.ui;

import com.sun.glf.TextAlignment;
import com.sun.glf.TextLayer;

import dtv.util.LoggingRunnableWrapper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Standard collection of services for managing common ui tasks like setting a
 * component's enabled status recursively, positioning a window, setting
 * focus on an interface, fetching common ui resources and other ui related techniques.
 *
 */
public class UIServices {

   
    /** The bounds of the configured screen device. */
    private static final Rectangle screenBounds_;

    /**
     * Cache of (previously) generated TextLayer shapes
     */
    private static HashMap<TextShapeKey, Shape>  textShapeCache_ = 
            new HashMap<TextShapeKey, Shape>();

    /** Private instance. */
    private static final Logger logger_;

    static {
        // The bounds are computed once, when the class loads. Later display changes are not
        // reflected, and the resource manager picks its resolution file from these bounds.
        Rectangle rect = null;
        try {
            GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getScreenDevices();
            // The system property selects a screen index. A non-numeric or negative value throws,
            // which is caught below, and the default screen device is used instead.
            int screenToUse = Integer.parseInt(System.getProperty("dtv.pos.screenNumber", "0"));
            // Just in case there is a misconfiguration
            if (screenToUse > devices.length - 1) {
                screenToUse = 0;
            }
            rect = devices[screenToUse].getDefaultConfiguration().getBounds();
        } catch (Throwable t) {
            // A failure of any kind while selecting a device falls back to the default screen
            // device.
            rect
                    = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                            .getDefaultConfiguration().getBounds();
        }
        screenBounds_ = rect;
        logger_ = Logger.getLogger(UIServices.class);
    }

    /**
     * Prohibit instantiation.
     */
    private UIServices() {

    }

   

    /**
     * Return the bounds of the configured screen device.
     *
     * @return the screen bounds.
     */
    public static Rectangle getScreenBounds() {
        return screenBounds_;
    }

    /**
     * Center the specified component, if null, immediately return.
     *
     * @param component
     *            the component to center.
     * @see #centerComponent(Component, Component)
     */
    public static void centerComponent(Component component) {
        if (component != null) {
            centerComponent(component, null);
        }
    }

    /**
     * Center the component relative to the specified component. If the
     * component is null, immediately return.
     *
     * @param component
     *            the component to center.
     * @param relativeToComponent
     *            the component to center relative too, if null, use the parent
     *            component or, failing that, the screen.
     */
    public static void centerComponent(Component component, Component relativeToComponent) {
        if (component != null) {
            Dimension componentSize = component.getSize();
            Rectangle targetBounds;
            if (relativeToComponent != null) {
                targetBounds = relativeToComponent.getBounds();
            } else {
                Container parent = component.getParent();
                // An invalid parent may not be laid out yet, so its bounds are not trusted and the
                // screen is used instead.
                if ((parent != null) && (parent.isValid())) {
                    targetBounds = parent.getBounds();
                } else {
                    targetBounds = screenBounds_;
                }
            }
            // Shifting right by one halves the size. For example, a 1024x768 target at 0,0 and a
            // 200x100 component give the location 412,334.
            int newX = (int) (targetBounds.getCenterX() - (componentSize.width >> 1));
            int newY = (int) (targetBounds.getCenterY() - (componentSize.height >> 1));
            component.setLocation(newX, newY);
        }
    }

    /**
     * Invoke a runnable instance on the event dispatching thread, using
     * invokeLater. If the calling thread is already the event dispatch thread,
     * the runnable will be dispatched via invokeLater().
     *
     * @param runnable
     *            the runnable to invoke on the event thread.
     * @see #invoke(Runnable, boolean)
     * @see #invoke(Runnable, boolean, boolean)
     */
    public static void invoke(Runnable runnable) {
        invoke(runnable, false, false);
    }

    /**
     * Invoke a runnable instance on the event dispatching thread, using the
     * specified invoke method(s).
     *
     * @param runnable
     *            the runnable to invoke on the event thread.
     * @param tryImmediately
     *            attempt to invoke the runnable immediate if the calling thread
     *            is the same as the event dispatching thread.
     * @see #invoke(Runnable)
     * @see #invoke(Runnable, boolean, boolean)
     */
    public static void invoke(Runnable runnable, boolean tryImmediately) {
        invoke(runnable, tryImmediately, false);
    }

    /**
     * Invoke a runnable instance on the event dispatching thread, using the
     * specified invoke method(s).
     *
     * @param runnable
     *            the runnable to invoke on the event thread.
     * @param tryImmediately
     *            attempt to invoke the runnable immediate if the calling thread
     *            is the same as the event dispatching thread.
     * @param wait
     *            if the call should wait until the runnable is complete.
     */
    public static void invoke(Runnable runnable, boolean tryImmediately, boolean wait) {
        boolean onEventDispatchThread = SwingUtilities.isEventDispatchThread();

        // Issue all runnables with exception handling for easier analysis..
        runnable = new LoggingRunnableWrapper(runnable, Logger.getLogger(UIServices.class));

        // Inline execution happens only on the event thread. Waiting happens only off it, because
        // invokeAndWait cannot be called from the event thread. A request to wait made on the
        // event thread without tryImmediately is queued and does not wait.
        if (onEventDispatchThread && tryImmediately) {
            runnable.run();
        } else if (!onEventDispatchThread && wait) {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception ex) {
                // Interruption or a failure inside the runnable is logged here and not rethrown,
                // so the caller continues. An interruption restores the thread's interrupt status.
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                logger_.error("Could not invoke runnable!", ex);
            }
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Set the enabled flag safely (throw onto the event dispatch thread) on the
     * contained children of the specified container.
     *
     * @param c
     *            the specified container.
     * @param enabled
     *            the enabled flag.
     */
    public static void setChildrenEnabled(final Container c, final boolean enabled) {
        if (logger_.isDebugEnabled()) {
            logger_.info("Safely setting enabled [" + enabled + "] on the contained " + "children of ["
                    + c + "].");
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                UIServices.setChildrenEnabledImpl(c, enabled);
            }
        };

        // On the event thread the change is applied before returning. From any other thread it is
        // queued, and the call returns without waiting.
        UIServices.invoke(runnable, true);
    }

    /**
     * Does nothing.
     *
     * @param comp
     *            the component.
     * @param show
     *            the show flag.
     */
    public static void showComponentAndParents(Component comp, boolean show) {
    }

    /**
     * Safely set the enabled on the component.
     *
     * @param c
     *            the component
     * @param enabled
     *            the enabled flag.
     */
    public static void setEnabledSafely(final Component c, final boolean enabled) {
        if (logger_.isDebugEnabled()) {
            logger_.info("Safely setting enabled [" + enabled + "] on [" + c + "].");
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                c.setEnabled(enabled);
            }
        };

        UIServices.invoke(runnable, true);
    }

    /**
     * Safely set the font on a component.
     *
     * @param c
     *            the component to set the font on.
     * @param font
     *            the font to set.
     */
    public static void setFontSafely(final Component c, final Font font) {
        if (logger_.isDebugEnabled()) {
            logger_.info("Safely setting font [" + font + "] on [" + c + "].");
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                c.setFont(font);
            }
        };

        UIServices.invoke(runnable, true);
    }

    /**
     * Given the descendants of a container, request focus in window on the
     * first component that accepts focus.
     *
     * @param container
     *            the container to search.
     * @return true if a component was found who will accept focus
     */
    public static boolean requestFocusForChildren(Container container) {
        // The search is depth-first, in component order. A focusable, enabled container takes
        // focus itself before its children are searched. True is returned once focus is requested,
        // even if the request is later denied.
        Component[] comps = container.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].isFocusable() && comps[i].isEnabled()) {
                comps[i].requestFocusInWindow();
                return true;
            } else if (comps[i] instanceof Container) {
                boolean handled = UIServices.requestFocusForChildren((Container) comps[i]);
                if (handled) {
                    return true;
                }
            }
        }
        return false;
    }

   
    public static void setModelEnabled(Component component, boolean enabled) {
        // Intentionally does nothing.
    }

    /**
     * Recursively set the enabled flag on all contained components of the
     * specified container.
     *
     * @param c
     *            the container
     * @param enabled
     *            the enabled flag.
     */
    static void setChildrenEnabledImpl(Container c, boolean enabled) {
        // The container's own enabled flag is left unchanged; only its descendants change. This is
        // intended to run on the event thread, as setChildrenEnabled arranges.
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            children[i].setEnabled(enabled);
            if (children[i] instanceof Container) {
                setChildrenEnabledImpl((Container) children[i], enabled);
            }
        }
    }

    /**
     * Returns a text block shape for the given text, caching the result.
     *
     * @param argText the text.
     * @param argFont the font.
     * @param argWidth the block width.
     * @param argAlignment the text alignment.
     * @return the text block shape.
     */
    public static Shape getTextBlock(
            String argText, 
            Font argFont,
            float argWidth,
            TextAlignment argAlignment) {
        return getTextBlock(argText, argFont, argWidth, argAlignment, true);
    }
    
    /**
     * Generates a text block shape via {@link TextLayer#makeTextBlock}, returning
     * a cached shape if one exists for the same text, font, width and alignment.
     *
     * @param argText the text.
     * @param argFont the font.
     * @param argWidth the block width.
     * @param argAlignment the text alignment.
     * @param argCache whether a newly generated shape should be cached.
     * @return the text block shape.
     */
    public static Shape getTextBlock(
            String argText, 
            Font argFont,
            float argWidth,
            TextAlignment argAlignment,
            boolean argCache) {
        // Alignment is part of the key, so a cached shape is returned only for the same alignment.
        // With argCache false, an existing cached shape is still returned. The cache is a plain
        // HashMap that is never cleared.
        TextShapeKey key = new TextShapeKey(argText, argFont, argWidth, argAlignment);
        if (textShapeCache_.containsKey(key)) {
            return textShapeCache_.get(key);
        }
        Shape s = TextLayer.makeTextBlock(argText, argFont, argWidth, argAlignment);
        if (argCache) {
            textShapeCache_.put(key, s);
        }
        return s;
    }
    
    static class TextShapeKey {
        private String text_;
        
        private Font font_;
        
        private float width_;
        
        private TextAlignment alignment_;
        
        TextShapeKey(String argText, Font argFont, float argWidth, TextAlignment argAlignment) {
            this.text_ = argText;
            this.font_ = argFont;
            this.width_ = argWidth;
            this.alignment_ = argAlignment;
        }
        
        @Override
        public int hashCode() {
            // The text and font must not be null. A NaN width never equals itself, so such keys
            // never hit the cache.
            return (int)(text_.hashCode() + font_.hashCode() + width_);
        }
        
        @Override
        public boolean equals(Object argObj) {
            if (argObj instanceof TextShapeKey) {
                TextShapeKey t2 = (TextShapeKey)argObj;
                if (text_.equals(t2.text_) && font_.equals(t2.font_) && width_ == t2.width_
                        && (alignment_ == null ? t2.alignment_ == null : alignment_.equals(t2.alignment_))) {
                    return true;
                }
                return false;
            }
            return false;
        }
    }
}
