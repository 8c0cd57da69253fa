/*
 * Holds the String keys for button properties as constants. The private constructor keeps the
 * class from being instantiated, so callers only use the static fields. Each value is its
 * constant's name in lower camel case. Lookups must match these exact strings.
 */
package org.jivesoftware.ui.context;

/**
 * A class containing String constants for button properties.
 * 
 */
public class DtvButtonProperties {

    public static final String BACKGROUND_PRESSED       = "backgroundPressed";

    public static final String BACKGROUND_ROLLOVER      = "backgroundRollover";

    public static final String FOREGROUND_PRESSED       = "foregroundPressed";

    public static final String FOREGROUND_ROLLOVER      = "foregroundRollover";

    public static final String HORIZONTAL_ALIGNMENT     = "horizontalAlignment";

    public static final String HORIZONTAL_TEXT_POSITION = "horizontalTextPosition";

    public static final String VERTICAL_ALIGNMENT       = "verticalAlignment";

    public static final String VERTICAL_TEXT_POSITION   = "verticalTextPosition";

    public static final String ICON_TEXT_GAP            = "iconTextGap";

    public static final String MARGIN                   = "margin";

    /**
     * The value keeps the doubled "hh" in "Threshhold", so a key spelled with one h will not match
     * it.
     */
    public static final String MULTI_CLICK_THRESHHOLD   = "multiClickThreshhold";

    public static final String KEY_STROKE_FOREGROUND    = "keyStrokeForeground";

    public static final String KEY_STROKE_DISABLED_FOREGROUND = "keyStrokeDisabledForeground";

    public static final String KEY_STROKE_POSITION      = "keyStrokePosition";

    /**
     * The decoration keys come in renderer/position pairs numbered 1 and 2; each renderer key has
     * a matching position key.
     */
    public static final String DECORATION_1_RENDERER    = "decoration1Renderer";

    public static final String DECORATION_1_POSITION    = "decoration1Position";

    public static final String DECORATION_2_RENDERER    = "decoration2Renderer";

    public static final String DECORATION_2_POSITION    = "decoration2Position";

    public static final String TEXT_SHIFT_OFFSET        = "textShiftOffset";

    /**
     * Utility ctor.
     */
    private DtvButtonProperties() {
        // NOP.
    }

}
