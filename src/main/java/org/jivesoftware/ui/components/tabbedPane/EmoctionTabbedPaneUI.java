package org.jivesoftware.ui.components.tabbedPane;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Compact tab look of the emoticon panels: small tabs close together so that many emoticon
 * groups fit in one row.
 */
public class EmoctionTabbedPaneUI extends CustomTabbedPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new EmoctionTabbedPaneUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        tabInsets = new Insets(1, 5, 1, 5);
        tabAreaInsets = new Insets(0, 0, 0, 0);
    }
}
