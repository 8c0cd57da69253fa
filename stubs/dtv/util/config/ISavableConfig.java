/*
 * Stand-in for dtv.util.config.ISavableConfig of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util.config;

import java.io.IOException;

/**
 * A configuration node that can write itself back as XML.
 */
public interface ISavableConfig {

    /**
     * Writes this node through the writer.
     */
    void write(IXmlWriter argWriter) throws IOException;
}
