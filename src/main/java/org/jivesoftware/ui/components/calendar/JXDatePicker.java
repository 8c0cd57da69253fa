package org.jivesoftware.ui.components.calendar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXHyperlink;
import org.jivesoftware.resource.Res;

/**
 * The swingx date picker with one more link under the month view of its popup: "search range".
 * Choosing it closes the popup and calls {@link #handleEnableSearchRange()}, which subclasses
 * override to show or hide their own range choices.
 */
public class JXDatePicker extends org.jdesktop.swingx.JXDatePicker {

    public JXDatePicker() {
        super();
        installSearchRangeLink();
    }

    /**
     * Adds the search-range link to the link panel of the popup.
     */
    private void installSearchRangeLink() {
        JPanel panel = getLinkPanel();
        if (panel == null) {
            panel = new JPanel();
            setLinkPanel(panel);
        }
        final JPanel linkPanel = panel;
        Action searchRange = new AbstractAction(Res.getString("label.search.range")) {
            public void actionPerformed(ActionEvent e) {
                Component popup = SwingUtilities.getAncestorOfClass(JPopupMenu.class, linkPanel);
                if (popup != null) {
                    popup.setVisible(false);
                }
                handleEnableSearchRange();
            }
        };
        linkPanel.add(new JXHyperlink(searchRange));
    }

    /**
     * Called when the user chooses the search-range link. Does nothing here.
     */
    protected void handleEnableSearchRange() {
    }
}
