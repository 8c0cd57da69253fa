package org.jivesoftware.spark.core.manager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.extension.uer.ip.IPService;

/**
 * IPManager finds where the user logs in from. At login it asks the IP service for the
 * location and records it, with the login time, in the session, where the login-info window
 * shows them; contacts are sent the same location through {@link #getFullAddress()}.
 */
public class IPManager {

    private static final Logger logger_ = Logger.getLogger(IPManager.class);

    // Start singleton initialization.

    private static IPManager singleton;
    private static final Object LOCK = new Object();

    private String location;

    /**
     * Returns the instance of <tt>IPManager</tt>.
     *
     * @return The instance of IPManager.
     */
    public static IPManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new IPManager();
            }
            return singleton;
        }
    }

    private IPManager() {
    }

    /**
     * Asks the IP service for the current location and stores it, with the login time, in the
     * session. This waits for the service, so call it off the Swing event thread. When the
     * service gives no location, the session keeps an empty location.
     */
    public void handleQueryIP() {
        SessionManager sessionManager = SparkManager.getSessionManager();
        sessionManager.setLoginTime(SparkManager.DATE_SECOND_FORMATTER.format(new Date()));

        String found = null;
        try {
            found = IPService.getIP();
        }
        catch (Exception e) {
            logger_.warn("The IP service could not be reached.", e);
        }

        synchronized (this) {
            location = found;
        }
        sessionManager.setIpLocation(found);
        logger_.info("Login location: " + found);
    }

    /**
     * Returns the address sent to contacts: this machine's IP address and the login location,
     * joined by '#'. Before the location is known, or when the service gave none, the location
     * part says that the address is unknown.
     *
     * @return the address, "ip#location".
     */
    public String getFullAddress() {
        String ip;
        try {
            ip = InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException e) {
            ip = InetAddress.getLoopbackAddress().getHostAddress();
        }

        String where;
        synchronized (this) {
            where = location;
        }
        if (!ModelUtil.hasLength(where)) {
            where = Res.getString("service.ip.noAddress");
        }
        return ip + "#" + where;
    }
}
