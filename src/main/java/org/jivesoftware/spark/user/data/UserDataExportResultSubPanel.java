/*
 * Stacks three result cards in a CardLayout: emoticons only, history only, and both. One method
 * shows each card, and the history count goes only to the history-only card.
 */
package org.jivesoftware.spark.user.data;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class UserDataExportResultSubPanel extends JPanel {

    /**
     * Each card gets this panel through its constructor.
     */
    private final UserDataExportResultSubPanelExpression express = new UserDataExportResultSubPanelExpression(
            this);

    private final UserDataExportResultSubPanelRecord record = new UserDataExportResultSubPanelRecord(
            this);

    private final UserDataExportResultSubPanelExpressionAndRecord expressAndRecord = new UserDataExportResultSubPanelExpressionAndRecord(
            this);

    private final CardLayout cardLayout = new CardLayout();

    public UserDataExportResultSubPanel() {
        buildLayout();
    }

    private void buildLayout() {
        setOpaque(false);
        setLayout(cardLayout);
        // EXPRESS is added first, so it is the card shown until a show method is called.
        add(express, "EXPRESS");
 
        add(record, "RECORD");
        add(expressAndRecord, "BOTH");

    }

    public void showExpression() {
        cardLayout.show(this, "EXPRESS");
    }

    public void showRecord() {
        cardLayout.show(this, "RECORD");
    }

    /**
     * @param count the number of messages imported, -1 when the history import failed.
     */
    public void setRecordResult(int count) {
        record.setResult(count);
    }

    public void showExpressionAndRecord() {
        cardLayout.show(this, "BOTH");
    }
}
