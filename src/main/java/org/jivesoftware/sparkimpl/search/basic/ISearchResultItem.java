/*
 * Reports the align type that AbstractSearchResult.layoutResult uses to pick grid shape and page
 * size.
 */
package org.jivesoftware.sparkimpl.search.basic;

public abstract interface ISearchResultItem
{
  public abstract int getActionAlignType();
}
