package org.jivesoftware.resource.i18n;

import dtv.util.LocaleUtils;
import dtv.util.MutableString;
import dtv.util.ObjectUtils;
import dtv.util.StringUtils;
import dtv.util.WeakCollections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.config.AvailableLocaleConfigHelper;
import org.jivesoftware.resource.i18n.config.LocaleMapConfigHelper;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * <p>Manages setting and getting of locales as well as caching and firing locale
 * change events.</p>
 */
public class LocaleManager
{

  private static final Logger logger_ = Logger.getLogger(LocaleManager.class);
  private static final String REGISTRY_CACHE_STRATEGY_KEY = "dtv.i18n.LocaleManager.registryCacheImpl";

  private static Locale[] availableLocales_;
  //map of output context type and the active locale
  private static Map<OutputContextType, Locale> localeMap_;
  private static Map<OutputContextType, Locale> defaultLocaleMap_;


  /**
   * Builds the registry cache from the class named by the system property
   * REGISTRY_CACHE_STRATEGY_KEY. That class must implement Map and have a public no-argument
   * constructor. Any failure, including an unset property, falls back to a WeakHashMap.
   */
  private static Map<RegistryKey, MutableString> makeRegistryMap() {
    try {
      String implPClassName = System.getProperty(REGISTRY_CACHE_STRATEGY_KEY);
      return (Map<RegistryKey, MutableString>) Class.forName(implPClassName).newInstance();
    } catch (Throwable ex) {
      // Each RegistryKey is built per call and nothing else here holds it. In this map an entry
      // can therefore be dropped at any garbage collection, and the next lookup builds and
      // registers a new string.
      return new WeakHashMap<RegistryKey, MutableString>();
    }
  }

  /**
   * Don't want this class to be instantiated.
   */
  private LocaleManager()
  {
    // The currency is taken from the JVM default before initDefaultLocales runs, so a configured
    // DEFAULT locale does not change it.
    Locale defaultLocale = Locale.getDefault();
    try {
      localCurrency_ = Currency.getInstance(defaultLocale);
    } catch (Exception ee) {
      // Currency.getInstance throws for a locale without a country with an ISO 4217 currency, such
      // as a bare language locale like "en".
      String DEFAULT = "USD";
      logger_.warn(
          "An exception occurred while getting local currency instance of default locale: "
              + defaultLocale + " - Defaulting to " + DEFAULT + " Currency. " + DEFAULT
              + " will most likely be " + "overwritten by the currency id in system config. Exception "
              + "msg: " + ee.getMessage() );
      localCurrency_ = Currency.getInstance(DEFAULT);
    }
    // Default locales must be set first. A configured DEFAULT mapping changes Locale.getDefault(),
    // which initAvailableLocales then adds and sorts to the front.
    initDefaultLocales();
    initAvailableLocales();
  }

  /**
   * Returns the singleton instance of the locale manager.
   * @return The locale manager.
   */
  public static LocaleManager getInstance() {
    return INSTANCE;
  }

  /**
   * This line must stay below logger_ and above any static field with an initializer. The
   * constructor runs here, during class initialization, and a later static initializer would
   * overwrite what it set. Instance fields below are set before the constructor body whatever
   * their position.
   */
  private static LocaleManager INSTANCE = new LocaleManager();
  /*
   * Map of locale change listeners registered per output context
   */
  private final Map<OutputContextType, Set<ILocaleChangeListener>> listenerMap_ = new WeakHashMap<OutputContextType, Set<ILocaleChangeListener>>();
  private final Map<RegistryKey, MutableString> registryCache_ = makeRegistryMap();
  //currency of the local region
  private Currency localCurrency_ ;

  /**
   * Adds the supplied listener to the internal list of listeners registered
   * to change locale.  If either listener or context are not supplied then
   * registration does not occur.
   * @param argListener The listener to add to the list of registered change
   * listeners.
   * @param argContext The context of output to add to the list of registered
   * change listeners.
   */
  public void addLocaleChangeListener(final ILocaleChangeListener argListener,
                                      OutputContextType argContext)
  {
    if (argListener == null || argContext == null)
    {
      logger_.warn("Listener and context must be supplied to define a locale change listener!");
      return;
    }
    // A set is created for a context on first use, so a context with no listeners has no entry.
    Set<ILocaleChangeListener> listeners = listenerMap_.get(argContext);
    if (listeners == null)
    {
      listeners = WeakCollections.makeWeakSet(WeakCollections.OptimizationType.ADDING);
      listenerMap_.put(argContext, listeners);
    }
    listeners.add(argListener);

  }

