/*
 * vCard form field built on FocusableTextField, with no default text and a 20-pixel preferred
 * height. setOriginalText loads the stored value, and each focus loss snapshots the text into
 * currentText. isValueChanged compares that snapshot, not the live text, with the original. The
 * other members keep field metadata such as label, length limit, pattern and read-only state for
 * the VCardField contract, and getGUI returns the field itself.
 */
package org.jivesoftware.ui.components.TextFields;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.vcardField.VCardField;

public class VCardTextField extends FocusableTextField implements VCardField {
    private String originalText;
    private String currentText;
    private boolean isValueChange;
    private boolean readOnly;
    private boolean isRequired;
    private int maxLength;
    private JLabel label;
    private boolean stretchable;
    private String visibleName;
    private String pattern;
    
    public VCardTextField() {
        super();
        // Overrides the 22-pixel height set by the parent constructor.
        this.setPreferredSize( new Dimension(0,20) );
		
        this.addFocusListener( new FocusListener() {
            public void focusGained( FocusEvent e ) {
            }

            public void focusLost( FocusEvent e ) {
                // The snapshot is taken only here, so edits count toward change detection once
                // focus leaves the field.
                currentText = getText();
            }
        } );
    }

    public void setOriginalText( String str ) {
        // currentText is not set here, so it stays null until the first focus loss.
        super.setText( str );
        this.originalText = str;
    }

    public void setRequired( boolean isrequeired ) {
        // Uses its own field instead of the parent's required flag, so setting it triggers no
        // repaint.
        this.isRequired = isrequeired;
    }

    public boolean isRequired() {
        return isRequired;
    }
    
    public String getDescription() {
        // Label text without colons, so "Email:" gives "Email"; setLabel must be called first.
        return label.getText().replace( ":", "" );
    }

    public void setAllowEditable( boolean enable ) {
        super.setEditable( enable );
    }

    public boolean isValueChanged() {
        // The trimmed snapshot is compared with the original: original "Bob" and snapshot " Bob "
        // is unchanged, and before any focus loss the null snapshot makes a non-empty original
        // report a change.
        if ( ModelUtil.hasLength( this.currentText )
                && ModelUtil.hasLength( originalText ) ) {
            return !( this.currentText.trim().equals( originalText ) );
        }
        else if ( !ModelUtil.hasLength( this.currentText )
                        && !ModelUtil.hasLength( originalText ) )
            return false;
        else if ( ModelUtil.hasLength( originalText )
                        && !ModelUtil.hasLength( this.currentText ) )
            return true;
        else if ( !ModelUtil.hasLength( originalText )
                        && ModelUtil.hasLength( this.currentText ) )
            return true;
        return isValueChange;
    }

    public void setValueChang( boolean isValueChange ) {
        this.isValueChange = isValueChange;
    }

 
    public void setReadOnly( boolean readOnly ) {
        this.readOnly = readOnly;
        // Read-only makes the field unfocusable, which in the parent also turns its background
        // transparent.
        this.setFocusable( !readOnly );
    }
    
    public boolean isReadOnly() {
        return readOnly;
    }

    public String getFieldText() {
        return this.getText();
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength( int i ) {
        this.maxLength = i;
    }


	public void setLabel( JLabel label ) {
		this.label = label;
		
	}

    public JLabel getLabelUI() {
        return label;
    }

    public boolean isStretchable() {
        return this.stretchable;
    }

    public void setStretchable( boolean isStretch ) {
        this.stretchable = isStretch;
    }

    public void setVisibleName( String visibleName ) {
        this.visibleName = visibleName;
    }

    public String getVisibleName() {
        return this.visibleName;
    }

    public JComponent getGUI() {
       return this;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern( String pattern ) {
        this.pattern = pattern ;
    }

}
