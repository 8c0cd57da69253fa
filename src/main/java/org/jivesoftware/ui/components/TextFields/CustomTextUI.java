/*
 * Editor-pane UI delegate whose background is a partly transparent tint; createUI gives each
 * component its own instance.
 */
package org.jivesoftware.ui.components.TextFields;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

public class CustomTextUI extends BasicEditorPaneUI {
    public CustomTextUI() {
        super();
    }

    public static ComponentUI createUI( JComponent c ) {
        return new CustomTextUI();
    }

    protected void paintBackground( Graphics g ) {
        // Marking the component non-opaque lets what lies behind it show through under the partly
        // transparent fill.
        getComponent().setOpaque( false );
        getComponent().setBackground( new Color( 0x200000FF, true ) );
        g.setColor( new Color( 0x200000FF, true ) );
        g.fillRect( 0, 0, getComponent().getWidth(), getComponent().getHeight() );
    }
}
