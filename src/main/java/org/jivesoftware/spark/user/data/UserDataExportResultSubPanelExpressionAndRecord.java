package org.jivesoftware.spark.user.data;

/**
 * Result card of an import of both emoticons and history: the layout of ExpressionAndRecord.
 */
public class UserDataExportResultSubPanelExpressionAndRecord extends ExpressionAndRecord {

    public UserDataExportResultSubPanelExpressionAndRecord(UserDataExportResultSubPanel userDataExportResultSubPanel) {
        super(userDataExportResultSubPanel);
        setOpaque(false);
    }
}
