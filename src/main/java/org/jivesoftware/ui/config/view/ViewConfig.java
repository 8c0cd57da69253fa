/*
 * Declares an empty class with no fields or methods.
 */
package org.jivesoftware.ui.config.view;

public class ViewConfig {
  
  
}
