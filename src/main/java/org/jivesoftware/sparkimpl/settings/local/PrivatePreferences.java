/*
 * Wraps a Properties object and exposes typed getters and setters over fixed keys: chat colour,
 * background images, skin and profile types, history password and note, per-room log values and a
 * semicolon-separated list of disabled chats. The wrapper stores the Properties reference it is
 * given and returns it from getProperties, so changes made through either one are shared. Numeric
 * values are kept as decimal strings and parsed on each read.
 */
package org.jivesoftware.sparkimpl.settings.local;

import java.util.Properties;

import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.common.ConfigrationMgr;

public class PrivatePreferences
{
  private Properties props;
  
  private boolean getBoolean(String key, boolean defaultValue)
  {
      String val = this.props.getProperty(key, Boolean.toString(defaultValue));
      return Boolean.parseBoolean(val);
  }
  
  private void setBoolean(String key, boolean value)
  {
      this.props.setProperty(key, Boolean.toString(value));
  }
  
  private int getInt(String key, int defaultValue)
  {
      String val = this.props.getProperty(key, Integer.toString(defaultValue));
      return Integer.parseInt(val);
  }
  
  private void setInt(String key, int value)
  {
      this.props.setProperty(key, Integer.toString(value));
  }

  public PrivatePreferences(Properties properties)
  {
    // The reference is kept as given, not copied.
    this.props = properties;
  }
  
  public PrivatePreferences()
  {
      this(new Properties());
  }
  
  public Properties getProperties()
  {
      return this.props;
  }
  
  public String getRoomActiveLog(String room)
  {
      return this.props.getProperty(room);
  }
  
  public void setRoomActiveLog(String room, String value)
  {
      this.props.setProperty(room, value);
  }

  public String getDisabledChats()
  {
    return this.props.getProperty("disableChats");
  }

  public void setDisabledChats(String value)
  {
      this.props.setProperty("disableChats", value);
  }
  
  public void disableChat(String value)
  {
      // The else binds to the inner if, so the outer condition guards both branches. For example,
      // "a;b" plus "c" gives "a;b;c"; with "b" already listed, the list stays "a;b"; an absent
      // list becomes "c". The list is written back in every case.
      String disableChats = this.getDisabledChats();
      if ( !ModelUtil.hasLength(disableChats) || !java.util.Arrays.asList(disableChats.split(";")).contains(value) )
          if ( ModelUtil.hasLength(disableChats) )
              disableChats = disableChats+";"+value;
          else
              disableChats = value;
      this.setDisabledChats(disableChats);
  }
  
  public void enableChat(String value)
  {
      // Removes every matching entry and rejoins the rest with ";". For example, "a;b;a" minus "a"
      // gives "b". An absent or empty list is stored as "".
      String disableChats = this.getDisabledChats();
      StringBuilder kept = new StringBuilder();
      if ( ModelUtil.hasLength(disableChats) )
          for ( String entry : disableChats.split(";") )
              if ( !entry.equals(value) )
                  kept.append(kept.length() > 0 ? ";" : "").append(entry);
      this.setDisabledChats(kept.toString());
  }
  
  public void setColor(String color)
  {
      this.props.setProperty("Color", color);
  }
  
  public String getColor()
  {
      return this.props.getProperty("Color", ConfigrationMgr.getDefaultColor());
  }
  
  public String getChatBackgroundImage()
  {
	  return this.props.getProperty("chatBackgroundImage", "res/images/background/4.jpg"); 
  }
  
  public void setChatBackgroundImage(String chatBackgroundImage)
  {
	  // Setting a chat background also switches the skin type to 1, so isSkinEnable returns true
	  // afterwards.
	  setSkin(1);
      this.props.setProperty("chatBackgroundImage", chatBackgroundImage);
  }

  public boolean isSkinEnable() {
	  if(getSkin() != 0)
		  return true;
	  return false;
  }
  
  public void setSkinDisabled() {
	  setSkin(0);
  }
  /**
   * Skin type; 0 means the skin is disabled.
   */
  public int getSkin()
  {
	  // A stored value that is not an integer makes parseInt throw NumberFormatException.
	  return Integer.parseInt(this.props.getProperty("skinType", "0"));
  }
  
  /**
   * Skin type; 0 means the skin is disabled.
   * @param skinType
   */
  public void setSkin(int skinType)
  {
	  this.props.setProperty("skinType", Integer.toString(skinType));
  }

  public int getProfileType()
  {
	  // Defaults to 0 when no value is stored; a non-numeric value throws, as in getSkin.
	  return Integer.parseInt(this.props.getProperty("profileType", String.valueOf(0)));
  }
  
  public void setProfileType(int profileType)
  {
      this.props.setProperty("profileType", Integer.toString(profileType));
  }
  
  public String getBackgroundImage()
  {
	  return this.props.getProperty("backgroundImage", ""); 
  }
  
  public void setBackgroundImage(String backgroundImage)
  {
      this.props.setProperty("backgroundImage", backgroundImage);
  }
  
  public String getHistoryPassword()
  {
	  return String.valueOf(this.props.getProperty("historyPassword", ""));
  }
  
  public void setHistoryPassword(String historyPassword)
  {
      this.props.setProperty("historyPassword", historyPassword);
  }
  public String getPassWordNote()
  {
	  return String.valueOf(this.props.getProperty("passWordNote", ""));
  }

  public void setPassWordNote(String passWordNote)
  {
      this.props.setProperty("passWordNote", passWordNote);
  }

	
	
}
