/*
 * A SwingX label whose background is a dashed grey horizontal line drawn by VitualLinePainter.
 */
package org.jivesoftware.ui.components.labels;

import org.jdesktop.swingx.JXLabel;

public class VitualLine extends JXLabel{
	public VitualLine(){
		this.setBackgroundPainter(new VitualLinePainter());
	};
	
	
}
