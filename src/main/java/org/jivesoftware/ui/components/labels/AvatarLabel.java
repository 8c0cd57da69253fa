/*
 * Shows either a scaled avatar image or an empty video panel, switched through a CardLayout, over
 * a painted translucent background. The panel registers itself with UIUpdateHelper on
 * construction; of the theme callbacks, only setColor acts, rebuilding the background painter.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.components.panes.BasicPanel;

public class AvatarLabel extends BasicPanel implements IUIChangeListener{
	private JLabel imageLabel=new JLabel();
	private CardLayout cardLayout;
	
	private JPanel cardPanel=new JPanel();
	
	private JPanel vedio=new JPanel();
	public AvatarLabel() {
		setOpaque(false);
		
		UIUpdateHelper.getInstance().addTheme(this);
				
		cardLayout=new CardLayout();
		cardPanel=new JPanel(cardLayout);
		cardPanel.setOpaque(false);
		// These card names must match the strings passed to show. The avatar card, added first,
		// stays visible until changeVedio is called.
		cardPanel.add(imageLabel, "avatar");
		cardPanel.add(vedio, "vedio");
		
		setIcon(new ImageIcon(new ImageIcon(ConfigrationMgr
				.getDefaultAvatarIcon()).getImage().getScaledInstance(54, 54,
				Image.SCALE_SMOOTH)));
		imageLabel.setHorizontalAlignment(JLabel.CENTER);				
		
		setBackgroundPainter(new AvatarLabelPainter());
		this.setLayout(new GridBagLayout());
		add(cardPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						5, 5, 5, 5), 0, 0));
		
		
	}
	
	public void changeVedio(){
		cardLayout.show(cardPanel, "vedio");
	}
	
	public void changeAvatar(){
		cardLayout.show(cardPanel, "avatar");
	}
	
	
	
	/**
	 * Switches to the video card as a side effect, so a caller that fetches the panel to render
	 * into it also makes it visible.
	 */
	public JPanel getVedioPanel(){
		changeVedio();
		return vedio;
	}
	

	
	
	/**
	 * A call whose argument is statically an ImageIcon picks this scaling overload over
	 * setIcon(Icon), which uses the icon as given. The ImageIcon overloads throw
	 * NullPointerException on null. This one fits 54 by 54, the width variant makes a square of
	 * that width, and setAvatar stretches to 120 by 140.
	 */
	public void setIcon(ImageIcon icon){
		imageLabel.setIcon(new ImageIcon(icon.getImage().getScaledInstance(54, 54,
				Image.SCALE_SMOOTH)));
	}
	
	public void setIcon(ImageIcon icon,int width){
		imageLabel.setIcon(new ImageIcon(icon.getImage().getScaledInstance(width, width,
				Image.SCALE_SMOOTH)));
	}
	
	public void setAvatar(ImageIcon icon){
		imageLabel.setIcon(new ImageIcon(icon.getImage().getScaledInstance(120, 140,
				Image.SCALE_SMOOTH)));
	}
	
	public void setIcon(Icon icon){
		imageLabel.setIcon(icon);
	}
	
	
	public JLabel getImageLabel(){
		return imageLabel;
	}
	
	public Icon getIcon(){
		return imageLabel.getIcon();
	}

	
	

	public void setOpacity(float opacity, boolean opaque) {
		
	}

	
	
	
	public void setColor(Color color) {
		setBackgroundPainter(new AvatarLabelPainter());
	}

	
	public void setWindowShape(Shape shape) {
		
	}

	
	public void setRadian(int radian) {
	}

	
}
