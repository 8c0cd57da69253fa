package org.jivesoftware.resource.i18n;

import java.util.EventListener;

/**
 * <p>Listeners are used to react to system locale changes.</p>
 * 
 * @see LocaleChangeEvent
 */
public interface ILocaleChangeListener extends EventListener {

    /** When a locale change event occurs this call back is invoked. */
    public void handleLocaleChange( LocaleChangeEvent event );

}
