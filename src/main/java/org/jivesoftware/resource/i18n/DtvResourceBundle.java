package org.jivesoftware.resource.i18n;

import dtv.util.ResourceException;
import dtv.util.ResourceUtils;
import dtv.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.util.ModelUtil;

/**
 * DtvResourceBundle looks up resources across a list of Java <code>ResourceBundle</code>s
 * configured per resource type.  Keys may be remapped by optional key map files
 * ("&lt;bundle name&gt;.map.properties") found next to each bundle.
 */
public class DtvResourceBundle {

    // private static final definitions
    // ------------------------------------------------------------------------------------

    private static final String KEY_MAP_SUFFIX = ".map.properties";
    private static final String BUNDLE_DELIM = ";";
    private static final Logger logger_ = Logger.getLogger(DtvResourceBundle.class);
    /**
     * Shared result for empty resource types. It is built with initialization off, so its bundle
     * list stays null. Its class overrides toString and addBundleNameImpl, which would otherwise
     * dereference that null list.
     */
    private static final DtvResourceBundle NULL_HANDLER = new NullResourceBundle();

    // instance member data
    private static Map<String, DtvResourceBundle> instances_;
    private final String resourceType_;
    /**
     * Searched from last to first, so a name added later shadows the same key in earlier bundles.
     */
    private List<String> bundleNames_;
    /**
     * Chain of Properties in which each newer key map uses the previous one as its defaults. Stays
     * null until some key map file is found.
     */
    private Properties keyMap_;
   

    /**
     * Retrieve the singleton instance for the specified resource type.
     * 
     * @param argResourceType
     *            The property value of argResourceType is by default expected
     *            to contain ';' delimited file name(s) of Java resource
     *            properties bundle files.
     * 
     * @return the <code>DtvResourceBundle</code> for the resource type. If it
     *         has not been initialized yet, a new <code>DtvResourceBundle</code>
     *         object will be instantiated. If argResourceType is empty, a
     *         resource bundle that returns <code>null</code> for every lookup
     *         is returned.
     */
    public static DtvResourceBundle getInstance(String argResourceType) {
        if (StringUtils.isEmpty(argResourceType)) {
            // The Throwable is logged only to record the caller's stack trace; the call still
            // returns a usable, always-null handler.
            logger_.warn("Resource type must be non-empty!", new Throwable());
            return NULL_HANDLER;
        }

        // Created on first use. Each resource type reads its system property once, and the result
        // is cached, so later changes to that property are not seen.
        if (instances_ == null) {
            instances_ = new HashMap<String, DtvResourceBundle>();
        }

        DtvResourceBundle rb = instances_.get(argResourceType);

        if (rb == null) {
            // pass in a true flag to invoke the resource resolution scheme for
            // this instance
            rb = new DtvResourceBundle(argResourceType, true);
            instances_.put(argResourceType, rb);
        }

        return rb;
    }

   
    /**
     * Add a resource bundle base name to this resource bundle. This name must
     * be a complete resource bundle base name, as defined under Java
     * .util.ResourceBundle
     * 
     * @param argBundleName
     *            the resource bundle base name
     */
    public final void addBundleName(String argBundleName) {
        // Final so the public entry point stays fixed; subclasses change the behavior through
        // addBundleNameImpl.
        addBundleNameImpl(argBundleName);
    }


    /**
     * Returns the String that is mapped to argKey, or <code>null</code>
     * if no object for argKey can be found.
     * 
     * @param argKey
     *            the key of the String that is being searched
     * 
     * @return String that is mapped to argKey.
     * 
     * @throws ClassCastException
     *             if the object found for the argKey is not a string.
     */
    public final String getString(String argKey) {
        return (String) getObject(argKey, null, null);
    }


    /**
     * Returns the String that is mapped to argKey, or <code>null</code>
     * if no object for argKey can be found.
     * 
     * @param argKey
     *            the key of the String that is being searched.
     * @param argLocale
     *            resource bundles corresponding to this locale will be used to
     *            look up the given String object.
     * 
     * @return String that is mapped to argKey.
     * 
     * @throws ClassCastException
     *             if the object found for the argKey is not a string.
     */
    public final String getString(String argKey, Locale argLocale) {
        return (String) getObject(argKey, argLocale, null);
    }


