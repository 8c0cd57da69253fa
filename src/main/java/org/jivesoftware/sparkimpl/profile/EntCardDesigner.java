/*
 * Builds an undecorated, draggable window. It shows three profile sections (personal, business,
 * home), each under a title strip that can be edited in place, with a toolbar above them and a
 * footer text line below. The constructor calls showUserProfile with an empty id. That method
 * creates the panels, hands this frame to EnterpriseVCard.loadEnterpriseCard, and wires the
 * toolbar. Two arrow buttons drive the section panel, one button toggles the window height between
 * 340 and 800, and the commit button writes the titles, the footer and every panel component into
 * a form XML file. The title strips and the footer are the state that the screen and toXML both
 * read.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.ui.AbstractAvatarPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultAvatarPanel;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultPersonalPanel;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;
import org.jivesoftware.ui.components.panes.ExtensionPanel;
import org.jivesoftware.ui.components.panes.ImageBackPane;
import org.jivesoftware.ui.container.frame.IWindow;

/**
 * Implements IWindow so a window container can show, close and style this frame. All content is
 * already built, and the frame is visible, by the time the constructor returns.
 */
public class EntCardDesigner extends JFrame implements IWindow {
    
    /**
     * Assigned once in showUserProfile. Its components and labels are read by index in toXML,
     * which expects at least 12 of each.
     */
    private AbstractBusinessPanel businessPanel;

    /**
     * Assigned once in showUserProfile. toXML reads indices 0 to 5 of its components and labels.
     */
    private AbstractPersonalPanel personalPanel;

    /**
     * Assigned once in showUserProfile. toXML reads indices 0 to 4 of its components and labels.
     */
    private AbstractHomePanel homePanel;

    /**
     * Created with editing turned off in showUserProfile. Nothing else in this class reads it.
     */
    private AbstractAvatarPanel avatarPanel;

    /**
     * Footer text field. Its current text becomes the FormTitle element when the form is saved.
     */
    private ButtomField buttomLabel = new ButtomField();

    /**
     * One strip per section in display order: 0 is personal, 1 is business and 2 is home. The same
     * index is the PanelTabId that toXML writes. Slots stay null until showUserProfile fills them.
     */
    private TitleField[] titleLabel = new TitleField[3];

    private JPanel buttomPanel;

    /**
     * Content pane of the frame. The drag listeners are attached to it, so dragging works on any
     * part of the pane not covered by a child that consumes the mouse events.
     */
    private ImageBackPane mainp;

    /**
     * Together with positionY, holds the press point relative to mainp. The drag handler subtracts
     * it so the window keeps the same grab offset under the pointer.
     */
    private int positionX; // 记录鼠标按下的时候的坐标

    private int positionY;

    /**
     * Building the object also shows it, because showUserProfile ends with setVisible(true). The
     * empty id is passed on to each panel's validatePane.
     */
    public EntCardDesigner() {
	this.showUserProfile("");
    }

    public static void main(String[] args) {
	// Standalone launch. The constructor alone opens the window.
	new EntCardDesigner();
    }

