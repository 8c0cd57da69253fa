package org.jivesoftware.spark.ui.rooms;

import org.jivesoftware.spark.ui.conferences.IMessageCategory;

/**
 * 订阅类别接口.
 */
public interface SubscriptionType extends
		IMessageCategory {

}
