/*
 * Renders table cells with alternating light row shades and a focus border chosen at paint time.
 * Each render call also sets the table's selection colors and writes two border keys into the
 * UIManager defaults before the standard renderer builds the cell. The focus state from the last
 * render call is kept in a field for the paint step.
 */
package org.jivesoftware.ui.components.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;

public class TableRenderer extends DefaultTableCellRenderer{

  final Color c = ColorUtil.parseColor(SparkManager.getSessionManager().getColor());
  Border noFocusBorder = new EmptyBorder(1,1,1,1);
  Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
  private boolean hasFocus;
  /**
   * Uses the focus state saved by the last render call to pick between the focus border and an
   * empty 1-pixel border.
   */
  public void paintComponent(Graphics g) {
      super.paintComponent(g);
      if(hasFocus) {
          setBorder(focusBorder);
      }
      else {
          setBorder(noFocusBorder );
      }
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        this.hasFocus = hasFocus;
        table.setSelectionBackground(ColorUtil.getSysLighterColor(0.5));
      table.setSelectionForeground(Color.WHITE);
      table.setForeground(Color.BLACK);
      // These UIManager writes change the defaults for the whole process, not just this table.
      UIManager.put("Table.focusSelectedCellHighlightBorder",BorderFactory.createLineBorder(ColorUtil.getSysLighterColor(0.5)));
      UIManager.put("Table.focusCellHighlightBorder",null);
      // Even rows lighten the system color by 0.08 and odd rows use the default lightening.
      if(row % 2 == 0) {
          setBackground(ColorUtil.getSysLighterColor(0.08));
      }
      else if(row % 2 == 1){
          setBackground(ColorUtil.getSysLighterColor());
      }

      // The shade survives the standard renderer, since setBackground on DefaultTableCellRenderer
      // also stores it as the unselected background.
      return super.getTableCellRendererComponent( table,  value,  isSelected,  hasFocus,  row,  column);

  }

}
