/*
 * Provides an enterprise settings form laid out with absolute pixel positions and holding text
 * fields and checkboxes for client-wide URLs and options. The constructor creates the widgets,
 * wires the buttons and loads the current values. Most values come from the shared
 * LocalPreferences object; the client name comes from Spark and the random-account flag from
 * ConfigrationMgr. initialize() then puts the panel into the window field and shows it. Save
 * copies the fields back into the same preferences object without closing the window, and close
 * disposes the window. The window and preferences reference are set in field initializers, so they
 * exist before jbInit runs.
 */
package org.jivesoftware.sparkimpl.plugin.ent;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

/**
 * 
 * 企业参数设置界面
 * 
 */
public class EntSettings extends JPanel {
	/**
	 * Owned by this panel: created with the panel, shown only by initialize(), and disposed by the
	 * close button.
	 */
	private final DefaultBasicWindow window = new DefaultBasicWindow(
			WindowHelper.getInstance().isAnimalEffectEnable());
	/**
	 * The single preferences object that initValue reads from and saveValue writes to.
	 */
	private final LocalPreferences pref = SettingsManager.getLocalPreferences();

	public EntSettings() {
		jbInit();
	}

	/**
	 * Field initializers have already created every component, so this method only configures,
	 * positions and adds them. It wires listeners and loads values last.
	 */
	private void jbInit() {
		// Replaces the empty-titled border from the field initializer; it must be set before it is
		// applied to the color chooser further down.
		initialColorBorder = new TitledBorder("请选择软件初始颜色");

		// With a null layout, every child must get explicit bounds; a component left without
		// bounds has zero size and does not show.
		setLayout(null);
		adURLlbl.setText("广告地址");
		// Bounds are x, y, width, height; labels sit at x 22 and fields at x 111, with rows about
		// 30 pixels apart (y 42, 71, 100, 131, 161, 193).
		adURLlbl.setBounds(new Rectangle(22, 100, 70, 21));
		webServicelbl.setText("Web服务");
		webServicelbl.setBounds(new Rectangle(22, 71, 70, 21));
		clientNamelbl.setText("软件名称");
		clientNamelbl.setBounds(new Rectangle(22, 42, 70, 21));
		adURL.setBounds(new Rectangle(111, 100, 228, 20));
		webService.setBounds(new Rectangle(111, 72, 228, 20));
		clientName.setBounds(new Rectangle(111, 42, 228, 20));
		cardURLlbl.setText("信息卡URI");
		cardURLlbl.setBounds(new Rectangle(22, 131, 70, 21));
		cardURL.setBounds(new Rectangle(111, 131, 228, 20));
		dbConfigURLlbl.setText("数据同步URI");
		dbConfigURLlbl.setBounds(new Rectangle(22, 161, 70, 21));
		// LEFT places the checkbox text to the left of its box.
		bigAvatar.setHorizontalTextPosition(SwingConstants.LEFT);

		bigAvatar.setBounds(new Rectangle(18, 257, 227, 20));
		deftServerlbl.setHorizontalTextPosition(SwingConstants.LEADING);
		deftServerlbl.setText("服务器默认地址");
		deftServerlbl.setBounds(new Rectangle(22, 193, 83, 20));
		deftServer.setBounds(new Rectangle(111, 193, 227, 20));
		dbConfigURL.setBounds(new Rectangle(112, 161, 227, 20));
		accountRandom.setHorizontalTextPosition(SwingConstants.LEFT);

		accountRandom.setBounds(new Rectangle(17, 224, 227, 20));
		vedioURLlbl.setHorizontalTextPosition(SwingConstants.LEADING);
		vedioURLlbl.setText("网络电视URI");
		vedioURLlbl.setBounds(new Rectangle(23, 322, 83, 20));
		xstoreEnable.setHorizontalTextPosition(SwingConstants.LEFT);

		xstoreEnable.setBounds(new Rectangle(19, 287, 227, 20));
		vedioURL.setBounds(new Rectangle(111, 320, 227, 20));
		confURLlbl.setHorizontalTextPosition(SwingConstants.LEADING);
		confURLlbl.setText("视频会议URI");
		confURLlbl.setBounds(new Rectangle(22, 356, 83, 20));
		confURL.setBounds(new Rectangle(111, 353, 227, 20));
		updateURLlbl.setHorizontalTextPosition(SwingConstants.LEADING);
		updateURLlbl.setText("自动更新URI");
		updateURLlbl.setBounds(new Rectangle(23, 386, 83, 20));
		updateURL.setBounds(new Rectangle(111, 385, 227, 20));
		// Both buttons sit on the bottom row at y 527; save spans x 221 to 281 and close starts at
		// 285, leaving a 4-pixel gap.
		close.setBounds(new Rectangle(285, 527, 63, 22));
		close.setText("关闭");
		save.setBounds(new Rectangle(221, 527, 60, 22));
		save.setText("保存");
		webslbl.setHorizontalTextPosition(SwingConstants.LEADING);
		webslbl.setText("黄页服务");
		webslbl.setBounds(new Rectangle(24, 442, 83, 20));
		musicEnable.setHorizontalTextPosition(SwingConstants.LEFT);

		musicEnable.setBounds(new Rectangle(20, 413, 227, 20));
		webs.setBounds(new Rectangle(112, 440, 227, 20));
		newsHomelbl.setHorizontalTextPosition(SwingConstants.LEADING);
		newsHomelbl.setText("弹出新闻");
		newsHomelbl.setBounds(new Rectangle(23, 473, 83, 20));
		newsHome.setBounds(new Rectangle(112, 471, 227, 20));
		powerBylbl.setHorizontalTextPosition(SwingConstants.LEADING);
		powerBylbl.setText("关于");
		powerBylbl.setBounds(new Rectangle(24, 504, 83, 20));
		// Blanked here; initValue later fills it from the preferences.
		powerBy.setText("");
		powerBy.setBounds(new Rectangle(111, 501, 227, 20));
		initialColorChooser.setBorder(initialColorBorder);
		initialColorChooser.setBounds(new Rectangle(16, 19, 312, 211));

		add(save);
		add(close);
		add(bigAvatar);
		add(accountRandom);
		add(musicEnable);
		add(updateURL);
		add(webs);
		add(newsHomelbl);
		add(powerBy);
		add(newsHome);
		add(webslbl);
		add(powerBylbl);
		add(clientNamelbl);
		add(clientName);
		add(adURLlbl);
		add(webServicelbl);
		add(webService);
		add(adURL);
		add(cardURLlbl);
		add(cardURL);
		add(dbConfigURLlbl);
		add(deftServerlbl);
		add(dbConfigURL);
		add(deftServer);
		add(vedioURL);
		add(confURL);
		add(confURLlbl);
		add(vedioURLlbl);
		add(updateURLlbl);
		add(xstoreEnable);

		// Values are loaded only after every component exists and has been added.
		initListener();
		initValue();
	}

