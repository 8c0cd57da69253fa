/*
 * Classifies a JID by comparing its resource part, exactly and case-sensitively, with the client
 * resource names declared in IDeviceType.
 */
package org.jivesoftware.spark.device;

import org.jivesoftware.smack.util.StringUtils;

public class DeviceType {

    public static boolean isFromAndroid(String jid) {
        return IDeviceType.PHONE_ANDROID.equals(StringUtils.parseResource(jid));
    }

    public static boolean isFromPCRegular(String jid) {
        return IDeviceType.PC_REGULAR.equals(StringUtils.parseResource(jid));

    }

    public static boolean isFromWebSpark(String jid) {
        return IDeviceType.WEB_SPARKWEB.equals(StringUtils.parseResource(jid));
    }
}
