package org.jivesoftware.ui.container.theme;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

/**
 * Paints the background of the FontSet component.
 */
public class FontSetPainter <T> extends ImagePainter<T> //FontSet组件界面样式配置(浅蓝底色与顶部分隔线)
{
        /**
         * Paints the FontSet strip as a flat light blue fill with a one-pixel darker line along
         * the top edge. The image held by ImagePainter is not drawn.
         */
        private static final Logger logger_ = Logger.getLogger(FontSetPainter.class );


    private Paint paint;
 
    /**
     * Sets the paint.
     *
     * @param p the paint.
     */
    public void setPaint(final Paint p) {
        final Paint old = getPaint();
        paint = p;
        // Passes the old and new values so property listeners see the change.
        firePropertyChange("paint", old, getPaint());
    }

    /**
     * Returns the paint.
     *
     * @return the paint.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * Paint the background shape.
     *
     * @param g         the graphics context to paint with.
     * @param component the component being painted.
     * @param width     the width to paint
     * @param height    the height to paint
     */
    public void doPaint(final Graphics2D g, final T component, final int width, final int height) {
        // The component argument is ignored; only the size matters.
        paintComponent(g, width, height);
    }

 

    /**
     * Paint the background.
     *
     * @param g2d    the Graphics2D object to use to paint with.
     * @param width  the width to paint
     * @param height the height to paint
     */
    public void paintComponent(final Graphics2D g2d, final int width, final int height) {
     
    
                // Fill first so the separator line drawn next stays on top.
                g2d.setColor(new Color(230, 242, 253));
                g2d.fillRect(0, 0, width, height);
                g2d.setColor(new Color(183, 211, 231));
                g2d.drawLine(0, 0, width, 0);
          
  
    

      
    }
}
