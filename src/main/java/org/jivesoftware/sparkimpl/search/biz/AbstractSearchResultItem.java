/*
 * Abstract panel that shows one search result: an avatar, nickname, jid, address, description and
 * an optional sex/age badge, laid out on a GridBag panel. A DefaultOverlayable lays an action bar
 * over that panel at the position given by the alignment type. Subclasses supply the contacter
 * type, whose icon is the default avatar, and the action buttons. They may override the protected
 * hooks for insets, avatar size, separator, fonts and style, which the constructor calls before
 * subclass fields are assigned. Hovering shows the bar and tints the panel; leaving the item hides
 * it. clear() detaches listeners and nulls the children, so the item cannot be used afterwards.
 */
package org.jivesoftware.sparkimpl.search.biz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.sparkimpl.search.basic.ISearchResultItem;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.components.panes.ImagePainter;
import com.jidesoft.swing.DefaultOverlayable;

/**
 * 搜索结果条目显示基类.
 */
public abstract class AbstractSearchResultItem extends JPanel implements MouseListener,ISearchResultItem,IUIChangeListener{
	
	private JLabel nickname = new JLabel();
	private JLabel jid=new JLabel();
	private JTextArea description=new JTextArea();
	private JLabel home =new JLabel();
	private JLabel avatarIcon =new JLabel();
	private JXLabel sex = new JXLabel();
	private JLabel age= new JLabel();
	private JLabel address= new JLabel();
	/**
	 * Overlay holding the action buttons; it is hidden except while the pointer is over the item.
	 */
	private ActionBar actionBar = new ActionBar();
	private JPanel userInfoPanel = new JPanel();
	private JXLabel sexAndAge = new JXLabel();
	/**
	 * Tiled background painters for the badge; setSex picks between them.
	 */
	private ImagePainter imagePainterFemale = new ImagePainter(SparkRes.getImageIcon("FEMALE_BACKGOUND_IMAGE").getImage());
	private ImagePainter imagePainterMale = new ImagePainter(SparkRes.getImageIcon("MALE_BACKGROUND_IMAGE").getImage());
	/**
	 * Passed to DefaultOverlayable as the overlay position; in mkSize the values 4, 5 and 6 also
	 * give a full-width bar.
	 */
	private int actionAlignType;
	
