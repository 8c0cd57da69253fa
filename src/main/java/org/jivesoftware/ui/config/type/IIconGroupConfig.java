package org.jivesoftware.ui.config.type;

import dtv.util.config.ICascadableConfig;
import dtv.util.config.IConfigObject;
import dtv.util.config.ISavableConfig;

import javax.swing.Icon;

/**
 * The icons of a UI element for its states, as IColorGroupConfig holds its colours. A state with
 * no icon gives null.
 */
public abstract interface IIconGroupConfig
  extends ICascadableConfig, ISavableConfig, IConfigObject
{
  public abstract Icon getIcon();
  
  public abstract Icon getRolloverIcon();
  
  public abstract Icon getPressedIcon();
  
  public abstract Icon getDisabledIcon();
}
