/*
 * Small demo panel that wraps an OverlayButton in a JIDE DefaultOverlayable with a clickable icon
 * overlaid on it; main shows the panel in a frame.
 */
package org.jivesoftware.ui.components;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.ui.components.buttons.OverlayButton;
import com.jidesoft.swing.DefaultOverlayable;

public class layableDemo extends JPanel {
    public layableDemo() {
        super();
        JLabel infoIcon = new JLabel(SparkRes.getImageIcon("SMALL_DELETE"));
        infoIcon.setToolTipText("Click for help ...");
        infoIcon.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        infoIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed( MouseEvent e ) {
                // Clicking the overlaid icon only prints to standard output.
                System.out.println( "11" );
            }
        } );

        DefaultOverlayable overlayableRadioButton =
            new DefaultOverlayable( new OverlayButton( "Radio Button" ),infoIcon, 2 );
        this.add(overlayableRadioButton);
    }

    public static void main(String args[]) {
        JFrame f=new JFrame();
        // With a null layout the panel is sized and placed only by setBounds.
        f.getContentPane().setLayout(null);
        layableDemo demo=new layableDemo();
        demo.setBounds(10, 10,200,30);
        f.getContentPane().add(demo);
        f.setSize(400,300);
        f.setLocationByPlatform(true);
        f.setVisible(true);
        // The close operation is set after the frame is shown; closing the window ends the
        // program.
        f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    }
}
