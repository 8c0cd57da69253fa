/*
 * Adds display settings to the base action: background and foreground colors, font and visibility
 * go into the action's value table, while icons are wrapped in IconRenderer and put into the
 * shared property set under foreground-state keys. The icon getters return null, so icons set here
 * are reachable only through getPropertySet.
 */
package org.jivesoftware.ui.config.action;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;

import org.jivesoftware.ui.context.IconRenderer;
import org.jivesoftware.ui.context.StringObjectPair;

public abstract class AbstractPosAction extends AbstractDtvAction implements
        IPosAction {
    public Color getBackground() {
        return (Color) getValue("BackgroundColor");
    }

    public Icon getDisabledIcon() {
        return null;
    }

    public Font getFont() {
        return (Font) getValue("Font");
    }

    public Color getForeground() {
        return (Color) getValue("ForegroundColor");
    }

    public Icon getPressedIcon() {
        return null;
    }

    public Icon getRolloverIcon() {
        return null;
    }

    public Icon getSmallIcon() {
        return null;
    }
    
    public Icon getIcon() {
          return null;
          
    }

    /**
     * An action never given a "Visible" value reports false, so it stays hidden until
     * setVisible(true) is called.
     */
    public boolean isVisible() {
    Boolean b = (Boolean) getValue("Visible");
    return b != null ? b.booleanValue() : false;
    }

    public void setBackground(Color argBackground) {
        this.putValue("BackgroundColor", argBackground);
    }

    /**
     * A null icon is ignored rather than clearing an earlier one; the disabled look is kept under
     * "foregroundDisabled".
     */
    public void setDisabledIcon(Icon argDisabledIcon) {
        if (argDisabledIcon != null) {
            this.getPropertySet().put(
                    new StringObjectPair("foregroundDisabled",
                            new IconRenderer(argDisabledIcon)));
        }
    }

    public void setFont(Font argFont) {
        this.putValue("Font", argFont);
    }

    public void setForeground(Color argForeground) {
        this.putValue("ForegroundColor", argForeground);
    }

    public void setPressedIcon(Icon argPressedIcon) {
        if (argPressedIcon != null) {
            this.getPropertySet().put(
                    new StringObjectPair("foregroundPressed",
                            new IconRenderer(argPressedIcon)));
        }
    }

    public void setRolloverIcon(Icon argRolloverIcon) {
        if (argRolloverIcon != null) {
            getPropertySet().put(
                    new StringObjectPair("foregroundRollover",
                            new IconRenderer(argRolloverIcon)));
        }
    }

    /**
     * The small icon is the default state, kept under the plain "foreground" key beside the
     * pressed, rollover and disabled variants.
     */
    public void setSmallIcon(Icon argSmallIcon) {
        if (argSmallIcon != null) {
            getPropertySet().put(
                    new StringObjectPair("foreground",
                            new IconRenderer(argSmallIcon)));
        }
    }

    public void setVisible(boolean argVisible) {
        this.putValue("Visible", new Boolean(argVisible));
    }

}
