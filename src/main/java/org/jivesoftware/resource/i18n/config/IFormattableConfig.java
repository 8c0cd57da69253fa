/*
 * Config object contract that builds an IFormattable, either from a caller-supplied parameter or
 * with no parameter.
 */
package org.jivesoftware.resource.i18n.config;

import dtv.util.config.IConfigObject;
import dtv.util.config.IReflectionParameterCapable;

import org.jivesoftware.resource.i18n.IFormattable;

public abstract interface IFormattableConfig extends IConfigObject, IReflectionParameterCapable
{
  public abstract IFormattable getFormattable(Object parameter);
  
  public abstract IFormattable getFormattable();
}
