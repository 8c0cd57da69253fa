/*
 * Builds a profile dialog that shows a vCard across personal, business, home, avatar and
 * impression panels and saves it through the VCardManager. buildLayout creates the panels before
 * the superclass layout runs, populateProfile copies an XstVCard into them, and the OK and Apply
 * buttons validate the fields before saving. Validation combines the personal panel's
 * required-field check with a rule map from the EnterpriseVCard singleton. shutdown clears every
 * panel and sets them to null, so the getters return null afterwards. The home, business and
 * personal panels come from createHomePanelUI, createBusinessPanelUI and createPersonalPanelUI.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.ErroCode;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.dialog.AvatarChooseDialog;
import org.jivesoftware.sparkimpl.profile.ui.AbstractAvatarPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractImpressPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultAvatarPanel;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultImpressPanel;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * 个人名片及详细用户资料基抽象类
 *
 */
@SuppressWarnings("serial")
public abstract class AbstractVCardProfile extends AbstractProfile {
	private AbstractHomePanel homePanel;// 家庭资料
	private AbstractBusinessPanel businessPanel;// 商业资料
	private AbstractPersonalPanel personalPanel;// 个人资档
	private AbstractAvatarPanel avatarPanel;// 头像资料
	/**
	 * Stays null until handleSelectUserAvatar runs; getImageBytes and shutdown both check it for
	 * null.
	 */
	private AvatarChooseDialog avatarChooseDialog;// 头像选择面板
	/**
	 * Changed only through setHeadChanged; OK and Apply treat true as a reason to save even when
	 * no panel reports a change.
	 */
	private boolean headChanged;
	private AbstractImpressPanel impressPanel;// 介绍面板
	private static final Logger logger_ = Logger.getLogger(AbstractVCardProfile.class);

	/**
	 * 构造函数
	 * 
	 * @param parent
	 * @param vCardManager
	 * @param jid
	 * @param contacterType
	 */
	public AbstractVCardProfile(Window parent, VCardManager vCardManager, String jid, ContacterType contacterType) {
		super(parent, vCardManager, jid, contacterType);
	}

	@Override
	protected void buildLayout() {
		// The panels are created first so that they already exist when super.buildLayout() runs,
		// since that layout and the getters depend on them.
		homePanel = createHomePanel();
		businessPanel = createBusinessPanel();
		personalPanel = createPersonalPanel();
		avatarPanel = createAvatarPanel();
		impressPanel = createImpressPanel();
		// Makes this dialog the parent of the EnterpriseVCard singleton, whose rule map checkValue
		// reads later.
		EnterpriseVCard.getInstance().setParent(this);
		logger_.info("load vcard.");
		super.buildLayout();
	}

	private AbstractImpressPanel createImpressPanel() {
		// Gets no back-reference to this dialog, unlike the other panels; it is filled only in
		// showWindow, and only when the profile is editable.
		AbstractImpressPanel impressPanel = new DefaultImpressPanel(isEditable(), getContacterType());
		impressPanel.setOpaque(false);
		return impressPanel;
	}

	private AbstractAvatarPanel createAvatarPanel() {
		AbstractAvatarPanel avatarPanel = new DefaultAvatarPanel(isEditable(), getContacterType());
		avatarPanel.setOpaque(false);
		// Receives this dialog as its parent dialog, so the avatar panel can refer back to this
		// profile.
		avatarPanel.setParentDialog(this);
		return avatarPanel;
	}

	private AbstractHomePanel createHomePanel() {
		AbstractHomePanel homePanel = createHomePanelUI();
		homePanel.setParent(this);
		homePanel.setOpaque(false);
		return homePanel;
	}

	private AbstractBusinessPanel createBusinessPanel() {
		AbstractBusinessPanel businessPanel = createBusinessPanelUI();
		businessPanel.setOpaque(false);
		businessPanel.setProfileUI(this);
		return businessPanel;
	}

	private AbstractPersonalPanel createPersonalPanel() {
		AbstractPersonalPanel personalPanel = createPersonalPanelUI();
		personalPanel.setOpaque(false);
		personalPanel.setProfileUI(this);
		return personalPanel;
	}

	@Override
	protected abstract void buildSelectionList();

