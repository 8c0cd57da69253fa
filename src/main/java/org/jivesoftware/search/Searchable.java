package org.jivesoftware.search;

import javax.swing.Icon;

/**
 * All Searchable objects should implement this interface.
 */
public interface Searchable {

  /**
   * Returns the icon for this Searchable
   *
   * @return the <code>Icon</code> for this Searchable.
   */
  Icon getIcon();

  /**
   * Returns the name of this Searchable.
   *
   * @return the name of this Searchable.
   */
  String getName();

  /**
   * Returns the default text displayed in the search field.
   *
   * @return the default search text.
   */
  String getDefaultText();

  /**
   * Returns the default tooltip text.
   *
   * @return the default tooltip for the Icon.
   */
  String getToolTip();

  /**
   * Searches based on the given term.
   *
   * @param searchTerm the term to search.
   */
  void search(final String searchTerm);
}
