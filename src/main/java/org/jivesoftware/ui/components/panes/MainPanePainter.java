/*
 * Paints the backdrop of rounded application panes. doPaint hands off to paintComponent, which
 * clips to a rounded rectangle and fills a base color picked by painterType. It then layers
 * translucent white gradients whose layout depends on whether the owning Window is a ChatFrame, a
 * MainWindow or something else, and finally draws an optional top icon. headerHeight is shared
 * state that painting rewrites, so its value follows the parent and type of the last paint. Skin
 * preferences can add a background image beneath the gradient layers.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.AntialiasingManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.ChatFrame;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;

public class MainPanePainter<T> extends org.jdesktop.swingx.painter.ImagePainter<T> {

    private static final Logger logger_ = Logger.getLogger(MainPanePainter.class);
    private Paint paint;
    /**
     * Height in pixels of a solid top band in the default layout; zero selects the two-step
     * half-header gradient instead.
     */
    private int grade = 0;
    /**
     * Boundary between header and body gradients; paintComponent reassigns it (76 for chat frames,
     * full height for the main window, 40 for toasters).
     */
    private int headerHeight = 48;
    private Color baseColor;

    protected Color orgColor = new Color(255, 255, 255, 0);
    protected double alpha;
    private BasicPanel comp;

    private int painterType = 0;

    /**
     * Starts the header at 60 pixels; the baseColor set here is replaced on every paint.
     */
    public MainPanePainter(Window parent, int state, int painterType, int topHeight, int grade, BasicPanel comp) {

        this.grade = grade;
        this.parent = parent;
        this.comp = comp;
        this.painterType = painterType;

        headerHeight = 60;
        baseColor = ColorUtil.getSystemColor();
    }

    public void setPaint(Paint p) {
        Paint old = getPaint();
        paint = p;
        firePropertyChange("paint", old, getPaint());
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void doPaint(Graphics2D g, T component, int width, int height) {
        paintComponent(g, width, height);
    }

    public void paintComponent(Graphics2D g2d, int width, int height) {
        //paint antialiasing
        AntialiasingManager.activateAntialiasing(g2d);
        // Arc size 7 rounds the corners; clip intersects the current clip, so every later fill and
        // image stays inside the rounded outline.
        RoundRectangle2D roundRect = new RoundRectangle2D.Float(0, 0, width, height, 7, 7);
        g2d.clip(roundRect);

        // The base color is recomputed on each paint: a fixed blue for login settings and
        // registration, 100-alpha white for transparent panes, otherwise the current system color.
        if (painterType == IMainPanePainterType.LOGIN_SETTING || painterType == IMainPanePainterType.ACCOUNT_REGISTER) {
            baseColor = new Color(91, 174, 212);
        } else if (painterType == IMainPanePainterType.TRANSPARENT) {
            baseColor = new Color(255, 255, 255, 100);
        } else {
            baseColor = ColorUtil.getSystemColor();
        }

        g2d.setColor(baseColor);
        g2d.fill(roundRect);

        // Transparent panes end with the translucent base fill; no background image, gradients or
        // icon follow.
        if (painterType == IMainPanePainterType.TRANSPARENT) {
            return;
        }

        // The skin image lands over the base fill and under later layers; the result only switches
        // off the GRADIENT branch.
        boolean drawBackground = drawBackground(g2d, width, height);

        // Reset on each paint so the +28 added later for chat frames does not pile up across
        // repaints.
        if (parent instanceof ChatFrame) {
            headerHeight = 76;
        }

        if (!(parent instanceof ChatFrame)) {
            if (parent instanceof MainWindow) {
                // For the main window the whole height counts as header; its own layers are drawn
                // further down.
                headerHeight = height;
            } else if (painterType == IMainPanePainterType.MINI_NEWS) {

                // Cyclic gradient from the base color at y 0 to white at y 45, repeating down to
                // headerHeight (60 by default), then a lighter solid body.
                GradientPaint gradient = new GradientPaint(0, 0, baseColor, 0, 45, new Color(255, 255, 255), true);

                g2d.setPaint(gradient);
                g2d.fillRect(0, 0, width, headerHeight);

                g2d.setColor(ColorUtil.getSysLighterColor());
                g2d.fillRect(0, headerHeight, width, height - headerHeight);
            } else if (painterType == IMainPanePainterType.GRADIENT && !drawBackground) {
                // Without a skin image: a 45-pixel fade into the 8% lighter system color, which
                // then fills the rest solidly.
                GradientPaint gradient = new GradientPaint(0, 0, baseColor, 0, 45, ColorUtil.getSysLighterColor(0.08), false);
                g2d.setPaint(gradient);
                g2d.fillRect(0, 0, width, 45);
                g2d.setColor(ColorUtil.getSysLighterColor(0.08));
                g2d.fillRect(0, 45, width, height - 45);
            } else if (painterType == IMainPanePainterType.HD_VIDEO) {
                GradientPaint gradient = new GradientPaint(0, 0, new Color(210, 215, 222), 0, height, new Color(188, 195, 205), false);
                g2d.setPaint(gradient);
                g2d.fillRect(0, 0, width, height);

            } else {

                if (painterType == IMainPanePainterType.TOASTER) {
                    // Stays 40 for later paints of this painter, since nothing on this path resets
                    // it.
                    headerHeight = 40;
                }

                // Example with grade 20 and headerHeight 60: solid band over rows 0–20, header
                // gradient over 20–60, body gradient from 60 to height.
                if (grade != 0) {
                    Color color = grade != 0 ? WHITE_COLOR_54 : WHITE_COLOR_230;

                    g2d.setColor(color);
                    g2d.fillRect(0, 0, width, grade);

                    GradientPaint gradient = new GradientPaint(0, grade, color, 0, headerHeight, new Color(255, 255, 255, 200));
                    g2d.setPaint(gradient);
                    g2d.fillRect(0, grade, width, headerHeight - grade);

                    GradientPaint gradient2 = new GradientPaint(0, headerHeight, WHITE_COLOR_230, 0, height, new Color(255, 255, 255, 200));
                    g2d.setPaint(gradient2);
                    g2d.fillRect(0, headerHeight, width, height - headerHeight);
                } else {
                    // Header split at half: with headerHeight 60, alpha goes 0→172 over rows 0–30
                    // and 172→250 over 30–60, then solid 250 below.
                    GradientPaint gradient = new GradientPaint(0, 0, new Color(255, 255, 255, 0), 0, headerHeight / 2, new Color(255, 255, 255, 172), false);
                    g2d.setPaint(gradient);
                    g2d.fillRect(0, 0, width, headerHeight / 2);

                    GradientPaint gradient2 = new GradientPaint(0, headerHeight / 2, new Color(255, 255, 255, 172), 0, headerHeight, new Color(255, 255, 255, 250), false);
                    g2d.setPaint(gradient2);
                    g2d.fillRect(0, headerHeight / 2, width, headerHeight / 2);

                    g2d.setPaint(new Color(255, 255, 255, 250));
                    g2d.fillRect(0, headerHeight, width, height - headerHeight);
                }
            }
        }

        if (parent instanceof MainWindow) {


            // Reads global main-window state: true only when logged in and not locked.
            final boolean isAvailable = (SparkManager.getMainWindow().isLoginOK() && !SparkManager.getMainWindow().isLocked());

            // Logout and retry screens: with a skin, a white fade over the top half and solid
            // 230-alpha below; without one, a 50-pixel lighter system fade and then solid color.
            if (painterType == IMainPanePainterType.LOGOUT || painterType == IMainPanePainterType.RETRY) {
                if (PrivatePreferencesManager.getPrivatePreferences().isSkinEnable()) {

                    GradientPaint gradient2 = new GradientPaint(0, 0, new Color(255, 255, 255, 120), 0, height / 2, new Color(255, 255, 255, 230));
                    g2d.setPaint(gradient2);
                    g2d.fillRect(0, 0, width, height / 2);

                    g2d.setPaint(new Color(255, 255, 255, 230));
                    g2d.fillRect(0, height / 2, width, height / 2);

                } else {

                    GradientPaint gradient = new GradientPaint(0, 0, ColorUtil.getSysLighterColor(0.5), 0, 50, ColorUtil.getSysLighterColor(0.05));
                    g2d.setPaint(gradient);
                    g2d.fillRect(0, 0, width, 50);

                    g2d.setPaint(ColorUtil.getSysLighterColor(0.05));
                    g2d.fillRect(0, 50, width, height);
                }

            } else if (isAvailable) {

                g2d.setPaint(new GradientPaint(0, 110, WHITE_COLOR_0, 0, 120, WHITE_COLOR_0));
                g2d.fillRect(0, 110, width, 21);

                // From y 131 down, a white veil whose alpha rises from 160 at y 120 to 225 at the
                // bottom.
                g2d.setPaint(new GradientPaint(0, 120, new Color(255, 255, 255, 160), 0, height, new Color(255, 255, 255, 225)));
                g2d.fillRect(0, 131, width, height);
            }
        } else if (parent instanceof ChatFrame) {

            if (IMainPanePainterType.WORKGROUP == painterType) {
                // Workgroup chat: one full-height white fade from alpha 196 to 54.
                GradientPaint gradient = new GradientPaint(0, 0, WHITE_COLOR_196, 0, height, WHITE_COLOR_54, false);
                g2d.setPaint(gradient);
                g2d.fillRect(0, 0, width, height);
            } else {

                // 76 + 28 = 104, so the top fade runs to y 112; the middle fill starts at 112 and
                // spans height − 139 rows, ending at height − 27, where the 28-pixel bottom
                // gradient begins.
                headerHeight = headerHeight + 28;

                GradientPaint gradient = new GradientPaint(0, 0, new Color(255, 255, 255, 0), 0, headerHeight + 8, new Color(255, 255, 255, 240), false);
                g2d.setPaint(gradient);
                g2d.fillRect(0, 0, width, headerHeight + 8);

                g2d.setColor(new Color(255, 255, 255, 240));
                g2d.fillRect(0, headerHeight + 8, width, height - headerHeight - 35);

                GradientPaint bottomGradient = new GradientPaint(0, height - 27, WHITE_COLOR_235, 0, height, WHITE_COLOR_220, false);
                g2d.setPaint(bottomGradient);
                g2d.fillRect(0, height - 27, width, 28);

                g2d.setColor(new Color(255, 255, 255, 96));
                // Faint rounded outline inset one pixel, plus a very light 32-pixel highlight
                // along the top.
                g2d.drawRoundRect(1, 1, width - 2, height - 2, 10, 10);

                g2d.setColor(new Color(255, 255, 255, 18));
                g2d.fillRect(1, 1, width - 2, 32);
            }
        }
        
        // An Image set through setTopIcon wins over a path. A path is fetched through the Toolkit
        // on each paint, and with a null observer an image still loading may only show on a later
        // repaint.
        if (image != null) {
            g2d.drawImage(image, 6, 7, null);
        } else if (iconPath != null) {
            img = Toolkit.getDefaultToolkit().getImage(iconPath);
            g2d.drawImage(img, 5, 7, null);
        }

        // Turn off antialiasing.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        PrivatePreferencesManager.getPrivatePreferences().isSkinEnable();
    }

    /**
     * Draws the configured chat background only when preferences exist and the skin is on, and
     * returns whether it drew. The image is reloaded on each call and scaled up to at least the
     * pane size but never shrunk: 800×600 on a 300×500 pane stays 800×600 and is cut by the clip,
     * while 200×100 becomes 300×500.
     */
    private boolean drawBackground(Graphics2D g2d, int width, int height) {
        if (PrivatePreferencesManager.exists() && PrivatePreferencesManager.getPrivatePreferences().isSkinEnable()) {
            String bkg = PrivatePreferencesManager.getPrivatePreferences().getChatBackgroundImage();
            Image background = new ImageIcon(bkg).getImage();
            int imgWidth = background.getWidth(null);
            int imgHeight = background.getHeight(null);

            if (imgWidth < width) {
                imgWidth = width;
            }
            if (imgHeight < height) {
                imgHeight = height;
            }

            g2d.drawImage(background, 0, 0, imgWidth, imgHeight, comp);

            return true;
        }

        return false;
    }
    private Image img;
    private String iconPath;
    private Image image;
    private static final Color WHITE_COLOR_230 = new Color(255, 255, 255, 230);
    private static final Color WHITE_COLOR_54 = new Color(255, 255, 255, 54);
    private static final Color WHITE_COLOR_196 = new Color(255, 255, 255, 196);
    private static final Color WHITE_COLOR_235 = new Color(255, 255, 255, 235);
    private static final Color WHITE_COLOR_220 = new Color(255, 255, 255, 220);
    private static final Color WHITE_COLOR_0 = new Color(255, 255, 255, 0);

    public void setTopIcon(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setTopIcon(Image image) {
        this.image = image;
    }
    /**
     * Owning window; its runtime type picks the chat, main-window or generic layout.
     */
    private Window parent;
}