	/**
	 * 获取商业资料名称
	 * 
	 * @return
	 */
	protected String getBusinessText() {
		String business = Res.getString("tab.business");
		if (getContacterType().getCardType() == 5) {
			business = Res.getString("tab.business");
		}
		return business;
	}

	/**
	 * 获取头像选项名称
	 * 
	 * @return
	 */
	protected String getAvatarText() {
		// Card type 5 swaps in the tab.ent.avatar key; any other card type keeps tab.avatar.
		String avatar = Res.getString("tab.avatar");
		if (getContacterType().getCardType() == 5) {
			avatar = Res.getString("tab.ent.avatar");
		}
		return avatar;
	}

	/**
	 * 获取个人资料选项名称
	 * 
	 * @return
	 */
	protected String getPersonalText() {
		String personal = Res.getString("tab.personal");
		// Same pattern as getAvatarText: card type 5 gives tab.ent, any other card type gives
		// tab.personal.
		if (getContacterType().getCardType() == 5) {
			personal = Res.getString("tab.ent");
		}
		return personal;
	}

	/**
	 * Empty hook that the Update button calls; subclasses override it to act on updates.
	 */
	protected void handleUpdateEvent() {
	}

	@Override
	protected void displayActions() {
		// The settings label is passed after the component from getDialogAction.
		addDialogActions(getDialogAction(), createSettingAction());
	}

