/*
 * Defines a fixed set of named shapes, each pairing an upper-cased name with a maker that builds a
 * java.awt Shape for a given size. Each constant registers itself in a shared name map while it is
 * constructed, which lets forName find shapes case-insensitively. forComponent and setUIShape read
 * and write a component's shape through IShapedComponent, falling back to RECTANGLE. getNewShape
 * adjusts a size by deltas before handing it to the shape's maker.
 */
package org.jivesoftware.ui.components.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * The UIShape class is a typesafe enumeration of the shapes that are supported. 
 */
public class UIShape {
    /**
     * Builds a shape whose bounds start at the origin and span the given size; each constant
     * supplies its own.
     */
    private interface ShapeMaker {
        Shape getShape(Dimension size);
    }

    public static final UIShape RECTANGLE = new UIShape("Rectangle", new ShapeMaker() {
        public Shape getShape(Dimension size) {
          return new Rectangle(size);

        }
    });

    public static final UIShape ROUNDED_RECTANGLE = new UIShape("RoundedRectangle", new ShapeMaker() {
        public Shape getShape(Dimension size) {
            // The arc is half the shorter side, capped at 40: 100x30 gives 15, while 200x120 gives
            // 40.
            double arcWidth = Math.min(Math.min(size.width, size.height)/2.0, 40.0);
            return new RoundRectangle2D.Double(0, 0, size.width, size.height, arcWidth,arcWidth);
        }
    });

    public static final UIShape OVAL = new UIShape("Oval", new ShapeMaker() {
        public Shape getShape(Dimension size) {
            return new Ellipse2D.Double(0, 0, size.width, size.height);
        }
    });

    public static final UIShape TRIANGLE = new UIShape("Triangle", new ShapeMaker() {
        public Shape getShape(Dimension size) {
            // Apex at top center, base along the bottom edge.
            int[] xpoints = new int[] { size.width/2, size.width, 0};
            int[] ypoints = new int[] { 0, size.height, size.height};
            return new Polygon(xpoints, ypoints, xpoints.length);
        }
    });

    public static final UIShape HEXAGON = new UIShape("Hexagon", new ShapeMaker() {
        public Shape getShape(Dimension size) {
            // Top and bottom vertices sit at the horizontal center, and the vertical sides run
            // between one and two thirds of the height with integer division, so a height of 100
            // gives 33 and 66.
            int[] xpoints =                 { size.width/2,
                                              size.width,
                                              size.width,
                                              size.width/2,
                                              0,
                                              0};

            int[] ypoints = new int[] {     0,
                                            size.height * 1 / 3,
                                            size.height * 2 / 3,
                                            size.height,
                                            size.height * 2 / 3,
                                            size.height * 1 / 3};

            return new Polygon(xpoints, ypoints, xpoints.length);
        }
    });

    public static final UIShape OCTAGON = new UIShape("Octagon", new ShapeMaker() {
        public Shape getShape(Dimension size) {
            // Each corner is cut at a third of the width and height, giving eight vertices.
            int[] xpoints = new int[] {     size.width * 1 / 3,
                                            size.width * 2 / 3,
                                            size.width,
                                            size.width,
                                            size.width * 2 / 3,
                                            size.width * 1 / 3,
                                            0,
                                            0 };

            int[] ypoints = new int[] {     0,
                                            0,
                                            size.height * 1 / 3,
                                            size.height * 2 / 3,
                                            size.height,
                                            size.height,
                                            size.height * 2 / 3,
                                            size.height * 1 / 3};

            return new Polygon(xpoints, ypoints, xpoints.length);
        }
    });

    /**
     * An alias of the RECTANGLE instance, so no extra map entry is made.
     */
    public static final UIShape DEFAULT = RECTANGLE;
    
    /**
     * Declared after the constants without an initializer, because static initializers run in
     * textual order: an initializer here would run after the constants registered and replace the
     * filled map.
     */
    private static Map<String, UIShape> keyMap_;

    private final String name_;
    private final ShapeMaker shapeMaker_;

    private UIShape(String name, ShapeMaker shapeMaker) {
        name_ = name.trim().toUpperCase();
        shapeMaker_ = shapeMaker;
        if (keyMap_ == null) {
            keyMap_ = new HashMap<String, UIShape>();
        }
        keyMap_.put(name_, this);
    }

    public static UIShape forName(String name) {
        // Null or an unknown name returns null; surrounding whitespace and case are ignored, so "
        // oval " finds OVAL.
        if(name==null) {
            return null;
        }
        return keyMap_.get(name.trim().toUpperCase());
    }

    public static UIShape forComponent(Component c) {
        // Components that are not shaped, and shaped ones reporting null, both get DEFAULT.
        UIShape shape = DEFAULT;
        if (c instanceof IShapedComponent) {
            UIShape componentShape = ((IShapedComponent)c).getUIShape();
            if (componentShape != null) {
                shape = componentShape;
            }
        }
        return shape;
    }
    public static void setUIShape(Component c, UIShape shape) {
        // Components not implementing IShapedComponent are left unchanged; a null shape is stored
        // as DEFAULT.
        if (c instanceof IShapedComponent) {
            if (shape == null) {
                shape = DEFAULT;
            }
            ((IShapedComponent)c).setUIShape(shape);
        }
    }
    public Shape getNewShape(Graphics g, Dimension size, int deltaWidth, int deltaHeight) {
        // Each side is adjusted and clamped at zero: 100x40 with deltas -2,-2 gives 98x38, and a
        // width delta of -150 on 100 gives 0.
        int newWidth= (int)Math.max(size.getWidth() + deltaWidth, 0);
        int newHeight = (int)Math.max(size.getHeight() + deltaHeight, 0);
        return getShape(new Dimension(newWidth, newHeight));
    }

    @Override
    public String toString() {
        return name_;
    }
    public Shape getShape(Dimension size) {
        return shapeMaker_.getShape(size);
    }

}
