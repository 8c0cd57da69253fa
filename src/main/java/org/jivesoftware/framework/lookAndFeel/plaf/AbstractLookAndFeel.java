package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.UIDefaults;

/**
 * Base class of the look and feels in this package, on top of JTattoo's
 * {@link com.jtattoo.plaf.AbstractLookAndFeel}. A subclass names its theme (
 * {@link #createDefaultTheme()}) and its root pane UI ({@link #getRootPaneUiName()}); the
 * component UIs of the base package are registered here.
 */
public abstract class AbstractLookAndFeel extends com.jtattoo.plaf.AbstractLookAndFeel {

	private static final long serialVersionUID = 3471238409283574192L;

	@Override
	public abstract IBorderFactory getBorderFactory();

	@Override
	public abstract IIconFactory getIconFactory();

	/**
	 * Sets the theme of this look and feel (through {@link #setTheme(com.jtattoo.plaf.AbstractTheme)}).
	 * Called by MetalLookAndFeel before the defaults are built.
	 */
	@Override
	protected abstract void createDefaultTheme();

	/**
	 * @return the class name of the RootPaneUI to install.
	 */
	protected abstract String getRootPaneUiName();

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public String getID() {
		return getName();
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return true;
	}

	@Override
	protected void initClassDefaults(final UIDefaults table) {
		super.initClassDefaults(table);
		final Object[] uiDefaults = { "LabelUI", com.jtattoo.plaf.BaseLabelUI.class.getName(),
				"ToggleButtonUI", com.jtattoo.plaf.BaseToggleButtonUI.class.getName(), "SeparatorUI",
				com.jtattoo.plaf.BaseSeparatorUI.class.getName(), "TextFieldUI",
				com.jtattoo.plaf.BaseTextFieldUI.class.getName(), "TextAreaUI",
				com.jtattoo.plaf.BaseTextAreaUI.class.getName(), "EditorPaneUI",
				com.jtattoo.plaf.BaseEditorPaneUI.class.getName(), "PasswordFieldUI",
				com.jtattoo.plaf.BasePasswordFieldUI.class.getName(), "ComboBoxUI",
				com.jtattoo.plaf.BaseComboBoxUI.class.getName(), "ToolTipUI", BaseToolTipUI.class.getName(),
				"TreeUI", com.jtattoo.plaf.BaseTreeUI.class.getName(), "TableUI",
				com.jtattoo.plaf.BaseTableUI.class.getName(), "TableHeaderUI",
				com.jtattoo.plaf.BaseTableHeaderUI.class.getName(), "ScrollBarUI",
				com.jtattoo.plaf.BaseScrollBarUI.class.getName(), "ScrollPaneUI",
				com.jtattoo.plaf.BaseScrollPaneUI.class.getName(), "ProgressBarUI",
				com.jtattoo.plaf.BaseProgressBarUI.class.getName(), "PanelUI",
				com.jtattoo.plaf.BasePanelUI.class.getName(), "SplitPaneUI", BaseSplitPaneUI.class.getName(),
				"SliderUI", com.jtattoo.plaf.BaseSliderUI.class.getName(), "FileChooserUI",
				com.jtattoo.plaf.BaseFileChooserUI.class.getName(), "MenuBarUI",
				com.jtattoo.plaf.BaseMenuBarUI.class.getName(), "PopupMenuUI",
				com.jtattoo.plaf.BasePopupMenuUI.class.getName(), "PopupMenuSeparatorUI",
				com.jtattoo.plaf.BaseSeparatorUI.class.getName(), "DesktopPaneUI",
				com.jtattoo.plaf.BaseDesktopPaneUI.class.getName(), "RadioButtonUI",
				com.jtattoo.plaf.BaseRadioButtonUI.class.getName(), "CheckBoxUI",
				com.jtattoo.plaf.BaseCheckBoxUI.class.getName(), "ButtonUI",
				com.jtattoo.plaf.BaseButtonUI.class.getName(), "MenuUI", com.jtattoo.plaf.BaseMenuUI.class.getName(),
				"MenuItemUI", BaseMenuItemUI.class.getName(), "CheckBoxMenuItemUI",
				BaseCheckBoxMenuItemUI.class.getName(), "RadioButtonMenuItemUI",
				BaseRadioButtonMenuItemUI.class.getName(), "TabbedPaneUI",
				com.jtattoo.plaf.BaseTabbedPaneUI.class.getName(), "ToolBarUI",
				com.jtattoo.plaf.AbstractToolBarUI.class.getName(), "InternalFrameUI",
				BaseInternalFrameUI.class.getName(), "RootPaneUI", getRootPaneUiName() };
		table.putDefaults(uiDefaults);
	}
}
