/*
 * Shows a user's level as rows of sun, moon and star icons, optionally followed by total-hours and
 * due-hours readouts with their icons. A zeroed level with 20 due hours is set at construction so
 * painting works before setLevel is called. setLevel swaps the level, rebuilds the tooltip and
 * repaints; paintComponent lays icons out left to right in 16-pixel steps. clear drops references
 * to the level and images.
 */
package org.jivesoftware.ui.components.renderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.model.Level;

public class LevelLabel extends JLabel {

    private Level level = new Level();

    private Image sunImg = SparkRes.getImageIcon("SUN_16x16").getImage();
    private Image moonImg = SparkRes.getImageIcon("MOON_16x16").getImage();
    private Image starImg = SparkRes.getImageIcon("STAR_16x16").getImage();
    private Image hoursTotalImg = SparkRes.getImageIcon("HOURS_TOTAL_IMAGE").getImage();
    private Image hoursDueImg = SparkRes.getImageIcon("HOURS_DUE_IMAGE").getImage();
    private boolean horiztal; private boolean simple;

    /**
     * Sizes: horizontal simple 150x20, horizontal full 370x20, vertical 150x40.
     */
    public LevelLabel(boolean horiztal, boolean simple) {
        this.horiztal = horiztal;
        this.simple = simple;
        if(horiztal) {
            setPreferredSize(new Dimension(simple ? 150 : 370, 20));
        }
        else {
            setPreferredSize(new Dimension(150, 40));
        }
        level.setLevel(0L);
        level.setAllHour(0L);
        level.setMoonCount(0L);
        level.setSunCount(0L);
        level.setStarCount(0L);
        level.setDueHours(20L);
    }

    public void setLevel(Level level) {
        this.level = level;
        // Builds a three-line HTML tooltip with the level, total hours and hours still due.
        setToolTipText("<html>" + Res.getString("label.level") + level.getLevel() + "<br>" +
                Res.getString("label.online.activity.hours") + level.getAllHour()  + "<br>" +
                Res.getString("label.upgrade.due.hours") + level.getDueHour() + "</html>");

        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        long suns = level.getSunCount();
        long moons = level.getMoonCount();
        long stars = level.getStarCount();
        long hoursTotal = level.getAllHour();
        long hoursDue = level.getDueHour();

        int length = 0;
        if(suns > 0) {
            // Suns start at x=3 and take 16 pixels each; counts must fit in an int, or the parse
            // throws.
            length += (3 + 16 * Integer.parseInt(String.valueOf(suns)));
            for (int i = 0; i < suns; i++) {
               g2.drawImage(sunImg, 3 + 16 * i, 0, null);
            }
        }

        // Moons and stars follow from the running x; with 2 suns, 1 moon and 1 star, the moon is
        // drawn at 35 and the star at 51.
        if(moons > 0) {
            for (int i = 0; i < moons; i++) {
               g2.drawImage(moonImg, length + 16 * i, 0, null);
            }
            length += 16 * Integer.parseInt(String.valueOf(moons));
        }

        if(stars > 0) {
            for (int i = 0; i < stars; i++) {
                g2.drawImage(starImg, length + 16 * i, 0, null);
            }
            length += 16 * Integer.parseInt(String.valueOf(stars));
        }

        // Simple labels show icons only; the hour readouts need the extra width a full label
        // provides.
        if(!simple) {
            if(horiztal) {
                // The hour section starts at a fixed x of 175, whatever width the icons used.
                length = 175;
                g2.drawImage(hoursTotalImg, length, 3, null);
                length += 15;
                // The hour count gets a unit suffix; text width is estimated at 12 pixels per
                // character.
                String hoursTot = hoursTotal + "小时";
                g2.drawString(hoursTot, length, 12 );
                // For 5 hours the text is 3 characters, so the due icon lands at 190+15+36=241 and
                // its text at 256.
                length += (15  + hoursTot.length() * 12);
                g2.drawImage(hoursDueImg, length , 3, null);
                length += 15;
                g2.drawString( hoursDue + "小时", length, 12 );

            }
            else {
                // Vertical layout puts the hours on a second row from x=0, with icons at y=23 and
                // text baseline at 32.
                length = 0;
                g2.drawImage(hoursTotalImg, length, 23, null);
                length += 15;
                String hoursTot = hoursTotal + "小时";
                g2.drawString(hoursTot, length, 32 );
                length += (15  + hoursTot.length() * 12);
                g2.drawImage(hoursDueImg, length , 23, null);
                length += 15;
                g2.drawString( hoursDue + "小时", length, 32 );
            }



        }

    }

    public void clear() {
        level = null;
        sunImg = null;
        moonImg = null;
        starImg = null;
        hoursTotalImg = null;
        hoursDueImg = null;
    }

}
