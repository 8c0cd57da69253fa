/*
 * Stand-in for dtv.util.config.IXmlWriter of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util.config;

import java.io.IOException;

/**
 * Writes configuration nodes in the XML form ConfigHelper reads (elements with a dtype attribute).
 */
public interface IXmlWriter {

    /**
     * Opens an element: {@code <tag dtype="dtype">}.
     */
    void writeHeader(String argTag, String argDtype) throws IOException;

    /**
     * Writes one value element; a null value writes nothing.
     */
    void writeValue(String argTag, IConfigObject argValue) throws IOException;

    /**
     * Writes parameter elements.
     */
    void writeValue(ParameterConfig[] argParameters) throws IOException;

    /**
     * Closes the element opened by writeHeader.
     */
    void writeFooter(String argTag) throws IOException;
}
