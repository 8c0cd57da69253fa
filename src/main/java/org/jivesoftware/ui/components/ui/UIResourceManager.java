package org.jivesoftware.ui.components.ui;

import dtv.util.ResourceUtils;
import dtv.util.StringUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;

import org.apache.log4j.Logger;

/**
* Default implementation of {@link IUIResourceManager}. UI resources are read from the "ui"
* properties file, optionally overridden by a file specific to the screen resolution
* (for example "ui.1024x768"). A value starting with ':' refers to another key.
* <p>
* Clients should code against the IUIResourceManager interface rather than this class.
*/
public class UIResourceManager implements IUIResourceManager {

    /** The log. */
    private static final Logger logger_ = Logger.getLogger(UIResourceManager.class);
    /** File name root for the resource map. */
    private static final String RESOURCE_MAP_FILE_ROOT = "ui";
    /** Property delimiter. */
    private static final String ELEMENT_DELIMITER = ",";
    /** Default dimensions. */
    private static final Dimension DEFAULT_DIMENSION = new DimensionUIResource(0, 0);
    /** Default insets. */
    private static final Insets DEFAULT_INSETS = new InsetsUIResource(0, 0, 0, 0);;
    /** Default point. */
    private static final Point DEFAULT_POINT = new Point(0, 0);
    /** Default font, 12 point Dialog */
    private static final Font DEFAULT_FONT = new FontUIResource("Dialog", Font.PLAIN, 12);
    /** The indicator for a resource reference. */
    private static final char REFERENCE_PREFIX = ':';
    /** The separator for font description parts.. */
    private static final char FONT_DESC_SEPARATOR = '-'; 

    /** The single instance of this class. */
    private static IUIResourceManager INSTANCE;
    /** The map of ui resources backed by a Java properties object. */
    private final Properties resourceMap_;

    /**
     * Return the application wide IUIResourceManager.
     * 
     * @return the application wide IUIResourceManager
     */
    public static IUIResourceManager getInstance() {
        // The first call builds the instance and loads the properties files; every later call
        // returns that same instance.
        if (INSTANCE == null) {
            INSTANCE = new UIResourceManager();
        }

        return INSTANCE;
    }

    /** 
     * Creates a new instance of UIResourceManager.
     */
    private UIResourceManager() {
        if (logger_.isDebugEnabled()) {
            logger_.info("Creating " + getClass().getName());
        }
        // The map is loaded once here and never reloaded, so edits to the properties files need a
        // restart.
        resourceMap_ = createResourceMap();
    }

    /**
     * Get the boolean resource for the specified key.
     *
     * @param key the resource key.
     * @return the associated resource, or false.
     * @see #getBoolean(String, boolean)
     */
    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Get the boolean resource for the specified key, returning the default value
     * if no mapped description is found.
     *
     * @param key the resource key.
     * @param defaultValue the value to return if no description is mapped.
     * @return the associated resource, or the default value.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        String booleanDescriptor = getString(key);

