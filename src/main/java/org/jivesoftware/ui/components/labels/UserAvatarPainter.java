/*
 * Paints a user avatar from the state of an AbstractUserAvatar, in three layers. First the current
 * border image is stretched over the whole area. Next comes an optional translucent rounded
 * outline, with the avatar image inset by 3 pixels. Last, an optional side icon is pinned to the
 * bottom-right corner. Every value is read from the avatar during each paint, so changes show on
 * the next repaint. Antialiasing is on while drawing and switched off afterwards.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.jivesoftware.ui.components.panes.AbstractBasicPainter;

public class UserAvatarPainter<T> extends AbstractBasicPainter<T> {

    private static final Logger logger_ = Logger
            .getLogger(UserAvatarPainter.class);

    private Paint paint;

    private final AbstractUserAvatar userAvatar;

    public UserAvatarPainter(AbstractUserAvatar userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setPaint(Paint p) {
        Paint old = getPaint();
        this.paint = p;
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
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // The call order sets the stacking: the side icon covers the avatar, and the avatar covers
        // the border.
        drawBorder(g2d, width, height);
        drawImage(g2d, width, height);
        drawSideIcon(g2d, width, height);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    private void drawBorder(Graphics2D g2d, int width, int height) {
        Image border = userAvatar.getCurrentBorder();

        // With no border image, this layer is skipped and the area stays as it was.
        if (border != null) {
            g2d.drawImage(border, 0, 0, width, height, null);
        }
    }

    private void drawSideIcon(Graphics2D g2d, int width, int height) {
        ImageIcon sideIcon = userAvatar.getSideIcon();
        if (sideIcon != null) {
            // The icon's bottom-right corner meets the area's corner: a 16 by 16 icon on a 50 by
            // 50 area is drawn at (34, 34).
            int x = width - sideIcon.getIconWidth();
            int y = height - sideIcon.getIconHeight();
            g2d.drawImage(sideIcon.getImage(), x, y, null);
        }
    }

    private void drawImage(Graphics2D g2d, int width, int height) {
        // The outline is drawn only when both flags are true, and its arc size comes from
        // getCornelSize.
        if (userAvatar.hasLineBorder() && userAvatar.isBorderEnable()) {
            g2d.setColor(new Color(255, 255, 255, 128));
            // The outline spans x and y from 2 to width - 3, one pixel outside the avatar image,
            // which starts at 3.
            g2d.drawRoundRect(2, 2, width - 5, height - 5,
                    userAvatar.getCornelSize(), userAvatar.getCornelSize());
        }

        ImageIcon avatar = userAvatar.getCurrentAvatar();
        // getCurrentAvatar must not return null, since getImage is called on it directly. The
        // image is stretched to width - 6 by height - 6: on a 50 by 50 area it is 44 by 44 at (3,
        // 3).
        g2d.drawImage(avatar.getImage(), 3, 3, width - 6, height - 6, null);
    }
}