	public AbstractSearchResultItem(int actionAlignType){
		this.actionAlignType = actionAlignType;

		setOpaque(false);
		setLayout(new BorderLayout());
		
		userInfoPanel.setLayout(new GridBagLayout());
		
		// Calls the abstract getContacterType during construction, so a subclass's answer must not
		// depend on its own instance fields.
		setAvatar(getContacterType().getIcon());
		
		nickname.setForeground(Color.BLACK);
		nickname.setFont(new Font(null, Font.BOLD, 13));
		jid.setForeground(Color.BLACK);
		jid.setFont(new Font(null, Font.PLAIN, 13));
		description.setForeground(Color.GRAY);
		description.setLineWrap(true);
		description.setEditable(false);
		description.setBackground(new Color(255, 255, 255,0));
		sex.setForeground(Color.GRAY);
		age.setForeground(Color.GRAY);
		sexAndAge.setForeground(Color.WHITE);
		address.setForeground(Color.GRAY);
		
		sexAndAge.setOpaque(false);
		imagePainterFemale.setStyle(ImagePainter.Style.TILED);
		imagePainterMale.setStyle(ImagePainter.Style.TILED);
		
		// Sizes the avatar label before it is added to the grid, so the grid reserves a square of
		// getAvatarSize() pixels for it.
		setAvatarSize();
		setComponentFont();
		
		if (this.hasSeparatorLine()) {
			// 添加分隔线
			JXLabel comp = new JXLabel();
			ImagePainter imagePainter = new ImagePainter(SparkRes.getImageIcon("RESULTSEP_HORZ_IMAGE").getImage());
			imagePainter.setStyle(ImagePainter.Style.CSS_POSITIONED);
			comp.setBackgroundPainter(imagePainter);
			comp.setPreferredSize(new Dimension(730,1));
			comp.setMaximumSize(new Dimension(730,1));
			// The separator fills row 0 across all 12 columns. Content always starts at row 1, so
			// without a separator row 0 is simply empty.
			userInfoPanel.add(comp,new GridBagConstraints(0,0,12,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
		}
		
		// 添加界面内容
		userInfoPanel.add(avatarIcon,new GridBagConstraints(0,1,3,4,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,getAvatarInsets(),0,0));
		if(this.hasShowSexAndAge())
		{
			// Column 3 on row 2, just left of the address, which starts at column 4 on the same
			// row.
			userInfoPanel.add(sexAndAge,new GridBagConstraints(3,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,3,5,0),0,0));
		}
		userInfoPanel.add(nickname,new GridBagConstraints(3,1,3,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,getNicknameInsets(),0,0));
		userInfoPanel.add(jid,new GridBagConstraints(6,1,6,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,getJidInsets(),0,0));
		userInfoPanel.add(address,new GridBagConstraints(4,2,8,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,getAddressInsets(),0,0));
		// The description is the only cell with vertical weight, so it takes up any extra height
		// the item gets.
		userInfoPanel.add(description,new GridBagConstraints(3,3,9,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,getDescriptionInsets(),0,0));
		// 创建操作按钮列表
		createActions();

		DefaultOverlayable overlayable = new DefaultOverlayable(
				userInfoPanel, actionBar,actionAlignType);


		add(overlayable,BorderLayout.CENTER);
		// Stays hidden until mouseEntered shows it.
		actionBar.setVisible(false);
		addMouseListener(this);
		// The content children get the same listener, so moving over a label also runs
		// mouseEntered and keeps the highlight.
		setChildMouseListener(true);
		// A preferred width of 0 leaves the width to the parent layout; the item is 75 pixels
		// high.
		mkSize(0,75);
		setUIStyle();
		initializeBackground();
		// The argument is not used by setColor; it reapplies setUIStyle and the theme-derived
		// background.
		setColor(ColorUtil.getSystemColor());
	}
	
	/**
	 * 是否显示分隔线
	 * @return true显示,默认不显示
	 */
	protected boolean hasSeparatorLine(){
		return false;
	}
	
	/**
	 * 是否显示年龄和性别
	 * @return boolean.默认显示
	 */
	protected boolean hasShowSexAndAge() {
		return true;
	}
	
	/**
	 * 设置定制的Font
	 */
	protected void setComponentFont(){
		
	}
	
	/**
	 * 获取描述距离边框距离
	 * @return Insets
	 */
	protected Insets getDescriptionInsets() {
		return new Insets(2,6,35,0);
	}
	
	/**
	 * 获取地址距离边框距离
	 * @return Insets
	 */
	protected Insets getAddressInsets() {
		return new Insets(0,3,5,0);
	}
	
	/**
	 * 获取jid距离边框距离
	 * @return Insets
	 */
	protected Insets getJidInsets() {
		return new Insets(0,0,5,0);
	}
	
	/**
	 * 获取昵称距离边框距离
	 * @return Insets
	 */
	protected Insets getNicknameInsets() {
		return new Insets(0,3,5,0);
	}
	
	/**
	 * 获取Avatar 距离边框距离
	 * @return Insets
	 */
	protected Insets getAvatarInsets() {
		return new Insets(2,6,2,0);
	}
	
	/**
	 * 获取Avatar大小
	 * @return int.默认：55
	 */
	protected int getAvatarSize(){
		return 55;
	}
	
	/**
	 * 调整Avatar大小
	 */
	private void setAvatarSize(){
		avatarIcon.setBorder(getavatarIconBorder());
		avatarIcon.setPreferredSize(new Dimension(getAvatarSize(), getAvatarSize()));
		avatarIcon.setMinimumSize(new Dimension(getAvatarSize(), getAvatarSize()));
		avatarIcon.setSize(new Dimension(getAvatarSize(), getAvatarSize()));
	}
	
	/**
	 * 获取Logo头像边框.
	 * @return Border
	 */
	protected Border getavatarIconBorder(){
		Border outsideBorder = BorderFactory.createLineBorder(ColorUtil.getSysLighterColor(0.3));
		Border innerBorder = BorderFactory.createLineBorder(Color.WHITE);
		return BorderFactory.createCompoundBorder(outsideBorder, innerBorder);
	}
	
	/**
	 * 设置UI样式
	 */
	protected void setUIStyle() {
	}
	
	/**
	 * 设置背景
	 */
	protected void initializeBackground() {
		UIUpdateHelper.getInstance().addTheme(this);
	}
	
	/**
	 * 设置大小
	 * @param width 宽
	 * @param height 高
	 */
	public void mkSize(int width,int height){
		// Example with width 400: alignment 4, 5 or 6 gives a 400x40 bar, and any other value
		// gives 200x40.
		setPreferredSize(new Dimension(width,height));

		userInfoPanel.setPreferredSize(new Dimension(width, height));
		// 对齐方式 4、5、6 使用整宽操作栏
		if(5 ==actionAlignType||
				4 ==actionAlignType ||
				6== actionAlignType) {
			actionBar.setPreferredSize(new Dimension(width, 40 ));
		}else {
			actionBar.setPreferredSize(new Dimension(width/2, 40));
		}
	}

	/**
	 * @return the actionAlignType
	 */
	public int getActionAlignType() {
		return actionAlignType;
	}

	/**
	 * getActions must not return null, or the loop throws. Each button also gets this listener, so
	 * moving onto a button runs mouseEntered.
	 */
	private void createActions() {

		JButton[] buttons = getActions();
		for (JButton button : buttons) {
			actionBar.add(button);
			button.addMouseListener(this);
		}

	}

	/**
	 * Covers only the six children placed in the grid. The sex, age and blog labels are never
	 * added to it.
	 */
	private void setChildMouseListener(boolean add) {
		for (Component c : new Component[] { nickname, jid, description, address, avatarIcon, sexAndAge }) {
			// clear() may run twice on an item (the result list, then focusedItem); the children
			// are null by then.
			if (c == null) {
				continue;
			}
			if (add) {
				c.addMouseListener(this);
			} else {
				c.removeMouseListener(this);
			}
		}
	}
	
	/**
	 * Helper for subclasses building getActions: a borderless button with a hover icon and a hand
	 * cursor.
	 */
	protected JButton createAction(ImageIcon icon, ImageIcon hoverIcon) {
		NoBorderButton button = new NoBorderButton(icon);
		button.setRolloverIcon(hoverIcon);
		button.setCursor(GraphicUtils.HAND_CURSOR);
		return button;
	}
	
	/**
	 * Called from the constructor, before subclass fields are assigned.
	 */
	protected abstract JButton[] getActions();

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname.getText();
	}

