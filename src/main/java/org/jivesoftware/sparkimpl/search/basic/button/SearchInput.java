/*
 * Wraps a caller-supplied text field in a fixed 560×32 panel with a tiled background image and a
 * disabled magnifier button on its left. The field gets a new document and shows the default text
 * in grey until it gains focus; if it loses focus while empty, the grey default text comes back.
 * handleBorderFocused and handleBorderLost switch the panel's border between two line-border
 * styles, but only while the field is enabled and editable.
 */
package org.jivesoftware.sparkimpl.search.basic.button;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.profile.impress.LimitedDocument;
import org.jivesoftware.ui.components.Border.IFocusableBorder;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.components.panes.ImagePainter;

/**
 * <p>Description      : 搜索输入框
 * <p>
 */
public class SearchInput extends JXPanel implements IFocusableBorder {
	private static final long serialVersionUID = -7000758637988415370L;
	private JTextField textField;
	private JButton imageComponent;
	private boolean focusEnable = true;

	private boolean borderEnabled;

	public SearchInput(String defaultText, JTextField textfield) {
		setLayout(new GridBagLayout());
		setOpaque(false);
		// Preferred, minimum and maximum sizes are all 560×32, so layouts can neither stretch nor
		// shrink the panel.
		setPreferredSize(new Dimension(560, 32));
		setMinimumSize(new Dimension(560, 32));
		setMaximumSize(new Dimension(560, 32));

		ImagePainter imagePainter = new ImagePainter(
				SparkRes.getImageIcon("INPUT").getImage());
		imagePainter.setStyle(ImagePainter.Style.TILED);
		imagePainter.setAntialiasing(false);
		setBackgroundPainter(imagePainter);

		textField = textfield;

		textField.setBorder(null);
		// setDocument replaces the field's content, so the default text is set only after the new
		// document is in place.
		LimitedDocument ld = new LimitedDocument(50);
		textField.setDocument(ld);
		// The grey color marks the default text as a placeholder, and the focus listener switches
		// to black when it clears that text.
		textField.setForeground(Color.GRAY);
		textField.setText(defaultText);

		imageComponent = new NoBorderButton(SparkRes.getImageIcon("MAGNIFIER"));
		imageComponent.setCursor(GraphicUtils.HAND_CURSOR);
		imageComponent.setOpaque(false);
		// A disabled button fires no actions, so the magnifier only shows an icon.
		imageComponent.setEnabled(false);

		// The text field below uses anchor CENTER with HORIZONTAL fill and takes all extra width.
		add(imageComponent, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 10, 1, 8), 0, 0));

		add(textField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 8), 0, 0));

		textField.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
			}

					public void mouseExited(MouseEvent e) {
			}

		});
		// show the default text as a grey placeholder while the field is empty
		textField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// The field is cleared only when the default text is non-empty and the trimmed
				// content equals it, so other text survives refocusing. Typed text equal to the
				// default is cleared just like the placeholder.
				if ((!ModelUtil.hasLength(defaultText))
						|| (!defaultText.equals(getText().trim())))
					return;
				SearchInput.this.textField.setForeground(Color.BLACK);
				// setText(null) empties the field, because JTextComponent treats null as empty
				// text.
				SearchInput.this.setText(null);
			}

			public void focusLost(FocusEvent e) {
				// Content that is only whitespace counts as empty and is replaced by the default
				// text.
				if (!ModelUtil.hasLength(getText().trim())) {
					SearchInput.this.textField.setForeground(Color.GRAY);
					SearchInput.this.setText(defaultText);
				}
			}
		});
	}

	public void handleBorderLost() {
		// A disabled or read-only field keeps whatever border it already had.
		if ((textField.isEnabled()) && (textField.isEditable()))
			setBorder(BorderFactory.createLineBorder(new Color(178, 206, 216),
					2));
	}

			@Override
	public void handleBorderFocused() {
		if ((textField.isEnabled()) && (textField.isEditable()))
			setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createLineBorder(new Color(96, 200, 253)),
					BorderFactory.createLineBorder(new Color(51, 139, 192))));
	}

	public void setText(String text) {
		textField.setText(text);
	}

	/**
	 * The placeholder is returned too while it is showing, so callers compare the result against
	 * the default text themselves, as SearchHelper.isSearchInput does.
	 */
	public String getText() {
		return textField.getText();
	}

	public void setIcon(Icon icon) {
		imageComponent.setIcon(icon);
	}

	public Icon getIcon() {
		return imageComponent.getIcon();
	}

	public JComponent getImageComponent() {
		return imageComponent;
	}

	/**
	 * This is the same field that was passed to the constructor.
	 */
	public JTextField getTextComponent() {
		return textField;
	}

	public boolean isBorderEnable() {
		return borderEnabled;
	}

	public void setBorderEnable(boolean borderEnabled){
		this.borderEnabled=borderEnabled;
	}

}
