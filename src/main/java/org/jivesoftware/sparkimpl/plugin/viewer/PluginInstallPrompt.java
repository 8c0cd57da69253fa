/*
 * Dialog that offers to install the plugin providing a required class, then downloads it and
 * reports the result. setRequiredSuit stores the class and starts a background fetch of the plugin
 * list. When the fetch finishes, the label shows each matching plugin's name and description and
 * the OK button is enabled. Pressing OK gathers the matching plugins, shows a loading message
 * through startSetup and hands them to PluginHelper with this dialog as the IPluginSetup;
 * finishSetup then shows failure or success. After a success the setup flag turns the same button
 * into a Finish button that closes the dialog.
 */
package org.jivesoftware.sparkimpl.plugin.viewer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.search.IPluginSetup;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.plugin.PublicPlugin;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class PluginInstallPrompt extends DefaultBasicDialog implements IPluginSetup {
    /**
     * Index 0 labels install and index 1 labels cancel; the two buttons below read them in that
     * order.
     */
    private String[] options = { Res.getString("install"), Res.getString("cancel") };
    private JButton okBtn = new JButton(options[0]);
    private JButton closeBtn = new JButton(options[1]);
    private JLabel textLabel = new JLabel();

    /**
     * Set by setRequiredSuit and compared with each plugin's class both when listing and when
     * installing.
     */
    private String pluginClazz;

    /**
     * Stays null until the background lookup finishes, so pressing OK before then does nothing.
     */
    private Collection<PublicPlugin> pluginList = null;

    /**
     * Becomes true only when finishSetup gets a non-empty list; it switches OK from installing to
     * closing.
     */
    private boolean setup;

    public PluginInstallPrompt() {
        super(false);
        addMainPanel(textLabel);

        setSize(400, 300);

        setTitle(Res.getString("title.biz.suit.install"));
        setTipIcon(SparkRes.getImageIcon("APP_CENTER_ICON").getImage());

        okBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                if (setup) {
                    handleSetupFinished();
                } else {
                    if (pluginList == null || pluginList.isEmpty()) {
                        return;
                    }

                    List<PublicPlugin> list = new ArrayList<PublicPlugin>();
                    // Holds one name, so with several matches only the last is shown; with no
                    // match it stays null.
                    String[] name = new String[1];
                    for (PublicPlugin plugin : pluginList) {
                        if (pluginClazz.equals(plugin.getPluginClass())) {
                            list.add(plugin);
                            name[0] = plugin.getName();
                        }
                    }

                    // The loading text is shown first, then the download starts with this dialog
                    // as the IPluginSetup for its result.
                    startSetup(name);
                    PluginHelper.getInstance().downloadPlugin(list, PluginInstallPrompt.this);
                }
            }

        });

        closeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                shutdown();
            }

        });

        addActions(new JComponent[] { okBtn, closeBtn }, 2, false);
    }

    @Override
    protected Insets getDefaultInsets() {
        return new Insets(20, 20, 20, 20);
    }

    protected void handleSetupFinished() {
        shutdown();
    }

    @Override
    public boolean isSingleWindow() {
        return true;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        textLabel = null;
    }

    public void setRequiredSuit(String pluginClazz) {
        this.pluginClazz = pluginClazz;
        lookupNameByClazz(pluginClazz);
    }

    /**
     * The text is prefix, loading blank, required blank, each name followed by a loading blank,
     * then required blank and suffix; for names {"A"} that is prefix, blank, required, A, blank,
     * required, suffix.
     */
    public void startSetup(String[] namesOrClazz) {
        textLabel.setIcon(SparkRes.getImageIcon("LOADING_IMAGE"));
        StringBuilder builder = new StringBuilder();
        builder.append(Res.getString("message.app.install.loading.prefix"));
        builder.append(Res.getString("message.app.install.loading.blank"));
        builder.append(Res.getString("message.app.install.required.blank"));
        for (String name : namesOrClazz) {
            builder.append(name);
            builder.append(Res.getString("message.app.install.loading.blank"));
        }
        builder.append(Res.getString("message.app.install.required.blank"));
        builder.append(Res.getString("message.app.install.loading.sufix"));

        textLabel.setText(builder.toString());
    }

    public void finishSetup(List<PublicPlugin> list) {
        // Nothing installed: the download failed. Install stays for another try.
        if (list.isEmpty()) {
            textLabel.setIcon(FAIL_ICON);
            textLabel.setText(Res.getString("message.app.install.failed"));
            return;
        }
        // Set before the button text changes, so the next OK press calls handleSetupFinished
        // instead of downloading again.
        setup = true;
        okBtn.setText(Res.getString("finish"));
        textLabel.setIcon(SparkRes.getImageIcon("FINISH_ICON"));
        StringBuilder builder = new StringBuilder();
        builder.append(Res.getString("message.app.install.finished.prefix"));
        builder.append(Res.getString("message.app.install.finished.blank"));
        builder.append(Res.getString("message.app.install.required.blank"));
        for (PublicPlugin plugin : list) {
            builder.append(plugin.getName());
            builder.append(Res.getString("message.app.install.loading.blank"));
        }
        builder.append(Res.getString("message.app.install.required.blank"));
        builder.append(Res.getString("message.app.install.finished.sufix"));

        textLabel.setText(builder.toString());
    }

    public void lookupNameByClazz(final String clazz) {
        // A null class leaves the label untouched and OK enabled, and no lookup starts.
        if (clazz == null) {
            return;
        }

        textLabel.setHorizontalAlignment(SwingConstants.CENTER);
        textLabel.setIcon(SparkRes.getImageIcon("LOADING_IMAGE"));
        textLabel.setText(Res.getString("message.app.depend"));
        // OK stays disabled until finished finds at least one plugin with the requested class.
        okBtn.setEnabled(false);

        SwingWorker worker = new SwingWorker() {

            public Object construct() {
                try {
                    // A short pause before the fetch; an interrupt is only logged and the fetch
                    // still runs.
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    Log.error(e);
                }

                pluginList = PluginHelper.getInstance().handleRetrievePluginList();
                return "ok";
            }

            public void finished() {
                // A failed fetch leaves the loading text and icon in place and OK disabled.
                if (pluginList == null) {
                    return;
                }

                StringBuilder builder = new StringBuilder();
                builder.append(Res.getString("message.app.install.required.prefix"));
                builder.append(Res.getString("message.app.install.required.blank"));
                for (PublicPlugin plugin : pluginList) {
                    // Every matching plugin adds its name and its description in gray, and
                    // re-enables OK, so duplicates appear more than once.
                    if (clazz.equals(plugin.getPluginClass())) {
                        builder.append(plugin.getName());
                        builder.append(Res.getString("message.app.install.required.blank"));
                        builder.append(Res.getString("message.app.install.required.blank"));
                        builder.append("<font color=\"gray\">");
                        builder.append(Res.getString("message.app.description"));
                        builder.append(":");
                        String description = plugin.getDescription();
                        // Paragraph tags with attributes and any form of br become CRLF, then
                        // every other tag is removed; "a<br/>b<i>c</i>" becomes "a", CRLF, "bc",
                        // and a bare "<p>" is simply deleted because the first pattern needs a
                        // space.
                        description = description.replaceAll("<p .*?>", "\r\n");
                        description = description.replaceAll("<br\\s*/?>", "\r\n");
                        description = description.replaceAll("\\<.*?>", "");
                        builder.append(description);
                        builder.append("</font>");
                        builder.append(Res.getString("message.app.install.required.blank"));
                        okBtn.setEnabled(true);
                    }
                }
                builder.append(Res.getString("message.app.install.required.sufix"));
                // After shutdown the label is null, so a late result is discarded.
                if (textLabel != null) {
                    textLabel.setText(builder.toString());
                    textLabel.setIcon(null);
                }
            }
        };

        worker.start();
    }
}
