/*
 * Builds and positions the hover popup for a contact in the contact list. A single instance is
 * created in the static block: the class named by a system property, or this class if that fails.
 * The constructor lays out a nickname row, a column holding signature, level and evaluation, a
 * vCard toolbar and an IP label on the parent's main panel. display(CollapsiblePane, MouseEvent)
 * maps each list mouse event to a ContactItem, updates its tooltip, icon panel and icon rollover
 * borders, and, when the hovered item changes, reloads content, packs and moves the window. The
 * window shows only while the pointer is over the avatar, and actionPerformed hides it once the
 * mouse leaves.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.panes.CollapsiblePane;
import org.jivesoftware.ui.components.renderer.EvaluateLabel;
import org.jivesoftware.ui.components.renderer.LevelLabel;

public class ContactInfoWindow extends AbstractInfoWindow {
	private JLabel nicknameLabel = new JLabel();
	private JTextArea signatureArea = new JTextArea();
	private JLabel fullJIDLabel = new JLabel();

	private JLabel moreLabel = new JLabel();
	private LevelLabel levelLabel = new LevelLabel(true, true);
	private EvaluateLabel evaluateLabel = new EvaluateLabel();
	private JLabel vipLabel = new JLabel();
	private JLabel IPLabel = new JLabel();

	private JPanel contactInfoPane = new JPanel();

	private JLabel emailLabel = new JLabel();

	private JLabel 	provinceLabel = new JLabel();
	private JLabel cityLabel = new JLabel();
	private JLabel telLabel = new JLabel();
	private JLabel mobileLabel = new JLabel();
	private JLabel pageLabel = new JLabel();

	private JLabel organizationValueLabel = new JLabel();
	private JLabel stateValueLabel = new JLabel();
	private JLabel cityValueLabel = new JLabel();
	private JLabel phoneValueLabel = new JLabel();
	private JLabel birthdayValueLabel = new JLabel();
	
	private boolean contactInfoShown = false;
	private IItem item;
	private ContactItem citem;
	private JPanel userPanel;
	private boolean focusable = true;
	private JPanel vcardInfos;
	private Point windowLocation;
	private Point point;
	private static ContactInfoWindow INSTANCE;
	/**
	 * Key of the system property whose value names the class the static block instantiates as the
	 * singleton.
	 */
	public static String SYSTEM_PROPERTY = ContactInfoWindow.class.getName();
	private static VCardHelper VCARDHELPER = VCardHelper.getInstance();
	private VCardToolbar vCardToolbar = new VCardToolbar();
	// 联系人tooltip选定取色
	private static Border CONTACT_ACTION_BORDER = BorderFactory
			.createCompoundBorder(
					BorderFactory.createLineBorder(new Color(206, 138, 67)),
					BorderFactory
							.createLineBorder(new Color(254, 249, 240)));

	private static Logger logger_ = Logger
			.getLogger(ContactInfoWindow.class);

	static {
		// When the property is unset, Class.forName receives null and throws. That, an unknown
		// class, a failed no-arg construction or a ClassCastException all fall through to a plain
		// ContactInfoWindow.
		ContactInfoWindow instance = null;
		try {
			instance = (ContactInfoWindow) Class.forName(
					System.getProperty(SYSTEM_PROPERTY)).newInstance();
		} catch (Throwable ex) {
			instance = new ContactInfoWindow();
		}
		INSTANCE = instance;
	}

	public static ContactInfoWindow getInstance() {
		return INSTANCE;
	}

	public ContactInfoWindow() {
		logger_.info("Contact Info Window initialized.");
		// The left inset of 5 px indents the nickname row; the FlowLayout below adds 3 px gaps.
		userPanel = new JPanel() {
			@Override
			public Insets getInsets() {
				return new Insets(0, 5, 0, 0);
			}
		};
		userPanel.setOpaque(false);

		moreLabel.setIcon(SparkRes.getImageIcon("NS_EXPAND_IMAGE"));
		moreLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// contactInfoShown records whether contactInfoPane is attached, so each click on moreLabel
				// toggles between 275 px and the preferred height.
				if (contactInfoShown) {
					hideContact();
				} else {
					showContact();
				}
			}
		});

		nicknameLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Opens the full profile of whatever item was last stored by setItem or
				// initContact, so one of them must have run before the label can be clicked.
				VCardManager vcardManager = SparkManager.getVCardManager();
				vcardManager.viewProfile(item.getJid(),
						SparkManager.getMainWindow(), getContacterType());
				setInWindow(false);
				checkWindow();
			}
		});

		// contactInfoPane
		contactInfoPane.setOpaque(true);
		// 290 x 100 matches the width and ipad of the filler label that showContact puts into this
		// pane.
		contactInfoPane.setPreferredSize(new Dimension(290, 100));

		vipLabel.setToolTipText(Res.getString("label.vip"));
		userPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
		userPanel.add(nicknameLabel);

		IPLabel.setHorizontalTextPosition(JLabel.LEFT);

		// Grid cells: nickname at column 2, row 1; info column at columns 1–2, rows 5–7; toolbar
		// along row 8 from column 0; IP label at column 3 of row 8.
		getMainPanel().add(
				userPanel,
				new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(6, 0, 0, 0), 0, 0));
		
		vcardInfos = new JPanel();
		vcardInfos.setOpaque(false);
		vcardInfos.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP,
				0,0,true, true));

		// Top-to-bottom order is signature, level, evaluation; initContactItem hides whichever has
		// no content, and the vertical layout closes the gap.
		vcardInfos.add(signatureArea);
		vcardInfos.add(levelLabel);
		vcardInfos.add(evaluateLabel);

		signatureArea.setMargin(new Insets(0,5,0,0));
		levelLabel.setPreferredSize(new Dimension(170,20));
		evaluateLabel.setPreferredSize(new Dimension(170, 32));
		getMainPanel().add(vcardInfos, new GridBagConstraints(1,5,2,3,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
				new Insets(0,5,0,2),0,0));
		
		getMainPanel()
		.add(vCardToolbar,
				new GridBagConstraints(0, 8, 3, 1, 1.0, 0.0,
						GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 2, 2 ), 0, 0)); 
		getMainPanel()
				.add(IPLabel,
						new GridBagConstraints(3, 8, 3, 1, 1.0, 0.0,
								GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 2, 2), 0, 0));

		// 默认色值
		signatureArea.setLineWrap(true);
		nicknameLabel.setCursor(GraphicUtils.HAND_CURSOR);
		nicknameLabel.setForeground(new Color(84, 165, 250));
		fullJIDLabel.setForeground(Color.gray);
		IPLabel.setForeground(Color.gray);
		signatureArea.setForeground(Color.gray);
		levelLabel.setForeground(Color.gray);
		vipLabel.setForeground(Color.gray);
	}

	/**
	 * 重写父类方法
	 */
	@Override
	public void setWindowLocation() {//ContactInfoWindow需要重写该方法
		// Places the popup beside the main window. Example: screen 1920 wide, main window at x
		// 1500 and 300 wide, inset i = 10. Then x = 1790 and 1920 − 290 = 1630 < 1790, so it goes
		// on the left: 1500 − 290 = 1210, +32 when contacts are not full screen gives 1242, then
		// +5 + i gives 1257. The y is the list's screen y plus the row's y, so windowLocation and
		// point must already be set by a display call.
		Point mainWindowLocation = SparkManager.getMainWindow()
				.getLocationOnScreen();
		int i = WindowHelper.getInstance().getPreferWindowInsets();
		int x = (int) mainWindowLocation.getX()
				+ SparkManager.getMainWindow().getWidth() - i;
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (((int) screenSize.getWidth()) - getPreferredSize().getWidth() >= x) {
			setWindowLoc(x, ((int) windowLocation.getY()) + ((int) point.getY()));
		} else {
			int x0 = (int) mainWindowLocation.getX()
					- (int)getPreferredSize().getWidth();
			if(!SettingsManager.getLocalPreferences().isContactsFullScreen()){
				x0 += 32;
			}
			setWindowLoc(x0 + 5 + i, ((int) windowLocation.getY()) + ((int) point.getY()));
		}
	}

	@Override
	public void handleAfterAnimal() {
		super.handleAfterAnimal();
		// Refreshes the labels from the current item once the parent has finished its own
		// post-animation handling.
		initContactItem();
	}

	public void showContact() {
		// Expands the window to a fixed 290 x 275 and attaches the info pane at row 9, below the
		// toolbar row.
		getWindow().setBounds(getWindow().getX(), getWindow().getY(), 290, 275);
		add(contactInfoPane, new GridBagConstraints(0, 9, 5, 6,
				1, 1, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		emailLabel.setText(Res.getString("label.email"));
		provinceLabel.setText(Res.getString("label.province"));
		cityLabel.setText(Res.getString("label.city2"));
		telLabel.setText(Res.getString("label.tel"));
		mobileLabel.setText(Res.getString("label.mobile"));
		pageLabel.setText(Res.getString("label.page"));
		
		// contactInfoPane 中部"个人的重要信息"布局
		contactInfoPane.removeAll();
		contactInfoPane.setLayout(new GridBagLayout());
		// The blank label, padded by ipad 290 x 100, only reserves space in the pane.
		contactInfoPane.add(new JLabel(" "), new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 290, 100));
		
		setFontColor();
		
		validate();
		updateUI();
		contactInfoShown = true;
	}

	public void hideContact() {
		// Shrinks the window back by width and height, then detaches the pane.
		getWindow().setBounds(
				getWindow().getX(),
				getWindow().getY(),
				(int) (getPreferredSize().getWidth()),
				(int) (getWindow().getPreferredSize().getHeight()));
		remove(contactInfoPane);
		validate();
		updateUI();
		contactInfoShown = false;

	}
	
	private void setFontColor() {
		emailLabel.setForeground(Color.GRAY);
		provinceLabel.setForeground(Color.GRAY);
		cityLabel.setForeground(Color.GRAY);
		telLabel.setForeground(Color.GRAY);
		mobileLabel.setForeground(Color.GRAY);
		pageLabel.setForeground(Color.GRAY);
	}

	@Override
	public void display(CollapsiblePane group, MouseEvent e) {
		JList list = group.getList();
		// JList returns -1 only for an empty list, so any other point resolves to the nearest row.
		int loc = list.locationToIndex(e.getPoint());
		if (loc < 0)
			return;
		Object o = list.getModel().getElementAt(loc);
		if (!(o instanceof ContactItem))
			return;
		ContactItem item = (ContactItem) o;
		
		// The placeholder entry whose bare JID matches StringUtils.getEmptyJid gets no tooltip,
		// toolbar or popup.
		String emptyJid = StringUtils.getEmptyJid();
		if(org.jivesoftware.smack.util.StringUtils.parseBareAddress(emptyJid).equals(
				org.jivesoftware.smack.util.StringUtils.parseBareAddress(item.getJid())))
			return;

		if (item == null || item.getJid() == null) {
			return;
		}

		// Turns the pointer into coordinates relative to the hovered row. Example: mouse at (40,
		// 130) over a cell starting at (0, 120) gives (40, 10).
		Point point = list.indexToLocation(loc);
		Point realPoint = new Point();
		realPoint.setLocation(e.getX() - point.getX(),
				e.getY() - point.getY());
		// These run before citem is reassigned, so checkContactToolbarVisible can still hide the
		// icon panel of the previously hovered row.
		checkContactTooltipVisible(item, realPoint);
		checkContactToolbarVisible(item, realPoint);
		// Rollover borders are tracked only on the selected row, the only row whose icon panel can
		// be visible.
		if(item.getSelected()){
			for (Component comp : item.getIconPanel().getComponents()) {
				if (comp instanceof JLabel) {
					boolean rolloverable = checkContactMailRolloverable(item, comp, realPoint);
					handleRolloverMailIcon(rolloverable, (JComponent) comp, item);
				}
			}
		}
		
		// Compared by reference, so moving within the same row keeps the window where it is.
		boolean locChanged = (citem != item);
		citem = item;
		// In a collapsed group, the method stops after the tooltip and toolbar updates and leaves
		// the window's position and visibility unchanged.
		if(list!= null&&getContactGroup(list)!=null&&getContactGroup(list).isCollapsed())
			return;
		// Together with the cell origin, this screen position is what setWindowLocation adds up
		// for the y coordinate.
		Point listLocation = list.getLocationOnScreen();
		this.windowLocation = listLocation;
		this.point = point;
		
		if (locChanged) {
			// 设置图片显示状态
			setItem(this.citem);
			getWindow().pack();
			setWindowLocation();
		}
		// Runs on every event, so moving off the avatar within the same row hides the window
		// again.
		checkContactInfoWindowVisible(item, realPoint);
	}

	/**
	 * 联系人分组
	 * @param list
	 * @return
	 */
	private IContactGroup getContactGroup(JList list) {
		// Finds the group by list identity; it returns null when no group owns the list.
		ContactList contactList = SparkManager.getWorkspace().getContactList();
		for (Iterator iter = contactList.getContactGroups().iterator(); iter
				.hasNext();) {
			IContactGroup group = (IContactGroup) iter.next();
			if (group.getList() == list) {
				return group;
			}
		}
		return null;
	}

	/**
	 * 响应鼠标悬停效果
	 * @param rolloverable
	 * @param comp
	 * @param item
	 */
	private void handleRolloverMailIcon(boolean rolloverable, JComponent comp,
			ContactItem item) {

		// The border also acts as the "pointer is over this icon" flag that handleMouseClicked and
		// handleCamClicked check. It is cleared, and the group repainted, only when it is set, so
		// further moves outside the icon do no relayout.
		if (rolloverable) {
			comp.setBorder(CONTACT_ACTION_BORDER);
			ContactGroup contactGroup = (ContactGroup) SparkManager
					.getWorkspace().getContactList()
					.getContactGroup(item.getGroupName());
			if (contactGroup != null) {
				contactGroup.validate();
				contactGroup.updateUI();
			}
		} else if (comp.getBorder() != null) {
			comp.setBorder(null);
			ContactGroup contactGroup = (ContactGroup) SparkManager
					.getWorkspace().getContactList()
					.getContactGroup(item.getGroupName());
			if (contactGroup != null) {
				contactGroup.validate();
				contactGroup.updateUI();
			}
		}
	}

	/**
	 * 显示用户信息窗口
	 * @param item
	 * @param rp
	 */
	private void checkContactInfoWindowVisible(ContactItem item, Point rp) {
		// The avatar bounds are used as reported by the label and compared with rp without any
		// conversion.
		Point avatarPoint = new Point();
		avatarPoint.setLocation(item.getAvatarLabel().getX(), item
				.getAvatarLabel().getY());

		Rectangle rectangle = new Rectangle();
		rectangle.setBounds(avatarPoint.x, avatarPoint.y, item.getAvatarLabel()
				.getWidth(), item.getAvatarLabel().getHeight());

		if (rectangle.contains(rp)) {
			showWindow(true);
		} else {
			showWindow(false);
		}
	}

	/**
	 * 响应鼠标悬停效果
	 * @param item
	 * @param comp
	 * @param rp
	 * @return
	 */
	private boolean checkContactMailRolloverable(ContactItem item,
			Component comp, Point rp) {
		Point mailPoint = new Point();
		mailPoint.setLocation(comp.getX(), comp.getY());
		// Converts the icon's origin from the icon panel's coordinates into the ContactItem's, the
		// same space as rp.
		mailPoint = SwingUtilities.convertPoint(item.getIconPanel(), mailPoint,
				item);
		Rectangle rectangle = new Rectangle();
		rectangle.setBounds(mailPoint.x, mailPoint.y, comp.getWidth(),
				comp.getHeight());
		if (rectangle.contains(rp)) {
			return true;
		}
		return false;
	}

	/**
	 * 响应tooltip显示
	 * @param item
	 * @param rp
	 */
	private void checkContactTooltipVisible(ContactItem item, Point rp) {
		Point sigPoint = new Point();
		sigPoint.setLocation(item.getSignatureLabel().getX(), item
				.getSignatureLabel().getY());
		sigPoint = SwingUtilities.convertPoint(item.getAvatarLabel(),
				sigPoint, item);
		Rectangle rectangle = new Rectangle();
		rectangle.setBounds(sigPoint.x, sigPoint.y, item
				.getSignatureLabel().getWidth(), item.getSignatureLabel()
				.getHeight());
		// The tooltip holds the signature only while the pointer is inside that rectangle;
		// clearing it elsewhere keeps it from appearing over the rest of the row.
		if (rectangle.contains(rp)) {
			
			item.setToolTipText(item.getSignature());
		}else{
			item.setToolTipText(null);
		}
	}
	
	/**
	 * 响应toolbar显示
	 * @param item
	 * @param rp
	 */
	private void checkContactToolbarVisible(ContactItem item, Point rp) {
		// Hides the previous row's icon panel unless that row is selected.
		if(citem!=null&&!citem.getSelected()){
			citem.getIconPanel().setVisible(false);
		}
		Rectangle rectangle = new Rectangle();
		Point panelPoint = new Point();
		panelPoint.setLocation(item.getAvatarLabel().getX(), item.getAvatarLabel().getY());
		rectangle.setBounds(panelPoint.x,panelPoint.y,
				item.getAvatarLabel().getWidth(), item.getAvatarLabel().getHeight());
		// The icon panel shows only for a selected item while the pointer is on its avatar.
		item.getIconPanel().setVisible(item.getSelected()&&rectangle.contains(rp));
	}

	@Override
	public void display(IItem item, Point point) {
		// Loads content and places the window from a given point instead of a list event, shifted
		// 15 px toward the main window on either side.
		this.setItem(item);
		Point mainWindowLocation = SparkManager.getMainWindow()
				.getLocationOnScreen();
		int x = (int) mainWindowLocation.getX()
				+ SparkManager.getMainWindow().getWidth();
		Point location = null;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (((int) screenSize.getWidth()) - getPreferredSize().getWidth() >= x) {

			location = new Point(x-15, ((int) point.getY()));
		} else {
			location = new Point(
					(int) mainWindowLocation.getX() - 
					(int) getPreferredSize().getWidth() + 15, ((int) point.getY()));
		}
		// Mutates the caller's Point. With y set to 0, setWindowLocation's sum windowLocation.y +
		// point.y gives back the original y, for example 400 + 0 = 400; it uses only the y of
		// location.
		point.y = 0;
		this.windowLocation = location;
		this.point = point;
		showWindow(true);
	}
	
	public void initContact(IItem contactItem){
	    item = contactItem;
	    // Needs a non-null vCard. It does not refresh the nickname, signature or level labels;
	    // that happens in setItem or handleAfterAnimal.
	    XstVCard vcard = contactItem.getVcard();
	    organizationValueLabel.setText(vcard.getOrganization());
	    stateValueLabel.setText(VCARDHELPER.getState(vcard));
	    cityValueLabel.setText(VCARDHELPER.getCity(vcard));
	    phoneValueLabel.setText(VCARDHELPER.getPhone(vcard));
	    birthdayValueLabel.setText(VCARDHELPER.getBirthday(vcard));
	}

	@Override
	public void setItem(IItem item) {
		this.item = item;
		// resizeImage reads item's type, so item must be non-null and assigned first.
		resizeImage();
		initContactItem();
	}
	
	public void resizeImage(){
		
		// DEFAULT contacts get the toolbar and a 180 px height; every other type gets 150 px and
		// no toolbar.
		if(ContacterType.DEFAULT.equals(item.getItemType())){
			vCardToolbar.setVisible(true);
			getWindow().setPreferredSize(new Dimension(290,180));
		}else{
			getWindow().setPreferredSize(new Dimension(290,150));
			vCardToolbar.setVisible(false);
		}
	}
	
	private void initContactItem(){
		if (item == null){
			return;
		}
		XstVCard vcard = item.getVcard();
		StringBuilder builder = new StringBuilder();
		builder.append(item.getRemarkName());
		builder.append("(");
		builder.append(org.jivesoftware.smack.util.StringUtils.parseName(item.getJid()));
		builder.append(")");
		nicknameLabel.setText(builder.toString());
		String signature = item.getSignature();
		String impress = VCARDHELPER.getImpress(item.getVcard());
		
		// A signature that ModelUtil.hasLength rejects hides the whole text area rather than
		// showing it empty.
		if (ModelUtil.hasLength(signature)) {
			signatureArea.setText(signature);
			signatureArea.setVisible(true);
		}else{
			signatureArea.setVisible(false);
		}
		
		if(ModelUtil.hasLength(impress)){
			evaluateLabel.setText(impress);
			evaluateLabel.setVisible(true);
		}else{
			evaluateLabel.setVisible(false);
		}
		
		// Without a vCard or with levels disabled, the level label is hidden.
		if(vcard != null && ConfigrationMgr.getLevelEnable()){
			levelLabel.setLevel(VCARDHELPER.getLevelObject(vcard));
			levelLabel.setVisible(true);
		}else{
			levelLabel.setVisible(false);
		}
		
		// The toolbar is rebuilt from the vCard alone; the first argument is always null here.
		vCardToolbar.initToolbar(null,vcard);
	}

	@Override
	public void setImage(Image image) {
		
	}

	@Override
	public IItem getItem() {
		return item;
	}

	@Override
	public Dimension getPreferredSize() {
		
		// This fixed size drives placement and the collapsed width used by hideContact; the
		// collapsed height is the window's preferred height, which resizeImage sets.
		return new Dimension(290, 180);
	}

	@Override
	public boolean isFocusable() {
		// Reports the flag stored by setFocusable instead of the component's own focusability.
		return focusable;
	}

	@Override
	public void setFocusable(boolean focusable) {
		this.focusable = focusable;

	}
	
	@Override
	public void actionPerformed(ActionEvent e){
		// Hides the window once it is shown and displayed but the mouse is neither over it nor
		// flagged as inside. It also hides whenever the main window is hidden.
		if (getWindow().isVisible() && !checkMouseInWindow()
				&& getWindow().isDisplayed()
				&& !inWindow()) {
			handleAfterWindowFadOut();
			showWindow(false);
			return;
		}
		if (!MainWindow.getInstance().isVisible()) {
			handleAfterWindowFadOut();
			showWindow(false);
			return;
		}
	}
	
	public void clicked(IItem item, MouseEvent e){
		// Only a selected ContactItem forwards clicks. Both handlers run, and each acts only on an
		// icon that currently has a rollover border.
		if (!(item instanceof ContactItem)
				|| !((ContactItem)item).getSelected())
			return;

		handleMouseClicked((ContactItem)item ,e);
		handleCamClicked((ContactItem)item , e);
	}
	
	public void handleMouseClicked(ContactItem item, MouseEvent e) {
		JLabel mailIcon = item.getMailIcon();

		if (item.getIconPanel().isVisible() && mailIcon != null
				&& mailIcon.getBorder() != null) {

			// Replays the click to every listener already registered on the mail icon, as if the
			// icon had been clicked directly.
			MouseListener[] listeners = mailIcon.getMouseListeners();
			for (MouseListener listener : listeners) {
				listener.mouseClicked(e);
			}
			return;
		}
	}
	

	public void handleCamClicked(ContactItem item, MouseEvent e) {
		JLabel camIcon = item.getCamIcon();

		if (item.getIconPanel().isVisible() && camIcon != null
				&& camIcon.getBorder() != null) {

			// Same replay for the camera icon's listeners.
			for (MouseListener listener : camIcon.getMouseListeners()) {
				listener.mouseClicked(e);
			}
			return;
		}
	}
}
