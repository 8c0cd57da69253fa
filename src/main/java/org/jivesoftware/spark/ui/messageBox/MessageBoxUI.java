package org.jivesoftware.spark.ui.messageBox;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.tabbedPane.OpaqueTabbedPaneUI;
import org.jivesoftware.ui.container.frame.BasicFrame;
import org.jivesoftware.ui.container.frame.IWindow;

public class MessageBoxUI extends BasicFrame implements IWindow {

    private JTabbedPane tabPane = new JTabbedPane();
    private MessageMainPanel recent;
    private MessageMainPanel request;
    private MessageMainPanel broadcast;
    private MessageMainPanel notify;
    private JPanel mpanel = new JPanel();
    private JLabel tipInfo = new JLabel();

    public MessageBoxUI() {
        super(1, 30, 0, true, 21, false);

        mpanel.setOpaque(false);
        mpanel.setLayout(new BorderLayout());

        tipInfo.setText(Res.getString("label.pleaseHandleUnreadMessage"));
        tipInfo.setIcon(SparkRes.getImageIcon("TIP_YELLOW"));

        this.recent = new MessageMainPanel(this, IMessageType.RECENT);
        this.request = new MessageMainPanel(this, IMessageType.REQUEST) {
            public boolean isClearOnRead() {
                return false;
            }
        };
        this.broadcast = new MessageMainPanel(this, IMessageType.BROADCAST);
        this.notify = new MessageMainPanel(this, IMessageType.NOTIFY);

        tabPane.setUI(new OpaqueTabbedPaneUI());
        tabPane.addTab(Res.getString("tab.recent"), recent);
        tabPane.addTab(Res.getString("tab.request"), request);
        tabPane.addTab(Res.getString("tab.notify"), notify);
        tabPane.addTab(Res.getString("tab.broadcast"), broadcast);

        tabPane.setCursor(GraphicUtils.DEFAULT_CURSOR);
        mpanel.add(tabPane, BorderLayout.CENTER);

        addMainPanel(mpanel);
        addBottomPanel(this.tipInfo);

        if (!ModelUtil.hasLength(SparkManager.getWorkspace().getStatusBar()
                .getMessageBox().getText())) {
            showUnreadTips(false);
        }

        setTitle(Res.getString("title.messagebox"));
        setSize(745, 481);

        setAlwaysOnTop(true);
    }

    public void handleUpdateTabTitle(MessageMainPanel mainpanel, int count,
                                     String messageType) {
        int index = tabPane.indexOfComponent(mainpanel);
        String title = tabPane.getTitleAt(index);

        if (IMessageType.REQUEST.equals(messageType)) {
            tabPane.setTitleAt(index, title);
            return;
        }

        if (title.contains("(")) {
            title = title.substring(0, title.indexOf("("));
        }

        if (count > 0) {
            title += "(" + count + ")";
        }

        tabPane.setTitleAt(index, title);
    }

    public String getTabPaneSelectedTitle() {
        return this.tabPane.getTitleAt(this.tabPane.getSelectedIndex());
    }

    @Override
    public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {
        super.display(argParent, argAwayOnTop, argResize);
        this.recent.getLeftPanel().handleInit(this, IMessageType.RECENT);
        this.request.getLeftPanel().handleInit(this, IMessageType.REQUEST);
        this.broadcast.getLeftPanel().handleInit(this, IMessageType.BROADCAST);
        this.notify.getLeftPanel().handleInit(this, IMessageType.NOTIFY);
    }

    @Override
    public boolean isSingleWindow() {
        return true;
    }

    @Override
    public void shutdown() {
        recent.clear();
        recent = null;
        request.clear();
        request = null;
        broadcast.clear();
        broadcast = null;
        notify.clear();
        notify = null;
        mpanel.removeAll();
        mpanel = null;
        tabPane.removeAll();
        tabPane = null;

        super.shutdown();
    }

    public void showUnreadTips(boolean show) {
        if (!show) {
            tipInfo.setText(" ");
            tipInfo.setIcon(null);
        }
    }
}
