package org.jivesoftware.sparkimpl.plugin.manager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.packet.DiscoverInfo;
import org.jivesoftware.spark.core.manager.SparkManager;

/**
 * Enterprise learns, at login, which client features the server offers: it asks the server
 * for its disco#info and records the features the administrator switched on ({@link Features})
 * and the features the server announces. Ask with {@link #containsFeature(String)}.
 */
public class Enterprise {

    private static final Logger logger_ = Logger.getLogger(Enterprise.class);

    private static final Set<String> features = new HashSet<String>();

    /**
     * Asks the server of the current session for its features. This waits for the server's
     * answer, so create it off the Swing event thread.
     */
    public Enterprise() {
        populateFeatureSet();
    }

    /**
     * Returns true if the server offers the feature.
     *
     * @param feature the feature name.
     * @return true if the feature is offered.
     */
    public static boolean containsFeature(String feature) {
        synchronized (features) {
            return features.contains(feature);
        }
    }

    private void populateFeatureSet() {
        XMPPConnection connection = SparkManager.getConnection();
        if (connection == null) {
            return;
        }

        Set<String> found = new HashSet<String>();
        try {
            DiscoverInfo info = ServiceDiscoveryManager.getInstanceFor(connection)
                    .discoverInfo(connection.getServiceName());
            Iterator<DiscoverInfo.Feature> serverFeatures = info.getFeatures();
            while (serverFeatures.hasNext()) {
                found.add(serverFeatures.next().getVar());
            }
            Object extension = info.getExtension(Features.ELEMENT_NAME, Features.NAMESPACE);
            if (extension instanceof Features) {
                found.addAll(((Features) extension).getAvailableFeatures());
            }
        }
        catch (XMPPException e) {
            logger_.warn("Could not learn the server's features.", e);
        }

        synchronized (features) {
            features.clear();
            features.addAll(found);
        }
        logger_.info("Server features: " + found);
    }
}
