/*
 * Starts the viewer by hand: it sets the system look and feel, loads a fixed image path, shows the
 * window always on top and then forces its size to 700×500. That last step replaces the size
 * setFile calculated from the image.
 */
package org.jivesoftware.ui.imageView;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class TestPowerSee{
	
	 public static void main(String[] args) {

		 try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); //设置本地风格界面
		   } catch (Exception e1) {
				e1.printStackTrace();
		   }
		 	PowerSee mainFrame = new PowerSee();
		 	mainFrame.setFile("C:\\Documents and Settings\\user\\桌面\\login.png");
		 	mainFrame.display(null, true, true);
		 	
			mainFrame.setIconImage(new ImageIcon("icon/powerSee.png").getImage());
			mainFrame.setSize(700,500);
			mainFrame.setVisible(true);
	    
	 }
		 
}
