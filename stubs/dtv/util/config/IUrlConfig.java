/*
 * Stand-in for dtv.util.config.IUrlConfig of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util.config;

import java.net.URL;

/**
 * A configuration value that is a URL.
 */
public interface IUrlConfig extends IConfigObject {

    /**
     * @return the URL, or null when the text is no URL
     */
    URL getUrl();
}
