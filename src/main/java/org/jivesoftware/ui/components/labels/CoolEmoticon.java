/*
 * Builds a 270 by 50 speech-bubble panel holding an icon, a message, a creation time and a reply
 * label, drawn over a CoolEmoticonPainter background. The painter's colours and tail side depend
 * on whether the bubble is the user's own. The panel registers itself with UIUpdateHelper as a
 * theme listener, and of the listener callbacks only setColor does anything: it installs a fresh
 * painter.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Shape;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.sparkimpl.plugin.transcripts.IMessageContent;
import org.jivesoftware.ui.components.panes.BasicPanel;

public class CoolEmoticon extends BasicPanel implements IMessageContent, IUIChangeListener {
	private JLabel iconLabel;
	private JLabel messageLabel;
	private JLabel timeLabel;
	private JLabel replyLabel;
	/**
	 * Fixed at construction and reused by setColor, so a rebuilt painter keeps the same colour
	 * scheme and tail side.
	 */
	private boolean isMe;
	
	public CoolEmoticon(boolean isMe) {
		this.isMe = isMe;
		setBackgroundPainter(new CoolEmoticonPainter(isMe));
		UIUpdateHelper.getInstance().addTheme(this);
		iconLabel = new JLabel();
        iconLabel.setCursor(GraphicUtils.HAND_CURSOR);
        messageLabel = new JLabel();
        timeLabel = new JLabel();
        replyLabel = new JLabel();
        
        setLayout(new GridBagLayout());
        setOpaque(false);
        setPreferredSize(new Dimension(270,50));
        
        // The time shown is when the bubble was built; setMessage does not update it.
        timeLabel.setText(SparkManager.DATE_SECOND_FORMATTER.format(new Date()));
        
        // The icon spans both grid rows in column 0. The message fills row 0 across columns 1 to
        // 8, and row 1 splits into the time in column 1 and the reply label in columns 2 to 8.
        add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 10, 0, 2), 0, 0));
        add(messageLabel, new GridBagConstraints(1, 0, 8, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 2, 0, 2), 0, 0));
        add(timeLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 10, 2), 0, 0));
        add(replyLabel, new GridBagConstraints(2, 1, 7, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 10, 2), 0, 0));
	}
	
	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
	}
	
	public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public String getMessage() {
        return messageLabel.getText();
    }
	
    public void setOpacity(float opacity, boolean opaque) {
    }

    public void setColor(Color color) {
        setBackgroundPainter(new CoolEmoticonPainter(isMe));
    }

    public void setWindowShape(Shape shape) {
        
    }

    public void setRadian(int radian) {
    }
}
