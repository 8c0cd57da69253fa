/*
 * Builds a profile window: a header column on the left with a clickable avatar, and on the right a
 * card-layout pane wrapped in an overlay that can show an authentication badge. Subclasses supply
 * the detail fields, the selection list, the action buttons, editability and avatar handling. The
 * constructor calls these through buildLayout, which calls buildDetailFieldsLayout and then
 * buildSelectionList, so the hooks run before any subclass field initializers. The window
 * registers with UIUpdateHelper when built and unregisters in shutdown, which also clears the
 * panels and drops their references.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.IMainWindow;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;
import com.jidesoft.swing.DefaultOverlayable;
import org.jivesoftware.ui.container.frame.BasicFrame;
import org.jivesoftware.ui.container.frame.IWindow;

public abstract class AbstractProfile
        extends BasicFrame
        implements
        IVCardProfileUI,
        IWindow,
        IUIChangeListener,
        IHeadChanged {

    /**
     * Holds the detail panels that cardLayout switches between; buildLayout gives it that layout,
     * and clear sets it to null.
     */
    private JPanel cardPane = new JPanel();
    private CardLayout cardLayout = new CardLayout();
    private VcardHeadPanel headPanel;
    private ProfileUserAvatar head;
    private static final Logger logger_ = Logger.getLogger(AbstractProfile.class);

    /**
     * 缺省的关闭数据资源选项, 根据 resource 自动获得.
     */
    private String[] options =
            {
                    Res.getString("ok"),
                    Res.getString("cancel"),
                    Res.getString("apply"),
                    Res.getString("button.update"),
                    Res.getString("close")
            };

    /**
     * Starts with the AUTH_SUCCESS icon but stays hidden, because the overlay that holds it is
     * invisible until setAuthStatus is called.
     */
    private JXLabel authStatus =
            new JXLabel(
                    SparkRes.getImageIcon("AUTH_SUCCESS"));
    private DefaultOverlayable mainLayer;
    private final VCardManager vCardManager;
    private final ContacterType contacterType;
    private final String jid;

    public AbstractProfile(
            Window parent,
            VCardManager vCardManager,
            String jid,
            ContacterType contacterType) {
        super(1, false);
        this.vCardManager = vCardManager;
        this.jid = jid;
        this.contacterType = contacterType;


        // Registers this window for theme updates; shutdown removes it again, so the helper's
        // reference ends when the window closes.
        UIUpdateHelper.getInstance().addTheme(this);

        headPanel = new VcardHeadPanel(new GridBagLayout());
        headPanel.setBackgroundPainter(contacterType);
        // Width is fixed at 140; the height of 0 leaves the vertical size to the VERTICAL fill
        // below.
        headPanel.setPreferredSize(new Dimension(140, 0));
        headPanel.setOpaque(false);

        // The avatar size comes from configuration and is used both for the avatar itself and for
        // its preferred width and height.
        head = new ProfileUserAvatar(contacterType.getIcon(), getProfileSize());
        head.setCursor(GraphicUtils.HAND_CURSOR);

        // setColor is empty here, so this call only has an effect in a subclass override, which
        // runs before the subclass constructor body.
        setColor(ColorUtil.getSystemColor());

        head.setPreferredSize(new Dimension(getProfileSize(), getProfileSize()));
        head.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // isEditable is checked on each click rather than once, so clicks on a read-only
                // profile do nothing.
                if (isEditable()) {
                    handleSelectUserAvatar();
                }
            }
        });

        // Runs the abstract layout hooks while the superclass is still being constructed, so
        // subclass fields set in initializers or in the constructor are not yet available to them.
        buildLayout();

        JPanel mainPanel = new JPanel();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        mainLayer =
                new DefaultOverlayable(
                        cardPane, authStatus, 4);
        mainLayer.setOpaque(false);
        mainLayer.setOverlayVisible(false);

        // Column 0 with weightx 0 keeps the header at its preferred width, while weighty 1 and
        // VERTICAL fill stretch it to full height.
        mainPanel.add(
                headPanel,
                new GridBagConstraints(
                        0,
                        0,
                        1,
                        1,
                        0,
                        1.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));
        // Column 1, spanning three cells with weight 1.0 in both directions, takes all the
        // remaining space; subclasses can change the margin through getCardPanelInsets.
        mainPanel.add(
                mainLayer,
                new GridBagConstraints(
                        1,
                        0,
                        3,
                        1,
                        1.0,
                        1.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.BOTH,
                        getCardPanelInsets(),
                        0,
                        0));

        setTitle(Res.getString("title.profile.information"));
        setTipIcon(IMainWindow.APP_ICON_IMAGE);
        addMainPanel(mainPanel);
        // displayActions is empty in this class and serves as a hook for subclasses to add their
        // buttons.
        displayActions();
        setSize(586, 426);
    }

    /**
     * The overlay is made visible on every call; a status that maps to no icon leaves it visible
     * but with a null icon.
     */
    public void setAuthStatus(int status) {
        authStatus.setIcon(getAuthIconTag(status));
        mainLayer.setOverlayVisible(true);
    }

    /**
     * Status 0 maps to the personal-auth icon and 5 to the general auth icon; every other value
     * returns null.
     */
    public ImageIcon getAuthIconTag(int status) {
        if (status == 0) {
            return SparkRes.getImageIcon("PERSONAL_AUTH_SUCCESS");
        } else if (5 == status) {
            return SparkRes.getImageIcon("AUTH_SUCCESS");
        }

        return null;
    }

    protected Insets getCardPanelInsets() {
        // A 10-pixel top margin and 3 pixels on the other sides around the card area.
        return new Insets(10, 3, 3, 3);
    }

    protected int getProfileSize() {
        return ConfigrationMgr.getUserAvatarSizeSize();
    }

    /**
     * 用来动态处理用户头像的更换.
     */
    protected abstract void handleSelectUserAvatar();

    protected abstract AbstractHomePanel createHomePanelUI();

    protected abstract AbstractBusinessPanel createBusinessPanelUI();

    protected abstract AbstractPersonalPanel createPersonalPanelUI();

    protected abstract AbstractPersonalPanel getPersonalPanel();

    protected abstract AbstractHomePanel getHomePanel();

    protected abstract AbstractBusinessPanel getBusinessPanel();


    protected void buildLayout() {
        getCardPane().setOpaque(false);
        // The CardLayout is set before the hooks run, so any components they add to the card pane
        // are managed by it.
        getCardPane().setLayout(cardLayout);

        buildDetailFieldsLayout();
        buildSelectionList();
    }

    /**
     * 根据是否编辑构造不同的事件. 如果不是可编辑的状态, 就构造一个不可编辑的分类列表
     */
    protected abstract void buildSelectionList();


    protected JButton createChangeAvayarBtn() {
        JButton changeAvayarBtn = new JButton(Res.getString("label.avatar.change"));
        // On a read-only profile the button is still returned, but without a listener, a hand
        // cursor or a fixed 90x20 size.
        if (isEditable()) {
            changeAvayarBtn.setCursor(GraphicUtils.HAND_CURSOR);
            changeAvayarBtn.setPreferredSize(new Dimension(90, 20));
            changeAvayarBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    handleSelectUserAvatar();
                }
            });
        }

        return changeAvayarBtn;
    }

    protected abstract void buildDetailFieldsLayout();


    /**
     * 根据实现返回的 JComponent 构造对应的事件按钮对象.
     *
     * @return an JComponent array
     */
    protected abstract JComponent[] getDialogAction();

    /**
     * 功能: 构造对应事件的Action
     */
    protected void displayActions() {
    }

    /**
     * 创建一个关闭按钮
     *
     * @return 关闭按钮
     */
    protected JButton createCloseButton() {
        // Index 4 of options is the close label, so the order of the options array must be kept.
        JButton closeBtn = new JButton(options[4]);
        closeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                shutdown();
            }
        });

        return closeBtn;
    }

    public void showWindow() {
        logger_.info("display window.");
        display(null, false, false);
    }

    @Override
    public void shutdown() {

        // Order: the frame shuts down first, then the panels are cleared, then the references are
        // nulled. After this the getters for the header, avatar, card pane and layout return null.
        super.shutdown();
        clear();
        headPanel.clear();
        cardPane = null;
        cardLayout = null;
        headPanel = null;
        head = null;

        // Unregistering last keeps theme callbacks valid until the fields are dropped.
        UIUpdateHelper.getInstance().removeTheme(this);
    }

    public VcardHeadPanel getHeadPanel() {
        return headPanel;
    }

    public ProfileUserAvatar getUserAvatar() {
        return head;
    }

    public JPanel getCardPane() {
        return cardPane;
    }

    public CardLayout getCardLayout() {
        return cardLayout;
    }

    @Override
    public void setColor(Color color) {
    }

    @Override
    public void setRadian(int radian) {
        return;
    }

    @Override
    public ImageIcon getImage() {
        // Delegates to the avatar component, which shutdown sets to null, so this and
        // getImageBytes fail after the window is closed.
        return head.getCurrentAvatar();
    }

    @Override
    public void setAvatarImage(ImageIcon icon) {
        head.setIcon(icon);
    }

    @Override
    public Window getWindow() {
        return this;
    }

    @Override
    public boolean isSingleWindow() {
        // Reported as a single window and, below, as not maximizable.
        return true;
    }

    public abstract boolean isEditable();


    @Override
    public boolean isMaximumable() {
        return false;
    }

    public VCardManager getVCardManager() {
        return vCardManager;
    }

    public String getJid() {
        return jid;
    }


    @Override
    public ContacterType getContacterType() {
        return contacterType;
    }

    public byte[] getImageBytes() {
        // Converts the currently shown avatar into bytes with GraphicUtils.
        return GraphicUtils.getBytesFromImage(this.getImage().getImage());
    }


    @Override
    public void populateProfile(XstVCard parent, boolean includePhoto) {
    }

    @Override
    public void saveProfile(VCard vCard) {
    }

    /**
     * Sets only the card pane and its layout to null and keeps the header and avatar objects,
     * which shutdown nulls afterwards.
     */
    public void clear() {
        this.headPanel.clear();
        this.head.clear();
        cardPane = null;
        cardLayout = null;
    }
}
