/*
 * Stand-in for dtv.util.LoggerUtils of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import java.net.URL;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Sets up log4j once per JVM.
 */
public final class LoggerUtils {

    /** System property that may name the log4j configuration (a class-path resource or a URL). */
    public static final String CONFIG_PROPERTY = "log4j.configuration";

    private static boolean initialized_;

    private LoggerUtils() {
    }

    /**
     * Configures log4j from the file named by the log4j.configuration system property, else from
     * log4j.xml or log4j.properties on the class path; with none of them, logs to the console.
     * Later calls do nothing.
     */
    public static synchronized void initializeLogger() {
        if (initialized_) {
            return;
        }
        initialized_ = true;
        URL url = null;
        String configured = System.getProperty(CONFIG_PROPERTY);
        if (configured != null) {
            url = ResourceUtils.getResource(configured);
            if (url == null) {
                try {
                    url = new URL(configured);
                } catch (java.net.MalformedURLException ex) {
                    url = null;
                }
            }
        }
        if (url == null) {
            url = ResourceUtils.getResource("log4j.xml");
        }
        if (url == null) {
            url = ResourceUtils.getResource("log4j.properties");
        }
        if (url == null) {
            if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
                BasicConfigurator.configure();
            }
        } else if (url.getPath().endsWith(".xml")) {
            DOMConfigurator.configure(url);
        } else {
            PropertyConfigurator.configure(url);
        }
        Logger.getLogger(LoggerUtils.class).debug("log4j configured from " + (url != null ? url : "defaults"));
    }
}
