/*
 * A borderless 48 by 48 toggle button that opens the SystemMenuUI popup while selected. It shows
 * the normal icon when unselected and the highlight icon when selected or under the pointer. An
 * item listener turns SELECTED into showing the popup above the button and DESELECTED into hiding
 * it.
 */
package org.jivesoftware.spark;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.SystemMenuUI;

public class SystemMenuIcon extends JToggleButton {

	private final SystemMenuUI popmenu = new SystemMenuUI();
	private ImageIcon normalImage = SparkRes.getImageIcon("SYS_MENU_HOME2_IMAGE");
	private ImageIcon highlightImage = SparkRes.getImageIcon("SYS_MENU_HOME_IMAGE");

	public SystemMenuIcon() {
		setPreferredSize(new Dimension(48, 48));
		
		setSelectedIcon(highlightImage);
		setRolloverIcon(highlightImage);
		setIcon(normalImage);

		decorate();
		addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// ItemEvent.SELECTED is 1 and DESELECTED is 2, so state == 1 means the button was
				// just selected.
				int state = e.getStateChange();

				setStatusIcon(state == 1);
				checkPopupVisible(state == 1);
			}
		});
	}

	protected void setStatusIcon(boolean selected) {
		// Sets the state the event already reports; the button model fires no event when the state
		// does not change, so this does not recurse.
		setSelected(selected);
	}

	protected boolean checkPopupVisible(boolean visible) {
		JPopupMenu popup = popmenu.getPopupMenu();
		if (visible) {
			// Opens the menu above the button. Example: height 48 gives -123 - 48 =
			// -171 relative to the button.
			popup.show(this, -7, -123 - getHeight());
		}
		else {
			popup.setVisible(false);
		}
		return visible;
	}

    private void decorate() {
         // Leaves only the icon painted, with no background, border or filled content area.
         setOpaque(false);
         setBorder(null);
         setContentAreaFilled(false);
         setBorderPainted(false);
         setCursor(GraphicUtils.DEFAULT_CURSOR);
    }
}
