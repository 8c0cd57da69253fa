/*
 * Renders each list value by returning that value itself, so every list element must be a JXLabel.
 * Selected rows get the blue gradient and white text. Unselected rows with empty text act as
 * separators with a pale gradient. Other rows are transparent, and the row showing the
 * empty-search message is drawn in grey.
 */
package org.jivesoftware.ui.components.TextFields.filter.dyno.swing.beans;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ModelUtil;

public class FilterItemRenderer extends JPanel implements ListCellRenderer {

	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// A value that is not a JXLabel throws ClassCastException; this panel is never shown.
		JXLabel item = (JXLabel) value;
		if (isSelected) {
			item.setBackgroundPainter(new FilterItemBkgPainter<Object>());
			item.setOpaque(true);
			item.setForeground(Color.WHITE);
		} else {
			if (!ModelUtil.hasLength(item.getText())) {
				// Opacity and foreground are not set here, so a separator keeps whatever an
				// earlier render call left.
				item.setBackgroundPainter(new FilterSplitBkgPainter<Object>());
			} else {
				item.setBackgroundPainter(null);
				item.setOpaque(false);
				if (Res.getString("menuitem.contacter.search.empty").equals(item.getText())) {
					item.setForeground(Color.GRAY);
				} else {
					item.setForeground(list.getForeground());
				}
			}
		}
		return item;
	}
}
