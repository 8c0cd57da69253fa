/*
 * Wraps a verification panel in a dialog with OK and Cancel buttons, picking a company panel for
 * organization users and a personal panel otherwise. OK hands off to the panel's commit and Cancel
 * closes the dialog. Callers display it with showWindow, start the lookup with handleLoadData and
 * may lock it with setEditable; shutdown closes the window, clears the panel and drops the button
 * references.
 */
package org.jivesoftware.spark.ui.auth;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * 用户信息认证实现, 集成个人资料、公司资料认证的实现。
 */
public class PrivateAuthDialog extends DefaultBasicDialog {

    /**
     * 按钮定义
     */
    private String[] options = {Res.getString("ok"), Res.getString("cancel")};
    /**
     * Labels come from options, index 0 for OK and 1 for Cancel.
     */
    private JButton okBtn = new JButton(options[0]);
    private JButton closeBtn = new JButton(options[1]);

    private final IAuthPanel mainPanel;

    public PrivateAuthDialog(ContacterType contacterType) {
        super(false);

        // 创建插槽对象
        mainPanel = createPrivateAuthUI(contacterType);
        addMainPanel(mainPanel.getGUI());

        // 按钮事件实现
        okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // 提交数据信息
                mainPanel.commit();
            }
        });

        closeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // 关闭窗口实现
                shutdown();
            }
        });

        addActions(new JComponent[] {okBtn, closeBtn}, 2, false);

    }

    /**
     * 根据加载的用户认证类型, 创建对应的插槽面板实现
     *
     * @param contacterType 本地登陆用户类型
     * @return 创建完成的插槽对象
     */
    private IAuthPanel createPrivateAuthUI(ContacterType contacterType) {
        // Organization users get the company panel, DEFAULT users the personal one; any other type
        // also gets the personal panel but no title is set.
        if (ContacterType.ORGNIZATION.equals(contacterType)) {
            setTitle(Res.getString("title.company.auth"));
            return new CompanyAuthPanel(this);
        } else if (ContacterType.DEFAULT.equals(contacterType)) {
            setTitle(Res.getString("title.personal.auth"));
            return new PersonalAuthPanel(this);
        } else {
            return new PersonalAuthPanel(this);
        }
    }

    public void showWindow(Window window) {
        // 初始化窗口大小并调用父类方法显示
        setSize(480, 400);
        super.display(window, true, false);
    }

    public void handleLoadData(String name) {
        mainPanel.setData(name);
    }

    public void setEditable(boolean editable) {
        mainPanel.setEditable(editable);
        // Disabling OK together with the panel stops commit from being reached while read-only.
        okBtn.setEnabled(editable);
    }

    @Override
    public void shutdown() {
        // The parent closes the window first, then the panel is cleared; mainPanel is null only if
        // construction failed.
        super.shutdown();
        if (mainPanel != null) {
            mainPanel.clear();
        }
        options = null;
        okBtn = null;
        closeBtn = null;
    }
}
