/*
 * Gives combo boxes a flat custom look. The flag mouseInComboBox is shared by the combo's mouse
 * listener, the arrow button's listener and the popup. It goes true on hover and is cleared on
 * exit only while the popup is hidden. Closing the popup also clears it. paint reads the flag to
 * choose a soft gradient border or a two-tone blue hover border. The popup uses a custom scroll
 * pane and border, and list cells are labels wrapped in a ComboBoxListCell panel.
 */
package org.jivesoftware.ui.components.TextFields.selector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.ui.components.comboBox.ComboBoxListCell;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

public class DefaultComboBoxUI extends BasicComboBoxUI {

	private JButton arrow;
	private boolean boundsLight = false;

	/**
	 * True while the pointer is over the combo or arrow, or the popup stays open; selects the
	 * border style in paint.
	 */
	protected boolean mouseInComboBox;

	/**
	 * Constructor
	 */
	public DefaultComboBoxUI() {

	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);

		// Set after super.installUI so it replaces the default renderer.
		comboBox.setRenderer(new ComboBoxListCellRenderer());
		comboBox.setFocusable(false);
		comboBox.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				mouseInComboBox = true;
				if (arrowButton != null) {
					arrowButton.setIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_HOVER_IMAGE"));
				}
				if (comboBox != null) {
					comboBox.repaint();
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// While the popup is open the hover state is kept; hide or setVisible(false) on
				// the popup resets it later.
				if (popup != null && !popup.isVisible()) {
					mouseInComboBox = false;

					if (arrowButton != null) {
						arrowButton.setIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE"));
					}

					comboBox.repaint();
				}
			}
		});
	}

	@Override
	protected JButton createArrowButton() {
		arrow = new JButton();
		arrow.setIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE"));
		arrow.setRolloverEnabled(true);
		arrow.setRolloverIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_HOVER_IMAGE"));
		arrow.setPressedIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_PRESSED_IMAGE"));
		arrow.setBorder(null);
		arrow.setOpaque(true);
		arrow.setContentAreaFilled(false);
		arrow.setBorderPainted(false);
		arrow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				mouseInComboBox = true;
				comboBox.repaint();
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				mouseInComboBox = true;
				comboBox.repaint();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if (!popup.isVisible()) {
					mouseInComboBox = false;
					comboBox.repaint();
				}
			}
		});

		return arrow;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// A disabled combo uses basic painting and gets no custom border.
		if (!comboBox.isEnabled()) {
			super.paint(g, c);
			return;
		}

		hasFocus = comboBox.hasFocus();
		Graphics2D g2 = (Graphics2D) g;

		// The value rectangle normally stops before the arrow; widening it to the full width
		// extends the background under the arrow. The text is then drawn from x=2.
		if (!comboBox.isEditable()) {
			Rectangle r = rectangleForCurrentValue();
			r.width = c.getWidth();
			paintCurrentValueBackground(g2, r, hasFocus);
			r.x = 2;
			paintCurrentValue(g2, r, hasFocus);
		}
		if (!mouseInComboBox) {
			// Width and height minus one keep the one-pixel stroke inside the component.
			GradientPaint painter = new GradientPaint(0f, 0f, new Color(166, 193, 210), 0, c.getHeight(), new Color(219, 229, 235), false);
			g2.setPaint(painter);
			g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 1, 1);
		} else {
			// Hover border: an outer light ring plus a darker ring inset by one pixel; a 100x24
			// combo gets rectangles 0,0,99,23 and 1,1,97,21.
			g2.setColor(new Color(96, 200, 253));
			g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 1, 1);
			g2.setColor(new Color(51, 139, 192));
			g2.drawRoundRect(1, 1, c.getWidth() - 3, c.getHeight() - 3, 1, 1);
		}
	}

	/**
	 * 选择项的字体跟组合框一样.
	 */
	@Override
	public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
		// The combo's font is saved and set back after the basic painting, so the combo keeps its
		// own font whatever that painting changes.
		Font oldFont = this.comboBox.getFont();
		super.paintCurrentValue(g, bounds, hasFocus);
		this.comboBox.setFont(oldFont);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {

		return super.getPreferredSize(c);
	}

	public boolean isBoundsLight() {
		return boundsLight;
	}

	public void setBoundsLight(boolean flag) {
		boundsLight = flag;
	}

	@Override
	protected ComboPopup createPopup() {
		// setVisible(false) and hide both reset the hover state and arrow icon, because exit
		// events are ignored while the popup is shown.
		ComboPopup popup = new BasicComboPopup(comboBox) {
			@Override
			public void show() {
				super.show();
			}

			@Override
			public boolean isOpaque() {
				return true;
			}

			@Override
			public void setVisible(boolean b) {
				super.setVisible(b);

				if (!b) {
					mouseInComboBox = false;

					if (arrowButton != null) {
						arrowButton.setIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE"));
					}

					comboBox.repaint();
				}
			}

			@Override
			public void hide() {
				super.hide();
				mouseInComboBox = false;

				if (arrowButton != null) {
					arrowButton.setIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE"));
				}

				comboBox.repaint();
			}

			@Override
			protected JScrollPane createScroller() {
				CustomScrollPane sp = new CustomScrollPane(list, true) {
					@Override
					public Insets getInsets() {
						// The one-pixel insets leave room for the border drawn by paintBorder.
						return new Insets(1, 1, 1, 1);
					}
				};
				return sp;
			}

			@Override
			public void paintBorder(Graphics g) {
				Graphics2D g2 = (Graphics2D) g;
				g2.setColor(new Color(0, 147, 209));
				g2.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 0, 0);
			}
		};

		return popup;
	}

	/**
	 * Custom cell renderer for ComboBox Options
	 */
	class ComboBoxListCellRenderer extends JLabel implements ListCellRenderer {
		/**
		 * One panel is reused for every cell; this label is added to it once, in the constructor.
		 */
		private ComboBoxListCell panel = new ComboBoxListCell();

		public ComboBoxListCellRenderer() {
			setHorizontalAlignment(JLabel.LEFT);

			panel.setLayout(new GridBagLayout());
			panel.add(this, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 5, 2, 10), 0, 0));
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// Selection is passed to the panel only while the combo is enabled; the enabled state
			// is mirrored onto both label and panel.
			if (comboBox != null && comboBox.isEnabled()) {
				panel.setSelected(isSelected);
			}

			if (comboBox != null) {
				setEnabled(comboBox.isEnabled());
				panel.setEnabled(comboBox.isEnabled());
			}

			if (isSelected) {
				setForeground(Color.WHITE);
			} else {
				setBackground(Color.WHITE);
				setForeground(Color.BLACK);
			}

			// The label is not opaque, so the panel's painting shows through behind the text.
			setOpaque(false);

			setHorizontalAlignment(JLabel.LEFT);
			if (value != null) {
				setText(value.toString());
			} else {
				setText("");
			}

			return panel;
		}
	}
}
