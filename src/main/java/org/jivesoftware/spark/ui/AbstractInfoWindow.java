package org.jivesoftware.spark.ui;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.jdesktop.animation.timing.Animator;
import org.jivesoftware.ui.components.panes.CollapsiblePane;
import org.jivesoftware.ui.components.panes.CustomPanel;
import org.jivesoftware.ui.container.window.CustomWindow;

/**
 * Hover info panel shown inside its own CustomWindow. This class is the ActionListener of a 100 ms
 * timer, and subclasses decide in actionPerformed what each tick does.
 */
public abstract class AbstractInfoWindow extends CustomPanel implements IFadableWindow, ActionListener {

    private final CardLayout cardLayout = new CardLayout();

    /**
     * The custom window which will contain this panel.
     */
    private final CustomWindow window;

    /**
     * A flag of whether the mouse currently resides in the
     * {@link #window}.
     */
    private boolean inWindow;

    /**
     * A timer which will constantly check for the mouse's position so as to
     * determine whether to hide the {@link #window}.
     */
    private javax.swing.Timer checkVisibilityTask;

    private int nowy;
    private int nowx;
    private int oldy;
    private boolean oldVisible;
    private Thread locWindowThread;

    private boolean isDisplaying;
    private final JPanel mpanel;

    /**
     * Log4j Logger which will be used for all logging.
     */
    private static final Logger logger_ = Logger.getLogger(AbstractInfoWindow.class);

