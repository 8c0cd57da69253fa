package org.jivesoftware.ui.components.tabbedPane;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;

/**
 * SparkMainTab contains all the information about each tab within the TabbedPane.
 */
public class SparkMainTab extends SparkTab {
    /**
     * The status of this tab: 1 while the mouse hovers over an unselected tab, otherwise 0.
     */
    private int status;

    /**
     * The line image drawn on an unselected tab.
     */
    private final Image line;


    /**
     * Create a new SparkMainTab with the specified icon and tab title.
     *
     * @param icon  the icon that will be displayed on the tab abutting the tab title.
     * @param title the text to display in the SparkMainTab
     */
    public SparkMainTab(Icon icon, String title) {
        // The label text is passed as null and the title is stored through setActualText below
        // instead.
        super(icon, null);

        line = SparkRes.getImageIcon("LINE_IMAGE").getImage();

        // Set the title
        this.setActualText(title);
        setCursor(GraphicUtils.DEFAULT_CURSOR);

        // Set layout and size.
        setLayout(new GridBagLayout());
        // The tab is a fixed 31x31 square, so the line image at (12, 24) in paintComponent sits
        // inside it.
        setPreferredSize(new Dimension(31, 31));

        // Add in the icon label.
        add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));

        // Hover is shown only on an unselected tab, but leaving the tab always clears it, so
        // status never stays 1 after the mouse exits.
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent mouseEvent) {
                if (!isSelected()) {
                    status = 1;
                    repaint();
                }
            }

            public void mouseExited(MouseEvent mouseEvent) {
                status = 0;
                repaint();
            }
        });

    }

    /**
     * Clears any effects painted on this tab.
     */
    public void clearArea() {
        status = 0;
        repaint();
    }


    /**
     * Called when this <code>SparkMainTab</code> is clicked.
     */
    public void onTabClicked() {

    }

    /**
     * Paint this SparkMainTab
     */
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Fully opaque SRC_OVER, so the 196-alpha hover fill still blends with what lies beneath.
        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
        g2d.setComposite(composite);


        // Construct information for line.
        int southStartOfLine = 24;
        int startOfLine = 12;


        // Status is tested first, so a hover fill takes the place of the line image rather than
        // adding to it.
        if (status == 1) {
            g2d.setColor(new Color(255, 255, 255, 196));
            g2d.fillRect(1, 0, getWidth(), getHeight());
        }
        else if (!isSelected()) {
            g2d.drawImage(line, startOfLine, southStartOfLine, null);
        }
        else if(isSelected()){
            Color lighter = ColorUtil.getSysLighterColor(.25);
            g2d.setColor(lighter);
            g2d.fillRect(1, 0, getWidth(), getHeight());
        }
        // Turns off again the antialiasing this method switched on above.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

}
