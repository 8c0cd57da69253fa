/*
 * Radio button that acts as a VCardField, so it can sit in a form next to other field types. It
 * keeps its required, read-only and stretchable flags, a max length, a visible name and a linked
 * label in plain fields. getGUI hands back the button itself and getFieldText returns the button
 * text, while getDescription is derived from the label. isValueChanged reports false whatever the
 * button shows.
 */
package org.jivesoftware.ui.components.checkbox;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jivesoftware.ui.components.vcardField.VCardField;

public class VCardCheckBox extends JRadioButton implements VCardField {

	private boolean readOnly;
	
	private boolean isRequired;
	
	private int maxLength;
	
	private JLabel label;
	

	
	private boolean stretchable;
	
	/**
	 * the visible name of this field
	 */
	private String visibleName;

   
    /**
     * Creates a default check box.
     *
     */
    public VCardCheckBox() {
       
        super();
        
        // A preferred width of 0 leaves the width to the layout; only the 20-pixel height is
        // requested.
        this.setPreferredSize(new Dimension(0 , 20));
       
    }

	public void setOriginalText(String originalText) {
		
	}

	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
		
	}

	public boolean isRequired() {
		
		return this.isRequired;
	}

	public String getDescription() {
		// setLabel must be called first, because the label is read without a null check. Every
		// colon is removed, not only a trailing one: "Name:" gives "Name".
		return label.getText().replace(":","");
	}

	public void setAllowEditable(boolean allow) {
		
	}

	public boolean isValueChanged() {
		
		return false;
	}

	public void setValueChang(boolean isValueChange) {
		
		
	}


	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		// Read-only removes keyboard focus and disables the button, so clicks do not toggle it.
		this.setFocusable(!readOnly);
		this.setEnabled(!readOnly);
		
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

	public void setMaxLength(int length) {
		 maxLength = length;
		
	}

	public void setLabel(JLabel label) {
		 this.label = label;
		
	}
	public JLabel getLabelUI(){
		return label;
	}

	public void setEditable(boolean allow) {
	
		
	}

	public boolean isStretchable() {
		
		return stretchable;
	}

	public void setStretchable(boolean isStretchable) {
		stretchable = isStretchable;
		
	}

	public void setVisibleName(String visibleName) {
		this.visibleName = visibleName;
		
	}

	public String getVisibleName() {
		return  visibleName;	
	}
	
	public JComponent getGUI() {
		return this;
	}

	public String getPattern() {
		
		return null;
	}

	public void setPattern(String pattern) {
		
	}
}
