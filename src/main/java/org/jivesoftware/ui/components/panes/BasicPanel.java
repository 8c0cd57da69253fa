package org.jivesoftware.ui.components.panes;

import java.awt.LayoutManager;

import org.jdesktop.swingx.JXPanel;

/**
 * Base panel of the component library: a JXPanel whose background is drawn by a swingx painter
 * (set with {@code setBackgroundPainter(Painter)}; null removes it). Subclasses that build their
 * painter themselves override the no-argument {@link #setBackgroundPainter()} hook and call it
 * whenever the painter must be rebuilt (for example after a colour change).
 */
public class BasicPanel extends JXPanel {

    /**
     * Creates a panel with the default flow layout.
     */
    public BasicPanel() {
        super();
    }

    /**
     * Creates a panel with the given layout.
     *
     * @param layout the layout manager.
     */
    public BasicPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Hook that (re)builds this panel's background painter. The base panel has no painter of its
     * own, so this does nothing; subclasses override it.
     */
    public void setBackgroundPainter() {
    }

    /**
     * Drops the background painter so the panel no longer holds on to it.
     */
    public void clear() {
        super.setBackgroundPainter(null);
    }
}
