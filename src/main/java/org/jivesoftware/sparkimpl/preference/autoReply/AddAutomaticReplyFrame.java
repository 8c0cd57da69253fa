/*
 * Dialog for entering one new automatic reply; its text area is capped by a LimitedDocument built
 * with maxWords (200). OK with an empty field opens an AutomaticReplyDialog prompt and keeps this
 * dialog open. OK with text hands the text to the owning AutomaticReplyPanel as a new row, clears
 * the field and closes. Cancel clears and closes without adding anything.
 */
package org.jivesoftware.sparkimpl.preference.autoReply;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.profile.impress.LimitedDocument;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class AddAutomaticReplyFrame extends DefaultBasicDialog
{

    private JLabel wordLimit_;
    private FocusableTextArea replyContent_;
    
    private JPanel centerpanel_;
    private JButton ok_;
    private JButton cancel_;
    
    private LimitedDocument ld;
    /**
     * Static, so the same limit applies to every instance.
     */
    private static int maxWords = 200;
    
    /**
     * Public; replaced by a fresh prompt each time OK is pressed on an empty field.
     */
    public AutomaticReplyDialog autoReplyDialog;
    
    public AddAutomaticReplyFrame(final AutomaticReplyPanel automaticReplyPanel)
    {
        super(false);
        
        wordLimit_ = new JLabel( Res.getString("label.preference.add.reply.content") );
        replyContent_ = new FocusableTextArea();
        
        ok_ = new JButton( Res.getString("button.preference.ok") );
        cancel_ = new JButton( Res.getString("button.preference.cancel") );
        
        centerpanel_ = new JXPanel()
        {
            // Fixed padding of 5 on top, 20 on each side and 0 below, whatever the border.
            public Insets getInsets()
            {
                return new Insets(5, 20, 0, 20);
            }
        };
        
        replyContent_.setPreferredSize( new Dimension(306,92) );
        
        ld = new LimitedDocument( maxWords );
        replyContent_.setDocument( ld );
        
        centerpanel_.setOpaque( false );
        centerpanel_.setLayout( new VerticalLayout( 8 ) );
        centerpanel_.add(wordLimit_);
        centerpanel_.add(replyContent_);
        replyContent_.setLineWrap(true);
        
        addMainPanel( centerpanel_ );
        
        addActions( new JComponent[]{ok_, cancel_}, 2, false );
        
        cancel_.addActionListener( new ActionListener()
        {

            public void actionPerformed(ActionEvent e) 
            {
                // Emptying the field first means getReplyContent returns an empty string after a
                // cancel.
                replyContent_.setText( null );
                shutdown();
            }
            
        });
        
        ok_.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                // An empty field adds nothing; only the prompt is shown, and this dialog stays up.
                if ( !ModelUtil.hasLength( replyContent_.getText() ) )
                {
                    autoReplyDialog = new AutomaticReplyDialog();
                    autoReplyDialog.display( null, true, false );
                }
                else
                {
                    // The text is read and passed on before setText(null) below empties it.
                    // Swapping the two lines would add an empty row.
                    automaticReplyPanel.addNewRowValue( replyContent_.getText() );
                    replyContent_.setText( null );
                    shutdown();
                }
            }
            
        });
        
        setTitle( Res.getString("title.preference.add.reply") );  
        setSize( 349, 208 );
        
    }
    
    public void setReplyContent( String argReplyContent_ )
    {
        this.replyContent_.setText(argReplyContent_);
    }
    
    public String getReplyContent()
    {
        return this.replyContent_.getText();
    }
}
