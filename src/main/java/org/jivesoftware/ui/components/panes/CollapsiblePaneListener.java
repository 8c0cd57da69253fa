/*
 * Callback for a pane changing between expanded and collapsed.
 */
package org.jivesoftware.ui.components.panes;

public interface CollapsiblePaneListener {

	abstract void paneExpanded();
	
	abstract void paneCollapsed();
}
