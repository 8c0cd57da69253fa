/*
 * An applet that animates a string read from the "Text" parameter, using a bold font at the size
 * given by "FontSize". Once a second it clears an off-screen image to blue, then redraws the text
 * ten times, shifting it diagonally and fading its color from white toward a random color, with a
 * repaint after each step. paint only copies that image to the screen. init must run before start,
 * because run draws with the off-screen graphics and the font set up there.
 */
package org.jivesoftware.ui.components.labels;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import org.jivesoftware.spark.core.manager.ThreadPoolManager;

public class RendererText extends Applet implements Runnable
{
	private Image myimage;
	private Image offI;
	private Graphics offG;
	private volatile Thread mythread;
	private MediaTracker myimageTracker;
	private int height,width;
	private String text;
	private Font font;
	private int fontSize;
	
	public void init()
	{
		// The size is read once here, and both images are created at that size.
		width=size().width;
		height=size().height;
		setBackground(Color.gray);
		myimage=createImage(width,height);
		text=new String("hello");
		//从Html脚本读取字符串内容
		String mystring=new String(getParameter("Text"));	
		text=mystring;	//设置要显示的字符串
		
		//从HTML脚本读取显示字符串的大小
		fontSize=Integer.parseInt(getParameter("FontSize"));
		font=new Font("TimeRoman",Font.BOLD,fontSize);
		myimageTracker=new MediaTracker(this);
		// The tracker waits on myimage under ID 0 before the off-screen buffer is made.
		myimageTracker.addImage(myimage,0);
		try
		{
			myimageTracker.waitForID(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		offI=createImage(width,height);
		offG=offI.getGraphics();	
	}
	public void start()
	{
		
		if(mythread==null)
		{
			mythread=new Thread(this);
			ThreadPoolManager.getInstance().execute(mythread);
		}
	}
	public void stop()
	{
		mythread=null;
	}
	public void run()
	{
		int R,G,B;
		int x=15,y=height-15;
		
		offG.setFont(font);	//设置字体
		Thread me=mythread;
		// The loop runs only while this thread is still the one stored in mythread. stop (or a
		// replacing start) ends it after the current pass finishes its ten layers.
		while (me!=null && mythread==me)
		{
			//随机生成字体颜色的RGB值
			R=(int)(255*Math.random());
			G=(int)(255*Math.random());
			B=(int)(255*Math.random());
			//暂停1秒钟
			try
			{
				mythread.sleep(1000);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			//先清屏
			offG.setColor(Color.BLUE);
			offG.fillRect(0,0,width,height);
			repaint(); 
			//循环画出字符
			for (int i=0;i<10;i++)
			{
				// Layer i moves from white toward the random color. With R = 55, i = 0 gives 255,
				// i = 5 gives 255 - 200*5/10 = 155, and i = 9 gives 75. The color gets close to R
				// but never reaches it.
				offG.setColor(new Color(255-(255-R)*i/10,255-(255-G)*i/10,255-(255-B)*i/10));
				// Each layer sits one pixel up and to the left of the previous one, starting at
				// (15, height - 15), so the last and darkest layer lands at (6, height - 24) on
				// top.
				offG.drawString(text,x-i,y-i);
				repaint();
				//暂停0.05秒钟
				try
				{
					mythread.sleep(50);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * update calls paint directly, skipping the default background clear, so the buffered image is
	 * copied without a blank frame in between.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
	public void paint(Graphics g)
	{
		g.drawImage(offI,0,0,this);
	}
}
