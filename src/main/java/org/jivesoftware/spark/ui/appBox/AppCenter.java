/*
 * Holds the app center as a single shared panel: a flow grid of app buttons under an overlay
 * label, with a favorites bar at the bottom. Apps are filed into lists by string key through
 * addAppIcon. initUI rebuilds both panels from those lists, putting favorites in the bottom bar
 * and the rest in the grid. handleAddIcon and handleRemoveIcon update the disabled-item list in
 * local preferences, change the lists and rebuild. Status messages appear on the overlay and a
 * scheduled task hides them after three seconds, then reloads plugins.
 */
package org.jivesoftware.spark.ui.appBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingTimerTask;
import org.jivesoftware.spark.core.util.TaskEngine;
import org.jivesoftware.sparkimpl.plugin.layout.UIPluginHelper;
import org.jivesoftware.sparkimpl.plugin.viewer.PluginHelper;
import org.jivesoftware.sparkimpl.plugin.viewer.SparkPlugUI;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.panes.ImagePainter;
import com.jidesoft.swing.DefaultOverlayable;

/**
 * app总控制面板
 **/

public class AppCenter extends JPanel
{
	private static AppCenter singleton; // 该类的单例
	private static final Object LOCK = new Object(); // 锁
	/**
	 * Key groups seen here are "DEFINE" for apps added through handleAddIcon and "EXTERNAL" for
	 * removals from the overlay. Lists accept duplicates.
	 */
	private Map<String, List<IAppIcon>> iconsByKey = new HashMap<String, List<IAppIcon>>(); // app列表
	/**
	 * Filled by initUI with the button built for each icon. clearApps empties it.
	 */
	private Map<IAppIcon, SparkPlugUI> layableMap = new HashMap<IAppIcon, SparkPlugUI>(); // 显示map
	private static final Logger logger_ = Logger.getLogger(AppCenter.class); // 日志记录器

	private final AppFavPanel favPanel = new AppFavPanel();
	private final BottomPanel bottomPanel = new BottomPanel();
	private final JPanel mainPanel = new JPanel(); // app面板
	private JXLabel loading = new JXLabel();
	private DefaultOverlayable mainLayer;

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static AppCenter getInstance()
	{
		// Creation happens under LOCK, so concurrent first calls build only one instance. Later
		// calls return the stored instance.
		synchronized (LOCK)
		{
			if (singleton == null)
			{
				AppCenter controller = new AppCenter();
				singleton = controller;
				return controller;
			}
		}

		return singleton;
	}

	/**
	 * 构造AppCenter
	 */
	public AppCenter()
	{
		logger_.info("AppCenter initialized.");
		mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		mainPanel.setOpaque(false);
		this.setLayout(new BorderLayout());
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(favPanel, BorderLayout.CENTER);
		decorateLoding();
		loading.setText(Res.getString("message.mail.loading"));
		// The loading label floats at the center of the app grid and is shown or hidden through
		// the overlay; it is hidden until the apps load.
		mainLayer = new DefaultOverlayable(mainPanel, loading, SwingConstants.CENTER);
		mainLayer.setOpaque(false);
		mainLayer.setOverlayVisible(false);
		// The overlay wraps the app grid, so the grid itself is never added directly.
		this.add(getMainLayer(), BorderLayout.CENTER);
		this.add(bottomPanel, BorderLayout.SOUTH);
	}

	private void decorateLoding()
	{
		// The loading label starts at 107 by 44. The status messages widen it to 150, and
		// setAppLoading does not shrink it back.
		ImagePainter imagePainter = new ImagePainter(SparkRes.getImageIcon("IMAGEVIEW_NUMBER_BKG").getImage());
		imagePainter.setStyle(ImagePainter.Style.SCALED);
		loading.setPreferredSize(new Dimension(107, 44));
		loading.setForeground(Color.WHITE);
		loading.setHorizontalAlignment(SwingConstants.CENTER);
		loading.setBackgroundPainter(imagePainter);
	}

	/**
	 * 加载所有app
	 */
	public void loadApps()
	{
		// Only obtains the UIPluginHelper instance. Whatever loading happens is done inside that
		// call.
		UIPluginHelper.getInstance();
	}

	public JPanel getAppPanel()
	{
		return mainPanel;
	}

	@Override
	public Insets getInsets()
	{
		return new Insets(0, 0, 2, 0);
	}

