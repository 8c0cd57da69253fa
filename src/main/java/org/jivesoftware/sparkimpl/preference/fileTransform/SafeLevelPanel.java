/*
 * Builds a safe-level preference item: one left-aligned row with a tip label and a button. The
 * button moves the selection of the open preference dialog to another page, reached through
 * SparkManager's preference manager.
 */
package org.jivesoftware.sparkimpl.preference.fileTransform;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

public class SafeLevelPanel extends AbstractPreferenceItem{

	/**
	 * Declared as JComponent although it holds a JLabel; only sizing and layout calls are made on
	 * it.
	 */
	private JComponent labelTip_;
    private JButton button_;
 
    private JXPanel bottompanel_;
    
	public SafeLevelPanel(){
		super(Res.getString("supertitle.SafeLevelPanel.safelevel"));
        createLayout();
        setOpaque(false);
	}
	
	public void initializeDetailPanel() {
		labelTip_ = new JLabel(Res.getString("label.SafeLevelPanel.labelTip_"));
		// Fixed preferred sizes of 260x25 for the label and 105x20 for the button make the row 365
		// pixels wide before FlowLayout gaps.
		labelTip_.setPreferredSize(new Dimension(260, 25));
		button_ = new JButton(Res.getString("button.SafeLevelPanel.button_"));
		button_.setPreferredSize(new Dimension(105, 20));
		button_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//switch the preference dialog to category 3, item 0.
				SparkManager.getPreferenceManager().getPreferenceDialog().getPrefPanel().setSelected(3, 0);
			}
		});

		
		bottompanel_ = new JXPanel();
		bottompanel_.setOpaque(false);
		bottompanel_.setLayout(new FlowLayout(FlowLayout.LEFT));
		bottompanel_.add(labelTip_);
		bottompanel_.add(button_);
		
		getDetailPanel().setLayout(new VerticalLayout());
		getDetailPanel().add(bottompanel_);

	}
}
