/*
 * A panel holding one contact's avatar, kept as raw image bytes and shown through an ItemIcon. The
 * constructor starts from the item type's default icon, scaled to the big or small avatar size
 * from configuration and turned gray. update rebuilds a rounded avatar from the stored bytes, gray
 * when the item is offline. The status icon, focus and visible flag go to the ItemIcon, and
 * updateIcon must be called for the composite to show.
 */
package org.jivesoftware.ui.components.renderer;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.IItem;

public class ItemImage extends JPanel {

    private byte[] bytes;
    private String fullJID;
    private ItemIcon itemIcon;
    private boolean bigAva;
    private int avatarBigSize;
    private int avatarSmallSize;
    private final IItem item;

    public ItemImage(IItem item, boolean bigAva, String fullJID) {

        this.item = item;
        this.fullJID = fullJID;
        this.bigAva = bigAva;
        avatarBigSize = ConfigrationMgr.getUserAvatarBigSize();
        avatarSmallSize = ConfigrationMgr.getUserAvatarSmallSize();

        ImageIcon image = item.getItemType().getIcon();
        // The default icon's bytes become the stored avatar, so update has something to decode
        // before setImage is ever called.
        bytes = GraphicUtils.getBytesFromImage(image.getImage());
        itemIcon = new ItemIcon();
        itemIcon.setBigAva(bigAva);
        this.setOpaque(false);
        this.setLayout(new BorderLayout());
        int perferSize =  bigAva ? avatarBigSize: avatarSmallSize;
        ImageIcon icon = GraphicUtils.scale(image, perferSize, perferSize);

        // If the gray conversion yields null the scaled color icon is used instead.
        BufferedImage nimage = GraphicUtils.transformGrayJ2D(icon);
        itemIcon.setIcon( nimage != null ? new ImageIcon(nimage) : icon);

        this.add(itemIcon, BorderLayout.CENTER);

        // Copies the item's visible flag once; later changes reach the icon only through
        // setVisibleSet.
        this.setVisibleSet(item.isVisibleSet());


    }
    public JLabel getItem() {
        return itemIcon;
    }

    /**
     * The flag takes effect in the image the next time updateIcon composes it.
     */
    public void focusItem(boolean b) {
        itemIcon.setFocused(b);
        repaint();
    }

    public void setImage(byte[] bytes) {
       this.bytes = bytes;
       update();
    }

    public void update() {
        // With no JID the avatar is left as the constructor made it.
        if(!ModelUtil.hasLength(fullJID))
            return;

        int perferSize =  bigAva ? avatarBigSize : avatarSmallSize;
        if(!item.isOnline()) {
            try {
                // Offline avatars are decoded, grayed and then rounded; if reading throws, the
                // icon stays as before.
                BufferedImage bi = ImageIO.read(new ByteArrayInputStream(bytes));

                BufferedImage nimage = GraphicUtils.transformGrayJ2D(bi);
                // Corner radius is 8 for big avatars and 5 for small ones.
                itemIcon.setIcon(ImageUtils.getScaledRoundedIcon(nimage, perferSize, perferSize, bigAva ? 8 : 5));
            } catch (IOException e) {
            }
        }
        else
            itemIcon.setIcon(ImageUtils.getScaledRoundedIcon(bytes, perferSize, perferSize, bigAva ? 8 : 5 ));

         //the behind two paras is used to create round corner effect
    }


    public void setStatusIcon(ImageIcon icon) {
        // For small avatars the status icon is scaled to 8x8; a null icon fails instanceof and is
        // stored as null.
        if(icon instanceof ImageIcon && !bigAva)
            itemIcon.setStatuIcon(GraphicUtils.scale(icon, 8, 8));
        else
            itemIcon.setStatuIcon(icon);
    }

    public ImageIcon getStatusIcon() {
        return itemIcon.getStatusIcon();
    }

    public boolean isBigAvatar() {
        return itemIcon.isBigAva();
    }
    public byte[] getAvatar() {
        return bytes;
    }

    public void updateIcon() {
        itemIcon.updateIcon();
    }

    public void setVisibleSet(boolean b) {
        itemIcon.setVisibleSet(b);
    }
}
