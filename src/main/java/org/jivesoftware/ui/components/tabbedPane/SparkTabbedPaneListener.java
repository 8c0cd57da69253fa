package org.jivesoftware.ui.components.tabbedPane;

import java.awt.Component;

/**
 * <code>SparkTabbedPaneListener</code> provides for monitoring when tabs are added, removed
 * and selected in a <code>SparkTabbedPane</code>.
 */
public interface SparkTabbedPaneListener {

    /**
     * Invoked when a tab has been removed from <code>SparkTabbedPane</code>
     *
     * @param tab       the <code>SparkTab</code> removed from this <code>SparkTabbedPane</code>.
     * @param tabPanel  the <code>Component</code> removed from this <code>SparkTabbedPane</code>.
     * @param lastIndex the last index this <code>SparkTab</code> was located at in the <code>SparkTabbedPane</code>.
     */
    void tabRemoved(SparkTab tab, Component tabPanel, int lastIndex);

    /**
     * Invoked when a tab has been added to <code>SparkTabbedPane</code>.
     *
     * @param tab      the <code>SparkTab</code> added to this <code>SparkTabbedPane</code>.
     * @param tabPanel the <code>Component</code> added to this <code>SparkTabbedPane</code>.
     * @param index    the index location the <code>SparkTab</code> was added at.
     */
    void tabAdded(SparkTab tab, Component tabPanel, int index);

    /**
     * Invoked when a tab has been selected in <code>SparkTabbedPane</code>.
     *
     * @param tab      the <code>SparkTab</code> selected in this <code>SparkTabbedPane</code>.
     * @param tabPanel the <code>Component</code> selected in this <code>SparkTabbedPane</code>.
     * @param index    the index location the <code>SparkTab</code> is now at.
     */
    void tabSelected(SparkTab tab, Component tabPanel, int index);

    /**
     * Invoked when all tabs have been removed from <code>SparkTabbedPane</code>.
     */
    void allTabsRemoved();
}
