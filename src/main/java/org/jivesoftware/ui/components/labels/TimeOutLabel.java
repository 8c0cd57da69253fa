/*
 * A centered label whose text is the localized "label.timeout" string, set once in the
 * constructor.
 */
package org.jivesoftware.ui.components.labels;

import javax.swing.JLabel;

import org.jivesoftware.resource.Res;

public class TimeOutLabel extends JLabel {

	public TimeOutLabel() {
		super();
		setText(Res.getString("label.timeout"));
		setHorizontalAlignment(JLabel.CENTER);
		setVerticalAlignment(JLabel.CENTER);
	}


}
