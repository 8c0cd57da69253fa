/*
 * Preference section for file sharing: checkboxes for sharing everything, a download notice,
 * compression and password protection, plus a password field and a share directory that can be
 * typed or chosen through a directory dialog. The components are created as fields and laid out in
 * one grid in initializeDetailPanel. Clicking the password box enables or disables the password
 * field, and disabling also clears it. Other classes read and write the state through the getters
 * and setters.
 */
package org.jivesoftware.sparkimpl.preference.share;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.TextFields.FocusablePasswordField;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;

public class FileSharePanel extends AbstractPreferenceItem {

    public FileSharePanel() {
        // super runs first, then the field initializers below, then createLayout, so every
        // component already exists when the layout code uses it.
        super(Res.getString("title.file.share"));
        createLayout();
    }

    private final JCheckBox entiretyShareBox=new JCheckBox(Res.getString("checkbox.share.entirety"));
    private final JCheckBox downTip=new JCheckBox(Res.getString("checkbox.share.downTip"));
    private final JCheckBox compress=new JCheckBox(Res.getString("checkbox.share.compress"));
    private final JCheckBox sharePassword=new JCheckBox(Res.getString("checkbox.share.password"));
    private final JLabel tip=new JLabel();
    private final FocusablePasswordField sharePasswordField=new FocusablePasswordField();
    private final FocusableTextField shareDrectoryField=new FocusableTextField();
    private final JButton shareDirectoryBrowseButton=new JButton(Res.getString("button.preference.share.file"));
    /**
     * Chooser slot exposed through getFc and setFc; pickFile uses FileHelper's dialog instead of
     * it.
     */
    private JFileChooser  fc;

    @Override
	public void initializeDetailPanel() {
        setOpaque(false);
        entiretyShareBox.setOpaque(false);
        downTip.setOpaque(false);
        sharePassword.setOpaque(false);
        compress.setOpaque(false);
        // All three sizes are 345 by 20, so the preferred height is 20 pixels. GridBagLayout
        // ignores the maximum size, so the horizontal fill can still widen the field.
        sharePasswordField.setMinimumSize(new Dimension(345, 20));
        sharePasswordField.setMaximumSize(new Dimension(345, 20));
        sharePasswordField.setPreferredSize(new Dimension(345, 20));

        shareDrectoryField.setMinimumSize(new Dimension(345, 20));
        shareDrectoryField.setMaximumSize(new Dimension(345, 20));
        shareDrectoryField.setPreferredSize(new Dimension(345, 20));
        tip.setText(Res.getString("tip.share.dir.tip"));

        getDetailPanel().add(tip);
        getDetailPanel().setLayout(new GridBagLayout());
        // A single column of rows 0 to 6 holds the four checkboxes, the password field, the tip
        // and the directory field. Only the two text fields take extra width (weightx 1.0) and
        // stretch.
        getDetailPanel().add(entiretyShareBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        getDetailPanel().add(downTip, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        getDetailPanel().add(compress, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        getDetailPanel().add(sharePassword, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        getDetailPanel().add(sharePasswordField, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        // Adding tip again moves it from its earlier unconstrained add into row 5, because a
        // component can hold only one place in a container.
        getDetailPanel().add(tip, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getDetailPanel().add(shareDrectoryField, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        // The browse button sits beside the directory field in column 1; its 40 pixel bottom inset
        // leaves space under the last row.
        getDetailPanel().add(shareDirectoryBrowseButton, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 40, 5), 0, 0));
        
        
        shareDirectoryBrowseButton.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e) {
				pickFile(Res.getString("title.choose.setting.share"), shareDrectoryField);

			}
        });
        // Only user clicks reach this listener. setPasswordEnable changes the box without firing
        // an action event, so it neither enables nor clears the field.
        sharePassword.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e) {
				enableSharePassword(sharePassword.isSelected());
			}
        });
    }

    /**
     * Disabling also empties the field, so a password left in it is not read back by getPassword.
     */
    public void enableSharePassword(boolean enable) {
        sharePasswordField.setEnabled(enable);
        if (!enable) {
            sharePasswordField.setText(null);
        }
    }
    /**
     * Null and empty both end with an empty field, since setText(null) clears the text.
     */
    public void setSharePassword(String pass) {
        sharePasswordField.setText(pass);
        if(pass==null||pass.equals(""))
        	sharePasswordField.setText(null);
    }
    public boolean isPasswordEnable() {
        return  sharePassword.isSelected();
    }
    public void setPasswordEnable(boolean passwordEnable) {
        sharePassword.setSelected(passwordEnable);
    }
    public boolean isCompress() {
        return compress.isSelected();
    }
    public void setCompress(boolean iscompress) {
        compress.setSelected(iscompress);
    }
    /**
     * getPassword and getSharePassword read the same field; both return an empty string, never
     * null, when the field is empty.
     */
    public String getPassword() {
        return new String(sharePasswordField.getPassword());
    }
    public String getSharePassword() {
        return new String(sharePasswordField.getPassword());
    }
    public void setShareDirectory(String shareDrectory) {
        shareDrectoryField.setText(shareDrectory);
    }
    public String getShareDirectory() {
        return shareDrectoryField.getText();
    }
    public boolean isShareTip() {
        return downTip.isSelected();
    }
    public void setShareTip(boolean shareTip) {
        downTip.setSelected(shareTip);
    }
    /**
     * The dialog opens over the preference dialog, starting in Spark's bin directory. A null
     * result leaves the field unchanged.
     */
    public void pickFile(String title, JTextField field) {

    	File file = FileHelper.getInstance().openFileDirDialog(title,SparkManager.getPreferenceManager().getPreferenceDialog().getDialog(), Spark.getBinDirectory());
        if (file != null) {
            field.setText(file.getPath());
        }
    }
    public FocusablePasswordField getSharePasswordField() {
        return sharePasswordField;
    }
	 
	public JFileChooser getFc() {
	    return fc;
	}
	    public void setFc(JFileChooser fc) {
	        this.fc = fc;
	}

	public FocusableTextField getShareDrectoryField() {
		return shareDrectoryField;
	}

  
}
