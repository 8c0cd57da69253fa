/*
 * Stand-in for dtv.util.ResourceUtils of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Loads properties files and resource bundles from the class path. A properties file named
 * "FormatMap" is read from "FormatMap.properties" at the class-path root (UTF-8).
 */
public final class ResourceUtils {

    private static final Logger logger_ = Logger.getLogger(ResourceUtils.class);

    private ResourceUtils() {
    }

    /**
     * @return the properties of the named file, empty when the file is missing (logged)
     */
    public static Properties getProperties(String argName) {
        return getProperties(argName, logger_);
    }

    /**
     * @param argLogger logs a missing file; null for silence
     * @return the properties of the named file, empty when the file is missing
     */
    public static Properties getProperties(String argName, Logger argLogger) {
        Properties props = new Properties();
        if (!load(argName, props) && argLogger != null) {
            argLogger.warn("properties file [" + argName + ".properties] not found on the class path");
        }
        return props;
    }

    /**
     * Loads the named file over the given defaults: keys missing from the file (or the whole file,
     * when it is missing) fall back to the defaults.
     */
    public static Properties getProperties(String argName, Properties argDefaults) {
        Properties props = new Properties(argDefaults);
        if (!load(argName, props)) {
            logger_.debug("no properties file [" + argName + ".properties], defaults used");
        }
        return props;
    }

    /**
     * @return the value of the key, or null (logged when a logger is given)
     */
    public static String getProperty(Properties argProperties, String argKey, Logger argLogger) {
        String value = (argProperties == null || argKey == null) ? null : argProperties.getProperty(argKey);
        if (value == null && argLogger != null) {
            argLogger.info("no property [" + argKey + "]");
        }
        return value;
    }

    /**
     * @throws ResourceException when there is no such bundle
     */
    public static ResourceBundle getResourceBundle(String argName, Locale argLocale, Logger argLogger) {
        if (argName == null) {
            throw new ResourceException("no resource bundle name given");
        }
        try {
            return ResourceBundle.getBundle(argName, argLocale != null ? argLocale : Locale.getDefault(),
                    classLoader());
        } catch (MissingResourceException ex) {
            if (argLogger != null) {
                argLogger.warn("resource bundle [" + argName + "] not found for locale [" + argLocale + "]");
            }
            throw new ResourceException("resource bundle [" + argName + "] not found", ex);
        }
    }

    /**
     * @return the object under the key, or null when the bundle or the key is missing (logged
     *         when a logger is given)
     */
    public static Object getResourceObject(ResourceBundle argBundle, String argKey, Logger argLogger) {
        if (argBundle == null || argKey == null) {
            return null;
        }
        try {
            return argBundle.getObject(argKey);
        } catch (MissingResourceException ex) {
            if (argLogger != null) {
                argLogger.warn("no resource [" + argKey + "] in bundle [" + argBundle.getBaseBundleName() + "]");
            }
            return null;
        }
    }

    /**
     * @return the text under the key, or null when the bundle or the key is missing
     */
    public static String getResourceString(ResourceBundle argBundle, String argKey, Logger argLogger) {
        Object obj = getResourceObject(argBundle, argKey, argLogger);
        return obj == null ? null : obj.toString();
    }

    /**
     * @return the URL of a class-path resource, or null
     */
    public static URL getResource(String argPath) {
        URL url = classLoader().getResource(argPath);
        if (url == null) {
            url = ResourceUtils.class.getClassLoader().getResource(argPath);
        }
        return url;
    }

    private static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ResourceUtils.class.getClassLoader();
    }

    private static boolean load(String argName, Properties argTarget) {
        if (argName == null) {
            return false;
        }
        URL url = getResource(argName + ".properties");
        if (url == null) {
            return false;
        }
        try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            argTarget.load(reader);
            return true;
        } catch (IOException ex) {
            logger_.error("could not read [" + url + "]", ex);
            return false;
        }
    }
}
