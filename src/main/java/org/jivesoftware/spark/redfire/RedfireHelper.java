/*
 * Supplies one process-wide helper that builds video addresses from the current connection and
 * session. The instance is created once, when the class loads, and is read through getInstance.
 */
package org.jivesoftware.spark.redfire;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;

public class RedfireHelper {

	public static final String SYSTEM_PROPERTY =
        RedfireHelper.class.getName();

    private static RedfireHelper INSTANCE;

    private static final Logger logger_ = Logger.getLogger(RedfireHelper.class);
    
    static {
        // If the system property named after this class holds a class name, that class is
        // instantiated instead. Any failure, including an unset property, which makes
        // Class.forName throw, falls back to a plain RedfireHelper.
        RedfireHelper instance = null;
        try {
            instance =
                (RedfireHelper) Class.forName(
                        System.getProperty(SYSTEM_PROPERTY)).newInstance();
        }
        catch (Throwable ex) {           
            instance = new RedfireHelper();
        }
        INSTANCE = instance;
    }
    
    public static RedfireHelper getInstance() {
        return INSTANCE;
    }
    
    public String getVideoHost(){
    	StringBuilder builder = new StringBuilder();
    	builder.append("http://");
    	builder.append(SparkManager.getConnection().getServiceName());
    	builder.append(":");
    	builder.append("7070");
    	return builder.toString();
    }
    
    public String getHttpVideoUrl(String jid) {
		String myJid = SparkManager.getSessionManager().getJID();
		StringBuilder builder = new StringBuilder();
		builder.append(getVideoHost());
		// For own JID me@srv/res and peer you@srv, the result is the host followed by
		// /redfire/video/redfire_2way.swf?streamMe=me&streamYou=you&key= and the fixed key; only
		// the local parts of the JIDs are used.
		builder.append("/redfire/video/redfire_2way.swf?");
		builder.append("streamMe=");
		builder.append(StringUtils.parseName(myJid));
		builder.append("&streamYou=");
		builder.append(StringUtils.parseName(jid));
		builder.append("&key=");
		builder.append("VIDEO_KEY_PLACEHOLDER");
    	return builder.toString();
	}
    
    public String getP2pVideoUrl() {
    	StringBuilder builder = new StringBuilder();
		builder.append(ConfigrationMgr.getDefaultVideoFile());
    	return builder.toString();
	}
}
