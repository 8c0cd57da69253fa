/*
 * Mutable holder for one balloon tip: the component it points at, its text, orientation and
 * colour, how long BalloonTipHelper shows it, and whether hiding it also hides the helper's mask.
 * No value is checked here, so a null or out-of-range value only causes trouble when a tip is
 * built or shown.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;

import javax.swing.JComponent;

import net.java.balloontip.BalloonTip;

public class BalloonTipWrapper
{
    private String description;
    private JComponent comp;
    private BalloonTip.Orientation orientation;
    private Color background;
    private int interval;
    private boolean clickToClose;


    public BalloonTipWrapper(JComponent comp, String description, BalloonTip.Orientation orientation, Color background, int interval, boolean clickToClose)
    {
        this.comp = comp;
        this.description = description;
        this.orientation = orientation;
        this.background = background;
        this.clickToClose = clickToClose;
        setInterval(interval);
    }

    public void setDescription(String description)
    {
        this.description = description;
    }


    public String getDescription()
    {
        return description;
    }


    public void setComp(JComponent comp)
    {
        this.comp = comp;
    }

    public JComponent getComp()
    {
        return comp;
    }


    public void setOrientation(BalloonTip.Orientation orientation)
    {
        this.orientation = orientation;
    }


    public BalloonTip.Orientation getOrientation()
    {
        return orientation;
    }


    public void setBackground(Color background)
    {
        this.background = background;
    }


    public Color getBackground()
    {
        return background;
    }

    /**
     * The interval is in milliseconds; BalloonTipHelper passes it to Thread.sleep, which throws
     * IllegalArgumentException for a negative value.
     */
    public void setInterval(int interval)
    {
        this.interval = interval;
    }


    public int getInterval()
    {
        return interval;
    }


    /**
     * Read by the balloon's setVisible override: when true, any hide of the balloon, whether timed
     * or clicked, also hides the mask.
     */
    public void setClickToClose(boolean clickToClose)
    {
        this.clickToClose = clickToClose;
    }

    public boolean isClickToClose()
    {
        return clickToClose;
    }
}
