/*
 * Integer codes for chat room modes, with 0 as the default, and the chat frame's fixed size, 870
 * wide by 510 high.
 */
package org.jivesoftware.spark.ui;

public interface IChatRoomConstant {
    	public static final int DEFAULT = 0;
        public static final int ON_HISTORY = 1;
        public static final int ON_VEDIO = 2;
        public static final int ON_PHONE = 3;
        public static final int ON_DESKTOP = 4;
        public static final int ON_FILE_TRANSFER = 5;
        public static final int ON_XXX = 6;
        public static final int ON_DESKTOP_REQ = 7;
        public static final int ON_FILE_SHARE = 8;

        public static final int frameHeight = 510;
        public static final int frameWidth = 870;
}
