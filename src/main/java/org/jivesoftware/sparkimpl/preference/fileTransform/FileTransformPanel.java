/*
 * Builds a preference item for choosing the folder where received files are saved: a tip label
 * above a row holding an editable path field and a browse button. The field starts with the
 * download directory stored in local preferences, and the browse button can replace it with a
 * chosen folder. getDownloadDir hands the current text to whoever saves settings.
 */
package org.jivesoftware.sparkimpl.preference.fileTransform;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;

public class FileTransformPanel extends AbstractPreferenceItem {

	private JLabel labelTip_;
	private JTextField fileTransferDir;
	private JButton button_;
	private JXPanel bottompanel_;
	public FileTransformPanel() {
		super(Res.getString("supertitle.FileTransformPanel.filetransform.title"));
		createLayout();
		setOpaque(false);
	}
	
	public void initializeDetailPanel() {
		labelTip_ = new JLabel(Res.getString("label.FileTransformPanel.labelTip_"));
		fileTransferDir = new FocusableTextField();
		fileTransferDir.setPreferredSize(new Dimension(260,20));
		// Read once when the panel is built, so later changes to the stored directory do not show
		// here until a new panel is made.
		fileTransferDir.setText(SettingsManager.getLocalPreferences().getDownloadDir());
		button_ = new JButton(Res.getString("button.FileTransformPanel.button_"));
		
		button_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File file = FileHelper.getInstance().openFileDirDialog(Res.getString("title.dir.browser"), null, null);
				// A null result means the dialog returned nothing, and the field keeps its old
				// path.
				if( file!= null){
					fileTransferDir.setText(file.getPath());
				}
			}
		});
		
		bottompanel_ = new JXPanel();
		bottompanel_.setOpaque(false);
		bottompanel_.setLayout(new FlowLayout(FlowLayout.LEFT));		
		bottompanel_.add(fileTransferDir);
		bottompanel_.add(button_);
		
		getDetailPanel().setLayout(new VerticalLayout());
		getDetailPanel().add(labelTip_);
		getDetailPanel().add(bottompanel_);
	}
	
	public String getDownloadDir(){
		return fileTransferDir.getText();
	}
}
