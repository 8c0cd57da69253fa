/*
 * Declares a cascadable, savable font setting whose getFont comes in a no-argument form and a form
 * taking a Font.
 */
package org.jivesoftware.ui.config.type;

import dtv.util.config.ICascadableConfig;
import dtv.util.config.ISavableConfig;

import java.awt.Font;

public abstract interface IFontConfig
  extends ICascadableConfig, ISavableConfig
{
  public abstract Font getFont();
  
  public abstract Font getFont(Font font);
}
