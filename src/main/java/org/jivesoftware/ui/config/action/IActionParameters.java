package org.jivesoftware.ui.config.action;

import dtv.util.config.ParameterConfig;

import java.awt.Color;
import java.awt.Font;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jivesoftware.resource.i18n.IFormattable;
import org.jivesoftware.ui.config.menu.MenuUrlLinkConfig;
import org.jivesoftware.ui.visibilityrules.IVisibilityRule;

/**
 * Data provider for actions. Data fields are a subset of those from different interfaces and
 * classes, including IPosAction, IXstAction, and ParameterConfig.
 */
public interface IActionParameters {

    /**
     * Returns this instance's action key.
     * 
     * @return this instance's action key.
     */
    public IXstActionKey getActionKey();

    /**
     * Sets this instance's action key.
     * 
     * @param actionKey this instance's action key.
     */
    public void setActionKey(IXstActionKey actionKey);

    /**
     * Returns this instance's action type.
     * 
     * @return this instance's action type.
     */
    public IXstActionType getActionType();

    /**
     * Sets this instance's action type.
     * 
     * @param actionType this instance's action type.
     */
    public void setActionType(IXstActionType actionType);

    /**
     * Contains a list of parameters for this action.
     * 
     * @return A list of parameter configs.
     */
    public List<ParameterConfig> getParameters();

    /**
     * Returns this instance's visibility rules.
     * 
     * @return this instance's visibility rules.
     */
    public List<IVisibilityRule> getVisibilityRules();

    /**
     * Sets this instance's visibility rules.
     * 
     * @param visibilityRules this instance's visibility rules.
     */
    public void setVisibilityRules(List<IVisibilityRule> visibilityRules);

    /**
     * Returns this instance's menu url link configs.
     * 
     * @return this instance's menu url link configs.
     */
    public List<MenuUrlLinkConfig> getMenuUrlLinkConfigs();

    /**
     * Sets this instance's menu url link configs.
     * 
     * @param menuUrlLinkConfigs list of MenuUrlLinkConfigs
     */
    public void setMenuUrlLinkConfigs(List<MenuUrlLinkConfig> menuUrlLinkConfigs);

    /**
     * Sets this instance's parameters.
     * 
     * @param parameters list of parameter configs.
     */
    public void setParameters(List<ParameterConfig> parameters);

    /**
     * Return the data object for this parameter set.
     * 
     * @return an object with data for the parameter set
     */
    public Object getData();

    /**
     * Set the data object for this parameter set.
     * 
     * @param data an object with data for the parameter set
     */
    public void setData(Object data);

    /**
     * Returns this instance's text key.
     * 
     * @return this instance's text key.
     */
    public IFormattable getTextKey();

    /**
     * Sets this instance's text key.
     * 
     * @param textKey this instance's text key.
     */
    public void setTextKey(IFormattable textKey);

    /**
     * Gets xstKeyStroke
     */
    public IXstKeyStroke getXstKeyStroke();

    /**
     * Returns the keyStrokes.
     * 
     * @return Set
     */
    public Set<IXstKeyStroke> getXstKeyStrokes();

    /**
     * Sets xstKeyStroke
     */
    public void setXstKeyStroke(IXstKeyStroke strokes);

    /**
     * Sets the keyStrokes.
     * 
     * @param strokes The keyStrokes to set
     */
    public void setXstKeyStrokes(Set<IXstKeyStroke> strokes);

    /**
     * Returns this instance's foreground color.
     * 
     * @return this instance's foreground color.
     */
    public Color getForegroundColor();

    /**
     * Sets this instance's foreground color.
     * 
     * @param foregroundColor this instance's foreground color.
     */
    public void setForegroundColor(Color foregroundColor);

    /**
     * Returns this instance's background color.
     * 
     * @return this instance's background color.
     */
    public Color getBackgroundColor();

    /**
     * Sets this instance's background color.
     * 
     * @param backgroundColor this instance's background color.
     */
    public void setBackgroundColor(Color backgroundColor);

    /**
     * Returns this instance's font.
     * 
     * @return this instance's font.
     */
    public Font getFont();

    /**
     * Sets this instance's font.
     * 
     * @param font this instance's font.
     */
    public void setFont(Font font);

    /**
     * Returns this instance's icon.
     * 
     * @return this instance's icon.
     */
    public Icon getIcon();

    /**
     * Sets this instance's icon.
     * 
     * @param icon this instance's icon.
     */
    public void setIcon(Icon icon);

    /**
     * Returns this instance's roll icon.
     * 
     * @return this instance's roll icon.
     */
    public Icon getRollIcon();

    /**
     * Sets this instance's roll icon.
     * 
     * @param rollIcon this instance's roll icon.
     */
    public void setRollIcon(Icon rollIcon);

    /**
     * Returns this instance's press icon.
     * 
     * @return this instance's press icon.
     */
    public Icon getPressIcon();

    /**
     * Sets this instance's press icon.
     * 
     * @param pressIcon this instance's press icon.
     */
    public void setPressIcon(Icon pressIcon);

    /**
     * Returns this instance's disabled icon.
     * 
     * @return this instance's disabled icon.
     */
    public Icon getDisabledIcon();

    /**
     * Sets this instance's disabled icon.
     * 
     * @param disabledIcon this instance's disabled icon.
     */
    public void setDisabledIcon(Icon disabledIcon);

    /**
     * Returns the order.
     * 
     * @return int
     */
    public int getOrder();

    /**
     * Sets the order.
     * 
     * @param order The order to set
     */
    public void setOrder(int order);

    /**
     * Gets the visible.
     * 
     * @return The visible
     */
    public boolean isVisible();

    /**
     * Sets the visible
     * 
     * @param visible The visible to set
     */
    public void setVisible(boolean visible);

    /**
     * Returns this instance's tooltip.
     * 
     * @return this instance's tooltip.
     */
    public String getTooltip();

    /**
     * Sets this instance's tooltip.
     * 
     * @param tooltip this instance's tooltip.
     */
    public void setTooltip(String tooltip);

}
