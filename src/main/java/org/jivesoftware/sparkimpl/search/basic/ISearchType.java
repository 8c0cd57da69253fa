/*
 * Numbers the kinds of search; implementers report theirs through getSearchType, so compare
 * against these constants.
 */
package org.jivesoftware.sparkimpl.search.basic;

public abstract interface ISearchType
{
  public static final int SEARCH_USER = 0;
  public static final int SEARCH_ROOM = 2;
  public static final int SEARCH_VCARD = 3;
  public static final int SEARCH_COMPANY = 4;
  public static final int SEARCH_SCHOOL = 5;

  public abstract int getSearchType();
}
