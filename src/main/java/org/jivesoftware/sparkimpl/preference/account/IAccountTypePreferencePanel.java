/*
 * Declares no methods; AccountTypePreferencePanel implements it.
 */
package org.jivesoftware.sparkimpl.preference.account;

public interface IAccountTypePreferencePanel {

}
