/*
 * A non-opaque, empty JPanel that BlockPreference returns as its settings page.
 */
package org.jivesoftware.sparkimpl.preference.block;

import javax.swing.JPanel;

public class BlockPanel extends JPanel
{	
	
	public BlockPanel() 
	{
		super();
		setOpaque(false);
	}	
}