    /**
     * Returns the String that is mapped to argKey, or <code>null</code>
     * if no object for argKey can be found. Messages will be logged to the
     * specified <code>Logger</code> if the resource key cannot be found.
     * 
     * @param argKey
     *            the key of the String that is being searched.
     * @param argLocale
     *            resource bundles corresponding to this locale will be used to
     *            look up the given String object
     * @param argLogger
     *            the specified <code>Logger</code> will be used to log the
     *            missing resource messages. If null is provided, the default Logger
     *            is used.
     * 
     * @return String that is mapped to argKey.
     * 
     * @throws ClassCastException
     *             if the object found for the argKey is not a string.
     */
    public final String getString(String argKey, Locale argLocale, Logger argLogger) {
        return (String) getObject(argKey, argLocale, argLogger);
    }
   

    /**
     * @see DtvResourceBundle#getStringArray(String, Locale, Logger)
     */
    public final String[] getStringArray(String argKey) {
        return (String[]) getObject(argKey, null, null);
    }


    /**
     * @see DtvResourceBundle#getStringArray(String, Locale, Logger)
     */
    public final String[] getStringArray(String argKey, Locale argLocale) {
        return (String[]) getObject(argKey, argLocale, null);
    }


    /**
     * Returns the String[] that is mapped to argKey, or <code>null</code>
     * if no object for argKey can be found.
     * Messages will be logged to the specified <code>Logger</code> 
     * if the resource key cannot be found.
     * 
     * @param argKey
     *            the key of the String array that is being searched.
     * @param argLocale
     *            resource bundles corresponding to this locale will be used to
     *            look up the given String object.
     * @param argLogger
     *            the specified <code>Logger</code> will be used to log the
     *            missing resource messages. If null is provided, the default Logger
     *            is used.
     * 
     * @return String array that is mapped to argKey.
     * 
     * @throws ClassCastException
     *             if the object found for the argKey is not a string array.
     */
    public final String[] getStringArray(String argKey, Locale argLocale, Logger argLogger) {
        return (String[]) getObject(argKey, argLocale, argLogger);
    }


    /**
     * Gets an object for the given key from this resource bundle
     * for the default locale as determined by Locale.getDefault().
     * <p>
     * This is a convenience method that calls getObject(argKey, null, null);
     * 
     * @param argKey
     *            the key for the desired resource
     * 
     * @see DtvResourceBundle#getObject(String, Locale, Logger)
     * 
     * @return the object for the given key, or <code>null</code>
     *         if the requested key can't be found in any of the resolved
     *         bundles.
     */
    public final Object getObject(String argKey) {
        return getObject(argKey, null, null);
    }


    /**
     * @see DtvResourceBundle#getObject(String, Locale, Logger)
     */
    public final Object getObject(String argKey, Locale argLocale) {
        return getObject(argKey, argLocale, null);
    }
    

    /**
     * Gets an object for the given key from this resource bundle. 
     * <p>
     * This resource bundle resolves against all of its underlying Java 
     * ResourceBundles. Bundles added later take precedence over bundles
     * added earlier.
     * 
     * @param argKey
     *            the key for the desired resource.
     * 
     * @param argLocale
     *            resource bundles corresponding to this locale will be used to
     *            look up the given String object. If null is specified, the
     *            default locale will be used.
     * 
     * @param argLogger
     *            If the resource key cannot be resolved against any of the
     *            Java ResourceBundles, the Logger will be used to write an
     *            error message. If null is specified, the default Logger will be used.
     *            
     * @return the object for argKey, or <code>null</code> if it can't be found.
     */
    public final Object getObject(String argKey, Locale argLocale, Logger argLogger) {
        return getObjectImpl(argKey, argLocale, argLogger);
    }
    
  
    /**
     * Return a String representation of this object
     * 
     * @return a String representation of this object.
     */
    @Override
    public String toString() {
        // Produces e.g. "BundleNames@<type> [a;b;]", with a delimiter after every name.
        StringBuilder sb = new StringBuilder("BundleNames@<");

        sb.append(resourceType_);
        sb.append("> [");

        for (String bundle : bundleNames_) {
            sb.append(bundle);
            sb.append(BUNDLE_DELIM);
        }
        sb.append("]");

        return sb.toString();
    }
    

