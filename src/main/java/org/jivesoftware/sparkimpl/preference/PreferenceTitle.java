/*
 * Shows a section title as a label on the left, followed by a LineLabel that fills the remaining
 * width and draws a rule beside the text.
 */
package org.jivesoftware.sparkimpl.preference;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PreferenceTitle extends JPanel
{
	private final JLabel textLabel_;
	
	private final LineLabel line;
	

	public PreferenceTitle(String text)
	{
		textLabel_ = new JLabel(text);
		line = new LineLabel();
		setLayout(new BorderLayout());
		add(textLabel_, BorderLayout.WEST);
		add(line, BorderLayout.CENTER);
		
	}
}
