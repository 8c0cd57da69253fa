/*
 * Contract for an app-box entry: it reports its favorite status, name and icons, builds its
 * buttons and preview, honours rollover, and handles click and reverse responses.
 */
package org.jivesoftware.spark.ui.appBox;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.jivesoftware.sparkimpl.plugin.viewer.SparkPlugUI;

public interface IAppIcon {

    boolean isFavorite();

    ImageIcon getSmallIcon();

    ImageIcon getBigIcon();

    JButton getButton();

    JButton getAppButton();

    SparkPlugUI getPluginButton();

    String getName();

    void setRolloverable(boolean rolloverable);

    void handleEventResponse();

    void handleEventReverseResponse();

}
