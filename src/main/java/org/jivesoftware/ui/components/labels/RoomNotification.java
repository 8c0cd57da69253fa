/*
 * A collapsible notice strip with a message label (text and optional icon) and a small close label
 * on the right. It hides and shows by collapsing: setVisible is overridden to call setCollapsed
 * instead of changing visibility. On hover the close label swaps to a focused image, and both
 * images are scaled to 10 by 10. Clicking the close label collapses the strip. setCloseable can
 * hide the close label so the user cannot dismiss the notice.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jdesktop.swingx.JXCollapsiblePane;

public class RoomNotification extends JXCollapsiblePane {
    private JLabel msgLabel = new JLabel();
    private JLabel close = new JLabel();

    public RoomNotification() {
        msgLabel.setCursor(GraphicUtils.DEFAULT_CURSOR);
        setCursor(GraphicUtils.DEFAULT_CURSOR);
        getContentPane().setCursor(GraphicUtils.DEFAULT_CURSOR);
        setLayout(new GridBagLayout());
        setOpaque(false);
        // The content pane is made transparent only when it is a JPanel, so the strip shows the
        // parent's background behind it.
        if(getContentPane() instanceof JPanel){
            ((JPanel)getContentPane()).setOpaque(false);
        }
        // The message spans columns 0 to 29 and takes all spare width. This pushes the close label
        // to the right edge.
        add(msgLabel,  new GridBagConstraints(0, 0, 30, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 5, 3, 3), 0, 0));
        close.setIcon(getScaledIcon(SparkRes.getImageIcon("WINDOW_CLOSE")));
        add(close,  new GridBagConstraints(31, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 0), 0, 0));
        close.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent mouseEvent) {
                // The icon is reloaded and scaled again on every hover change rather than cached.
                close.setIcon(getScaledIcon(SparkRes.getImageIcon("WINDOW_CLOSE_FOCUSED")));
            }

            public void mouseExited(MouseEvent mouseEvent) {
                close.setIcon(getScaledIcon(SparkRes.getImageIcon("WINDOW_CLOSE")));
            }

            public void mouseClicked(MouseEvent mouseEvent) {
                // The strip collapses but stays in the layout; setVisible(true) expands it again.
                setCollapsed(true);
            }
        });
    }

    public void setCloseable(boolean closeable) {
        close.setVisible(closeable);
    }

    private ImageIcon getScaledIcon(ImageIcon icon) {
        // GraphicUtils is asked for a 10 by 10 pixel version of the image.
        return GraphicUtils.scale(icon, 10, 10);
    }

    public void setNotification(String message) {
        msgLabel.setText(message);
    }

    public void setNotificationIcon(ImageIcon icon) {
        msgLabel.setIcon(icon);
    }

    public void setFontColor(Color fontColor) {
        msgLabel.setForeground(fontColor);
    }

    public JLabel getMsgLabel() {
        return msgLabel;
    }

    /**
     * true expands the strip and false collapses it; Component visibility itself is left
     * untouched.
     */
    public void setVisible(boolean b) {
        setCollapsed(!b);
    }

}
