package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.jivesoftware.spark.core.util.ColorUtil;

/**
 * A small panel floating over a window's content (in its layered pane), with a title bar: used
 * for pickers such as the font colour chooser. It can have a close button, be dragged by its
 * title, and close with Escape.
 */
public class GlassLayerPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JFrame frame;

    private Point dragStart;

    /**
     * @param frame          the window it floats over.
     * @param content        what it shows.
     * @param title          the title.
     * @param borderWidth    the width of its border, in pixels.
     * @param closeable      true for a close button in the title bar.
     * @param draggable      true to move it by dragging its title.
     * @param closeOnEscape  true to close it with Escape.
     */
    public GlassLayerPane(JFrame frame, JComponent content, String title, int borderWidth, boolean closeable,
                          boolean draggable, boolean closeOnEscape) {
        this.frame = frame;
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createLineBorder(ColorUtil.getSystemColor(), Math.max(borderWidth, 1)));

        JPanel titleBar = new JPanel(new BorderLayout());
        titleBar.setBackground(ColorUtil.getSysLighterColor(0.2));
        JLabel titleLabel = new JLabel(title != null ? title : "");
        titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        titleBar.add(titleLabel, BorderLayout.CENTER);

        if (closeable) {
            JButton close = new JButton("\u00d7");
            close.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            close.setContentAreaFilled(false);
            close.setFocusable(false);
            close.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                }
            });
            titleBar.add(close, BorderLayout.EAST);
        }

        if (draggable) {
            MouseAdapter mover = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    dragStart = e.getPoint();
                }

                public void mouseDragged(MouseEvent e) {
                    if (dragStart != null) {
                        Point location = getLocation();
                        setLocation(location.x + e.getX() - dragStart.x, location.y + e.getY() - dragStart.y);
                    }
                }
            };
            titleLabel.addMouseListener(mover);
            titleLabel.addMouseMotionListener(mover);
        }

        if (closeOnEscape) {
            getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeGlassLayer");
            getActionMap().put("closeGlassLayer", new AbstractAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                }
            });
        }

        add(titleBar, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }

    /**
     * Puts a pane over a window's content, at a point of that window, at its preferred size. A
     * pane put there before is taken away first.
     *
     * @param pane     the pane.
     * @param frame    the window.
     * @param location where its top left corner goes.
     */
    public void installInLayeredPane(GlassLayerPane pane, JFrame frame, Point location) {
        JLayeredPane layeredPane = frame.getLayeredPane();
        for (java.awt.Component component : layeredPane.getComponentsInLayer(JLayeredPane.POPUP_LAYER)) {
            if (component instanceof GlassLayerPane) {
                layeredPane.remove(component);
            }
        }
        Dimension size = pane.getPreferredSize();
        pane.setBounds(location.x, location.y, size.width, size.height);
        layeredPane.add(pane, JLayeredPane.POPUP_LAYER);
        layeredPane.revalidate();
        layeredPane.repaint();
    }

    /**
     * Hiding the pane takes it out of its window.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible && getParent() != null) {
            JLayeredPane layeredPane = frame.getLayeredPane();
            layeredPane.remove(this);
            layeredPane.repaint();
        }
    }
}
