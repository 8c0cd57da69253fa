/*
 * Shows a word as a coloured label, with a light box behind it while the pointer is over it and a
 * close icon while the pointer is in its top-right corner. The label's font and colour come from
 * RandomFont and RandomColor once, at construction. Two listeners keep mouseIn and
 * mouseInCloseArea, and paintComponent reads both; when mouseIn is false only the label shows.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jivesoftware.resource.SparkRes;

/**
 * 印象标签观察
 */
public class ViewerWord extends JPanel {
    private JLabel word = new JLabel();
    protected boolean mouseIn;
    private Color bgColor;
    private Font bgfont;
    private boolean mouseInCloseArea;

    /**
     * Loaded from SparkRes under WINDOWS_CLOSE_IMAGE and drawn at (width-10, 2) while the pointer
     * is in the close area.
     */
    private ImageIcon close = SparkRes.getImageIcon("WINDOWS_CLOSE_IMAGE");

    public ViewerWord(String argStr) {
        setLayout(new BorderLayout());

        setOpaque(false);

        bgColor = RandomColor.getRandomColor();
        bgfont = RandomFont.getRandomFont();

        word.setText(argStr);
        word.setFont(bgfont);
        word.setForeground(bgColor);

        word.setHorizontalAlignment(SwingUtilities.CENTER);
        word.setVisible(true);

        add(word, BorderLayout.CENTER);

        this.setToolTipText(argStr);

        addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // The close area is a 10 by 10 square at the right edge, 5 pixels down; on a
                // 90-wide panel it covers x 80..89 and y 5..14, since Rectangle.contains excludes
                // the right and bottom edges.
                Rectangle bounds = new Rectangle();
                bounds.x = ViewerWord.this.getWidth() - 10;
                bounds.y = 5;
                bounds.width = 10;
                bounds.height = 10;

                if (bounds.contains(e.getPoint())) {
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                    mouseInCloseArea = true;
                    repaint();
                } else {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    // Repaints only on leaving the area, so moves elsewhere cause no repaint,
                    // while each move inside it repaints.
                    if (mouseInCloseArea) {
                        mouseInCloseArea = false;
                        repaint();
                    }
                }
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                mouseIn = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                mouseIn = false;
                repaint();
            }
        });
    }

    public Font getWordFont() {
        return word.getFont();
    }

    @Override
    public void setBounds(int argX, int argY, int argWidth, int argHeight) {
        super.setBounds(argX, argY, argWidth, argHeight);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (mouseIn) {
            paintPolygonShape(g2d);

            if (mouseInCloseArea) {
                g2d.drawImage(close.getImage(), ViewerWord.this.getWidth() - 10, 2, null);
            }
        } else {
            setOpaque(false);
        }

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    private void paintPolygonShape(Graphics2D g2d) {

        // Two grey lines on the bottom two rows sit under the box, whose outline and fill stop at
        // height-3; at the 43-pixel height from getWordViewSize they fall at y=41 and 42.
        g2d.setColor(new Color(227, 227, 227));
        g2d.drawLine(1, ViewerWord.this.getHeight() - 2,
                ViewerWord.this.getWidth() - 2, ViewerWord.this.getHeight() - 2);

        g2d.setColor(new Color(233, 233, 233));
        g2d.drawLine(2, ViewerWord.this.getHeight() - 1,
                ViewerWord.this.getWidth() - 4, ViewerWord.this.getHeight() - 1);

        // Unset slots stay 0, giving outline corners (0,0), (w-1,0), (w-1,h-3), (0,h-3).
        int[] xPoints = new int[4];
        xPoints[1] = ViewerWord.this.getWidth() - 1;
        xPoints[2] = ViewerWord.this.getWidth() - 1;

        int[] yPoints = new int[4];
        yPoints[2] = ViewerWord.this.getHeight() - 3;
        yPoints[3] = ViewerWord.this.getHeight() - 3;

        g2d.setColor(new Color(206, 238, 254));
        Polygon polygon = new Polygon(xPoints, yPoints, 4);
        g2d.draw(polygon);

        int[] xPoints2 = {1, ViewerWord.this.getWidth() - 1, ViewerWord.this.getWidth() - 1, 1};
        int[] yPoints2 = {1, 1, ViewerWord.this.getHeight() - 3, ViewerWord.this.getHeight() - 3};

        // The cyclic gradient fill starts at (1,1), so the outline's top and left edges stay
        // visible.
        GradientPaint painter = new GradientPaint(0, 0, new Color(237, 249, 255), 0, ViewerWord.this.getHeight() * 4 / 5,
                new Color(222, 244, 255), true);
        g2d.setPaint(painter);
        g2d.fillPolygon(xPoints2, yPoints2, 4);
    }
}
