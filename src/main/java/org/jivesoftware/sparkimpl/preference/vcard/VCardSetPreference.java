/*
 * Plugs the vCard display settings into the preferences dialog by exposing one
 * VCardSetPreferencePanel as its GUI and reloading it on load. On commit it sends the panel's two
 * settings for the current user. Title, list name and tooltip share one resource key. shutdown
 * runs commit again, so the settings are sent each time shutdown is called as well.
 */
package org.jivesoftware.sparkimpl.preference.vcard;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.spark.ui.ContactItemHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class VCardSetPreference implements Preference
{
private VCardSetPreferencePanel vcardSetPreferencePanel = new VCardSetPreferencePanel();
public final static String  NAMESPACE = "http://www.jivesoftware.org/spark/vcard";

public String getTitle()
{
    return Res.getString("listTitle.vcardSet");
}

@Override
public String getListName()
{
    return Res.getString("listTitle.vcardSet");
}

@Override
public String getTooltip()
{
    return Res.getString("listTitle.vcardSet");
}

@Override
public Icon getIcon()
{
    return SparkRes.getImageIcon("SETTING_TREEVIEW_PREVENTANNOY_IMAGE");
}

@Override
public void load()
{
    vcardSetPreferencePanel.load();
}

@Override
public void commit()
{
    Map<String,String> result = vcardSetPreferencePanel.getResult();
    String jid = SparkManager.getSessionManager().getJID();
    // parseName keeps only the user part of the session JID, so a JID of the form
    // user@host/resource becomes user.
    jid = StringUtils.parseName(jid);
    
    try
    {
        SendInfo.setUserProperties(jid, result);
        // If the call above throws XMPPException this line is skipped, so the second copy is only
        // written after the first succeeds.
        ContactItemHelper.getInstance().setUserProperties(jid, result);
    }
    catch (XMPPException e)
    {
        e.printStackTrace();
    }finally {
        // getResult builds a new map on each call, so clearing it here discards nothing the panel
        // still holds.
        result.clear();
    }
    
}

@Override
public Object getData()
{
    return SettingsManager.getLocalPreferences();
}

@Override
public String getErrorMessage()
{
    return "";
}

@Override
public boolean isDataValid()
{
    return true;
}

@Override
public JComponent getGUI()
{
    return this.vcardSetPreferencePanel;
}

@Override
public String getNamespace()
{
    return NAMESPACE;
}

@Override
public void shutdown()
{
    commit();
}

@Override
public int getProperty()
{
    // Sort rank among preferences; the voice and video preference returns 1.
    return 3;
}

}
