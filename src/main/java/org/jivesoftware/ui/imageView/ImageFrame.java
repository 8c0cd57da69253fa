/*
 * Shows one image in a maximised window with buttons for previous, next, slideshow and zoom, and a
 * status line with pixel size, path and size in KB. The constructor reads the chosen file, builds
 * the layout and then calls load, which collects the image files of that folder into imagePath and
 * finds the shown file's index. before and next step through that array with wrap-around and
 * reload the shared imageIcon. bigger and smaller draw scaled copies of it, keyed by scale, and
 * actionPerformed routes each button to these methods and toggles the controls while a PlayTimer
 * runs.
 */
package org.jivesoftware.ui.imageView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ImageFrame extends JFrame implements ActionListener
{

	public JPanel imagePanel;  //用于显示图片的面板
	public JPanel buttonPanel;  //按钮面板
	public JPanel statePanel;  //说明面板
	public JLabel imageLabel;  //图片标签
	public JLabel stateLabel;  //打印文字的标签
	public JButton before;
	public JButton play;
	public JButton stop;
	public JButton next;
	public JButton bigger;  //按钮边大
	public JButton smaller;  //按钮边小
	public File picFile;
	public Image img;
	public ImageIcon imageIcon;
	public String fileParent;//图片所在的文件夹
	
	/**
	 * The filter also accepts directories, so load checks isDirectory separately.
	 */
	FileNameExtensionFilter imageFilter = new FileNameExtensionFilter(null, "jpeg", "jpg", "png", "gif");  //过滤文件
	JFileChooser imageChooser = new JFileChooser();  //选择图片
	public File[] filePath;
	public File[] imagePath;
	/**
	 * Counts image files while load runs, then holds the index of the last entry in imagePath.
	 */
	public int imageFileNumber = 0;
	public int locationImage = 0;
	public static ImageFrame myImageFrame;
	private PlayTimer playTimer;
	public Image[] imageOffer;
	/**
	 * Zoom in eighths of the original size: 8 is natural size, and bigger and smaller keep it
	 * between 1 and 18.
	 */
	public int scale = 8;  //图片大小放大或缩小的倍数
	public JScrollPane imageScrollPane;
	
	  public ImageFrame(String picPath){  //类的构造函数
	    picFile = new File(picPath);  //创建图片文件
	    fileParent = picFile.getParent();  //获取文件的目录
	    filePath = new File(fileParent).listFiles();  //获得目录下的所有文件
	    try
	    {
	      img = ImageIO.read(picFile);  //读取图片文件的内容
	    }
	    catch(IOException ex)
	    {
	      ex.printStackTrace();
	    }
	    // An unreadable file leaves img null, so an empty icon keeps the label and status text
	    // working.
	    imageIcon = (img != null) ? new ImageIcon(img) : new ImageIcon();  //创建ImageIcon图标
	    imageLabel = new JLabel(imageIcon);  //创建显示图片的标签
	    imagePanel = new JPanel(new BorderLayout());  
	    imagePanel.setBackground(Color.black);  //设置背景颜色
	    stateLabel = new JLabel();  //创建说明
	    setLayout(new BorderLayout());  //框架的布局方式
	    setTitle("PowerSee  图片查看器");  //设置框架的标题
	    // Icon paths are relative, so they resolve against the working directory.
	    setIconImage(new ImageIcon("icon/powerSee.png").getImage());  //设置框架的图标
	    setSize(300,250);  //设置框架的大小
	    setVisible(true);   //设置框架可见
	    setExtendedState(JFrame.MAXIMIZED_BOTH);//最大化frame
	    buttonPanel = makeButtonPanel();  //创建控制面板
	    //状态面板的初始化
	    statePanel = new JPanel();
	    // Size is shown in whole kilobytes by integer division, e.g. 1500 bytes shows as 1KB.
	    stateLabel.setText("像素大小： "+imageIcon.getIconWidth()+"*"+imageIcon.getIconHeight()+ "      文件位置： "+picFile.toString()+"   文件大小： "+ picFile.length()/1024+ "KB");
	    imagePanel.add(imageLabel,BorderLayout.CENTER);  //BorderLayout.CENTER为绝对中心点
	    imageScrollPane = new JScrollPane(imagePanel);  //程序的GUI布局
	    add(imageScrollPane,BorderLayout.CENTER);  //滚动面板放在框架的中央
	    add(buttonPanel,BorderLayout.NORTH);  //按钮面板放在框架的北部
	    statePanel.add(stateLabel);
	    add(statePanel,BorderLayout.SOUTH);  //程序说明面板放在框架的南部
	    // The panel is filled after the frame became visible, so it is repainted and validated.
	    imagePanel.repaint();
	    imagePanel.validate();
	    //获取图片并放在数组里面
	    load();
	  }

	//创建控制面板
	  public JPanel makeButtonPanel(){
	    JPanel aButtonPanel = new JPanel();  //创建新的面板
	   before = new JButton(new ImageIcon("icon" + File.separator + "beforeIcon.png"));  //创建上一张按钮
	    next = new JButton(new ImageIcon("icon/nextIcon.png"));  //创建下一张按钮
	    play = new JButton(new ImageIcon("icon/playIcon.png"));  //创建自动播放按钮
	    stop = new JButton(new ImageIcon("icon/stopIcon.png"));  //创建关闭自动播放按钮
	    bigger = new JButton(new ImageIcon("icon/biggerIcon.png"));  //创建放大按钮
	    smaller = new JButton(new ImageIcon("icon/smallerIcon.png"));  //创建缩小按钮
	    // Stop is enabled only once play starts, so playTimer exists whenever stop is pressed.
	    stop.setEnabled(false);  //设置按钮是否可用
	    //为每个按钮添加事件监听器
	    before.addActionListener(this);
	    next.addActionListener(this);
	    play.addActionListener(this);
	    stop.addActionListener(this);
	    bigger.addActionListener(this);
	    smaller.addActionListener(this);
	    //将按钮添加到按钮面板
	    aButtonPanel.add(before);
	    aButtonPanel.add(play);
	    aButtonPanel.add(stop);
	    aButtonPanel.add(next);
	    aButtonPanel.add(smaller);
	    aButtonPanel.add(bigger);

	    return aButtonPanel;
	  }

	  

	//加载目录中图片文件的方法
	  public void load()
	  {
	    imageChooser.setFileFilter(imageFilter);  //过滤文件
	    // First pass nulls non-image entries in place and counts the rest, e.g. a.jpg, notes.txt,
	    // b.png gives a count of 2.
	    for(int i=0; i<filePath.length ;i++)  //遍历所有扫描出来的文件
	      if((filePath[i].isDirectory()) || (imageFilter.accept(filePath[i])==false))  //如果是目录或不是图片文件
	      {
	        filePath[i] = null;  //将该文件置空
	      }
	      else  //如果有合适的图片文件
	      {
	        imageFileNumber++;  //记录图片文件的数目
	      }
	    //创建图片文件的数组并且将图片存入文件
	    imagePath = new File[imageFileNumber];
	    imageFileNumber = 0;
	    for(int i=0; i<filePath.length;i++)
	    {
	      if(filePath[i]!=null)
	      {
	        imagePath[imageFileNumber++] = filePath[i];  //提取图片文件并且将其存入数组
	      }
	    }
	    //记录正在显示的位置
	    imageFileNumber--;  //记录所有照片文件的位置，从0开始
	    // If picFile is not found, locationImage keeps its value, 0 on first load.
	    for(int i=0; i<imagePath.length; i++)
	    {
	      if(imagePath[i].equals(picFile))
	      {
	        locationImage = i;  //正在显示的图片的位置
	      }
	    }
	  }

	  //上一张方法
	  public void before()
	  {
	    // Zoom resets so the next bigger or smaller starts from natural size.
	    scale = 8;  //缩放参数复位
	    locationImage--;  //前移一位

	    if(locationImage<0)//判断图片是否已经走到最左侧
	    {
	      // Wraps from the first image to the last.
	      locationImage = imageFileNumber;  //指向最右端
	    }
	    //读取图片文件
	    try
	    {
	      img = ImageIO.read(imagePath[locationImage]);
	    }
	    catch(IOException ex)
	    {
	      ex.printStackTrace();
	      return;
	    }
	    //将图片显示在imageLabel上
	    imageIcon.setImage(img);
	    imageLabel.setIcon(imageIcon);
	    picFile = imagePath[locationImage];
	    //显示当前图片的路径、大小和像素信息
	    stateLabel.setText("像素大小： "+imageIcon.getIconWidth()+"*"+imageIcon.getIconHeight()+ "      文件位置： "+picFile.toString()+"   文件大小： "+ picFile.length()/1024+ "KB");
	    imagePanel.repaint();  //对图片对应的面板重绘和审核
	    imagePanel.validate();
	    imageScrollPane.repaint();  //对框架中的面板重绘和审核
	    imageScrollPane.validate();
	  }

	  //下一张方法
	  public void next()
	  {
	    scale = 8;  //缩放参数复位
	    locationImage++;  //后移一位
	    // Wraps from the last image back to index 0.
	    if(locationImage>imageFileNumber)//判断是否已经走到最后面
	    {
	      locationImage = 0;  //启动第一张图片
	    }
	    //读取图片文件
	    try
	    {
	      img = ImageIO.read(imagePath[locationImage]);
	    }
	    catch(IOException ex)
	    {
	      ex.printStackTrace();
	      return;
	    }
	    //将图片显示在imageLabel上 
	    imageIcon.setImage(img);
	    imageLabel.setIcon(imageIcon);
	    picFile = imagePath[locationImage];
	    //显示当前图片的路径、大小和像素信息
	    stateLabel.setText("像素大小： "+imageIcon.getIconWidth()+"*"+imageIcon.getIconHeight()+ "      文件位置： "+picFile.toString()+"   文件大小： "+ picFile.length()/1024+ "KB");
	    imagePanel.repaint();
	    imagePanel.validate();
	    imageScrollPane.repaint();
	    imageScrollPane.validate();  
	  }

	  
	//界面放大方法
	  public void bigger()
	  {
	    // Scales from imageIcon, which holds the unzoomed image, so zoom steps never build on an
	    // earlier scaled copy.
	    ImageIcon icon = imageIcon;

	    // Each step adds one eighth: an 800x600 image has base 100x75, so scale 9 gives 900x675;
	    // growth stops at scale 18.
	    if(scale<=17)
	    {
	      //根据刻度重新设置图片的大小
	      ImageIcon scaledIcon = new ImageIcon(
	                  (new DrawImage(icon.getImage(),
	                                Math.max(1, icon.getIconWidth()/8),Math.max(1, icon.getIconHeight()/8),
	                                ++scale)).getImage());

	      imageLabel.setIcon(scaledIcon);
	    }
	  }

	  //界面边小方法
	  public void smaller()
	  {
	    ImageIcon icon = imageIcon;

	    // Shrinks one eighth per step down to scale 1; Math.max keeps the base at least 1 pixel
	    // for images under 8 pixels.
	    if(scale>1)
	    {
	      //根据刻度重新设置图片的大小
	      ImageIcon scaledIcon = new ImageIcon(
	                  (new DrawImage(icon.getImage(),
	                                Math.max(1, icon.getIconWidth()/8),Math.max(1, icon.getIconHeight()/8),
	                                --scale)).getImage());

	      imageLabel.setIcon(scaledIcon);
	    }
	  }
	  //处理各个按钮的事件
	  @Override
	public void actionPerformed(ActionEvent e)
	  {
	    if(e.getSource().equals(before))
	    {
	      before();
	    }

	    if(e.getSource().equals(next))
	    {
	      next();
	    }

	    // Slideshow mode disables every manual control, leaving only stop usable.
	    if(e.getSource().equals(play))
	    {
	      stop.setEnabled(true);
	      before.setEnabled(false);
	      next.setEnabled(false);
	      bigger.setEnabled(false);
	      smaller.setEnabled(false);
	      play.setEnabled(false);  
	      playTimer = new PlayTimer(this);
	      playTimer.start();
	    }

	    if(e.getSource().equals(stop))
	    {   
	      stop.setEnabled(false);
	      before.setEnabled(true);
	      next.setEnabled(true);
	      bigger.setEnabled(true);
	      smaller.setEnabled(true);
	      play.setEnabled(true);
	      // Cancels the timer started by play; the next play creates a new one.
	      playTimer.cancel();
	    }

	    if(e.getSource().equals(bigger))
	    {
	      bigger();
	    }

	    if(e.getSource().equals(smaller))
	    {
	      smaller();
	    }
	  }
}
