/*
 * Builds a ready-made dialog shell whose content lives in a MainPane, which has a title bar, a top
 * icon, and north, west, east, main and bottom areas. The constructor wraps that MainPane in an
 * AnimaScalePanel when animation is on, and places the result in a transparent outer panel padded
 * by the preferred window insets. Callers fill the areas through the add* and setDialog* methods,
 * which delegate to mainPanel. Closing goes through shutdown, which either tears down at once or
 * first fades opacity on a Swing timer. Teardown then clears and nulls mainPanel, animaScalePanel
 * and animator, so the content methods need to run before it.
 */
package org.jivesoftware.ui.container.frame;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

import org.jdesktop.animation.timing.Animator;
import org.jivesoftware.IMainWindow;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.WindowManager;
import org.jivesoftware.ui.components.ComponentPanel;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;
import org.jivesoftware.ui.components.panes.ActionPanel;
import org.jivesoftware.ui.components.panes.AnimaScalePanel;
import org.jivesoftware.ui.components.panes.ButtomPanel;
import org.jivesoftware.ui.components.panes.CenterPanel;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.container.dialog.BasicDialog;
import org.jivesoftware.ui.container.window.IAnimaWindow;

/**
 * a defualt window. no any logic operation, only as display window. client code
 * just add busshint logic here
 */
public class DefaultBasicWindow extends BasicDialog implements IAnimaWindow {

	/**
	 * the window core. the main operation window on it.
	 */
	private MainPane mainPanel;

	/**
	 * Current window opacity used by the fade; shutdown's timer lowers it, and display and
	 * processshutdown reset it to 1.0.
	 */
	private float opacity = 1.0f;

	/**
	 * When false, which is the default, shutdown skips the fade and tears down at once.
	 */
	private boolean fadeEnable;
	

	/**
	 * A 300 ms scale animator exposed through getScaleAnimator; it is cancelled and nulled in
	 * processshutdown.
	 */
	private Animator animator;

	/**
	 * Always created around mainPanel, but only placed in the content pane when animation is true.
	 */
	private AnimaScalePanel animaScalePanel;

	/**
	 * Chooses both what the content pane holds and whether handleDisplay runs the scale display.
	 */
	private boolean animation;

	/** the window display or not */
	private boolean displayed;

	/**
	 * The title goes to MainPane's title area rather than the native title; it is skipped while
	 * mainPanel is null, as after processshutdown.
	 */
	@Override
	public void setTitle(String title) {
		if (mainPanel != null)
			mainPanel.setTitle(title);
	}

	@Override
	public void setIconImage(Image image) {
		// Keeps the native icon and the MainPane top icon in step; a null image only reaches the
		// native call.
		super.setIconImage(image);
		if (image != null && mainPanel != null)
			mainPanel.setTopIcon(image);
	}

	public void setTipIcon(Image image) {
		// Unlike setIconImage this has no null checks, so it needs a live mainPanel, that is, one
		// from before processshutdown.
		super.setIconImage(image);
		mainPanel.setTopIcon(image);
	}

	/**
	 * The shorter constructors fill in defaults: x 0, topHeight 25, rounded corners, painterType 0
	 * and grade 0.
	 */
	public DefaultBasicWindow(String title, boolean animation) {
		this(animation);
		setTitle(title);
	}

	public DefaultBasicWindow(boolean animation) {
		this(0, animation);
	}

	public DefaultBasicWindow(int x, boolean animation) {
		this(x, 25, true, animation);
	}

	/**
	 * create a defualt window.
	 */
	public DefaultBasicWindow(int x, int topHeight, boolean roundRec,
			boolean animation) {
		this(x, topHeight, 0, roundRec, animation);
	}

	public DefaultBasicWindow(int x, int topHeight, int painterType, boolean roundRec,
			boolean animation) {
		this(x, topHeight, painterType, roundRec, 0, animation);
	}