    /**
     * Section order comes from the addChildPanel calls: a title, then its panel, for each of the
     * three sections. toXML assumes that same order when it assigns tab ids 0, 1 and 2. Each call
     * creates new panels, new title strips and a new content pane.
     */
    public void showUserProfile(String jid) {

	ExtensionPanel top = new ExtensionPanel(this, 2);
	// Declared final because the arrow-button listeners capture it.
	final ScPanel sPanel = new ScPanel();

	this.personalPanel = new DefaultPersonalPanel(false,
		ContacterType.DEFAULT);
	personalPanel.setOpaque(false);
	personalPanel.validatePane(jid);

	// The slots must be filled before the setLabelTitle calls below. A new array holds nulls, so
	// skipping this loop gives a NullPointerException.
	for (int i = 0; i < 3; i++) {
	    titleLabel[i] = new TitleField();
	}
	titleLabel[0].setLabelTitle(Res.getString("tip.profile.personal"));
	sPanel.addChildPanel(titleLabel[0]);
	sPanel.addChildPanel(personalPanel);

	businessPanel = new DefaultBusinessPanel(false, ContacterType.DEFAULT);
	businessPanel.setOpaque(false);
	businessPanel.validatePane(jid);
	titleLabel[1].setLabelTitle(Res.getString("tip.profile.contact"));
	sPanel.addChildPanel(titleLabel[1]);
	sPanel.addChildPanel(businessPanel);

	homePanel = new DefaultHomePanel(false, ContacterType.DEFAULT);
	homePanel.setOpaque(false);
	homePanel.validatePane(jid);

	titleLabel[2].setLabelTitle(Res.getString("tip.profile.detail"));
	sPanel.addChildPanel(titleLabel[2]);
	sPanel.addChildPanel(homePanel);

	avatarPanel = new DefaultAvatarPanel(false, ContacterType.DEFAULT);
	avatarPanel.setEditable(false);
	
	// Runs after all four panels and the title strips exist. Anything it reaches through the
	// getters, setTitle or setAd is therefore non-null.
	this.initEntSetting();
	
	JPanel p = new JPanel();
	JButton upBtn = new JButton(
		SparkRes.getImageIcon("arrow_left_green"));
	upBtn.setToolTipText(Res.getString("label.left"));
	upBtn.setContentAreaFilled(false);

	JButton downBtn = new JButton(
		SparkRes.getImageIcon("arrow_right_green"));
	downBtn.setToolTipText(Res.getString("label.right"));
	downBtn.setContentAreaFilled(false);

	JButton viewBtn = new JButton(
		SparkRes.getImageIcon("VIEW_CHANGE"));
	viewBtn.setToolTipText(Res.getString("label.view"));
	viewBtn.setContentAreaFilled(false);

	JButton commitBtn = new JButton(
		SparkRes.getImageIcon("AGREE_ICON"));
	commitBtn.setToolTipText(Res.getString("label.commit"));
	commitBtn.setContentAreaFilled(false);
	
	JButton loadBtn = new JButton(
		SparkRes.getImageIcon("AGREE_ICON"));
	loadBtn.setToolTipText(Res.getString("label.commit"));
	loadBtn.setContentAreaFilled(false);


	// Each arrow button only calls into sPanel. Neither one changes the window size or the saved
	// data.
	upBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		sPanel.moveUp();
	    }
	});

	downBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		sPanel.moveDown();
	    }
	});

	// Toggles between the compact and tall heights. The width stays at 500.
	viewBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		changeView();
	    }
	});
	
	commitBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// The path is the working directory followed by backslash-separated folders. saveFile
		// creates the file but not its folders, so if bin\temp is missing the save fails and the
		// exception is only printed.
		saveFile(System.getProperty("user.dir")+"\\bin\\temp\\card.xml");
	    }
	});
	
	// Calls the same loader that ran during construction, again with this frame and an empty
	// string.
	loadBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		loadEntSetting();
	    }
	});

	p.setOpaque(false);
	p.add(upBtn);
	p.add(downBtn);
	p.add(viewBtn);
	p.add(commitBtn);
	p.add(loadBtn);
	// Set after initEntSetting has run, so this text replaces any footer text that setAd put in
	// place while loading.
	buttomLabel.setText(Spark.getAppName() + Res.getString("label.yyWords"));
	sPanel.setBackground(Color.white);

	// Turned off after validatePane and the load step have filled the panels. Users can view the
	// values but not change them here.
	personalPanel.allowEditing(false);
	businessPanel.allowEditing(false);
	homePanel.allowEditing(false);

	mainp = new ImageBackPane(false);

	mainp.setLayout(new GridBagLayout());
	mainp.setBackground(new Color(234, 239, 245));

	// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the top strip spans the rest of row
	// 0. The toolbar in row 1 does the same.
	mainp.add(top, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
		GridBagConstraints.EAST, GridBagConstraints.NONE,
		new Insets(5, 5, 0, 5), 0, 0));

	mainp.add(p, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
		GridBagConstraints.WEST, GridBagConstraints.NONE,
		new Insets(5, 5, 0, 5), 0, 0));

	JButton close = new JButton(Res.getString("button.close"));
	buttomPanel = new JPanel(new BorderLayout());
	buttomPanel.add(close, BorderLayout.EAST);
	buttomPanel.add(this.buttomLabel, BorderLayout.CENTER);
	buttomPanel.setOpaque(false);
	mainp.setTipIcon(SparkRes.getImageIcon("INFO_DETAIL_IMAGE"));
	mainp
		.setTitle("demo" + Res.getString("title.view.profile.for"));
	mainp.setBackground(Color.white);

	// Weights of 1.0 on both axes give all extra space to the section panel, and BOTH stretches it
	// to fill that space. The rows above and below keep their preferred heights.
	mainp.add(sPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 5, 5, 5), 0, 0));

	mainp.add(buttomPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
		GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH,
		new Insets(0, 5, 5, 5), 0, 0));
	// The same image is used for the frame icon and for the tip icon of the pane.
	setIconImage(SparkRes.getImageIcon("INFO_DETAIL_IMAGE")
		.getImage());
	// Must come before pack(). pack makes the frame displayable, and changing decoration after
	// that throws IllegalComponentStateException.
	setUndecorated(true);
	getRootPane().setWindowDecorationStyle(JRootPane.NONE);
	pack();
	setAlwaysOnTop(SettingsManager.getLocalPreferences()
		.isWindowTakesFocus());
	// Replaces the size that pack() computed. The 340 here must match the height changeView
	// compares against, or the first toggle goes the wrong way.
	setSize(500, 340);
	setResizable(false);
	// The content pane is swapped in after pack(). Its layout is done when the frame becomes
	// visible at the new size.
	setContentPane(mainp);
	setLocationRelativeTo(null);
	close.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	});
	// 注册鼠标拖动事件
	mainp.addMouseMotionListener(new MouseMotionAdapter() {
	    public void mouseDragged(MouseEvent e) {
		Point point = getLocation();
		setLocation(point.x + e.getX() - positionX, point.y
			+ e.getY() - positionY);
	    }
	});
	// 注册鼠标点击事件
	mainp.addMouseListener(new MouseAdapter() {
	    // Records the grab point for the drag handler above. Without it, the first drag would use
	    // the stale values of the previous press, or (0,0) on the first drag.
	    public void mousePressed(MouseEvent e) {
		positionX = e.getX();
		positionY = e.getY();
	    }
	});
	// 监听esc事件
	addKeyListener(new KeyAdapter() {
	    public void keyPressed(KeyEvent keyEvent) {
		// Compares the typed character with 27, the escape character. The listener is on the
		// frame, so the key is seen only when the frame itself, not a child component, has
		// keyboard focus.
		if ((int) keyEvent.getKeyChar() == 27) {
		    dispose();
		}
	    }
	});
	// The JFrame overload that sets the window title. It is separate from setTitle(int, String),
	// which changes a section strip.
	setTitle("企业编辑器");
	setVisible(true);
    }

    /**
     * Creates a fresh EnterpriseVCard on each call and passes this frame with an empty string, the
     * same as initEntSetting.
     */
    private void loadEntSetting() {
	EnterpriseVCard entEditor = new EnterpriseVCard();
	entEditor.loadEnterpriseCard(this, "");	
    }

    /**
     * Called once from showUserProfile, before the toolbar and layout are built.
     */
    private void initEntSetting() {
	EnterpriseVCard entEditor = new EnterpriseVCard();
	entEditor.loadEnterpriseCard(this, "");
    }

    /**
     * 视图转换处理方法。
     */
    public void changeView() {
	// Only an exact height of 340 switches to the tall view. Any other height, for example 800,
	// returns to 500 by 340.
	if (this.getSize().height == 340) {
	    this.setSize(500, 800);
	} else {
	    this.setSize(500, 340);
	}
    }

    /**
     * 设置Title文字
     * 
     * @param pid
     *            要设置的面板区域。0,1,2
     * @param title
     *            要设置的文字
     */
    public void setTitle(int pid, String title) {
	// pid indexes titleLabel directly. Values outside 0 to 2 throw ArrayIndexOutOfBoundsException.
	// The new text is written as that tab's PanelTabTitle on the next save.
	titleLabel[pid].setLabelTitle(title);
    }

    /**
     * 设置最下面的广告语。
     * 
     * @param ad
     *            要设置的广告语。
     */
    public void setAd(String ad) {
	// Replaces the footer text. The next save writes it as FormTitle.
	buttomLabel.setText(ad);
    }

    /**
     * 用户个人资料面板接口。
     * 
     * @return 个人资料面板
     */
    public AbstractPersonalPanel getPersonalPanel() {
	return personalPanel;
    }

    /**
     * 用户公司资料面板接口。
     * 
     * @return 公司资料面板
     */
    public AbstractBusinessPanel getBusinessPanel() {
	return businessPanel;
    }

    /**
     * 用户家庭资料面板接口。
     * 
     * @return 家庭资料面板
     */
    public AbstractHomePanel getHomePane() {
	return homePanel;
    }

    /**
     * Any failure, whether creating the file, opening it, building the XML or writing it, is
     * caught and printed. The caller gets no sign that the save failed.
     */
    private void saveFile(String path) {
	try {
	    File f = new File(path);
	    // The writer replaces any existing content of the file, so every save overwrites the
	    // previous card.xml. It writes the encoding that the XML header names.
	    if (!f.exists()) {
		// createNewFile throws IOException when the parent folder does not exist. The catch below
		// handles that case.
		f.createNewFile();
	    }
	    // Opening the stream truncates the file before toXML runs. If toXML then throws, card.xml
	    // is left empty.
	    BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "GB2312"));
	    output.write(toXML());
	    output.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Builds the form XML for the three sections in display order, with tab ids 0, 1 and 2. It
     * reads a fixed number of fields: 6 comps and labels from the personal panel, 12 from the
     * business panel and 5 from the home panel. A panel with fewer entries makes this throw
     * ArrayIndexOutOfBoundsException. Titles, labels and field values are escaped for XML.
     */
    private String toXML() {
	// The output is a fixed template. Only the footer, the three titles, and each cell's type,
	// label and value come from the screen. Every other element is literal text.
	StringBuilder sbt = new StringBuilder();
	sbt.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
	sbt.append("<FormView>");
	// 表是否可以变更
	sbt.append("\n<FormAction dtype='Boolean'>\n");
	sbt.append("true\n");
	sbt.append("</FormAction>\n");
	// 表的Key
	sbt.append("<FormKey dtype='String'>\n");
	sbt.append("CUSTOMER_MAINTENANCE</FormKey>\n");
	// 表的下方title
	sbt.append("<FormTitle dtype='String'>");
	sbt.append(StringUtils.escapeForXML(this.buttomLabel.getLabelText()) + "</FormTitle>\n");
	// 表的图标
	sbt.append("<FormIcon dtype='String'>\n");
	sbt.append("MULTI_PURPOSE_VIEW</FormIcon>\n");
	// 表的大小
	sbt.append("<FormDimension dtype='String'>\n");
	sbt.append("600,450</FormDimension>\n");
	// 表的布局
	sbt.append("<FormLayout dtype='String'>\n");
	sbt.append("TOP_TO_BOTTOM</FormLayout>\n");
	// -----------------第一个Tab
	sbt.append("<FormViewPanel>\n");
	sbt.append("<PanelTabTitle dtype='String'>");
	// Reads the strip's text field, so a title edited by clicking on it is saved as typed.
	sbt.append(StringUtils.escapeForXML(this.titleLabel[0].getTitle()) + "</PanelTabTitle>\n");
	sbt.append("<PanelTabId dtype='String'>");
	sbt.append("0" + "</PanelTabId>\n");
	// 背景图像的URL
	sbt.append("<PanelBackground dtype='String'>\n");
	sbt.append("HTTP://WWW.BAIUD.COM</PanelBackground>\n");
	// 背景图像是否透明
	sbt.append("<PanelTabOpaque dtype='Boolean'>\n");
	sbt.append("false</PanelTabOpaque>\n");
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	// Saves the simple class name of the component. For example, a javax.swing.JTextField becomes
	// JTextField.
	sbt.append(getCompType(this.personalPanel.getComps()[0]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	// Cell i pairs label i with component i. This holds only while each panel keeps its labels and
	// components in the same order.
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getLabels()[0].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	// The value comes from the panel's own getCompText for this component and is escaped like the
	// label.
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getCompText(this.personalPanel.getComps()[0])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第一个个元素结束-----------------
	// -----------------第二个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.personalPanel.getComps()[1]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getLabels()[1].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getCompText(this.personalPanel.getComps()[1])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// -----------------第二个元素
	// -----------------第三个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.personalPanel.getComps()[2]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getLabels()[2].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getCompText(this.personalPanel.getComps()[2])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// -----------------第三个元素
	// -----------------第四个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.personalPanel.getComps()[3]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getLabels()[3].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getCompText(this.personalPanel.getComps()[3])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// -----------------第四个元素
	// -----------------第五个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.personalPanel.getComps()[4]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getLabels()[4].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getCompText(this.personalPanel.getComps()[4])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// -----------------第五个元素
	// -----------------第六个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.personalPanel.getComps()[5]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getLabels()[5].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.personalPanel.getCompText(this.personalPanel.getComps()[5])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// -----------------第六个元素
	sbt.append("</FormViewPanel>\n");
	// -----------------第一个Tab结束------------
	// -----------------第二个Tab
	sbt.append("<FormViewPanel>\n");
	sbt.append("<PanelTabTitle dtype='String'>");
	// The second tab uses titleLabel[1], matching the business panel's position as the second
	// section on screen.
	sbt.append(StringUtils.escapeForXML(this.titleLabel[1].getTitle()) + "</PanelTabTitle>\n");
	sbt.append("<PanelTabId dtype='String'>");
	sbt.append("1" + "</PanelTabId>\n");
	// 背景图像的URL
	sbt.append("<PanelBackground dtype='String'>\n");
	sbt.append("HTTP://WWW.BAIUD.COM</PanelBackground>\n");
	// 背景图像是否透明
	sbt.append("<PanelTabOpaque dtype='Boolean'>\n");
	sbt.append("false</PanelTabOpaque>\n");
	// 第二个Tab的第一个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	// The business tab starts at index 0 again. Its cells run from 0 to 11, one more component per
	// cell than the previous cell.
	sbt.append(getCompType(this.businessPanel.getComps()[0]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[0].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[0])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第二个Tab元素的第二个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[1]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[1].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[1])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第二个Tab元素的第三个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[2]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[2].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[2])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第二个Tab元素的第四个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[3]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[3].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[3])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第二个Tab元素的第五个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[4]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[4].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[4])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第二个Tab元素的第六个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[5]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[5].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[5])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第二个Tab元素的第七个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[6]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[6].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[6])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// Cells 8 to 12 of this tab follow the same pattern, using component and label indices 7 to
	// 11.
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[7]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[7].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[7])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[8]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[8].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[8])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[9]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[9].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[9])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[10]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[10].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[10])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.businessPanel.getComps()[11]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getLabels()[11].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.businessPanel.getCompText(this.businessPanel.getComps()[11])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	sbt.append("</FormViewPanel>\n");
	// -----------------第二个Tab结束------------
	// -----------------第三个Tab
	sbt.append("<FormViewPanel>\n");
	sbt.append("<PanelTabTitle dtype='String'>");
	// The third tab uses titleLabel[2] and the home panel. Its cells read indices 0 to 4.
	sbt.append(StringUtils.escapeForXML(this.titleLabel[2].getTitle()) + "</PanelTabTitle>\n");
	sbt.append("<PanelTabId dtype='String'>");
	sbt.append("2" + "</PanelTabId>\n");
	// 背景图像的URL
	sbt.append("<PanelBackground dtype='String'>\n");
	sbt.append("HTTP://WWW.BAIUD.COM</PanelBackground>\n");
	// 背景图像是否透明
	sbt.append("<PanelTabOpaque dtype='Boolean'>\n");
	sbt.append("false</PanelTabOpaque>\n");
	// 第三个Tab的第一个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.homePanel.getComps()[0]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getLabels()[0].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getCompText(this.homePanel.getComps()[0])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第三个Tab元素的第二个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.homePanel.getComps()[1]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getLabels()[1].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getCompText(this.homePanel.getComps()[1])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第三个Tab元素的第三个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.homePanel.getComps()[2]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getLabels()[2].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getCompText(this.homePanel.getComps()[2])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第三个Tab元素的第四个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.homePanel.getComps()[3]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getLabels()[3].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getCompText(this.homePanel.getComps()[3])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	// 第三个Tab元素的第五个元素
	sbt.append("<FormViewCell>\n");
	// 元素的大小
	sbt.append("<CellSize dtype='String'>\n");
	sbt.append("100,30</CellSize>\n");
	// 元素的类型
	sbt.append("<Type dtype='String'>\n");
	sbt.append(getCompType(this.homePanel.getComps()[4]));
	sbt.append("</Type>\n");
	// 元素名
	sbt.append("<TextKey dtype='Translatable'>");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getLabels()[4].getText()));
	sbt.append("</TextKey>\n");
	// 元素的默认值
	sbt.append("<TextDefault dtype='String'>\n");
	sbt.append(StringUtils.escapeForXML(this.homePanel.getCompText(this.homePanel.getComps()[4])));
	sbt.append("</TextDefault>\n");
	// 元素可以输入的字符
	sbt.append("<TextValidate dtype='String'>\n");
	sbt.append("bill</TextValidate>\n");
	sbt.append("</FormViewCell>\n");
	sbt.append("</FormViewPanel>\n");
	// -----------------第三个Tab结束------------
	sbt.append("<ActionGroup>\n");
	sbt.append("<Action>\n");

	sbt.append("<KeyType dtype='submit'>\n");
	sbt.append("submit</KeyType>\n");
	sbt.append("<TextKey dtype='Translatable'>\n");
	sbt.append("Save</TextKey>\n");
	sbt.append("<KeyStroke dtype='String'>\n");
	sbt.append("Enter</KeyStroke>\n");

	sbt.append("</Action>\n");
	sbt.append("<Action>\n");

	sbt.append("<KeyType dtype='submit'>\n");
	sbt.append("submit</KeyType>\n");
	sbt.append("<TextKey dtype='Translatable'>\n");
	sbt.append("Save</TextKey>\n");
	sbt.append("<KeyStroke dtype='String'>\n");
	sbt.append("Enter</KeyStroke>\n");

	sbt.append("</Action>\n");
	sbt.append("</ActionGroup>\n");
	sbt.append("</FormView>");

	return sbt.toString();
    }

    /**
     * Keeps the text after the last dot of the runtime class name. With no dot, lastIndexOf
     * returns -1 and the whole name is kept. A nested class keeps its dollar sign, for example
     * Outer$Inner, and a null component throws NullPointerException.
     */
    private String getCompType(final JComponent comp) {
	return comp.getClass().getName().substring(
		comp.getClass().getName().lastIndexOf(".") + 1);
    }

    /**
     * The structure label for base information.
     */
    class ButtomField extends JTextField {
	/**
	 * Define the Buttom label.
	 */
	public ButtomField() {
	    // Starts white. The first hover turns it blue and leaving turns it black, so white lasts
	    // only until the pointer first crosses it. The hand cursor set on entry is not reset on
	    // exit.
	    this.setForeground(Color.WHITE);
	    setBorder(null);
	    setOpaque(false);
	    addMouseListener(new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
		    setCursor(GraphicUtils.HAND_CURSOR);
		    setForeground(Color.BLUE);
		}

		public void mouseExited(MouseEvent e) {
		    setForeground(Color.BLACK);
		}

	    });
	}

	/**
	 * Returns the title.
	 * 
	 * @return the text to load on this label.
	 */
	public String getLabelText() {
	    // Read by toXML for the FormTitle element.
	    return getText();
	}
    }

    /**
     * A transparent flow-layout panel wrapping one borderless text field. It paints a rounded
     * gradient behind the field using the colour from private preferences.
     */
    class TitleField extends JPanel {
	private final LocalPreferences pref = SettingsManager
		.getLocalPreferences();

	/**
	 * Holds the section title. Both setLabelTitle and getTitle go through it, so it is the only
	 * copy of the title.
	 */
	private JTextField txt = new JTextField();

	public TitleField() {
	    setBorder(null);
	    setOpaque(false);
	    setLayout(new FlowLayout(FlowLayout.LEFT));
	    txt.setForeground(Color.WHITE);
	    txt.setPreferredSize(new Dimension(350, 18));
	    // Read-only at rest. A click enables editing and leaving disables it again, so typing is
	    // only possible while the pointer is over the field.
	    txt.setEditable(false);
	    txt.setOpaque(false);
	    txt.setBorder(null);
	    add(txt);
	    txt.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
		    txt.setEditable(true);
		}

		public void mouseEntered(MouseEvent e) {
		    // This calls setCursor on the enclosing TitleField panel, because the anonymous
		    // adapter has no such method. The hand cursor therefore applies to the whole strip.
		    setCursor(GraphicUtils.HAND_CURSOR);
		}

		public void mouseExited(MouseEvent e) {
		    txt.setEditable(false);
		}

	    });
	}

	public void setLabelTitle(String title) {
	    // Replaces the text outright. It does not change whether the field can be edited.
	    this.txt.setText(title);
	}

	public String getTitle() {
	    // Returns whatever is in the field at that moment, including any unsaved in-place edit.
	    return this.txt.getText();
	}

	public void paintComponent(Graphics g) {
	    super.paintComponent(g);

	    // Parsed from preferences on every repaint, so a colour change shows on the next paint
	    // without rebuilding the strip.
	    Color c = ColorUtil.parseColor(PrivatePreferencesManager
		    .getPrivatePreferences().getColor());
	    Graphics2D g_2d = (Graphics2D) g;
	    // A cyclic horizontal gradient from the preference colour at x = -10 to white at the right
	    // edge. It fills the whole strip with 5-pixel rounded corners.
	    GradientPaint gradient = new GradientPaint(-10, 0, c, getWidth(), 0,
		    new Color(255, 255, 255), true);
	    g_2d.setPaint(gradient);
	    g_2d.fillRoundRect(0, 0, getWidth(), getHeight(), 5, 5);
	    GradientPaint gradient2 = new GradientPaint(0, 0,
		    new Color(255, 255, 255), 0, getHeight(), new Color(255,
			    255, 255), true);
	    g_2d.setPaint(gradient2);
	}
    }

    /**
     * The arguments are not used. The constructor has built the content already, so this shows
     * the window again.
     */
    public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {
	setVisible(true);
    }

    /**
     * Releases the frame's native resources. Calling display afterwards makes the frame
     * displayable and visible again.
     */
    public void shutdown() {
	this.dispose();
    }

    /**
     * Returns the shared immutable empty list, so callers cannot add tips to it.
     */
    public List<BalloonTipWrapper> getBalloonTipWrappers() {
	return Collections.emptyList();
    }

    public boolean isMaximumable() {
	return false;
    }

    /**
     * Tells the container that this frame is a single window.
     */
    public boolean isSingleWindow() {
	return true;
    }

    public Border getBorder(int painterType) {
	// Returns a new border on each call, built from the given painter type.
	return new RoundRectangleBorder(painterType);
    }
}
