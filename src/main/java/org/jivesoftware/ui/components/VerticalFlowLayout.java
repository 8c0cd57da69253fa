package org.jivesoftware.ui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Lays the visible components of a container out from top to bottom in one column, in the order
 * they were added. Each component gets its preferred height; with {@code hfill} it is stretched
 * to the container's width, otherwise it keeps its preferred width and is left-aligned. With
 * {@code vfill} the last component takes the height that is left. When the components do not
 * fill the container they are placed at the top, middle or bottom, as the alignment says.
 */
public class VerticalFlowLayout implements LayoutManager, Serializable {

    /** The components are placed at the top of the container. */
    public static final int TOP = 0;

    /** The components are centred vertically in the container. */
    public static final int MIDDLE = 1;

    /** The components are placed at the bottom of the container. */
    public static final int BOTTOM = 2;

    private int align;

    private int hgap;

    private int vgap;

    private boolean hfill;

    private boolean vfill;

    /**
     * Top alignment, gaps of 5 pixels, components stretched to the width.
     */
    public VerticalFlowLayout() {
        this(TOP, 5, 5, true, false);
    }

    /**
     * Given alignment, gaps of 5 pixels, components stretched to the width.
     *
     * @param align TOP, MIDDLE or BOTTOM.
     */
    public VerticalFlowLayout(int align) {
        this(align, 5, 5, true, false);
    }

    /**
     * Given alignment and fill rules, gaps of 5 pixels.
     *
     * @param align TOP, MIDDLE or BOTTOM.
     * @param hfill whether components are stretched to the width.
     * @param vfill whether the last component takes the height that is left.
     */
    public VerticalFlowLayout(int align, boolean hfill, boolean vfill) {
        this(align, 5, 5, hfill, vfill);
    }

    /**
     * @param align TOP, MIDDLE or BOTTOM.
     * @param hgap the gap left and right of the components.
     * @param vgap the gap above, between and below the components.
     * @param hfill whether components are stretched to the width.
     * @param vfill whether the last component takes the height that is left.
     */
    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
        this.align = align;
        this.hgap = hgap;
        this.vgap = vgap;
        this.hfill = hfill;
        this.vfill = vfill;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);
            int visible = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component m = target.getComponent(i);
                if (!m.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
                dim.width = Math.max(dim.width, d.width);
                dim.height += d.height;
                visible++;
            }
            if (visible > 1) {
                dim.height += (visible - 1) * vgap;
            }
            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right + hgap * 2;
            dim.height += insets.top + insets.bottom + vgap * 2;
            return dim;
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int maxWidth = target.getWidth() - (insets.left + insets.right + hgap * 2);
            int maxHeight = target.getHeight() - (insets.top + insets.bottom + vgap * 2);
            int count = target.getComponentCount();

            int used = 0;
            int visible = 0;
            int last = -1;
            for (int i = 0; i < count; i++) {
                Component m = target.getComponent(i);
                if (m.isVisible()) {
                    used += m.getPreferredSize().height;
                    visible++;
                    last = i;
                }
            }
            if (visible > 1) {
                used += (visible - 1) * vgap;
            }

            int y = insets.top + vgap;
            if (!vfill && used < maxHeight) {
                if (align == MIDDLE) {
                    y += (maxHeight - used) / 2;
                } else if (align == BOTTOM) {
                    y += maxHeight - used;
                }
            }

            int x = insets.left + hgap;
            for (int i = 0; i < count; i++) {
                Component m = target.getComponent(i);
                if (!m.isVisible()) {
                    continue;
                }
                Dimension d = m.getPreferredSize();
                int width = Math.max(0, hfill ? maxWidth : Math.min(d.width, maxWidth));
                int height = d.height;
                if (vfill && i == last) {
                    height = Math.max(height, insets.top + vgap + maxHeight - y);
                }
                m.setBounds(x, y, width, height);
                y += height + vgap;
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + ",align=" + align
                + ",hfill=" + hfill + ",vfill=" + vfill + "]";
    }
}
