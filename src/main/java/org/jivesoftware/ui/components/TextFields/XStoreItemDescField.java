/*
 * Read-only, transparent, borderless text area for an item description that shows a hand cursor on
 * hover. setEditAllow turns it into a normal editable area.
 */
package org.jivesoftware.ui.components.TextFields;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;

import org.jivesoftware.spark.core.util.GraphicUtils;

/**
 * A text field for describe an item.
 */
public class XStoreItemDescField extends JTextArea {

    /**
     * Default constructor
     */
    public XStoreItemDescField() {
        // Construction starts in display mode: no editing, no background and no border.
        setEditable( false );
        setOpaque( false );
        setBorder( null );
       
        
        this.addMouseListener( new MouseAdapter() {
            public void mousePressed( MouseEvent pEvent ) {
                
            }
        });
        
       
        this.addMouseListener( new MouseAdapter() {
            public void mouseEntered( MouseEvent e ) {
                setCursor( GraphicUtils.HAND_CURSOR );
            }

            public void mouseExited( MouseEvent e ) {
                setCursor( GraphicUtils.DEFAULT_CURSOR );
            }
        } );
    }
    
    public void setEditAllow(boolean isAllowEdit){
        // Editable, focusable and opaque change together, so editing mode also gets a painted
        // background and keyboard focus.
        this.setEditable( isAllowEdit );
        this.setFocusable( isAllowEdit );
        this.setOpaque( isAllowEdit );
    }
}
