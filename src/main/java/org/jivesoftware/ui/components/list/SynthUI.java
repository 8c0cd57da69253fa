/*
 * Contract for a Synth-style UI that supplies a SynthContext for a component and paints its
 * border.
 */
package org.jivesoftware.ui.components.list;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

public interface SynthUI {
	public SynthContext getContext(JComponent c);
	public void paintBorder(SynthContext context, Graphics g, int x, int y, int w, int h);

}
