/*
 * Turns a configured UI plugin entry into an app icon in the shared AppCenter. initialize and
 * registeOn both build the icon lazily from the plugin's name, description, icon, home page and
 * sso flag. They store it in comp, so one instance keeps a single icon. initialize lists it under
 * the INTERNAL group, registeOn adds it, and registeOff removes it from INTERNAL.
 */
package org.jivesoftware.sparkimpl.plugin.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.jdesktop.swingx.HorizontalLayout;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.plugin.PublicPlugin;
import org.jivesoftware.spark.ui.appBox.AppCenter;
import org.jivesoftware.spark.ui.appBox.AppUrlIcon;
import org.jivesoftware.spark.ui.appBox.IAppIcon;
import org.jivesoftware.sparkimpl.plugin.viewer.PluginHelper;
import org.jivesoftware.ui.components.RolloverButton;

public class AppHandler extends UIViewPlugin {

    /**
     * Created on the first initialize or registeOn and null until then, so registeOff does nothing
     * before either has run.
     */
    private IAppIcon comp;
    private static PluginHelper HELPER = PluginHelper.getInstance();

    public void initialize() {
        if (comp == null) {
            PublicPlugin pp = HELPER.createPlugin(this.getName(), this.getDescription(), this.getIcon(), this.getIcon(), this.getHomePage(), true, this.isSso(), true);
            comp = new AppUrlIcon(pp);
            setComponent(comp);
        }
        AppCenter.getInstance().addIconToList("INTERNAL", comp);
    }

    /**
     * Places a rollover button for the icon in the workspace command panel; clicking it forwards
     * to the icon's own event handling, and the panel is switched to a horizontal layout with 10
     * pixel gaps.
     */
    private void addToWorkspace(final IAppIcon comp) {
        RolloverButton button = new RolloverButton(comp.getSmallIcon());
        button.setToolTipText(comp.getName());
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                comp.handleEventResponse();
            }
        });

        JPanel workspace = SparkManager.getWorkspace().getCommandPanel();
        workspace.setLayout(new HorizontalLayout(10));
        workspace.add(button);
        workspace.validate();
        workspace.updateUI();
    }

    public void shutdown() {
    }

    public boolean canShutDown() {
        return false;
    }

    public void uninstall() {
    }

    @Override
    public void registeOn() {
        if (comp == null) {
            PublicPlugin pp = HELPER.createPlugin(this.getName(), this.getDescription(), this.getIcon(), this.getIcon(), this.getHomePage(), true, this.isSso(), true);
            comp = new AppUrlIcon(pp);
            setComponent(comp);
        }
        AppCenter.getInstance().handleAddIcon(comp);
    }

    @Override
    public void registeOff() {
        if (comp != null) {
            AppCenter.getInstance().handleRemoveIcon("INTERNAL", comp);
        }
    }

}
