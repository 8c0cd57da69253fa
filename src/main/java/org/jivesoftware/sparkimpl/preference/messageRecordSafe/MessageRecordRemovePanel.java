/*
 * Builds the preference section for deleting chat history. It has a hint label, a link label that
 * opens the user manager window with a delete button placed inside it, and a checkbox that enables
 * two exclusive radio buttons for deleting on exit. The delete button opens a dialog built from
 * the inner content panel. On OK it either removes the whole transcripts directory or removes the
 * messages older than a start date worked out from the chosen period. The setters and getters at
 * the end read and write the checkbox and radios, which initializeDetailPanel creates, so it must
 * run first.
 */
package org.jivesoftware.sparkimpl.preference.messageRecordSafe;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.user.UserManagerWindow;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscripts;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.labels.HttpLinklabel;
import org.jivesoftware.ui.container.frame.IWindow;

public class MessageRecordRemovePanel extends AbstractPreferenceItem {

	private JLabel removeByDateLabel ;
	private HttpLinklabel messageManagerLink ;
	private JButton button_ ;
	
	private JCheckBox checkbox_;
	/**
	 * Both radios join buttonGroup_ below. Since one of them starts selected and nothing clears
	 * the group, exactly one of them is selected at any time.
	 */
	private JRadioButton deleteHistoryOnExit ;
	private JRadioButton deleteHistoryInquery ;
	private ButtonGroup buttonGroup_ ;
	
	private JXPanel subPanel_;

	/**
	 * Same pattern as the encryption panel: localized title to the base item, then a transparent
	 * background.
	 */
	public MessageRecordRemovePanel() {
		super(Res.getString("supertitle.message.record.remove"));
		createLayout();
		setOpaque(false);
	}
	
