/*
 * Builds the client's system popup menu and connects each entry to its action. The constructor
 * creates every item and submenu from localized resource strings and icons, then attaches the
 * listeners. The menu tree is put together only when getPopupMenu first runs, and that result is
 * cached in popup. Actions hand off to shared services reached through SparkManager and helper
 * singletons: opening web pages, showing dialogs, logging out, shutting down, and starting chats
 * or temporary rooms. Most actions first call setDeactiveIcon on the workspace. Start-a-chat opens
 * a small dialog whose OK button turns the typed address into a chat.
 */
package org.jivesoftware.spark.ui;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.debugger.EnhancedDebuggerWindow;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.NotificationManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.manager.UserManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.http.WebForwardHelper;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.upgrade.IUpgradeHelper;
import org.jivesoftware.spark.upgrade.UpgradeHelper;
import org.jivesoftware.sparkimpl.preference.security.ChangePasswordDialog;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.popupmenu.CustomMenu;
import org.jivesoftware.ui.components.popupmenu.SystemPopupMenu;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class SystemMenuUI {

    private JMenuItem logout = new JMenuItem(Res.getString("system.menuitem.logout"), SparkRes.getImageIcon("SYS_MENU_LOCK_IMAGE"));

    private JMenuItem exit = new JMenuItem(Res.getString("system.menuitem.exit"), SparkRes.getImageIcon("SYS_MENU_EXIT_IMAGE"));

    private JMenuItem tempRoomMenuItem = new JMenuItem(Res.getString("system.menuitem.tempRoom"), SparkRes.getImageIcon("GROUPCHAT_ROOM_ICON"));

    private JMenuItem updateMenuItem = new JMenuItem(Res.getString("system.menuitem.update"), SparkRes.getImageIcon("SETTING_IM_UPDATE_IMAGE"));

    private JMenuItem lookProfileMenuItem = new JMenuItem(Res.getString("system.menuitem.lookProfile"), SparkRes.getImageIcon("INFO_DETAIL_IMAGE"));

    private JMenuItem debugMenuItem = new JMenuItem(Res.getString("system.menuitem.debug"), SparkRes.getImageIcon("TRAFFIC_LIGHT_IMAGE"));

    /**
     * Created in the constructor, where its label is the about text followed by
     * Spark.getAppName().
     */
    private JMenuItem aboutMenuItem;

    private JMenuItem findPassword = new JMenuItem(Res.getString("system.menuitem.find.password"));

    private JMenuItem cpasswordMenuItem;

    private JMenuItem homeMenuItem;

    private JMenuItem startConversationtMenu;

    private CustomMenu serviceMenu;

    private CustomMenu helpMenu;

    private CustomMenu toolMenu;

    private JMenuItem suggestionMenuItem;

    private JMenu securityMenu;

    private JMenu systemMenu;

    /**
     * Null until getPopupMenu first builds it; every later call to buildMenus replaces it with a
     * new popup.
     */
    private SystemPopupMenu popup;

    private JMenuItem reportMenu;
    
    private JMenuItem vipMenu;

    /**
     * Fields without initializers are created here before initListener runs, so every item exists
     * when its listener is attached.
     */
    public SystemMenuUI() {
        aboutMenuItem = new JMenuItem(Res.getString("system.menuitem.about") + Spark.getAppName(), SparkRes.getImageIcon("SYS_MENU_HELP_IMAGE"));
        startConversationtMenu = new JMenuItem(Res.getString("menuitem.start.a.chat"), SparkRes.getImageIcon("SMALL_MESSAGE_IMAGE"));
        cpasswordMenuItem = new JMenuItem(Res.getString("system.menuitem.change.password"), SparkRes.getImageIcon("SYS_MENU_CHANGEPASS_IMAGE"));

        homeMenuItem = new JMenuItem(Res.getString("system.menuitem.home"), SparkRes.getImageIcon("SYS_MENU_BUTTON_IMAGE"));
        // The trailing spaces only widen the label text.
        serviceMenu = new CustomMenu(Res.getString("system.menuitem.all.service") + "    ");
        toolMenu = new CustomMenu(Res.getString("system.menuitem.tools"));
        helpMenu = new CustomMenu(Res.getString("system.menuitem.help"));
        suggestionMenuItem = new JMenuItem(Res.getString("system.menuitem.expirence"));
        securityMenu = new CustomMenu(Res.getString("system.menuitem.security"));
        systemMenu = new CustomMenu(Res.getString("system.menuitem.system"));
        reportMenu = new JMenuItem(Res.getString("system.menuitem.report"));
        vipMenu = new JMenuItem(Res.getString("system.menuitem.vip"));

        initListener();
    }

    /**
     * Called once, from the constructor. A second call would attach each listener again, so one
     * click would run its action twice.
     */
    private void initListener() {
        // Opens the account register URL in the system browser through java.awt.Desktop.
        vipMenu.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // browse throws IOException when no browser can be launched, and the URI
                // constructor throws URISyntaxException for a malformed address. Both are only
                // printed, so a failed click does nothing visible.
                try {
                    Desktop.getDesktop().browse(new URI(ConfigrationMgr.getAccountRegisterUrl()));
                }
                catch (IOException e1) {
                    e1.printStackTrace();
                }
                catch (URISyntaxException e1) {
                    e1.printStackTrace();
                }
            }
        });

        reportMenu.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The report item does not open a report yet; it shows the notification manager's
                // in-development prompt over the main window.
                SparkManager.getWorkspace().setDeactiveIcon();
                NotificationManager.getInstance().promptAppDeveloping(SparkManager.getMainWindow());
            }
        });

        exit.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // shutdown ends the program itself, after asking about the history if set to.
                SparkManager.getMainWindow().shutdown();
            }
        });

        logout.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().setDeactiveIcon();
                SparkManager.getMainWindow().logout();
            }
        });

        debugMenuItem.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().setDeactiveIcon();
                // The debugger window is a shared instance, so repeated clicks show the same
                // window again rather than opening new ones.
                EnhancedDebuggerWindow window = EnhancedDebuggerWindow.getInstance();
                window.setVisible(true);
            }
        });

        updateMenuItem.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().setDeactiveIcon();
                IUpgradeHelper updater = UpgradeHelper.getInstance();
                updater.checkForUpdates(30L);
            }
        });

        // Unlike most items, this one leaves the workspace icon unchanged before forwarding to the
        // web page.
        findPassword.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                WebForwardHelper.forwardTo("http://www.company.example/view-userEnterMailFrom.action", false);
            }
        });

        aboutMenuItem.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().setDeactiveIcon();
                // Show About Dialog
                SparkManager.getMainWindow();
                MainWindow.showAboutBox();
            }
        });

        tempRoomMenuItem.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().setDeactiveIcon();

                // The room is started with whatever contacts are selected in the contact list when
                // the item is clicked.
                Collection<IItem> contacts = SparkManager.getWorkspace().getContactList().getSelectedUsers();

                // 2 selects a temporary chat room
                ConferenceServiceHelper.getInstance().getConferences().startConference(contacts, 2);
            }
        });

        lookProfileMenuItem.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().setDeactiveIcon();
                SparkManager.getVCardManager().lookProfile();
            }
        });

        suggestionMenuItem.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().setDeactiveIcon();

                // A new reporter window is created on each click.
                BugReporter bug = new BugReporter();
                bug.showWindow();
            }
        });

        cpasswordMenuItem.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().setDeactiveIcon();
                // A new password dialog is built on each click, so no state is kept between uses.
                ChangePasswordDialog cp = new ChangePasswordDialog();
                cp.showWindow();
            }
        });

        homeMenuItem.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().setDeactiveIcon();
                WebForwardHelper.forwardTo("http://www.company.example/", true);
            }
        });
        // Delegates to handleStartConversation, so an override there changes what this item does.
        startConversationtMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                handleStartConversation();
            }
        });
    }

    /**
     * Protected, so a subclass may override the start-chat flow. It prefills the address field,
     * builds the dialog, and leaves validation to the OK button's listener.
     */
    protected void handleStartConversation() {
        SparkManager.getWorkspace().setDeactiveIcon();
        ContactList contactList = SparkManager.getWorkspace().getContactList();
        Collection<?> selectedUsers = contactList.getSelectedUsers();
        String selectedUser = "";
        Iterator<?> selectedUsersIterator = selectedUsers.iterator();
        // Only the first selected contact prefills the field; with nothing selected the field
        // starts empty. The cast assumes the contact list returns ContactItem entries.
        if (selectedUsersIterator.hasNext()) {
            ContactItem contactItem = (ContactItem) selectedUsersIterator.next();
            selectedUser = contactItem.getJid();
        }

        final FocusableTextField tf = new FocusableTextField(selectedUser);
        final JButton okBtn = new JButton(org.jivesoftware.resource.Res.getString("ok"));

        final DefaultBasicDialog dialog = new DefaultBasicDialog(SparkManager.getMainWindow(), Res.getString("label.enter.address"), Res.getString("title.start.chat"), tf, null,
                okBtn, WindowHelper.getInstance().isAnimalEffectEnable(), 1);
        // Making OK the default button lets Enter in the text field submit the dialog.
        dialog.getRootPane().setDefaultButton(okBtn);
        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // A chat starts only when isTextChanged reports true; otherwise the dialog just
                // closes.
                if (tf.isTextChanged()) {
                    String jid = tf.getText();
                    // The address needs a non-empty text and a non-empty server part as parsed by
                    // Smack's StringUtils.parseServer, or no chat is opened.
                    if (ModelUtil.hasLength(jid) && ModelUtil.hasLength(StringUtils.parseServer(jid))) {
                        // A bare name gets the connection's service name added, so typing bob
                        // becomes bob@ followed by the service name.
                        if (ModelUtil.hasLength(jid) && jid.indexOf('@') == -1) {
                            jid = jid + "@" + SparkManager.getConnection().getServiceName();
                        }

                        // The nickname is looked up with the full address before it is escaped,
                        // and the escaped address is what the chat is opened with.
                        String nickname = SparkManager.getUserManager().getUserNicknameFromJID(jid);
                        jid = UserManager.escapeJID(jid);
                        UserObject user = new UserObject(jid, nickname, nickname, ContacterType.DEFAULT);
                        SparkManager.getChatManager().activateChat(user);
                    }
                }
                // Runs whether or not a chat started, so invalid input closes the dialog without a
                // message.
                dialog.dispose();

            }
        });
    }

    /**
     * Lazily builds and caches the popup, so the menu tree is built only on the first call.
     */
    public SystemPopupMenu getPopupMenu() {
        if (popup == null) {
            popup = buildMenus();
        }
        return popup;
    }

    /**
     * Public and not guarded: each call makes a new popup and adds the same item objects again.
     * Because a Swing component has only one parent, those items move out of any popup built
     * earlier.
     */
    public SystemPopupMenu buildMenus() {
        popup = new SystemPopupMenu();
        // A transparent spacer 10 pixels high sits above the first entry, as wide as the popup
        // reports itself at this point.
        JPanel top = new JPanel();
        top.setOpaque(false);
        top.setPreferredSize(new Dimension(popup.getWidth(), 10));
        popup.add(top);

        serviceMenu.setIcon(SparkRes.getImageIcon("SYS_MENU_SERVICE_IMAGE"));

        toolMenu.add(tempRoomMenuItem);
        toolMenu.add(lookProfileMenuItem);
        toolMenu.add(startConversationtMenu);
        toolMenu.setIcon(SparkRes.getImageIcon("SYS_MENU_TOOLS_IMAGE"));
        popup.add(toolMenu);

        systemMenu.add(updateMenuItem);
        systemMenu.add(debugMenuItem);
        systemMenu.setIcon(SparkRes.getImageIcon("SYS_MENU_SETTINGS_IMAGE"));
        popup.add(systemMenu);
        // Separators split the menu into three groups: tools and system, help and password, then
        // logout and exit.
        popup.addSeparator();

        helpMenu.add(findPassword);
        helpMenu.add(aboutMenuItem);
        helpMenu.setIcon(SparkRes.getImageIcon("SYS_MENU_HELP_IMAGE"));
        popup.add(helpMenu);
        popup.add(cpasswordMenuItem);
        popup.addSeparator();
        popup.add(logout);
        popup.add(exit);

        // A matching transparent spacer, 28 pixels high, pads the bottom of the popup below exit.
        JPanel bottom = new JPanel();
        bottom.setOpaque(false);
        bottom.setPreferredSize(new Dimension(popup.getWidth(), 28));
        popup.add(bottom);

        return popup;
    }
}
