package org.jivesoftware.sparkimpl.extension.screenShot;

/**
 * What the screen capture is doing: waiting for the user to choose an area (START), choosing it
 * (SELECT), done choosing (SELECTED, the area can be moved), or drawing on the area (DRAW).
 */
public enum States {
    START,
    SELECT,
    SELECTED,
    DRAW
}
