/*
 * Holds the three wizard pages as CardLayout cards named SELECTION, OPTION and RESULT. It switches
 * between them when the bottom buttons call its show methods. Each show method also changes
 * something else: the selection card hides Previous, and the method card sets the method page's
 * caption from the content choices. The result card runs the history import when a file is chosen,
 * then passes the outcome and a mode flag to the result page.
 */
package org.jivesoftware.spark.user.data;

import java.awt.CardLayout;
import java.io.File;

import javax.swing.JPanel;

import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscripts;

/**
 * 用户数据导入面板
 *  </p>
 *
 * 用户数据导入程序的主面板，通过其 CardLayout 管理面板之间的切换. </p>
 * 切换的时机由导入窗口的下方按钮进行驱动.
 */

public class UserDataExportPanel extends JPanel {

    final UserDataExportSelectionPanel selectcontentimport;

    private final UserDataExportOptionPanel selectmethodimport;

    private final UserDataExportResult showresult;

    private final CardLayout cardLayout = new CardLayout();

    /* The dialog used to call the UserDataExportPanel, used for further call. */
    private final UserDataExportDialog userDataExportDialog;


    public UserDataExportPanel(UserDataExportDialog userDataExportDialog) {
        this.userDataExportDialog = userDataExportDialog;
        setOpaque(false);

        // selectcontentimport
        selectcontentimport = new UserDataExportSelectionPanel(userDataExportDialog);

        // selectmethodimport
        selectmethodimport = new UserDataExportOptionPanel(userDataExportDialog);

        // showresult
        showresult = new UserDataExportResult(userDataExportDialog);

        // set contet
        buildLayout();

    }

    /* 将子面板加入到当前面板中，以被其 CardLayout 布局进行管理. */
    private void buildLayout() {
        setLayout(cardLayout);

        // SELECTION is the first card added, so it is the one CardLayout shows at first.
        add(selectcontentimport, "SELECTION");
        add(selectmethodimport, "OPTION");
        add(showresult, "RESULT");

    }

    public void showUserDataExportSelection() {

        // showuserdataimportselection
        cardLayout.show(this, "SELECTION");

        // 设置窗口底板的相应的特定面板的按钮(previousstep, nextstep...)的属性
        userDataExportDialog.getActionPanel().getPreviousStep().setVisible(false);

    }

    // 导入方法的选择面板
    public void showUserDataExportOption() {
        cardLayout.show(this, "OPTION");

        // The caption depends on which of emoticons and history were ticked. If neither is ticked,
        // the method page keeps its old caption and Next is disabled instead.
        if (selectcontentimport.isEmoctionSelected()
                && selectcontentimport.isHistorySelected()) {

            // newMethodTip
            // TODO: Resource use
            selectmethodimport.getNewMethodTip().setText("请选择导入自定义表情和消息记录的方式:");
        } else if (selectcontentimport.isEmoctionSelected()) {

            // newMethodTip
            selectmethodimport.getNewMethodTip().setText("请选择导入自定义表情的方式:");
        } else if (selectcontentimport.isHistorySelected()) {

            selectmethodimport.getNewMethodTip().setText("请选择导入消息记录的方式:");
        } else {
            userDataExportDialog.setNextStepEnabled(false);
        }
    }

    public void showUserDataExportResult() {
    	
        cardLayout.show(this, "RESULT");

        // If nothing is ticked, no branch runs, so the result page keeps whichever card it showed
        // last.
        if (selectcontentimport.isEmoctionSelected()
                && selectcontentimport.isHistorySelected()) {

            String file = selectmethodimport.getSelectedFile();
            showresult.setRecordResult(ModelUtil.hasLength(file) ? ChatTranscripts.importTranscript(new File(file)) : -1);
            showresult.setFlag(3);
        } else if (selectcontentimport.isEmoctionSelected()) {
            showresult.setFlag(1);
        } else if (selectcontentimport.isHistorySelected()) {
            // Example: history only, with the file method and a path that ModelUtil.hasLength
            // accepts. The return value of importTranscript goes to the result page, then flag 2
            // shows the record card. With the automatic or directory method, getSelectedFile gives
            // null, so -1 is passed instead.
            String file = selectmethodimport.getSelectedFile();
            showresult.setRecordResult(ModelUtil.hasLength(file) ? ChatTranscripts.importTranscript(new File(file)) : -1);
            showresult.setFlag(2);
        }
    }

    public UserDataExportOptionPanel getUserDataExportOptionPanel() {
        return selectmethodimport;
    }

    public UserDataExportSelectionPanel getUserDataExportSelectionPanel() {
        return selectcontentimport;
    }
}
