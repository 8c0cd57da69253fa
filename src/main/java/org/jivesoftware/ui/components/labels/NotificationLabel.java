/*
 * A rounded, gradient-backed notice bar whose GridBagLayout runs left to right: a status icon, a
 * wrapping message, an optional clickable operator link and a close button. Clicking the link
 * calls doEvent. The close button calls handleSkip and then hides the bar. Both hooks are empty
 * here and are meant to be overridden. As an IPluginSetup, the bar swaps its icon for a busy
 * animation in startSetup and restores the original icon in finishSetup. Hiding the bar also hides
 * the operator link, so setOperator must be called again before the link shows.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.search.IPluginSetup;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.plugin.PublicPlugin;
import org.jivesoftware.ui.components.WrappedLabel;
import org.jivesoftware.ui.components.buttons.NoBorderButton;

public class NotificationLabel extends JXPanel implements IPluginSetup {
	private WrappedLabel msgLabel = new WrappedLabel();
	private JLabel msgIcon = new JLabel();
	private JLabel operator = new JLabel();
	private Icon rolloverIcon = SparkRes.getImageIcon("CLOSE_ROLLOVER_ICON");
	private Icon pressedIcon = SparkRes.getImageIcon("CLOSE_PRESSED_ICON");
	private Icon busyIcon = SparkRes.getImageIcon("SOCIAL_LOADING_IMAGE");
	/**
	 * This is the icon that setBusy(false) restores. setIcon changes only the shown icon, not this
	 * field, so ending a busy state reverts to the constructor's icon.
	 */
	private final ImageIcon icon;

	public NotificationLabel() {
		this(SparkRes.getImageIcon("TIP_YELLOW"));
		
	}

	public NotificationLabel(ImageIcon icon) {
		this.icon = icon;
		setCursor(GraphicUtils.DEFAULT_CURSOR);
		setLayout(new GridBagLayout());
		// The background comes from NotificationPainter's rounded gradient, which is drawn behind
		// the child components.
		setBackgroundPainter(new NotificationPainter(this));

		msgIcon.setIcon(icon);

		// The link stays hidden until setOperator gives it text.
		operator.setVisible(false);
		operator.setCursor(GraphicUtils.HAND_CURSOR);
		operator.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent mouseEvent) {
				doEvent();
			}
		});
		setOpaque(false);
		add(msgIcon, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 1, 3, 3), 0, 0));
		// The message spans grid columns 1 to 30 and takes all spare width (weightx 1.0). This
		// keeps the icon, the link and the close button at their preferred sizes at the edges.
		add(msgLabel, new GridBagConstraints(1, 0, 30, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 1, 3, 3), 0, 0));
		add(operator, new GridBagConstraints(31, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(3, 1, 3, 3), 0, 0));
		JButton close = new NoBorderButton(SparkRes.getImageIcon("CLOSE_NORMAL_ICON"));
		close.setRolloverIcon(rolloverIcon);
		close.setPressedIcon(pressedIcon);
		add(close, new GridBagConstraints(32, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 1, 3, 3), 0, 0));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// handleSkip runs before the bar is hidden, so an override still sees it visible.
				handleSkip();
				setVisible(false);
			}
		});
	}

	public void handleSkip() {

	}

	public void doEvent() {

	}

	public void setBusy(boolean busy) {
		msgIcon.setIcon(busy ? busyIcon : icon);
	}

	public void setNotification(String message) {
		msgLabel.setText(message);
	}

	public WrappedLabel getMsgLabel() {
		return msgLabel;
	}

	/**
	 * Hiding the bar also hides the operator link. Showing the bar again leaves the link hidden
	 * until setOperator is called.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (!b) {
			operator.setVisible(false);
		}
	}

	public void setOperator(String text) {
		operator.setText(text);
		operator.setVisible(true);
	}

	public void setIcon(ImageIcon imageIcon) {
		msgIcon.setIcon(imageIcon);
	}

	/**
	 * The plugin names are not read; this only switches to the busy icon.
	 */
	public void startSetup(String[] namesOrClazz) {
		setBusy(true);
	}

	public void finishSetup(List<PublicPlugin> list) {
		setBusy(false);
	}
}
