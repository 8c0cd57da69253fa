/*
 * Supplies the black look's icons to callers that use IIconFactory. Nearly every getter forwards
 * to the BlackIcons static method of the same name. BlackIcons declares no members, so these calls
 * resolve to static methods inherited from BaseIcons. The exceptions are the floppy drive icon,
 * which reuses the computer icon, and the two tree expand and collapse icons, which share one
 * method taking a flag. The factory holds no state.
 */
package org.jivesoftware.framework.lookAndFeel.xst.black;

import javax.swing.Icon;

import org.jivesoftware.framework.lookAndFeel.plaf.IIconFactory;

public class BlackIconFactory implements IIconFactory {

	@Override
	public Icon getOptionPaneErrorIcon() {
		// Declaring a static method with this name in BlackIcons would hide the inherited
		// BaseIcons one, and this call would then return the black variant; the same holds for
		// every other getter here.
		return BlackIcons.getOptionPaneErrorIcon();
	}

	@Override
	public Icon getOptionPaneWarningIcon() {
		return BlackIcons.getOptionPaneWarningIcon();
	}

	@Override
	public Icon getOptionPaneInformationIcon() {
		return BlackIcons.getOptionPaneInformationIcon();
	}

	@Override
	public Icon getOptionPaneQuestionIcon() {
		return BlackIcons.getOptionPaneQuestionIcon();
	}

	@Override
	public Icon getFileChooserDetailViewIcon() {
		// The file chooser icons cover the detail view, the home folder, the list view, the new
		// folder and the up folder buttons.
		return BlackIcons.getFileChooserDetailViewIcon();
	}

	@Override
	public Icon getFileChooserHomeFolderIcon() {
		return BlackIcons.getFileChooserHomeFolderIcon();
	}

	@Override
	public Icon getFileChooserListViewIcon() {
		return BlackIcons.getFileChooserListViewIcon();
	}

	@Override
	public Icon getFileChooserNewFolderIcon() {
		return BlackIcons.getFileChooserNewFolderIcon();
	}

	@Override
	public Icon getFileChooserUpFolderIcon() {
		return BlackIcons.getFileChooserUpFolderIcon();
	}

	@Override
	public Icon getMenuIcon() {
		// The menu, iconify, maximize, minimize and close icons are separate from the palette
		// close icon below.
		return BlackIcons.getMenuIcon();
	}

	@Override
	public Icon getIconIcon() {
		return BlackIcons.getIconIcon();
	}

	@Override
	public Icon getMaxIcon() {
		return BlackIcons.getMaxIcon();
	}

	@Override
	public Icon getMinIcon() {
		return BlackIcons.getMinIcon();
	}

	@Override
	public Icon getCloseIcon() {
		return BlackIcons.getCloseIcon();
	}

	@Override
	public Icon getPaletteCloseIcon() {
		return BlackIcons.getPaletteCloseIcon();
	}

	@Override
	public Icon getRadioButtonIcon() {
		// Radio button and check box icons here are separate from the menu variants returned by
		// getMenuCheckBoxIcon and getMenuRadioButtonIcon.
		return BlackIcons.getRadioButtonIcon();
	}

	@Override
	public Icon getCheckBoxIcon() {
		return BlackIcons.getCheckBoxIcon();
	}

	@Override
	public Icon getComboBoxIcon() {
		return BlackIcons.getComboBoxIcon();
	}

	@Override
	public Icon getTreeComputerIcon() {
		return BlackIcons.getTreeComputerIcon();
	}

	@Override
	public Icon getTreeFloppyDriveIcon() {
		// Floppy drives are shown with the computer icon
		return BlackIcons.getTreeComputerIcon();
	}

	@Override
	public Icon getTreeHardDriveIcon() {
		return BlackIcons.getTreeHardDriveIcon();
	}

	@Override
	public Icon getTreeFolderIcon() {
		return BlackIcons.getTreeFolderIcon();
	}

	@Override
	public Icon getTreeLeafIcon() {
		return BlackIcons.getTreeLeafIcon();
	}

	@Override
	public Icon getTreeCollapsedIcon() {
		// Collapsed nodes pass true and expanded nodes pass false to the same getTreeControlIcon;
		// swapping the two literals would swap the expand and collapse markers.
		return BlackIcons.getTreeControlIcon(true);
	}

	@Override
	public Icon getTreeExpandedIcon() {
		return BlackIcons.getTreeControlIcon(false);
	}

	@Override
	public Icon getMenuArrowIcon() {
		return BlackIcons.getMenuArrowIcon();
	}

	@Override
	public Icon getMenuCheckBoxIcon() {
		return BlackIcons.getMenuCheckBoxIcon();
	}

	@Override
	public Icon getMenuRadioButtonIcon() {
		return BlackIcons.getMenuRadioButtonIcon();
	}

	@Override
	public Icon getUpArrowIcon() {
		// The plain arrow icons come from different methods than the splitter arrows below, so
		// changing one set leaves the other as it is.
		return BlackIcons.getUpArrowIcon();
	}

	@Override
	public Icon getDownArrowIcon() {
		return BlackIcons.getDownArrowIcon();
	}

	@Override
	public Icon getLeftArrowIcon() {
		return BlackIcons.getLeftArrowIcon();
	}

	@Override
	public Icon getRightArrowIcon() {
		return BlackIcons.getRightArrowIcon();
	}

	@Override
	public Icon getSplitterUpArrowIcon() {
		// Splitter arrow icons and the horizontal and vertical bump icons are separate lookups,
		// one per direction or orientation.
		return (BlackIcons.getSplitterUpArrowIcon());
	}

	@Override
	public Icon getSplitterDownArrowIcon() {
		return (BlackIcons.getSplitterDownArrowIcon());
	}

	@Override
	public Icon getSplitterLeftArrowIcon() {
		return (BlackIcons.getSplitterLeftArrowIcon());
	}

	@Override
	public Icon getSplitterRightArrowIcon() {
		return (BlackIcons.getSplitterRightArrowIcon());
	}

	@Override
	public Icon getSplitterHorBumpIcon() {
		return (BlackIcons.getSplitterHorBumpIcon());
	}

	@Override
	public Icon getSplitterVerBumpIcon() {
		return (BlackIcons.getSplitterVerBumpIcon());
	}

	@Override
	public Icon getThumbHorIcon() {
		return BlackIcons.getThumbHorIcon();
	}

	@Override
	public Icon getThumbVerIcon() {
		return BlackIcons.getThumbVerIcon();
	}

	@Override
	public Icon getThumbHorIconRollover() {
		// Rollover thumbs have their own getters, distinct from getThumbHorIcon and
		// getThumbVerIcon, so the hover look is set apart from the normal one.
		return BlackIcons.getThumbHorIconRollover();
	}

	@Override
	public Icon getThumbVerIconRollover() {
		return BlackIcons.getThumbVerIconRollover();
	}
}
