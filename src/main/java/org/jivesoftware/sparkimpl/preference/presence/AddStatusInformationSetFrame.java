/*
 * Dialog for entering a new status message: the user picks a presence status from a combo box and
 * types up to 64 characters, and OK hands the text to the owning StatusInformationPanel through
 * addNewRowValue. The constructor fills a shared status map, builds the combo from its keys,
 * stacks the combo row, the limit label and the text area vertically, then wires OK and Cancel.
 * Both buttons clear the text before calling shutdown(), so a reused instance opens empty. Empty
 * text instead pops up a StatusInformationDialog and keeps this dialog open.
 */
package org.jivesoftware.sparkimpl.preference.presence;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.sparkimpl.profile.impress.LimitedDocument;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class AddStatusInformationSetFrame extends DefaultBasicDialog {

    private JLabel selectStatusType_;
    private FocusableTextArea statusContent_;
    private JPanel centerpanel_;
    private JButton ok_;
    private JButton cancel_;
    private LimitedDocument ld;
    private JComboBox allStatus_;   // 存放所有在线状态
    private JXPanel selecteAllStatus_;   // 选择状态的panel
    private JLabel wordLimit_;
    /**
     * Character cap passed to the LimitedDocument on each construction; it is static, so changing
     * it affects every later dialog.
     */
    private static int maxWords = 64;   // 能输入的字数
    public StatusInformationDialog statusInfoDialog;   // 消息提示框

    // 在线状态集合(显示信息->源码)
    private static Map<String,String> states = new HashMap<String,String>();
    public AddStatusInformationSetFrame(final StatusInformationPanel statusInformationPanel) {
        super(false);

        // The map is static and refilled on each construction; put() replaces the value for a key
        // already present, so repeated dialogs do not grow it. Keys are the localized labels,
        // values the fixed codes.
        states.put(Res.getString("status.online"), "Online");
        states.put(Res.getString("status.leave"), "Leave");
        states.put(Res.getString("status.o.me"), "O_Me");
        states.put(Res.getString("status.busy"), "Busy");
        states.put(Res.getString("status.not.harass"), "Not_Harass");
        states.put(Res.getString("status.invisible"), "Invisible");

        selectStatusType_ = new JLabel(Res.getString("label.preference.onlinestatus.select.status"));
        wordLimit_ = new JLabel(Res.getString("label.preference.onlinestatus.limit"));

        statusContent_ = new FocusableTextArea();
        ok_ = new JButton(Res.getString("button.preference.ok"));
        cancel_ = new JButton(Res.getString("button.preference.cancel"));
        centerpanel_ = new JXPanel() {
            @Override
            public Insets getInsets() {
                // Pads the form by 5 px on top and 20 px left and right, with none at the bottom.
                return new Insets(5, 20, 0, 20);
            }
        };
        allStatus_ = new BasicComboBox();// 创建在线状态下拉列表
        // 遍历状态集合把每个元素添加到状态下拉列表
        for (String state: states.keySet()) {
            // Items follow HashMap key order, not the order of the put calls above, so this code
            // does not fix the listing order.
            allStatus_.addItem(state);
        }

        selecteAllStatus_ = new JXPanel();
        selecteAllStatus_.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        selecteAllStatus_.add(selectStatusType_);
        selecteAllStatus_.add(allStatus_);

        // 设置内容框大小并限制输入字数
        statusContent_.setPreferredSize(new Dimension(306,92));
        ld = new LimitedDocument(maxWords);
        // The length limit comes from this LimitedDocument, so installing another document later
        // would drop it.
        statusContent_.setDocument(ld);

        centerpanel_.setLayout(new VerticalLayout(8));

        centerpanel_.add(selecteAllStatus_);
        centerpanel_.add(wordLimit_);
        centerpanel_.add(statusContent_);
        statusContent_.setLineWrap(true);
        centerpanel_.setOpaque(false);
        selecteAllStatus_.setOpaque(false);
        selectStatusType_.setOpaque(false);

        addMainPanel(centerpanel_);
        addActions(new JComponent[] { ok_, cancel_ }, 2, false);

        cancel_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clearing first means the next showing of the same dialog starts blank, even
                // though cancel saves nothing.
                statusContent_.setText(null);
                shutdown();
            }
        });

        ok_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 内容为空时弹出提示
                if (!ModelUtil.hasLength(statusContent_.getText())) {
                    statusInfoDialog = new StatusInformationDialog();
                    // The warning is built anew on each empty attempt, and the return keeps this
                    // dialog open for correction.
                    statusInfoDialog.display(null, true, false);
                    return;
                }
                statusInformationPanel.addNewRowValue(statusContent_.getText());   // 把数据添加到列表
                statusContent_.setText(null);   // 点击确定后清空输入内容
                shutdown();
            }
        });

        setTitle(Res.getString("title.preference.status.information.set"));
        setSize(349, 240);

    }

    public void setStatusContent(String argStatusContent_) {
        this.statusContent_.setText(argStatusContent_);
    }

    public String getStatusContent() {
        return statusContent_.getText();
    }

    public JComboBox getAllStatus_() {
        return allStatus_;
    }

    public void setAllStatus_(JComboBox allStatus_) {
        // Only swaps the field; the combo already added to the selection row stays on screen while
        // getAllStatus_ then returns the new one.
        this.allStatus_ = allStatus_;
    }
}
