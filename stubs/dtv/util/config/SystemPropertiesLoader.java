/*
 * Stand-in for dtv.util.config.SystemPropertiesLoader of the closed dtv.util vendor library (not
 * available): the members this project calls, written from its callers.
 */
package dtv.util.config;

import dtv.util.ResourceUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Copies the shipped properties file {@value #PROPERTIES_FILE} (class-path root) into the System
 * properties. A property already set (for example with -D on the command line) keeps its value.
 */
public class SystemPropertiesLoader {

    private static final Logger logger_ = Logger.getLogger(SystemPropertiesLoader.class);

    /** The properties file copied into the System properties. */
    public static final String PROPERTIES_FILE = "system.properties";

    /**
     * @throws IOException when the file is missing or can't be read
     */
    public void loadSystemProperties() throws IOException {
        URL url = ResourceUtils.getResource(PROPERTIES_FILE);
        if (url == null) {
            throw new FileNotFoundException(PROPERTIES_FILE + " not found on the class path");
        }
        Properties props = new Properties();
        try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            props.load(reader);
        }
        for (String name : props.stringPropertyNames()) {
            if (System.getProperty(name) == null) {
                System.setProperty(name, props.getProperty(name).trim());
            } else {
                logger_.debug("system property [" + name + "] already set, kept");
            }
        }
        logger_.debug("system properties loaded from " + url);
    }
}
