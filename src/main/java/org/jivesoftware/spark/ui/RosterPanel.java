/*
 * Wraps the roster container in a scroll pane filling the panel, and forwards pointer enter and
 * exit events from the wrapped component to the main window's own mouse listener; click, press and
 * release do nothing.
 */
package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.spark.core.manager.SparkManager;

/**
 * RosterPanel provides the holder for the Roster components.
 *
 */
public class RosterPanel extends JXPanel implements MouseListener {
    private RosterContainer rosterContainer;

    private WorkspaceScrollPane scrollPane;


    public RosterPanel() {
        rosterContainer = new RosterContainer();
        setOpaque(false);

        setLayout(new BorderLayout());

        addRosterList(rosterContainer);
    }

    public void mouseClicked(MouseEvent mouseEvent) {

    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        SparkManager.getMainWindow().mainWindowMouseListener.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        SparkManager.getMainWindow().mainWindowMouseListener.mouseExited(e);
    }

    
    public JPanel getRosterEntry(){
    	return rosterContainer;
    }
    
    
    public void updateColor(){
    	scrollPane.updateColor();
    }

    /**
     * Registers this panel as the component's mouse listener and replaces the scroll pane field,
     * so updateColor acts only on the most recently added list.
     */
    public void addRosterList(final IWorkspaceTab tab) {
        tab.getComp().addMouseListener(this);
        scrollPane = new WorkspaceScrollPane(tab.getComp());
        add(scrollPane, BorderLayout.CENTER);        
    }

}
