/*
 * Centred label that shows a loading image with the given title below it; clear() removes both the
 * text and the icon.
 */
package org.jivesoftware.sparkimpl.search.biz;

import javax.swing.JLabel;

import org.jivesoftware.resource.SparkRes;

/**
 * 显示加载中GUI.
 */
public class LoadingGUI extends JLabel {

	public LoadingGUI(String title){
		super(title,SparkRes.getImageIcon("LOADING_WAIT"), CENTER);
		this.setHorizontalAlignment(CENTER);
		this.setHorizontalTextPosition(CENTER);
		this.setVerticalTextPosition(BOTTOM);
	}
	
	/**
	 * 清理组件。
	 */
	public void clear(){
		this.setText(null);
		this.setIcon(null);
	}
}