	/**
	 * create a defualt window.
	 */
	public DefaultBasicWindow(int x, int topHeight, 
			int painterType, boolean roundRec, int grade,
			boolean animation) {

		super(roundRec);

		this.animation = animation;

		// create animator
		animator = new Animator(300);
		// Animator fractions: the first 20% of the 300 ms (60 ms) speeds up and the last 10% (30
		// ms) slows down.
		animator.setAcceleration(0.2f);
		animator.setDeceleration(0.1f);

		// create animation panel
		mainPanel = new MainPane(true, this, x, painterType, topHeight, grade) {
			// Runs this window's handleClose, which by default is shutdown, before MainPane's own
			// close handling.
			public void handleCloseEvent() {
				DefaultBasicWindow.this.handleClose();
				super.handleCloseEvent();
			}

			@Override
			protected Insets getMainInsets() {
				// Inner insets come from getDefaultInsets, so a subclass can change them by
				// overriding that method.
				return DefaultBasicWindow.this.getDefaultInsets();
			}
		};

		animaScalePanel = new AnimaScalePanel();
		animaScalePanel.setupEffectPanel(mainPanel);

		// set default icon image.
		mainPanel.setTopIcon(IMainWindow.APP_ICON_IMAGE);

		// The drag listener is registered on the outer panel, so dragging works whichever inner
		// panel was chosen.
		JPanel mainPane = createMainPanel(animation ? animaScalePanel
				: mainPanel);
		// regiser mouse listener for dialog drag
		mainPanel.regMouseListener(mainPane);
		setContentPane(mainPane);
	}

	/**
	 * Hook for subclasses that need to run or replace work when the title bar's close is used.
	 */
	protected void handleClose() {
		shutdown();
	}

	private JPanel createMainPanel(JPanel mainPane) {
		// The same value pads all four sides; for example, a preferred inset of 5 gives a 5-pixel
		// margin around the content.
		final int i = WindowHelper.getInstance().getPreferWindowInsets();
		JPanel ret = new JPanel() {
			public Insets getInsets() {
				return new Insets(i, i, i, i);
			}
		};
		// Non-opaque, so the padded margin does not paint a background of its own.
		ret.setOpaque(false);
		ret.setLayout(new BorderLayout());
		ret.add(mainPane, BorderLayout.CENTER);
		return ret;
	}

	public void display(Window argParent, boolean argAwayOnTop,
			boolean argResize) {
		super.display(argParent, argAwayOnTop, argResize);
		// Restores full opacity, because an earlier fade may have left the window near 0.
		opacity = 1.0f;
		AWTUtilities.setWindowOpacity(this, opacity);
		setResizable(argResize);
		setAlwaysOnTop(argAwayOnTop);
		setLocationRelativeTo(argParent);
		// Collapses the scale panel to zero size before it is shown.
		animaScalePanel.setSize(0, 0);
		// Registers the window with the WindowManager popup handling, then raises it above other
		// windows.
		WindowManager.getInstance().popupWindow(this);
		toFront();
	}

	public void addNorthPanel(JComponent comp) {
		mainPanel.addNorthPanel(comp);
	}

	public void addWestPanel(JComponent comp) {
		mainPanel.addWestPanel(comp);
	}

	public void addEastPanel(JComponent comp) {
		mainPanel.addEastPanel(comp);
	}

	public void addMainPanel(JComponent comp) {
		mainPanel.addMainPanel(comp);
	}

	public void addBottomPanel(JComponent comp) {
		mainPanel.addBottomPanel(comp);
	}