    public AbstractInfoWindow() {
        logger_.info("Contact Info Window initialized.");
        // The window asks this panel before every state change. It may only be displayed while
        // inWindow is true, and it refuses to fade out or be disposed while the pointer is inside.
        window = new CustomWindow(true, true) {
            @Override
            public void handleAfterFadOut() {
                handleAfterWindowFadOut();
            }

            @Override
            public boolean checkBeforeFadOut() {
                return checkWindowCanFadOut();
            }

            @Override
            public void handleBeforeDisplay() {
                handleBeforeWindowDisplay();
            }

            @Override
            public boolean checkBeforeDisplay() {
                return inWindow();
            }

            @Override
            public boolean checkBeforeDispose() {
                return checkWindowCanDispose();
            }
        };
        WindowHelper.getInstance().addCustomWindows(getWindow());

        // Ticks every 100 ms into actionPerformed. It is started when the window is shown and
        // stopped only after a fade-out completes.
        checkVisibilityTask = new javax.swing.Timer(100, this);
        mpanel = new JPanel();
        getMainPanel().setLayout(new GridBagLayout());
        getMainPanel().setOpaque(false);
        setBackground(Color.white);
        setLayout(cardLayout);
        getWindow().setPreferredSize(getPreferredSize());
        getWindow().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setInWindow(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // An exit event whose point still lies inside the window is ignored, so the flag
                // is cleared only when the pointer really leaves.
                if (!getWindow().contains(e.getPoint())) {
                    setInWindow(false);
                    checkWindow();
                }
            }
        });
        getWindow().setMainPanel(this);
        getWindow().setAlwaysOnTop(true);
    }

    public ContacterType getContacterType() {
        return getItem().getItemType();
    }

    public boolean checkWindowCanFadOut() {
        if (inWindow)
            return false;
        return true;
    }

    public boolean inWindow() {
        return inWindow;
    }

    /**
     * Disposing is allowed only when the window is visible and the pointer is not inside it.
     */
    public boolean checkWindowCanDispose() {
        if (getWindow().isVisible()) {
            if (inWindow) {
                return false;
            } else
                return true;
        } else {
            return false;
        }
    }

    public void handleBeforeWindowDisplay() {
        setWindowLocation();
    }

    /**
     *  When faded out, stop the visibility check and restore full opacity.
     */
    public void handleAfterWindowFadOut() {
        checkVisibilityTask.stop();
        // Restore full opacity so the next display does not start out transparent.
        AWTUtilities.setWindowOpacity(getWindow(), 1.0f);
    }

    @Override
    public void handleAfterAnimal() {
        // After the animation the panel is rebuilt with a BorderLayout, which replaces the
        // CardLayout set in the constructor.
        this.setLayout(new BorderLayout());
        this.add(mpanel, BorderLayout.CENTER);
        this.setVisible(true);
    }

    @Override
    public void handleBeforeAnimal() {
        super.handleBeforeAnimal();
        this.removeAll();
        this.validate();
        this.updateUI();
    }

    /**
     * Check whether we should hide {@link #window}.
     */
    public void checkWindow() {
        // Keeps the window shown while the pointer is inside, otherwise starts hiding it.
        showWindow(inWindow);
    }

    /**
     * Set the location of the {@link #window}.
     */
    abstract public void setWindowLocation();

    /**
     * Set the item shown by this window.
     *
     * @param contact The item to show.
     */
    abstract public void setItem(IItem contact);

    abstract public IItem getItem();

    /**
     * Retrieve the {@link CollapsiblePane} which called this class
     * and show this window.
     *
     * @param collapsiblePane The CollapsiblePane containing the a person's name.
     * @param e               The MouseEvent that called this method.
     */
    abstract public void display(CollapsiblePane collapsiblePane, MouseEvent e);

    abstract public void display(IItem contact, Point point);

    abstract public void setImage(final Image imageIcon);

    @Override
    public void ensureWindowHidden() {
        setInWindow(false);

        if (getWindow().isVisible()) {
            showWindow(false);
        }
    }

    /**
     * Open or Hide the {@link #window}.
     *
     * @param visible Whether or not the {@link #window} should be visible.
     */
    @Override
    public void showWindow(boolean visible) {
        // The flag follows the request, so showing marks the pointer as inside and hiding clears
        // it. The timer restarts even when the window is already shown.
        setInWindow(visible);
        if (inWindow) {
            checkVisibilityTask.start();
        }
        // Nothing more to do when the window is already in the requested state.
        if (visible && getWindow().isVisible() || !visible && !getWindow().isVisible())
            return;
        // Drop any pending scale animation and delay the next one by 1500 ms before changing
        // visibility.
        getWindow().getScaleAnimator().cancel();
        getWindow().getScaleAnimator().setStartDelay(1500);
        handleWindowShow(visible);
    }

    /**
     * Set the value of {@link #inWindow}.
     *
     * @param inWindow The new value of {@link #inWindow}
     */
    @Override
    public void setInWindow(boolean inWindow) {
        this.inWindow = inWindow;
    }

    /**
     * Fade in or Fade out the window, dependent on the value of <tt>visible</tt>
     *
     * @param visible          Whether or not the {@link #window} should be visible.
     */
    private void handleWindowShow(boolean visible) {
        if (visible) {
            doFadingIn();
        } else {
            doFadingOut();
        }
    }

    /**
     * Show the window at full opacity and start the visibility check.
     */
    public void doFadingIn() {
        AWTUtilities.setWindowOpacity(getWindow(), 1.0f);
        WindowManager.getInstance().popupWindow(getWindow());
        checkVisibilityTask.start();
    }

    /**
     * Fade window out and remember whether it was visible.
     */
    @Override
    public void doFadingOut() {
        // Visibility is read after the hide is requested. setWindowLoc uses it to choose between
        // sliding and jumping.
        dispose();
        oldVisible = getWindow().isVisible();
    }

    /**
     * Move the window to the given position. If the window was visible
     * before, it slides vertically to the new position.
     *
     * @param x The new left of the window.
     * @param y The new top of the window.
     */
    public void setWindowLoc(int x, int y) {
        // The target is stored even while a slide is running. The running slide reads nowx and
        // nowy on every step, so it ends at the newest target.
        nowy = y;
        nowx = x;
        if (isDisplaying)
            return;

        // A window that was not visible jumps straight to the target. Its Y is recorded as the
        // start of the next slide.
        if (!oldVisible) {
            isDisplaying = false;
            getWindow().setLocation(x, y);
            oldy = getWindow().getY();
            return;
        }

        if (locWindowThread != null) {
            locWindowThread = null;
        }
        isDisplaying = true;
        // Waits 50 ms, then starts the slide on another thread.
        locWindowThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(50);
                } catch (InterruptedException e) {
                }
                handleMoveWindow(y);
            }
        };
        locWindowThread.start();
    }

    private void handleMoveWindow(int y) {
        new Thread() {
            @Override
            public void run() {
                int dy, my;
                dy = nowy - oldy;
                // Step size is a fifth of the distance plus one pixel, with integer division. For
                // dy = 47 that is 9 + 1 = 10 px per 10 ms tick; for dy = 3 it is 1 px.
                my = Math.abs(dy / 5) + 1;
                if (dy != 0) {
                    // Step towards the target position until it is reached. The direction is taken
                    // from the newest target on every step.
                    while (isDisplaying && oldy != nowy) {
                        try {
                            sleep(10);
                            oldy = nowy > oldy ? Math.min(oldy + my, nowy) : Math.max(oldy - my, nowy);
                            getWindow().setLocation(nowx, oldy);
                        } catch (InterruptedException e) {
                            isDisplaying = false;
                            e.printStackTrace();
                        }
                    }
                    isDisplaying = false;
                    oldy = getWindow().getY();
                } else {
                    // No vertical distance, so place the window at once, still applying any new X.
                    isDisplaying = false;
                    getWindow().setLocation(nowx,nowy);
                }
            }
        }.start();
    }

    /**
     * Prepare the fade-out animator of the {@link #window} and hide it,
     * unless a fade-out is already running.
     */
    public void dispose() {

        // A fade-out is already running, so leave it alone rather than recreate it.
        if (getWindow().getFadOutAnimator() != null &&
                getWindow().getFadOutAnimator().isRunning()) {
            return;
        }

        // A new animator is built on every hide, and its fade starts after a 500 ms delay.
        getWindow().createFadoutAnimator();
        Animator animator = getWindow().getFadOutAnimator();
        animator.setStartDelay(500);

        WindowManager.getInstance().hideWindow(getWindow());
    }

    public boolean checkMouseInWindow() {
        Point mousePoint = MouseInfo.getPointerInfo().getLocation();
        // The pointer position is in screen coordinates. contains() expects window coordinates, so
        // it is converted first.
        SwingUtilities.convertPointFromScreen(mousePoint, getWindow());
        if (!getWindow().contains(mousePoint)) {
            return false;
        }
        return true;
    }

    @Override
    public abstract void actionPerformed(ActionEvent e1);

    /**
     * Get the main panel.
     *
     * @return The main panel.
     */
    public JPanel getMainPanel() {
        return mpanel;
    }

    /**
     * Get the {@link #window}.
     *
     * @return The {@link #window}.
     */
    public CustomWindow getWindow() {
        return window;
    }


}
