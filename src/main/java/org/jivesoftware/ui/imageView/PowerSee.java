/*
 * Shows one image in a borderless, transparent window that has a shadow border, a close button and
 * a zoom-percentage label on its glass pane. setFile reads the image, fits it to the screen and
 * builds the content. It must run before load, which uses the directory listing and file it
 * records, and before display. The image and its sizes live in static fields that the static
 * PicsPanel reads when painting, so every instance shares one current image. Dragging the picture
 * moves the window and switches borders near the screen edges, and the mouse wheel rescales the
 * image and resizes the window around it.
 */
package org.jivesoftware.ui.imageView;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.components.panes.ImagePainter;
import org.jivesoftware.ui.container.frame.IWindow;

public class PowerSee extends JWindow implements IWindow{
	
	private FileNameExtensionFilter imageFilter = new FileNameExtensionFilter(null, "jpeg", "jpg", "png", "gif");
    private JFileChooser imageChooser = new JFileChooser();
    /**
     * Listing of the shown file's directory; load replaces entries that are not images with null.
     */
    public  File[] filePath;
    public  File[] imagePath;
    /**
     * After load this holds the last valid index into imagePath (count minus one), not the count.
     */
    public  int imageFileNumber = 0; // 图片的个数
    public int locationImage = 0;
    public File picFile;
    /**
     * Mouse-press point inside the picture, used as the drag offset.
     */
    protected int positionX;
    protected int positionY;
    private NoBorderButton close ;
    private static Image img;  //原图
    /**
     * Current displayed size, changed by the wheel; initialWidth and initialHeight keep the size
     * set by setFile and serve as the 100% reference.
     */
    private static double imgWidth = 0;  //变换大小的图的宽
    private static double imgHeight = 0;
    private static double initialWidth = 0; //初始显示大小
    private static double initialHeight = 0;
    private final PicsPanel picture = new PicsPanel();
    private JXLabel scaleLabel = new JXLabel();
    private Timer scaleTimer;
    private ImageIcon icon = SparkRes.getImageIcon("IMAGEVIEW_CLOSE_NORMAL");
	
