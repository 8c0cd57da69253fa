package org.jivesoftware.sparkimpl.plugin.layout;

import org.jivesoftware.spark.plugin.PublicPlugin;
import org.jivesoftware.spark.plugin.UIPlugin;
import org.jivesoftware.spark.ui.appBox.IAppIcon;

/**
 * Base plugin with no-op lifecycle and registration methods. It carries the enable flags and the
 * app-center icon created for it.
 */
public class UIViewPlugin extends PublicPlugin implements UIPlugin {

    private boolean enable;
    /**
     * Stays false unless the loader reads every optional field. Apps added from the header set it
     * to false explicitly.
     */
    private boolean canDisable = false;

    private IAppIcon comp;

    /**
     * @param enable the enable to set
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * @return the enable
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * @param canDisable the canDisable to set
     */
    public void setCanDisable(boolean canDisable) {
        this.canDisable = canDisable;
    }

    /**
     * @return the canDisable
     */
    public boolean canDisable() {
        return canDisable;
    }

    public void initialize() {
    }

    public void shutdown() {
    }

    public boolean canShutDown() {
        return false;
    }

    public void uninstall() {
    }

    /* (non-Javadoc)
     * @see org.jivesoftware.spark.plugin.UIPlugin#registeOn()
     */
    public void registeOn() {
        //nothing to do
    }

    /* (non-Javadoc)
     * @see org.jivesoftware.spark.plugin.UIPlugin#registeOff()
     */
    public void registeOff() {
        //nothing to do
    }

    /* (non-Javadoc)
     * @see org.jivesoftware.spark.plugin.UIPlugin#doEvent()
     */
    public void doEvent() {
        //nothing to do
    }

    /**
     * @param comp the comp to set
     */
    public void setComponent(IAppIcon comp) {
        // Set once the icon exists. It may be null before then, so callers check.
        this.comp = comp;
    }

    /**
     * @return the comp
     */
    public IAppIcon getComponent() {
        return comp;
    }

}
