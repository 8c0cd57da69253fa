package org.jivesoftware.ui.config.type;

/**
 * Size, font, color and icon settings shared by UI configs. Width and height are set as boxed
 * Integer but read as int.
 */
public abstract interface IUIConfig
{
  public abstract void setFontConfig(IFontConfig paramIFontConfig);
  
  public abstract IFontConfig getFontConfig();
  
  public abstract int getWidth();
  
  public abstract int getHeight();
  
  public abstract void setHeight(Integer paramInteger);
  
  public abstract void setWidth(Integer paramInteger);
  
  public abstract void setColorGroupConfig(IColorGroupConfig paramIColorGroupConfig);
  
  public abstract IColorGroupConfig getColorGroupConfig();
  
  public abstract void setIconGroupConfig(IIconGroupConfig paramIIconGroupConfig);
  
  public abstract IIconGroupConfig getIconGroupConfig();
}
