package org.jivesoftware.spark.user.data;

/**
 * Result card of an emoticon-only import: the emoticon result layout of
 * UserDataEmoctionImportPanel.
 */
public class UserDataExportResultSubPanelExpression extends UserDataEmoctionImportPanel {

    public UserDataExportResultSubPanelExpression(UserDataExportResultSubPanel userDataExportResultSubPanel) {
        super(userDataExportResultSubPanel);
        setOpaque(false);
    }
}