    // protected implementations
    // ----------------------------------------------------------------------------------

    /**
     * Creates a resource bundle for the given resource type, initializing its
     * bundle names if argInitialize is true.
     */
    protected DtvResourceBundle(String argResourceType, boolean argInitialize) {
        resourceType_ = argResourceType;

        if (argInitialize) {
            // A false return only logs a warning; getInstance still caches and returns this
            // instance.
            if (!initialize(argResourceType)) {
                logger_.warn(argResourceType + ": No resource bundle names were configured for this type!");
            }
        }
    }


    /**
     * Implementation for getObject(String argKey, Locale argLocale,
     * Logger argLogger). This allows for subclasses to control default behavior.
     * 
     * @param argKey
     *            the key for the desired resource.
     * @param argLocale
     *            resource bundles corresponding to this locale will be used to
     *            look up the given String object. If null is specified, the
     *            default locale will be used.
     * @param argLogger
     *            If the resource key cannot be resolved against any of the
     *            Java ResourceBundles, the Logger will be used to write an
     *            error message. If null is specified, the default Logger will be used.
     * 
     * @return the object for argKey in this resource bundle for argLocale,
     *         or <code>null</code> if it can't be found.
     */
    protected Object getObjectImpl(String argKey, Locale argLocale, Logger argLogger) {
        Object obj = null;

        if (bundleNames_ != null && bundleNames_.size() > 0) {
            // The key is mapped once, and that mapped key is used in every bundle.
            String actualKey = resolveKey(argKey);
            // The default locale is read on each call, so a changed default applies to later
            // lookups.
            Locale loc = (argLocale != null) ? argLocale : Locale.getDefault();
            Logger lgr = (argLogger != null) ? argLogger : logger_;

            // Walks from the last-added bundle back to the first and stops at the first non-null
            // value, so later bundles win.
            for (int i = bundleNames_.size() - 1; i >= 0; i--) {
                // Only the last bundle searched gets a logger, so a missing
                // key is logged one time.
                Logger actualLogger = (i == 0) ? lgr : null;
                String name = bundleNames_.get(i);

                // A ResourceException from one bundle does not end the search; the next earlier
                // bundle is still tried.
                try {
                    ResourceBundle rb = ResourceUtils.getResourceBundle(name, loc, actualLogger);
                    obj = ResourceUtils.getResourceObject(rb, actualKey, actualLogger);

                    if (obj != null) {
                        break;
                    }
                } catch (ResourceException e) {
                    // try the next bundle
                }
            }
        }

        // Null when no bundle names are configured or no bundle yields the key.
        return obj;
    }


    /**
     * Implementation for addBundleName(String argBundleName). This
     * allows for subclasses to control default behavior.
     * 
     * @param argBundleName
     *            the resource bundle base name
     */
    protected void addBundleNameImpl(String argBundleName) {
        // Needs the list created by initialize, which exists only when the instance was built with
        // argInitialize true. The new key map is chained last, so its mappings win.
        bundleNames_.add(argBundleName);
        keyMap_ = addKeyMapping(argBundleName, keyMap_);
    }
    

    // private implementations
    // ----------------------------------------------------------------------------------  
    
    /**
     * Resolves the given key against the key map.
     * 
     * @param argKey
     *            the resource key.
     * @return the resolved key against the key map if present; otherwise
     *         returns argKey.
     */
    private String resolveKey(String argKey) {
        // Properties.getProperty also searches the defaults chain, so the newest key map that
        // defines argKey decides. Unmapped keys pass through unchanged.
        return (keyMap_ == null) ? argKey : keyMap_.getProperty(argKey, argKey);
    }


