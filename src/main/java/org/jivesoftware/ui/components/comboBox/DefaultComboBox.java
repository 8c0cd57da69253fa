package org.jivesoftware.ui.components.comboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;

import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.TextFields.selector.MonthComboUI;

public class DefaultComboBox extends JComboBox {

	private String originalText;
	private String currentText;
	
	private boolean isValueChange;
    private boolean isRequired;
	private boolean readOnly;
	// The mouse listeners taken off while read-only, given back when editable again.
	private MouseListener[] readOnlyMouseListeners;
	
    private String description;
    private int maxLength;
    
    public DefaultComboBox() {
        super();
        this.setMinimumSize(new Dimension(100 , 22));
        this.setMaximumSize(new Dimension(100 , 22));
        this.setPreferredSize(new Dimension(100 , 22));
       this.setUI(new MonthComboUI());
       this.addFocusListener(new FocusListener(){

		public void focusGained(FocusEvent e) {
			
			
		}

		public void focusLost(FocusEvent e) {
			// currentText is refreshed on focus loss (and by setOriginalText). isValueChanged compares the
			// selection as of the last focus-out, not the live selection.
			currentText =DefaultComboBox.this.getSelectedItem() != null ?  DefaultComboBox.this.getSelectedItem().toString() : null;
			
		}});
    }
    
    
	 /**
	 * Compare the value of the field between originalText and currentText to check if the field isValueChanged.
	 * @return boolean If equal return false. 
	 */
	public boolean isValueChanged() {
		// Only currentText is trimmed. Original "a" with current " a" counts as unchanged, but
		// original " a" with current " a" counts as changed.
		if(ModelUtil.hasLength(currentText) && ModelUtil.hasLength(originalText)){
			return !currentText.trim().equals(originalText);
		}
		else if(!ModelUtil.hasLength(currentText) && !ModelUtil.hasLength(originalText)){
			return false;
		}
		else if(ModelUtil.hasLength(currentText) && !ModelUtil.hasLength(originalText)){
			return true;
		}
		else if(!ModelUtil.hasLength(currentText) && ModelUtil.hasLength(originalText)){
			return true;
		}
		else{
			return isValueChange;
		}
	}

    /**
     * set the required of this field
     * @param required
     */
    public void setRequired(boolean required) {
        isRequired = required;
    }

    /**
     * get the required of this field
     * @return
     */
    public boolean isRequired() {
        return isRequired;
    }

    /**
     * set the description of this field
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * get the description of this field
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
	 * set readOnly 
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
	    this.readOnly = readOnly;
	    // Read-only disables focus and editing and removes all mouse listeners. Clearing the flag
	    // restores them.
	    this.setFocusable(!readOnly);
	    this.setEditable(!readOnly);
	    if(readOnly){
	    	if(readOnlyMouseListeners == null){
	    		readOnlyMouseListeners = this.getMouseListeners();
	    	}
	    	for (MouseListener l : this.getMouseListeners()) {
		           this.removeMouseListener(l);
		           for (Component c : this.getComponents()) {
		    			if(c instanceof JPopupMenu ){
		    				((JPopupMenu)c).removeMouseListener(l);
		    			}
		    		}
		       }
	    }else if(readOnlyMouseListeners != null){
	    	for (MouseListener l : readOnlyMouseListeners) {
	    		this.addMouseListener(l);
	    	}
	    	readOnlyMouseListeners = null;
	    }
	}
	
	public boolean isReadOnly() {
		return readOnly;
	}
	
	
	public void setValueChang(boolean isValueChange) {
		this.isValueChange = isValueChange;
	}
	
	
	 /**
	  * Used to set origin text
	  * @param originalText
	  */
		public void setOriginalText(final String originalText) {
			// For a non-editable box, JComboBox ignores an item that is not in the model, yet
			// originalText is still stored. It is the current text until the next focus loss.
			super.setSelectedItem(originalText);
			this.originalText = originalText;
			this.currentText = originalText;
		}

		public String getFieldText() {
			return this.getSelectedItem() != null ? this.getSelectedItem().toString() : null;
		}
    
    
    @Override
    public void setFocusable(final boolean focusable) {
        super.setFocusable(focusable);
        this.setBackground(new Color(255 , 255 , 255 , 0));
    }
    
    
	public void setAllowEditable(final boolean allowEditable) {
    	super.setEditable(allowEditable);
    }

    
    
    @Override
    public void addItem(Object anObject) {
    	super.addItem(anObject);
    	// Each add selects index 0 again, so the selection returns to the first item after every
    	// add.
    	this.setSelectedIndex(0);
    }
    
    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
