/*
 * Declares a cascadable, savable group of AWT colors for a UI element: background, foreground,
 * highlight, and selection background and foreground. Getters return java.awt.Color.
 */
package org.jivesoftware.ui.config.type;

import dtv.util.config.ColorConfig;
import dtv.util.config.ICascadableConfig;
import dtv.util.config.IConfigObject;
import dtv.util.config.ISavableConfig;

import java.awt.Color;

public abstract interface IColorGroupConfig
  extends ICascadableConfig, ISavableConfig, IConfigObject
{
  public abstract Color getBgColor();
  
  public abstract Color getFgColor();
  
  public abstract Color getHighlightColor();
  
  public abstract Color getSelectionBgColor();
  
  public abstract Color getSelectionFgColor();
  
  public abstract void setBgColor(Color bgColor);
  
  public abstract void setBgColor(ColorConfig bgColor);
  
  public abstract void setFgColor(Color fgColor);
  
  public abstract void setFgColor(ColorConfig fgColor);
  
  /**
   * Only background and foreground also accept a plain Color. Highlight and the selection colors
   * take only a ColorConfig.
   */
  public abstract void setHighlightColor(ColorConfig highlightColor);
  
  public abstract void setSelectionBgColor(ColorConfig selectionBgColor);
  
  public abstract void setSelectionFgColor(ColorConfig selectionFgColor);
}
