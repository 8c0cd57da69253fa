/*
 * Single-line overlay text field with a gray default-text placeholder, a hover and focus border
 * scheme, a UI shape and a required flag. The String constructor stores the default text. For
 * editable, enabled fields, focus gain clears an untouched default and installs a two-tone focus
 * border. Focus loss restores the default if only whitespace remains, then handleBorderLost resets
 * the border, and mouse enter and exit go through the same border hooks. Disabling the field also
 * makes it unfocusable, which switches its background to an alpha-zero white.
 */
package org.jivesoftware.ui.components.TextFields;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

import com.jidesoft.swing.OverlayTextField;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.Border.IFocusableBorder;
import org.jivesoftware.ui.components.ui.IRequirableComponent;
import org.jivesoftware.ui.components.ui.IShapedComponent;
import org.jivesoftware.ui.components.ui.UIShape;

public class FocusableTextField extends OverlayTextField implements IShapedComponent,IRequirableComponent,IFocusableBorder{

	private UIShape shape_;
	private boolean required_;
	private String deftText;
	private boolean borderEnabled = true;
	
	public FocusableTextField(){
		// Delegates with a null default, so no placeholder is shown and the text is black.
		this(null);
	}

	public void setDefaultText(String deftText){
		this.deftText = deftText;
		this.setText( deftText );
		if(ModelUtil.hasLength( deftText ))
			this.setForeground( Color.GRAY );
		else
			this.setForeground( Color.BLACK );
	}
	
	public FocusableTextField(String deftText) {
		setDefaultText(deftText);
		// Preferred height is 22 pixels; the zero width leaves the width to the layout.
		this.setPreferredSize( new Dimension(0,22) );
		this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered( MouseEvent e ) {
                handleBorderFocused();
            }

            @Override
            public void mouseExited( MouseEvent e ) {
                handleBorderLost();
            }
        });

        this.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained( FocusEvent e ) {
                // Read-only or disabled fields ignore focus gain entirely, keeping their text and
                // border.
                if ( !isEditable() ||!isEnabled()) {
                    return;
                }
                
                if ( ModelUtil.hasLength( deftText )
                        && deftText.equals( getText().trim() ) ) {
                    setForeground( Color.BLACK );
                    setText( null );
                }
                setBorder( BorderFactory.createCompoundBorder(
                                BorderFactory.createLineBorder( new Color( 0x60C8FD ) ),
                                BorderFactory.createLineBorder( new Color( 0x338BC0 ) ) ));
            }
            
            @Override
            public void focusLost(FocusEvent e) {
                
                if(!ModelUtil.hasLength( getText().trim() ) ){
                    setForeground( Color.GRAY );
                    setText( deftText );
                }
                
                handleBorderLost();
            }
            
        });
       
	}

	public FocusableTextField( int columns ) {
		// This constructor sets no default text and adds no focus listener, so only hover changes
		// the border.
		super(columns);
		this.setPreferredSize( new Dimension(0,22) );
		this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered( MouseEvent e ) {
                handleBorderFocused();
            }

            @Override
            public void mouseExited( MouseEvent e ) {
                handleBorderLost();
            }
        });
	}

	/**
	 * when border lost focusable ,call this method to show no line border.
	 * 
	 * @see org.jivesoftware.ui.components.Border.IFocusableBorder#handleBorderLost()
	 */
	public void handleBorderLost() {
	    // A field with its border disabled drops the border only when unfocused; a focused one
	    // falls through and, if editable and enabled, keeps the default text field border.
	    if ( !isBorderEnable() && !hasFocus())
            this.setBorder( null );
        else if(isEditable()&&isEnabled())
            setBorder(UIManager.getBorder("TextField.border"));
	}

	/**
	 * when border focused ,this method show the line border.
	 * 
	 * @see org.jivesoftware.ui.components.Border.IFocusableBorder#handleBorderFocused()
	 */
	public void handleBorderFocused() {
	    if(isEditable()&&isEnabled())
             setBorder(UIManager.getBorder("TextField.border"));
	}

	public java.awt.Insets getInsets(){
		return new Insets( 0, 8, 0, 3 );
	}

	
	
	public void setFocusable( boolean isFocusable ) {
		super.setFocusable( isFocusable );
		if(!isFocusable)
			setBackground(new Color(0xFFFFFF,true));
		else
		    setBackground(Color.WHITE);
	}
	
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		// Focusability follows the enabled state, so setFocusable also switches the background
		// between opaque and transparent white.
		setFocusable( enabled );
	}
	
	public boolean isTextChanged(){
		// True only for non-empty text that differs from the default, or any non-empty text when
		// no default is set: default "Search" with text "Search" gives false, "abc" gives true.
		if(!("".trim().equals(getText()))&&(!getText().equals(deftText)||!ModelUtil.hasLength( deftText )))
			return true;
		return false;
	}
	
	void updateEditor(boolean isEditorModel){
		setEditable(isEditorModel);
		setFocusable(!isEditorModel);
	}
	public UIShape getUIShape() {
		// Falls back to UIShape.DEFAULT on first use, so a null shape is never returned.
		if(shape_ == null)
			shape_ = UIShape.DEFAULT;
		return shape_;
	}

	
	public void setUIShape( UIShape shape ) {
		// Compares against the resolved shape, so setting DEFAULT on a fresh field skips the
		// relayout and repaint.
		if(getUIShape() != shape){
			shape_ = shape;
			revalidate();
			repaint();
		}

	}

	
	public boolean isRequired() {
		return required_;
	}

	
	public void setRequired( boolean required ) {
		// Repaints only when the flag actually changes.
		if(isRequired() != required){
			required_ = required;
			repaint();
		}

	}
	
	/**
     * @return Returns the borderEnabled.
     */
    public boolean isBorderEnable() {
        return borderEnabled;
    }
    /**
     * @param borderEnabled The borderEnabled to set.
     */
    public void setBorderEnable( boolean borderEnabled ) {
        this.borderEnabled = borderEnabled;
    }
}