    /**
     * Initializes this resource bundle with argResourceType. This is called by
     * the constructor.
     * 
     * @param argResourceType
     *            The property value of argResourceType is by default expected
     *            to contain ';' delimited file name(s) of Java resource
     *            properties bundle files.
     *            
     *            If a resource type cannot be resolved as a system property,
     *            the default resource bundle "i18n/yy_i18n_zh" is used.
     * 
     * @return true if initialization is successful, false otherwise.
     * 
     * @throws NullPointerException
     *             if the argResourceType is null.
     */
    private boolean initialize(String argResourceType) {
        bundleNames_ = new ArrayList<String>();
        keyMap_ = null;

        // Retrieve the bundle locations from the system properties
        String bundleLocs = System.getProperty(argResourceType);

        // The system property named by the resource type lists the bundles. The built-in default
        // bundle is used when ModelUtil.hasLength rejects that value.
        if (!ModelUtil.hasLength(bundleLocs)) {
            bundleLocs = "i18n/yy_i18n_zh"; // Default Chinese resource bundle
        }

        if (bundleLocs != null && bundleLocs.length() > 0) {
            // StringTokenizer drops empty tokens, so "a;;b;" yields a and b, with b searched
            // first. Names are not trimmed.
            StringTokenizer st = new StringTokenizer(bundleLocs, BUNDLE_DELIM);

            while (st.hasMoreTokens()) {
                String bundleName = (String) st.nextElement();
                bundleNames_.add(bundleName);
                keyMap_ = addKeyMapping(bundleName, keyMap_);
            }
        }

        if (bundleNames_.size() > 0) {
            return true;
        }

        return false;
    }


    /**
     * Registers a key map for the given bundleName.
     * <p>
     * NOTE: If a duplicate key is in multiple key maps, the key map loaded
     * last takes precedence.
     * 
     * @param argBundleName
     *            The resource bundle name where a key map is expected to be
     *            found.
     * @param argKeyMap
     *            The properties object used as defaults for the mappings
     *            from the key map.
     * @return the resulting properties based on the given argBundleName and
     *         argKeyMap.
     */
    private Properties addKeyMapping(String argBundleName, Properties argKeyMap) {
        Properties keyMap = argKeyMap;

        // Load up the key map
        String keyMapName = argBundleName + KEY_MAP_SUFFIX;
        // Looked up through the system class loader as "<bundle>.map.properties". A missing file
        // returns argKeyMap unchanged, which may be null.
        InputStream is = ClassLoader.getSystemResourceAsStream(keyMapName);

        if (is != null) {
            try {
                // The previous map becomes the defaults, so a key repeated here overrides the
                // earlier mapping and other earlier keys stay visible. If load fails, this new map
                // is still returned with whatever was read.
                keyMap = new Properties(argKeyMap);
                keyMap.load(is);
            } catch (Exception ex) {
                logger_.error(keyMapName + ": error loading key map!", ex);
            } finally {
                try {
                    // Closed whether or not loading succeeded; a failure to close is ignored.
                    is.close();
                } catch (IOException ignored) {
                    // nothing to do on close failure
                }
            }
        }

        return keyMap;
    }

    // private classes
    // -----------------------------------------------------------------------------------------------

    /**
     * Singleton implementation that always returns a null object to any lookup.
     */
    private static class NullResourceBundle extends DtvResourceBundle {

        protected NullResourceBundle() {
            // Initialization off: no system property is read and the bundle list stays null.
            super("NULL", false);
        }


        @Override
        public String toString() {
            // Overridden because the base toString iterates the bundle list, which is null here.
            return "<null resource handler>";
        }


        @Override
        protected Object getObjectImpl(String argKey, Locale argLocale, Logger argLogger) {
            // Every lookup gives null, the same result callers see for a missing key.
            return null;
        }


        /**
         * Ignores additions; the base version would dereference the null bundle list.
         */
        @Override
        protected void addBundleNameImpl(String argBundleName) {
            // nothing to do here
        }
    } // end of nested class
}
