package org.jivesoftware.sparkimpl.preference.record;

/**
 * Description: file manager preference interface
 */
public interface IFileManagerPreferece
{
    /**
     * Each setter has a matching getter, and a value set should read back through it.
     */
    void setCustomFolerSelected(boolean customFoler);

    boolean getCustomFolerSelected();

    /**
     * 存储在安装目录:
     *
     * @param saveInstallDirectoryFoler 状态
     */
    void setSaveInstallDirectoryFolerSelected(boolean saveInstallDirectoryFoler);

    /**
     * Counterpart of setSaveInstallDirectoryFolerSelected.
     */
    boolean getSetSaveInstallDirectoryFolerSelectedFolerSelected();

    /**
     * 设置个人文件夹选框
     *
     * @param personalFolder
     */
    void setPersonalFolerSelected(boolean personalFolder);

    /**
     * 返回个人文件夹选框
     */
    boolean getPersonalFolerSelected();

    /**
     * 设置默认文件保存路径
     *
     * @param argRoute 文件保存路径
     */
    void setFileSaveRoute(String argRoute);

    /**
     * 获取文件保存路径
     *
     * @return String 文件保存路径
     */
    String getFileSaveRoute();
}
