/*
 * A Swing look for combo boxes that paints a white value area and an outline whose style depends
 * on a hover flag. Mouse listeners on the combo and on its arrow button set the flag, and the
 * popup clears it when it closes. Each change calls enableBorder, which swaps the arrow icon, and
 * then repaints the combo. The popup uses a CustomScrollPane inside a blue 1px frame, and list
 * cells are drawn by a label placed in a ComboBoxListCell panel.
 */
package org.jivesoftware.ui.components.comboBox;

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
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.font.FontSingleton;

public class MyBasicComboBoxUI extends BasicComboBoxUI {
  private JButton arrow;

  /**
   * Stored and returned only; the painting code here never reads it.
   */
  private boolean boundsLight = false;

  /**
   * Read by paint to choose between the gradient outline and the two-tone highlight.
   */
  protected boolean mouseInComboBox = false;

  private ComboBoxListCellRenderer renderer;

  public MyBasicComboBoxUI() {
    super();
  }

  public void installUI(JComponent c) {
    // The superclass call comes first because it sets comboBox, popup and arrowButton, which the
    // listeners below use.
    super.installUI(c);

    //Set list cell renderer to custom renderer.
    renderer = new ComboBoxListCellRenderer();
    comboBox.setRenderer(renderer);
    comboBox.setFont(FontSingleton.FONT_DIALOG_PLAIN);
    comboBox.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        mouseInComboBox = true;
        enableBorder(true);
        comboBox.repaint();
      }

