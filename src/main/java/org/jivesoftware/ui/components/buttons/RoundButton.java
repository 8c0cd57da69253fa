/*
 * Standalone demo that builds a frame with three labelled buttons. Each button's icon is a
 * horizontal arrow on a 12-pixel circle tinted with the system colour. The frame is then centred,
 * sized, titled and shown. The class holds only the static main method and no button logic.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.Utilities;

public class RoundButton {

	/**
	 * Builds and shows the frame directly on the calling thread.
	 */
	public static void main(String[] args) throws Exception{
        //创建一个窗口
        JFrame frame = new JFrame();
        //设置布局为流式布局
        frame.getContentPane().setLayout(new FlowLayout());
        
        Color color = ColorUtil.getSystemColor();
		// The first button's tint uses alpha 200 out of 255, the most opaque of the three.
		Color c = new Color(color.getRed(), color.getGreen(), color.getBlue(),200);
		
        JButton b1 = new JButton("按钮1",new ImageIcon(GraphicUtils.createCircleImageIcon(new ImageIcon(Utilities.createHArrawIcon(true)).getImage(), 12, c)));
        
		// The first icon is already built, so reassigning c lowers the alpha to 180 only for the
		// buttons that follow.
		c = new Color(color.getRed(), color.getGreen(), color.getBlue(),180);
        JButton b2 = new JButton("按钮2",new ImageIcon(GraphicUtils.createCircleImageIcon(new ImageIcon(Utilities.createHArrawIcon(true)).getImage(), 12, c)));
        
        frame.getContentPane().add(b1);
        frame.getContentPane().add(b2);

		// Same alpha of 180 as before, so the second and third buttons get identical tints.
		c = new Color(color.getRed(), color.getGreen(), color.getBlue(),180);
        JButton b3 = new JButton("按钮3",new ImageIcon(GraphicUtils.createCircleImageIcon(new ImageIcon(Utilities.createHArrawIcon(true)).getImage(), 12, c)));
        frame.getContentPane().add(b3);
        
        //窗口居中
        frame.setLocationRelativeTo(null);
        //设置窗口大小
        frame.setSize(500, 300);
        //设置窗口标题
        frame.setTitle("Java也惊艳");
        //设置默认关闭模式
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        //窗口可见
        frame.setVisible(true);
        
	}
	

}
