/*
 * Multi-line, wrapping vCard input whose original value doubles as a gray placeholder.
 * setOriginalText shows that value in gray. Focus gain clears it when untouched and installs a
 * two-tone focus border. Focus loss puts the original back in gray if only whitespace remains,
 * then resets the border through handleBorderLost. isValueChanged and getInputText compare the
 * current text with the original, while the other members hold field metadata such as label,
 * length limit, pattern and read-only state for the VCardField contract.
 */
package org.jivesoftware.ui.components.TextFields;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.Border.IFocusableBorder;
import org.jivesoftware.ui.components.vcardField.VCardField;

public class FocusableTextArea extends JTextArea implements VCardField,IFocusableBorder {

    private String originalText;
    private boolean isValueChange;
    private boolean isRequired;
    private boolean readOnly;
    private int maxLength;
    /**
     * Starts true, so the text field border stays until setBorderEnable(false) is called.
     */
    private boolean borderEnabled = true;
    private JLabel label;
    private boolean stretchable;
    private String visibleName;
    private String pattern;

    public FocusableTextArea() {
        super();
        this.setLineWrap(true);
        this.setBorder(UIManager.getBorder("TextField.border"));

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
                // Only a field still showing its original placeholder is cleared and highlighted;
                // text the user already edited keeps its content and border on focus.
                if ( ModelUtil.hasLength( originalText )
                                && originalText.equals( getText().trim() ) ) {
                    setForeground( Color.BLACK );
                    setText( null );
                    setBorder( BorderFactory.createCompoundBorder(
                                    BorderFactory.createLineBorder( new Color( 0x60C8FD ) ),
                                    BorderFactory.createLineBorder( new Color( 0x338BC0 ) ) ));
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Whitespace-only input counts as empty and is replaced by the gray original text.
                if(!ModelUtil.hasLength( getText().trim() ) ){
                    setForeground( Color.GRAY );
                    setText( originalText );
                }

                handleBorderLost();
            }
        });
    }

    public void setOriginalText(String str) {
        // Both the visible text and the reference value are set, so a freshly loaded field reports
        // no change; gray marks placeholder text, black is used when the original has no length.
        super.setText(str);
        this.originalText = str;
        if (ModelUtil.hasLength(originalText))
            setForeground(Color.GRAY);
        else
            setForeground(Color.BLACK);
    }

    /**
     * Returns null while the trimmed text still equals the original, so an untouched field yields
     * no input; originalText must already be non-null here.
     */
    public String getInputText(){
        String currentText = super.getText();
        if(originalText.equals(currentText.trim()))
            return null;
        return currentText;
    }

    /**
     * Only the text is trimmed before comparing: original "Bob" with text " Bob " is unchanged,
     * while empty text against "Bob", or "Bob" with no original, counts as changed.
     */
    public boolean isValueChanged() {
        if (ModelUtil.hasLength(this.getText())
                        && ModelUtil.hasLength(originalText)) {
            return !(this.getText().trim().equals(originalText));
        } else if (!ModelUtil.hasLength(this.getText())
                        && !ModelUtil.hasLength(originalText))
            return false;
        else if (ModelUtil.hasLength(originalText) && !ModelUtil.hasLength(this.getText()))
            return true;
        else if (!ModelUtil.hasLength(originalText)&& ModelUtil.hasLength(this.getText()))
            return true;
        return isValueChange;
    }

    public void setValueChang(boolean isValueChange){
        this.isValueChange = isValueChange;
    }

    public String getFieldText() {
        return this.getText();
    }

    public void setAllowEditable(boolean enable){
        super.setEditable(enable);
    }

    public java.awt.Insets getInsets() {
        // Fixed padding replaces the border's insets, keeping text 8 pixels from the left edge
        // with or without a border.
        return new Insets(3, 8, 3, 3);
    }

    public void setRequired(boolean isrequeired) {
        this.isRequired = isrequeired;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public String getDescription() {
        // Builds the description from the attached label minus colons, so "Phone:" gives "Phone";
        // setLabel must be called first.
        return label.getText().replace( ":", "" );
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // A read-only area cannot take focus, so the placeholder clearing and focus border never
        // apply to it.
        this.setFocusable( !readOnly );
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int i) {
        this.maxLength = i;
    }

    public void handleBorderLost() {
        // With the border disabled the area loses its border even while focused; otherwise an
        // editable, enabled area gets the default text field border back.
        if ( !isBorderEnable() )
            this.setBorder( null );
        else if(isEditable()&&isEnabled())
            setBorder(UIManager.getBorder("TextField.border"));
    }

    public void handleBorderFocused() {
        if(isEditable()&&isEnabled())
            setBorder(UIManager.getBorder("TextField.border"));
    }
    public boolean isBorderEnable() {
        return borderEnabled;
    }

    public void setBorderEnable( boolean borderEnabled ) {
        this.borderEnabled = borderEnabled;
    }

    public void setLabel( JLabel label ) {
        this.label = label;
    }

    public JLabel getLabelUI() {
        return label;
    }

    public boolean isStretchable() {
        return stretchable;
    }

    public void setStretchable( boolean stretchable ) {
        this.stretchable = stretchable;
    }

    public void setVisibleName( String visibleName ) {
        this.visibleName = visibleName;
    }

    public String getVisibleName() {
        return visibleName;
    }

    public JComponent getGUI() {
        return this;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern( String pattern ) {
        this.pattern = pattern;
    }
}
