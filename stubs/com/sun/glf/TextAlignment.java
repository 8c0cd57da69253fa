/*
 * Stand-in for com.sun.glf.TextAlignment, the line alignment type of the GLF Java2D text-layer
 * library (not served by any registry). Only what this program uses.
 */
package com.sun.glf;

/**
 * How the lines of a text block line up inside the block width.
 */
public enum TextAlignment {
    /** Lines start at the left edge. */
    LEFT,
    /** Lines end at the right edge. */
    RIGHT,
    /** Lines are centred. */
    CENTER,
    /** Lines are stretched to the full width, except the last line of a paragraph. */
    JUSTIFIED
}
