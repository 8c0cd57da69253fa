/*
 * Label that shows one skin: setSkinObject picks its icon and makes a click report that skin to
 * the shared ChooseColor instance, and clear drops the icon.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.container.theme.config.SkinObject;

/**
 * 自己写的标签显示功能类
 * My Label display function
 */

public class ThemeItem extends JLabel {
	
	/**
	 * 构造函数
	 * @param icon
	 */
	public ThemeItem(ImageIcon icon) {
		super(icon);		
	}
	
	/**
	 * 自己写的设置
	 * My own setting 
	 */
	public void  setSkinObject(final SkinObject skinObj){
		// Hot skins get their full image at 116 by 115; other skins get their preview at 42 by 40.
		if (skinObj.isHot()) {
			setIcon(GraphicUtils.scale(skinObj.getImage(),116,115));
		}
		else{
			setIcon(GraphicUtils.scale(skinObj.getPreview(),42,40));
		}
		 setCursor(GraphicUtils.HAND_CURSOR);
		 // Every call registers one more click listener.
		 addMouseListener(new MouseAdapter(){
			 
				public void mouseClicked(MouseEvent e) {
					ChooseColor.getInstance().fireSkinChanged(skinObj);
				}
				
			});
	}
	
	public void clear() {
		setIcon(null);
	}
}
