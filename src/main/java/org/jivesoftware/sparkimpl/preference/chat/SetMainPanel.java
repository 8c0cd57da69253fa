/*
 * Builds the main-panel preference section: three checkboxes, two radio buttons that exclude each
 * other, and a button that opens a UserViewManagerFrame. The two display flags are kept in plain
 * fields until that button is clicked. The click handler creates the dialog and copies the fields
 * into it, and from then on the getters read the dialog's checkboxes instead of the fields. The
 * setters write only the fields, so a call made after the dialog exists only changes what a later
 * click copies into a new dialog.
 */
package org.jivesoftware.sparkimpl.preference.chat;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

public class SetMainPanel extends AbstractPreferenceItem {

	private JButton managerUI_;

	private JLabel interfaceFunction_;

	private JLabel closeMainPanelLabel_;

	private JCheckBox alwaysInTheFront_;

	private JCheckBox automaticallyHide_;

	private JCheckBox animationEffects_;

	private JRadioButton justHideNoExit_;

	private JRadioButton exitProgram_;

	private ButtonGroup bg;

	private JXPanel functionManager_;

	private JXPanel exitProgramOptions_;

	private JXPanel panelFunctionOptions_;

	/**
	 * Holds a display flag that seeds the dialog; it is what the getter returns until managerFrame
	 * is created.
	 */
	private boolean displayCurrenteatherSelected;

	private boolean displayMicroBlogSelected;

	/**
	 * Stays null until the view manager button is clicked, and each click replaces it with a new
	 * dialog.
	 */
	protected UserViewManagerFrame managerFrame;

	public SetMainPanel() {
		super(Res.getString("label.preference.routine.set.main.panel"));
		createLayout();
	}

