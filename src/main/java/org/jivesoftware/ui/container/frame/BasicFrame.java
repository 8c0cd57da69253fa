/*
 * Provides an undecorated frame whose content is a MainPane with north, west, east, main and
 * bottom regions. The MainPane is optionally wrapped in a scale-animation panel and always in an
 * inset border panel that may draw a drop shadow. Callers fill the regions through the add
 * methods, then call display, which activates the window, resets opacity, positions it and hands
 * it to WindowManager; handleDisplay then either runs the scale animation or shows the frame
 * directly. shutdown deactivates the window and, when fading is enabled, lowers opacity on a Swing
 * timer before processshutdown disposes it and releases the panels and animator.
 */
package org.jivesoftware.ui.container.frame;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

import org.jdesktop.animation.timing.Animator;
import org.jivesoftware.IMainWindow;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.WindowManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.ComponentPanel;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;
import org.jivesoftware.ui.components.panes.ActionPanel;
import org.jivesoftware.ui.components.panes.AnimaScalePanel;
import org.jivesoftware.ui.components.panes.ButtomPanel;
import org.jivesoftware.ui.components.panes.CenterPanel;
import org.jivesoftware.ui.components.panes.DropShadowPanel;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.container.window.IAnimaWindow;

public abstract class BasicFrame extends CustomFrame implements IAnimaWindow, IWindow {
    private MainPane mainPanel;
    private AnimaScalePanel animaScalePanel;
    /**
     * Window opacity used by the fade-out in shutdown; display and processshutdown put it back to
     * 1.0 so each showing starts fully opaque.
     */
    private float opacity = 1.0f;
    /**
     * False by default, so shutdown disposes at once unless setFadeEnable(true) was called.
     */
    private boolean fadeEnable;
    /**
     * Fixed at construction; it decides both whether animaScalePanel becomes the content and
     * whether handleDisplay animates or calls setVisible.
     */
    private boolean animation;

    /**
     * Set through setDisplayed and cleared by handleBeforeFadOut; it only records state and shows
     * or hides nothing by itself.
     */
    private boolean displayed;
    /**
     * A 300 ms scale animator; the constructor gives it 20% acceleration and 10% deceleration, and
     * processshutdown drops it.
     */
    private Animator animator = new Animator(300);

    /**
     * Dereferences mainPanel without a check, so it works only after the constructor has built it;
     * the titled constructor delegates first and sets the title afterwards for that reason.
     */
    public void setTitle(final String title) {
        mainPanel.setTitle(title);
        super.setTitle(title);
    }

    /**
     * The null checks let this run while mainPanel is unassigned; a null image updates only the
     * frame icon and leaves the MainPane top icon unchanged.
     */
    public void setIconImage(Image image) {
        super.setIconImage(image);
        if (image != null && mainPanel != null) {
            mainPanel.setTopIcon(image);
        }
    }

    /**
     * Unlike setIconImage, this passes null through to the top icon as well and needs mainPanel to
     * exist.
     */
    public void setTipIcon(Image image) {
        super.setIconImage(image);
        mainPanel.setTopIcon(image);
    }

    /**
     * Example: new BasicFrame("Chat", true) reaches the full constructor with x=1, topHeight=25,
     * paintType=0, roundRec=true, grade=0 and animation=true, then sets the title.
     */
    public BasicFrame(final String title, boolean animation) {
        this(animation);
        setTitle(title);
    }

    public BasicFrame(boolean animation) {
        this(1, animation);
    }

    /**
     * 1:背景默认边缘上下波动
     * 2:没有背景
     *
     * @param x
     */
    public BasicFrame(int x, boolean animation) {
        this(x, 25, true, animation);
    }

    public BasicFrame(int x, int topHeight, boolean roundRec, boolean animation) {
        this(x, topHeight, 0, roundRec, animation);
    }

    /**
     * @param paintType: 0 :top is black, 1:top is blue, 2:top is black, and background is black
     */
    public BasicFrame(int x, int topHeight, int paintType, boolean roundRec, boolean animation) {
        this(x, topHeight, paintType, roundRec, 0, animation);
    }

