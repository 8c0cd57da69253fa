/*
 * Fixed-size window that holds a DefaultSwatchChooserPanel bound to the shared ChooseColor
 * instance. It is titled as the palette and framed by a drop-shadow border, and its opacity
 * override keeps it fully opaque.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;

import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

@SuppressWarnings("serial")
public class SwatchDialog extends DefaultBasicWindow  {

	public SwatchDialog() {
		super(0, 22, 1, true,
				false);
		final DefaultSwatchChooserPanel defaultSwatchChooserPanel = new DefaultSwatchChooserPanel(
				ChooseColor.getInstance());

		addMainPanel(defaultSwatchChooserPanel);
		addActions(null, 2, true);
		setSize(290, 167);
		setTitle(Res.getString("title.palette"));
		setTipIcon(SparkRes.getImageIcon("COLOUR_IMAGE").getImage());
	}

	public void setOpacity(float opacity, boolean visible) {
		// Whatever is passed in, the window stays fully opaque and the flag is false.
		super.setOpacity(1.0f, false);
	}

	public Border getBorder(int type) {

		return new DropShadowBorder(Color.BLACK, 5, 0.5f, 10, true, true,
				true, true);
	}

}
