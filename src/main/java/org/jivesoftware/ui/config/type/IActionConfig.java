/*
 * Declares the contract for one configured UI action: its key, type, display text key, tooltip,
 * visibility, sort order, attached reflection-parameter data and keyboard shortcuts. It joins
 * savable, cascadable and comparable configuration with the font, size, color and icon settings of
 * IUIConfig. getAction yields an IXstAction for a given DataActionGroupKey. Comparable is extended
 * in raw form, so compareTo accepts any Object.
 */
package org.jivesoftware.ui.config.type;

import dtv.util.config.ICascadableConfig;
import dtv.util.config.IConfigObject;
import dtv.util.config.IReflectionParameterCapable;
import dtv.util.config.ISavableConfig;

import java.util.Set;

import org.jivesoftware.resource.i18n.IFormattable;
import org.jivesoftware.ui.config.action.DataActionGroupKey;
import org.jivesoftware.ui.config.action.IXstAction;
import org.jivesoftware.ui.config.action.IXstActionKey;
import org.jivesoftware.ui.config.action.IXstActionType;
import org.jivesoftware.ui.config.action.IXstKeyStroke;

public abstract interface IActionConfig
  extends ISavableConfig, Comparable, ICascadableConfig, IUIConfig, IConfigObject
{
  public abstract IXstAction getAction(DataActionGroupKey groupKey);
  
  public abstract IReflectionParameterCapable getData();
  
  public abstract IXstActionKey getKey();
  
  public abstract int getOrder();
  
  public abstract IFormattable getTextKey();
  
  public abstract IXstActionType getType();
  
  /**
   * Shortcuts are exposed both as a single keystroke and as a set. setXstKeyStroke and
   * addXstKeyStroke are the matching mutators.
   */
  public abstract IXstKeyStroke getXstKeyStroke();
  
  public abstract Set<IXstKeyStroke> getXstKeyStrokes();
  
  public abstract boolean isVisible();
  
  public abstract String getTooltip();
  
  public abstract void setData(IReflectionParameterCapable data);
  
  public abstract void setKey(IXstActionKey key);
  
  /**
   * Overload taking the key as plain text, next to the typed IXstActionKey form.
   */
  public abstract void setKey(String key);
  
  /**
   * Order and visibility are set as boxed values but read as primitives through getOrder and
   * isVisible.
   */
  public abstract void setOrder(Integer order);
  
  public abstract void setTextKey(String textKey);
  
  public abstract void setType(IXstActionType type);
  
  public abstract void setVisible(Boolean visible);
  
  public abstract void setTooltip(String tooltip);
  
  public abstract void addXstKeyStroke(IXstKeyStroke keyStroke);
  
  public abstract void setXstKeyStroke(IXstKeyStroke keyStroke);
}