	/**
	 * @param argNickname the nickname to set
	 */
	public void setNickname(String argNickname) {
		nickname.setText(argNickname);
	}
	
	/**
	 * 设置昵称状态图标
	 * @param icon
	 */
	public void setStatusIcon(ImageIcon icon){
		nickname.setIcon(icon);
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description.getText();
	}

	/**
	 * @return the sex
	 */
	public String getSex() {
		return sex.getText();
	}

	/**
	 * @param argSex the sex to set
	 */
	public void setSex(String argSex) {
		// Compared with localised strings, and throws on null. Male or female only set the badge
		// painter and icon, so the badge text still comes from setAge. Any other value becomes the
		// black badge text itself and restyles the nickname as blue plain text.
		if(argSex.equals(Res.getString("male"))){
			sex.setText(argSex);
			sexAndAge.setBackgroundPainter(imagePainterMale);
			sexAndAge.setIcon(SparkRes.getImageIcon("MALE_LOGO_IMAGE"));
		}else if(argSex.equals(Res.getString("female"))){
			sex.setText(argSex);
			sexAndAge.setBackgroundPainter(imagePainterFemale);
			sexAndAge.setIcon(SparkRes.getImageIcon("FEMALE_LOGO_IMAGE"));
		}else {
			sexAndAge.setForeground(Color.BLACK);
			sexAndAge.setText(argSex);
			nickname.setForeground(new Color(1, 128, 251));
			nickname.setFont(new Font(null, Font.PLAIN, 13));
		}
	}

	/**
	 * @return the age
	 */
	public String getAge() {
		return age.getText();
	}

	/**
	 * @param argAge the age to set
	 */
	public void setAge(String argAge) {
		// Writes both the age label, which is not laid out, and the badge. A later setSex with a
		// value other than male or female replaces the badge text.
		age.setText(argAge);
		sexAndAge.setText(argAge);
	}

	/**
	 * @return the jid
	 */
	public String getJid() {
		return jid.getText();
	}

	/**
	 * @param argAge the jid to set
	 */
	public void setJid(String argAge) {
		// Wraps the value in parentheses, e.g. "a@b" becomes "(a@b)", and getJid returns it with
		// them.
		jid.setText("("+argAge+")");
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address.getText();
	}

	/**
	 * @param argAddress the address to set
	 */
	public void setAddress(String argAddress) {
		address.setText(argAddress);
		// The tooltip shows the whole address when the label is too narrow to show it all.
		address.setToolTipText(argAddress);
	}
	
	/**
	 * @param argDescription the description to set
	 */
	public void setDescription(String argDescription) {
		description.setToolTipText(argDescription);
		description.setText(argDescription);
	}
	
	/**
	 * @param blog the blog to set
	 */
	public void setBlog(String blog) {
		// This label is not placed in the grid here; subclasses reach it through getBlogLabel.
		home.setText(blog);
	}
	
	
	
	/**
	 * @param icon the icon to set
	 */
	public void setAvatar(ImageIcon icon) {
		// Scales the icon to a square of getAvatarSize() pixels, 55 by default.
		avatarIcon.setIcon(GraphicUtils.scale(icon, getAvatarSize(), getAvatarSize()));
	}
	
