/*
 * Text field that shows a hand cursor while hovered and keeps a required flag and a value-changed
 * flag. When the field is required, paintComponent draws an extra fill over the whole component
 * after the normal painting.
 */
package org.jivesoftware.ui.components.TextFields;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.jivesoftware.spark.core.util.GraphicUtils;

public class OpaqueTextField extends JTextField {
    private int orgLength;
    private int length;
    private boolean isValueChange = false;
    private boolean isRequired;
    
    public OpaqueTextField(){
        super();
        this.addMouseListener( new MouseAdapter() {
            public void mouseEntered( MouseEvent e ) {
                setCursor( GraphicUtils.HAND_CURSOR );
            }

            public void mouseExited( MouseEvent e ) {
                OpaqueTextField.this.setCursor( GraphicUtils.DEFAULT_CURSOR );
            }
        } );
    }
    
    public void setRequired(boolean isRequired){
        this.isRequired = isRequired;
    }
    
    public boolean isRequired(){
        return this.isRequired;
    }
    
    public void paintComponent( Graphics g ) {
        super.paintComponent( g );
        // Non-required fields paint exactly as a plain JTextField.
        if(!isRequired)
            return ;
        
        Graphics2D g_2d = (Graphics2D)g;
        g_2d.setColor( new Color(0xFFFFFF,true) );
        g_2d.fillRect( 0, 0, this.getWidth(), this.getHeight() );
    }

    public boolean isValueChanged(){
        // Reports no change only when the two length counters match and the changed flag is unset;
        // a length difference or the flag makes it true.
        if(orgLength == length && !isValueChange)
            return false;
        return true;
    }

    public void setValueChang(boolean isValueChanged){
        this.isValueChange = isValueChanged;
    }
    
}
