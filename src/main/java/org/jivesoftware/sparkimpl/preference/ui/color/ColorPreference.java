package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * 界面皮肤设置类
 */
public class ColorPreference implements Preference {
	//这实际上是一个简单的jpanel，GUI都在这个jpanel中实现a simple jpanel, GUI implements on this
	private ColorManagerUI colorPanel = new ColorManagerUI();

	public static final String NAMESPACE = "http://www.jivesoftware.org/spark/ColorSetting";

	
	public String getTitle() {
		return Res.getString("title.color.coolSet");
	}

	
	public String getListName() {
		return Res.getString("title.color.cool");
	}

	
	public String getTooltip() {
		return Res.getString("title.color.coolSet");
	}

	
	public Icon getIcon() {
		return SparkRes.getImageIcon("SETTING_COLOR_IMAGE");
	}

	
	/**
	 * Reads the private preferences on a worker after a 50 ms pause, then shows the panel and
	 * applies the stored color; finished() depends on construct() having set privatePreferences.
	 */
	public void load() {
		//调用在当前的本地设置颜色. call the current local setting color
		/**
		 * 创建线程
		 */
		SwingWorker thread = new SwingWorker() {
			PrivatePreferences privatePreferences;
            /**
			 * 获取本地个人设置
			 */
			public Object construct() {
				try {
					// An interrupt only cuts the pause short; the preferences are still read.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					//Ignore
				}
				privatePreferences = PrivatePreferencesManager.getPrivatePreferences();
				return privatePreferences;
			}
            /**
			 * 设置设置面板
			 */
			public void finished() {
				colorPanel.setVisible(true);
				   //获取正确的色彩格式.get right color format
				String color = privatePreferences.getColor();

				// The stored color text is turned into a Color before the panel gets it.
				Color c = ColorUtil.parseColor(color);
				colorPanel.setSettingColor(c);
			}
		};
		thread.start();
	}

	
	/**
	 * Stores the colour the sliders show (the sliders apply it at once, but only here is it kept).
	 */
	public void commit() {
		PrivatePreferencesManager.getPrivatePreferences().setColor(colorPanel.getColor());
		PrivatePreferencesManager.saveSettings();
	}

	
	/**
	 * Returns the shared local preferences, not the state of the color panel.
	 */
	public Object getData() {
		//source 必须得到setting changes
		return SettingsManager.getLocalPreferences();
	}

	public String getErrorMessage() {
		return "";
	}

	public boolean isDataValid() {
		return true;
	}

	
	public JComponent getGUI() {
		return colorPanel;
	}

	
	public String getNamespace() {
		return NAMESPACE;
	}

	
	public void shutdown() {
		commit();
	}

	
	public int getProperty() {
	
		return 0;
	}
}