      public void mouseExited(MouseEvent e) {
        // While the popup is open, leaving the combo keeps the highlight; closing the popup clears
        // it through setVisible or hide.
        if (!popup.isVisible()) {
          mouseInComboBox = false;
          comboBox.repaint();
          enableBorder(false);
        }
      }
    });
  }

  /**
   * BasicComboBoxUI calls this while installing and keeps the result as arrowButton, which
   * enableBorder and enableArrow then use.
   */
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
      public void mouseClicked(MouseEvent mouseEvent) {
        mouseInComboBox = true;
        enableBorder(true);
        comboBox.repaint();
      }

      public void mouseEntered(MouseEvent mouseEvent) {
        mouseInComboBox = true;
        enableBorder(true);
        comboBox.repaint();
      }

      public void mouseExited(MouseEvent e) {
        // Unlike the combo's own exit listener, this one clears the flag even while the popup is
        // open.
        mouseInComboBox = false;
        comboBox.repaint();
        enableBorder(false);
      }
    });

    return arrow;
  }

  public void paint(Graphics g, JComponent c) {
    if (!comboBox.isEnabled()) {
      // A disabled combo gets the basic painting and none of the custom outline.
      super.paint(g, c);
      return;
    }

    hasFocus = comboBox.hasFocus();
    Graphics2D g2 = ( Graphics2D ) g;
    // An editable combo shows its text in the editor component, so only the outline is drawn here.
    if (!comboBox.isEditable()) {
      Rectangle r = rectangleForCurrentValue();
      // Widened to the full component width so the white fill reaches the right edge; the text
      // then starts at x = 2 instead of the left inset.
      r.width = c.getWidth();

      //Paint textbox and text of combo box.
      paintCurrentValueBackground(g2, r, hasFocus);
      r.x = 2;
      paintCurrentValue(g2, r, hasFocus);
    }

    if (!mouseInComboBox) {
      // Vertical gradient from the top edge to the bottom edge, traced as a 1px rectangle inside
      // the bounds.
      GradientPaint painter = new GradientPaint(0, 0, new Color(166, 193, 210), 0, c.getHeight(), new Color(219, 229, 235), false);
      g2.setPaint(painter);
      g2.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
    }
    else {
      g2.setColor(new Color(96, 200, 253));
      g2.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);

      // The inner rectangle sits 1px inside the outer one, giving a 2px two-colour highlight.
      g2.setColor(new Color(51, 139, 192));
      g2.drawRect(1, 1, c.getWidth() - 3, c.getHeight() - 3);
    }
  }


  /**
   * Fills with opaque white whatever the focus state, then puts the caller's colour back.
   */
  public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
    Color oldColor = g.getColor();
    g.setColor(new Color(255, 255, 255));
    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

    g.setColor(oldColor);
  }

  public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
    //Keeps the combo box font unchanged by the painting
    Font oldFont = comboBox.getFont();
    super.paintCurrentValue(g, bounds, hasFocus);
    comboBox.setFont(oldFont);
  }

  protected Insets getInsets() {
    // An 8px left inset, which BasicComboBoxUI uses to place the current-value rectangle.
    return new Insets(0, 8, 0, 0);
  }

  public Dimension getPreferredSize(JComponent c) {
    return super.getPreferredSize(c);
  }

  public boolean isBoundsLight() {
    return boundsLight;
  }

  public void setBoundsLight(boolean boundsLight) {
    this.boundsLight = boundsLight;
  }

  protected ComboPopup createPopup() {
    ComboPopup popup = new BasicComboPopup(comboBox) {
      public void show() {
        super.show();
      }

      public boolean isOpaque() {
        return true;
      }

      public void setVisible(boolean b) {
        super.setVisible(b);

        // Closing clears the hover state and resets the arrow icon; opening only repaints.
        if (b == false) {
          mouseInComboBox = false;
          enableBorder(false);
          comboBox.repaint();
        }
        else {
          comboBox.repaint();
        }
      }

      public void hide() {
        super.hide();
        mouseInComboBox = false;

        // The flag is cleared in every case, but the arrow icon is reset only when the combo has a
        // border.
        if (comboBox.getBorder() != null) {
          mouseInComboBox = false;
          enableBorder(false);
          arrowButton.setIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE"));
          comboBox.repaint();
        }
      }

      protected JScrollPane createScroller() {
        CustomScrollPane sp = new CustomScrollPane(list, true) {
          public Insets getInsets() {
            // The 1px insets leave room for the 1px frame that paintBorder draws.
            return new Insets(1, 1, 1, 1);
          }
        };

        return sp;
      }

      public void paintBorder(Graphics g) {
        Graphics2D g2 = ( Graphics2D ) g;

        g2.setColor(new Color(0, 147, 209));

        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
      }
    };
    return popup;
  }

  /**
   * A custom renderer for the ComboBoxList cell.
   */
  class ComboBoxListCellRenderer extends JLabel implements ListCellRenderer {
    private ComboBoxListCell panel;

    /**
     * The label is added to the panel once; each render call updates its text and colours and
     * returns the panel.
     */
    public ComboBoxListCellRenderer() {
      panel = new org.jivesoftware.ui.components.comboBox.ComboBoxListCell();
      setHorizontalAlignment(LEFT);

      panel.setLayout(new GridBagLayout());
      panel.add(this, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 5, 2, 10), 0, 0));
    }

    public Component getListCellRendererComponent(JList list, Object value, int row, boolean isSelected, boolean cellHasFocus) {
      // Selection is applied to the panel only when the combo is enabled.
      if (comboBox.isEnabled()) {
        panel.setSelected(isSelected);

      }
      setEnabled(comboBox.isEnabled());
      panel.setEnabled(comboBox.isEnabled());
      // With the popup closed, the cell is drawn with black text and no selection, whatever
      // isSelected says.
      if (!popup.isVisible()) {
        setForeground(Color.black);
        panel.setSelected(false);
      }
      else {
        if (isSelected) {
          setForeground(Color.white);
        }
        else {
          setForeground(Color.black);
        }
      }

      // Left transparent so the panel's own painting shows behind the text.
      setOpaque(false);
      setHorizontalAlignment(LEFT);

      // A null value shows as an empty label instead of the string "null".
      if (value != null) {
        setText(value.toString());
      }
      else {
        setText("");
      }

      return panel;
    }
  }

  /**
   * Only swaps the arrow icon, to the hover image for true and the down image for false; nothing
   * happens before the arrow button exists.
   */
  public void enableBorder(boolean enable) {
    if (arrowButton != null) {
      arrowButton.setIcon(enable ? SparkRes.getImageIcon("COMBOBOX_ARROW_HOVER_IMAGE") : SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE"));
    }
  }

  public void enableArrow(boolean enable) {
    // Requires installUI to have run, because arrowButton is null before then.
    arrowButton.setVisible(enable);
  }
}