	/**
	 * 获取博客label组件
	 * @return JLabel
	 */
	protected JLabel getBlogLabel(){
		return home;
	}
	
	/**
	 * 获取昵称组件
	 * @return JLabel
	 */
	protected JLabel getNicknameLabel() {
		return nickname;
	}

	/**
	 * 获取描述组件
	 * @return JTextArea
	 */
	protected JTextArea getDescriptionLabel() {
		return description;
	}

	/**
	 * 
	 * 获取头像组件
	 * @return JLabel
	 */
	protected JLabel getAvatarLabel() {
		return avatarIcon;
	}

	/**
	 * 获取jid组件
	 * @return JLabel
	 */
	protected JLabel getJidLabel() {
		return jid;
	}

	/**
	 * 获取性别组件
	 * @return JLabel
	 */
	protected JLabel getSexLabel() {
		return sex;
	}

	/**
	 * 获取年龄组件
	 * @return JLabel
	 */
	protected JLabel getAgeLabel() {
		return age;
	}

	/**
	 * 获取地址组件
	 * @return JLabel
	 */
	protected JLabel getAddressLabel() {
		return address;
	}
	/**
	 * 获取联系人类型 
	 * @return ContacterType
	 */
	public abstract ContacterType getContacterType ();

	public void mouseClicked(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
		
	}
	public void mouseEntered(MouseEvent e) {
		// Makes the info panel opaque so that the highlight colour is painted.
		userInfoPanel.setOpaque(true);
		userInfoPanel.setBackground(getFocusedMainBackground());
		actionBar.setVisible(true);
		actionBar.setBackground(getFocusedBarBackground());
	}

	/**
	 * 获取菜单项背景颜色
	 * @return Color
	 */
	protected Color getFocusedBarBackground() {
		return new Color(186,220,238);
	}

	/**
	 * 获取操作按钮布局
	 * @return LayoutManager
	 */
	public LayoutManager getActionBarLayout() {
		return new FlowLayout(FlowLayout.CENTER,5,5);
	}
	
	class ActionBar extends JPanel {

		/**
		 * Built during the outer field initialisation, so it calls the overridable colour and
		 * layout hooks before any subclass constructor has run.
		 */
		public ActionBar() {
			this.setBackground(getFocusedBarBackground());
			this.setLayout(getActionBarLayout());
		}

		public void clear() {
			// Called by the outer clear() after removeAll, dropping the layout manager too.
			this.setLayout(null);
		}
	}
	
	/**
	 * 获取主界面背景颜色
	 * @return Color
	 */
	protected Color getFocusedMainBackground() {
		return new Color(217,233,243);
	}
	

	public void mouseExited(MouseEvent e) {
		// getBackground is overridden, so this stores the current theme-derived colour.
		this.setBackground(getBackground());
		Rectangle rect = new Rectangle();
		rect.setBounds(0, 0, this.getWidth(), this.getHeight());
		// Moving onto a child component also fires mouseExited on this panel. The bounds check
		// keeps the bar visible while the pointer is still inside this item. The point is converted
		// to this component's coordinates.
		if(!rect.contains(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this))){
			hideActionBar();
		}
	}

	/**
	 * The null checks allow a call after clear() has nulled these fields.
	 */
	public void hideActionBar() {
		if (null != actionBar) {
			actionBar.setVisible(false);
		}
		if (null != userInfoPanel) {
			userInfoPanel.setOpaque(true);
			userInfoPanel.setBackground(getBackground());
		}
	}

	@Override
	public Color getBackground() {
		return ColorUtil.getSysLighterColor(0.2);
	}
	
	public void setColor(Color c) {
		setUIStyle();
		userInfoPanel.setBackground(getBackground());
	}

	public void setOpacity(float opacity, boolean animate) {
	}

	public void setRadian(int radian) {
	}

	public void setWindowShape(Shape shape) {
	}
	
	/**
	 * 清理组件.
	 */
	public void clear(){
		// Listeners are removed and the theme is unregistered before the fields are nulled,
		// because setChildMouseListener still reads them.
		removeMouseListener(this);
		setChildMouseListener(false);
		UIUpdateHelper.getInstance().removeTheme(this);
		if(null != sexAndAge){
			sexAndAge.setBackgroundPainter(null);
		}
		nickname =null;
		jid=null;
		description=null;
		home =null;
		avatarIcon =null;
		sex = null;
		age=null;
		address=null;
		if(null != actionBar){
			actionBar.removeAll();
			actionBar.clear();
		}
		actionBar =null;
		userInfoPanel=null;
		sexAndAge=null;
		imagePainterFemale =null;
		imagePainterMale=null;
	}
}
