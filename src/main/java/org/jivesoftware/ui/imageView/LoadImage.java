/*
 * Fills a panel with thumbnail buttons for a list of image files and handles clicks on them. The
 * constructor makes one button per file and wires its clicks; run then reads each file, scales it
 * to 200 px on its longer side and adds the button with the file name below. A single click shows
 * the thumbnail in MainFrame's preview and writes the full path into the status label; a double
 * click also creates a PowerSee. imagePath, stateLabel and the chosen button are static, so the
 * latest instance's values serve all.
 */
package org.jivesoftware.ui.imageView;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class LoadImage implements Runnable 
{
	public  Image img = null;
	public  File aPath;
	public  JPanel viewPanel;
	public static File[] imagePath;
	public  ImageIcon[] smallPicture;
	public  JButton[] picButton;
	public  PowerSee customImageFrame;
	public  ImageFrame imageFrame;
	public  static  JLabel stateLabel;
	public  JScrollPane scrollBar;
	public static JButton choosedImage;
	public static JButton allButton[];
	public LoadImage(JPanel viewPanel,JScrollPane scrollPane,File[] imagePath, JLabel stateLabel){
		this.viewPanel = viewPanel;
		this.scrollBar = scrollPane;
		LoadImage.imagePath = imagePath;
		LoadImage.stateLabel = stateLabel;
		smallPicture = new ImageIcon[imagePath.length];
		picButton = new JButton[imagePath.length];
		allButton = picButton;
		for(int i = 0; i < imagePath.length; i++)
		{
			picButton[i] = new JButton(); // 创建按钮
			picButton[i].addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					String picPath="";
					choosedImage = (JButton)e.getSource();
					// 鼠标单击操作
					if(e.getClickCount() == 1) // 调用预览类
					{
						changeStateLabel((JButton)e.getSource());
						//添加图片
						MainFrame.previewLabel.setIcon(choosedImage.getIcon());
						MainFrame.previewPanel.repaint();
						MainFrame.previewPanel.validate();
						}
					// 鼠标双击操作
					else if(e.getClickCount() == 2) // 调用图片查看器
					{
						MainFrame.previewLabel.setIcon(choosedImage.getIcon());
						MainFrame.previewPanel.repaint();
						MainFrame.previewPanel.validate();
						changeStateLabel((JButton)e.getSource());
						picPath = stateLabel.getText();
						customImageFrame = new PowerSee();
					}
				}
			});
		}
	}
	
	public static void changeStateLabel(JButton picButton)
	{
		// Joins the first file's folder with the button text, so it relies on all files sharing
		// that folder and on run having set the text, e.g. /pics and a.png give /pics/a.png.
		stateLabel.setText(new StringBuilder(String.valueOf(imagePath[0].getParent())).append(File.separator).append(picButton.getText()).toString());
	}

	@Override
	public void run()
	{
		viewPanel.removeAll();
		for(int i=0;i<imagePath.length;i++)
		{
			try  // 读入图片文件
			{
				img = ImageIO.read(imagePath[i]);
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
				img = null;
			}

			// Unreadable files get a null icon, leaving a text-only button.
			smallPicture[i] = img == null ? null : new ImageIcon((new DrawImage(img, 200).getImage()));  // 将缩放图片文件复制给smallPicture数组
			picButton[i].setIcon(smallPicture[i]);  // 设置按钮图片
			picButton[i].setVerticalTextPosition(SwingConstants.BOTTOM);  // 设置文字的坐标
			picButton[i].setHorizontalTextPosition(SwingConstants.CENTER);
			picButton[i].setHorizontalAlignment(SwingConstants.CENTER);
			// lastIndexOf gives -1 when there is no separator, so then the whole path is used as
			// the name.
			int j = imagePath[i].getPath().lastIndexOf(File.separator);
			String fileName = imagePath[i].getPath().substring(j + 1, imagePath[i].getPath().length());
			picButton[i].setText(fileName);  // 设置缩略图下的文字，此处是图片名称
			viewPanel.add(picButton[i]);  // 将缩略图添加到显示面板

			// Revalidating inside the loop lets each thumbnail appear as soon as it is added.
			viewPanel.repaint();
			viewPanel.validate();
			scrollBar.repaint();
			scrollBar.validate();
		}
	}
}
