/*
 * Shows the shared AppCenter panel in a 555 by 465 window titled with the app box manager title.
 */
package org.jivesoftware.spark.ui.appBox;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.BasicFrame;

public class AppFrame extends BasicFrame
{
	/**
	 * Every AppFrame gets the same AppCenter instance. A Swing component has only one parent, so
	 * adding it to a newer frame takes it out of an older one.
	 */
	private AppCenter appcenter = AppCenter.getInstance();

	/**
	 * 构造APP窗体
	 */
	public AppFrame()
	{
		super(2, 32, 4, true, 1, WindowHelper.getInstance().isAnimalEffectEnable());
		appcenter.setOpaque(false);
		this.setTitle(Res.getString("title.appbox.manager"));
		this.setTipIcon(SparkRes.getImageIcon("APP_MANAGER_ICON").getImage());
		addMainPanel(appcenter);
		setSize(555, 465);
	}

	@Override
	public boolean isSingleWindow()
	{
		return true;
	}

	/**
	 * 显示APP窗口
	 */
	public void showWindow()
	{
		display(null, true, true);
	}
}
