/*
 * Shows one plugin as a fixed 52 by 70 tile: a borderless button with the icon above the name and
 * a tooltip built from version and description. The button sits inside an overlayable wrapper, and
 * showOperationButton puts an install or uninstall button in a corner depending on what
 * PluginManager reports. Callers attach actions through the getters. useLocalIcon and setIcon
 * replace the tile's icon, and getFilename derives a file name from the plugin's download URL.
 */
package org.jivesoftware.sparkimpl.plugin.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.PluginManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.URLFileSystem;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.plugin.PublicPlugin;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import com.jidesoft.swing.DefaultOverlayable;

public class SparkPlugUI  extends DefaultOverlayable {


	private static final long serialVersionUID = -4206533328807591854L;

	/**
	 * Shown in the north-east corner only while the plugin is not installed.
	 */
	private JButton installButton;

    /**
     * Shown in the south-east corner only while the plugin is installed.
     */
    private JButton uninstallButton;

    private JButton appButton;

    private PublicPlugin _plugin;

    public SparkPlugUI(PublicPlugin plugin){
        installButton = new NoBorderButton(SparkRes.getImageIcon("APP_ADD"));
        uninstallButton = new NoBorderButton(SparkRes.getImageIcon("APP_DEL"));
        appButton = new JButton();
        _plugin = plugin;
        // The app button is the component the corner buttons overlay.
        setActualComponent(appButton);

        setOpaque(false);
        appButton.setIcon(plugin.getIcon());
        appButton.setText(plugin.getName());

        appButton.setOpaque(true);
        appButton.setHorizontalTextPosition(SwingConstants.CENTER);
        appButton.setHorizontalAlignment(SwingConstants.CENTER);
        appButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        appButton.setBorder(null);
        appButton.setBorderPainted(false);
        appButton.setContentAreaFilled(false);

        appButton.setBackground(new Color(0xc9e2f6));

        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        // The version line appears only when the version has length; version "1.2" with
        // description "Chat" gives "<html>1.2&nbsp;&nbsp;<br>Chat</html>".
        if (ModelUtil.hasLength(_plugin.getVersion())) {
            builder.append(_plugin.getVersion());
            builder.append("&nbsp;&nbsp;");
            builder.append("<br>");
        }
        builder.append(plugin.getDescription());
        builder.append("</html>");
        appButton.setToolTipText(builder.toString());

        // Button and wrapper get the same 52 by 70 size so the tile keeps one fixed size in
        // layouts.
        appButton.setPreferredSize(new Dimension(52,70));
        appButton.setMinimumSize(new Dimension(52,70));

        setPreferredSize(new Dimension(52,70));
        setMinimumSize(new Dimension(52,70));
        setSize(new Dimension(52,70));
    }

    public void showOperationButton(boolean show) {
        // A plugin without a class name gets no buttons, and overlay visibility is left unchanged.
        if (!ModelUtil.hasLength(_plugin.getPluginClass())) {
            return;
        }

        PluginManager pluginManager = PluginManager.getInstance();
        if (show) {
            // The installed state is read again on every call, both on show and on hide, to pick
            // which button to add or remove.
            if (!pluginManager.isInstalled(_plugin.getPluginClass())) {
                addOverlayComponent(installButton, SwingConstants.NORTH_EAST);
            }
            else {
                addOverlayComponent(uninstallButton, SwingConstants.SOUTH_EAST);
            }
        }
        else {
            if (!pluginManager.isInstalled(_plugin.getPluginClass())) {
                removeOverlayComponent(installButton);
            }
            else {
                removeOverlayComponent(uninstallButton);
            }
        }

        // Overlay visibility follows the flag after the buttons are added or removed.
        setOverlayVisible(show);
    }

    public PublicPlugin getPlugin() {
        return _plugin;
    }

    public JButton getInstallButton() {
        return installButton;
    }

    public JButton getUninstallButton() {
        return uninstallButton;
    }


    public JButton getAppButton() {
        return appButton;
    }

    /**
     * Use the local icon files from the plugin directory instead of the online URL,
     * preferring the large logo over the small one.
     */
    public void useLocalIcon() {
        File pluginDIR = _plugin.getPluginDir();
        try {
            File smallIcon = new File(pluginDIR, "logo_small.gif");
            File largeIcon = new File(pluginDIR, "logo_large.gif");

            // If neither file exists the icon is left as it was.
            if (largeIcon.exists()) {
                setIcon(new ImageIcon(largeIcon.toURI().toURL()));
            }
            else if (smallIcon.exists()) {
                setIcon(new ImageIcon(smallIcon.toURI().toURL()));
            }
        }
        catch (MalformedURLException e) {
            Log.error(e);
        }
    }

    /**
     * Return the suggested file name from the download URL.
     *
     * @return the suggested file name, or null if the download URL is malformed.
     */
    public String getFilename() {
        String filename = null;
        try {
            // Parsing fails for a null or malformed download URL; otherwise URLFileSystem takes
            // the file name from the parsed URL.
            URL downloadURL = new URL(_plugin.getDownloadURL());
            filename = URLFileSystem.getFileName(downloadURL);
        }
        catch (MalformedURLException e) {
            // ignore
        }
        return filename;
    }

	/**
	 * Sets the icon on the inner app button, not on the wrapper, which is how useLocalIcon changes
	 * the tile.
	 */
	public void setIcon(Icon icon) {
	    appButton.setIcon(icon);
	}

}
