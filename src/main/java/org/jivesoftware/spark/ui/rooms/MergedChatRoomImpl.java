/*
 * Declares a public class with no fields or methods.
 */
package org.jivesoftware.spark.ui.rooms;

public class MergedChatRoomImpl {

}