  /**
   * Removes a resource change listener if applicable.
   * @param argListener The listener to remove.
   * @param argContext The context for which to remove the listener.
   */
  public void removeLocaleChangeListener(final ILocaleChangeListener argListener,
                                         OutputContextType argContext)
  {
    if (argListener == null || argContext == null)
    {
      logger_.warn("Listener and context must be supplied to remove a locale change listener!");
      return;
    }
    Set<ILocaleChangeListener> listeners = listenerMap_.get(argContext);
    if (listeners != null)
    {
      listeners.remove(argListener);
    }

  }

  /**
   * <p>Returns a String whose contents will automatically change when the
   * locale is switched.  Note that the resource registry is weakly
   * referenced so this is safe for transient strings.</p>
   * @param argTranslationKey The translation key that will be tied to the
   * string.
   * @return A locale dependent String bound to the argument key.
   */
  public MutableString getRegisteredString(final String argTranslationKey)
  {
    return getRegisteredString(argTranslationKey, OutputContextType.VIEW, null);
  }

  /**
   * <p>Returns a String whose contents will automatically change when the
   * locale is switched.  Note that the resource registry is weakly
   * referenced so this is safe for transient strings.</p>
   * @param argTranslationKey The translation key that will be tied to the
   * string.
   * @param argContext The context to use the when generating text.
   * @return A locale dependent String bound to the argument key.
   */
  public MutableString getRegisteredString(final String argTranslationKey,
                                           OutputContextType argContext)
  {
    return getRegisteredString(argTranslationKey, argContext, null);
  }

  /**
   * <p>Returns a String whose contents will automatically change when the
   * locale is switched.  Note that the resource registry is weakly
   * referenced so this is safe for transient strings.</p>
   * @param argTranslationKey The translation key that will be tied to the
   * string.
   * @param argTarget The target object to pass on formatting.
   * @return A locale dependent String bound to the argument key.
   */
  public MutableString getRegisteredString(final String argTranslationKey,
                                           Object argTarget)
  {
    return getRegisteredString(argTranslationKey, OutputContextType.VIEW, argTarget);
  }


  /**
   * <p>Returns a String whose contents will automatically change when the
   * locale is switched.  Note that the resource registry is weakly
   * referenced so this is safe for transient strings.</p>
   * @param argTranslationKey The translation key that will be tied to the
   * string.
   * @param argContext The context to use the when generating text.
   * @param argTarget The target object to pass on formatting.
   * @return A locale dependent String bound to the argument key.
   */
  public MutableString getRegisteredString(final String argTranslationKey,
                                           OutputContextType argContext,
                                           Object argTarget)
  {
    // Empty keys share the single MutableString.EMPTY. Text that is not a translation key becomes
    // a new, unregistered string whose content never follows locale changes.
    if (StringUtils.isEmpty(argTranslationKey))
    {
      return MutableString.EMPTY;
    }
    if (!TranslationHelper.getInstance().isTranslationKey(argTranslationKey))
    {
      return new MutableString(argTranslationKey);
    }
    else
    {
      return getRegisteredString(FormattableFactory.getInstance().getTranslatable(argTranslationKey),
                                 argContext, argTarget);
    }
  }

  /**
   * <p>Returns a String whose contents will automatically change when the
   * locale is switched.  Note that the resource registry is weakly
   * referenced so this is safe for transient strings.</p>
   * @param argFormattable The translatable that will be tied to the
   * string.
   * @return A locale dependent String bound to the argument translatable.
   */
  public MutableString getRegisteredString(final IFormattable argFormattable)
  {
    return getRegisteredString(argFormattable, OutputContextType.VIEW, null);
  }

  /**
   * <p>Returns a String whose contents will automatically change when the
   * locale is switched.  Note that the resource registry is weakly
   * referenced so this is safe for transient strings.</p>
   * @param argFormattable The translatable that will be tied to the
   * string.
   * @param argContext The context to use the when generating text.
   * @return A locale dependent String bound to the argument translatable.
   */
  public MutableString getRegisteredString(final IFormattable argFormattable,
                                           OutputContextType argContext)
  {
    return getRegisteredString(argFormattable, argContext, null);
  }

