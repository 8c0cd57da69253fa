/*
 * A standalone launcher that opens a 600×500 frame at screen point (100,100) with a SwingX search
 * panel inside a collapsible pane docked at the bottom.
 */
package org.jivesoftware.ui.components.menu;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXSearchPanel;

public class Test {
	public static void main(String[] args){
		addMenuUI();
	};
	
	static void addMenuUI(){
		JFrame frame = new JFrame();
		JXSearchPanel search = new JXSearchPanel();
		JXCollapsiblePane collapser = new JXCollapsiblePane();
		collapser.getContentPane().add(search);
		frame.add(collapser, BorderLayout.SOUTH);
		frame.setBounds(100, 100, 600, 500);
		frame.setVisible(true);
	}
}
