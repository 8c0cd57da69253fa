/*
 * Shows and submits one user's personal verification form (real name, cell phone, address selector
 * and one ID-card photo), switching between form, loading and timeout cards. setData stores the
 * username and fetches the saved records in the background; setAuthInfo fills the fields from
 * them, adds an audit hint to the title and locks the inputs once the status is "1". commit
 * validates the input and, unless the record is already approved or nothing changed, calls
 * uploadPhotos. That uploads the photo in the background, then sends the details and an admin
 * notification, and closes the owning dialog once the user dismisses the success tip.
 */
package org.jivesoftware.spark.ui.auth;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXBusyLabel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.status.StatusBar;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.profile.AddressSelector;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.labels.TimeOutLabel;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * 用户个人资料认证UI部份
 */
public class PersonalAuthPanel extends JPanel implements IAuthPanel {

    /**
     * Audit status from the last setAuthInfo call; commit refuses to resubmit while it equals "1".
     */
    private String status;
    private JLabel titleLabel;

    /**
     * Switches among the three cards added in the constructor, keyed "GENERALINFO", "LOADING" and
     * "TIMEOUT".
     */
    private CardLayout cardlayout = new CardLayout();

    private JXBusyLabel loading;

    private AddressSelector addressText;

    private FocusableTextField cellText;

    private FocusableTextField realnameText;

    // 认证过的信息内容 value
    private String realname;

    /**
     * Snapshot of the loaded values; commit compares the current inputs with it to decide whether
     * anything changed. While no record is loaded they stay null, so equals fails and any valid
     * input counts as changed.
     */
    private String address;

    private String cell;

    /**
     * Set by setData and sent with the submitted details in uploadPhotos.
     */
    private String username;

    // 拍照控制面板
    private JPanel imagePanel;
    private AuthPhotoPanel photoPanel;

    private String photo;

    private boolean editable;

    // 承载容器
    private final PrivateAuthDialog dialog;

    /**
     * The form is built before any card is added because it creates the inputs used by every other
     * method. As the first card added, GENERALINFO is what CardLayout shows until another card is
     * chosen.
     */
    public PersonalAuthPanel(PrivateAuthDialog dialog) {
        this.dialog = dialog;

        setOpaque(false);
        setLayout(cardlayout);

        loading = new JXBusyLabel(new Dimension(12, 12));
        loading.setOpaque(true);
        loading.setText(Res.getString("message.search.waiting"));
        loading.setHorizontalAlignment(SwingConstants.CENTER);
        loading.setBackground(Color.WHITE);
        loading.setIconTextGap(10);
        loading.setForeground(Color.LIGHT_GRAY);
        loading.setFont(FontSingleton.FONT_DIALOG_PLAIN);
        JPanel orgGeneralInformation = getOrgGeneralInformation();
        add("GENERALINFO", orgGeneralInformation);
        add("LOADING", loading);
        add("TIMEOUT", new TimeOutLabel());
    }

