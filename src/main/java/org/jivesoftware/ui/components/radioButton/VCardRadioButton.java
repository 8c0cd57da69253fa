/*
 * A radio button that can serve as a vCard form field, keeping the field's flags, label and names
 * in plain fields that its setters and getters read and write. Read-only mode also changes focus
 * and enabled state, so the control can't be toggled. Several field operations accept their
 * argument and do nothing, and the change check always reports false. The button returns itself as
 * its component, and its caption is the field text.
 */
package org.jivesoftware.ui.components.radioButton;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jivesoftware.ui.components.vcardField.VCardField;

public class VCardRadioButton extends JRadioButton implements VCardField {
    private boolean readOnly;
    private boolean isRequired;
    private int maxLength;
    private JLabel label;
    private boolean stretchable;
    private String visibleName;
    private String pattern;

    /**
     * The width of 0 leaves the real width to the layout; only the 20-pixel height is a fixed
     * hint.
     */
    public VCardRadioButton() {
        setPreferredSize(new Dimension(0, 20));
    }

    /**
     * Accepts the text and ignores it, so the caption only changes through setText.
     */
    public void setOriginalText(String argText) {
    }

    public void setRequired(boolean argRequired) {
        this.isRequired = argRequired;
    }

    public boolean isRequired() {
        return isRequired;
    }

    /**
     * Needs setLabel to have been called first; it strips every colon from the label text, for
     * example "Gender:" gives "Gender".
     */
    public String getDescription() {
        return label.getText().replace(":", "");
    }

    public void setAllowEditable(boolean argAllow) {

    }

    /**
     * Always false, so this field never reports edits to its callers.
     */
    public boolean isValueChanged() {
        return false;
    }

    public void setValueChang(boolean argChange) {

    }

    public void setReadOnly(boolean argRead) {
            readOnly = argRead;
            // Dropping focus along with read-only keeps the button out of keyboard traversal, and
            // disabling it keeps clicks from selecting it.
            setFocusable(!argRead);
            setEnabled(!argRead);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * The field value is the button's own caption, not its selected state.
     */
    public String getFieldText() {
        return getText();
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int argLength) {
        this.maxLength = argLength;
    }

    public void setLabel(JLabel argLabel) {
        this.label = argLabel;
    }

    public JLabel getLabelUI() {
        return this.label;
    }

    public void setEditable(boolean b) {

    }

    public boolean isStretchable() {
        return stretchable;
    }

    public void setStretchable(boolean b) {
        this.stretchable = b;
    }

    public void setVisibleName(String argName) {
            this.visibleName = argName;
    }

    public String getVisibleName() {
        return this.visibleName;
    }

    public JComponent getGUI() {
        return this;
    }

    /**
     * Always null, and setPattern below stores nothing, so no pattern check ever applies to this
     * field.
     */
    public String getPattern() {
        return null;
    }

    public void setPattern(String argPattern) {

    }
}