  /**
   * <p>Returns a String whose contents will automatically change when the
   * locale is switched.  Note that the resource registry is weakly
   * referenced so this is safe for transient strings.</p>
   * @param argFormattable The translatable that will be tied to the
   * string.
   * @param argTarget The target object to pass on formatting.
   * @return A locale dependent String bound to the argument translatable.
   */
  public MutableString getRegisteredString(final IFormattable argFormattable,
                                           Object argTarget)
  {
    return getRegisteredString(argFormattable, OutputContextType.VIEW, argTarget);
  }
  
  
  
  /**
   * <p>Returns a String whose contents will automatically change when the
   * locale is switched.  Note that the resource registry is weakly
   * referenced so this is safe for transient strings.</p>
   * @param argFormattable The translatable that will be tied to the
   * string.
   * @param argContext The context to use the when generating text.
   * @param argTarget The target object to pass on formatting.
   * @return A locale dependent String bound to the argument translatable.
   */
  public MutableString getRegisteredString(final IFormattable argFormattable,
                                           OutputContextType argContext,
                                           Object argTarget)
  {
    // Null or empty formattables get the shared EMPTY and are never registered.
    if (argFormattable == null || argFormattable.getUnformattedData() == null
        || IFormattable.EMPTY.equals(argFormattable)) {
      return MutableString.EMPTY;
    }

    // One string exists per formattable, context and target. Equal formattables requested with the
    // same context and target get the same MutableString.
    RegistryKey key = new RegistryKey(argFormattable, argContext,
                                      argTarget);

    MutableString mstr = registryCache_.get(key);

    boolean evaluate = false;
    if (mstr == null)
    {
      evaluate = true;

      // The listener and the string reference each other. The string is created with the listener,
      // then handed back through setText before any event can reach the listener.
      RegisteredLocaleChangeListener changeListener = new RegisteredLocaleChangeListener(argFormattable, argTarget);
      mstr = new MutableString("", changeListener);
      changeListener.setText(mstr);

      // A null context is refused here with a warning. The string is still cached but is not
      // updated on a locale change.
      addLocaleChangeListener(changeListener, argContext);
      registryCache_.put(key, mstr);
    }
    // A new string starts empty and is always filled here. An existing one is refreshed on every
    // call only when its formattable reports that its output is not constant, for example because
    // it depends on the target.
    if (evaluate || !argFormattable.isFormattingOptimizable())
    {
      mstr.setText(argFormattable.toString(argContext, argTarget));
    }
    return mstr;
  }

  /**
   * Gets the currently set locale for the context type.  If the locale
   * has not been set for the context it returns the default locale.
   * @param argContext The context for which to retrieve the locale.
   * @return The locale set for the context.  If null it defaults to use the 
   * default system locale
   */
  public Locale getLocale(OutputContextType argContext)
  {
    // A null or unmapped context falls back to the current JVM default locale.
    Locale currLocale = localeMap_.get(argContext);
    return (currLocale != null) ? currLocale : Locale.getDefault();
  }

  /**
   * Gets the default locale for the context type.  If the locale
   * has not been set for the context it returns the default locale.
   * @param argContext The context for which to retrieve the locale.
   * @return The locale set for the context.  If null it defaults to use the 
   * default system locale
   */
  public Locale getDefaultLocale(OutputContextType argContext)
  {
    Locale currLocale = defaultLocaleMap_.get(argContext);
    return (currLocale != null) ? currLocale : Locale.getDefault();
  }

  /**
   * <p>Returns the array of locales that are supported by this system.</p>
   * @return The locales supported by this system.
   */
  public Locale[] getAvailableLocales() { return availableLocales_; }

