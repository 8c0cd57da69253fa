/*
 * Standalone program that opens a 500 by 500 window playing a Flash file, with a button beneath
 * it. The file path is relative to the working directory, and closing the window exits the
 * process.
 */
package org.jivesoftware.spark.redfire;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RedfireVideoTest {
    private static final Logger logger_ = Logger.getLogger(RedfireVideoTest.class);
    
    public static void main(String[] args) {
        // The native interface is opened before any Swing work so the Flash component can be
        // created, and runEventPump at the end keeps dispatching its native events on the main
        // thread.
        NativeInterface.open();
        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
            	final JFrame frame = new JFrame();
            	final JPanel panel = new JPanel();
                // This inner task is queued behind the outer one, so the frame is already visible
                // when the player and button are added, hence the revalidate and repaint.
                SwingUtilities.invokeLater(new Runnable() {
                    
                    @Override
                    public void run() {
                    	final JButton button = new JButton("disconn");
                    	panel.setLayout(new BorderLayout());
                    	JFlashPlayer flashplayer = new JFlashPlayer();
                    	
                    	flashplayer.load("res\\video\\redfire_2way.swf");
                    	
                    	flashplayer.setBorder(null);
                        panel.add(flashplayer, BorderLayout.CENTER);
                        panel.add(button, BorderLayout.SOUTH);
                        panel.revalidate();
                        panel.repaint();
                    }
                });
                
                frame.setContentPane(panel);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(500, 500);
                frame.setVisible(true);
            }
        });
        NativeInterface.runEventPump();
    }
}
