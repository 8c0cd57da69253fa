/*
 * Paints an animated banner in the color from the private preferences: a gradient header, an
 * optional title, four growing circle outlines at random x positions and two filled quadrilaterals
 * that swing sideways. A loop handed to ThreadPoolManager by the constructor advances the shape
 * state every 100 ms and calls repaint, and paintComponent draws from that state. addNotify,
 * removeNotify and keepRunning share the stopped and looping flags under the pane's lock. Removing
 * the pane ends the loop, and a later addNotify starts a new loop only when the old one has ended.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Area;
import java.util.Random;

import javax.swing.JPanel;

import org.jivesoftware.spark.core.manager.ThreadPoolManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class LoginPane extends JPanel implements Runnable
{

    private final LocalPreferences pref = SettingsManager
            .getLocalPreferences();

    private String title = "";

    /**
     * xPos moves by xMove each tick and turns back once it leaves 5..105: from 5 it climbs 9, 13 …
     * 109, then falls to 1, so drawn values span 1 to 109.
     */
    private int xPos = 5;
    /**
     * Outline sizes: each grows by one per tick and resets to its start value past its limit, when
     * its x is also redrawn at random.
     */
    private int rPos = 5;
    private int r2Pos = 30;
    private int r3Pos = 0;
    private int r4Pos = 10;
    private int xMove = 4;

    private Random random = new Random();
    private int xrandom = 150;
    private int x2random = 50;
    private int x3random = 250;
    private int x4random = 80;

    private Thread t = new Thread(this);

    // Guarded by this. The constructor starts a loop, so looping begins true.
    private boolean stopped;
    private boolean looping = true;

    public LoginPane()
    {
        ThreadPoolManager.getInstance().execute(t);
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        synchronized (this)
        {
            stopped = false;
            // looping is still true when the old loop has not yet seen stopped, as after a quick
            // remove and re-add; clearing stopped then keeps it going, and a second loop would
            // double the animation speed.
            if (!looping)
            {
                looping = true;
                ThreadPoolManager.getInstance().execute(new Thread(this));
            }
        }
    }

    @Override
    public void removeNotify()
    {
        synchronized (this)
        {
            stopped = true;
        }
        super.removeNotify();
    }

    /**
     * Checked once per tick; reporting stopped also clears looping, so the next addNotify knows
     * the loop has ended.
     */
    private synchronized boolean keepRunning()
    {
        if (stopped)
            looping = false;
        return !stopped;
    }

    public void setTitle(String argTitle)
    {
        title = argTitle;
        repaint();
    }

    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        Color c = ColorUtil.parseColor(PrivatePreferencesManager
                .getPrivatePreferences().getColor());

        Color faintColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), 16);
        Color borderColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), 128);
        Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(Color.WHITE);
        g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 2, 2);

        // Cyclic vertical gradient from the full color at y 0 to the faint color at y 100, filling
        // only the top 98 pixels.
        GradientPaint gradient = new GradientPaint(0.0F, 0.0F, c, 0.0F, 100.0F,
                faintColor, true);
        g2d.setPaint(gradient);
        g2d.fillRoundRect(2, 2, getWidth() - 5, 98, 5, 5);

        g2d.setColor(c);
        g2d.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 2, 2);

        g2d.setColor(borderColor);
        g2d.drawRoundRect(2, 2, getWidth() - 5, getHeight() - 5, 2, 2);

        g2d.setColor(faintColor);
        g2d.fillRoundRect(0, 100, getWidth() - 1, getHeight() - 1, 0, 0);

        g2d.setColor(new Color(255, 255, 255, 128));

        // A null title draws nothing; a title containing TM is drawn up to TM at (120, 45) with a
        // small raised TM at (165, 38), other titles whole at (28, 20).
        if (title != null)
            if (title.contains("TM"))
            {
                g2d.drawString(title.substring(0, title.indexOf("TM")), 120,
                        45);
                g2d.setFont(new java.awt.Font("monospaced", Font.PLAIN, 8));
                g2d.drawString("TM", 165, 38);
                g2d.setFont(new java.awt.Font("monospaced", Font.PLAIN, 13));
            }
            else
                g2d.drawString(title, 28, 20);

        g2d.setColor(new Color(255, 255, 255, 16));
        g2d.fillRoundRect(2, 2, getWidth() - 1, getHeight(), 5, 5);

        GradientPaint gradient2 = new GradientPaint(0.0F, 0.0F, new Color(255,
                255, 255, 48), 0.0F, 100.0F, faintColor, true);
        g2d.setPaint(gradient2);
        // Arc size equals box size, so each outline is a circle of that diameter.
        g2d.drawRoundRect(xrandom, 5, rPos, rPos, rPos, rPos);
        g2d.drawRoundRect(x2random, -25, r2Pos, r2Pos, r2Pos, r2Pos);
        g2d.drawRoundRect(x3random, 20, r3Pos, r3Pos, r3Pos, r3Pos);
        g2d.drawRoundRect(x4random, 10, r4Pos, r4Pos, r4Pos, r4Pos);

        // With xPos 5 the first shape has x points 10, 70, 0, 0 spanning y -40 to 60, so only its
        // lower part shows.
        int[] xPoints = new int[] { xPos * 2, (xPos + 30) * 2, 0, 0 };
        int[] yPoints = new int[] { -40, -40, 60, 60 };
        int[] xPoints2 = new int[] { 260, 250, xPos, xPos * 2 - 50 };
        int[] yPoints2 = new int[] { -10, -10, 60, 60 };

        Area fillArea = new Area();
        Area fillArea2 = new Area();
        java.awt.Polygon pPolygon = new java.awt.Polygon(xPoints, yPoints,
                xPoints.length);
        java.awt.Polygon pPolygon1 = new java.awt.Polygon(xPoints2, yPoints2,
                xPoints2.length);

        Area as = new Area(pPolygon);
        Area as1 = new Area(pPolygon1);

        fillArea.add(as);
        fillArea2.add(as1);

        g2d.fill(fillArea);
        g2d.fill(fillArea2);

    }

    public void run()
    {

        // The loop ends once the pane is removed, or when interrupted during sleep.
        while (keepRunning())
        {
            // rPos runs 6 … 61 and resets on the tick it passes 60, so that outline restarts every
            // 56 ticks, about 5.6 seconds.
            xPos += xMove;
            rPos++;
            r2Pos++;
            r3Pos++;
            r4Pos++;

            if (xPos > 105 | xPos < 5)
                xMove *= -1;

            // nextFloat is in [0, 1), so the new x here falls in 0..199.
            if (rPos > 60)
            {
                rPos = 5;
                xrandom = (int) (random.nextFloat() * 200);
            }

            if (r2Pos > 80)
            {
                r2Pos = 30;
                x2random = (int) (random.nextFloat() * 60);
            }

            if (r3Pos > 25)
            {
                r3Pos = 0;
                x3random = (int) (random.nextFloat() * 100);
            }

            if (r4Pos > 40)
            {
                r4Pos = 10;
                x4random = (int) (random.nextFloat() * 300);
            }

            repaint();

            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
                // Clearing looping lets a later addNotify start a fresh loop; the interrupt flag
                // is set again for the pool thread.
                synchronized (this)
                {
                    looping = false;
                }
                Thread.currentThread().interrupt();
                return;
            }
        }

    }

}
