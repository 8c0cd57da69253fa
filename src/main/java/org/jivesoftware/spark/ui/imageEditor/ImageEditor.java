/*
 * Shows a two-card panel: an "IMAGE" card with a scaled upload background and a text label, and an
 * "EDITOR" card with an ImageCutComponent above a row of rotate-left, rotate-right and grid
 * buttons. The panel starts on the "IMAGE" card and switches to "EDITOR" only when setIcon passes
 * an image to the cut component. The buttons act directly on that component: each rotation
 * replaces its icon with a rotated copy built by GraphicUtils, and the grid button flips its grid
 * flag. setTooltip and setPreviewLabel just forward to the label and the cut component.
 */
package org.jivesoftware.spark.ui.imageEditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.labels.AbstractUserAvatar;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.panes.ImagePainter;


public class ImageEditor extends JPanel {

	/**
	 * Holds the image being edited and is the single target of the rotate, grid, setIcon and
	 * setPreviewLabel calls.
	 */
	private ImageCutComponent imageEditArea = new ImageCutComponent();

	private BasicPanel upload = new BasicPanel();

	private JPanel editorPanel = new JPanel();

	private JPanel center = new JPanel();

	private JPanel actionPanel = new JPanel();

	private CardLayout cardLayout = new CardLayout();

	private RolloverButton rotateLeft = new RolloverButton(SparkRes.getImageIcon("HEADEDITOR_ROTATE_LEFT_ICON"));

	private RolloverButton rotateRight = new RolloverButton(SparkRes.getImageIcon("HEADEDITOR_ROTATE_RIGHT_ICON"));

	private RolloverButton editorGrid = new RolloverButton(SparkRes.getImageIcon("HEADEDITOR_GRID_IMAGE"));

	private JLabel label = new JLabel();

	protected int i;

	public ImageEditor() {
		setLayout(cardLayout);

		setOpaque(false);

		upload.setOpaque(false);

		setUploadBackgroundPainter();

		add(upload, "IMAGE");

		add(editorPanel, "EDITOR");

		editorPanel.setLayout(new BorderLayout());

		center.setBackground(Color.WHITE);

		label.setVerticalAlignment(SwingConstants.TOP);

		upload.setLayout(new GridBagLayout());

		// The label fills the upload card (weights 1.0, BOTH) with its text at the top, kept off
		// the card edges by getTooltipInsets: 40 top, 90 left, 25 bottom, 15 right.
		upload.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, getTooltipInsets(), 0, 0));

		center.setLayout(new GridBagLayout());

		// Weights of 0.0 and fill NONE keep the cut component at its preferred size, centred in
		// the white area with a 5-pixel margin.
		center.add(imageEditArea, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		actionPanel.setBackground(new Color(210, 230, 246));

		actionPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		actionPanel.add(rotateLeft);

		actionPanel.add(rotateRight);

		actionPanel.add(editorGrid);

		rotateLeft.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Passes -90 where the right button passes 90, with the same Math.PI / 2 argument,
				// and stores the returned icon back on the component.
				imageEditArea.setIcon(GraphicUtils.createRotatedImage(imageEditArea, imageEditArea.getIcon(), -90, Math.PI / 2));

			}
		});

		rotateRight.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				imageEditArea.setIcon(GraphicUtils.createRotatedImage(imageEditArea, imageEditArea.getIcon(), 90, Math.PI / 2));

			}
		});
		editorGrid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads the current flag and stores its negation, so each click turns the grid on
				// or off.
				imageEditArea.setGridEnable(!imageEditArea.isGridEnable());
			}
		});

		editorPanel.add(center, BorderLayout.CENTER);

		editorPanel.add(actionPanel, BorderLayout.SOUTH);

		add(upload, "IMAGE");

		add(editorPanel, "EDITOR");

		cardLayout.show(this, "IMAGE");
	}

	/**
	 * Wraps the HEADEDITOR_IMAGE_UPLOAD_ICON image in a painter set to SCALED and uses it as the
	 * upload card's background.
	 */
	public void setUploadBackgroundPainter() {
		ImagePainter painter = new ImagePainter(SparkRes.getImageIcon("HEADEDITOR_IMAGE_UPLOAD_ICON").getImage());

		painter.setStyle(ImagePainter.Style.SCALED);

		upload.setBackgroundPainter(painter);
	}

	public Insets getTooltipInsets() {
		return new Insets(40, 90, 25, 15);
	}

	public void setTooltip(String str) {
		label.setText(str);
	}

	/**
	 * Loads the image into the cut component first, then shows the "EDITOR" card so the image is
	 * in place when the editor appears.
	 */
	public void setIcon(ImageIcon icon) {
		imageEditArea.setIcon(icon);

		cardLayout.show(this, "EDITOR");

	}

	public void setPreviewLabel(AbstractUserAvatar[] buttons) {
		imageEditArea.setPreviewLabel(buttons);
	}
}
