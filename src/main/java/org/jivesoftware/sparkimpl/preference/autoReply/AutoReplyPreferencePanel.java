/*
 * Settings page body for auto replies: the automatic reply section on top and the quick reply
 * section below it. The leave-and-busy flag is passed straight through to the automatic reply
 * section.
 */
package org.jivesoftware.sparkimpl.preference.autoReply;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class AutoReplyPreferencePanel extends JPanel implements IReplyManagerPreference
{
    private AutomaticReplyPanel automaticReply_;
    private QuickReplyPanel quickReply_;
    
    public AutoReplyPreferencePanel() 
    {
        automaticReply_ = new AutomaticReplyPanel();
        quickReply_ = new QuickReplyPanel();

        // Set Size of GUI Container
        setSize( 493, 396 );

        // Build GUI
        buildLayout();
    }

    private void buildLayout()
    {
        // Set Background to transparent
        setOpaque( false );

        // Set layout of GUI Container
        setLayout( new BorderLayout() );

        // Add Sub-Panels to GUI
        add( automaticReply_, BorderLayout.NORTH );
        // BorderLayout keeps NORTH at its preferred height and gives CENTER all remaining space,
        // so the quick reply section takes whatever is left.
        add( quickReply_, BorderLayout.CENTER );
    }

    public void setLeaveAndBusyReplySelected( boolean leaveAndBusyReplySelected ) 
    {
        automaticReply_.setLeaveAndBusyReplySelected( leaveAndBusyReplySelected );
    }
    
    public boolean getLeaveAndBusyReplySelected() 
    {
        return automaticReply_.getLeaveAndBusyReplySelected();
    }
}
