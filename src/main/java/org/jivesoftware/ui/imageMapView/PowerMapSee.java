/*
 * Shows a map image fetched from a URL in an undecorated, see-through window with a close button,
 * zoom buttons and drag-to-move. setFile must be given the map URL first: it loads the image and
 * sizes the window. The zoom handlers rewrite the zoom query parameter of that stored URL and call
 * setFile again. The draw size lives in static fields shared by every instance, and the inner
 * panel reads it on each repaint.
 */
package org.jivesoftware.ui.imageMapView;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.container.frame.IWindow;
import org.jivesoftware.ui.imageView.ImagePreviewShadowBorder;
import org.jivesoftware.ui.imageView.MaxImagePreviewShadowBorder;

public class PowerMapSee extends JWindow implements IWindow
{
	private static final long serialVersionUID = 6341268454488865676L;

	// 鼠标当前的位置
	protected int positionX;
	/**
	 * With positionX, the press point in the picture panel's coordinates, set in mousePressed and
	 * used as the drag anchor in mouseDragged.
	 */
	protected int positionY;

	private Image img;

	/**
	 * Static, so all instances share the most recently computed draw size; setFile writes these
	 * and paintComponent reads them.
	 */
	private static double imgWidth = 0;
	private static double imgHeight = 0;

	private ImageIcon icon = SparkRes.getImageIcon("IMAGEVIEW_CLOSE_NORMAL");

	private URL mapUrl;
	private String zoom;

