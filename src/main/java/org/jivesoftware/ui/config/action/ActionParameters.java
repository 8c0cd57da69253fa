package org.jivesoftware.ui.config.action;

import dtv.util.config.ParameterConfig;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jivesoftware.resource.i18n.IFormattable;
import org.jivesoftware.ui.config.menu.MenuUrlLinkConfig;
import org.jivesoftware.ui.visibilityrules.IVisibilityRule;

/**
 * This class holds {@link IActionParameters} results.
 * 
 * 
 */
public class ActionParameters
        implements
        IActionParameters {
    /**
     * Shared immutable empty lists serve as defaults, so the list getters return empty rather than
     * null until a setter runs. Callers cannot add to these defaults.
     */
    private static final List<ParameterConfig> EMPTY_PARAMS    = Collections.emptyList();
    private static final List<IVisibilityRule> EMPTY_VIS_RULES = Collections.emptyList();
    private static final List<MenuUrlLinkConfig> EMPTY_URL_RULES = Collections.emptyList();
    
    private IXstActionKey                      actionKey_;
    private IXstActionType                     actionType_;
    private List<IVisibilityRule>              visibilityRules_ = EMPTY_VIS_RULES;
    private List<MenuUrlLinkConfig>            menuUrlLinkConfigs_ = EMPTY_URL_RULES;
    private List<ParameterConfig>              parameters_      = EMPTY_PARAMS;
    private Object                             data_;
    private IFormattable                       textKey_;
    private Set<IXstKeyStroke>                 keyStrokes_;
    private Color                              foregroundColor_;
    private Color                              backgroundColor_;
    private Font                               font_;
    private Icon                               icon_;
    private Icon                               rollIcon_;
    private Icon                               pressIcon_;
    private Icon                               disabledIcon_;
    /**
     * Order defaults to 0 and visibility to false until set.
     */
    private int                                order_;
    private boolean                            visible_;
    private String                             tooltip_;
    
    public IXstActionKey getActionKey() {
        return actionKey_;
    }
    
    
    public IXstActionType getActionType() {
        return actionType_;
    }
    
    public Color getBackgroundColor() {
        return backgroundColor_;
    }
    
    public Object getData() {
        return data_;
    }
    
    public Icon getDisabledIcon() {
        return disabledIcon_;
    }
    
    public Font getFont() {
        return font_;
    }
    
    public Color getForegroundColor() {
        return foregroundColor_;
    }
    
    public Icon getIcon() {
        return icon_;
    }
    
    public int getOrder() {
        return order_;
    }
    
    public List<ParameterConfig> getParameters() {
        return parameters_;
    }
    
    public Icon getPressIcon() {
        return pressIcon_;
    }
    
    public Icon getRollIcon() {
        return rollIcon_;
    }
    
    public IFormattable getTextKey() {
        return textKey_;
    }
    
    public List<IVisibilityRule> getVisibilityRules() {
        return visibilityRules_;
    }
    
    public IXstKeyStroke getXstKeyStroke() {
        // Keystrokes live in a set, so with more than one stroke the result is whichever the set's
        // iterator yields first; a HashSet gives no fixed order. A null or empty set gives null.
        final IXstKeyStroke[] array = (keyStrokes_ != null && !keyStrokes_.isEmpty() ? keyStrokes_.toArray(new IXstKeyStroke[0])
                : null);
        return array != null ? array[0] : null;
    }
    
    public Set<IXstKeyStroke> getXstKeyStrokes() {
        // Returns the stored set itself; changes made through it change these parameters.
        return keyStrokes_;
    }
    
    /**
     * This is the tootip for the action
     * @return
     */
    public String getTooltip() {
        return tooltip_;
    }
    
    /**
     * Returns true if the action is visible.
     * @return
     */
    public boolean isVisible() {
        return visible_;
    }
    
    /**
     * Set the action key for this action
     * @param key
     */
    public void setActionKey(final IXstActionKey key) {
        actionKey_ = key;
    }
    
    /**
     * Sets the action type for this action.
     * 
     * @param type
     */
    public void setActionType(final IXstActionType type) {
        actionType_ = type;
    }
    
    /**
     * Sets the background color for this action.
     * @param color
     */
    public void setBackgroundColor(final Color color) {
        backgroundColor_ = color;
    }
    
    /**
     * This data can be used during action execution to retrieve additional
     * information.
     * 
     * @param data
     */
    public void setData(final Object data) {
        data_ = data;
    }
    
    /**
     * If the button that this action will be tied to is disabled, then this
     * icon is shown.
     * 
     * @param icon
     */
    public void setDisabledIcon(final Icon icon) {
        disabledIcon_ = icon;
    }
    
    /**
     * Sets the font for this action
     * 
     * @param font
     */
    public void setFont(final Font font) {
        font_ = font;
    }
    
    /**
     * Sets the forground color for this action.
     * 
     * @param color
     */
    public void setForegroundColor(final Color color) {
        foregroundColor_ = color;
    }
    
    /**
     * Sets the default icon for this action.
     * 
     * @param icon
     */
    public void setIcon(final Icon icon) {
        icon_ = icon;
    }
    
    /**
     * Sets the default order for this action.
     * 
     * @param order
     */
    public void setOrder(final int order) {
        order_ = order;
    }
    
    /**
     * Sets all the default parameters that get passed to the action when
     * it's executed.
     * @param params
     */
    public void setParameters(final List<ParameterConfig> params) {
        // Stored as given. Passing null replaces the empty default, and getParameters then returns
        // null.
        parameters_ = params;
    }
    
    /**
     * Sets the icon used when the button associated to this action is pressed down
     * @param icon
     */
    public void setPressIcon(final Icon icon) {
        pressIcon_ = icon;
    }
    
    /**
     * Sets the Icon used when the mouse pointer ROLL-over button associated to this action
     * @param icon
     */
    public void setRollIcon(final Icon icon) {
        rollIcon_ = icon;
    }
    /**
     * Sets the tool tip to display for this action
     * @param tooltip
     */
    public void setTooltip(final String tooltip) {
        tooltip_ = tooltip;
    }
    
    /**
     * This is the text resource key to be used on any button or menu this action is
     * associated with.
     * @param textKey
     */
    public void setTextKey(final IFormattable textKey) {
        textKey_ = textKey;
    }
    
    /**
     * This sets all the visibility rules for this action 
     * @param visibilityRules
     */
    public void setVisibilityRules(final List<IVisibilityRule> visibilityRules) {
        // Stored as given, so null replaces the empty default here too.
        visibilityRules_ = visibilityRules;
    }
    
    /**
     * This determines if the action is visible or not.
     * @param visible
     */
    public void setVisible(final boolean visible) {
        visible_ = visible;
    }
    
    /**
     * This sets which key stroke will run this action
     * @param keyStroke
     */
    public void setXstKeyStroke(final IXstKeyStroke keyStroke) {
        // Discards any earlier strokes and keeps only this one. A null argument is kept as the
        // single element, so getXstKeyStroke then returns null.
        keyStrokes_ = new HashSet<IXstKeyStroke>(1);
        keyStrokes_.add(keyStroke);
    }
    
    /**
     * This sets all the keystrokes that will run this action when pressed.
     * @param keyStrokes
     */
    public void setXstKeyStrokes(final Set<IXstKeyStroke> keyStrokes) {
        // Keeps the caller's set by reference. Later changes to it show through the getters, and
        // null clears all strokes.
        keyStrokes_ = keyStrokes;
    }
    
    public List<MenuUrlLinkConfig> getMenuUrlLinkConfigs() {
        return menuUrlLinkConfigs_;
    }
    
    public void setMenuUrlLinkConfigs(final List<MenuUrlLinkConfig> params) {
        // Unlike the other list setters, this one turns null into a new mutable empty list, so
        // getMenuUrlLinkConfigs never returns null, though the initial default is immutable.
        menuUrlLinkConfigs_ = (params != null ? params : new ArrayList<MenuUrlLinkConfig>());
    }
    
}
