package org.jivesoftware.ui.components.comboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class BasicComboBox extends JComboBox {

    private boolean isRequired;
	private boolean readOnly;
	// The mouse listeners taken off while read-only, given back when editable again.
	private MouseListener[] readOnlyMouseListeners;
	
    private String description;
    private int maxLength;
    private BasicComboBoxUI comboBoxUI;

    public BasicComboBox() {
        super();
        // Minimum, maximum and preferred size are all 100x22, so layouts that honour these hints
        // keep the box at that size.
        this.setMinimumSize(new Dimension(100 , 22));
        this.setMaximumSize(new Dimension(100 , 22));
        this.setPreferredSize(new Dimension(100 , 22));

        // The UI is kept in a field so setBorder can reach it later.
        comboBoxUI = new MyBasicComboBoxUI();
        this.setUI(comboBoxUI);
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
    
    
    @Override
    public void setBorder(Border border) {
    	super.setBorder(border);
    	// The null check matters because the JComboBox constructor installs a UI, which can set a
    	// border before comboBoxUI is assigned. Border toggling only applies when the installed UI
    	// is a CustomComboBoxUI.
    	if(this.comboBoxUI != null && this.comboBoxUI instanceof CustomComboBoxUI){
    		((CustomComboBoxUI)this.comboBoxUI).enableBorder(border != null);
    	}
    }
    /**
	 * set readOnly 
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
	    this.readOnly = readOnly;
	    this.setFocusable(!readOnly);
	    this.setEditable(!readOnly);
	    // Removes every mouse listener from the box, and the same listener from any popup menu
	    // child. Setting readOnly back to false adds them to the box again.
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
	
	
    @Override
    public void setFocusable(final boolean focusable) {
        super.setFocusable(focusable);
        // Every focusable change also resets the background to white with alpha 0, which is fully
        // transparent.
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
