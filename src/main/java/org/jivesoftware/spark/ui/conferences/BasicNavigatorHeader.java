/*
 * Base for a 27-pixel-high navigation header bar whose subclasses supply an action button and the
 * category toggle buttons. The constructor registers the header with UIUpdateHelper, so theme
 * changes reach it through the IUIChangeListener methods.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.panes.NavigatorHeaderPainter;

public abstract class BasicNavigatorHeader extends BasicPanel implements IUIChangeListener
{

    public BasicNavigatorHeader()
    {
        setLayout(new BorderLayout());
        setOpaque(false);
        setPreferredSize(new Dimension(0, 27));
        UIUpdateHelper.getInstance().addTheme(this);
        setColor(ColorUtil.getSystemColor());
    }

    public abstract ActionButton getActionButton();

    public abstract CategoryButton[] getActions();

    /**
     * Ignores the colour passed in and always installs a new NavigatorHeaderPainter as the
     * background.
     */
    public void setColor(Color color)
    {
        setBackgroundPainter(new NavigatorHeaderPainter());
    }

    /**
     * Opacity, window shape and radian changes have no effect on this header.
     */
    public void setOpacity(float opacity, boolean opaque)
    {

    }

    public void setWindowShape(Shape shape)
    {
    }

    public void setRadian(int radian)
    {
    }

    /**
     * Every constructor installs RoomCategoryActionButtonUI, so all header action buttons share
     * that look however they are created.
     */
    public class ActionButton extends JButton
    {
        public ActionButton(Action a)
        {
            super(a);
            initButton();
        }

        public ActionButton(Icon icon)
        {
            super(icon);
            initButton();
        }

        public ActionButton(String text, Icon icon)
        {
            super(text, icon);
            initButton();
        }

        public ActionButton(String text)
        {
            super(text);
            initButton();
        }

        private void initButton()
        {
            setUI(new RoomCategoryActionButtonUI());
        }
    }
}
