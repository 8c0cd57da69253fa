/*
 * A transparent panel that shows a dashed separator line above the given component, which fills
 * the rest of the space.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class VitualLinePanel extends JPanel{
	public VitualLinePanel(JComponent comp){
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		this.add(new VitualLine(), BorderLayout.NORTH);
		this.add(comp,BorderLayout.CENTER);
	};
}
