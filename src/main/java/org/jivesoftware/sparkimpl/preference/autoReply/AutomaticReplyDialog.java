/*
 * Information prompt with an info icon, opened by the add-reply dialog when OK is pressed with an
 * empty field.
 */
package org.jivesoftware.sparkimpl.preference.autoReply;

import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class AutomaticReplyDialog extends DefaultBasicDialog
{
    
    private JLabel prompt_ = new JLabel( Res.getString("label.preference.reply.automatic.prompt"), SparkRes.getImageIcon("INFO_ICON"), JLabel.LEFT );
    
    public AutomaticReplyDialog()
    {
        super(false);
        
        // Overrides the LEFT alignment given in the field's constructor, so the text and icon are
        // centred.
        prompt_.setHorizontalAlignment( JLabel.CENTER );
        
        addMainPanel(prompt_);
        
        addActions( null, 2, false );
        
        setTitle( Res.getString("title.preference.add.reply.prompt.box") );
        setSize( 340,150 );
        
        toFront();
        
    }
}
