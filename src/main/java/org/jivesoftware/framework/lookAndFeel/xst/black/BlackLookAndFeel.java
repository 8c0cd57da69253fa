/*
 * Defines the black look and feel on top of AbstractLookAndFeel. It shares one lazily built
 * BlackTheme across instances and returns black border and icon factories. It names
 * BlackRootPanelUI as its root pane UI. It also maps panels and internal frames to the black UI
 * classes, plus formatted text fields and spinners to base UIs when the Java version is at least
 * 1.5.
 */
package org.jivesoftware.framework.lookAndFeel.xst.black;

import javax.swing.UIDefaults;

import org.jivesoftware.framework.lookAndFeel.plaf.AbstractLookAndFeel;
import org.jivesoftware.framework.lookAndFeel.plaf.AbstractTheme;
import org.jivesoftware.framework.lookAndFeel.plaf.BaseFormattedTextFieldUI;
import org.jivesoftware.framework.lookAndFeel.plaf.BaseSpinnerUI;
import org.jivesoftware.framework.lookAndFeel.plaf.BlackPanelUI;
import org.jivesoftware.framework.lookAndFeel.plaf.IBorderFactory;
import org.jivesoftware.framework.lookAndFeel.plaf.IIconFactory;
import org.jivesoftware.framework.lookAndFeel.plaf.JTattooUtilities;

/**
 * Black look and feel.
 */
public class BlackLookAndFeel extends AbstractLookAndFeel {

	private static final long serialVersionUID = -5124823949532941376L;
	/**
	 * Static, so the theme is built by the first createDefaultTheme call and reused by every later
	 * instance.
	 */
	private static AbstractTheme myTheme = null;

	public BlackLookAndFeel() {
	}

	@Override
	protected void createDefaultTheme() {
		if (myTheme == null) {
			myTheme = new BlackTheme();
		}
		setTheme(myTheme);
	}

	/**
	 * @return the border factory for this look and feel.
	 */
	@Override
	public IBorderFactory getBorderFactory() {
		// A new stateless factory is returned on each call.
		return new BlackBorderFactory();
	}

	@Override
	public IIconFactory getIconFactory() {
		return new BlackIconFactory();
	}

	@Override
	protected String getRootPaneUiName() {
		// Given as a class name so Swing's UI defaults can load the class reflectively.
		return BlackRootPanelUI.class.getName();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.plaf.basic.BasicLookAndFeel#initClassDefaults(javax.swing.UIDefaults)
	 */
	@Override
	protected void initClassDefaults(final UIDefaults table) {
		// Called first so the entries added below replace any inherited mappings for the same keys
		// instead of being replaced by them.
		super.initClassDefaults(table);

		// putDefaults reads the array as alternating key and value pairs, so the order must stay
		// key, class name, key, class name.
		final Object[] uiDefaults = { "PanelUI", BlackPanelUI.class.getName(), "InternalFrameUI",
				BlackInternaleFrameUI.class.getName() };

		table.putDefaults(uiDefaults);

		// The version is compared as a number: 1.6 passes and registers both UIs, 1.4 skips them.
		if (JTattooUtilities.getJavaVersion() >= 1.5) {
			table.put("FormattedTextFieldUI", BaseFormattedTextFieldUI.class.getName());
			table.put("SpinnerUI", BaseSpinnerUI.class.getName());
		}

	}

}
