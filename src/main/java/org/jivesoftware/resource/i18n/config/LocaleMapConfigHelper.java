/*
 * Exposes the raw-typed map from the root MapConfig of the "LocaleMap" config file.
 */
package org.jivesoftware.resource.i18n.config;

import dtv.util.config.MapConfig;

import java.util.Map;

public class LocaleMapConfigHelper extends dtv.util.config.ConfigHelper<MapConfig> {
   protected String getConfigFileName() {
      return "LocaleMap";
   }

   public Map getMap() {
      return getRootConfig().getMap();
   }
}
