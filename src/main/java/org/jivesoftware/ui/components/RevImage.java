/*
 * Shows an image as a label (a loading placeholder until an icon is given) and, while the pointer
 * is over it, pops up a strip of action icons along its bottom edge. Only the add and save icons
 * have click handlers: add copies the current file into an emoticon group on a background worker,
 * and save writes out the full-size image. Double-clicking opens the file in the PowerSee viewer.
 * setInnerIcon keeps the full-size icon in imgIcon, may show a scaled thumbnail instead, and then
 * sets the preview flag that moves the strip to the left edge. setFile must be called before
 * double-click viewing or adding can use a file.
 */
package org.jivesoftware.ui.components;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.filechooser.FileFilter;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.components.popupmenu.EmoctionPopupMenu;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.IWindow;
import org.jivesoftware.ui.imageView.PowerSee;

/**
 * The displayed icon can be a thumbnail, while imgIcon stays full size for copy and save.
 */
public class RevImage extends JLabel{
	private JLabel add = new JLabel(SparkRes.getImageIcon("ADD_EMOCTION_IMAGE"));
	private JLabel edit = new JLabel(SparkRes.getImageIcon("EDIT_EMOCTION_IMAGE"));
	private JLabel save = new JLabel(SparkRes.getImageIcon("SCREEN_SHOT_SAVE"));
	private JLabel search = new JLabel(SparkRes.getImageIcon("EMOCTION_SEARCH_IMAGE"));
	private JLabel share = new JLabel(SparkRes.getImageIcon("EMOCTION_SHARE_IMAGE"));
	private JPanel actionPanel = new JPanel();
	private final LocalPreferences pref = SettingsManager.getLocalPreferences();
	private ImageIcon imgIcon;
	private JPopupMenu popup;
	/**
	 * A single strip instance holds all five action labels and is shown and hidden again on each
	 * hover.
	 */
	private EmoctionPopupMenu popupmenu = new EmoctionPopupMenu();
	private boolean previewEnable;
	private String propertyName;
	/**
	 * Stays null until setFile is called; double-click viewing is skipped while it is null.
	 */
	private File file;
	public RevImage(){
		this(SparkRes.getImageIcon("FILE_LOADING_IMAGE"));
	}
	public RevImage(ImageIcon icon){
		this.imgIcon = icon;
		this.add.setCursor(GraphicUtils.HAND_CURSOR);
		this.edit.setCursor(GraphicUtils.HAND_CURSOR);
		this.save.setCursor(GraphicUtils.HAND_CURSOR);
		this.search.setCursor(GraphicUtils.HAND_CURSOR);
		this.share.setCursor(GraphicUtils.HAND_CURSOR);
		this.add.setToolTipText(Res.getString("label.emotion.add"));
		this.save.setToolTipText(Res.getString("label.emotion.save"));
		this.edit.setToolTipText(Res.getString("label.emotion.edit"));
		this.search.setToolTipText(Res.getString("label.emotion.search"));
		this.share.setToolTipText(Res.getString("label.emotion.share"));
		this.setIcon(icon);
		this.popupmenu.setPreferredSize(new Dimension(120, 25));
		this.actionPanel.setOpaque(false);
		this.actionPanel.setLayout(new FlowLayout(FlowLayout.LEFT ,2 ,2));
		this.actionPanel.add(add);
		this.actionPanel.add(save);
		this.actionPanel.add(edit);
		this.actionPanel.add(search);
		this.actionPanel.add(share);
		this.popupmenu.add(actionPanel);
		this.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e) {
				if(isPreviewEnable()){
					// Over a preview thumbnail the strip starts at the left edge, 30 pixels above
					// the bottom; otherwise it starts 3 pixels inside the right edge.
					popupmenu.show(RevImage.this, 0, getHeight()-30);
				}else{
					popupmenu.show(RevImage.this, getWidth() - 3, getHeight()-30);					
				}
			}
			public void mouseExited(MouseEvent e) {
				// Hides the strip only when the exit point lies outside the label's bounds; an
				// exit whose point is still inside, such as onto the strip where it overlaps,
				// leaves it open.
				if (e.getY() > getHeight() || e.getX() > getWidth() || e.getY() < 1 || e.getX() < 1) {
					popupmenu.setVisible(false);
				} 
			}
			public void mouseClicked(MouseEvent e){
				if(e.getClickCount()==2){
					if(null != file){
						handleViewImage(file);
					}
				}
			}
		});
		this.add.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				addIcon();
			}
		});
		this.save.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				doSave();
			}
		});
	}
	/**
	 * Reuses a PowerSee window already registered under its class name, pointing it at the new
	 * file, so repeated double-clicks do not open more viewers; a new one is built only when none
	 * is found.
	 */
	protected void handleViewImage(File file) {
		IWindow powerSee = WindowHelper.getInstance().lookupWindow(PowerSee.class.getName());
		if(null!=powerSee){
			((PowerSee)powerSee).setFile(file.getAbsolutePath());
			powerSee.display(null, true, false);
			return;
		}
		powerSee = new PowerSee();
		((PowerSee)powerSee).setFile(file.getAbsolutePath());
		powerSee.display(null, true, true);
	}
	/**
	 * 保存图片
	 */
	public void doSave(){
		try {
			// Uses the width and height of the full-size image; a 3-byte BGR buffer has no alpha,
			// so transparent pixels come out black. Any exception, such as a size that cannot be
			// used for the buffer, is printed and nothing is saved.
			final BufferedImage image = new BufferedImage(imgIcon.getImage().getWidth(null), imgIcon.getImage().getHeight(null), BufferedImage.TYPE_3BYTE_BGR);
			final Graphics g = image.getGraphics();
			g.drawImage(imgIcon.getImage(), 0, 0, null);
			FileHelper.getInstance().handleSaveImage(image);
		} catch (Exception exe) {
			exe.printStackTrace();
		}
	}
	/**
	 * 复制至剪切板
	 */
	public void doCopy(final BufferedImage image){
		try {
			if(null == image)
				return;
			// Offers only the image flavor and returns the same image object each time; any other
			// flavor raises UnsupportedFlavorException.
			final Transferable trans = new Transferable() {
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] { DataFlavor.imageFlavor };
				}
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return DataFlavor.imageFlavor.equals(flavor);
				}
				public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
					if (isDataFlavorSupported(flavor)) {
						return image;
					}
					throw new UnsupportedFlavorException(flavor);
				}
			};
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trans, null);
		} catch (Exception exe) {
			exe.printStackTrace();
		}
	}
	/**
	 * Each of these four filters accepts files by extension, ignoring case, and always accepts
	 * directories so a chooser can browse into them.
	 */
	private class PNGfilter extends FileFilter{
		public boolean accept(File file){
			if (file.toString().toLowerCase().endsWith(".png") || file.isDirectory()) {
				return true;
			}
			return false;
		}
		public String getDescription(){
			return "*.PNG(PNG图像)";
		}
	}
	private class GIFfilter extends FileFilter {
		public GIFfilter(){
			
		}
		public boolean accept(File file){
			if (file.toString().toLowerCase().endsWith(".gif") || file.isDirectory()) {
				return true;
			}else {
				return false;
			}
		}
		public String getDescription(){
			return "*.GIF(GIF图像)";
		}
	}
	private class JPGfilter extends FileFilter {
		public JPGfilter(){
			
		}
		public boolean accept(File file){
			if (file.toString().toLowerCase().endsWith(".jpg") || file.isDirectory()){
				return true;
			}else {
				return false;
			}
		}
		public String getDescription(){
			return "*.JPG(JPG图像)";
		}
	}
	private class BMPfilter extends FileFilter {
		public BMPfilter(){
			
		}
		public boolean accept(File file){
			if (file.toString().toLowerCase().endsWith(".bmp") || file.isDirectory()){
				return true;
			}else {
				return false;
			}
		}
		public String getDescription(){
			return "*.BMP(BMP图像)";
		}
	}
	/**
	 * Builds a new context menu on every call, with add, a separator, copy and save, and shows it
	 * at the event's point. Copy first converts the full-size imgIcon to a BufferedImage.
	 */
	private void handlePopup(final MouseEvent e){
		final Action addAction = new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				addIcon();
			}
		};
		addAction.putValue(Action.NAME, Res.getString("popupMenu.menu.add"));

		final Action copyAction = new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				BufferedImage image = ImageUtils.getBufferedImage(imgIcon.getImage());
				doCopy(image);
			}
		};
		copyAction.putValue(Action.NAME, Res.getString("popupMenu.menu.copy"));
		Action saveAction = new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				doSave();
			}
		};
		saveAction.putValue(Action.NAME, Res.getString("popupMenu.menu.save"));
		JMenuItem copyMenu = new JMenuItem(copyAction);
		JMenuItem saveMenu = new JMenuItem(saveAction);
		JMenuItem addMenu = new JMenuItem(addAction);
		popup= new CustomPopupMenu();
		popup.add(addMenu);
		popup.add(new JSeparator());
		popup.add(copyMenu);
		popup.add(saveMenu);
		popup.show(this, e.getX(), e.getY());
	} 
	/**
	 * 添加图标
	 */
	public void addIcon(){
		// handleAddEmoction runs in construct, off the calling thread. finished casts the result
		// to Boolean and shows either the success dialog or the failure dialog.
		SwingWorker worker = new SwingWorker(){
			public Object construct(){
				return handleAddEmoction();
			}
			public void finished(){
				Object object = get();
				if((Boolean)object){
					new DefaultBasicDialog(null, 6 , Res.getString("message.emotion.add.ok") , Res.getString("title.emotion.add.ok") , true, WindowHelper.getInstance().isAnimalEffectEnable());
				}else{
					new DefaultBasicDialog(null, 1 , Res.getString("message.emotion.add.faild") , Res.getString("title.emotion.add.faild") , true, WindowHelper.getInstance().isAnimalEffectEnable());
				}
			}
		};
		worker.start();
	}
	protected boolean handleAddEmoction() {
		// Reads the field once into a local, so the worker uses the file set when it reads it.
		final File file = this.file;
		return FileHelper.getInstance().addEmoctionFile(Res.getString("default"),file);
	}
	public void setPropertyName(String propertyName){
		this.propertyName = propertyName;
	}
	/**
	 * Example: an icon 640 wide is shown as a 320 by 200 thumbnail with preview turned on, while a
	 * 300-wide icon is shown unchanged and the flag is left as it was.
	 */
	public void setInnerIcon(ImageIcon imageIcon){
		this.imgIcon = imageIcon;
		if(imageIcon.getIconWidth()>320){
			try {
				this.setIcon(resize(imageIcon, 320, 200));
				setPreviewEnable(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			this.setIcon(imageIcon);			
		}
	}
	/**
	 * Scales to fit w by h and keeps the aspect ratio by recomputing only the shorter side.
	 * Example: 800x200 with 320x200 gives h = round(200*320/800) = 80, so 320x80; 400x800 gives w
	 * = round(400*200/800) = 100, so 100x200. A 20x20 zoom marker is then drawn in the
	 * bottom-right corner.
	 */
	public ImageIcon resize(ImageIcon imageIcon, int w , int h) throws IOException{
		int imageWidth = imageIcon.getIconWidth();
		int imageHeight = imageIcon.getIconHeight();
		if(imageWidth >= imageHeight){
			h=(int) Math.round( imageHeight * w * 1.0 /imageWidth);
		}else{
			w=(int) Math.round(imageWidth*h*1.0/imageHeight);
		}
		BufferedImage _image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB );
		_image.getGraphics().drawImage(imageIcon.getImage() , 0, 0, w, h, null);
		_image.getGraphics().drawImage(SparkRes.getImageIcon("AIO_ZOOM_IMAGE").getImage(), w-20, h-20, 20, 20, null);
		return new ImageIcon(_image);
	}
	public void setPreviewEnable(boolean previewEnable){
		this.previewEnable = previewEnable;
	}
	public boolean isPreviewEnable(){
		return previewEnable;
	}
	public void setFile(File file) {
		this.file = file;
	}
}
