/*
 * Builds a dialog on DefaultBasicDialog with a custom-styled tabbed pane holding a
 * personal-information tab and an "other" tab, plus OK, Cancel and apply buttons. SetMainPanel
 * creates this dialog, shows it, copies the two display flags into it, and later reads them back.
 * The OK and Cancel listeners both call only shutdown, so neither saves nor resets the checkboxes.
 */
package org.jivesoftware.sparkimpl.preference.chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jivesoftware.resource.Res;
import org.jivesoftware.ui.components.tabbedPane.CustomTabbedPaneUI;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * View manager dialog with a personal information tab and an other tab; the display option
 * accessors forward to otherPanel_.
 */
public class UserViewManagerFrame extends DefaultBasicDialog {

	private JTabbedPane tab = new JTabbedPane();

	private JButton ok_;

	private JButton cancel_;

	private JButton application_;

	private ViewManagerUIPersonalInformationPanel personalInformationPanel_;

	private ViewManagerUIOtherPanel otherPanel_;

	public UserViewManagerFrame() {
		super(false);
		// The custom tab UI is installed before any tab is added.
		tab.setUI(new CustomTabbedPaneUI());

		ok_ = new JButton(Res.getString("button.preference.ok"));
		cancel_ = new JButton(Res.getString("button.preference.cancel"));
		application_ = new JButton(Res.getString("button.preference.application"));
		personalInformationPanel_ = new ViewManagerUIPersonalInformationPanel();
		otherPanel_ = new ViewManagerUIOtherPanel();
		// Tab order follows add order: personal information first, then other.
		tab.add(personalInformationPanel_, Res.getString("tabbel.preference.view.manager.personal.information"));
		tab.add(otherPanel_, Res.getString("tabbel.preference.view.manager.other"));
		addMainPanel(tab);

		addActions(new JComponent[] { ok_, cancel_, application_ }, 2, false);

		// OK and Cancel behave the same: each calls shutdown and changes no option state, so
		// SetMainPanel still reads the checkbox values after the dialog closes.
		ok_.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				shutdown();
			}
		});

		cancel_.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				shutdown();
			}
		});

		setTitle(Res.getString("button.preference.routine.view.manager"));
		// Fixed size set last, after the main panel and action buttons are in place.
		setSize(504, 411);
	}

	public ViewManagerUIOtherPanel getOtherPanel_() {
		return otherPanel_;
	}

	/**
	 * Replacing otherPanel_ does not change the tab added in the constructor; it only changes which panel
	 * the display accessors below use.
	 */
	public void setOtherPanel_(ViewManagerUIOtherPanel otherPanel_) {
		this.otherPanel_ = otherPanel_;
	}

	/**
	 * Forwards to otherPanel_ as it is now, so these accessors throw NullPointerException if
	 * setOtherPanel_ was given null.
	 */
	public void setDisplayCurrenteatherSelected(boolean displayCurrenteatherSelected) {
		 otherPanel_.setDisplayCurrenteatherSelected(displayCurrenteatherSelected);
	}
	
	public void setDisplayMicroBlogSelected(boolean displayMicroBlogSelected) {
		otherPanel_.setDisplayMicroBlogSelected(displayMicroBlogSelected);
	}

	public boolean getDisplayCurrenteatherSelected() {
		return otherPanel_.getDisplayCurrenteatherSelected();
	}

	public boolean getDisplayMicroBlogrSelected() {
		return otherPanel_.getDisplayMicroBlogrSelected();
	}
}
