/*
 * A display-only JLabel that fulfils the VCardField contract, so a form can hold it beside
 * editable fields. It keeps the required, read-only, stretchable, maximum-length and visible-name
 * values a form reads back. Its description comes from a separate caption label given through
 * setLabel. The editing, pattern and change-tracking calls leave the label untouched.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jivesoftware.ui.components.vcardField.VCardField;

public class VCardTextLabel extends javax.swing.JLabel implements VCardField{
	private boolean readOnly;
	private boolean isRequired;
	private int maxLength = 0;
	private javax.swing.JLabel label;
	private boolean stretchable;
	private String visibleName;
	
	public VCardTextLabel(){
		super();
		// Width 0 leaves the width to the layout, while the height is fixed at 20 pixels.
		this.setPreferredSize(new Dimension(0,20));
	};
	
	public void setOriginalText(String text){
		super.setText(text);
	};
	public void setRequired(boolean required) {
		this.isRequired = required;
	}

	@Override
	public boolean isRequired() {		
		return this.isRequired;
	}

	@Override
	public String getDescription() {
		// setLabel must have been called first, since the caption is read here; every colon is
		// stripped, so a caption "Name:" yields "Name".
		return this.label.getText().replace(":", "");
	}
	
	public void setAllowEditable(boolean isAllowEdit){
		
	}
	
	@Override
	public boolean isValueChanged() {
		
		return false;
	}
	
	public void setValueChang(boolean isValueChange){
		
	};

	@Override
	public void setReadOnly(boolean readonly) {
		this.readOnly = readonly;
		// A read-only label also stops taking keyboard focus, and clearing the flag makes it
		// focusable again.
		this.setFocusable(!readonly);
	}

	@Override
	public boolean isReadOnly() {
		
		return this.readOnly;
	}
	
	public String getFieldText(){
		return this.getText();
	};
	
	public int getMaxLength(){
		return this.maxLength;
	};
	
	public void setMaxLength(int maxLength){
		this.maxLength = maxLength;
	};
	
	public void setLabel(javax.swing.JLabel label){
		this.label = label;
	};
	
	public JLabel getLabelUI(){
		return this.label;
	}

	@Override
	public void setEditable(boolean isEditable) {
		
	};
	
	public boolean isStretchable(){
		return this.stretchable;
	};
	
	public void setStretchable(boolean stretchable) {
		this.stretchable = stretchable;
	};

	@Override
	public void setVisibleName(String name) {
		this.visibleName = name;
	}
	
	@Override
	public String getVisibleName() {
		return this.visibleName;
	}
	
	@Override
	public JComponent getGUI() {
		// The label is its own widget, so forms add this object directly.
		return this;
	}

	public String getPattern(){
		return null;
	}
	
	public void setPattern(String pattern){
		
	}
}