    /**
     * Order matters: mainPanel must exist before animaScalePanel wraps it and before the icon
     * setters run, and insetsPanel is built last so it can wrap whichever panel the animation flag
     * selects.
     */
    public BasicFrame(int x, int topHeight, int paintType, boolean roundRec, int grade, boolean animation) {
        super(roundRec, SettingsManager.getLocalPreferences().isDefaultDialogOpaque());
        this.animation = animation;
        animator.setAcceleration(.2f);
        animator.setDeceleration(.1f);
        mainPanel = new MainPane(true, this, x, paintType, topHeight, grade);
        animaScalePanel = new AnimaScalePanel();
        animaScalePanel.setupEffectPanel(mainPanel);
        setIconImage(IMainWindow.APP_ICON_IMAGE);
        mainPanel.setTopIcon(IMainWindow.APP_ICON_IMAGE);
        mainPanel.setOpaque(false);
        // The preferred inset only applies when dialogs are not opaque; with an opaque preference
        // the border panel gets zero insets, so a preferred inset of 8 becomes 0.
        int i = WindowHelper.getInstance().getPreferWindowInsets();
        JPanel insetsPanel = createMainPanel(animation ? animaScalePanel : mainPanel, SettingsManager.getLocalPreferences().isDefaultDialogOpaque() ? 0 : i);
        mainPanel.regMouseListener(insetsPanel);
        setContentPane(insetsPanel);
    }

    /**
     * Puts the given pane in the centre of a transparent BorderLayout panel whose insets are i on
     * all four sides; the shadow preference chooses DropShadowPanel or a plain JPanel.
     */
    private JPanel createMainPanel(JPanel mainPane, final int i) {
        boolean shadowable = SettingsManager.getLocalPreferences().isWindowShdowBorderEnable();
        JPanel borderPanel = new DropShadowPanel() {
            public Insets getInsets() {
                return new Insets(i, i, i, i);
            }
        };

        // The DropShadowPanel built above is replaced here when shadows are disabled, so both
        // branches end with the same fixed insets.
        if (!shadowable) {
            borderPanel = new JPanel() {
                public Insets getInsets() {
                    return new Insets(i, i, i, i);
                }
            };
        }

        borderPanel.setOpaque(false);
        borderPanel.setLayout(new BorderLayout());
        borderPanel.add(mainPane, BorderLayout.CENTER);
        return borderPanel;
    }

    /**
     * Opacity is reset to 1 because a faded shutdown leaves opacity at or below 0. Shrinking
     * animaScalePanel to 0x0 makes the scale animation start from nothing. Location is set after
     * resizable and always-on-top, just before WindowManager pops the window up.
     */
    public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {
        super.display(argParent, argAwayOnTop, argResize);
        opacity = 1.0f;
        AWTUtilities.setWindowOpacity(this, opacity);
        setResizable(argResize);
        setAlwaysOnTop(argAwayOnTop);
        setLocationRelativeTo(argParent);
        if (animaScalePanel != null) {
            animaScalePanel.setSize(0, 0);
        }
        WindowManager.getInstance().popupWindow(this);
    }

    public void addNorthPanel(JComponent comp) {
        mainPanel.addNorthPanel(comp);
    }

    public void addWestPanel(JComponent comp) {
        mainPanel.addWestPanel(comp);
    }

    public void addEastPanel(JComponent comp) {
        mainPanel.addEastPanel(comp);
    }

    public void addMainPanel(JComponent comp) {
        mainPanel.addMainPanel(comp);
    }

    public void addBottomPanel(JComponent comp) {
        mainPanel.addBottomPanel(comp);
    }

    public void setDialogIcon(ImageIcon icon) {

    }

    public MainPane getMainPanel() {
        return mainPanel;
    }

    /**
     * The icon sits west in a 60x60 preferred cell and the title and message fill the centre; a
     * null icon leaves that cell empty.
     */
    public void setDialogMessage(String message, String title, ImageIcon icon) {
        CenterPanel centerPanel = new CenterPanel();
        final JLabel iconLabel = new JLabel();
        iconLabel.setIcon(icon);
        iconLabel.setHorizontalAlignment(JLabel.CENTER);
        iconLabel.setPreferredSize(new Dimension(60, 60));
        TitlePanel titlePanel = new TitlePanel(title, message, null, true);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(titlePanel, BorderLayout.CENTER);
        centerPanel.add(iconLabel, BorderLayout.WEST);
        addMainPanel(centerPanel);
    }

    public void setDialogComp(String message, JComponent comp, ImageIcon icon, JComponent oldAction) {
        setDialogComp(message, comp, icon, oldAction, true);
    }

