/*
 * A combo box that serves as a form field with a fixed 100x22 size and an optional
 * CustomComboBoxUI installed at construction. It records a baseline value through setOriginalText
 * or setText and refreshes a current value on each focus loss, so isValueChanged compares the two.
 * Read-only mode turns off focus and editing and takes the mouse listeners off the combo, then
 * adds them back when editing is allowed again. Border and arrow requests go to the custom UI only
 * when it was installed.
 */
package org.jivesoftware.ui.components.comboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxUI;

import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.Border.IFocusableBorder;
import org.jivesoftware.ui.components.vcardField.VCardField;

public class FocusableComboBox extends JComboBox implements VCardField, IFocusableBorder {
  //Main Attributes.
  private String originalText;
  private String currentText;

  private boolean isValueChange;

  private boolean isRequired;
  private boolean readOnly;
  // The mouse listeners taken off while read-only, given back when editable again.
  private MouseListener[] readOnlyMouseListeners;

  /**
   * Only stored and returned here; nothing in this class checks the selection against it.
   */
  private int maxLength;




  /**
   * When false, each focus loss clears the border, and setBorder then turns off the custom UI's
   * border as well.
   */
  private boolean borderEnabled = true;

  /**
   * Null unless the constructor got installUI true; the instanceof checks below are then false, so
   * border and arrow calls do nothing.
   */
  private BasicComboBoxUI comboBoxUI;

  private JLabel label;
  private boolean stretchable;
  private String visibleName;
  private String pattern;

  public FocusableComboBox() {
    this(false);
  }

  public FocusableComboBox(boolean installUI) {
    // Setting minimum, maximum and preferred to the same size keeps the box at 100x22 in layouts
    // that honour these sizes.
    setMinimumSize(new Dimension(100, 22));
    setMaximumSize(new Dimension(100, 22));
    setPreferredSize(new Dimension(100, 22));

    if (installUI) {
      comboBoxUI = new CustomComboBoxUI();
      setUI(comboBoxUI);
    }

    addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent focusEvent) {

      }

      public void focusLost(FocusEvent focusEvent) {
        // currentText is refreshed when focus is lost (and by setOriginalText), so isValueChanged
        // reflects the last focus loss, not the live selection.
        currentText = getSelectedItem() != null ? getSelectedItem().toString() : null;
        if (!borderEnabled) {
          setBorder(null);
        }
      }
    });
  }

  /**
   * Only the current text is trimmed before it is compared: original "Red" with current "Red "
   * gives "Red" equals "Red", so false. If neither has length the result is false; if only one has
   * length it is true.
   */
  public boolean isValueChanged() {
    if (ModelUtil.hasLength(currentText) && ModelUtil.hasLength(originalText)) {
      return !currentText.trim().equals(originalText);
    }
    else if (!ModelUtil.hasLength(currentText) && !ModelUtil.hasLength(originalText)) {
      return false;
    }
    else if (ModelUtil.hasLength(currentText) && !ModelUtil.hasLength(originalText)) {
      return true;
    }
    else if (!ModelUtil.hasLength(currentText) && ModelUtil.hasLength(originalText)) {
      return true;
    }
    return isValueChange;
  }

  public void setRequired(boolean isRequired) {
    this.isRequired = isRequired;
  }

  public boolean isRequired() {
    return isRequired;
  }

  /**
   * setLabel must have been called first. Every colon is removed, so "Name:" gives "Name".
   */
  public String getDescription() {
    return label.getText().replace(":", "");
  }

  public void setBorder(Border border) {
    super.setBorder(border);

    // Also runs when the superclass sets a border during construction, before comboBoxUI is set,
    // so the null check is needed.
    if (comboBoxUI != null && comboBoxUI instanceof CustomComboBoxUI) {
      (( CustomComboBoxUI ) comboBoxUI).enableBorder(border != null);
    }
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
    // The setFocusable override also makes the background fully transparent.
    setFocusable(!readOnly);
    setEditable(!readOnly);

    if (readOnly) {
      // Removes every mouse listener from the combo and from any JPopupMenu child. Calling
      // setReadOnly(false) adds them to the combo again.
      if (readOnlyMouseListeners == null) {
        // Only the first capture is kept, so a second setReadOnly(true) cannot replace the saved
        // listeners with the already-emptied list.
        readOnlyMouseListeners = getMouseListeners();
      }
      for (MouseListener l : getMouseListeners()) {
        removeMouseListener(l);
        // A popup child loses a listener only if it holds the same instance that was on the combo.
        for (Component c : getComponents()) {
          if (c instanceof JPopupMenu) {
            (( JPopupMenu ) c).removeMouseListener(l);
          }
        }
      }
    }
    else if (readOnlyMouseListeners != null) {
      for (MouseListener l : readOnlyMouseListeners) {
        addMouseListener(l);
      }
      readOnlyMouseListeners = null;
    }
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  /**
   * The value it sets is read only at the last return of isValueChanged.
   */
  public void setValueChang(boolean value) {
    isValueChange = value;
  }

  public void setOriginalText(String listValue) {
    // Selects the value and records it as the baseline, which is the current text until the next
    // focus loss.
    setSelectedItem(listValue);
    originalText = listValue;
    currentText = listValue;
  }

  /**
   * Reads the live selection, unlike currentText, which is updated only on focus loss or by
   * setOriginalText.
   */
  public String getFieldText() {
    return getSelectedItem() != null ? getSelectedItem().toString() : null;
  }

  public void setFocusable(boolean focusable) {
    super.setFocusable(focusable);
    // Alpha 0, so the background is painted transparent whether focus is turned on or off.
    setBackground(new Color(255, 255, 255, 0));
  }

  public void setAllowEditable(boolean editable) {
    // Changes editability directly, without touching the readOnly flag or the saved listeners.
    super.setEditable(editable);
  }

  public void addItem(Object obj) {
    super.addItem(obj);
    // The selection goes back to the first item after each add, even if another item was selected
    // before.
    setSelectedIndex(0);
  }

  public int getMaxLength() {
    return maxLength;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public void handleBorderLost() {

  }

  public void handleBorderFocused() {

  }

  public boolean isBorderEnable() {
    return borderEnabled;
  }

  public void setBorderEnable(boolean hasBorder) {
    borderEnabled = hasBorder;
    // Unlike setBorder, this stores the flag that focusLost reads as well as passing it to the UI.
    if (comboBoxUI instanceof CustomComboBoxUI) {
      (( CustomComboBoxUI ) comboBoxUI).enableBorder(hasBorder);
    }
  }

  public void enableArrow(boolean enable) {
    if (comboBoxUI instanceof CustomComboBoxUI) {
      (( CustomComboBoxUI ) comboBoxUI).enableArrow(enable);
    }
  }

  public void setText(String value) {
    // Resets the baseline, so isValueChanged reports no change until the next focus loss picks up
    // a different selection.
    setOriginalText(value);
  }

  public void setLabel(JLabel label) {
    this.label = label;
  }

  public JLabel getLabelUI() {
    return label;
  }

  public boolean isStretchable() {
    return stretchable;
  }

  public void setStretchable(boolean stretchable) {
    this.stretchable = stretchable;
  }

  public void setVisibleName(String name) {
    visibleName = name;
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

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }
}