	/**
	 * 创建系统设置组合
	 * 
	 * @return
	 */
	private JComponent createSettingAction() {
		// The third argument, 10, is SwingConstants.LEADING, which places the icon and text at the
		// leading edge.
		JLabel sysSetting = new JLabel(Res.getString("menuitem.preference.setting"),
				SparkRes.getImageIcon("SYS_MENU_SETTINGS_IMAGE"), 10);
		sysSetting.setCursor(GraphicUtils.HAND_CURSOR);
		sysSetting.setForeground(new Color(0x1670eb));
		// A click anywhere on the label opens the preferences window; no other mouse event is
		// handled.
		sysSetting.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				// 打开系统偏好设置窗口
				SparkManager.getPreferenceManager().showPreferences();
			}
		});
		return sysSetting;
	}

	protected JButton createOkButton() {
		JButton okBtn = new JButton(Res.getString("ok"));
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// 修改
				if (ContacterType.DEFAULT.equals(getContacterType())) {// 本人
					if (checkValueRequired() && checkValue()) {
						// Saves only when the avatar flag or any of the four panels reports a
						// change; the dialog still closes after valid input with nothing changed.
						if (headChanged() || getPersonalPanel().hasValueChanged() || getBusinessPanel().hasValueChanged()
								|| getHomePanel().hasValueChanged() || getAvatarPanel().hasValueChanged()) {
							// Drops the stored vCard for the signed-in JID before saving this
							// dialog's data.
							getVCardManager().removeVCard(SparkManager.getSessionManager().getJID());
							getVCardManager().saveVCard(AbstractVCardProfile.this);
						}
						shutdown();
					}
				} else {// 他人
					// For any other contact, the card is saved and the dialog closed every time,
					// with no validation or change check.
					getVCardManager().saveVCard(AbstractVCardProfile.this);
					shutdown();
				}
			}
		});
		// 设置确定按钮为默认按钮
		getRootPane().setDefaultButton(okBtn);
		return okBtn;
	}

	/**
	 * 应用按钮
	 * 
	 * @return
	 */
	protected JButton createApplyButton() {
		final JButton applyBtn = new JButton(Res.getString("apply"));
		applyBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Same checks as OK, but a successful save keeps the dialog open.
				if (checkValueRequired() && checkValue() && (headChanged() || getPersonalPanel().hasValueChanged()
						|| getBusinessPanel().hasValueChanged() || getHomePanel().hasValueChanged()
						|| getAvatarPanel().hasValueChanged())) {
					getVCardManager().saveVCard(AbstractVCardProfile.this);
				}
			}
		});
		/**事件出发监听*/
		getPersonalPanel().setApplyAction(applyBtn);
		// Each editable panel receives the button through setApplyAction; here it only starts out
		// disabled.
		getHomePanel().setApplyAction(applyBtn);
		getBusinessPanel().setApplyAction(applyBtn);
		getAvatarPanel().setApplyAction(applyBtn);
		applyBtn.setEnabled(false);
		return applyBtn;
	}

	protected JButton createUpdateButton() {
		// This also calls setDefaultButton, so whichever of the OK and Update buttons is created
		// last becomes the root pane's default.
		JButton update = new JButton(Res.getString("button.update"));
		update.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				handleUpdateEvent();
			}
		});
		// 设置更新按钮为默认按钮
		getRootPane().setDefaultButton(update);
		return update;
	}

	@Override
	protected void handleSelectUserAvatar() {
		// A new chooser is built on each call and replaces any earlier one, so getImageBytes reads
		// the most recently opened chooser.
		avatarChooseDialog = new AvatarChooseDialog(getContacterType(), this);
		avatarChooseDialog.setParent(getUserAvatar());
		avatarChooseDialog.display(this, false, false);
	}

	@Override
	public void showWindow() {
		logger_.info("display window.");
		display(null, false, false);
		if (isEditable()) {
			// Impressions come from the manager's own XstVCard, not from the viewed JID, and are
			// loaded only for editable profiles.
			impressPanel.loadImpressions(SparkManager.getVCardManager().getXstVCard());
		}
		EnterpriseVCard.getInstance().loadData(getJid());
	}

	@Override
	public void shutdown() {
		// The superclass shuts down first, then each panel is cleared and set to null; clear() and
		// the panel getters must not be used after this.
		super.shutdown();
		personalPanel.clear();
		homePanel.clear();
		businessPanel.clear();
		avatarPanel.clear();
		impressPanel.clear();
		homePanel = null;
		businessPanel = null;
		personalPanel = null;
		avatarPanel = null;
		// The chooser exists only if the avatar selection was opened at least once.
		if (avatarChooseDialog != null) {
			avatarChooseDialog.clear();
			avatarChooseDialog = null;
		}
		impressPanel = null;
	}

	/**
	 * 验证表单
	 * 
	 * @return
	 */
	private boolean checkValue() {
		StringBuilder checkInfo = new StringBuilder();// all check info
		// Keys have the form tab#component and values hold a check code. For example, the entry
		// "1#3" → erro_blank checks component 3 of the business panel.
		HashMap<Object, String> map = EnterpriseVCard.getInstance().getMap();
		// Without a map, each panel's own isValueValid decides, and no message dialog is shown.
		if (map != null) {
			Set<Object> set = map.keySet();
			Iterator<Object> iter = set.iterator();
			while (iter.hasNext()) {
				String key = iter.next().toString();
				String value = map.get(key).toString();
				// Entries with an empty check code are skipped.
				if (ModelUtil.hasLength(value)) {// 包含验证信息
					JComponent comp = null;
					Log.debug(key);
					Log.debug(value);
					// key 格式: 选项卡索引#组件索引
					String[] keyParts = key.split("#");
					// Tab index 0 is personal, 1 is business and 2 is home; any other index is
					// ignored.
					Integer tabIndex = Integer.parseInt(keyParts[0]);
					Integer i = Integer.parseInt(keyParts[1]);
					// 个人资料skin
					if (tabIndex == 0) {
						comp = personalPanel.getComps()[i];
						if (!checkCompValue(comp, value)) {
							// The label with the same index names the failing field; each name is
							// followed by a comma.
							checkInfo.append(personalPanel.getLabels()[i].getText() + ",");
						}
					} else if (tabIndex == 1) {// 商业资料skin
						comp = businessPanel.getComps()[i];
						if (!checkCompValue(comp, value)) {
							checkInfo.append(businessPanel.getLabels()[i].getText() + ",");
						}
					} else if (tabIndex == 2) {// 其它资料skin
						comp = homePanel.getComps()[i];
						if (!checkCompValue(comp, value)) {
							checkInfo.append(homePanel.getLabels()[i].getText() + ",");
						}
					}
				}
			}
			// 验证错误消息
			if (ModelUtil.hasLength(checkInfo.toString().replace(",", ""))) {
				// Shown when at least one label was collected. For example, failing Email and
				// Phone gives "Email,Phone," followed by the title.check.problem text.
				JOptionPane.showMessageDialog(this,
						checkInfo.toString() + Res.getString("title.check.problem"),
						Res.getString("title.check.erro"), JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				return true;
			}
		} else {
			// Every one of the three panels must report a valid value for the result to be true.
			if (personalPanel.isValueValid() && businessPanel.isValueValid() && homePanel.isValueValid()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 
	 * 验证当前表单内容必填项是否合法
	 */
	private boolean checkValueRequired() {
		// Only the personal panel's required fields are checked here.
		List<String> errors = personalPanel.validateValueRequired();
		if (!errors.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (String error : errors) {
				builder.append(error + "\r\n");
			}
			// Building the dialog is enough to show it; each error goes on its own line, separated
			// by CRLF.
			@SuppressWarnings("unused")
			DefaultBasicDialog basicDialog = new DefaultBasicDialog(this, JOptionPane.INFORMATION_MESSAGE, builder.toString(),
					Res.getString("title.error"), true,WindowHelper.getInstance().isAnimalEffectEnable());
		}
		// True exactly when the list of errors is empty.
		return errors.isEmpty();

	}

	/**
	 * 找到不匹配组件
	 * 
	 * @param comp
	 * @param value
	 * @return
	 */
	private boolean checkCompValue(JComponent comp, String value) {
		// Only the erro_blank code is checked; any other code, and any component type other than
		// the three listed, passes.
		if (value.equalsIgnoreCase(ErroCode.erro_blank)) {// blank check
			if (comp instanceof JTextField) {// 文本框
				return ModelUtil.hasLength(((JTextField) comp).getText());
			} else if (comp instanceof JTextArea) {// 文本域
				return ModelUtil.hasLength(((JTextArea) comp).getText());
			} else if (comp instanceof JComboBox) {// 下拉选框
				// A combo box fails when nothing is selected or when its selected item's text is
				// empty.
				return ((JComboBox<?>) comp).getSelectedItem() != null
						&& ModelUtil.hasLength(((JComboBox<?>) comp).getSelectedItem().toString());
			}
		}
		return true;
	}

	public boolean headChanged() {
		return headChanged;
	}

	@Override
	public void setHeadChanged(boolean headChanged) {
		this.headChanged = headChanged;
	}

	@Override
	public AbstractBusinessPanel getBusinessPanel() {
		return businessPanel;
	}

	@Override
	public AbstractPersonalPanel getPersonalPanel() {
		return personalPanel;
	}

	public AbstractAvatarPanel getAvatarPanel() {
		return avatarPanel;
	}

	public AvatarChooseDialog getAvatarChoosePanel() {
		return avatarChooseDialog;
	}

	@Override
	public AbstractHomePanel getHomePanel() {
		return homePanel;
	}

	public AbstractImpressPanel getImpressPanel() {
		return impressPanel;
	}

	@Override
	public byte[] getImageBytes() {
		// An avatar picked in the chooser takes priority; when there is no chooser or it holds no
		// avatar, the superclass bytes are returned.
		byte[] result = super.getImageBytes();
		AvatarChooseDialog avatarChoosePanel = getAvatarChoosePanel();
		if (avatarChoosePanel != null) {
			ImageIcon icon = avatarChoosePanel.getAvatar();
			if (icon != null) {
				return GraphicUtils.getBytesFromImage(icon.getImage());
			}
		}

		return result;
	}

	@Override
	public void populateProfile(XstVCard xstVCard, boolean fillDefault) {
		VCardHelper HELPER = VCardHelper.getInstance();
		// A missing gender defaults to the localized "male" string.
		getPersonalPanel().setGenda(HELPER.getGenda(xstVCard) == null ? Res.getString("male")
				: HELPER.getGenda(xstVCard));
		getPersonalPanel().setAge(HELPER.getAge(xstVCard));
		// =================information=======================================
		getPersonalPanel().handleInitToolbar(xstVCard);
		getPersonalPanel().setSignature(HELPER.getSignature(xstVCard));
		// The nickname falls back to the JID's user part; see getUserNick.
		getPersonalPanel().setNickname(getUserNick(xstVCard), xstVCard.getJabberId());
		getPersonalPanel().getAddressSelector().initializeAddress(HELPER.getAddress(xstVCard));
		getPersonalPanel().getDateSelector().setDate(xstVCard);
		getPersonalPanel().setRealName(HELPER.getRealName(xstVCard));
		getPersonalPanel().setEnglishName(HELPER.getEnglishName(xstVCard));
		getPersonalPanel().setAuthFlag(xstVCard,this);// 授权方式
		// When fillDefault is true, the remark and visibility settings are skipped, so the values
		// already in the form are not overwritten.
		if (!fillDefault) {// 非选中插入默认值时调用，防止覆盖
			getPersonalPanel().setRemarkName(HELPER.getRemark(xstVCard));
			getPersonalPanel().setViewInvisible(HELPER.isViewInvisible(xstVCard));
			getPersonalPanel().setVisibleSet(HELPER.isVisibleSet(xstVCard));
		}
		getPersonalPanel().setJID(StringUtils.parseBareAddress(xstVCard.getJabberId()));// 加载用户JID
		getBusinessPanel().setOrganization(xstVCard.getOrganization());
		getBusinessPanel().setDepartment(xstVCard.getOrganizationUnit());
		getBusinessPanel().setSchool(xstVCard.getSchool());
		// 街道
		getBusinessPanel().setStreetAddress(HELPER.getStreet(xstVCard));
		// 邮箱
		getBusinessPanel().setEmail(HELPER.getMail(xstVCard));
		// 邮编
		getBusinessPanel().setZipCode(HELPER.getZipcode(xstVCard));
		// 行业
		getBusinessPanel().setIndustry(HELPER.getIndustry(xstVCard));
		// 办公室电话号码
		getBusinessPanel().setPhone(HELPER.getPhone(xstVCard));
		// 手机
		getBusinessPanel().setCell(HELPER.getCell(xstVCard));
		// 传真
		getBusinessPanel().setFax(HELPER.getFax(xstVCard));
		// 职位
		getBusinessPanel().setPosition(HELPER.getPosition(xstVCard));
		// 专业
		getBusinessPanel().setProfession(HELPER.getProfession(xstVCard));
		// ===========================================ZUZHI BUSINESS===================
		// ======================================HOME=================================
		// 个人网站
		getHomePanel().setPager(HELPER.getBlog(xstVCard));
		// 生日
		getHomePanel().setBirth(HELPER.getBirth(xstVCard));
		// 星座
		getHomePanel().setConstellation(HELPER.getConstellation(xstVCard));
		// 血型
		getHomePanel().setBlood(HELPER.getBlood(xstVCard));
		// 爱好
		getHomePanel().setHobby(HELPER.getHobby(xstVCard));
		// 介绍
		getHomePanel().setIntroduce(HELPER.getIntroduce(xstVCard));
		// ==========================================HOME============================
		// 头像
		getAvatarPanel().updateAvatarImage(xstVCard);

		// 处理加载头像
		handleLoadAvatar(xstVCard);

		// Defaults are filled after every field has been set, in the order business, home,
		// personal.
		if (fillDefault) {
			// 自动填充默认值
			getBusinessPanel().initDefaultValue();
			getHomePanel().initDefaultValue();
			getPersonalPanel().initDefaultValue();
		}
		// 初始化完成
		getBusinessPanel().setInitOK();
		// 显示用户等级信息
		if (ConfigrationMgr.getLevelEnable()) {
			// The level badge is added only when the level feature is enabled in the
			// configuration.
			getPersonalPanel().addLavel(HELPER.getLevelObject(xstVCard));
		}
	}

	/**
	 * 获取用户昵称
	 * 
	 * @param xstVCard
	 */
	protected String getUserNick(XstVCard xstVCard) {
		return ModelUtil.hasLength(xstVCard.getNickName()) ? xstVCard.getNickName() : StringUtils
				.parseName(xstVCard.getJabberId());
	}

	/**
	 * 处理加载头像
	 * 
	 * @param xstVCard
	 */
	protected void handleLoadAvatar(XstVCard xstVCard) {
		VCardHelper.getInstance();
		byte[] bytes = xstVCard.getAvatar();
		// A card with no avatar bytes shows the contacter type's icon instead.
		if (bytes != null) {
			ImageIcon icon = new ImageIcon(bytes);
			setAvatarImage(icon);
		} else {
			setAvatarImage(getContacterType().getIcon());
		}

	}

	@Override
	public void clear() {
		// Unlike shutdown, this keeps the panel references and leaves the avatar chooser
		// untouched, so the dialog can be filled again afterwards.
		super.clear();
		homePanel.clear();
		businessPanel.clear();
		personalPanel.clear();
		avatarPanel.clear();
		impressPanel.clear();
	}
}
