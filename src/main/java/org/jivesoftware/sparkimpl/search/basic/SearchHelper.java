/*
 * Turns a search box's text into a field-tagged query and checks whether its field is allowed,
 * through one process-wide instance. Text is split on spaces; in each tag:value token the tag is
 * mapped to a field key, and the localized status words in the value are mapped to fixed status
 * codes. A tag made only of CJK ideographs is looked up in the search resource bundle by its full
 * spelling; any other tag passes through unchanged. Allowed field keys sit in one static list that
 * addEligableQuery fills, and the first check triggers that filling.
 */
package org.jivesoftware.sparkimpl.search.basic;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SearchRes;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SpellUtils;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class SearchHelper
{
  /**
   * The system property key is this class's own fully qualified name; its value names a class to
   * load as the singleton.
   */
  public static final String SYSTEM_PROPERTY = SearchHelper.class.getName();
  private static SearchHelper INSTANCE;
  /**
   * Static, so it is shared by every instance. It holds the field keys accepted in tag:value
   * tokens; duplicates do not change the result of contains.
   */
  private static List<String> eligableQuerys = new ArrayList<String>();
  
  /**
   * These are the fixed status codes that translateQuery writes in place of the localized status
   * labels.
   */
  private static final String ONLINE = "ONLINE";
  private static final String OFFLINE = "OFFLINE";
  private static final String AWAY = "AWAY";
  private static final String CHAT = "CHAT";
  private static final String DND = "DND";
  private static final String XA = "XA";

  static
  {
    SearchHelper instance = null;
    // If the property is unset (Class.forName then gets null), names no loadable class, or names a
    // class that is not a SearchHelper, the Throwable falls back to the plain instance.
    try {
      instance = (SearchHelper)Class.forName(
        System.getProperty(SYSTEM_PROPERTY)).newInstance();
    } catch (Throwable ex) {
      instance = new SearchHelper();
    }

    INSTANCE = instance;
  }

  public static SearchHelper getInstance()
  {
    return INSTANCE;
  }

  private SearchHelper()
  {
  }

  public String translateSearch(String text)
  {
    StringBuilder builder = new StringBuilder();

    // Full-width colons (U+FF1A) count as ordinary colons. Each single space ends a token, so two
    // spaces in a row give an empty token, which is copied through.
    String[] querys = text.replace("\uFF1A", ":").split(" ");
    for (String query : querys)
    {
      String tag = query;
      
      if (query.contains(":")) {
        // Only the text before the first colon is the tag, and only the text between the first and
        // second colon is the value, so 'a:b:c' keeps just 'b'.
        tag = query.split(":")[0];
        // A CJK tag with no bundle entry throws MissingResourceException, which drops the whole
        // token; only its trailing space is written.
        try {
          String value = getSearchField(tag);
          
          // A field outside the eligible list is dropped, but its value is still written, so the
          // token becomes ':value'.
          if (!isUnEligableQuery(value)) {
            builder.append(value);
          }
          builder.append(":");
          // The limit -1 keeps an empty trailing part, so 'tag:' yields an empty value instead of
          // an index out of range.
          builder.append(translateQuery(query.split(":", -1)[1]));
        }
        catch (MissingResourceException e)
        {
        }
      }
      else
      {
        builder.append(query);
      }
      
      builder.append(" ");
    }
    
    return builder.toString();
  }

  private String translateQuery(String string)
  {
    // Each localized status label from Res is replaced in turn, in this order. For example, a
    // value equal to the 'available' label becomes ONLINE, and text holding no label comes back
    // unchanged.
    return string.replace(Res.getString("status.message.available"), ONLINE)
        .replace(Res.getString("status.message.offline"), OFFLINE)
        .replace(Res.getString("status.message.away"), AWAY)
        .replace(Res.getString("status.message.freeChat"), CHAT)
        .replace(Res.getString("status.message.notDisturb"), DND)
        .replace(Res.getString("status.message.extendedAway"), XA);
  }
  
  /**
   * Only the first space-separated token decides. Without a colon the text is eligible, so empty
   * or plain text returns true; with one, checkEligableQuery judges its tag.
   */
  public boolean checkSearchEligable(String text)
  {
    boolean eligable = true;
    String[] querys = text.replace("\uFF1A", ":").split(" ");
    // only the first query term is checked
    for (String query : querys)
    {
      String tag = query;
      
      if (query.contains(":")) {
        tag = query.split(":")[0];
        eligable = checkEligableQuery(tag);
      }
      
      break;
    }
    
    return eligable;
  }

  /**
   * A field outside the eligible list and a CJK tag with no bundle entry both show the same modal
   * tip dialog and return false.
   */
  private boolean checkEligableQuery(String tag)
  {
    try
    {
      String value = getSearchField(tag);
      if (!isUnEligableQuery(value)) {
        return true;
      }
      
      new DefaultBasicDialog(null, 7, Res.getString("message.search.uneligable"), 
          Res.getString("title.tip"), true, WindowHelper.getInstance().isAnimalEffectEnable());

      return false;
    }
    catch (MissingResourceException ex)
    {
      new DefaultBasicDialog(null, 7, Res.getString("message.search.uneligable"), 
          Res.getString("title.tip"), true, WindowHelper.getInstance().isAnimalEffectEnable());
    }
    return false;
  }

  private String getSearchField(String tag) throws MissingResourceException
  {
    // This is true only when every character lies in the CJK ideograph range U+4E00–U+9FA5; mixed
    // or Latin tags are used as given.
    boolean isCNStr = tag.matches("[\\u4E00-\\u9FA5]+");
    return isCNStr ? SearchRes.getString(SpellUtils.getFullSpell(tag)) : tag;
  }
  
  private boolean isUnEligableQuery(String value)
  {
    // The eligible keys are the values of the search bundle, registered when SearchRes loads.
    if (eligableQuerys.isEmpty()) SearchRes.initSearchQuerys();
    return !eligableQuerys.contains(value);
  }

  public void addEligableQuery(String query) {
    eligableQuerys.add(query);
  }

  /**
   * The result is true for input that is non-null, non-empty, not one of the two hint texts and
   * not the default tip. Whitespace alone still counts, because the input is never trimmed.
   */
  public boolean isSearchInput(String input) {
    String defaultTip = Res.getString("tip.search.default");
    // The hint texts the search inputs show while empty are no search either.
    if (input == null || input.equals(Res.getString("textfield.search.byoo")) || input.equals(Res.getString("textfield.search.byooroom"))) return false;
    
    // Input is non-empty at this point, so this returns true exactly when the input differs from
    // the default tip.
    if (!"".trim().equals(input)) 
      if ((!input.equals(defaultTip)) || (!ModelUtil.hasLength(defaultTip)))
        return true;
    return false;
  }
}
