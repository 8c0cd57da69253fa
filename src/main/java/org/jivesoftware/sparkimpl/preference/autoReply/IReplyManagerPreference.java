package org.jivesoftware.sparkimpl.preference.autoReply;

/**
 * Implemented by AutoReplyPreferencePanel, which forwards both methods to its automatic reply
 * panel.
 */
public interface IReplyManagerPreference 
{

    // Methods called on the GUI by the preference item connected to this GUI Container.
    public void setLeaveAndBusyReplySelected( boolean leaveAndBusyReplySelected );
    public boolean getLeaveAndBusyReplySelected();
    
}
