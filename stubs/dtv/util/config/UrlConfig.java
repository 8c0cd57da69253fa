/*
 * Part of the stand-in for the closed dtv.util vendor library (not available): the "Url" dtype.
 */
package dtv.util.config;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * dtype="Url": an absolute URL, or a path relative to the working directory.
 */
public class UrlConfig extends AbstractValueConfig<URL> implements IUrlConfig {

    @Override
    protected URL parse(String argText) {
        String text = argText.trim();
        try {
            if (text.indexOf(':') > 1) {
                return new URL(text);
            }
            return new File(text).getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException ex) {
            throw new IllegalArgumentException("not a URL: " + text, ex);
        }
    }

    @Override
    public URL getUrl() {
        return getValue();
    }
}
