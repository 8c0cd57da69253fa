/*
 * Declares plugins that can be switched on and off.
 */
package org.jivesoftware.sparkimpl.plugin;

import org.jivesoftware.spark.plugin.Plugin;

public interface UIPlugin extends Plugin
{
    public void registeOn();
    
    public void registeOff();
    
}
