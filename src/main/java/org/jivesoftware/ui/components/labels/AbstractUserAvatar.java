/*
 * Draws a user avatar through a swingx background painter rather than the plain label icon, with a
 * shadow border that switches on hover. Subclasses supply the border images, the corner size and
 * the line-border flag. Each change to the avatar, side icon or border is followed by
 * updateBackgroundPainter, which replaces the painter with a fresh UserAvatarPainter built from
 * this label.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;

public abstract class AbstractUserAvatar extends JXLabel  {
	public AbstractUserAvatar(ImageIcon icon) {
		setIcon(icon);
		buildLayout();
	}
	
	public AbstractUserAvatar(ImageIcon icon,int wh) {
		this(icon,5,wh);
	}

	/**
	 * The size must be set before setIcon, because the icon is scaled to the preferred size minus
	 * 5: a wh of 60 gives a 55 by 55 avatar. The abstract getters run here, before any subclass
	 * field initializers, so implementations must not rely on subclass instance fields.
	 */
	public AbstractUserAvatar(ImageIcon icon,int cornel,int wh) {
		setPreferredSize(new Dimension(wh,wh));
		setMinimumSize(new Dimension(wh,wh));
		setIcon(icon);
		buildLayout();
	}

	/**
	 * Hover swaps between the hover and default border images only while borders are enabled. The
	 * default border is applied once at construction whatever the flag.
	 */
	private void buildLayout() {
		setOpaque(false);
		
		addMouseListener(new MouseAdapter() {
			
			public void mouseEntered(MouseEvent e) {
				if(isBorderEnable()){
					setCurrentBorder(getShadowHoverBorder());
					updateBackgroundPainter();
				}
			}

			public void mouseExited(MouseEvent e) {
				if(isBorderEnable()){
					setCurrentBorder(getShadowDefaultBorder());
					updateBackgroundPainter();
				}
			}
			
		});
		
		setCurrentBorder(getShadowDefaultBorder());
		
		updateBackgroundPainter();
	}
	
	private boolean borderEnable = true;
	
	
	public void setBorderEnable(boolean borderEnable) {
		this.borderEnable = borderEnable;
	}
	
	protected boolean isBorderEnable(){
		return borderEnable;
	}
	
	public void setCurrentBorder(Image shadowDefaultBorder) {
		this.currentBorder = shadowDefaultBorder;
	}

	

	public Image getCurrentBorder() {
		return currentBorder;
	}

	public void updateBackgroundPainter(){
		painter=new UserAvatarPainter<Object>(this);
		setBackgroundPainter(painter);
	}
	
	protected abstract Image getShadowDefaultBorder();
	
	protected abstract Image getShadowHoverBorder();
	
	protected abstract int getCornelSize();
	
	protected abstract boolean hasLineBorder();
	

	public void setIcon(ImageIcon icon) {
		this.setIcon(icon, true);
	}
	

	private UserAvatarPainter<Object> painter;
	private ImageIcon sideIcon;
	private Image currentBorder;
	/**
	 * A null icon changes nothing, not even the painter. With round set, the corner radius comes
	 * from getCornelSize; otherwise the image is scaled to the same box without rounding.
	 */
	public void setIcon(ImageIcon icon, boolean round) {
		if (icon != null) {
			if(round){
				avatar = new ImageIcon(ImageUtils.getScaledRoundedImage(
						icon.getImage(), getPreferredSize().width - 5,
						getPreferredSize().height - 5, getCornelSize()));
			}else{
				avatar=GraphicUtils.scaleImageIcon(icon, getPreferredSize().width -5,
						getPreferredSize().height - 5);
			}
			
			updateBackgroundPainter();
		}
	}
	
	public ImageIcon getCurrentAvatar(){
		return avatar;
	}
	

	private ImageIcon avatar;

	public ImageIcon getSideIcon() {
		return sideIcon;
	}

	public void setSideIcon(ImageIcon sideIcon) {
		this.sideIcon = sideIcon;
		updateBackgroundPainter();
	}
	
	/**
	 * Passing null to setIcon does nothing, so clearing relies on removing the painter and nulling
	 * each field afterwards.
	 */
	public void clear(){
		 setIcon((ImageIcon)null);
		 setBackgroundPainter(null);
		 painter=null;
		 sideIcon=null;
		 currentBorder=null;
		 avatar=null;
	}
}
