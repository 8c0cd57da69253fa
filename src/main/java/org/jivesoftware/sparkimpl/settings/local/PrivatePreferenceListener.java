/*
 * Callback that receives the PrivatePreferences object after preferences change.
 */
package org.jivesoftware.sparkimpl.settings.local;

public abstract interface PrivatePreferenceListener
{
  public abstract void preferencesChanged(PrivatePreferences preferences);
}