  /**
   * <p>Sets the locale for a context.</p>
   * @param argLocale The locale to set.
   * @param argContext The context for which to set the locale.
   */
  public void setLocale(Locale argLocale, OutputContextType argContext)
  {
    // A null locale means the JVM default, which must still be among the available locales.
    Locale newLocale = (argLocale != null) ? argLocale : Locale.getDefault();
    if (!isAvailableLocale(newLocale))
    {
      logger_.warn("[" + newLocale + "] is not supported for this system!");
      return;
    }
    Locale oldLocale = localeMap_.get(argContext);
    // No event is fired when the locale is unchanged. oldLocale is null only for a context that
    // was never mapped.
    if (newLocale.equals(oldLocale))
    {
      return;
    }
    // The map is updated before the event, so listeners that call getLocale see the new locale.
    localeMap_.put(argContext, newLocale);
    fireLocaleChange(new LocaleChangeEvent(this, argContext, oldLocale, newLocale));
  }

  /**
   * <p>Gets the currency of the local region to be used to format currency values,
   * by default it is set to locale of system.</p>
   * @return Currency`getter returns Currency object
   */
  public Currency getLocalCurrency() {
    return localCurrency_;
  }
  /**
   * <p>Sets the currency of the local region.</p>
   * @param argCurrency setter sets Currency object
   */
  public void setLocalCurrency(Currency argCurrency) {
    localCurrency_ = argCurrency;
  }

  /**
   * <p>Send notification of the fact that the locale has changed.</p>
   * @param argEvent Event representing fact that locale has changed that will
   * be sent to each listener.
   */
  private void fireLocaleChange(final LocaleChangeEvent argEvent)
  {
    Set<ILocaleChangeListener> set = listenerMap_.get(argEvent.getContext());
    if (set == null || set.isEmpty())
    {
      return;
    }
    // Listeners run over a copy, so a handler that adds or removes listeners does not change the
    // collection being walked. If the set shrinks between size() and toArray, the trailing slots
    // stay null and are skipped below.
    ILocaleChangeListener listeners[] = new ILocaleChangeListener[set.size()];
    for (ILocaleChangeListener l : set.toArray(listeners))
    {
      if (l != null)
      {
        l.handleLocaleChange(argEvent);
      }
    }
  }

  /**
   * <p>Initialize the default locales for each context.</p>
   */
  private void initDefaultLocales()
  {
    // This runs once per class, because the static maps stay set after the first call.
    if (defaultLocaleMap_ == null)
    {
      localeMap_ = new HashMap<OutputContextType, Locale>();
      defaultLocaleMap_ = new HashMap<OutputContextType, Locale>();

      LocaleMapConfigHelper localeMapHelper = new LocaleMapConfigHelper();
      localeMapHelper.initialize();
      Map<?, ?> localeMap = localeMapHelper.getMap();
      Set<?> keys = localeMap.keySet();
      // Configured mappings are applied first. A key that is not a String, has no value or fails
      // to convert is logged and skipped without stopping the others.
      for (Object obj : keys)
      {
        try
        {
          String contextStr = (String) obj;
          OutputContextType context = OutputContextType.forName(contextStr);
          String localeStr = localeMap.get(contextStr).toString();
          Locale locale = LocaleUtils.convertStringToLocale(localeStr);
          initLocaleMapping(context, locale);
        }
        catch (Exception ex)
        {
          logger_.error("CAUGHT EXCEPTION", ex);
        }
      }
      //Ensure that all mappings are set
      Locale defaultLocale = Locale.getDefault();
      // Every context still unmapped gets the current default. That default already reflects a
      // configured DEFAULT mapping, since initLocaleMapping sets it.
      Collection<OutputContextType> contexts = OutputContextType.getValues();
      for (OutputContextType context : contexts)
      {
        initLocaleMapping(context, defaultLocale);
      }
    }
  }

 /**
  * <p>Initialize the set of available locales.</p>
  */
  private void initAvailableLocales()
  {
    if (availableLocales_ == null)
    {
      // The set drops duplicates, and the JVM default is always included even when configuration
      // omits it.
      Collection<Locale> locales = new HashSet<Locale>();
      locales.add(Locale.getDefault());
      AvailableLocaleConfigHelper impl = new AvailableLocaleConfigHelper();
      impl.initialize();
      Locale[] configLocales = impl.getAvailableLocales();
      for (int i = 0; i < configLocales.length; ++i)
      {
        locales.add(configLocales[i]);
      }
      availableLocales_ = locales.toArray(new Locale[0]);
      // The default locale goes first and the rest follow by toString. For example, [fr_FR, de_DE,
      // en_US] with default en_US becomes [en_US, de_DE, fr_FR].
      Arrays.sort(availableLocales_, new LocaleComparator());
    }
  }

