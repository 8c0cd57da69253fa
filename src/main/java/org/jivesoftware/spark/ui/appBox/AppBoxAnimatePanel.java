/*
 * Runs the opening and closing animation of the app box panel: a scroll pane of app icons and a
 * 35-pixel header inside a panel with no layout manager. handleStartTransition flips currentScreen
 * and starts a ScreenScaleTransition. Screen 0 places the icon pane centered at five times the
 * final size, and screen 1 places it at its final bounds under the header. When opening ends, the
 * header is added and resizing follows the panel. When closing ends, doFading animates alpha to 0,
 * and FadingTarget then resets the contact list rollover panel, clears AppCenter's app map and
 * hides the panel.
 */
package org.jivesoftware.spark.ui.appBox;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.animation.transitions.ScreenTransition;
import org.jivesoftware.animation.transitions.TransitionTarget;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.ui.components.panes.RolloverPanel;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

/**
 * 动画面板
 **/
public class AppBoxAnimatePanel extends JXPanel implements TransitionTarget
{
	/**
	 * END_W and END_H start at 300 by 420 and the constructor replaces them with the given
	 * dimension. START_W and START_H are set from those defaults (1500 by 2100) and are recomputed
	 * from the real end size only when setupResultsScreen runs.
	 */
	private int END_W = 300; // 结束宽度
	private int END_H = 420; // 结束高度
	private int START_W = END_W * 5; // 开始宽度
	private int START_H = END_H * 5; // 开始高度
	/**
	 * 0 is the zoomed-out layout and 1 the final layout. handleStartTransition toggles it before
	 * the transition starts, so the transition callbacks always see the target screen.
	 */
	private int currentScreen = 0; // 当前面板效果
	private Animator animator; // 动画控制器
	private AppBoxHeader header; // 标题头
	private float alpha = 1.0f; // 透明度
	public boolean displayed; // 是否已经显示
	private ScreenScaleTransition transition; //动画面板
	/**
	 * Static, so all instances share one pane, and each new instance's constructor replaces it.
	 */
	private static JScrollPane iconScrollPane; // APPicon面板

