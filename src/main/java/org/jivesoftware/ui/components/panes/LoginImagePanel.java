/*
 * Shows a user's avatar on a scaled shadow background for the login screen. The picture starts as
 * the default avatar, and updateImage swaps in the user's stored personal.png, falling back to the
 * default when the file is absent or has no size. The label always shows a w-by-w scaled copy,
 * while icon keeps the unscaled one.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class LoginImagePanel extends JXPanel {
	private JLabel image;
	private ImageIcon icon = new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon());
	private int w = ConfigrationMgr.getAvatarBigSize();
	public LoginImagePanel() {
		
		ImagePainter imagePainter = new ImagePainter(SparkRes.getImageIcon("SHADOW_LARGE_IMAGE").getImage());
		imagePainter.setStyle(ImagePainter.Style.SCALED);
		setBackgroundPainter(imagePainter);
		setOpaque(false);
		setLayout(new BorderLayout());			
		if(!SettingsManager.getLocalPreferences().isSimpleLoginMode()){
			// Outside simple login mode the side shrinks to two thirds, multiplying before
			// dividing, so a size of 96 becomes 64.
			w = w*2/3;
		}
		image = new JLabel(GraphicUtils.scale(icon, w, w));
		add(image, BorderLayout.CENTER);
	}
	
	public Insets getInsets(){
		return new Insets(6,6,6,6);
	}
		
	/**
	 * Uses only the name part of the JID to find the user directory; returns the unscaled icon,
	 * the same one getFinalImage returns later.
	 */
	public ImageIcon updateImage(String argJid) {
		String jid = StringUtils.parseName(argJid);
		//如果没有头像，则加载默认头像
		File userDirectory = SparkManager.findUserDirectory(jid);
		File file = new File(userDirectory, "personal.png");
		if(file.exists()){
			icon = new ImageIcon(file.getAbsolutePath());
			//如果真的读到头像数据了（有可能是0,0）
			if(icon.getIconWidth() <=0 || icon.getIconHeight() <=0){
				icon = new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon());
			}
		}else{
			icon = new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon());
		}
		image.setIcon(GraphicUtils.scale(icon, w,w));	
		return icon;
	}
	
	public ImageIcon getFinalImage(){
		return icon;		
	}
	
	/**
	 * After this, updateImage throws, since image is null.
	 */
	public void clear(){
		image = null;
		icon = null;
	}
}