	@Override
	public void initializeDetailPanel() {

		setOpaque(false);
		interfaceFunction_ = new JLabel(Res.getString("label.preference.routine.interface.function"));
		managerUI_ = new JButton(Res.getString("button.preference.routine.view.manager"));
		functionManager_ = new JXPanel();
		functionManager_.setOpaque(false);
		alwaysInTheFront_ = new JCheckBox(Res.getString("checkbox.preference.routine.always.in.the.front"));
		automaticallyHide_ = new JCheckBox(Res.getString("checkbox.preference.routine.automatically.hide"));
		animationEffects_ = new JCheckBox(Res.getString("checkbox.preference.routine.animation.effects"));
		closeMainPanelLabel_ = new JLabel(Res.getString("label.preference.routine.close.main.panel"));
		justHideNoExit_ = new JRadioButton(Res.getString("radiobutton.preference.routine.just.hide.no.exit"));
		exitProgram_ = new JRadioButton(Res.getString("radiobutton.preference.routine.exit.program"));

		// The ButtonGroup lets at most one of the two radio buttons be selected; selecting one
		// clears the other, although both can start unselected.
		bg = new ButtonGroup();
		bg.add(justHideNoExit_);
		bg.add(exitProgram_);

		// The overridden getInsets indents the option block 15 px from the left.
		// exitProgramOptions_ adds 10 px more inside it, so the radio buttons sit 25 px in.
		panelFunctionOptions_ = new JXPanel() {
			@Override
			public Insets getInsets() {
				return new Insets(0, 15, 0, 0);
			}
		};
		exitProgramOptions_ = new JXPanel() {
			@Override
			public Insets getInsets() {
				return new Insets(0, 10, 0, 0);
			}
		};
		exitProgramOptions_.setOpaque(false);

		managerUI_.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// A new dialog is built on every click. The getters then read this latest dialog,
				// so choices made in an earlier dialog are no longer returned.
				managerFrame = new UserViewManagerFrame();
				managerFrame.display(null, true, false);
				// The cached flags are copied into the dialog's checkboxes after display is
				// called, so the dialog starts from the values last given to this panel's setters.
				managerFrame.setDisplayCurrenteatherSelected(displayCurrenteatherSelected);
				managerFrame.setDisplayMicroBlogSelected(displayMicroBlogSelected);
			}
		});

		functionManager_.setLayout(new FlowLayout(FlowLayout.LEFT));
		functionManager_.add(interfaceFunction_);
		functionManager_.add(managerUI_);
		panelFunctionOptions_.setLayout(new VerticalLayout());
		panelFunctionOptions_.add(alwaysInTheFront_);
		panelFunctionOptions_.add(automaticallyHide_);
		panelFunctionOptions_.add(animationEffects_);
		panelFunctionOptions_.add(closeMainPanelLabel_);
		// The radio-button panel is nested inside the option block, directly under the
		// close-main-panel label.
		panelFunctionOptions_.add(exitProgramOptions_);
		panelFunctionOptions_.setOpaque(false);
		alwaysInTheFront_.setOpaque(false);
		automaticallyHide_.setOpaque(false);
		closeMainPanelLabel_.setOpaque(false);
		animationEffects_.setOpaque(false);
		exitProgramOptions_.setLayout(new VerticalLayout());
		exitProgramOptions_.add(justHideNoExit_);
		exitProgramOptions_.add(exitProgram_);

		justHideNoExit_.setOpaque(false);
		exitProgram_.setOpaque(false);
		exitProgramOptions_.setOpaque(false);

		// The detail panel stacks the label-and-button row above the indented option block.
		getDetailPanel().setLayout(new VerticalLayout());
		getDetailPanel().add(functionManager_);
		getDetailPanel().add(panelFunctionOptions_);
	}

	public void setAlwaysInTheFrontSelected(boolean alwaysInTheFrontSelected) {
		alwaysInTheFront_.setSelected(alwaysInTheFrontSelected);
	}

	public boolean getAlwaysInTheFrontSelected() {
		return alwaysInTheFront_.isSelected();
	}

	public void setAutomaticallyHideSelected(boolean automaticallyHideSelected) {
		automaticallyHide_.setSelected(automaticallyHideSelected);
	}

	public boolean getAutomaticallyHideSelected() {
		return automaticallyHide_.isSelected();
	}

	public void setAnimationEffectsSelected(boolean animationEffectsSelected) {
		animationEffects_.setSelected(animationEffectsSelected);
	}

	public boolean getAnimationEffectsSelected() {
		return animationEffects_.isSelected();
	}

	/**
	 * Passing true also deselects exitProgram_ through the ButtonGroup; passing false leaves the
	 * other button as it was.
	 */
	public void setJustHideNoExitSelected(boolean justHideNoExitSelected) {
		justHideNoExit_.setSelected(justHideNoExitSelected);
	}

	public boolean getJustHideNoExitSelected() {
		return justHideNoExit_.isSelected();
	}

	public void setExitProgramSelected(boolean exitProgramSelected) {
		exitProgram_.setSelected(exitProgramSelected);
	}

	public boolean getExitProgramSelected() {
		return exitProgram_.isSelected();
	}

	public void setDisplayCurrenteatherSelected(boolean displayCurrenteatherSelected) {
		this.displayCurrenteatherSelected = displayCurrenteatherSelected;
	}

	/**
	 * Once a dialog has been opened, its checkbox holds the value; the field only matters before
	 * the first click.
	 */
	public boolean getDisplayCurrenteatherSelected() {
		if (managerFrame != null) {
			return managerFrame.getDisplayCurrenteatherSelected();
		}
		return displayCurrenteatherSelected;
	}

	public void setDisplayMicroBlogSelected(boolean displayMicroBlogSelected) {
		this.displayMicroBlogSelected = displayMicroBlogSelected;
	}

	/**
	 * Same rule as the weather getter: the dialog's checkbox wins once managerFrame is non-null.
	 */
	public boolean getDisplayMicroBlogrSelected() {
		if (managerFrame != null) {
			return managerFrame.getDisplayMicroBlogrSelected();
		}
		return displayMicroBlogSelected;
	}
}
