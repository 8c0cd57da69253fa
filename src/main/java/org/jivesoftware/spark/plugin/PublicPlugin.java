package org.jivesoftware.spark.plugin;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Describes an app of the app centre: a plug-in that can be downloaded and installed from the
 * plug-in catalogue, or an app that only opens a home page. An installed plug-in keeps its files
 * (the jar, its descriptor and its logos logo_small.gif and logo_large.gif) in its plug-in
 * folder.
 */
public class PublicPlugin {

    private String name;
    private String description;
    private String homePage;
    private boolean sso;
    private ImageIcon icon;
    private ImageIcon smallIcon;
    private String pluginClass;
    private boolean favorite;
    private String version;
    private String downloadURL;
    private File pluginDir;

    public PublicPlugin() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the page the app opens; null or empty when the app is a plug-in that acts itself.
     */
    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    /**
     * @return true when the home page is opened with the user's single sign-on.
     */
    public boolean isSso() {
        return sso;
    }

    public void setSso(boolean sso) {
        this.sso = sso;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * @return the small icon; the large icon when no small one is set.
     */
    public ImageIcon getSmallIcon() {
        return smallIcon != null ? smallIcon : icon;
    }

    public void setSmallIcon(ImageIcon smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * @return the fully qualified name of the plug-in's class (a {@link Plugin}).
     */
    public String getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }

    /**
     * @return true when the app sits in the favourites bar of the app centre.
     */
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the address the plug-in's jar is downloaded from.
     */
    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    /**
     * @return the folder the plug-in is installed in; null for an app that is not downloaded.
     */
    public File getPluginDir() {
        return pluginDir;
    }

    public void setPluginDir(File pluginDir) {
        this.pluginDir = pluginDir;
    }
}
