/*
 * Header bar for the chat history panel. Two grouped toggle buttons switch the history between
 * local transcripts and the server's records, and a button on the right opens the user manager
 * window. Each toggle's listener calls the owning ChatHistoryPanel's showHistory with the room
 * passed to the constructor. The panel registers itself as a theme listener when built and
 * unregisters in clear. Of its theme callbacks, only setColor acts, always applying a lighter
 * system color.
 */
package org.jivesoftware.spark.ui.room.info;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.spark.ui.conferences.CategoryButton;
import org.jivesoftware.spark.user.UserManagerWindow;
import org.jivesoftware.ui.components.RolloverButton;

/**
 * The container for the different modes of viewing the chat history.
 */
public class ChatHistoryOption extends JPanel implements IUIChangeListener {
	private JPanel option = new JPanel();

	private JPanel tool = new JPanel();

	private ButtonGroup group = new ButtonGroup();

	public ChatHistoryOption(final ChatRoom room, final ChatHistoryPanel chatHistory) {
		// Registering here lets theme changes reach setColor; clear must be called to remove the
		// registration.
		UIUpdateHelper.getInstance().addTheme(this);

		// 显示更多选项按钮
		final JButton more = new RolloverButton(Res.getString("label.more"), SparkRes.getImageIcon("SYS_MESSAGE_ICON"));
		// 本地消息记录列表切换按钮
		final JToggleButton local = new CategoryButton(Res.getString("label.local"));
		// 服务器消息记录列表切换按钮
		final JToggleButton server = new CategoryButton(Res.getString("label.remote"));

		// Local is preselected before any listener is attached, so this selection triggers no
		// load.
		local.setSelected(true);

		// The group makes the toggles exclusive, so choosing one also fires a deselect event on
		// the other.
		group.add(local);
		group.add(server);

		option.setOpaque(false);
		tool.setOpaque(false);

		option.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		tool.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));

		local.setOpaque(false);
		server.setOpaque(false);

		option.add(local);
		option.add(server);

		tool.add(more);

		setColor(ColorUtil.getSystemColor());

		setLayout(new BorderLayout());
		add(option, BorderLayout.WEST);
		add(tool, BorderLayout.EAST);

		local.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// ItemListener fires on both select and deselect, so checking isSelected limits
				// the reload to the newly chosen source.
				if (local.isSelected()) {
					chatHistory.showHistory(room, true);
				}
			}
		});

		server.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (server.isSelected()) {
					chatHistory.showHistory(room, false);
				}
			}
		});

		more.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				UserManagerWindow manager = new UserManagerWindow();
				manager.showWindow();
			}
		});
	}

	/**
	 * Unregisters the theme listener and drops the references to the two sub-panels and the button
	 * group.
	 */
	public void clear() {
		UIUpdateHelper.getInstance().removeTheme(this);

		option = null;
		tool = null;
		group = null;
	}

	/**
	 * Opacity changes are ignored by this panel.
	 *
	 * @param opacity      the opacity level.
	 * @param translucency 是否开启半透明
	 */
	@Override
	public void setOpacity(float opacity, boolean translucency) {
	}

	/**
	 * Set theme. The given color is ignored; the background is always a lighter system color.
	 *
	 * @param color the theme color.
	 */
	@Override
	public void setColor(Color color) {
		this.setBackground(ColorUtil.getSysLighterColor(0.2));
	}

	/**
	 * Window shape changes are ignored by this panel.
	 *
	 * @param window the window shape.
	 */
	@Override
	public void setWindowShape(Shape window) {
	}

	/**
	 * Corner radius changes are ignored as well.
	 */
	@Override
	public void setRadian(int radian) {
	}
}
