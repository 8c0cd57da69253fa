/*
 * Reads typed UI values by string key. Every kind except images and strings has a second overload
 * taking a fallback value, a null-default flag or a font style; this interface fixes only the
 * signatures.
 */
package org.jivesoftware.ui.components.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;

/**
 * Look-up of UI resources (colours, fonts, sizes, images, texts) by key.
 */
public interface IUIResourceManager {

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    Color getColor(String key);

    Color getColor(String key, Color defaultValue);

    Dimension getDimension(String key);

    Dimension getDimension(String key, boolean defaultIsNull);

    Font getFont(String key);

    Font getFont(String key, int style);

    Image getImage(String key);

    Insets getInsets(String key);

    Insets getInsets(String key, boolean defaultIsNull);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    Point getPoint(String key);

    Point getPoint(String key, boolean defaultIsNull);

    String getString(String key);
}
