/*
 * Work pane tab whose icon runs handleInitialize on every action event. A static lookup turns a
 * contacter type number into a pane name and fetches that pane from the contact list's rollover
 * panel.
 */
package org.jivesoftware.spark.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.ui.components.buttons.IRolloverIcon;
import org.jivesoftware.ui.components.panes.RolloverPanel;

public abstract class BaseWorkPane extends RolloverTabPane implements IBaseWorkPane {
    public BaseWorkPane(String label, IRolloverIcon rolloverIcon, JComponent paneComponent, boolean deft) {
        super(label, rolloverIcon, paneComponent, deft);
        // The listener fires on every activation of the icon, not just the first, so
        // handleInitialize has to cope with repeated calls.
        rolloverIcon.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                handleInitialize();
            }
        });
    }

    public static BaseWorkPane getInstance(int type) {
        RolloverPanel panel = SparkManager.getWorkspace().getContactList().getRolloverPanel();

        String workname = lookupWorkname(type);
        return panel.lookupWorkPane(workname);
    }

    // Maps a contacter type key to the name of its work pane.
    private static String lookupWorkname(int type) {
        // Only 5 and 10 are matched, and every other value, including 0 and negatives, falls
        // through to "TWITTER"; for example, getInstance(10) looks up "FASTPATH".
        if (type == 5) {
            return "BIZ";
        } else if (type == 10) {
            return "FASTPATH";
        } else {
            return "TWITTER";
        }
    }
}
