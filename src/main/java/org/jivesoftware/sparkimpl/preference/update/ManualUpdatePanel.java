/*
 * Preference item with a link label and a button that starts an update check through
 * UpgradeHelper. Both fields are created in initializeDetailPanel, so they stay null until that
 * method has run.
 */
package org.jivesoftware.sparkimpl.preference.update;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.upgrade.UpgradeHelper;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.labels.HttpLinklabel;

/**
 * Allows configuration of Online and Manual Update.
 */
public class ManualUpdatePanel extends AbstractPreferenceItem {
        
    private JButton onlineUpdade_;
    private HttpLinklabel checkOfUpdate_;
    
    public ManualUpdatePanel() {
    	super(Res.getString("label.preference.softwareupdate.manual"));
		createLayout();
	}
    
    public void initializeDetailPanel() {
    	setOpaque(false);
        //Manual Update Panel
        checkOfUpdate_ = new HttpLinklabel(Res.getString("label.preference.softwareupdate.check"),"updates.example", "http://updates.example" );
        onlineUpdade_ = new JButton(Res.getString("button.preference.softwareupdate.online"));
        // Because of the horizontal fill below, the width is stretched to the cell and only the
        // 20-pixel height is kept.
        onlineUpdade_.setPreferredSize(new Dimension(95, 20));
        onlineUpdade_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The same check as System -> Update.
                UpgradeHelper.getInstance().checkForUpdates(30L);
            }
        });
        
        checkOfUpdate_.setOpaque(false);
                 
        this.getDetailPanel().setLayout(new GridBagLayout());
        this.getDetailPanel().add(checkOfUpdate_, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,0,3,0),0,0));
        // Puts the button in row 1 under the link. The 320-pixel left inset pushes it right, so in
        // a 500-pixel-wide panel it gets 180 pixels of width, and the 135-pixel bottom inset
        // leaves space below it.
        this.getDetailPanel().add(onlineUpdade_, new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,320,135,0),0,0));
    }

}
