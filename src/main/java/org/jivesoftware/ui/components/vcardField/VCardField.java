package org.jivesoftware.ui.components.vcardField;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jivesoftware.ui.components.ui.IRequirableComponent;

/**
 * This is a VCard panel field
 *
 */
public interface VCardField extends IRequirableComponent{


    /**
     * Declared without documentation; each implementation decides when this flag is raised and how
     * setValueChang and setOriginalText affect it.
     */
    boolean isValueChanged();

    void setValueChang(boolean valueChang);

    void setOriginalText(String originalText);


    /**
     * Returns the value of this field.
     *
     *
     */
    String getFieldText();

    /**
     * Sets the human-readable name that will be used for this field.
     *
     */
    void setVisibleName(String visibleName);

    /**
     * Returns the human-readable name of this field.
     *
     */
    String getVisibleName();

    /**
     * Sets the field from valued changed to allow update even(no user in put in the field)
     *
     */
    void setAllowEditable(boolean isAllowEditable);


    String getDescription();

    /**
     * Set the field if it read only or not.
     *
     * @param readOnly if the component is Read only or not
     */
    void setReadOnly(boolean readOnly);

    /**
     * Return true if the vcard field is read only.
     *
     */
    boolean isReadOnly();
    /**
     * Return whether the component should be stretched.
     *
     * @return if the component should be stretched 
     */
    boolean isStretchable();

    /**
     * Set if the component can be stretched or not.
     *
     * @param stretch whether or not the component should be stretched
     */
    void setStretchable(boolean stretch);
    /**
     * Paired with setMaxLength. The interface sets no range, so each implementation decides what
     * zero or a negative limit means.
     */
    int getMaxLength();

    void setMaxLength(int maxLength);
    /**
     * Sets this vcard field as editable or not.
     *
     */
    void setEditable(boolean editable);

    void setText(String text);

    void setLabel(JLabel label);

    JLabel getLabelUI();

    JComponent getGUI();


    /**
     * Paired with setPattern. The interface fixes no pattern syntax and no behaviour for null.
     */
    String getPattern();

    void setPattern(String pattern);

}