        if (StringUtils.isEmpty(booleanDescriptor)) {
            logger_.info("No boolean description mapped to [" + key + "]!  " + 
                         "Using default value instead.");
            return defaultValue;
        }
        // Boolean.valueOf yields true only for "true", in any case; any other mapped text, such as
        // "yes" or "1", yields false rather than the default.
        return Boolean.valueOf(booleanDescriptor).booleanValue();
    }

    /**
     * Get the color resource for the specified key.
     *
     * @param key the resource key.
     * @return the associated resource, or null.
     * @see #getColor(String, Color)
     */
    @Override
    public Color getColor(String key) {
        return getColor(key, null);
    }

    /**
     * Get the color resource for the specified key.
     *
     * @param key the resource key.
     * @param defaultValue optional default value, may be null.
     * @return the associated resource, or the default value.
     */
    @Override
    public Color getColor(String key, Color defaultValue) {
        String colorDescriptor = getString(key);

        if (StringUtils.isEmpty(colorDescriptor)) {
            logger_.info("No color description mapped to [" + key + "]!  " + 
                         "Using default value instead.");
            return defaultValue;
        }
        // Color.decode takes an integer string such as "#336699", "0x336699" or "3368601";
        // malformed text throws NumberFormatException instead of returning the default.
        return Color.decode(colorDescriptor);
    }

    /**
     * Get a Dimension from the specified key.
     *
     * @param key the resource key.
     * @return the mapped Dimension, or a default dimension.
     * @see #getDimension(String, boolean)
     */
    @Override
    public Dimension getDimension(String key) {
        return getDimension(key, false);
    }

    /**
     * Get a Dimension that is specified by the key. 
     *
     * @param key the resource key.
     * @param defaultIsNull <code>true</code> to return null if a mapped descriptor 
     * cannot be found.
     * @return the mapped Dimension, or a default dimension.
     */
    @Override
    public Dimension getDimension(String key, boolean defaultIsNull) {
        String dimensionDescriptor = getString(key);

        if (StringUtils.isEmpty(dimensionDescriptor)) {
            if (defaultIsNull) {
                return null;
            }
            logger_.info("No dimension description mapped to [" + key + "]!  " + 
                         "Using default dimensions instead.");
            // The same shared instance is returned on every miss, so callers must not modify it.
            return DEFAULT_DIMENSION;
        }
        // The descriptor is "width,height", e.g. "800,600". Tokens are not trimmed, so "800, 600"
        // throws NumberFormatException, and fewer than two tokens throws NoSuchElementException.
        // Extra tokens are ignored.
        StringTokenizer st = new StringTokenizer(dimensionDescriptor, ELEMENT_DELIMITER);
        int width = new Integer(st.nextToken()).intValue();
        int height = new Integer(st.nextToken()).intValue();

        return new DimensionUIResource(width, height);
    }

    /**
     * Get the font resource for the specified key.
     *
     * @param key the resource key.
     * @return the associated resource, or a default font.
     * @see #getFont(String key, int style)
     */
    @Override
    public Font getFont(String key) {
        // A negative style means the style mapped in the descriptor is kept.
        return getFont(key, -1);
    }

    /**
     * Get the font resource for the specified key and style.
     *
     * @param key the resource key.
     * @param style the style, or a negative value to keep the mapped style.
     * @return the associated resource, or a default font.
     */
    @Override
    public Font getFont(String key, int style) {
        // The raw value is read rather than getString, because a descriptor may hold references in
        // its individual parts, such as ":baseFont-BOLD-14", and getString would try to resolve
        // the whole value as one key.
        String fontDescriptor = getValueOnly(key);
        Font font = null;
        boolean overrideStyle = (style >= 0);

        if (StringUtils.isEmpty(fontDescriptor)) {
            logger_.info("No font description mapped to [" + key + "]!  " + 
                            "Using a default font instead.");
            return overrideStyle ?
                       DEFAULT_FONT.deriveFont(style) :
                       DEFAULT_FONT;
        }

        // The whole descriptor is treated as a reference only if it contains no
        // separator and the leading char is the reference prefix.
        if ((fontDescriptor.indexOf(FONT_DESC_SEPARATOR) < 0) &&
            (isReference(fontDescriptor))) {
            // The reference is followed with the same style override, so chains of references end
            // at a full descriptor.
            return getFont(fontDescriptor.substring(1), style);
        }

        // Each part is resolved separately and the parts are then rejoined as "name-style-size". A
        // part that is a reference points to another full descriptor, and only the matching part
        // of it is used. For example, with baseFont="Arial-BOLD-14" and
        // title=":baseFont-PLAIN-18", title becomes "Arial-PLAIN-18".
        fontDescriptor = getFontName(fontDescriptor) +
                         FONT_DESC_SEPARATOR + 
                         getFontStyle(fontDescriptor) +
                         FONT_DESC_SEPARATOR +
                         getFontSize(fontDescriptor);
        font = Font.decode(fontDescriptor);

        if (font == null) {
            return overrideStyle ?
                       DEFAULT_FONT.deriveFont(style) :
                       DEFAULT_FONT;
        }
        // deriveFont(style) keeps the size of the decoded font. Wrapping the result in
        // FontUIResource marks it as a look-and-feel value rather than one set by the application.
        return overrideStyle ?
                   new FontUIResource(font.deriveFont(style)) :
                   new FontUIResource(font);
    }

    /**
     * Get an Image instance for the specified key.
     *
     * @param key the resource key.
     * @return the associated resource, or null.
     */
    @Override
    public Image getImage(String key) {
        String filename = getString(key);

        if (StringUtils.isEmpty(filename)) {
            logger_.warn("No image filename mapped to [" + key + "]!");
            return null;
        }

        // The Toolkit may return one shared Image for repeated requests with the same filename.
        // Loading is deferred, so a missing file does not produce null here.
        return Toolkit.getDefaultToolkit().getImage(filename);
    }

    /**
     * Get InsetsUIResource that is specified by the key. If the descriptor is
     * missing, default insets are returned.
     *
     * @param key the resource key.
     * @return the mapped Insets, or a default insets.
     * @see #getInsets(String, boolean)
     */
    @Override
    public Insets getInsets(String key) {
        return getInsets(key, false);
    }

    /**
     * Get InsetsUIResource that is specified by the key.
     *
     * @param key the resource key.
     * @param defaultIsNull <code>true</code> to return null if a mapped descriptor 
     * cannot be found.
     * @return the mapped Insets, or a default insets.
     */
    @Override
    public Insets getInsets(String key, boolean defaultIsNull) {
        String insetDescriptor = getString(key);

        if (StringUtils.isEmpty(insetDescriptor)) {
            if (defaultIsNull) {
                return null;
            }
            logger_.info("No inset description mapped to [" + key + "]!  " + 
                         "Using default insets instead.");
            return DEFAULT_INSETS;
        }
        // The order is "top,left,bottom,right", matching the Insets constructor, e.g. "5,10,5,10".
        // The same token rules apply as for dimensions.
        StringTokenizer st = new StringTokenizer(insetDescriptor, ELEMENT_DELIMITER);
        int top = new Integer(st.nextToken()).intValue();
        int left = new Integer(st.nextToken()).intValue();
        int bottom = new Integer(st.nextToken()).intValue();
        int right = new Integer(st.nextToken()).intValue();

        return new InsetsUIResource(top, left, bottom, right);
    }

    /**
     * Get the int resource for the specified key.
     *
     * @param key the resource key.
     * @return the associated resource, or zero.
     * @see #getInt(String, int)
     */
    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Get the int resource for the specified key, optionally specifying the
     * default value if no descriptor is found.
     *
     * @param key the resource key.
     * @param defaultValue the default value to return if a descriptor is not found.
     * @return the associated resource, or the default value.
     */
    @Override
    public int getInt(String key, int defaultValue) {
        String intDescriptor = getString(key);

        if (StringUtils.isEmpty(intDescriptor)) {
            logger_.info("No int description mapped to [" + key + "]!  " + 
                         "Using default value instead.");
            return defaultValue;
        }

        // Only decimal text is accepted; "0x10" or " 5" throws NumberFormatException.
        return Integer.valueOf(intDescriptor).intValue();
    }

    /**
     * Get a Point from the specified key.
     *
     * @param key the resource key.
     * @return the mapped Point, or a default point.
     * @see #getPoint(String, boolean)
     */
    @Override
    public Point getPoint(String key) {
        return getPoint(key, false);
    }

    /**
     * Get a Point instance for the specified key.
     *
     * @param key the resource key.
     * @param defaultIsNull true if null should be returned if no description found.
     * @return the mapped Point, or a default point.
     */
    @Override
    public Point getPoint(String key, boolean defaultIsNull) {
        String pointDescriptor = getString(key);

        if (StringUtils.isEmpty(pointDescriptor)) {
            if (defaultIsNull) {
                return null;
            }
            logger_.info("No point description mapped to [" + key + "]!  " + 
                         "Using default point instead.");
            return DEFAULT_POINT;
        }
        // The descriptor is "x,y", e.g. "10,20".
        StringTokenizer st = new StringTokenizer(pointDescriptor, ELEMENT_DELIMITER);
        int x = new Integer(st.nextToken()).intValue();
        int y = new Integer(st.nextToken()).intValue();

        return new Point(x, y);
    }

    /**
     * Get the String resource for the specified key.
     *
     * @param key the resource key.
     * @return the associated resource, or null.
     */
    @Override
    public String getString(String key) {
        String value = resourceMap_.getProperty(key);

        // Support indirect references, if a value starts with REFERENCE_PREFIX, 
        // treat it as a reference.
        if (isReference(value)) {
            // References are followed until a value without the prefix is reached. For example,
            // a=":b" and b=":c" yields the value of c. A reference to an unmapped key yields null.
            // Keys must not reference each other in a cycle, or the recursion never ends.
            return getString(value.substring(1));
        }
        return value;
    }

    /**
     * Populate the resource map from a properties file.
     *
     * @return the resource map
     */
    private Properties createResourceMap() {
        Properties defaultProperties = ResourceUtils.getProperties(RESOURCE_MAP_FILE_ROOT);
        Properties finalProperties = defaultProperties;
        
        // When the system property is true, only the base "ui" file is used.
        if (!Boolean.getBoolean("dtv.hh.dev.enabled")) {
	        Rectangle screenBounds = UIServices.getScreenBounds();
	        // For example, a 1024x768 screen gives "ui.1024x768".
	        String overrideName = RESOURCE_MAP_FILE_ROOT + '.' + screenBounds.width + 'x' + screenBounds.height;
	
	        // Attempt to load an override, if nothing found, use defaults.
	        finalProperties = ResourceUtils.getProperties(overrideName, defaultProperties);
        }
        return finalProperties;
    }


    /**
     * Extract the font name from the descriptor.
     *
     * @param fontDescriptor the font descriptor.
     * @return the font name.
     */
    private String getFontName(String fontDescriptor) {
        if (StringUtils.isEmpty(fontDescriptor)) {
            logger_.info("Font name cannot be parsed from [" + fontDescriptor + "]!  " +
                           "Using a default font name instead.");
            return DEFAULT_FONT.getName();
        }

        // Font name is the first token up until the first occurrence of FONT_DESC_SEPARATOR.
        int i = fontDescriptor.indexOf(FONT_DESC_SEPARATOR);
        // The name is everything before the first separator, so font names that contain '-' cannot
        // be described.
        String fontName = fontDescriptor.substring(0, i);

        // Support indirect references, if a value starts with REFERENCE_PREFIX,
        // treat it as a reference (recursively parsed, just in case).
        if (isReference(fontName)) {
            // The referenced value must itself be a full descriptor; only its name part is taken.
            fontName = getFontName(getString(fontName.substring(1)));
        }
        return fontName;
    }

    /**
     * Extract the font size from the descriptor.
     *
     * @param fontDescriptor the font descriptor.
     * @return the font size.
     */
    private String getFontSize(String fontDescriptor) {
        if (StringUtils.isEmpty(fontDescriptor)) {
            logger_.info("Font size cannot be parsed from [" + fontDescriptor + "]!  " +
                         "Using a default font size instead.");
            return String.valueOf(DEFAULT_FONT.getSize());
        }
        // Font size is the token after the last occurrence of FONT_DESC_SEPARATOR.
        int j = fontDescriptor.lastIndexOf(FONT_DESC_SEPARATOR);
        // The size is everything after the last separator, e.g. "14" from "Dialog-BOLD-14".
        String fontSize = fontDescriptor.substring(j + 1);
    
        // Support indirect references, if a value starts with REFERENCE_PREFIX,
        // treat it as a reference (recursively parsed, just in case).
        if (isReference(fontSize)) {
            // The referenced value must itself be a full descriptor; only its size part is taken.
            fontSize = getFontSize(getString(fontSize.substring(1)));
        }
        return fontSize;
    }
    
    /**
     * Extract the font style from the descriptor.
     *
     * @param fontDescriptor the font descriptor.
     * @return the font style.
     */
    private String getFontStyle(String fontDescriptor) {
        if (StringUtils.isEmpty(fontDescriptor)) {
            logger_.info("Font style cannot be parsed from [" + fontDescriptor + "]!  " +
                             "Using a default font style instead.");
            return String.valueOf(DEFAULT_FONT.getStyle());
        }
        // Font style is everything between the first and last separator char.
        int i = fontDescriptor.indexOf(FONT_DESC_SEPARATOR);
        int j = fontDescriptor.lastIndexOf(FONT_DESC_SEPARATOR);
        // With "Dialog-BOLD-14", i=6 and j=11, which gives "BOLD".
        String fontStyle = fontDescriptor.substring(i + 1, j);
    
        // Support indirect references, if a value starts with REFERENCE_PREFIX,
        // treat it as a reference (recursively parsed, just in case).
        if (isReference(fontStyle)) {
            // The referenced value must itself be a full descriptor; only its style part is taken.
            fontStyle = getFontStyle(getString(fontStyle.substring(1)));
        }
        return fontStyle;
    }

    /**
     * A base resource access used by other more complicated composite resource access
     * methods. Unlike {@link #getString(String)}, references are not resolved.
     *
     * @param key the resource key.
     * @return the associated resource, or null.
     */
    private String getValueOnly(String key) {
        return resourceMap_.getProperty(key);
    }

    /**
     * Returns <code>true</code> if <code>value</code> is a reference. 
     * This will be the case when the leading char of the string is the REFERENCE_PREFIX.
     *
     * @param value the string to test.
     * @return <code>true</code> if <code>value</code> is a reference.
     */
    private boolean isReference(String value) {
        // The emptiness test comes first so that charAt(0) is never called on an empty value.
        return ((!StringUtils.isEmpty(value)) && (value.charAt(0) == REFERENCE_PREFIX));
    }
}
