package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.ui.container.frame.IWindow;

public interface IToasterWindow extends IWindow {
    /**
     * Display status codes, set through setDisplayStatus and read back through getDisplayStatus.
     */
    public static final int STATUS_UNDISPLAY = 0;
    public static final int STATUS_DISPLAYING = 1;
    public static final int STATUS_DISPLAYED = 2;

    /**
     * Close the toaster window.
     */
    public void shutdown();

    /**
     * Determines whether the toaster can be hidden.
     * 
     * @return - If true, this toaster can be hidden.
     */
    public boolean isHideable();
    
    /**
     * Determines whether toaster should be brought to front of screen.
     * 
     * @return - If true, this toaster is kept in front.
     */
    public boolean isAlwaysOnTop();

    public int getToasterHeight();

    public int getToasterWidth();
    
    public int getHeight();

    /**
     * These signatures match java.awt component methods, so a toaster built on a frame or window
     * satisfies them by inheritance.
     */
    public void setLocation(int x, int y);
    
    public void invalidate();
    
    public void validate();
    
    public void repaint();
    
    public void setVisible(boolean showIcon);
    
    public void setAlwaysOnTop(boolean onTop);
    
    public int getDisplayTime();
    
    public void setDisplayStatus(int staus);
    
    public int getDisplayStatus();
    
    public boolean isDisplayed();
}
