/*
 * Toggle button drawn entirely from three generated icons, one each for the normal, selected and
 * rollover states, with the label text painted into each image rather than by the button.
 * changeImageColor builds each icon: it shifts a resource image's hue, saturation and brightness
 * by the difference between a base color and a target color, then draws the label onto a
 * transparent ARGB canvas. The constructor and setColor both pass the resource images and the
 * system color from ColorUtil through that method. The button also registers itself with
 * UIUpdateHelper.
 */
package org.jivesoftware.ui.container.buttonui;

import com.jhlabs.image.HSBAdjustFilter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JToggleButton;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * A basic text button.
 */
public class OptionButton extends JToggleButton implements IUIChangeListener {
    /**
     * Text painted into every generated icon; changeImageColor needs it to be non-null and
     * non-empty.
     */
    private final String label;
    /**
     * Resource images used as the backgrounds of the state icons; they are recolored through
     * changeImageColor rather than shown directly.
     */
    private ImageIcon hoverIcon = SparkRes.getImageIcon("TAB_BTN_HIGHLIGHT");
    private ImageIcon pushedIcon = SparkRes.getImageIcon("TAB_BTN_PUSHED");
    private ImageIcon normalIcon = SparkRes.getImageIcon("TAB_BTN_NORMAL");
    /**
     * Text color for the selected state only; the normal icon uses black text and the rollover
     * icon uses white.
     */
    private final Color fontColor;


    /**
     * Create a transparent text button.
     *
     * @param label string on the button.
     */
    public OptionButton(String label, Color fontColor) {
        this.label = label;
        this.fontColor = fontColor;

        // 开始绘图
        this.setMargin(new Insets(6, 0, 0, 0));
        UIUpdateHelper.getInstance().addTheme(this);
        // Preferred, minimum and maximum sizes are all 70×22, so layouts neither stretch nor
        // shrink the button.
        this.setPreferredSize(new Dimension(70, 22));
        this.setMinimumSize(new Dimension(70, 22));
        this.setMaximumSize(new Dimension(70, 22));
        // The button paints no background of its own; the icons carry its whole look.
        this.setContentAreaFilled(false);

        // Passing Color.WHITE as the base skips the HSB shift, so the normal icon is only black
        // label text on a transparent image.
        this.setIcon(changeImageColor(normalIcon, ColorUtil.getSystemColor(), Color.WHITE, label,
                Color.BLACK));
        // The selected and rollover icons shift their resource image from a fixed blue base toward
        // the system color.
        this.setSelectedIcon(changeImageColor(pushedIcon, ColorUtil.getSystemColor(),
                getBaseColor(), label, fontColor));
        this.setRolloverIcon(changeImageColor(hoverIcon, ColorUtil.getSystemColor(),
                getRolloverColor(), label, Color.WHITE));
    }

    /**
     * Regenerates all three state icons from the current system color, using the same base colors
     * and text colors as the constructor.
     */
    public void setColor(Color color) {
        this.setIcon(changeImageColor(hoverIcon, ColorUtil.getSystemColor(), Color.WHITE, label,
                Color.BLACK));
        this.setSelectedIcon(changeImageColor(pushedIcon, ColorUtil.getSystemColor(),
                getBaseColor(), label, fontColor));
        this.setRolloverIcon(changeImageColor(hoverIcon, ColorUtil.getSystemColor(),
                getRolloverColor(), label, Color.WHITE));
    }

    /**
     * Fixed reference color for the rollover image; the HSB shift moves this color onto the target
     * color.
     */
    private Color getRolloverColor() {
        return new Color(127, 173, 205);
    }

    private Color getBaseColor() {
        return new Color(144, 183, 209);

    }

    /**
     * These IUIChangeListener callbacks are left empty, so the button changes nothing in response
     * to them.
     */
    @Override
    public void setOpacity(float f, boolean opqaue) {
    }

    @Override
    public void setRadian(int radian) {
    }

    @Override
    public void setWindowShape(Shape shape) {
    }

    /**
     * Converts the icon's Image to a BufferedImage through ImageUtils, then delegates to the
     * BufferedImage overload.
     */
    public static ImageIcon changeImageColor(ImageIcon icon, Color TxColor, Color mainColor,
                                             String label, Color fontColor) {
        BufferedImage bufferedImage = ImageUtils.getBufferedImage(icon.getImage());
        return changeImageColor(bufferedImage, TxColor, mainColor, label, fontColor);
    }// end changeImageColor

    /**
     * 更改图像主色调.
     *
     * @param buffImg :待处理图像.(不是 A 组件的图像)
     * @param TxColor :目标主色调.
     * @return ImageIcon
     */
    public static ImageIcon changeImageColor(BufferedImage buffImg, Color TxColor, Color mainColor,
                                             String label, Color fontColor) {
        int w = buffImg.getWidth();
        int h = buffImg.getHeight();
        // saveImg receives the recolored copy; cImg is the image that is returned, starting as a
        // fully transparent ARGB canvas.
        BufferedImage saveImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        BufferedImage cImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = cImg.createGraphics();
        // This is an identity comparison, so only the Color.WHITE constant skips recoloring. In
        // that case nothing from buffImg is drawn and the result holds just the text. A separately
        // built white Color still goes through the filter.
        if (Color.WHITE != mainColor) {
            float[] existHSV = Color.RGBtoHSB(
                    mainColor.getRed(),
                    mainColor.getGreen(),
                    mainColor.getBlue(), null);

            float[] targetHSV = Color.RGBtoHSB(
                    TxColor.getRed(),
                    TxColor.getGreen(),
                    TxColor.getBlue(), null);
            HSBAdjustFilter filt = new HSBAdjustFilter();
            // Each factor is the target's HSB component minus the base's. For the base
            // (144,183,209), HSB is about (0.567, 0.311, 0.820), so a target with saturation 0.5
            // gives an SFactor of about 0.19.
            filt.setHFactor(targetHSV[0] - existHSV[0]);
            filt.setSFactor(targetHSV[1] - existHSV[1]);
            filt.setBFactor(targetHSV[2] - existHSV[2]);
            filt.filter(buffImg, saveImg);
            g.drawImage(saveImg, 0, 0, w, h, null);
        }//......end if
        Graphics2D g2d = (Graphics2D) g;

        Font f = FontSingleton.FONT_DIALOG_PLAIN;
        AttributedString ats = new AttributedString(label);
        // The label must be non-empty, because AttributedString.addAttribute rejects the empty
        // range from 0 to 0.
        ats.addAttribute(TextAttribute.FONT, f, 0, label.length());
        AttributedCharacterIterator iter = ats.getIterator();
        g.setFont(f);
        g.setColor(fontColor);
        // Centering assumes about 12 pixels per character. For a 70×22 image and a two-character
        // label, integer division gives x = (70 - 24) / 2 = 23 and y = 25 - 11 = 14.
        g.drawString(iter, (w - label.length() * 12) / 2, (h + 3) - h / 2);

        //设置可变 - 透明度
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.00f));
        g2d.drawImage(saveImg, 0, 0, w, h, null);

        g.dispose();
        return new ImageIcon(cImg);
    }//.........end changeImageColor

    /**
     * Manual preview that shows two buttons in a frame, one with red selected text and one using
     * the system color.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setLayout(new FlowLayout());
        OptionButton emoticonButton = new OptionButton("表情", Color.red);
        OptionButton favoritesButton = new OptionButton("收藏", ColorUtil.getSystemColor());
        frame.add(emoticonButton);
        frame.add(favoritesButton);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(new Dimension(300, 200));
    }


}