	public void initializeDetailPanel() {
		removeByDateLabel = new JLabel(Res.getString("label.remove.message.record.by.date"));
		messageManagerLink = new HttpLinklabel(Res.getString("label.message.record.use"),
				Res.getString("label.message.manager"),
				Res.getString("label.network.address")) {
            // Reuses a UserManagerWindow if WindowHelper finds one registered under the class
            // name. Only when the lookup returns null does it build and show a new window.
            protected void handleMouseClick() {
            	IWindow existWindow = WindowHelper.getInstance().lookupWindow(UserManagerWindow.class.getName());
            	if (existWindow != null) {
        			existWindow.display(null, true, false);
        		}
        		else {
        			new UserManagerWindow().showWindow();
        		}
            }
		};

		button_ = new JButton(Res.getString("button.deleting"));
		// Each click builds a fresh content panel and dialog. So the dialog always opens with
		// delete-all selected and the first period in the combo box.
		button_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Captured by the anonymous dialog below, which reads its radio buttons and period
				// when OK is pressed.
				createContentPanel argPanel_ = new createContentPanel() ;
				SmallDialog messageRecordSafeRemoveDialog = new SmallDialog(argPanel_) {
					protected void handleOkResponse() {
					// The base OK handling runs first. Delete-all removes the transcripts folder,
					// delete-older drops the messages older than the chosen period.
					super.handleOkResponse() ;
					if(argPanel_.getAllDeletRadioButton_().isSelected() ) {
						// The history is kept in a "transcripts" folder under the user directory.
						// The exists check skips deleting when no history was ever written.
						File transcriptDir = new File( SparkManager.getUserDirectory(), "transcripts" );
						if (transcriptDir.exists()) {
							FileHelper.getInstance().deleteDirectory(transcriptDir);
						}
					} else if (argPanel_.getPartDeletRadioButton_().isSelected()) {
						// Delete-all starts selected in the dialog's ButtonGroup, so one of the
						// two branches always runs.
						ChatTranscripts.removeMessagesBefore(argPanel_.getPeriodStart());
					}
				}};
				messageRecordSafeRemoveDialog.setTitle(Res.getString("messageRecordRemovePanel.ContentPanel.deleterecord"));
				messageRecordSafeRemoveDialog.setDialogSize(340, 169);
			}
		});
		

		checkbox_ = new JCheckBox(Res.getString("checkbox.auto.delete.record.when.exit"));
		deleteHistoryOnExit = new JRadioButton(Res.getString("radiobutton.delete.without.inqury"));
		deleteHistoryInquery = new JRadioButton(Res.getString("radiobutton.whether.delete.each.time"));

		checkbox_.setOpaque(false);
		deleteHistoryOnExit.setOpaque(false);
		deleteHistoryInquery.setOpaque(false);

		buttonGroup_ = new ButtonGroup() ;
		buttonGroup_.add(deleteHistoryOnExit);
		buttonGroup_.add(deleteHistoryInquery);

		subPanel_ = new JXPanel();

		subPanel_.setOpaque(false);
		// The radios start disabled, matching the checkbox, which starts unticked two lines below.
		deleteHistoryOnExit.setEnabled(false);
		deleteHistoryInquery.setEnabled(false);

		// Preselecting one radio keeps the group from being empty when the user first ticks the
		// checkbox.
		deleteHistoryOnExit.setSelected(true);
		checkbox_.setSelected(false);

		// Mirrors the checkbox into the enabled state of both radios on user clicks. Programmatic
		// changes go through setDeleteHistoryEnable instead.
		checkbox_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkbox_.isSelected()) {
					deleteHistoryOnExit.setEnabled(true);
					deleteHistoryInquery.setEnabled(true);
				} else {
					deleteHistoryOnExit.setEnabled(false);
					deleteHistoryInquery.setEnabled(false);
				}
			}
		});

		subPanel_.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 5, 0, true, false));

		// The delete button becomes a child of the link label, not of the detail panel.
		messageManagerLink.add(button_,1.0f);


		subPanel_.add(deleteHistoryOnExit);
		subPanel_.add(deleteHistoryInquery);
		
		getDetailPanel().setLayout(new VerticalFlowLayout());
		getDetailPanel().add(removeByDateLabel);
		getDetailPanel().add(messageManagerLink);
		getDetailPanel().add(checkbox_);
		getDetailPanel().add(subPanel_);
	}
	
	/**
	 * Dialog content: delete-all or delete-older radios in their own group, plus the period combo
	 * box. The combo box stays usable while delete-all is selected; its value is just ignored
	 * then.
	 */
	private class createContentPanel extends JXPanel{
		private JRadioButton allDeletRadioButton_ = new JRadioButton(Res.getString("messageRecordRemovePanel.ContentPanel.allDeletRadioButton"));
		private JRadioButton partDeletRadioButton_ = new JRadioButton(Res.getString("messageRecordRemovePanel.ContentPanel.partDeletRadioButton"));
		private JComboBox dateComboBox_;

		//选择删除时间段
		public createContentPanel(){
			JXPanel panel_ = new JXPanel();
			JXPanel ContentPanelSubPanel_ = new JXPanel();
			JXPanel ContentPanel_ = new JXPanel();
			ButtonGroup subButtonGroup_ = new ButtonGroup() ;
			
			JLabel tip_ = new JLabel(Res.getString("messageRecordRemovePanel.ContentPanel.tip"));
			JLabel partDeletetip_ = new JLabel (Res.getString("messageRecordRemovePanel.ContentPanel.partDeletetip"));
			// The order of these six entries must match the periods table in getPeriodStart, which
			// is looked up by index. Adding an entry without a matching row there would overrun
			// the table.
			String[] data_ = {
					Res.getString("messageRecordRemovePanel.ContentPanel.today"),
					Res.getString("messageRecordRemovePanel.ContentPanel.week"),
					Res.getString("messageRecordRemovePanel.ContentPanel.month"),
					Res.getString("messageRecordRemovePanel.ContentPanel.threemonths")
					,
					Res.getString("messageRecordRemovePanel.ContentPanel.halfyear")
					,
					Res.getString("messageRecordRemovePanel.ContentPanel.oneyear")
					};
			dateComboBox_ = new JComboBox(data_) ;
			dateComboBox_.setPreferredSize( new Dimension(160, 20) );
			subButtonGroup_.add(getAllDeletRadioButton_());
			subButtonGroup_.add(getPartDeletRadioButton_());
			// Keeps the group from being empty, so OK always has exactly one choice to act on.
			getAllDeletRadioButton_().setSelected(true); //全部删除设为默认选中
			
			ContentPanel_.setOpaque(false);
			panel_.setOpaque(false);
			ContentPanelSubPanel_.setOpaque(false);
			dateComboBox_.setOpaque(false);
			getAllDeletRadioButton_().setOpaque(false);
			getPartDeletRadioButton_().setOpaque(false);
			
			ContentPanelSubPanel_.setLayout(new HorizontalLayout());
			ContentPanelSubPanel_.add(getPartDeletRadioButton_());
			ContentPanelSubPanel_.add(dateComboBox_);
			ContentPanelSubPanel_.add(partDeletetip_);
			
			panel_.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
			panel_.add(tip_);
			panel_.add(getAllDeletRadioButton_());
			panel_.add(ContentPanelSubPanel_);
			
			// The 33 px and 30 px gaps add space around the content in the dialog.
			setLayout(new FlowLayout(FlowLayout.LEFT,33,30));
			add(panel_);
		}
		public JRadioButton getAllDeletRadioButton_() {
			return allDeletRadioButton_;
		}
		public JRadioButton getPartDeletRadioButton_() {
			return partDeletRadioButton_;
		}
		/**
		 * @return the start of today, less the period chosen in the combo box.
		 */
		public Date getPeriodStart() {
			// The current time in the default zone is cut back to 00:00:00.000, then the chosen
			// period is added. For example, at 10:30 on some day, "week" (index 1) gives 00:00
			// seven days earlier, and "today" (index 0) gives 00:00 of the same day. Going back a
			// month from a 31st lands on the last day of a shorter month, because Calendar.add
			// clamps the day of month.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// In the order of the combo box's periods.
			int[][] periods = {{Calendar.DAY_OF_MONTH, 0}, {Calendar.DAY_OF_MONTH, -7}, {Calendar.MONTH, -1},
					{Calendar.MONTH, -3}, {Calendar.MONTH, -6}, {Calendar.YEAR, -1}};
			// The combo box is built from a non-empty array and so starts on its first item. The
			// index therefore stays within 0 to 5.
			int[] period = periods[dateComboBox_.getSelectedIndex()];
			calendar.add(period[0], period[1]);
			return calendar.getTime();
		}
	}
	
	/**
	 * setSelected fires no action event, so the enabled state of the two radio buttons is
	 * set here as well.
	 */
	public void setDeleteHistoryEnable(boolean selected) {
		checkbox_.setSelected(selected);
		deleteHistoryOnExit.setEnabled(selected);
		deleteHistoryInquery.setEnabled(selected);
	}
	/**
	 * Only reports the checkbox. The radios keep their selection while disabled, so their getters
	 * still answer when this is false.
	 */
	public boolean isDeleteHistoryEnabled() {
		return checkbox_.isSelected();
	}
	
	/**
	 * A ButtonGroup changes its selection only when a button is set to true. So passing false for
	 * the selected radio leaves it selected, and the last call with true decides which radio wins.
	 */
	public void setDeleteHistoryInquery(boolean selected) {
		deleteHistoryInquery.setSelected(selected);
	}
	public void setDeleteHistoryOnExit(boolean selected) {
		deleteHistoryOnExit.setSelected(selected);
	}

	/**
	 * Grouped with deleteHistoryOnExit, so exactly one of the two getters returns true.
	 */
	public boolean isDeleteHistoryInquery() {
		return deleteHistoryInquery.isSelected();
	}

	public boolean isDeleteHistoryOnExit() {
		return deleteHistoryOnExit.isSelected();
	}
}
