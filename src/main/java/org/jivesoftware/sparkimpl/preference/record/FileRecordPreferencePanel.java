/*
 * Combines the personal-folder section (top) and the file-clean section (centre) into one panel.
 * Every method of the preference interface delegates to one of them. The folder radio choices and
 * the save route go to PersonalFolderPanel. The personal-folder checkbox goes to FileCleanPanel.
 */
package org.jivesoftware.sparkimpl.preference.record;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Description: file manager panel
 */
public class FileRecordPreferencePanel extends JPanel implements IFileManagerPreferece
{
    private PersonalFolderPanel personalFolder_;
    private FileCleanPanel fileClean_;

    public FileRecordPreferencePanel()
    {
        personalFolder_ = new PersonalFolderPanel();
        fileClean_ = new FileCleanPanel();
        buildLayout();
        // Sets an initial size of 493 by 396. A parent layout manager may still resize the panel.
        this.setSize(493, 396);
    }

    private void buildLayout()
    {
        this.setLayout(new BorderLayout());
        // "North" is the same constant value as BorderLayout.NORTH.
        this.add(personalFolder_, "North");
        this.add(fileClean_, BorderLayout.CENTER);
    }


    public void setCustomFolerSelected(boolean customFoler)
    {
        personalFolder_.setCustomFolerSelected(customFoler);
    }

    public boolean getCustomFolerSelected()
    {
        return personalFolder_.isCustomFolerSelected();
    }


    public void setSaveInstallDirectoryFolerSelected(boolean saveInstallDirectoryFoler)
    {
        personalFolder_.setSaveInstallDirectoryFolerSelected(saveInstallDirectoryFoler);
    }

    /**
     * Reports the install-directory radio button, despite the repeated words in the method name.
     */
    public boolean getSetSaveInstallDirectoryFolerSelectedFolerSelected()
    {
        return personalFolder_.isSetSaveInstallDirectoryFolerSelectedFolerSelected();
    }


    /**
     * 设置默认文件保存路径
     *
     * @param argRoute 文件保存路径
     */
    public void setFileSaveRoute(String argRoute)
    {
        personalFolder_.setFileSaveRoute(argRoute);
    }

    /**
     * 获取文件保存路径
     *
     * @return String 文件保存路径
     */
    public String getFileSaveRoute()
    {
        return personalFolder_.getFileSaveRoute();
    }

    /**
     * 设置个人文件夹选框
     *
     * @param personalFolder
     */
    public void setPersonalFolerSelected(boolean personalFolder)
    {
        // Toggling this checkbox also enables or disables FileCleanPanel's spinner.
        fileClean_.setPersonalFolerSelected(personalFolder);
    }

    /**
     * 返回个人文件夹选框
     */
    public boolean getPersonalFolerSelected()
    {
        return fileClean_.isPersonalFolerSelected();
    }
}
