/*
 * Builds the "file clean" preference section: a clear-now button, plus a personal-folder checkbox
 * that controls whether a size spinner is enabled. initializeDetailPanel creates every control and
 * lays them out in two rows. The selection accessors use personalFolder_, so they need
 * initializeDetailPanel to have run first. Checking or unchecking the box, by the user or through
 * setPersonalFolerSelected, fires the item listener, which keeps the spinner's enabled state in
 * step with the box.
 */
package org.jivesoftware.sparkimpl.preference.record;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

/**
 * Description: file clean up panel
 */

public class FileCleanPanel extends AbstractPreferenceItem
{
    /**
     * Fields stay null until initializeDetailPanel assigns them.
     */
    private JLabel fileClean_;
    private JButton immediatelyClear_;
    private JXPanel northPanel_;

    private JCheckBox personalFolder_;
    private SpinnerNumberModel model;
    private JSpinner storageVolume_;
    private JXPanel southPanel_;
    private JLabel remind_;

    public FileCleanPanel()
    {
        super(Res.getString("label.preference.filemanager.file.clean"));
        createLayout();
    }

    /**
     * 完成界面初始化
     */
    public void initializeDetailPanel()
    {
        this.setOpaque(false);

        fileClean_ = new JLabel(Res.getString("label.preference.filemanager.clean"));
        immediatelyClear_ = new JButton(Res.getString("button.preference.filemanager.immediately.clear"));
        northPanel_ = new JXPanel();

        personalFolder_ = new JCheckBox(Res.getString("checkbox.preference.filemanager.personal.folder"));
        // The spinner starts at 500, accepts 0 to 9999, and steps by 1.
        model = new SpinnerNumberModel(500, 0, 9999, 1);
        storageVolume_ = new JSpinner(model);
        remind_ = new JLabel(Res.getString("label.preference.filemanager.remind.clear"));
        southPanel_ = new JXPanel();

        storageVolume_.setPreferredSize(new Dimension(60, 20));
        storageVolume_.setEnabled(true);

        // The 115-pixel horizontal gap separates the label from the clear button.
        northPanel_.setLayout(new HorizontalLayout(115));
        northPanel_.add(fileClean_);
        northPanel_.add(immediatelyClear_);

        // Left-aligned flow with no horizontal gap and a 5-pixel vertical gap, so the checkbox,
        // spinner and reminder read as one line.
        southPanel_.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
        southPanel_.add(personalFolder_);
        southPanel_.add(storageVolume_);
        southPanel_.add(remind_);

        fileClean_.setOpaque(false);
        personalFolder_.setOpaque(false);
        storageVolume_.setOpaque(false);
        remind_.setOpaque(false);
        northPanel_.setOpaque(false);
        southPanel_.setOpaque(false);

        // The two rows are stacked vertically inside the section's detail panel.
        this.getDetailPanel().setLayout(new VerticalLayout());
        this.getDetailPanel().add(northPanel_);
        this.getDetailPanel().add(southPanel_);

        // An ItemListener fires on every state change, including one made by setSelected. Loading
        // a saved value therefore also enables or disables the spinner.
        personalFolder_.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                storageVolume_.setEnabled(isPersonalFolerSelected());
            }
        });

        // A new checkbox is unselected, so this call disables the spinner on start and overrides
        // the setEnabled(true) above.
        storageVolume_.setEnabled(isPersonalFolerSelected());

        immediatelyClear_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                //TODO 添加立即清理功能
            }
        });
    }

    public void setPersonalFolerSelected(boolean personalFolder)
    {
        personalFolder_.setSelected(personalFolder);
    }

    public boolean isPersonalFolerSelected()
    {
        return personalFolder_.isSelected();
    }
}
