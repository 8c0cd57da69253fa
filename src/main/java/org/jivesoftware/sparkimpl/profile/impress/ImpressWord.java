/*
 * Draws a word as a tag: a centred label over a gradient background whose base colour comes from
 * RandomColor.getRandomColor() at construction. A mouse listener sets mouseIn and resizes the
 * panel on entry and exit. paintComponent reads mouseIn to choose between a box with its
 * lower-right corner notched and a plain box. Swing paints children after paintComponent, so the
 * label shows on top.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 印象标签
 */
public class ImpressWord extends JPanel {
    /**
     * Overriding getInsets gives the label 5 pixels of padding left and right and none above or
     * below.
     */
    private JLabel word = new JLabel() {
        public Insets getInsets() {
            return new Insets(0, 5, 0, 5);
        }
    };
    protected boolean mouseIn;
    private Color       bgColor;

    public ImpressWord(String argStr) {
        setLayout(new BorderLayout());
        setOpaque(false);
        setCursor(new Cursor(Cursor.HAND_CURSOR));

        bgColor = RandomColor.getRandomColor();

        word.setText(argStr);
        word.setFont(new Font("宋体", Font.PLAIN, 14));
        word.setHorizontalAlignment(SwingUtilities.CENTER);
        word.setVisible(true);

        add(word, BorderLayout.CENTER);

        this.setToolTipText(argStr);

        // Entry saves the current size and grows the panel by 20 by 6; setSize keeps the location,
        // so the panel grows right and down. Exit restores the saved size, so it relies on an
        // entry having run first.
        addMouseListener(new MouseAdapter() {
            Dimension dimension = null;

            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                dimension = getSize();
                setSize(dimension.width + 20, dimension.height + 6);
                word.setFont(new Font("宋体", Font.BOLD, 14));

                mouseIn = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setSize(dimension);
                word.setFont(new Font("宋体", Font.PLAIN, 14));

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

        // 开启抗锯齿
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (mouseIn) {
            paintPolygonShape(g2d);
        } else {
            paintRectangleShape(g2d);
        }

        // 关闭抗锯齿
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    private void paintPolygonShape(Graphics2D g2d) {

        // Unset slots stay 0, so the grey shape is (0,0), (w,0), (w+1,2h/3), (w-h/3+1,h+1),
        // (0,h+1). The white shape drawn over it stops one pixel short, which leaves a grey edge.
        int[] xPoints = new int[5];
        xPoints[1] = getWidth();
        xPoints[2] = getWidth() + 1;
        xPoints[3] = getWidth() - getHeight() / 3 + 1;

        int[] yPoints = new int[5];
        yPoints[2] = getHeight() * 2 / 3;
        yPoints[3] = getHeight() + 1;
        yPoints[4] = getHeight() + 1;

        g2d.setColor(Color.GRAY);
        Polygon polygon = new Polygon(xPoints, yPoints, 5);
        g2d.fill(polygon);

        int[] xPoints2 = new int[5];
        xPoints2[1] = getWidth() - 1;
        xPoints2[2] = getWidth() - 1;
        xPoints2[3] = getWidth() - getHeight() * 1 / 3;

        int[] yPoints2 = new int[5];
        yPoints2[2] = getHeight() * 2 / 3;
        yPoints2[3] = getHeight() - 1;
        yPoints2[4] = getHeight() - 1;

        g2d.setColor(Color.WHITE);
        g2d.fillPolygon(xPoints2, yPoints2, 5);

        // Cyclic gradient from bgColor at y=0 to RandomColor.darker(bgColor, 0.15) at y=4h/5,
        // repeating past that.
        GradientPaint painter = new GradientPaint(0, 0, bgColor, 0, getHeight() * 4 / 5,
                RandomColor.darker(bgColor, 0.15), true);
        g2d.setPaint(painter);

        // Hexagon inset from the edges with its lower-right corner cut; a hovered 140 by 36 panel
        // gives (2,2), (136,2), (136,24), (128,24), (128,32), (3,32).
        int[] xPoints3 = { 2, getWidth() - 4, getWidth() - 4, getWidth() - getHeight() * 1 / 3,
                getWidth() - getHeight() * 1 / 3, 3 };
        int[] yPoints3 = { 2, 2, getHeight() * 2 / 3, getHeight() * 2 / 3, getHeight() - 4, getHeight() - 4 };
        g2d.fillPolygon(xPoints3, yPoints3, 6);
    }

    private void paintRectangleShape(Graphics2D g2d) {

        // A white box one pixel smaller than the grey one leaves a grey line along the right and
        // bottom edges.
        g2d.setColor(Color.GRAY);
        g2d.fillRect(0, 0, getWidth(), getHeight());

        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, getWidth() - 1, getHeight() - 1);

        GradientPaint painter = new GradientPaint(0, 0, bgColor, 0, getHeight() * 4 / 5,
                RandomColor.darker(bgColor, 0.15), true);
        g2d.setPaint(painter);

        g2d.fillRect(2, 2, getWidth() - 5, getHeight() - 5);
    }
}
