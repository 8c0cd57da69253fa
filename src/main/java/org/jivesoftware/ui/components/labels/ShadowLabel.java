/*
 * A drop-shadow panel that shows an avatar image. The image sits in a card-layout panel, which
 * fills the whole panel through a single GridBagLayout cell. When no icon is given, or setIcon
 * receives null, it falls back to the IMAGE_YYN resource. The constructor scales that default to
 * 45 by 45 but shows a supplied icon unscaled. setIcon always scales, to 45 by 45 when no width is
 * given.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.panes.DropShadowPanel;

public class ShadowLabel extends DropShadowPanel {
	private JLabel imageLabel = new JLabel();

	private CardLayout cardLayout;
	/**
	 * The constructor replaces this panel with one that uses cardLayout.
	 */
	private JPanel cardPanel = new JPanel();
	private JPanel vedio = new JPanel();

	public ShadowLabel() {
		this(null);
	}

	public ShadowLabel(ImageIcon icon) {
		super();
		setOpaque(false);

		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		cardPanel.setOpaque(false);
		// "avatar" is the only card added here, so it is the one shown.
		cardPanel.add(imageLabel, "avatar");

		if (icon == null) {
			imageLabel.setIcon(GraphicUtils.scaleImageIcon(SparkRes.getImageIcon("IMAGE_YYN"), 45, 45));
		} else {
			imageLabel.setIcon(icon);
		}
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		setLayout(new GridBagLayout());
		// Weights of 1 and fill BOTH make the card panel take all of the space; the label centers
		// the image within it.
		super.add(cardPanel, new GridBagConstraints(
				0,
				0,
				1,
				1,
				1,
				1,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	public void setIcon(ImageIcon icon) {
		setIcon(icon, 45);
	}

	public void setIcon(ImageIcon icon, int width) {
		if (icon == null) {
			icon = SparkRes.getImageIcon("IMAGE_YYN");
		}
		// The icon is scaled to a square of width by width: setIcon(icon, 60) shows it at 60 by
		// 60.
		imageLabel.setIcon(GraphicUtils.scaleImageIcon(icon, width, width));
	}

	public JLabel getImageLabel() {
		return imageLabel;
	}

	public Icon getIcon() {
		return imageLabel.getIcon();
	}

}
