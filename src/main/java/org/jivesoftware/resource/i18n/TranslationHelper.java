package org.jivesoftware.resource.i18n;

/**
 * <p>Utility methods for cases when translation keys need to be used
 * but a translator technically isn't needed.  If conversions to a value
 * other than a translation key are required then use the proper
 * Utility support such as {@linkplain FormattableFactory}.</p>
 */
public final class TranslationHelper
{

  /**
   * Keys are recognised by prefix after trimming, so " _Title" counts as a key.
   */
  private static final String TRANSLATION_KEY_PREFIX = "_";
  private static final String DATABASE_TRANSLATION_KEY_PREFIX = "+";
  private static TranslationHelper instance_;

  /**
   * Don't construct me ...
   */
  private TranslationHelper()
  {
  }

  /**
   * <p>Returns the singleton instance of this helper.</p>
   * @return The translation helper.
   */
  public static TranslationHelper getInstance()
  {
    // Creation is lazy and unsynchronized. The helper holds no state, so any instance behaves the
    // same.
    if (instance_ == null)
    {
      instance_ = new TranslationHelper();
    }
    return instance_;
  }

  /**
   * <p>Determines if the supplied text is a formatted translation key.</p>
   * @param argText The text argument to determine if it is a translation key.
   * @return True if the argument text is formatted as a translation key.
   */
  public boolean isTranslationKey(final String argText)
  {
    // Null or whitespace-only text is never a key.
    if (argText != null && argText.trim().startsWith(TRANSLATION_KEY_PREFIX))
    {
      return true;
    }
    return false;
  }

  /**
   * <p>Get if the argument translation key is a database key.</p>
   */
  public boolean isDatabaseTranslationKey(String argText)
  {
    return
      argText != null && argText.trim().startsWith(DATABASE_TRANSLATION_KEY_PREFIX);
  }

  /**
   * <p>Converts the argument text into a translation key if it is not already
   * one.</p>
   * @param argText The text to convert into a translation key.
   * @return The argument text as a translation key.
   */
  public String toTranslationKey(final String argText)
  {
    if (argText == null)
    {
      throw new IllegalArgumentException("Null text cannot be converted!");
    }
    // Text already starting with either prefix is returned untrimmed. Otherwise the prefix is
    // added, so "Save" becomes "_Save".
    return !isTranslationKey(argText) && !isDatabaseTranslationKey(argText) ?
        TRANSLATION_KEY_PREFIX + argText : argText;
  }

}