	public PowerMapSee()
	{
		final JXLabel scaleLabel = new JXLabel();
		scaleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scaleLabel.setVerticalAlignment(SwingConstants.CENTER);

		// Both the root pane and the window are made non-opaque, so only painted content and the
		// shadow border show.
		getRootPane().setOpaque(false);
		AWTUtilities.setWindowOpaque(this, false);

		setLayout(new BorderLayout());
		final PicsPanel picture = new PicsPanel();
		picture.setOpaque(false);

		getLayeredPane().setBorder(new ImagePreviewShadowBorder());

		// 关闭按钮
		final NoBorderButton  close = new NoBorderButton(icon);
		close.setRolloverIcon(SparkRes.getImageIcon("IMAGEVIEW_CLOSE_HIGHLIGHT"));

		close.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				shutdown();
			}
		});

		// The glass pane is used as an overlay: the close button sits in the top-right cell and
		// the label fills the cell below, so both float over the picture.
		final JPanel layeredPane = (JPanel) getRootPane().getGlassPane();
		layeredPane.setVisible(true);
		layeredPane.setLayout(new GridBagLayout());
		layeredPane.add(close, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						30, 0, 0, 41), 0, 0));
		layeredPane.add(scaleLabel, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 70, 70, 0), 0, 0));

		// Pushes the picture 23 pixels down and right inside the window.
		final JPanel content = new JPanel(new BorderLayout())
		{
			@Override
			public Insets getInsets()
			{
				return new Insets(23, 23, 0, 0);
			}
		};
		content.setOpaque(false);
		content.add(picture, BorderLayout.CENTER);
		setContentPane(content);
		// 大小
		setMinimumSize(new Dimension(800, 600));
		setSize(new Dimension(800, 600));
		picture.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// 按下鼠标记录鼠标位置
				positionX = e.getX();
				positionY = e.getY();
			}
		});
		picture.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseDragged(MouseEvent e)
			{
				// point is the location before this move. Event coordinates are relative to the
				// panel, which moves with the window, so the offset from the press point is the
				// distance to move. A press at (100,50) and an event at (110,55) move the window
				// by (10,5).
				Point point = getLocation();
				setLocation(point.x + e.getX() - positionX, point.y + e.getY()
						- positionY);

				Toolkit tk = getToolkit();
				int windowsWidth = (int) tk.getScreenSize().getWidth();

				// The normal icon and border hold while the window's right edge, less 30 pixels,
				// stays on screen and its top is at least 20 pixels down. Otherwise the big icon
				// and border are used and the button is pulled back into view.
				if (point.x + getRootPane().getWidth() - 30 <= windowsWidth
						&& point.y >= 20)
				{
					close.setRolloverIcon(SparkRes
							.getImageIcon("IMAGEVIEW_CLOSE_HIGHLIGHT"));
					close.setIcon(SparkRes
							.getImageIcon("IMAGEVIEW_CLOSE_NORMAL"));
					close.setLocation(getRootPane().getWidth() - 65, 30);
					getLayeredPane().setBorder(new ImagePreviewShadowBorder());
				} else
				{
					getLayeredPane().setBorder(
							new MaxImagePreviewShadowBorder());
					int x = 0;
					// How far the window reaches past the right screen edge. At x 1500 with width
					// 500 on a 1920 wide screen this is 80, and with y at least 20 the button
					// lands at 500-80-50 = 370.
					x = point.x + getRootPane().getWidth() - windowsWidth;
					close.setRolloverIcon(SparkRes
							.getImageIcon("IMAGEVIEW_CLOSE_BIG_HIGHLIGHT"));
					close.setIcon(SparkRes.getImageIcon("IMAGEVIEW_CLOSE_BIG_NORMAL"));
					// Near the top the button's y shrinks as the window's y grows, for example 30
					// when the window is at y 5.
					if (point.y < 20)
					{
						if (point.x + getRootPane().getWidth() - 30 > windowsWidth)
						{
							close.setLocation(
									getRootPane().getWidth() - x - 50, 35
											- point.y);
						} else
						{
							close.setLocation(getRootPane().getWidth() - 80,
									35 - point.y);
						}
					} else
					{
						close.setLocation(getRootPane().getWidth() - x - 50,
								45);
					}

				}

			}
		});
		picture.addMouseWheelListener(new MouseWheelListener()
		{

			@Override
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				// Negative rotation (wheel moved away from the user) lowers the zoom number; any
				// other value raises it.
				if (e.getWheelRotation() < 0)
				{
					handleReduceMap();
				} else
				{
					handleIncreaseMap();
				}

			}
		});
	}

	public void handleIncreaseMap()
	{
		// Each query parameter containing zoom has its value after the = parsed as an int, raised
		// by one and capped at 18 (18 becomes 19, then 18). That parameter text is then replaced
		// in the full URL string.
		String[] query = mapUrl.getQuery().split("&");
		String newurl = null;
		for (String attribute : query)
		{
			if (attribute.contains("zoom"))
			{
				zoom = attribute;
				String[] zoomAttribute = zoom.split("=");
				int size = Integer.parseInt(zoomAttribute[1]) + 1;
				
				if(size>=19){
					size=18;
				}
				
				zoom = "zoom=" + size;
				newurl = mapUrl.toString().replace(attribute, zoom);
			}
		}
		try
		{
			mapUrl = new URL(newurl);
		} catch (MalformedURLException e1)
		{
			e1.printStackTrace();
		}
		// Reloads the image from the rewritten URL and resizes the window.
		setFile(mapUrl);
		repaint();
	}

	public void handleReduceMap()
	{
		String[] query = mapUrl.getQuery().split("&");
		String newurl = null;
		for (String attribute : query)
		{
			if (attribute.contains("zoom"))
			{
				zoom = attribute;
				String[] zoomAttribute = zoom.split("=");
				// Lowered by one with a floor of 1, so zoom=1 stays 1.
				int size = Integer.parseInt(zoomAttribute[1]) - 1;
				if (size < 1)
				{
					size = 1;
				}
				zoom = "zoom=" + size;
				newurl = mapUrl.toString().replace(attribute, zoom);
			}
		}
		try
		{
			mapUrl = new URL(newurl);
		} catch (MalformedURLException e1)
		{
			e1.printStackTrace();
		}
		setFile(mapUrl);
		repaint();
	}

	public void setFile(URL url)
	{
		// Stored before reading, so the zoom handlers work from this URL even if loading fails.
		mapUrl = url;
		try
		{
			// If reading throws, img keeps the earlier image and the sizing below runs on it; a
			// null result returns early and leaves the size unchanged.
			img = ImageIO.read(url);
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}

		if (img == null)
		{
			return;
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = screenSize.width;
		int height = screenSize.height;
		boolean needResize = false;
		// Each axis becomes the smaller of screen and image, and needResize is set when the image
		// exceeds the screen on either axis. A 2000x800 image on a 1920x1080 screen gives 1920 by
		// 800, needResize true and min 800.
		if (width < img.getWidth(null) || height < img.getHeight(null))
			needResize = true;

		if (img.getWidth(null) < width)
			width = img.getWidth(null);
		if (img.getHeight(null) < height)
			height = img.getHeight(null);

		if (needResize)
		{
			int min = Math.min(width, height);
			// resizedImg only supplies the target dimensions. paintComponent draws the original img
			// stretched to imgWidth x imgHeight.
			Image resizedImg = GraphicUtils.changeImgSize(img, min);
			imgWidth = resizedImg.getWidth(null);
			imgHeight = resizedImg.getHeight(null);
		} else
		{
			imgWidth = img.getWidth(null);
			imgHeight = img.getHeight(null);
		}
		// Adds 100 pixels per axis around the draw size for the panel insets, the button strip and
		// the border.
		setSize((int) imgWidth + 100, (int) imgHeight + 100);
	}

	/**
	 * Draws the shared img at imgWidth by imgHeight and carries the zoom button strip at its
	 * bottom.
	 */
	class PicsPanel extends JPanel
	{

		private static final long serialVersionUID = 1L;

		public PicsPanel()
		{
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
					30, 0));
			buttonPanel.setOpaque(false);
			NoBorderButton increaseBt = new NoBorderButton(
					Res.getString("zoomOut"),
					SparkRes.getImageIcon("AIO_ZOOM_IMAGE"));
			increaseBt.setRolloverIcon(SparkRes
					.getImageIcon("AIO_ZOOM_HOVER_IMAGE"));
			NoBorderButton reduceBt = new NoBorderButton(
					Res.getString("zoomIn"),
					SparkRes.getImageIcon("AIO_ZOOM_IN_IMAGE"));
			reduceBt.setRolloverIcon(SparkRes
					.getImageIcon("AIO_ZOOM_IN_HOVER_IMAGE"));
			buttonPanel.add(increaseBt);
			buttonPanel.add(reduceBt);

			// increaseBt raises the zoom number and reduceBt lowers it, using the same handlers as
			// the mouse wheel.
			increaseBt.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					handleIncreaseMap();
				}
			});

			reduceBt.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					handleReduceMap();
				}
			});

			setLayout(new BorderLayout());
			add(buttonPanel, BorderLayout.SOUTH);
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			// An axis under 300 pixels is centred in the panel and shifted 20 pixels up or left: a
			// panel width of 700 and an image width of 200 give x = 230. An axis over 300 starts
			// at the panel's own x or y in its parent. Exactly 300 on either axis fails all four
			// strict tests and reaches the final branch.
			if (imgWidth < 300 && imgHeight < 300)
				g.drawImage(img, (getWidth() - (int) imgWidth) / 2 - 20,
						(getHeight() - (int) imgHeight) / 2 - 20,
						(int) imgWidth, (int) imgHeight, this);
			else if (imgWidth < 300 && (int) imgHeight > 300)
				g.drawImage(img, (getWidth() - (int) imgWidth) / 2 - 20,
						this.getY(), (int) imgWidth, (int) imgHeight, this);
			else if (imgWidth > 300 && imgHeight < 300)
				g.drawImage(img, this.getX(),
						(getHeight() - (int) imgHeight) / 2 - 20,
						(int) imgWidth, (int) imgHeight, this);
			else if (imgWidth > 300 && imgHeight > 300)
				g.drawImage(img, this.getX(), this.getY(), (int) imgWidth,
						(int) imgHeight, this);
			else
				g.drawImage(img, this.getX(), this.getY(), (int) imgWidth,
						(int) imgHeight, this);
		}

		@Override
		public Insets getInsets()
		{

			// Keeps 45 pixels clear at the top and 70 at the bottom, so BorderLayout places the
			// button strip above the bottom gap.
			return new Insets(45, 0, 70, 0);
		}
	}

	/**
	 * Registers with WindowHelper, then centres the window on screen; argParent and argResize are
	 * not used.
	 */
	@Override
	public void display(Window argParent, boolean argAwayOnTop, boolean argResize)
	{
		WindowHelper.getInstance().activeWindow(this);
		this.setAlwaysOnTop(argAwayOnTop);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	@Override
	public void shutdown()
	{
		// Deregisters before dispose, the reverse of display.
		WindowHelper.getInstance().deactiveWindow(this);
		this.dispose();
		
	}

	/**
	 * Callers receive null, not a list.
	 */
	@Override
	public List<BalloonTipWrapper> getBalloonTipWrappers()
	{
		return null;
	}

	@Override
	public boolean isSingleWindow()
	{
		return true;
	}

	@Override
	public boolean isMaximumable()
	{
		return true;
	}

	/**
	 * Returns null for every painter type.
	 */
	@Override
	public Border getBorder(int argPainterType)
	{
		return null;
	}
}
