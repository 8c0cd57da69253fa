package org.jivesoftware.resource.i18n;

import java.util.EventObject;
import java.util.Locale;

import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * This class represents an event fired when the systems locale has changed.
 *
 */
@SuppressWarnings("serial")
public class LocaleChangeEvent extends EventObject {

    /** Defines the context this event represents */
    private final OutputContextType context_;
    /**
     * Both locales are stored as given, and either may be null.
     */
    private final Locale oldLocale_;
    private final Locale newLocale_;

    /**
     * Creates a new change event with a given source object, context, old and new locale.
     * @param argSource the source of this event
     * @param argContext the {@link OutputContextType} that changed
     * @param argOldLocale the locale the system changed from
     * @param argNewLocale the locale that system changed to 
     */
    public LocaleChangeEvent( Object argSource, OutputContextType argContext, Locale argOldLocale, Locale argNewLocale ) {
        // java.util.EventObject throws IllegalArgumentException for a null source.
        super ( argSource );
        context_ = argContext;
        oldLocale_ = argOldLocale;
        newLocale_ = argNewLocale;
    }

    /**
     * The OutputContextType whose locale changed.
     */
    public OutputContextType getContext() {
        return context_;
    }

    /**
     * Getter for the old locale that the system changed from.
     * @return the old locale the system changed from
     */
    public Locale getOldLocale() {
        return oldLocale_;
    }

    /**
     * Getter for the new locale that the system changed to.
     * @return the new locale that the system changed to
     */
    public Locale getNewLocale() {
        return newLocale_;
    }
}