    /**
     * @param oldAction     原有的actions
     * @param defaultAction 是否添加默认按钮
     */
    public void setDialogComp(String message, JComponent comp, ImageIcon icon, JComponent oldAction, boolean defaultAction) {
        ComponentPanel compPanel = new ComponentPanel(message, comp, icon);
        addMainPanel(compPanel);
        // The single old action is wrapped in a one-element array and centred; defaultAction
        // decides whether the MainPane default button is added.
        addDialogActions(new JComponent[]{oldAction}, FlowLayout.CENTER, defaultAction);
    }

    /**
     * Builds a bottom bar with leftComponent flowing left and the actions flowing right with 5 px
     * gaps, and turns off resizing; a null actions array leaves the right side empty.
     */
    public JPanel addDialogActions(JComponent[] actions, JComponent leftComponent) {
        ButtomPanel buttomPanel = new ButtomPanel();
        JPanel acPanel = new JPanel();
        JPanel lcPanel = new JPanel();
        buttomPanel.setLayout(new BorderLayout());
        acPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        lcPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        acPanel.setOpaque(false);
        lcPanel.setOpaque(false);
        buttomPanel.add(acPanel, BorderLayout.EAST);
        buttomPanel.add(lcPanel, BorderLayout.WEST);
        setResizable(false);
        lcPanel.add(leftComponent);
        if (actions != null) {
            for (JComponent comp : actions) {

                acPanel.add(comp);
            }
        }
        JButton close = new JButton(Res.getString("close"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shutdown();
            }
        });
        close.setMnemonic('c');
        buttomPanel.setOpaque(false);
        addBottomPanel(buttomPanel);
        return buttomPanel;
    }

    /**
     * This form defaults metalButton to true, whereas the three-argument addActions defaults it to
     * false.
     */
    public JPanel addDialogActions(JComponent[] actions, int align, boolean defAction) {
        return addDialogActions(actions, align, defAction, true);
    }

    /**
     * Delegates the button row to MainPane.createDefaultActionPanel and also turns off resizing,
     * which addActions does not do.
     */
    public JPanel addDialogActions(JComponent[] actions, int align, boolean defAction, boolean metalButton) {
        setResizable(false);
        JPanel buttomPanel = mainPanel.createDefaultActionPanel(actions, align, defAction, metalButton);
        addBottomPanel(buttomPanel);
        return buttomPanel;
    }

    public JPanel addActions(JComponent[] actions, int align, boolean defAction) {
        return addActions(actions, align, defAction, false);
    }

    /**
     * Lays the actions out in a FlowLayout with the given alignment and 5 px gaps, then appends a
     * Close button that calls shutdown when defAction is true.
     */
    public JPanel addActions(JComponent[] actions, int align, boolean defAction, boolean metalButton) {
        // Opacity of this bar is asked of isActionPanelOpaque each time, so a subclass overriding
        // that method changes every bar made here.
        ButtomPanel actionPanel = new ButtomPanel() {
            public boolean isPanelOpaque() {
                return BasicFrame.this.isActionPanelOpaque();
            }
        };
        actionPanel.setOpaque(false);

        actionPanel.setLayout(new FlowLayout(align, 5, 5));
        if (actions != null) {
            for (JComponent comp : actions) {

                actionPanel.add(comp);
            }
        }
        JButton close = new JButton(Res.getString("close"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shutdown();
            }
        });
        if (defAction) {
            actionPanel.add(close);
        }
        // validate re-lays out MainPane so a bar added while the frame is already showing takes
        // its place at once.
        mainPanel.addBottomPanel(actionPanel);
        mainPanel.validate();
        mainPanel.updateUI();
        return actionPanel;
    }

    /**
     * Hook for subclasses; returning true makes the bars from the four-argument addActions opaque
     * by default.
     */
    public boolean isActionPanelOpaque() {
        return true;
    }

    //ActionPanel with tip panel on the left
    public JPanel addActions(JComponent tip, JComponent[] actions, boolean defAction) {
        // The tip goes west of a right-aligned button row inside an ActionPanel; unlike the other
        // addActions, the Close button here also becomes the root pane's default button.
        JPanel actionPanel = new JPanel();
        ActionPanel bottomPanel = new ActionPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setOpaque(false);
        actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        actionPanel.setOpaque(false);
        if (actions != null) {
            for (JComponent comp : actions) {
                actionPanel.add(comp);
            }
        }
        if (defAction) {
            JButton close = new JButton(Res.getString("close"));
            close.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    shutdown();
                }
            });
            // As the default button, Close can be fired with the Enter key while focus is inside
            // the frame, which runs shutdown.
            getRootPane().setDefaultButton(close);
            actionPanel.add(close);
        }
        bottomPanel.add(actionPanel, BorderLayout.CENTER);
        bottomPanel.add(tip, BorderLayout.WEST);
        mainPanel.addBottomPanel(bottomPanel);
        mainPanel.validate();
        mainPanel.updateUI();
        return bottomPanel;
    }

    public void setFadeEnable(boolean fadeEnable) {
        this.fadeEnable = fadeEnable;
    }


    /**
     * The window is deactivated first in both paths. With fading, a Swing timer steps opacity
     * down from 1.0 by 0.1, about ten values, until opacity is no longer positive, then disposes.
     */
    public void shutdown() {
        WindowHelper.getInstance().deactiveWindow(this);
        if (!fadeEnable) {
            processshutdown();
            return;
        }
        // Every 30 ms the timer applies the current opacity before lowering it, so from 1.0 the
        // first tick keeps full opacity and roughly ten ticks, about 300 ms, pass before
        // processshutdown runs on the Swing event thread.
        final Timer fadeTimer = new Timer(30, null);
        fadeTimer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A value at or below zero is never passed to setWindowOpacity; the else branch
                // stops the timer first so processshutdown runs once.
                if (opacity > 0) {
                    AWTUtilities.setWindowOpacity(BasicFrame.this, opacity);
                    opacity = opacity - 0.1f;
                } else {
                    fadeTimer.stop();
                    processshutdown();
                }
            }
        });
        fadeTimer.start();
    }

    /**
     * With animation the scale panel's display takes over showing the window, starting from the
     * 0x0 size display left it at; otherwise the frame is shown directly.
     */
    public void handleDisplay() {
        if (animation) {
            animaScalePanel.display(this);
        } else {
            this.setVisible(true);
        }
    }

    /**
     * The shutdown flag is not read; every hide request goes through shutdown, including its fade
     * when enabled.
     */
    public void handleHide(boolean shutdown) {
        shutdown();
    }

    /**
     * Final teardown, reached directly or from the fade timer: the window is disposed, the
     * listener added by CustomFrame is removed, and MainPane and the scale panel cache are cleared
     * before both references are dropped.
     */
    public void processshutdown() {
        opacity = 1.0f;
        dispose();
        removeComponentListener(this);
        mainPanel.clear();
        if (animaScalePanel != null) {
            animaScalePanel.clearCache();
        }
        // Afterwards display skips the 0x0 reset and getScaleAnimator returns null.
        animaScalePanel = null;
        animator = null;
    }


    public boolean isDisplayed() {
        return this.displayed;
    }

    /**
     * Forwards the new state to the MainPane inside the scale panel: true runs handleAfterAnimal,
     * false runs handleBeforeAnimal; any other panel type gets only the flag.
     */
    public void setDisplayed(boolean display) {
        this.displayed = display;
        JPanel panel = animaScalePanel.getMainPanel();
        if (panel instanceof MainPane) {
            if (displayed) {
                ((MainPane) panel).handleAfterAnimal();
            } else {
                ((MainPane) panel).handleBeforeAnimal();
            }
        }
    }

    /**
     * Sets the real window opacity without touching the opacity field, so a later fade-out still
     * starts from the field's value.
     */
    public void setAlpha(float alpha) {
        AWTUtilities.setWindowOpacity(this, alpha);
    }

    public float getAlpha() {
        return AWTUtilities.getWindowOpacity(this);
    }

    public Animator getScaleAnimator() {
        return animator;
    }

    /**
     * The three check hooks all return true, so this class never vetoes display, dispose or
     * fade-out; subclasses may override them.
     */
    public boolean checkBeforeDisplay() {
        return true;
    }

    public boolean checkBeforeDispose() {
        return true;
    }

    public void handleBeforeDisplay() {

    }

    public boolean checkBeforeFadOut() {
        return true;
    }

    public void createFadoutAnimator() {

    }

    /**
     * No fade-out animator is created here, so callers get null; fading in this class is done by
     * the timer in shutdown.
     */
    public Animator getFadOutAnimator() {
        return null;
    }

    /**
     * Only the flag changes; no MainPane hooks run, unlike setDisplayed(false).
     */
    public void handleBeforeFadOut() {
        this.displayed = false;
    }

    public void handleAfterFadOut() {
    }

    public boolean isMaximumable() {
        return true;
    }

    public List<BalloonTipWrapper> getBalloonTipWrappers() {
        return Collections.EMPTY_LIST;
    }


    /**
     * A new border is created on each call, with the painter type passed straight through.
     */
    public Border getBorder(int painterType) {
        return new RoundRectangleBorder(painterType);
    }
}
