/*
 * Applies a theme either from a downloaded skin or from a single chosen color. The result is
 * stored in the private preferences and the new color is pushed to every listener registered with
 * UIUpdateHelper. One shared instance is created when the class loads and is reached through
 * getInstance. fireSkinChanged downloads the skin's main background file before applying it, while
 * fireColorChanged turns skins off and applies the color directly; both end by saving the private
 * preferences.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.helper.SkinHelper;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.container.theme.IColorChangeable;
import org.jivesoftware.ui.container.theme.config.SkinObject;

public class ChooseColor implements IColorChangeable {
    /**
     * The system property with this class's full name may name a ChooseColor subclass to use
     * instead of the default.
     */
    public static final String SYSTEM_PROPERTY = ChooseColor.class.getName();

    private static ChooseColor INSTANCE;

    private static final Logger logger_ = Logger.getLogger(ChooseColor.class);

    private static final LocalPreferences pref = SettingsManager.getLocalPreferences();

    public static ChooseColor getInstance() {
        return INSTANCE;
    }

    static {
        ChooseColor instance = null;

        try {
            // If the property is unset, Class.forName receives null and throws; that, like any
            // failed lookup, cast or construction, is caught below and the default instance is
            // used.
            instance = (ChooseColor) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
        } catch (Throwable ex) {

            // Can not create the configured implementation, use default

            instance = new ChooseColor();
        }

        INSTANCE = instance;
    }

    private ChooseColor() {
        logger_.info("Choose Color initialized.");
    }

    /**
     * The temporary folder is named type_index, e.g. "2_5". mkdirs creates any missing level,
     * and its result is not checked.
     */
    public void fireSkinChanged(SkinObject skinObj) {

        File tmpSkinDir = new File(SkinHelper.getInstance().getTmpSkinDir(), skinObj.getType() + "_" + skinObj.getIndex());

        if (!tmpSkinDir.exists()) {
            tmpSkinDir.mkdirs();
        }

        // Only the first background entry is used, so the skin needs at least one.
        String mainfile = skinObj.getBackgroundList().get(0).getMainfile();

        File downloadedFile = new File(tmpSkinDir, mainfile);
        File partFile = new File(tmpSkinDir, mainfile + ".part");

        // An earlier copy is replaced only once the new download has completed.
        if (partFile.exists()) {
            partFile.delete();
        }
        try {
            try {
                // downloadFiles reports a failed download by returning false, not by throwing.
                if (!FileHelper.getInstance().downloadFiles(partFile, skinObj.getPath())) {
                    throw new IOException("Could not download " + skinObj.getPath());
                }
                // The old file is deleted first because renameTo can fail when the target already
                // exists.
                downloadedFile.delete();
                partFile.renameTo(downloadedFile);
            } catch (IOException e) {
                logger_.error("Skin download failed, using the earlier copy if present.", e);
                if (!downloadedFile.exists()) {
                    // With no earlier copy there is nothing to show, so the error goes to the
                    // outer handler, which logs it and applies nothing.
                    throw e;
                }
            }

            // set the chat background
            SparkManager.getSessionManager().setChatBackground(downloadedFile.getAbsolutePath());

            PrivatePreferencesManager.getPrivatePreferences().setChatBackgroundImage(downloadedFile.getAbsolutePath());

            // set the color

            Color color = skinObj.getColor();
            // Stored as comma-separated components, e.g. Color(10, 20, 30) becomes "10,20,30".
            PrivatePreferencesManager.getPrivatePreferences().setColor(color.getRed() + "," + color.getGreen() + "," + color.getBlue());



            for (IUIChangeListener ui : UIUpdateHelper.getInstance().getUIList()) {

                ui.setColor(skinObj.getColor());
            }

            PrivatePreferencesManager.saveSettings();
        } catch (IOException e) {

            logger_.error("Skin could not be applied.", e);
        }

    }

    public void fireColorChanged(Color color) {

        // A chosen color replaces any skin, so the skin setting is cleared before the color is
        // stored.
        PrivatePreferencesManager.getPrivatePreferences().setSkinDisabled();

        PrivatePreferencesManager.getPrivatePreferences().setColor(color.getRed() + "," + color.getGreen() + "," + color.getBlue());

        boolean changed = ColorUtil.changeColor(color.getRed(), color.getGreen(), color.getBlue());

        // ColorUtil.changeColor reports whether it changed the color, and that flag is handed to
        // the session manager.
        SparkManager.getSessionManager().setColorChanged(changed);

        for (IUIChangeListener ui : UIUpdateHelper.getInstance().getUIList()) {

            // Listeners get the color as ColorUtil reports it after the change, not the argument
            // itself.
            ui.setColor(ColorUtil.getSystemColor());
        }

        PrivatePreferencesManager.saveSettings();
    }
}
