package org.jivesoftware.search;

import java.util.List;

import org.jivesoftware.spark.plugin.PublicPlugin;

/**
 * Setup gets the raw arguments first, then the chosen plugins at the end.
 */
public interface IPluginSetup {

  /**
   * This is called when we start setup
   */
  void startSetup(String[] argv);

  /**
   * This is called when setup is complete
   */
  void finishSetup(List<PublicPlugin> selectedPlugins);
}
