package org.jivesoftware.sparkimpl.plugin.phone;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;

public class PhoneDialog {

    /**
     * Shows a frame to the end-user containing the given component.
     *
     * @param comp        the JComponent to be used as the main focus.
     * @param title       the text to be used as the title
     * @param description not used.
     * @param icon        not used.
     * @return the frame shown.
     */
    public static JFrame invoke(JComponent comp, String title, String description, ImageIcon icon) {
        // Description and icon are ignored. The frame icon is always the audio image.
        final JFrame frame = new JFrame();
        frame.setIconImage(SparkRes.getImageIcon("CHAT_AUDIO_IMAGE").getImage());
        frame.setTitle(title);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(comp, BorderLayout.CENTER);
        frame.pack();
        // Setting the size after pack overrides the packed size, so the frame is always 300 by
        // 200.
        frame.setSize(300, 200);
        // Centering runs after the final size is set, so it uses 300 by 200.
        GraphicUtils.centerWindowOnScreen(frame);
        frame.setVisible(true);

        return frame;
    }
   
   
}
