package org.jivesoftware.sparkimpl.plugin.alerts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.BalloonTipWrapper;

/**
 * A toaster: a small window that slides in at the bottom right of the screen to tell the user
 * something, and closes by itself after its display time (or when its close label is clicked).
 * Toasters shown at the same time stack upwards. A custom action, when set, runs when the
 * toaster's body is clicked.
 */
public class SparkToaster extends JWindow implements IToasterWindow {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(SparkToaster.class);

    /**
     * The toasters on screen, bottom first.
     */
    private static final List<SparkToaster> SHOWN = new ArrayList<SparkToaster>();

    private static final int GAP = 2;

    private int toasterWidth = 215;
    private int toasterHeight = 125;
    private int displayTime = 8000;
    private int displayStatus = STATUS_UNDISPLAY;

    private final JPanel mainPanel = new JPanel(new BorderLayout());
    private final JLabel titleLabel = new JLabel();
    private final JLabel closeLabel = new JLabel();
    private final JPanel body = new JPanel(new BorderLayout());

    private String from;
    private Action customAction;
    private Timer closeTimer;

    public SparkToaster() {
        super();
        setAlwaysOnTop(true);
        setFocusableWindowState(false);

        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        ImageIcon close = SparkRes.getImageIcon("WINDOW_CLOSE");
        if (close != null) {
            closeLabel.setIcon(close);
        }
        else {
            closeLabel.setText("x");
        }
        closeLabel.setToolTipText(Res.getString("tooltip.close"));
        closeLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        closeLabel.setCursor(GraphicUtils.HAND_CURSOR);
        closeLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                shutdown();
            }
        });

        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setBackground(new Color(0xc9e2f6));
        titlePanel.add(titleLabel, BorderLayout.CENTER);
        titlePanel.add(closeLabel, BorderLayout.EAST);

        body.setBackground(Color.WHITE);
        body.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        body.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                runCustomAction();
            }
        });

        mainPanel.setBorder(BorderFactory.createLineBorder(new Color(0x7f9db9)));
        mainPanel.add(titlePanel, BorderLayout.NORTH);
        mainPanel.add(body, BorderLayout.CENTER);
        setContentPane(mainPanel);
    }

    /**
     * @param width  the toaster's width.
     * @param height the toaster's height.
     */
    public SparkToaster(int width, int height) {
        this();
        toasterWidth = width;
        toasterHeight = height;
    }

    /**
     * Shows a message.
     *
     * @param message the message.
     */
    public void showToaster(String message) {
        JLabel label = new JLabel("<html>" + escape(message) + "</html>");
        label.setVerticalAlignment(SwingConstants.TOP);
        showToaster(null, label);
    }

    /**
     * Shows a component under a title.
     *
     * @param title     the title; null keeps the title set before.
     * @param component what to show.
     */
    public void showToaster(String title, Component component) {
        if (title != null) {
            setTitle(title);
        }
        body.removeAll();
        body.add(component, BorderLayout.CENTER);
        display(null, true, false);
    }

    /**
     * Shows a notice about someone: their picture, their name and a message. The returned label
     * (name and message) can be given a click action.
     *
     * @param avatar  the picture (e.g. a {@link VCardAvatar}).
     * @param name    the name of the one the notice is about.
     * @param message the message.
     * @return the label holding name and message.
     */
    public JLabel showToasterTip(JComponent avatar, String name, String message) {
        JLabel label = new JLabel("<html><b>" + escape(name) + "</b><br>" + escape(message) + "</html>");
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        label.setCursor(GraphicUtils.HAND_CURSOR);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        if (avatar != null) {
            JPanel west = new JPanel(new BorderLayout());
            west.setOpaque(false);
            west.add(avatar, BorderLayout.NORTH);
            panel.add(west, BorderLayout.WEST);
        }
        panel.add(label, BorderLayout.CENTER);
        showToaster(null, panel);
        return label;
    }

    public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                open();
            }
        });
    }

    private void open() {
        if (displayStatus == STATUS_DISPLAYING) {
            validate();
            repaint();
            return;
        }
        setDisplayStatus(STATUS_DISPLAYING);
        Dimension size = getSize();
        if (size.width <= 0 || size.height <= 0 || (size.width == 0 && size.height == 0)) {
            setSize(toasterWidth, toasterHeight);
        }
        else if (size.width != toasterWidth || size.height != toasterHeight) {
            // setSize was called with other values: those win.
            toasterWidth = size.width;
            toasterHeight = size.height;
        }
        synchronized (SHOWN) {
            SHOWN.add(this);
        }
        layoutToasters();
        validate();
        setVisible(true);
        if (displayTime > 0) {
            closeTimer = new Timer(displayTime, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    shutdown();
                }
            });
            closeTimer.setRepeats(false);
            closeTimer.start();
        }
    }

    /**
     * Places the toasters on screen above each other, from the bottom right of the usable screen.
     */
    private static void layoutToasters() {
        Rectangle screen = getUsableScreen();
        int y = screen.y + screen.height;
        synchronized (SHOWN) {
            for (SparkToaster toaster : SHOWN) {
                y -= toaster.getHeight() + GAP;
                toaster.setLocation(screen.x + screen.width - toaster.getWidth() - GAP, y);
            }
        }
    }

    private static Rectangle getUsableScreen() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle bounds = new Rectangle(0, 0, screen.width, screen.height);
        try {
            GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            bounds = new Rectangle(insets.left, insets.top, screen.width - insets.left - insets.right,
                    screen.height - insets.top - insets.bottom);
        }
        catch (Exception e) {
            logger_.debug("No screen insets: " + e);
        }
        return bounds;
    }

    private void runCustomAction() {
        if (customAction != null) {
            customAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "toaster"));
            shutdown();
        }
    }

    /**
     * Closes the toaster.
     */
    public void shutdown() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (closeTimer != null) {
                    closeTimer.stop();
                }
                synchronized (SHOWN) {
                    SHOWN.remove(SparkToaster.this);
                }
                setDisplayStatus(STATUS_DISPLAYED);
                setVisible(false);
                dispose();
                layoutToasters();
            }
        });
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    /**
     * Sets the icon shown before the title.
     */
    public void setIconImage(Image image) {
        super.setIconImage(image);
        titleLabel.setIcon(image != null ? new ImageIcon(GraphicUtils.scale(new ImageIcon(image), 16, 16).getImage()) : null);
    }

    /**
     * Sets the border of the toaster's body.
     */
    public void setBorder(Border border) {
        mainPanel.setBorder(border);
    }

    /**
     * @param from the JID of the one the toaster is about.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    /**
     * @param action run when the toaster's body is clicked; the toaster closes afterwards.
     */
    public void setCustomAction(Action action) {
        this.customAction = action;
        body.setCursor(action != null ? GraphicUtils.HAND_CURSOR : null);
    }

    /**
     * @param displayTime how long the toaster stays, in milliseconds; 0 or less: until closed.
     */
    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setToasterWidth(int width) {
        toasterWidth = width;
        setSize(toasterWidth, toasterHeight);
    }

    public void setToasterHeight(int height) {
        toasterHeight = height;
        setSize(toasterWidth, toasterHeight);
    }

    public int getToasterWidth() {
        return toasterWidth;
    }

    public int getToasterHeight() {
        return toasterHeight;
    }

    public boolean isHideable() {
        return true;
    }

    public void setDisplayStatus(int status) {
        this.displayStatus = status;
    }

    public int getDisplayStatus() {
        return displayStatus;
    }

    public boolean isDisplayed() {
        return displayStatus == STATUS_DISPLAYING;
    }

    public List<BalloonTipWrapper> getBalloonTipWrappers() {
        return new ArrayList<BalloonTipWrapper>();
    }

    public boolean isSingleWindow() {
        return false;
    }

    public boolean isMaximumable() {
        return false;
    }

    public Border getBorder(int lightType) {
        return mainPanel.getBorder();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }
}