	public PowerSee() {

		scaleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scaleLabel.setVerticalAlignment(SwingConstants.CENTER);
		getRootPane().setOpaque(false);
		// The window background is made non-opaque so the alpha in the shadow images shows the
		// desktop behind.
		AWTUtilities.setWindowOpaque(this, false);
		setLayout(new BorderLayout());
		picture.setOpaque(false);
		getLayeredPane().setBorder(new ImagePreviewShadowBorder());
		close = new NoBorderButton(icon);
		close.setRolloverIcon(SparkRes.getImageIcon("IMAGEVIEW_CLOSE_HIGHLIGHT"));
		close.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				shutdown();

			}

		});
		
		// The glass pane is used as an overlay: the close button sits in column 1, row 0, 41
		// pixels from the right edge, and the scale label fills column 0, row 1, inset 70 from the
		// left and bottom.
		JPanel layeredPane = (JPanel)getRootPane().getGlassPane();
		layeredPane.setVisible(true);
		layeredPane.setLayout(new GridBagLayout());
		layeredPane.add(close, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(30, 0, 0, 41), 0, 0));//按钮边距
		layeredPane.add(scaleLabel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 70, 70, 0), 0, 0));
		picture.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {

				positionX = e.getX();
				positionY = e.getY();

			}

		});
		picture.addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseDragged(MouseEvent e) {

				// Event coordinates are relative to the picture, which moves with the window, so
				// the window shifts by the drag delta; a press at (10,10) dragged to (15,12) moves
				// it by (5,2).
				Point point = getLocation();
				setLocation(point.x + e.getX() - positionX, point.y + e.getY() - positionY);
				
				Toolkit tk = PowerSee.this.getToolkit();   //获得窗口
				int windowsWidth = (int)tk.getScreenSize().getWidth();
				// The check uses the location from before this move. Inside the bounds the normal
				// border and button are used; otherwise the large border is used and the button is
				// pulled left by the overflow.
				if(point.x + PowerSee.this.getRootPane().getWidth() - 30 <= windowsWidth && point.y >= 20){//不超出界限，图片在边界跟进
					close.setRolloverIcon(SparkRes.getImageIcon("IMAGEVIEW_CLOSE_HIGHLIGHT"));
					close.setIcon(SparkRes.getImageIcon("IMAGEVIEW_CLOSE_NORMAL"));
				
					close.setLocation(PowerSee.this.getRootPane().getWidth() - 65, 30);
					getLayeredPane().setBorder(new ImagePreviewShadowBorder());
				}else{//超出边界，图片不随右边界跟进
					getLayeredPane().setBorder(new MaxImagePreviewShadowBorder());
					// x is how far the right edge overruns the screen; at x = 1800, width 300 and
					// screen 1920 it is 180, so the button goes to 300 - 180 - 50 = 70.
					int x = point.x + getRootPane().getWidth() - windowsWidth ;
					close.setRolloverIcon(SparkRes.getImageIcon("IMAGEVIEW_CLOSE_BIG_HIGHLIGHT"));
					close.setIcon(SparkRes.getImageIcon("IMAGEVIEW_CLOSE_BIG_NORMAL"));
				// close 移动
					if(point.y < 20){
						if(point.x + PowerSee.this.getRootPane().getWidth() - 30 > windowsWidth)
							close.setLocation(PowerSee.this.getRootPane().getWidth() - x - 50, 35 - point.y);
						else
							close.setLocation(PowerSee.this.getRootPane().getWidth() - 80, 35 - point.y);
					}else {
						close.setLocation(PowerSee.this.getRootPane().getWidth() - x - 50, 45);
					}
					
				}
				
			}

		});
		
	}
	
	public void setFile(String str){
		picFile = new File(str);
		final String picPath = picFile.getParent();
		filePath = new File(picPath).listFiles();
		try {
			// ImageIO.read returns null when no reader fits the file; that case and a read error
			// both end at the early return, before any content is built.
			img = ImageIO.read(picFile);
		} catch (IOException ex) {
			img = null;
			ex.printStackTrace();
		}
		if (img == null) {
			return;
		}
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
        int width = screenSize.width;  
        int height = screenSize.height;  
        boolean needResize = false; 
        // For a 1920×1080 screen and a 3000×800 image, needResize is true, the clamped sides are
        // 1920 and 800, and 800 is passed as shortestSide.
        if (width < img.getWidth(null) || height < img.getHeight(null)) {  
            needResize = true; 
        }  
		//利用屏幕大小自适应方案
		
        if(img.getWidth(null) < width){
        	width = img.getWidth(null);
        }
        if(img.getHeight(null) < height){
        	height = img.getHeight(null);
        }
        if (needResize) {  
            int shortestSide = Math.min(width, height);  
            // Only the dimensions of the resized image are kept; PicsPanel paints the original
            // image scaled to imgWidth × imgHeight.
            Image resized = GraphicUtils.changeImgSize(img, shortestSide); //返回变换后的图片
            imgWidth = resized.getWidth(null); 
            imgHeight = resized.getHeight(null);	
        }else{
        	imgWidth = img.getWidth(null); 
            imgHeight = img.getHeight(null);      
        	
        }
        
        picture.addMouseWheelListener(new MouseWheelListener() {
			
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				//显示比例
				scaleLabel.setVisible(true);
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(1);
				// The percentage compares areas, so growing each side by 10% shows 121%. The side
				// limits of 1/√10 and √5 times the initial size correspond to 10% and 500% of the
				// initial area.
				float initialArea = (float) (initialWidth * initialHeight); //初始面积
				float imgArea = (float) (imgWidth * imgHeight);    //变换的图面积
				double minWidth = initialWidth * (1.0/Math.sqrt(10.0));
				double minHeight = initialHeight * (1.0/Math.sqrt(10.0));
				double maxWidth = initialWidth * Math.sqrt(5.0);  //最大化
				double maxHeight = initialHeight * Math.sqrt(5.0);
				String result = numberFormat.format(imgArea / initialArea * 100);
				scaleLabel.setText(result + "%");
				scaleLabel.setForeground(Color.WHITE);
				scaleLabel.setFont(new Font("黑体", Font.BOLD, 14));
				scaleLabel.setBackgroundPainter(new ImagePainter(SparkRes.getImageIcon("IMAGEVIEW_NUMBER_BKG").getImage()));
				// The label is cleared on the event thread 1500 ms after the last wheel event.
				if (scaleTimer == null) {
					scaleTimer = new Timer(1500, new ActionListener() {

						public void actionPerformed(ActionEvent ev) {
							scaleLabel.setBackgroundPainter(null);
							scaleLabel.setText("");
						}
					});
					// The timer is built once and fires a single time; restart resets the
					// countdown on every wheel event.
					scaleTimer.setRepeats(false);
				}
				scaleTimer.restart();
				
				// This returns after the label has been refreshed, so the size is left unchanged
				// once it is already outside any limit.
				if(imgHeight > maxHeight || imgWidth > maxWidth || imgWidth < minWidth || imgHeight < minHeight){
					return;
				} 
				if(e.getWheelRotation() < 0){ //向上，放大
					// The rotation is negative for upward turns, so subtracting adds 10% of the
					// initial size per notch; with an initial width of 500, one notch gives 550.
					imgWidth = imgWidth - (initialWidth / 10 * e.getWheelRotation());
					imgHeight = imgHeight - (initialHeight / 10 * e.getWheelRotation()); 
					
					// The size is clamped only when both sides are above their maximum.
					if(imgHeight > maxHeight && imgWidth > maxWidth){
						imgWidth = maxWidth;
						imgHeight = maxHeight;
					}
						
						scaleLabel.setText(numberFormat.format((float) (imgWidth * imgHeight) / initialArea * 100) + "%");
						// The extra 100 pixels give room for the shadow border around the image.
						PowerSee.this.setSize((int)imgWidth + 100, (int)imgHeight + 100);
						PowerSee.this.repaint();

				}else{ //缩小
					imgWidth = imgWidth - (initialWidth / 10 * e.getWheelRotation());
					imgHeight = imgHeight - (initialHeight / 10 * e.getWheelRotation());
					
					// Both sides are reset to the truncated minimum plus one, which keeps them
					// just above the lower limit checked at the next wheel event.
					if(imgWidth < minWidth && imgHeight < maxHeight){
						imgWidth = (int)minWidth + 1;
						imgHeight = (int)minHeight + 1;
					}
					scaleLabel.setText(numberFormat.format((float) (imgWidth * imgHeight) / initialArea * 100) + "%");
					PowerSee.this.setSize((int)imgWidth + 100, (int)imgHeight + 100);
					PowerSee.this.repaint();
				}
			}
		});
        
		JPanel content = new JPanel(new BorderLayout()) {
    		public Insets getInsets(){
    			return new Insets(23,23,0,0);//对容器空出距离（上、左、下、右）
    		}
    	};
    	content.setOpaque(false);
    	content.add(picture, BorderLayout.CENTER);
    	this.setContentPane(content);
    	// The fitted size becomes the 100% reference for the zoom limits and the percentage.
    	this.initialWidth = imgWidth;
    	this.initialHeight = imgHeight;
    	this.setMinimumSize(new Dimension(300, 300));
    	this.setSize((int)imgWidth + 100, (int) imgHeight + 100);
		
	}

	
