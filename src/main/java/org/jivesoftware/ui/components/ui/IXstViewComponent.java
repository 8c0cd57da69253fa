package org.jivesoftware.ui.components.ui;

/**
 * Marker for the view components of the form framework; IFormComponent builds on
 * it. It declares no members of its own.
 */
public interface IXstViewComponent {
}