	/**
	 * 初始化加载内容
	 */
	public void initUI()
	{
		// Both panels are emptied of apps before re-adding, so repeated calls do not duplicate
		// buttons; other buttons put on the app panel (getAppPanel) stay.
		favPanel.removeAll();
		favPanel.validate();
		favPanel.updateUI();
		for (Component c : mainPanel.getComponents())
		{
			if (c instanceof SparkPlugUI)
				mainPanel.remove(c);
		}
		mainPanel.validate();
		mainPanel.updateUI();
		// HashMap order is unspecified, so the order of key groups on screen can differ between
		// runs. Order within a key follows the list.
		for (List<IAppIcon> apps : iconsByKey.values())
		{
			for (IAppIcon app : apps)
			{
				SparkPlugUI ui = app.getPluginButton();
				// Keyed by icon, so an icon listed twice keeps one map entry, holding the button
				// from its last occurrence.
				layableMap.put(app, ui);
				if (app.isFavorite())
					favPanel.add(ui);
				else
					mainPanel.add(ui);
			}
			favPanel.validate();
			favPanel.updateUI();
			mainPanel.validate();
			mainPanel.updateUI();
		}
	}

	/**
	 * 允许编辑状态<br>
	 * app启动编辑
	 * 
	 * @param del
	 */
	public void setAllowEdit(boolean del)
	{
		for (SparkPlugUI ui : layableMap.values())
		{
		}
	}

	/**
	 * 返回非编辑状态
	 */
	public void setDisableEdit()
	{
		for (SparkPlugUI ui : layableMap.values())
		{
		}
	}

	public void setOverlayVisible(boolean visible)
	{
		// Iterates the SparkPlugUI buttons as DefaultOverlayable, which the enhanced for loop
		// accepts only if SparkPlugUI is a subtype of it.
		for (DefaultOverlayable layables : layableMap.values())
			layables.setOverlayVisible(visible);
	}

	/**
	 * 添加app图标到列表
	 * 
	 * @param appUrlIcon
	 */
	public void addAppIcon(String key, IAppIcon appUrlIcon)
	{
		// The first icon for a key creates its list. Later ones append, including repeats of the
		// same icon.
		if (iconsByKey.containsKey(key))
		{
			List<IAppIcon> list = iconsByKey.get(key);
			list.add(appUrlIcon);
		} else
		{
			List<IAppIcon> apps = new ArrayList<IAppIcon>();
			apps.add(appUrlIcon);
			iconsByKey.put(key, apps);
		}
	}

	/**
	 * 从主面板中增添Icon到左边面板<br>
	 * 
	 * @param appUrlIcon
	 */
	public void handleAddIcon(IAppIcon appUrlIcon)
	{
		// Clears the app's name from the disabled items before filing it under "DEFINE" and
		// rebuilding both panels.
		SettingsManager.getLocalPreferences().delDisabledUIItem(appUrlIcon.getName());
		addAppIcon("DEFINE", appUrlIcon);
		initUI();
		mainPanel.validate();
		mainPanel.updateUI();
	}

	/**
	 * 去除左侧的Icon到主面板<br>
	 * 
	 * @param key
	 * @param appUrlIcon
	 */
	public void handleRemoveIcon(String key, IAppIcon appUrlIcon)
	{
		// List.remove drops only the first occurrence, and only under the given key. A key with no
		// list still rebuilds the UI.
		SettingsManager.getLocalPreferences().addDisabledUIItem(appUrlIcon.getName());
		if (iconsByKey.containsKey(key))
		{
			iconsByKey.get(key).remove(appUrlIcon);
		}
		initUI();
		mainPanel.validate();
		mainPanel.updateUI();
	}

	/**
	 * 移除图标列表
	 * 
	 * @param key
	 */
	public void removeAppIcons(String key)
	{
		// Only changes the lists. Buttons already shown stay until initUI runs again.
		if (iconsByKey.containsKey(key))
			iconsByKey.remove(key);
	}

	public void addIconToList(String key, IAppIcon appIcon)
	{
		addAppIcon(key, appIcon);
	}

	public void removeIconFromList(AppUrlIcon appUrlIcon)
	{
		// Unlike handleRemoveIcon, removes every occurrence of the icon from every key's list,
		// without rebuilding the UI.
		for (List<IAppIcon> list : iconsByKey.values())
			list.removeAll(Collections.singletonList(appUrlIcon));
	}

