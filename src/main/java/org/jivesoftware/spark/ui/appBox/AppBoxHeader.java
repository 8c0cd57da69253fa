/*
 * Draws the header bar of the app box: a title on the left and, on the right, an icon that opens
 * the app manager and a button that toggles AppCenter edit mode. It registers with UIUpdateHelper
 * as a theme listener and rebuilds its background painter when the color changes. The other theme
 * callbacks leave the header unchanged.
 */
package org.jivesoftware.spark.ui.appBox;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.plugin.layout.UIPluginHelper;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

/**
 * APP头面板
 **/
public class AppBoxHeader extends BasicPanel implements IUIChangeListener
{
	/**
	 * Gets a listener with an empty body and is never added to the panel.
	 */
	private JButton button = new JButton(SparkRes.getImageIcon("WINDOW_CLOSE_FOCUSED"));
	private JButton setting = new JButton(Res.getString("settting"));
	private JLabel manager = new JLabel(SparkRes.getImageIcon("SETTING_SYSTEM_IMAGE"));
	/**
	 * Tracks which state the setting button is in. handleOpenAppSetting flips it on each click.
	 */
	protected boolean isEditing;

	public AppBoxHeader()
	{

		UIUpdateHelper.getInstance().addTheme(this); // 主题监听
		setBackgroundPainter();
		setLayout(new GridBagLayout());
		// The title column has weightx 1.0 and takes all extra width, which pushes the manager
		// icon (column 18) and the setting button (column 19) to the right edge.
		add(new JLabel(Res.getString("title.appcenter")), new GridBagConstraints(0, 0, 1, 18, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		add(manager, new GridBagConstraints(18, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 5), 0, 0));
		add(setting, new GridBagConstraints(19, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 15), 0, 0));
		setting.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleOpenAppSetting();
			}
		});
		manager.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				handleOpenAppManager();
			}
		});
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			}
		});
	}

	/**
	 * The first click puts AppCenter into edit mode and relabels the button with the "finish" text
	 * and icon. The next click ends edit mode and restores the "settting" text with no icon.
	 */
	protected void handleOpenAppSetting()
	{
		if (!isEditing)
		{
			AppCenter.getInstance().setAllowEdit(true);
			setting.setText(Res.getString("finish"));
			setting.setIcon(SparkRes.getImageIcon("FINISH_ICON"));
			isEditing = true;
		} else
		{
			AppCenter.getInstance().setDisableEdit();
			setting.setText(Res.getString("settting"));
			setting.setIcon(null);
			isEditing = false;
		}
	}

	/**
	 * Builds a new window on every click, holding the shared UIPluginHelper panel, whose parent is
	 * set to the new window before the panel is added.
	 */
	protected void handleOpenAppManager()
	{
		DefaultBasicWindow dialog = new DefaultBasicWindow(WindowHelper.getInstance().isAnimalEffectEnable());
		dialog.setTitle(Res.getString("title.appbox.manager"));
		UIPluginHelper uiPanel = UIPluginHelper.getInstance();
		uiPanel.setParent(dialog);
		dialog.addMainPanel(uiPanel);
		// pack runs first, then setSize fixes the window at 300 by 420, overriding the packed
		// size.
		dialog.pack();
		dialog.setSize(300, 420);
		dialog.display(null, true, true);
	}

	@Override
	public void setBackgroundPainter()
	{
		setBackgroundPainter(new AppBoxHeaderPainter(this));
	}

	@Override
	public void setOpacity(float o, boolean opaque)
	{
	}

	@Override
	public void setColor(Color c)
	{
		// A new painter is made so the gradient picks up the current system color on the next
		// paint.
		setBackgroundPainter();
	}

	@Override
	public void setWindowShape(Shape window)
	{

	}

	@Override
	public void setRadian(int radian)
	{
	}
}