/**
 * Because the class is static, it reads the static image fields shared by the enclosing class.
 */
static	class PicsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {

			super.paintComponent(g);
			this.setLayout(new BorderLayout());
	        JLabel label=new JLabel();
	        label.setIcon(null);
	        // On any axis where the image is under 300 pixels, the image is centred and shifted 20
	        // pixels up or left; in a 400-wide panel a 200-wide image is drawn at x = 80. Other
	        // sizes, including exactly 300, are drawn at the panel's own position.
	        if(imgWidth < 300 && imgHeight < 300)
	        	g.drawImage(img, (getWidth() - (int)imgWidth)/2 - 20, (getHeight() - (int)imgHeight)/2 - 20, 
	        			(int)imgWidth, (int)imgHeight, this);
	        else if(imgWidth < 300 && (int)imgHeight > 300)
	        	g.drawImage(img, (getWidth() - (int)imgWidth)/2 - 20, getY(), 
	        			(int)imgWidth, (int)imgHeight, this);
	        else if(imgWidth > 300 && imgHeight < 300)	
	        	g.drawImage(img, getX(), (getHeight() - (int)imgHeight)/2 - 20, 
	        			(int)imgWidth, (int)imgHeight, this);
	        else if(imgWidth > 300 && imgHeight > 300)	
	        	g.drawImage(img, getX(), getY(), 
	        			(int)imgWidth, (int)imgHeight, this);
	        else
	        	g.drawImage(img, getX(), getY(), 
	        			(int)imgWidth, (int)imgHeight, this);
	              
		}


	@Override
	public Insets getInsets() {

		// Top and left insets of 45 keep the picture clear of the top-left shadow.
		return new Insets(45, 45, 0, 0);

	}	
	}
	
	public void load() {
	
		imageChooser.setFileFilter(this.imageFilter);
	    // The first pass counts images and nulls directories and non-matching files, so the second
	    // pass can copy the survivors into an array of exactly that size.
	    for (int i = 0; i < filePath.length; i++) { //统计图片的个数，并将非图片的位置置null
	        if (filePath[i].isDirectory() || !imageFilter.accept(filePath[i])) {
	        	filePath[i] = null;
	        } else {
	        	imageFileNumber++;
	        }
	    }
	    imagePath = new File[imageFileNumber]; //生成图片
	    imageFileNumber = 0;
	    for (int i = 0; i < filePath.length; i++) {
	        if (filePath[i] != null) {
	        	imagePath[imageFileNumber++] = filePath[i];
	        }
	    }
	    // With no images this leaves the value at -1.
	    imageFileNumber--;
	    for(int i=0 ; i < imagePath.length; i++){
	    	// locationImage stays 0 when the shown file is not among the images found.
	    	if(imagePath[i].equals(picFile))
	    		locationImage = i;
	    }
		
	}

	@Override
	public void display(Window argParent, boolean argAwayOnTop,
			boolean argResize) {
		// The window is registered with WindowHelper and centred on the screen; argParent and
		// argResize are not used.
		WindowHelper.getInstance().activeWindow(this);
		this.setAlwaysOnTop(argAwayOnTop);			
		this.setLocationRelativeTo(null);
		this.setVisible(true);

	}

	@Override
	public void shutdown() {
		// Deregistering before dispose keeps WindowHelper from tracking a disposed window.
		WindowHelper.getInstance().deactiveWindow(this);
		this.dispose();

	}

	@Override
	public List<BalloonTipWrapper> getBalloonTipWrappers() {

		return null;
	}

	@Override
	public boolean isSingleWindow() {

		return true;
	}

	@Override
	public boolean isMaximumable() {

		return true;
	}

	@Override
	public Border getBorder(int painterType) {

		// No border is supplied here; the shadow border is set on the layered pane in the
		// constructor and in the drag handler.
		return null;
	}

	

	
}