	private void initListener() {
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				window.dispose();
			}
		});
		// Writes the form into the preferences but leaves the window open.
		save.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				saveValue();
			}
		});
	}

	/**
	 * 初始化参数设置界面
	 */
	public void initialize() {
		window.setTitle(Res.getString("title.ent.settings"));
		window.pack();
		// pack runs first and the fixed 400 by 600 size then replaces it, leaving room for the
		// buttons, whose bottom edge is at y 549.
		window.setSize(400, 600);
		// A null argument centers the window on the screen.
		window.setLocationRelativeTo(null);
		window.addMainPanel(this);
		window.setVisible(true);
	}

	JLabel adURLlbl = new JLabel();
	JLabel webServicelbl = new JLabel();
	JLabel clientNamelbl = new JLabel();
	JLabel cardURLlbl = new JLabel();
	JLabel dbConfigURLlbl = new JLabel();
	JLabel deftServerlbl = new JLabel();
	JLabel vedioURLlbl = new JLabel();
	JLabel confURLlbl = new JLabel();
	JLabel updateURLlbl = new JLabel();
	JLabel webslbl = new JLabel();
	JLabel newsHomelbl = new JLabel();
	JLabel powerBylbl = new JLabel();

	FocusableTextField adURL = new FocusableTextField(
			Res.getString("ent.settings.ad.url"));
	FocusableTextField webService = new FocusableTextField(
			Res.getString("ent.settings.web.url"));
	FocusableTextField clientName = new FocusableTextField(
			Res.getString("ent.settings.client.name"));
	FocusableTextField cardURL = new FocusableTextField(
			Res.getString("ent.settings.card.url"));
	FocusableTextField deftServer = new FocusableTextField(
			Res.getString("ent.settings.default.server"));
	FocusableTextField dbConfigURL = new FocusableTextField(
			Res.getString("ent.settings.database.config.url"));
	FocusableTextField vedioURL = new FocusableTextField(
			Res.getString("ent.settings.vedio.url"));
	FocusableTextField confURL = new FocusableTextField(
			Res.getString("ent.settings.conference.url"));
	FocusableTextField updateURL = new FocusableTextField(
			Res.getString("ent.settings.update.url"));
	FocusableTextField webs = new FocusableTextField(
			Res.getString("ent.settings.webs"));
	FocusableTextField newsHome = new FocusableTextField(
			Res.getString("ent.settings.news.home"));

	JCheckBox accountRandom = new JCheckBox(
			Res.getString("ent.settings.account.random"));
	JCheckBox bigAvatar = new JCheckBox(
			Res.getString("ent.settings.bigAvatar"));
	JCheckBox xstoreEnable = new JCheckBox(
			Res.getString("ent.settings.xstore.enable"));
	JCheckBox musicEnable = new JCheckBox(
			Res.getString("ent.settings.music.enable"));
	FocusableTextField powerBy = new FocusableTextField(
			Res.getString("ent.settings.about"));

	JButton close = new JButton();
	JButton save = new JButton();

	JColorChooser initialColorChooser = new JColorChooser();
	TitledBorder initialColorBorder = new TitledBorder("");

	/**
	 * Fills the form from the current settings. The bigAvatar box is checked only when the avatar
	 * mode equals exactly 3.
	 */
	private void initValue() {
		adURL.setText(pref.getDefaultAdPage());
		cardURL.setText(pref.getEntCardURL());
		deftServer.setText(pref.getDefaultServer());
		dbConfigURL.setText(pref.getRegisterConfigURL());
		webs.setText(pref.getHomePages());
		newsHome.setText(pref.getNewsPage());
		accountRandom.setSelected(ConfigrationMgr.getIdServiceEnable());
		// Any mode other than 3 shows as unchecked.
		bigAvatar.setSelected(pref.getAvatarMode() == 3);
		musicEnable.setSelected(pref.isMusicAvailable());
		clientName.setText(Spark.getAppName());
		powerBy.setText(pref.getPowerBy());
		confURL.setText(pref.getVedioConfUrl());
		webService.setText(pref.getDefaultService());
	}

	/**
	 * Copies each field back into the preferences. The avatar checkbox maps to mode 3 or 1, so a
	 * loaded mode such as 2 shows unchecked and is saved as 1.
	 */
	private void saveValue() {
		pref.setDefaultAd(adURL.getText());
		pref.setEntCardURL(cardURL.getText());
		pref.setDefaultServer(deftServer.getText());
		pref.setRegisterConfigURL(dbConfigURL.getText());
		pref.setHomePages(webs.getText());
		// Reloads the field from the preferences so it shows what was actually stored.
		webs.setText(pref.getHomePages());
		pref.setNewsPage(newsHome.getText());
		// Only the values 3 and 1 are ever written here.
		pref.setAvatarMode((bigAvatar.isSelected() ? 3 : 1));
		pref.setMusicAvailable(musicEnable.isSelected());
		pref.setPowerBy(powerBy.getText());
		pref.setVedioConfUrl(confURL.getText());
		pref.setDefaultService(webService.getText());
	}
}