  /**
   * <p>Initialize the mapping of the supplied output context / locale pair.</p>
   * @param argContext The context for which to initialize the mapping.
   * @param argLocale The locale for which to initialize the mapping.
   */
  private void initLocaleMapping(OutputContextType argContext, Locale argLocale)
  {
    // The DEFAULT context sets the JVM-wide default on every call, even if the context is already
    // mapped.
    if (argContext == OutputContextType.DEFAULT)
    {
      Locale.setDefault(argLocale);
    }
    // Only the first mapping for a context is kept, so configured values win over the defaults
    // filled in afterwards. The current and default maps start out equal.
    if (!localeMap_.containsKey(argContext))
    {
      localeMap_.put(argContext, argLocale);
      defaultLocaleMap_.put(argContext, argLocale);
    }
  }

  /**
   * <p>Checks the locale array to see if the locale has been defined.</p>
   * @param argLocale The locale to check.
   * @return True if the locale is defined for this system.
   */
  private boolean isAvailableLocale(Locale argLocale)
  {
    // This is an exact equals match, so a request for "en" does not match an available "en_US".
    for (int i = 0; i < availableLocales_.length; ++i)
    {
      if (availableLocales_[i].equals(argLocale))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Sort the Locales so the default one is first.
   */
  private static class LocaleComparator implements Comparator<Locale>, Serializable
  {
    @Override
    public int compare(Locale obj1, Locale obj2)
    {
      // The default is read on each comparison, so the order follows whatever Locale.getDefault()
      // returns at sort time.
      Locale defaultLocale = Locale.getDefault();
      if (obj1.equals(obj2))
      {
        return 0;
      }
      if (defaultLocale.equals(obj1))
      {
        return -1;
      }
      if (defaultLocale.equals(obj2))
      {
        return 1;
      }
      return obj1.toString().compareTo(obj2.toString());
    }
  }

  /**
   * Locale change listener that implements the listener manager.
   */
  private static class RegisteredLocaleChangeListener implements ILocaleChangeListener
  {
    private final IFormattable formattable_;
    private final Object target_;
    private MutableString text_;

    public RegisteredLocaleChangeListener(IFormattable argFormattable, Object argTarget)
    {
      formattable_ = argFormattable;
      target_ = argTarget;
    }

    @Override
    public void handleLocaleChange(LocaleChangeEvent argEvent)
    {
      // This uses the context carried by the event. setText must have been called before the first
      // event, or text_ is null.
      text_.setText(formattable_.toString(argEvent.getContext(), target_));
    }

    public void setText(MutableString argString)
    {
      text_ = argString;
    }
  }

  private static class RegistryKey
  {
    private final IFormattable formattable_;
    private final OutputContextType context_;
    private final Object target_;
    /**
     * -1 marks the hash as not yet computed. A key whose hash really is -1 is simply recomputed on
     * each call.
     */
    private int hashCode_ = -1;

    public RegistryKey(IFormattable argFormattable, OutputContextType argContext, Object argTarget)
    {
      formattable_ = argFormattable;
      context_ = argContext;
      target_ = argTarget;
    }

    /**
     * Keys match only when formattable, context and target all match, which lets a freshly built
     * key find an existing entry.
     */
    @Override
    public boolean equals(Object argCompare)
    {
      if (!(argCompare instanceof RegistryKey))
      {
        return false;
      }
      RegistryKey compareKey = (RegistryKey) argCompare;
      if (!ObjectUtils.equivalent(compareKey.formattable_, formattable_)
          || !ObjectUtils.equivalent(compareKey.context_, context_)
          || !ObjectUtils.equivalent(compareKey.target_, target_))
      {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode()
    {
      // The hash is cached once. The formattable and target must keep their hash codes while the
      // key is in the registry, or the entry can no longer be found.
      if (hashCode_ == -1)
      {
        int result = 17;
        result = 37 * result + ObjectUtils.getHashCode(formattable_);
        result = 37 * result + ObjectUtils.getHashCode(context_);
        result = 37 * result + ObjectUtils.getHashCode(target_);
        hashCode_ = result;
      }
      return hashCode_;
    }
  }

}