	// ////////////////////////////////////////////////////////
	// 自定义图层对象
	class AppDefaultOverlayable extends DefaultOverlayable
	{
		private JLabel addIcon;
		private JLabel delIcon;
		private IAppIcon urlIcon;
		private boolean del;

		public AppDefaultOverlayable(final IAppIcon urlIcon, JLabel addIcon, JLabel delIcon)
		{
			// The overlay starts as the delete label at the top-right corner of the app button and
			// stays hidden until setAllowEdit.
			super(urlIcon.getAppButton(), delIcon, SwingConstants.NORTH_EAST);
			this.setOverlayVisible(false);
			this.setOpaque(false);
			this.urlIcon = urlIcon;
			this.addIcon = addIcon;
			this.delIcon = delIcon;
			addIcon.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					// After the rebuild, edit mode is requested again with the last flag given to
					// setAllowEdit, so the user stays in edit mode.
					handleAddIcon(urlIcon);
					AppCenter.getInstance().setAllowEdit(del);
				}
			});
			delIcon.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					handleRemoveIcon("EXTERNAL", urlIcon);
					AppCenter.getInstance().setAllowEdit(del);
				}
			});
		}

		public void setDisableEdit()
		{
			urlIcon.setRolloverable(true);
			this.setOverlayVisible(false);
		}

		/**
		 * true shows the delete label and false the add label. Either way, rollover is turned off
		 * on the icon while editing.
		 */
		public void setAllowEdit(boolean del)
		{
			this.del = del;
			setOverlayLocation(del ? delIcon : addIcon, SwingConstants.NORTH_EAST);
			this.setOverlayVisible(true);
			urlIcon.setRolloverable(false);
		}
	}

	public void clearApps()
	{
		// Only empties the button map. Buttons already on the panels stay until initUI runs again.
		if (layableMap != null)
		{
			layableMap.clear();
		}
	}

	class BottomPanel extends BasicPanel
	{
		public BottomPanel()
		{
			ImagePainter painter = new ImagePainter(SparkRes.getImageIcon("APP_FAV_BKG").getImage());
			painter.setStyle(ImagePainter.Style.SCALED);
			setBackgroundPainter(painter);
		}

		/**
		 * 获取显示区域的边缘
		 * 
		 * @return
		 */
		@Override
		public Insets getInsets()
		{
			// Keeps the favorites row 10 pixels from the right edge.
			return new Insets(0, 0, 0, 10);
		}
	}

	class AppFavPanel extends JPanel
	{
		public AppFavPanel()
		{
			setOpaque(false);
			setLayout(new FlowLayout(FlowLayout.LEFT));
		}
	}

	// //////////////////////////////////////////////////
	// 监听页面的变化
	public void setAppInstalled(boolean installed)
	{
		loading.setPreferredSize(new Dimension(150, 44));
		mainLayer.setOverlayVisible(true);
		// The flag chooses between the install-success and install-failure message keys.
		loading.setText(Res.getString(installed ? "message.install.app.ok" : "message.app.install.failed"));
		startDisplayTimer();
	}

	/**
	 * Shows the loading message over the apps while they load, and hides it after.
	 */
	public void setAppLoading(boolean appLoading)
	{
		loading.setText(Res.getString("message.mail.loading"));
		// Resets the text to the loading message but keeps whatever preferred size an earlier
		// status message set.
		mainLayer.setOverlayVisible(appLoading);
	}

	public void setAppUninstalled()
	{
		loading.setPreferredSize(new Dimension(150, 44));
		mainLayer.setOverlayVisible(true);
		loading.setText(Res.getString("message.uninstall.app.ok"));
		startDisplayTimer();
	}

	public void setAppUpdated()
	{
		loading.setPreferredSize(new Dimension(150, 44));
		mainLayer.setOverlayVisible(true);
		loading.setText(Res.getString("message.uninstall.app.ok"));
		startDisplayTimer();
	}

	/**
	 * Each call schedules its own task, so an earlier task can hide a message shown later.
	 */
	private void startDisplayTimer()
	{
		TimerTask task = new SwingTimerTask()
		{
			@Override
			public void doRun()
			{
				mainLayer.setOverlayVisible(false);
				PluginHelper.getInstance().loadPlugins();
			}

		};

		// After 3000 ms the overlay is hidden and plugins are loaded again.
		TaskEngine.getInstance().schedule(task, 3000);
	}

	public DefaultOverlayable getMainLayer()
	{
		return mainLayer;
	}

}
