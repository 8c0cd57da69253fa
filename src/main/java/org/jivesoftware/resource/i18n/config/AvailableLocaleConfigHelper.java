/*
 * Reads the "AvailableLocales" config list during initialize(), converts each entry's string form
 * to a Locale, and keeps the distinct locales in first-seen order so getAvailableLocales can
 * return them as an array.
 */
package org.jivesoftware.resource.i18n.config;

import dtv.util.LocaleUtils;
import dtv.util.config.IConfigObject;
import dtv.util.config.ListConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class reads the AvailableLocales config file and builds the Array of
 * available Locales.
 */
public class AvailableLocaleConfigHelper extends dtv.util.config.ConfigHelper {
   private static final Logger logger_ = Logger.getLogger(AvailableLocaleConfigHelper.class);
   private Locale[] locales_;

   /**
    * The root config for this helper is the AvailableLocales file.
    */
   protected String getConfigFileName() {
      return "AvailableLocales";
   }

   @Override
   public void initialize() {
      super.initialize();
      ListConfig root = (ListConfig)getRootConfig();
      List<IConfigObject> configs = root.getList();
      List<Locale> localeList = new ArrayList<>();
      for (IConfigObject config : configs) {
         try {
            Locale newLocale = LocaleUtils.convertStringToLocale(config.toString());
            // Duplicates are detected with Locale.equals, so a repeated entry is dropped and keeps
            // the position of its first occurrence.
            if (!localeList.contains(newLocale)) {
               localeList.add(newLocale);
            }
         } catch (Exception ex) {
            // An entry that fails conversion is logged and skipped, and the remaining entries
            // still load.
            logger_.error("CAUGHT EXCEPTION", ex);
         }
      }
      locales_ = localeList.toArray(new Locale[0]);
   }

   public Locale[] getAvailableLocales() {
      // This is null until initialize() runs, and the internal array itself is returned rather
      // than a copy.
      return locales_;
   }
}
