package org.jivesoftware.resource.i18n;

import dtv.util.ObjectUtils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;

import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * The class represents a string whose parameters can be translated and whose
 * content is translatable, too.
 *
 */
public class ParameterizedFormattable extends AbstractFormattable
    implements IResourceFormattable
{

  private final IFormattable patternKey_;
  private final IFormattable[] unformattedParameters_;
  private final Object targetObject_;

  private Object[] translatedParameters_;
  private String saveText_;
  private volatile int hashCode_ = -1;

  /**
   * Constructs a ParameterizedFormattable, where the parameter list consists
   * of formattables; no target object provided
   *
   * @param argPatternKey Pattern Key
   * @param argParameters Formattable parameters, as an array (may be null)
   */
  public ParameterizedFormattable(IFormattable argPatternKey, IFormattable[] argParameters)
  {
    this(argPatternKey, argParameters, null);
  }

  public ParameterizedFormattable(IFormattable argPatternKey,
                                  IFormattable[] argParameters, Object argTargetObject)
  {
    // A null key and null parameters are replaced by IFormattable.EMPTY, so the other methods
    // never check for null. The parameters are copied into a new array, so later changes to the
    // caller's array do not reach this object.
    patternKey_ = argPatternKey != null ? argPatternKey: IFormattable.EMPTY;
    if (argParameters != null)
    {
      int size = argParameters.length;
      unformattedParameters_ = new IFormattable[size];
      for (int i = 0; i < size; i++)
      {
        IFormattable f = argParameters[i];
        unformattedParameters_[i] = f == null? IFormattable.EMPTY: f;
      }
    }
    else
    {
      unformattedParameters_ = new IFormattable[0];
    }
    // This holds one formatted value per parameter and is reused by every toString call.
    translatedParameters_ = (argParameters != null) ? new Object[argParameters.length]
                            : new Object[0];
    targetObject_ = argTargetObject;

  }

  /**
   * Gets the unformatted data associated with this formattable.
   * @return The unformatted data.
   */
  @Override
  public Object getUnformattedData() {
    return patternKey_;
  }

  /**
   * If this formatter has the ability to be optimized when used
   * in a formattable container. Formattables whose child formattables
   * always return the same value are considered optimizable.  A simple
   * check that can be made is if one of the child formattables is dependent
   * on something having to do with the target.
   *
   * @return True if the formatted value is constant.
   */
  @Override
  public boolean isFormattingOptimizable() {
    // Only the parameters are checked, not the pattern key. With no parameters the result is true.
    for (int i = 0; i < unformattedParameters_.length; ++i) {
      if (!unformattedParameters_[i].isFormattingOptimizable()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Gets a textual representation of the formatable.
   * @param argContext The context in which to get the text.
   * @param argLocale The locale in which to get the text.
   * @param argTarget The target object.
   * @return A text representation of the formatable.
   */
  @Override
  public String toString(OutputContextType argContext, Locale argLocale, Object argTarget)
  {
    // Use target object if provided
    argTarget = (targetObject_ != null) ? targetObject_ : argTarget;
    // A target given at construction overrides the one passed in, for the pattern and for every
    // parameter.
    String pattern = patternKey_.toString(argContext, argLocale, argTarget);

    for (int i = 0; i < translatedParameters_.length; i++) {
      IFormattable f = unformattedParameters_[i];
      translatedParameters_[i] = (f != null) ?
          f.toString(argContext, argLocale, argTarget): "";
    }
    // MessageFormat fills {n} with parameter n. Pattern "Total: {0} of {1}" with parameters "3"
    // and "5" gives "Total: 3 of 5". A single quote in the pattern starts quoted text, so a
    // literal quote must be written as two.
    saveText_ = MessageFormat.format(pattern, translatedParameters_);
    return saveText_;
  }

  /**
   * Compares this object to another object.  Only the translation key
   * and the translatable parameters are compared.
   *
   * @param argCompare The object to compare with.
   * @return True when the two objects are equal.
   */
  @Override
  public boolean equals(Object argCompare)
  {
    if (argCompare == this)
    {
      return true;
    }
    if (!(argCompare instanceof ParameterizedFormattable))
    {
      return false;
    }
    ParameterizedFormattable compare = (ParameterizedFormattable) argCompare;
    if (!patternKey_.equals(compare.patternKey_))
    {
      return false;
    }
    return Arrays.equals(unformattedParameters_, compare.unformattedParameters_);
  }

  /**
   * The hash code of the translated string.
   *
   * @return hash code
   */
  @Override
  public int hashCode()
  {
    // All fields used here are final, so the hash is computed once. Because the field is volatile,
    // other threads see the stored value.
    if (hashCode_ == -1) {
      int result = 17;
      result = 37 * result + ObjectUtils.getHashCode(patternKey_);
      result = 37 * result + ObjectUtils.getHashCode(unformattedParameters_);
      hashCode_ = result;
    }
    return hashCode_;
  }
  @Override
  protected String getSaveText()  {
    return saveText_;
  }
  @Override
  protected Object getTargetObject ()  {
    return targetObject_;
  }
  @Override
  public void setResourceBundleName(String argBundleName)
  {
    // The bundle is passed on to the pattern key and to every parameter that accepts one.
    if (patternKey_ instanceof IResourceFormattable)
    {
      ((IResourceFormattable)patternKey_).setResourceBundleName(argBundleName);
    }

    for (IFormattable f: unformattedParameters_)
    {
      if (f instanceof IResourceFormattable)
      {
        ((IResourceFormattable)f).setResourceBundleName(argBundleName);
      }
    }
  }
}