    /**
     * This assigns titleLabel, the three input fields and photoPanel, so it must run before
     * setAuthInfo, setEditable or commit. Grid rows 0, 8, 9, 11, 12 and 13 only set the order;
     * empty rows take no space.
     */
    public JPanel getOrgGeneralInformation() {
        JPanel infopane = new JPanel(new GridBagLayout());
        infopane.setOpaque(false);

        titleLabel = new JLabel(Res.getString("title.personal.auth.fullfill.step1"));
        infopane.add(titleLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 50, 0, 5), 0, 0));

        JLabel nameLb = new JLabel(Res.getString("realname") + ":");
        JLabel addressLb = new JLabel(Res.getString("label.address.orginal") + ":");
        JLabel cellPhoneLb = new JLabel(Res.getString("label.cell2"));

        realnameText = new FocusableTextField();
        // The selector's own component, not this object, is placed in the grid and enabled or
        // disabled later.
        addressText = new AddressSelector(true, true, true, true, true) {

            @Override
            public boolean isFieldOpaque() {
                return true;
            }
        };
        cellText = new FocusableTextField();

        infopane.add(nameLb, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
        infopane.add(realnameText, new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 50), 0, 0));

        infopane.add(cellPhoneLb, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
        infopane.add(cellText, new GridBagConstraints(1, 9, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 50), 0, 0));

        infopane.add(addressLb, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
        infopane.add(addressText.getAddressSelector(), new GridBagConstraints(1, 11, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 50), 0, 0));

        imagePanel = new JPanel();
        imagePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 0));
        imagePanel.setOpaque(false);

        photoPanel = new AuthPhotoPanel(Res.getString("label.personal.auth.idcard"), "idCard");

        imagePanel.add(photoPanel);
        infopane.add(new JLabel(Res.getString("title.personal.auth.fullfill.step2")), new GridBagConstraints(0, 12, 1,
                1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 50, 0, 5), 0, 0));
        infopane.add(imagePanel, new GridBagConstraints(0, 13, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 50, 0, 50), 0, 0));

        return infopane;
    }

    /**
     * Runs from the lookup worker's finished step. Title hint cases: empty status with no
     * modification date gives "wait approved"; empty status with a date gives "audit failed"; "1"
     * gives "auth ok" and disables the inputs; any other value leaves the title and inputs as they
     * are.
     */
    public void setAuthInfo(PersonalAuthIQ info) {
        realname = info.getName();
        address = info.getAddress();
        cell = info.getCell();
        photo = info.getPhoto();

        setNameText(realname);
        setAddressText(address);
        setCellPhoneText(cell);
        photoPanel.setPhoto(photo);

        // 审核状态
        String audit = info.getStatus();
        // Kept for commit, which reads it to block resubmission.
        status = audit;

        // 甄别审核状态提示信息
        String modify = info.getModificationDate();
        if (!ModelUtil.hasLength(audit)) {
            if (modify == null) {
                titleLabel.setText(titleLabel.getText() + " (" + Res.getString("tip.waitApproved") + ")");
            } else {
                // 有修改日期则是审核失败
                titleLabel.setText(titleLabel.getText() + " (" + Res.getString("tip.failureAudit") + ")");
            }
        } else {
            if (ModelUtil.hasLength(audit)) {
                // 个人认证状态，1为通过
                if ("1".equals(audit)) {
                    titleLabel.setText(titleLabel.getText() + " (" + Res.getString("message.company.auth.ok") + ")");
                }
            }
            // The text fields and the selector are disabled with setEnabled, which setEditable
            // does not touch, so a later setEditable(true) leaves them locked.
            if ("1".equals(audit)) {
                //如果审核通过之后，不让用户编辑个人信息
                realnameText.setEnabled(false);
                addressText.getAddressSelector().setEnabled(false);
                cellText.setEnabled(false);
                photoPanel.setEditable(false);
            }
        }
        // Replaces the loading card with the filled form.
        cardlayout.show(this, "GENERALINFO");
    }

    /**
     * 提交认证数据, 上传相应的图片文件
     */
    @Override
    public void commit() {
        // 验证注册的数据有效性,并相应认证数据
        if (!(ModelUtil.hasLength(getNameText()) && ModelUtil.hasLength(getAddressText())
                && ModelUtil.hasLength(getContactPhoneText()) && photoPanel.getAvatarFile() != null)) {
            // All three texts and a chosen photo file are required; otherwise a tip is shown and
            // nothing is sent.
            new DefaultBasicDialog(dialog, 1, Res.getString("message.auth.fill.error"),
                    Res.getString("title.tip"), true,
                    WindowHelper.getInstance().isAnimalEffectEnable());
            return;
        }

        // 判断个人认证的信息是否改变
        boolean ignore = false;
        // Unchanged means all three texts equal the snapshot and the photo panel reports no
        // change. For example, loading name "A" and pressing OK with no edits sets ignore and just
        // closes the dialog.
        if (getNameText().equals(realname) && getAddressText().equals(address)
                && getContactPhoneText().equals(cell) && !photoPanel.valueChanged()) {
            ignore = true;
        }

        // 个人状态1为通过
        if ("1".equals(status)) {
            // This check comes after change detection but before acting on it, so an approved
            // record only gets the "already approved" tip, even when fields were edited.
            new DefaultBasicDialog(dialog, 1, Res.getString("message.auth.successed"),
                    Res.getString("title.tip"), true,
                    WindowHelper.getInstance().isAnimalEffectEnable());
            return;
        }

        // 信息有改变时执行上传动作, 否则直接关闭窗口
        if (!ignore) {
            uploadPhotos();
        } else {
            dialog.shutdown();
        }
    }

    /**
     * 向网站上传相应的图片文件
     * <p/>
     * 图片上传成功以后, 返回数据路径
     */
    public void uploadPhotos() {
        // construct does the slow upload off the event thread; finished then runs on the event
        // thread with its result available through get().
        SwingWorker worker = new SwingWorker() {
            @Override
            public Object construct() {
                return photoPanel.upload();
            }

            @Override
            public void finished() {
                // A non-null upload result is taken as the stored photo path and sent as text via
                // String.valueOf.
                if (get() != null) {
                    // 上传认证照片之后，将信息上传到服务器
                    try {
                        // Sends the username from setData with the current inputs, so setData must
                        // have run first.
                        SendInfo.addPersonalInfo(username, getNameText(), getAddressText(), getContactPhoneText(),
                                String.valueOf(get()));
                        // 刷新资料
                        StatusBar statusBar = SparkManager.getWorkspace().getStatusBar();
                        statusBar.reloadVCard();

                        // 同步通知后台管理员，供其在后台审核.
                        StringBuilder builder = new StringBuilder();
                        builder.append(Res.getString("message.personal.auth.submit.prefix"));
                        builder.append(statusBar.getNickName());
                        builder.append("(");
                        builder.append(username);
                        builder.append(")");
                        builder.append(Res.getString("message.personal.auth.submit.sufix"));
                        SendInfo.sendNotification("1012", Res.getString("message.personal.auth.subject"),
                                builder.toString());

                        new DefaultBasicDialog(dialog, 6,
                                Res.getString("message.auth.personal.upload.ok"), Res.getString("title.tip"),
                                true, WindowHelper.getInstance().isAnimalEffectEnable()) {

                            // The auth dialog closes only once the success tip is dismissed; its
                            // shutdown also clears this panel.
                            @Override
                            protected void handleClose() {
                                super.handleClose();
                                PersonalAuthPanel.this.dialog.shutdown();
                            }
                        };

                    } catch (XMPPException e) {
                        // On failure the stack trace is printed, a tip is shown and the dialog
                        // stays open.
                        e.printStackTrace();
                        new DefaultBasicDialog(dialog, 1, Res.getString("message.auth.fill.error"),
                                Res.getString("title.tip"), true,
                                WindowHelper.getInstance().isAnimalEffectEnable());
                    }
                } else {
                    // A null upload result gets the same fill-error tip, and the dialog stays open
                    // so the user can retry.
                    new DefaultBasicDialog(dialog, 1, Res.getString("message.auth.fill.error"),
                            Res.getString("title.tip"), true,
                            WindowHelper.getInstance().isAnimalEffectEnable());
                }
            }
        };
        worker.start();
    }

    @Override
    public void setData(String string) {
        // Stored before the lookup starts, because uploadPhotos needs it later.
        this.username = string;
        showSearchInformation(string);
    }

    /**
     * The loading card shows until finished runs. A lookup XMPPException becomes null and shows
     * the timeout card. Each returned record goes through setAuthInfo in order, so the last one
     * wins; an empty list leaves the loading card showing.
     */
    protected void showSearchInformation(final String string) {
        showLoading();
        SwingWorker worker = new SwingWorker() {
            @Override
            public Object construct() {
                try {
                    return SendInfo.getPersonalInfoIQ(string);
                } catch (XMPPException e) {
                    return null;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void finished() {
                Object value = get();
                if (value == null) {
                    showSearchTimeout();
                    return;
                }
                for (PersonalAuthIQ info : (List<PersonalAuthIQ>) value) {
                    setAuthInfo(info);
                }
            }
        };
        worker.start();
    }

    protected void showSearchTimeout() {
        cardlayout.show(this, "TIMEOUT");
    }

    protected void showLoading() {
        cardlayout.show(this, "LOADING");
    }

    public String getNameText() {
        return realnameText.getText();
    }

    public void setNameText(String nameText) {
        realnameText.setText(nameText);
    }

    public String getAddressText() {
        // Joins the four selector parts with single spaces, e.g. "P", "S", "C", "T" gives "P S C
        // T"; this is the string compared with the stored address in commit.
        return addressText.getProvince() + " " + addressText.getState() + " " + addressText.getCity() + " "
                + addressText.getTown();
    }

    /**
     * 将地址资料填充到地址组件中
     * <p/>
     * 地址中的空格替换为#后交给地址组件解析
     *
     * @param address 用户地址
     */
    public void setAddressText(String address) {
        // Does nothing once clear has nulled the selector or when the address is empty. Spaces
        // become "#", so "P S C T" is passed in as "P#S#C#T", the reverse of getAddressText.
        if (addressText != null && ModelUtil.hasLength(address)) {
            addressText.initializeAddress(address.replace(" ", "#"));
        }
    }

    public String getContactPhoneText() {
        return cellText.getText();
    }

    public void setCellPhoneText(String contactPhoneText) {
        cellText.setText(contactPhoneText);
    }

    /**
     * 设置是否可编辑
     */
    @Override
    public void setEditable(boolean editable) {
        // Unlike setAuthInfo this uses setEditable, so inputs disabled for an approved record stay
        // disabled.
        this.editable = editable;
        photoPanel.setEditable(editable);
        addressText.getAddressSelector().setEditable(editable);
        cellText.setEditable(editable);
        realnameText.setEditable(editable);
    }

    @Override
    public JComponent getGUI() {
        return this;
    }

    @Override
    public void clear() {
        // The photo panel is cleared but its reference kept, while the other components are
        // dropped, so the panel must not be shown or reused after clear;
        // PrivateAuthDialog.shutdown calls it.
        if (photoPanel != null) {
            photoPanel.clear();
        }
        addressText = null;
        cellText = null;
        realnameText = null;
        status = null;
        titleLabel = null;
        cardlayout = null;
        loading = null;
        realname = null;
        address = null;
        cell = null;
        imagePanel = null;
        username = null;
        photo = null;
    }

}