	/**
	 * 构造动画面板
	 * 
	 * @param iconPanel
	 * @param dimension
	 */
	public AppBoxAnimatePanel(JPanel iconPanel, Dimension dimension)
	{
		END_W = dimension.width;
		END_H = dimension.height;
		iconScrollPane = new CustomScrollPane(iconPanel, true);
		header = new AppBoxHeader();
		header.setBounds(0, 0, END_W, 35);
		this.setSize(END_W, END_H);
		this.setLayout(null);
		// Header and icon pane follow the panel size only after an opening transition has
		// finished, while displayed is true.
		this.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				if (displayed)
				{
					header.setBounds(0, 0, getWidth(), 35);
					iconScrollPane.setBounds(0, 35, getWidth(), getHeight() - 35);
				}
			}
		});
	}

	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		// Every bounds change re-places the icon pane for the current screen, so moving or
		// resizing the panel keeps the zoomed or final layout.
		setupNextScreen();
	}

	/**
	 * 搜索面板
	 */
	private void setupSearchScreen()
	{
		// With START 1500 by 2100 in a 300 by 420 panel, the pane sits at x = (300-1500)/2 = -600,
		// y = (420-2100)/2 = -840, centered and overflowing on all sides.
		iconScrollPane.setBounds((getWidth() - START_W) / 2, (getHeight() - START_H) / 2, START_W, START_H);
		this.add(iconScrollPane);
	}

	/**
	 * 结果面板
	 */
	public void setupResultsScreen()
	{
		START_W = END_W * 5;
		START_H = END_H * 5;
		iconScrollPane.setBounds(0, 35, END_W, END_H - 35);
		this.add(iconScrollPane);
	}

	public void setupNextScreen()
	{
		this.remove(iconScrollPane);
		switch (currentScreen)
		{
		case 0:
			setupSearchScreen();
			break;
		case 1:
			setupResultsScreen();
			break;
		default:
			break;
		}
	}

	/**
	 * 动画效果
	 */
	public synchronized void handleStartTransition()
	{
		// Cancels any running animation, whether a transition or a fade, before a new one replaces
		// it in the shared field.
		if (animator != null)
			animator.cancel();
		animator = null;
		animator = new Animator(300);
		animator.setResolution(0);
		// Opening (screen 0 to 1) uses acceleration 0.05 and deceleration 0.92, so it slows down
		// toward the end. Closing swaps the two values.
		animator.setAcceleration(currentScreen == 1 ? 0.92f : 0.05f);
		animator.setDeceleration(currentScreen == 1 ? 0.05f : 0.92f);
		currentScreen = (currentScreen + 1) % 2;
		if (transition == null)
		{
			// One transition object is reused while it exists. FadingTarget.end sets it to null,
			// so the next call after a close builds a new one.
			transition = new ScreenScaleTransition(this, this, animator);
		} else
		{
			transition.setAnimator(animator);
		}
		transition.start();
	}

	// //////////////////////////////////////////////
	// 渐变动画处理类
	class ScreenScaleTransition extends ScreenTransition
	{

		public ScreenScaleTransition(JComponent transitionComponent, TransitionTarget transitionTarget,
				Animator animator)
		{
			super(transitionComponent, transitionTarget, animator);
		}

		@Override
		protected boolean handleTransitionBegin()
		{
			// currentScreen has already been toggled, so 1 here means the box is opening.
			if (currentScreen == 1)
			{
				RolloverPanel panel = SparkManager.getWorkspace().getContactList().getRolloverPanel();
				panel.clearAll();
			}
			return true;
		}

		@Override
		protected boolean handleTransitionEnd()
		{
			// 0 means the close has finished zooming, so the header is hidden and the fade-out
			// begins.
			if (currentScreen == 0)
			{
				header.setVisible(false);
				doFading();
				displayed = false;
			} else
			{
				displayed = true;
				AppBoxAnimatePanel.this.add(header);
				header.setVisible(true);
				setAlpha(1f);
				// Puts the pane at its final place below the header, independent of any bounds the
				// transition left.
				iconScrollPane.setBounds(0, 35, END_W, END_H - 35);
			}
			return true;
		}

		@Override
		protected void handleTransitionTimingEvent(float fraction)
		{

		}

	}

	/**
	 * 渐变处理
	 */
	public void doFading()
	{
		if (animator != null)
		{
			animator.cancel();
			animator = null;
		}
		animator = new Animator(200);
		animator.addTarget(new FadingTarget());
		// Given only an end value, the PropertySetter animates from the current getAlpha() down to
		// 0 over 200 ms through the setAlpha and getAlpha pair.
		animator.addTarget(new PropertySetter(this, "alpha", 0.0f)); // 属性设置
		animator.setAcceleration(0.1f);
		animator.setDeceleration(0.3f);
		animator.start();
	}

	/**
	 * Stores the value so getAlpha can return it, and passes it to JXPanel to draw translucent.
	 */
	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
		super.setAlpha(alpha);
	}

	public float getAlpha()
	{
		return this.alpha;
	}

	/**
	 * 动画效果处理类
	 */
	class FadingTarget implements TimingTarget
	{
		public void begin()
		{
		}

		public void end()
		{
			// Runs once the fade is over. It nulls animator and transition so a later open starts
			// fresh, then hides the whole panel.
			RolloverPanel panel = SparkManager.getWorkspace().getContactList().getRolloverPanel();
			panel.rebuildAll();
			AppCenter.getInstance().clearApps();
			animator = null;
			transition = null;
			AppBoxAnimatePanel.this.setVisible(false);
		}

		public void repeat()
		{
		}

		public void timingEvent(float fraction)
		{
		}
	}
}
