/*
 * Password field that swaps its border as the mouse and keyboard focus move. Hover enter, hover
 * exit and focus loss all install the look-and-feel text field border through the IFocusableBorder
 * hooks. Focus gain installs a two-tone compound line border instead. Each swap happens only while
 * the field is editable and enabled, and the field has fixed padding and a background that depends
 * on focusability.
 */
package org.jivesoftware.ui.components.TextFields;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

import org.jivesoftware.ui.components.Border.IFocusableBorder;

public class FocusablePasswordField extends JPasswordField implements IFocusableBorder {
    private boolean borderEnabled;

    public FocusablePasswordField() {
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                handleBorderFocused();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                handleBorderLost();
            }
        });
        
        this.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Disabled or read-only fields keep whatever border they have, so focus never
                // highlights them.
                if (isEditable() && isEnabled()) {
                    setBorder( BorderFactory.createCompoundBorder(
                                    BorderFactory.createLineBorder( new Color(0x60C8FD)),
                                    BorderFactory.createLineBorder( new Color(0x338BC0))
                                    ));
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                    
                handleBorderLost();
            }
        });
    }

    public FocusablePasswordField(String str) {
        // Chaining to this() installs the listeners before the text or column count is applied.
        this();
        setText(str);
    }

    public FocusablePasswordField(int cols) {
        this();
        setColumns(cols);
    }

    public void setFocusable(boolean isFocusable) {
        super.setFocusable(isFocusable);
        // An unfocusable field gets a white whose alpha byte is zero, so its background is
        // transparent; a focusable one gets opaque white.
        if (!isFocusable)
            setBackground(new Color(0xFFFFFF,true));
        else
            setBackground(Color.WHITE);
    }

    public Insets getInsets() {
        // Fixed padding replaces the border's own insets, so text sits 3 pixels in from each side
        // whichever border is installed.
        return new Insets(0, 3, 0, 3);
    }

    public void handleBorderLost() {
        if(isEditable()&&isEnabled())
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
}
