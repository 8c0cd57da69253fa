/*
 * Declares the visual settings shared by configurable UI elements: font, width, height, color
 * group and icon group, each with a getter and a setter.
 */
package org.jivesoftware.ui.config.type;

public abstract interface IUIConfig
{
  public abstract void setFontConfig(IFontConfig fontConfig);
  
  public abstract IFontConfig getFontConfig();
  
  public abstract int getWidth();
  
  public abstract int getHeight();
  
  /**
   * Height and width are set as boxed Integers but read back as primitive ints.
   */
  public abstract void setHeight(Integer height);
  
  public abstract void setWidth(Integer width);
  
  public abstract void setColorGroupConfig(IColorGroupConfig colorGroupConfig);
  
  public abstract IColorGroupConfig getColorGroupConfig();
  
  public abstract void setIconGroupConfig(IIconGroupConfig iconGroupConfig);
  
  public abstract IIconGroupConfig getIconGroupConfig();
}
