/*
 * A conversation tab button that sizes its width to its title, shortens long titles, and picks
 * black or white text to contrast with the theme colour. It registers with UIUpdateHelper as an
 * IUIChangeListener, so theme changes reach setColor. It installs a ContactItemTabButtonUI and
 * passes setActive and isActive through to that UI, which draws the tab backgrounds.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.SwingConstants;

import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.ui.components.buttons.OverlayButton;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * 会话按钮上的聊天主题
 *
 */
public class ContactItemTabButton extends OverlayButton implements IUIChangeListener {
    /**
     * Kept so that setActive and isActive reach the same UI instance that paints this button.
     */
    private ContactItemTabButtonUI ui;

    public ContactItemTabButton(String text) {
        super(text);
        //注册监听，换肤
        UIUpdateHelper.getInstance().addTheme(this);
        setCursor(GraphicUtils.HAND_CURSOR);
        // The 28 px height matches the preferred height that setText assigns.
        setMinimumSize(new Dimension(70, 28));
        setIconTextGap(6);
        // No side margins: setText's 42 px beyond the text are for the icon, its gap and the shift.
        setMargin(new Insets(0, 0, 0, 0));
        setHorizontalAlignment(SwingConstants.LEFT);
        // Installing this UI also adds its hover listener. setActive depends on the field assigned
        // here.
        ui = new ContactItemTabButtonUI();
        setUI(ui);
        setColor(ColorUtil.getSystemColor());
    }

    public void setText(String text) {
        // 重新计算长度
        if (ModelUtil.hasLength(text)) {
            // The font is set before measuring so the computed width matches the drawn text.
            setFont(FontSingleton.FONT_DIALOG_PLAIN);
            FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
            int fontWidth = fontMetrics.stringWidth(text);
            // 42 px is added for the icon, the gap and the text shift. For example, 40 px of text
            // gives an 82 px wide button.
            int stringWidth = fontWidth + 42;

            // The width is capped at 102 px, which applies once the text itself is wider than 60
            // px. Such titles keep their first four characters followed by "...".
            if (stringWidth > 102) {
                stringWidth = 102;
                super.setText(text.substring(0, 4) + "...");
            } else {
                super.setText(text);
            }
            this.setPreferredSize(new Dimension(stringWidth, 28));
        }
    }

    public void setActive(boolean active) {
        ui.setActive(active);
    }

    public boolean isActive() {
        return ui.isActive();
    }

    @Override
    public void setOpacity(float alpha, boolean isNormal) {
    }

    @Override
    public void setColor(Color color) {
        boolean skinEnable = PrivatePreferencesManager.getPrivatePreferences().isSkinEnable();
        // 如果是皮肤，字体都为黑色
        if (skinEnable) {
            setForeground(Color.BLACK);
        } else {
            boolean isDark = ColorUtil.isDark(color);
            Color foregroundColor = isDark ? Color.WHITE : Color.BLACK;
            this.setForeground(foregroundColor);
        }
    }

    @Override
    public void setWindowShape(Shape customShape) {
    }

    @Override
    public void setRadian(int radian) {
    }

}
