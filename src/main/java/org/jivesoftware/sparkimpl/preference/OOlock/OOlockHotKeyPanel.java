/*
 * Shows a preference section with a label and a button that makes the preference dialog's panel
 * select position (0, 1); like the auto-lock section, it stores no setting of its own.
 */
package org.jivesoftware.sparkimpl.preference.OOlock;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

public class OOlockHotKeyPanel extends AbstractPreferenceItem {

	private JLabel label_;
	private JButton button_;
	  
    public OOlockHotKeyPanel() {
        super(Res.getString("supertitle.OO.lock.hotkey"));
        createLayout();
        setOpaque( false );
    }

    @Override
    public void initializeDetailPanel() {
    	label_ = new JLabel(Res.getString("label.set.OOlock.hotkey"));
    	label_.setPreferredSize(new Dimension(270,21));
    	
    	button_ = new JButton(Res.getString("button.change.hotkey"));
        button_.setPreferredSize(new Dimension(110,21));
    	// The dialog is reached through SparkManager on each click, so nothing about it is
    	// captured when this panel is built.
    	button_.addActionListener(new ActionListener(){
    		@Override
    		public void actionPerformed(ActionEvent e){
    			SparkManager.getPreferenceManager().getPreferenceDialog().getPrefPanel().setSelected(0, 1);
    		}
    	});
    	
    	getDetailPanel().setLayout(new FlowLayout());
    	getDetailPanel().add(label_);
    	getDetailPanel().add(button_);
    }
}
