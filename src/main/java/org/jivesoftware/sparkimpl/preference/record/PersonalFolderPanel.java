/*
 * Builds the personal-folder section. It has a button that opens the user directory, two grouped
 * radio buttons (install directory or custom), and a path field with a browse button. The path
 * field and browse button are usable only while the custom option is selected. The click listeners
 * keep this in step for user input, and setCustomFolerSelected does the same for loaded values.
 * The setters and getters expose the radio states and the path text to the enclosing panel.
 */
package org.jivesoftware.sparkimpl.preference.record;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;

/**
 * Description: personal folder panel
 */
public class PersonalFolderPanel extends AbstractPreferenceItem
{
    private JTextField route_;
    private JLabel savePersonalFolder_;
    private JButton openPersonalFolder_;
    private JXPanel personalFolderInformation_;
    private JLabel choicePersonalFolder_;
    private JXPanel saveFolderPath_;
    private JRadioButton saveInstallDirectory_;
    private JRadioButton custom_;
    private JButton browse_;
    /**
     * Grouping allows at most one of the two radios to be selected. Neither is selected until a
     * click or a setter selects one.
     */
    private ButtonGroup bg;


    public PersonalFolderPanel()
    {
        super(Res.getString("label.preference.filemanager.personal.folder"));
        createLayout();
    }

    public void initializeDetailPanel()
    {
        this.setOpaque(false);
        savePersonalFolder_ = new JLabel(Res.getString("label.preference.filemanager.preservation.personal.data"));
        openPersonalFolder_ = new JButton(Res.getString("button.preference.filemanager.open.personal.folder"));
        personalFolderInformation_ = new JXPanel();
        choicePersonalFolder_ = new JLabel(Res.getString("label.preference.filemanager.choice.personal.folder"));
        saveFolderPath_ = new JXPanel();
        saveInstallDirectory_ = new JRadioButton(Res.getString("radiobutton.preference.filemanager.save.install.directory"));
        custom_ = new JRadioButton(Res.getString("radiobutton.preference.filemanager.custom"));
        route_ = new FocusableTextField();
        browse_ = new JButton(Res.getString("button.preference.browse"));
        bg = new ButtonGroup();

        bg.add(saveInstallDirectory_);
        bg.add(custom_);
        // The path controls start disabled to match the unselected custom option.
        route_.setEnabled(false);
        browse_.setEnabled(false);
        route_.setPreferredSize(new Dimension(300, 20));
        saveFolderPath_.setLayout(new FlowLayout(FlowLayout.LEFT, 30, 0));

        saveFolderPath_.add(route_);
        saveFolderPath_.add(browse_);

        // ActionListeners run on user clicks, not on setSelected. Programmatic selection does not
        // reach these handlers.
        custom_.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                route_.setEnabled(true);
                browse_.setEnabled(true);

            }
        });

        saveInstallDirectory_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                route_.setEnabled(false);
                browse_.setEnabled(false);
            }
        });

        //选择文本域路径按钮
        browse_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A cancelled dialog returns null and leaves the current route text in place.
                File file = FileHelper.getInstance().openFileDirDialog(Res.getString("title.dir.browser"), null, null);
                if (file != null)
                {
                    route_.setText(file.getPath());
                }
            }
        });

        //打开个人文件夹
        openPersonalFolder_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Opens the user directory with the platform's file handler.
                SparkManager.getNativeManager().openFile(SparkManager.getUserDirectory());
            }
        });

        personalFolderInformation_.setLayout(new HorizontalLayout(40));
        personalFolderInformation_.add(savePersonalFolder_);
        personalFolderInformation_.add(openPersonalFolder_);

        // A Swing component can have only one parent. The add to the detail panel below moves this
        // row there.
        this.add(personalFolderInformation_);

        personalFolderInformation_.setOpaque(false);
        savePersonalFolder_.setOpaque(false);
        saveInstallDirectory_.setOpaque(false);
        custom_.setOpaque(false);
        saveFolderPath_.setOpaque(false);

        this.getDetailPanel().setLayout(new VerticalLayout());
        this.getDetailPanel().add(personalFolderInformation_);
        this.getDetailPanel().add(choicePersonalFolder_);
        this.getDetailPanel().add(saveInstallDirectory_);
        this.getDetailPanel().add(custom_);
        this.getDetailPanel().add(saveFolderPath_);
    }

    public void setCustomFolerSelected(boolean customFoler)
    {
        custom_.setSelected(customFoler);
        // Reads the button's actual state rather than the argument. In a ButtonGroup,
        // setSelected(false) does not clear a selected radio. For example, if custom was selected
        // and false is passed, custom stays selected, and the path controls stay enabled.
        route_.setEnabled(custom_.isSelected());
        browse_.setEnabled(custom_.isSelected());
    }

    public boolean isCustomFolerSelected()
    {
        return custom_.isSelected();
    }

    public void setSaveInstallDirectoryFolerSelected(boolean saveInstallDirectoryFoler)
    {
        // Only changes the radio. Selecting it deselects custom through the group but leaves the
        // path controls' enabled state as it was.
        saveInstallDirectory_.setSelected(saveInstallDirectoryFoler);
    }

    public boolean isSetSaveInstallDirectoryFolerSelectedFolerSelected()
    {
        return saveInstallDirectory_.isSelected();
    }

    public void setFileSaveRoute(String argRoute)
    {
        route_.setText(argRoute);
    }

    public String getFileSaveRoute()
    {
        // Returns the field text even while the controls are disabled. An empty field gives an
        // empty string.
        return route_.getText();
    }
}
