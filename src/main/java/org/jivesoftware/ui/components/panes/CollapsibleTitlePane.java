/*
 * Header row for a collapsible section: an arrow icon label, a pre-icon label and the title text,
 * laid out with GridBagLayout. Collapsed, focused and can-collapse state live in a
 * CollapsibleTitlePanePainter, which this pane forwards to and which draws the background and
 * arrow. A group name can be attached for callers to look up.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jivesoftware.resource.ConfigurationRes;
import org.jivesoftware.spark.core.util.GraphicUtils;

public class CollapsibleTitlePane extends BasicPanel {

	private JLabel titleLabel;

	private JLabel iconLabel;

	private JLabel preIconLabel;

	private Color titleColor;

	private boolean subPane;

	/**
	 * Public static and shared by every instance; no shown code reads it.
	 */
	public static int op = 100;

	private CollapsibleTitlePanePainter painter;
	
	private String groupName;

	/**
	 * Constructs the collapsible title pane.
	 */
	public CollapsibleTitlePane() {
		this.setLayout(new GridBagLayout());
		this.setCursor(GraphicUtils.DEFAULT_CURSOR);

		painter = new CollapsibleTitlePanePainter();
 
		setBackgroundPainter(painter);

		titleColor = Color.BLACK;

		titleLabel = new JLabel();
		iconLabel = new JLabel();
		preIconLabel = new JLabel();
		preIconLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		preIconLabel.setHorizontalTextPosition(SwingConstants.LEFT);

		// Column 0 holds the icon, column 1 the pre-icon label, and column 2 the title, which
		// spans 7 columns. The title is the only cell with weightx 1, so it takes all extra width.
		add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						2, 0, 0), 2, 10));
		add(titleLabel, new GridBagConstraints(2, 0, 7, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 10, 2, 0), 0, 0));
		add(preIconLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
												GridBagConstraints.WEST,
												GridBagConstraints.BOTH, 
												new Insets(0, 0 , 0, 0), 
												8,10));
		setCollapsed(false);
		this.setOpaque(false);
		//Setting preferred height to 22
		this.setPreferredSize(new Dimension(this.getWidth(), 22));
		// The colour picked by this branch is overwritten just below by
		// ConfigurationRes.fontColor. titleColor stays BLACK unless setTitleColor is called.
		Color customTitleColor = (Color) UIManager.get("CollapsiblePane.titleColor");
		
		if (customTitleColor != null){
			titleLabel.setForeground(customTitleColor);
		}else{
			titleLabel.setForeground(titleColor);
		}
		titleLabel.setForeground(ConfigurationRes.fontColor);
	}

	public void setIcon(Icon icon) {
		titleLabel.setIcon(icon);
	}

	/**
	 * Sets the title test for this title pane.
	 * 
	 * @param title
	 *            the text to use as the title.
	 */
	public void setTitle(String title) {
		this.titleLabel.setText(title);
	}

	/**
	 * Returns <code><b/>true</code> if this title pane is collapsed and
	 * <code><b/>false</code> otherwise.
	 * 
	 * @return Returns <code><b/>true</code> if this title pane is collapsed
	 *         and <code><b/>false</code> otherwise.
	 */
	public boolean isCollapsed() {
		// Collapsed state is kept only by the painter, so this pane and its painter always agree.
		return painter.isCollapsed();
	}

	/**
	 * Sets the collapsed state of the collapsible title pane.
	 * 
	 * @param collapsed
	 *            true to set the pane to be collapsed; false otherwise.
	 */
	public void setCollapsed(boolean collapsed) {
		painter.setCollapsed(collapsed);
	}

	/**
	 * Hides the icon label as well. With canCollapse false the painter returns before drawing, so
	 * neither the arrow nor the focus gradient is painted.
	 */
	public void setCanCollapse(boolean canCollapse) {
		painter.setCanCollapse(canCollapse);
		iconLabel.setVisible(canCollapse);
	}

	/**
	 * Has the same effect as setFocused and only toggles the painter's gradient background.
	 */
	public void setMousePressed(boolean isFocused) {
		painter.setFocused(isFocused);
	}

	public void setTitleColor(Color color) {
		this.titleColor = color;
		this.titleLabel.setForeground(color);
	}

	public Color getTitleColor() {
		return titleColor;
	}

	public void setFocused(boolean isFocused) {
		painter.setFocused(isFocused);
	}

	protected boolean isSubPane() {
		return subPane;
	}

	protected void setSubPane(boolean subPane) {
		this.subPane = subPane;
		// Writes the painter's current collapsed value back unchanged; the only visible effect is
		// the 22-pixel preferred height when subPane is true.
		setCollapsed(isCollapsed());
		if (isSubPane()) {
			this.setPreferredSize(new Dimension(this.getWidth(), 22));
		}
	}

	/**
	 * Changes only the label colour, so getTitleColor keeps returning the old value.
	 */
	public void setTitleForeground(Color color) {
		this.titleLabel.setForeground(color);
	}

	public String getTitle() {
		return this.titleLabel.getText();
	}
	
	public void setGroupName(String groupName){
		this.groupName = groupName;
	}
	
	public String getGroupName(){
		return this.groupName;
	}

}
