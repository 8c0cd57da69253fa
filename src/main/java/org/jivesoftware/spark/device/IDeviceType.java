/*
 * Resource names that DeviceType matches; PC_REGULAR comes from the application name at interface
 * initialization.
 */
package org.jivesoftware.spark.device;

import org.jivesoftware.app.Spark;

public interface IDeviceType {

    public static final String PC_REGULAR = Spark.getAppName();
    public static final String PHONE_ANDROID = "BEEM";
    public static final String WEB_SPARKWEB = "SparkWeb";


}
