package org.jivesoftware.resource.i18n.formatter;

import dtv.util.CompositeObject;
import dtv.util.MutableString;
import dtv.util.ResourceUtils;
import dtv.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.ILocaleChangeListener;
import org.jivesoftware.resource.i18n.LocaleChangeEvent;
import org.jivesoftware.resource.i18n.LocaleManager;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Factory to obtain format pattern Strings for specific locales and {@link FormatterType formatter}
 * types. It is a singleton - use {@link #getInstance()}.
 * <br>
 * The factory relies on the properties <code>FormatMap</code> to identify the format 
 * resource bundle to be used for a specific {@link OutputContextType output context}.
 * <p>
 * To determine the actual format to use, the following logic is used:
 * <ol>
 * <li>Check the resource bundle mapped to the output context for the format</li>
 * <li>If none exists or the one specified does not have the format, then use the value defined in
 * the bundle mapped to the default output context</li>
 * </ol>
 * <p>
 * Resolved patterns are cached and updated when the locale of the 
 * {@link OutputContextType#VIEW view} context changes.
 */
public class FormatPatternFactory {

    private static final String FORMAT_RESOURCE_MAP_FILE = "FormatMap";
    
    private static final Logger logger_ = Logger.getLogger(FormatPatternFactory.class);
    
    /**
     * The singleton instance.
     */
    private static FormatPatternFactory INSTANCE = new FormatPatternFactory();
    
    /**
     * The MutableString values are handed to callers and rewritten in place on locale change, so
     * holders see the updated pattern. The formatters also use them in their cache keys.
     */
    private final Map<FormatterDef, MutableString> cache_ = 
        new HashMap<FormatterDef, MutableString>();
    
    private final Map<OutputContextType, String> formatResMap_;
    
    /** keeps the registered locale change listeners referenced */
    private final Collection<ILocaleChangeListener> localeChangeListeners_ = 
        new ArrayList<ILocaleChangeListener>();
    
    private FormatPatternFactory() {
        formatResMap_ = initFormatResourceMap();
    }
    
    public static FormatPatternFactory getInstance() {
        return INSTANCE;
    }
    
    /**
     * Retrieve the format pattern for the argument
     * @param argFormatterType the type of format
     * @param argContext the context
     * @param argLocale the locale
     * @return the pattern for the argument
     */
    public MutableString getFormatPattern(FormatterType argFormatterType, OutputContextType argContext, Locale argLocale) {
        // default null arguments...
        if (argFormatterType == null) { argFormatterType = FormatterType.DEFAULT;}
        // The context is defaulted before the locale, so a missing locale comes from the default
        // context.
        if (argContext == null) { argContext = OutputContextType.DEFAULT;}
        if (argLocale == null) { argLocale = LocaleManager.getInstance().getLocale(argContext);}
        // Patterns are cached per formatter type, context and locale.
        FormatterDef def = new FormatterDef(argFormatterType, argContext, argLocale);
        MutableString formatPattern = cache_.get(def);
        if (formatPattern != null) {
            return formatPattern;
        }
        // A cache miss creates a pattern and registers one more locale listener, so misses are not
        // free.
        return getNewPattern(def);
    }

    private static class FormatterDef extends CompositeObject.ThreePiece<FormatterType, OutputContextType, Locale> {
        FormatterType fmt() { return a(); }
        OutputContextType context() { return b(); }
        Locale locale() { return c(); }

        FormatterDef(FormatterType f, OutputContextType c, Locale l) {
            super(f, c, l);
        }
        
        /**
         * Keeps the type and context and swaps only the locale.
         */
        FormatterDef derive(Locale argLocale) {
            return new FormatterDef(fmt(), context(), argLocale);
        }
    }
    
    /**
     * Creates the pattern and registers a listener that updates it whenever the locale of the
     * view context changes.
     * @param def
     * @return The new pattern.
     */
    private MutableString getNewPattern(final FormatterDef def) {
        final MutableString pattern = getNewPatternImpl(def);
        
        ILocaleChangeListener listener = new ILocaleChangeListener() {
            @Override
            public void handleLocaleChange(LocaleChangeEvent event) {
                // On a VIEW locale change, a VIEW pattern's text is replaced in place with the one
                // for the new locale and it is dropped from the cache under its original key.
                // getNewPatternImpl also caches a separate MutableString under the derived key.
                if (def.context() != OutputContextType.VIEW) {
                    return;
                }
                pattern.setText(StringUtils.nonNull(
                    getNewPatternImpl(def.derive(event.getNewLocale()))));
                if (cache_.get(def) == pattern) {
                    cache_.remove(def);
                }
            }
        };
        // The list is never cleared and grows by one for each new pattern.
        localeChangeListeners_.add(listener);
        // Registered for the VIEW context only; patterns of other contexts are left as they are.
        LocaleManager.getInstance().addLocaleChangeListener(listener, OutputContextType.VIEW);
        return pattern;
    }
    
    private MutableString getNewPatternImpl(FormatterDef def) {
        MutableString pattern = getNewPatternCustom(def);
        
        if (pattern == null) {
            pattern = getNewPatternDefault(def);
        }
        
        if (pattern == null) {
            logger_.warn(new StringBuilder().append("no pattern for ").append(def).toString());
        }
        
        // A null pattern is cached too. getFormatPattern treats a cached null as a miss and looks
        // it up again.
        cache_.put(def, pattern);
        return pattern;
    }
    
    /**
     * check default resources, may be empty if no replacement is set
     */
    private MutableString getNewPatternDefault(FormatterDef def) {
        // The fallback always reads the bundle mapped to the DEFAULT context, in the requested
        // locale.
        String fmtResName = formatResMap_.get(OutputContextType.DEFAULT);
        ResourceBundle bundle = ResourceUtils.getResourceBundle(fmtResName, def.locale(), logger_);
        // The formatter type's toString value is the resource key.
        return new MutableString(ResourceUtils.getResourceString(bundle, def.fmt().toString(), logger_));
    }

    /**
     * @param def
     * @return The new pattern
     */
    private MutableString getNewPatternCustom(FormatterDef def) {
        // check to see if there is a special resource for the Context and Locale
        String formatResourceName = formatResMap_.get(def.context());
        ResourceBundle formatBundle = null;
        
        // errors are only logged here: the caller falls back to the default resources
        try {
            // A context with no FormatMap entry passes a null name. getBundle then throws
            // NullPointerException, which the generic catch below turns into a fallback.
            formatBundle = ResourceBundle.getBundle(formatResourceName, def.locale());
        } 
        catch (MissingResourceException ex) {
            // A missing custom bundle is expected, so it is logged at info level only.
            logger_.info(ex);
            return null;
        } catch (Exception ex) {
            logger_.warn(ex);
            return null;
        }
        
        try {
            // Passes a null logger so a missing key is not logged here. Any failure falls back to
            // the default bundle.
            return new MutableString(ResourceUtils.getResourceString(formatBundle, def.fmt().toString(), null));
        } catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Initialize the format/resource map for all context types.
     */
    private Map<OutputContextType, String> initFormatResourceMap() {
        Properties formatResourceProperties = 
            ResourceUtils.getProperties(FORMAT_RESOURCE_MAP_FILE, logger_);
        Map<OutputContextType, String> formatResourceMap = 
            new HashMap<OutputContextType, String>();
        
        // One entry per context type. The property name is the context's name.
        for (OutputContextType contextType : OutputContextType.getValues()) {
            formatResourceMap.put(contextType, ResourceUtils.getProperty(
                formatResourceProperties, contextType.getName(), logger_));
        }
        return formatResourceMap;
    }
}
