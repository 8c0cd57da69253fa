/*
 * Registers an options page with the preference system, taking its title, tree name, tooltip and
 * icon from the resource bundles and showing a blank OptionalPanel inside a scroll pane. Loading
 * only fetches the local preferences on a SwingWorker after a short pause. commit(), which
 * shutdown() also calls, saves the settings through SettingsManager; nothing on this page is read
 * or written.
 */
package org.jivesoftware.sparkimpl.preference.options;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class OptionalPreference implements Preference {
    private OptionalPanel panel = new OptionalPanel();

    /** 命名空间*/
    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/optional";

    /**
     * 获取标题
     * @return Returns the title used when displaying the preferences.
     */
    public String getTitle() {
        return Res.getString( "title.options" );
    }

    /**
     * 获取列表名字
     * @return Returns the string to display in the tree list.
     */
    public String getListName() {
        return Res.getString( "title.options" );
    }

    /**
     * 获取提示
     * @return Returns the tooltip for this preference panel.
     */
    public String getTooltip() {
        return Res.getString( "tooltip.options" );
    }

    /**
     * 获取图标
     * @return Returns the icon used when displaying the preferences.
     */
    public Icon getIcon() {
        return SparkRes.getImageIcon( "SMALL_OPTION_IMAGE" );
    }

    /**
     * 加载
     */
    public void load() {
        // The 50 ms pause runs in construct(), and an interruption is ignored before the
        // preferences are read.
        SwingWorker thread = new SwingWorker() {
            LocalPreferences localPreferences;

            @Override
            public Object construct() {
                // 让线程暂停50毫秒
                try {
                    Thread.sleep(50);
                }
                catch (InterruptedException e) {
                }
                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;
            }

            @Override
            public void finished() {

            }
        };

        thread.start();
    }

    /**
     * 提交并保存设置
     */
    public void commit() {
        SettingsManager.getLocalPreferences();
        // Persists whatever the shared LocalPreferences object holds; this page contributes no
        // values of its own.
        SettingsManager.saveSettings();
    }

    public Object getData() {
        return SettingsManager.getLocalPreferences();
    }

    public String getErrorMessage() {
        return "";
    }


    public boolean isDataValid() {
        // Validation never blocks: data is always accepted and getErrorMessage returns an empty
        // string.
        return true;
    }

    public JComponent getGUI() {
        // Each call wraps the same panel in a new JScrollPane; since a Swing component has only
        // one parent, the panel leaves any scroll pane returned earlier.
        return new JScrollPane( panel );
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void shutdown() {
        commit();
    }

    @Override
    public int getProperty() {
        return 0;
    }
}
