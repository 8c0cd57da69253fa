package org.jivesoftware.ui.components.balloontip.styles;

import java.awt.Color;

import net.java.balloontip.BalloonTip;

/**
 * The minimal balloon style of the balloontip library, set up for a given orientation: a balloon
 * shown below its component has its tip flipped to the top edge, one on the right side has it
 * flipped to the right. The balloon's positioner still flips the style again when it has to move
 * the balloon to fit on screen.
 */
public class MinimalBalloonStyle extends net.java.balloontip.styles.MinimalBalloonStyle {

    /**
     * Creates the style.
     *
     * @param fillColor the balloon colour.
     * @param arcWidth the rounding of the corners.
     * @param orientation where the balloon sits relative to its component.
     */
    public MinimalBalloonStyle(Color fillColor, int arcWidth, BalloonTip.Orientation orientation) {
        super(fillColor, arcWidth);
        if (orientation != null) {
            boolean right = orientation == BalloonTip.Orientation.RIGHT_ABOVE
                    || orientation == BalloonTip.Orientation.RIGHT_BELOW;
            boolean below = orientation == BalloonTip.Orientation.LEFT_BELOW
                    || orientation == BalloonTip.Orientation.RIGHT_BELOW;
            flip(right, below);
        }
    }
}
