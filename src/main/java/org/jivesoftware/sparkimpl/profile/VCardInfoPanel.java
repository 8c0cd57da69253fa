/*
 * Base panel for a profile card's fields, kept in two public arrays, one of input components and
 * one of labels. Each slot in comp is filled by validateCompType, seeded by initDefaultValue, and
 * tied to its label and field flags by setLabelText. Change tracking and edit locking walk the
 * panel's own child components instead. validateValueRequired turns the required and
 * maximum-length rules of visible fields into messages. Visibility comes from a per-user helper,
 * or for organisation contacts from getVisibleList, and the text widgets share a cut, copy, paste
 * and select-all popup that uses the application clipboard.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.ResourceUtils;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.components.TextFields.VCardTextField;
import org.jivesoftware.ui.components.checkbox.VCardCheckBox;
import org.jivesoftware.ui.components.comboBox.FocusableComboBox;
import org.jivesoftware.ui.components.labels.TitleLineLabel;
import org.jivesoftware.ui.components.labels.VCardTextLabel;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.components.radioButton.VCardRadioButton;
import org.jivesoftware.ui.components.vcardField.VCardField;

public abstract class VCardInfoPanel extends JPanel implements IVCardVisible{
   
	/**
	 * Field components reached by index in validateCompType, initDefaultValue and
	 * validateValueRequired. The array must be allocated before those calls, and clear sets it
	 * back to null.
	 */
	public JComponent[] comp;
    /**
     * Labels handed out by getLabels. clear sets this to null as well.
     */
    public JLabel[] label;
    /**
     * Initializes the value of a component. Text components get the text, combo boxes
     * get the items of a comma separated list, check boxes and radio buttons get
     * selected for "true".
     *
     * @param index index of the component.
     * @param value the default value.
     */
    public void initDefaultValue(int index, String value) {
        // Picks the branch by the component's runtime type. Any type not listed here, such as a
        // label, is left untouched.
        if (comp[index] instanceof JTextField || comp[index] instanceof JTextArea) {
            ((JTextComponent) comp[index]).setText(value);
        } else if (comp[index] instanceof JComboBox) {
            // Each comma-separated part is appended after any items already present, so "a,b,c"
            // adds three entries. String.split drops trailing empty parts, so "a,b," adds two.
            // Here and in the button branches, value must not be null.
            String[] defValue = value.split(",");
            for (int j = 0; j < defValue.length; j++) {
                ((JComboBox) comp[index]).addItem(defValue[j]);
            }
        } else if (comp[index] instanceof JRadioButton) {
        	// Only "true" or "false" in any letter case is parsed. "TRUE" selects the button,
        	// while "yes" or an empty string leaves it unselected.
        	Boolean selected = false;
        	if((value.equalsIgnoreCase("true"))||(value.equalsIgnoreCase("false"))){
        		 selected = Boolean.parseBoolean(value);
        	}
            ((JRadioButton) comp[index]).setSelected(selected);
        } else if (comp[index] instanceof JCheckBox){
        	// Same parsing rule as for radio buttons.
        	Boolean selected = false;
        	if((value.equalsIgnoreCase("true"))||(value.equalsIgnoreCase("false"))){
        		 selected = Boolean.parseBoolean(value);
        	}
        	((JCheckBox) comp[index]).setSelected(selected);
        }

    }
    
    /**
     * Replaces the slot with a new component for the type name, matched ignoring case, then gives
     * it an 80 by 22 preferred size. An unknown name leaves the slot as it was, so it must already
     * hold a component or the size call throws NullPointerException. "JTextArea" maps to the
     * bordered basic text area. "JComboBox" gets a plain FocusableComboBox, not the transparent
     * one from createComboBox.
     */
    public void validateCompType(int index, String type) {
    	if (type.equalsIgnoreCase("JTextField")) {
        	comp[index] =createTextField();
        } else if (type.equalsIgnoreCase("JComboBox")) {
        	comp[index] =new FocusableComboBox();
        } else if (type.equalsIgnoreCase("JTextArea")) {
        	comp[index] =createBasicTextArea();
        } else if (type.equalsIgnoreCase("JCheckBox")) {
            comp[index] =createCheckBox();
        } else if (type.equalsIgnoreCase("JRadioButton")) {
            comp[index] =createRadioButton();
        } else if (type.equalsIgnoreCase("JLabel")) {
        	comp[index] =createTextLabel();
        }
    	comp[index].setPreferredSize(new Dimension(80, 22));
    }


    /**
     * Collects at most one message per field, and an empty list means every field passed. Every
     * entry of comp must be a VCardField or the cast throws ClassCastException. Fields that
     * VCardHelper reports hidden are never checked.
     */
    public List<String> validateValueRequired() {
        VCardHelper h=VCardHelper.getInstance();
        List<String> list=new ArrayList<String>();
        for (JComponent c:comp){
            VCardField cmp=(VCardField)c;
            boolean required=cmp.isRequired();
            // A required, visible field with no text reports its description followed by the
            // required tip.
            if (required&&h.isFieldVisible(cmp.getVisibleName(),true)&&!ModelUtil.hasLength(cmp.getFieldText())){
                list.add(cmp.getDescription()+Res.getString("tip.vcard.field.required"));
            }
            // This check runs only on non-empty text, so a field gets either the required message
            // or the length message, never both.
            if (ModelUtil.hasLength(cmp.getFieldText())&&h.isFieldVisible(cmp.getVisibleName(),true)){
                String text=cmp.getFieldText();
                // A maximum of 0 means no limit. With a maximum of 20 and 25 characters of text,
                // the message ends in 20.
                if (cmp.getMaxLength()!=0){
                    if (text.length()>cmp.getMaxLength()){
                        list.add(cmp.getDescription()+Res.getString("tip.vcard.field.exceed")+cmp.getMaxLength());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Organisation contacts are judged by the panel's own visible list. Any other contact is
     * judged by the helper's per-user setting, keyed by the JID's local part, so "user@host/res"
     * is looked up as "user".
     */
    public boolean isFieldVisible(String jid, String name, ContacterType contacterType) {
        if (ContacterType.ORGNIZATION.equals(contacterType)){
            return chkFieldVisible(name);
        }else{
            String user= StringUtils.parseName(jid);
            return VCardHelper.getInstance().isFieldVisible(user, name, true);
        }
    }

    /**
     * Exact, case-sensitive match against getVisibleList. With the default empty list, every name
     * is reported hidden.
     */
    public boolean chkFieldVisible(String str) {
        boolean visible=false;
        for (String name:getVisibleList()){
            if (str.equals(name)){
                visible=true;
            }
        }
        return visible;
    }
    
    /**
     * Names shown for organisation contacts. It is empty unless overridden.
     */
    public String[] getVisibleList(){
        return new String[]{};
    }

    /**
     * Returns true if the information is in valid format.
     *
     * @return true if the information is in valid format.
     */
    public boolean isValueValid() {
        return true;
    }

    /**
     * Determines whether some changed value on this panel has is different from what was given at instantiation.
     *
     * @return true if a value has changed on this panel from what was originally stored for this VCard.
     */
    public boolean hasValueChanged() {
        // If any values have changed return true.

        Component[] comps = this.getComponents();
        // Scans only this panel's direct children, not the comp array, so a field nested in a
        // sub-panel is not seen. The first changed VCardField ends the scan.
        int no = (comps != null ? comps.length : 0);
        for (int i = 0; i < no; i++) {
            Component c = comps[i];
            if (c instanceof VCardField && ((VCardField)c).isValueChanged()){
            	return true;
            }

        }

        return false;
    }

    /**
     * Read by BuildPanel to decide whether the fields are locked for viewing only.
     */
    protected abstract boolean isEditable();


    /**
     * Components that are not VCardFields yield the fixed text "N/A" rather than null.
     */
    public String getCompText(JComponent comp) {
        if (comp instanceof VCardField) {
            VCardField vcardComp = (VCardField) comp;
            return vcardComp.getFieldText();
        }

        return "N/A";
    }

    /**
     * VCardField is tested before JLabel, so a component that is both is set through VCardField.
     * Any other type is ignored.
     */
    public void setCompText(JComponent comp, String s) {
        if (comp instanceof VCardField) {
            VCardField vcardComp = (VCardField) comp;
            vcardComp.setText(s);
        }else if (comp instanceof JLabel){
            ((JLabel)comp).setText(s);
        }

    }

    /**
     * Applies to direct children only. Every child gains or loses focusability, and each
     * VCardField also gets editable and read-only set to opposite values.
     */
    public void allowEditing(boolean allowEditing) {
        Component[] comps = this.getComponents();
        int no = (comps != null ? comps.length : 0);
        for (int i = 0; i < no; i++) {
            Component c = comps[i];

            c.setFocusable(allowEditing);

            if (c instanceof VCardField) {
                VCardField vCardField = (VCardField) c;
                vCardField.setAllowEditable(allowEditing);
                vCardField.setReadOnly(!allowEditing);
            }
        }
    }

    public void setBorders(Border newBorder) {
        Component[] comps = this.getComponents();
        int no = (comps != null ? comps.length : 0);
        for (int i = 0; i < no; i++) {
            Component c = comps[i];
            // Borders are left unchanged.
            if (c instanceof JComponent) {
            }
        }
    }

    /**
     * Builds the VCardPane
     * @param jid the jid of the contact.
     */
    public void BuildPanel(String jid) {
        // A non-editable panel locks its fields before the layout is refreshed.
        if (!isEditable()) {
            allowEditing(false);
            setBorders(null);
        }

        // validate lays the children out again, and updateUI reinstalls the look-and-feel delegate
        // so the locked state is drawn.
        validate();
        updateUI();
    }

    /**
     * Creates a new label panel.
     *
     * @param text the label text.
     * @return the new line panel instance.
     */
    public JLabel createLine(String text) {
        return new TitleLineLabel(text);
    }

    /**
     * Creates a combo box.
     *
     * @return the combo box.
     */
    public FocusableComboBox createComboBox() {
        // Transparent white (alpha 0) lets the panel background show through. The 80 by 22 size
        // matches what validateCompType gives its components.
        FocusableComboBox comboBox = new FocusableComboBox(true);
        comboBox.setBackground(new Color(255,255,255,0));
        comboBox.setBorder(null);
        comboBox.setBorderEnable(false);
        comboBox.setPreferredSize(new Dimension(80, 22));
        comboBox.setMinimumSize(new Dimension(80, 22));
        return comboBox;
    }
    
    public VCardCheckBox createCheckBox() {
    	return new VCardCheckBox();
    }
    
    public VCardRadioButton createRadioButton(){
    	return new VCardRadioButton();
    }
    
    public VCardTextLabel createTextLabel(){
    	VCardTextLabel field = new VCardTextLabel();
        field.setMinimumSize(new Dimension(60, 22));
        field.setPreferredSize(new Dimension(60, 22));
        return field;
    }

    /**
     * Creates a text field.
     *
     * @return the text field.
     */
    public VCardTextField createTextField() {
        // Same transparent, borderless look as the combo box, but sized 60 by 22.
        final VCardTextField field = new VCardTextField();
        field.setMinimumSize(new Dimension(60, 22));
        field.setPreferredSize(new Dimension(60, 22));
        
        field.setBorderEnable(false);
        field.setBackground(new Color(255,255,255,0));
        field.setBorder(null);
        
        // The menu opens when the press or the release is the popup trigger, whichever the
        // platform reports.
        field.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopupMenu(field, e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }

                showPopupMenu(field, e);

            }
        });

        return field;
    }

    /**
     * Creates a text area.
     *
     * @return the text area.
     */
    public JTextArea createTextArea() {
        // Unlike createBasicTextArea, which keeps the look-and-feel border, this area has no
        // border and its own border drawing switched off. Both wrap lines and share the clipboard
        // popup.
        final JTextArea textarea = new FocusableTextArea();
        textarea.setBackground(new Color(255,255,255,0));
        textarea.setBorder(null);
        textarea.setLineWrap(true);
        ((FocusableTextArea)textarea).setBorderEnable(false);
        textarea.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopupMenu(textarea, e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }
                showPopupMenu(textarea, e);
            }
        });
       
        
        return textarea;
    }
    
    /**
     * Creates a text area.
     * 
     * @return the text area.
     */
    public FocusableTextArea createBasicTextArea() {
    	final FocusableTextArea textarea = new FocusableTextArea();
    	textarea.setBackground(new Color(255,255,255,0));
    	// Borrows the look-and-feel's text field border so the area matches ordinary fields.
    	// validateCompType uses this variant for "JTextArea".
    	textarea.setBorder(UIManager.getBorder("TextField.border"));
    	textarea.setLineWrap(true);
    	textarea.addMouseListener(new MouseAdapter() {
    		public void mousePressed(MouseEvent e) {
    			if (e.isPopupTrigger()) {
    				showPopupMenu(textarea, e);
    			}
    		}

    		public void mouseReleased(MouseEvent e) {
    			if (!e.isPopupTrigger()) {
    				return;
    			}
    			showPopupMenu(textarea, e);
    		}
    	});
    	
    	
    	return textarea;
    }

    /**
     *
     * @return JLabels.
     */
    public JLabel[] getLabels() {
        // Returns the live array, so changes made through it affect the panel.
        return label;
    }

    /**
     *
     * @return JComponent 's.
     */
    public JComponent[] getComps() {
        return comp;
    }
    
    
    

    /**
     * Sync label and comp text together
     */
    public void setLabelText(JLabel label, JComponent comp,String compName, String visibleName, boolean stretchable,boolean isRequired) {
        // Label setup is delegated to ResourceUtils. A VCardField then keeps its label and the
        // stretch, visible-name and required values that validateValueRequired reads.
        ResourceUtils.resLabel(label, comp, compName);
        if (comp instanceof VCardField){
            ((VCardField) comp).setLabel(label);
            ((VCardField) comp).setStretchable(stretchable);
            ((VCardField) comp).setVisibleName(visibleName);
            ((VCardField) comp).setRequired(isRequired);
        }
    }

    /**
     * Clear all the items in this panel.
     */
    public void clear() {
        // After this, the index-based methods and validateValueRequired throw NullPointerException
        // until new arrays are assigned.
        comp = null;
        label = null;
    }

    /**
     * Display a popup menu for the supplied text component.
     *
     * @param field the JTextComponent that the popup menu should be displayed for.
     * @param e     the event which triggered the menu popup.
     */
    protected void showPopupMenu(final JTextComponent field, MouseEvent e) {

        // A new menu is built on every trigger and bound to the clicked field.
        CustomPopupMenu popup = new CustomPopupMenu();

        final JMenuItem cut = new JMenuItem(Res.getString("popupMenu.menu.cut"));
        cut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The selection is read before removal because removing it empties the selection.
                // With nothing selected, the range is empty, nothing is removed and selectedText
                // is null.
                String selectedText = field.getSelectedText();

                // Remove selected text.
                try {
                    field.getDocument().remove(field.getSelectionStart(), field.getSelectionEnd() - field.getSelectionStart());
                    SparkManager.setClipboard(selectedText);
                }
                catch (BadLocationException e1) {
                    Log.error("Error removing selected text", e1);
                }
            }
        });


        final JMenuItem copy = new JMenuItem(Res.getString("popupMenu.menu.copy"));
        copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String selectedText = field.getSelectedText();
                SparkManager.setClipboard(selectedText);
            }
        });

        final JMenuItem paste = new JMenuItem(Res.getString("popupMenu.menu.paste"));
        paste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Inserts at the caret without replacing the selection, so any selected text stays
                // in place.
                String text = SparkManager.getClipboard();

                try {
                    field.getDocument().insertString(field.getCaretPosition(), text, null);
                }
                catch (BadLocationException e1) {
                    e1.printStackTrace();
                }

            }
        });

        final JMenuItem selectAll = new JMenuItem(Res.getString("popupMenu.menu.selectAll"));
        selectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                field.selectAll();
            }
        });


        popup.add(cut);
        popup.add(copy);
        popup.add(paste);
        popup.add(selectAll);

        // The event coordinates are relative to the field, so the menu opens at the pointer.
        popup.show(field, e.getX(), e.getY());
    }

    /**
     * No group chat by default.
     */
    public MultiUserChat getGroupChat(){
        return null;
    }

}
