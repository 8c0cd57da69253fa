package org.jivesoftware.spark.ui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Shakes a chat window for a moment, as a buzz does.
 */
public class ShakeWindow {

    /**
     * How far the window moves each way, in pixels.
     */
    private static final int DISTANCE = 6;

    /**
     * How long the window shakes, in milliseconds.
     */
    private static final int DURATION = 1000;

    /**
     * Milliseconds between two moves.
     */
    private static final int INTERVAL = 20;

    private final ChatFrame frame;

    private Point origin;

    private Timer timer;

    /**
     * @param frame the window to shake.
     */
    public ShakeWindow(ChatFrame frame) {
        this.frame = frame;
    }

    /**
     * Shows the window and shakes it; it ends where it was.
     */
    public void startShake() {
        if (timer != null) {
            return;
        }
        if (!frame.isVisible()) {
            frame.setVisible(true);
        }
        frame.toFront();
        origin = frame.getLocation();
        final long start = System.currentTimeMillis();
        timer = new Timer(INTERVAL, new ActionListener() {
            private int step;

            public void actionPerformed(ActionEvent e) {
                if (System.currentTimeMillis() - start >= DURATION) {
                    stopShake();
                    return;
                }
                step++;
                int dx = (step % 2 == 0) ? DISTANCE : -DISTANCE;
                int dy = (step % 4 < 2) ? DISTANCE / 2 : -DISTANCE / 2;
                frame.setLocation(origin.x + dx, origin.y + dy);
            }
        });
        timer.start();
    }

    /**
     * Stops shaking and puts the window back.
     */
    public void stopShake() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (origin != null) {
            frame.setLocation(origin);
        }
    }
}