	public void setDialogIcon(ImageIcon icon) {

	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	/**
	 * One pixel on the left and right and none at the top and bottom; MainPane reads these through
	 * getMainInsets.
	 */
	protected Insets getDefaultInsets() {
		return new Insets(0, 1, 0, 1);
	}

	/**
	 * Lays out a 60x60 centred icon on the west side and the title and message in the centre, then
	 * places the result in the main area.
	 */
	public void setDialogMessage(String message, String title, ImageIcon icon) {
		CenterPanel centerPanel = new CenterPanel();
		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(icon);
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setPreferredSize(new Dimension(60, 60));
		TitlePanel titlePanel = new TitlePanel(title, message, null, true);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(titlePanel, BorderLayout.CENTER);
		centerPanel.add(iconLabel, BorderLayout.WEST);
		addMainPanel(centerPanel);
	}

	public void setDialogComp(String message, JComponent comp, ImageIcon icon,
			JComponent action, int align) {
		// Same as the full overload with defaultAction set to true.
		setDialogComp(message, comp, icon, action, true, align);
	}

	public void setDialogComp(String message, JComponent comp, ImageIcon icon,
			JComponent action, boolean defaultAction, int align) {
		ComponentPanel compPanel = new ComponentPanel(message, comp, icon);
		addMainPanel(compPanel);
		// Wraps the single action in a one-element array for the shared action-panel builder.
		addDialogActions(new JComponent[] { action }, align, defaultAction);
	}

	public JPanel addDialogActions(JComponent[] actions, JComponent hintComp) {
		ButtomPanel buttomPanel = new ButtomPanel();
		JPanel acPanel = new JPanel();
		JPanel lcPanel = new JPanel();
		buttomPanel.setLayout(new BorderLayout());
		acPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		lcPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		acPanel.setOpaque(false);
		lcPanel.setOpaque(false);
		buttomPanel.add(acPanel, BorderLayout.EAST);
		buttomPanel.add(lcPanel, BorderLayout.WEST);

		// Adding an action bar fixes the window size.
		setResizable(false);
		lcPanel.add(hintComp);

		// With null actions the right-hand side stays empty; the hint component always goes on the
		// left.
		if (actions != null) {
			for (JComponent comp : actions) {
				acPanel.add(comp);
			}
		}

		JButton close = new JButton(
				org.jivesoftware.resource.Res.getString("close"));
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				shutdown();
			}
		});
		close.setMnemonic('c');

		buttomPanel.setOpaque(false);
		addBottomPanel(buttomPanel);
		return buttomPanel;
	}

	public JPanel addDialogActions(JComponent[] actions, int align,
			boolean defAction) {
		return addDialogActions(actions, align, defAction, true);
	}

	public JPanel addDialogActions(JComponent[] actions, int align,
			boolean defAction, boolean metalButton) {
		setResizable(false);
		// MainPane builds the bar from the actions, the alignment and the two flags.
		JPanel buttomPanel = mainPanel.createDefaultActionPanel(actions, align,
				defAction, metalButton);
		addBottomPanel(buttomPanel);
		return buttomPanel;
	}

	public JPanel addActions(JComponent[] actions, int align, boolean defAction) {
		return addActions(actions, align, defAction, false);
	}

	public JPanel addActions(JComponent[] actions, int align,
			boolean defAction, boolean metalButton) {
		ButtomPanel actionPanel = new ButtomPanel();

		// align is a FlowLayout constant, for example FlowLayout.RIGHT, with 5-pixel gaps.
		actionPanel.setLayout(new FlowLayout(align, 5, 5));

		if (actions != null) {
			for (JComponent comp : actions) {
				actionPanel.add(comp);
			}
		}

		JButton close = new JButton(
				org.jivesoftware.resource.Res.getString("close"));
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				shutdown();
			}
		});

		// The close button comes after the caller's actions, and only when defAction is set.
		if (defAction)
			actionPanel.add(close);

		mainPanel.addBottomPanel(actionPanel);
		// Validate and repaint so the new bar lays out even when the window is already showing.
		mainPanel.validate();
		mainPanel.updateUI();
		return actionPanel;
	}

	public JPanel addActions(JComponent tip, JComponent[] actions,
			boolean defAction) {
		JPanel actionPanel = new JPanel();

		ActionPanel bottomPanel = new ActionPanel();

		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setOpaque(false);

		actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		actionPanel.setOpaque(false);
		if (actions != null) {
			for (JComponent comp : actions) {
				actionPanel.add(comp);
			}
		}

		JButton close = new JButton(
				org.jivesoftware.resource.Res.getString("close"));
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				shutdown();
			}
		});

		// The close button also becomes the root pane's default button, so Enter closes the
		// window.
		if (defAction) {
			getRootPane().setDefaultButton(close);
			actionPanel.add(close);
		}

		bottomPanel.add(actionPanel, BorderLayout.CENTER);
		// tip goes on the west side and the right-aligned actions fill the centre.
		bottomPanel.add(tip, BorderLayout.WEST);

		mainPanel.addBottomPanel(bottomPanel);
		mainPanel.validate();
		mainPanel.updateUI();
		return bottomPanel;
	}

	public void setFadeEnable(boolean fadeEnable) {
		this.fadeEnable = fadeEnable;
	}

	public void setTitleFont(Font font) {
		mainPanel.setTitleFont(font);
	}

	/**
	 * Each 30 ms tick applies the current opacity and then lowers it by 0.1, so starting from 1.0
	 * it takes about ten ticks, roughly a third of a second, before teardown.
	 */
	public void shutdown() {
		if (!fadeEnable) {
			processshutdown();
			return;
		}

		final Timer fadeTimer = new Timer(30, null);
		fadeTimer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Lowers opacity by 0.1 a tick from the current opacity until it reaches 0 or below.
				// Then it closes.
				if (opacity > 0) {
					AWTUtilities.setWindowOpacity(
							DefaultBasicWindow.this, opacity);
					opacity -= 0.1f;
				} else {
					// Stops the timer first so it does not fire again on a window that has been
					// torn down.
					fadeTimer.stop();
					processshutdown();
				}
			}
		});
		fadeTimer.start();
	}

	@Override
	public void handleDisplay() {
		// show() comes first; after that the window either plays the scale animation or just
		// becomes visible.
		show();
		if (animation)
			animaScalePanel.display(this);
		else
			setVisible(true);
	}

	/**
	 * Ignores dispose and always closes through shutdown, so the fade applies here too.
	 */
	public void handleHide(boolean dispose) {
		shutdown();
	}

	public void processshutdown() {

		// Parent shutdown runs first. Clearing and nulling follow, and anything that dereferences
		// mainPanel or animaScalePanel without a check must not run afterwards.
		super.shutdown();
		// Resets opacity so a later display or fade starts from full opacity.
		opacity = 1;

		if (mainPanel != null)
			mainPanel.clear();

		// Detaches this window from its own component events.
		removeComponentListener(this);

		if (animaScalePanel != null)
			animaScalePanel.clearCache();

		animaScalePanel = null;

		mainPanel = null;

		if (animator != null)
			animator.cancel();

		animator = null;
	}
	
	/**
	 * Sets the window opacity directly without touching the opacity field, so a later fade still
	 * starts from the field's value.
	 */
	public void setAlpha(float alpha) {
		AWTUtilities.setWindowOpacity(this, alpha);
	}
	
	public float getAlpha(){
		return AWTUtilities.getWindowOpacity(this);
	}


	@Override
	public boolean isDisplayed() {
		return displayed;
	}

	@Override
	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
		// Forwards the state change to MainPane: true runs its after-animation hook and false runs
		// its before-animation hook. Other panel types are ignored.
		JPanel panel = animaScalePanel.getMainPanel();
		if (panel instanceof MainPane) {
			if (displayed)
				((MainPane) panel).handleAfterAnimal();
			else
				((MainPane) panel).handleBeforeAnimal();
		}
	}

	@Override
	public Animator getScaleAnimator() {
		return animator;
	}

	/**
	 * This check and the other before-checks always return true, so none of them blocks an action.
	 */
	@Override
	public boolean checkBeforeDispose() {
		return true;
	}

	public boolean checkBeforeShutdown() {
		return true;
	}

	@Override
	public void handleBeforeDisplay() {

	}

	@Override
	public boolean checkBeforeFadOut() {
		return true;
	}

	@Override
	public Animator getFadOutAnimator() {
		return null;
	}

	@Override
	public void createFadoutAnimator() {

	}

	@Override
	public void handleBeforeFadOut() {
		// Starting a fade-out marks the window as no longer displayed.
		displayed = false;

	}

	@Override
	public void handleAfterFadOut() {

	}

	@Override
	public boolean checkBeforeDisplay() {
		return true;
	}

	@Override
	public Border getBorder(int painterType) {
		// Each call builds a fresh rounded border for the given painter type.
		return new RoundRectangleBorder(painterType);
	}



}
