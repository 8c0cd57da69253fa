package org.jivesoftware.animation.transitions;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jivesoftware.animation.transitions.EffectsManager.TransitionType;
import org.jivesoftware.animation.transitions.effects.FadeIn;
import org.jivesoftware.animation.transitions.effects.FadeOut;
import org.jivesoftware.animation.transitions.effects.MoveResize;

/**
 * Animates a container from one screen to the next.
 * <p>
 * When the animator begins, the children of the container are recorded, the
 * {@link TransitionTarget} sets up the next screen, and the children are recorded again. While
 * the animator runs, the children of the new screen are hidden and a layer over the container
 * draws every child with its effect: the one set in {@link EffectsManager}, else a move and
 * scale for a child on both screens, a fade-in for a new child and a fade-out for a removed one.
 * When the animator ends, the layer goes and the new screen shows.
 * <p>
 * A subclass follows the run through three hooks: {@link #handleTransitionBegin()} (which may
 * refuse the run), {@link #handleTransitionTimingEvent(float)} and {@link #handleTransitionEnd()}.
 */
public class ScreenTransition {

	private static final Logger logger_ = Logger.getLogger(ScreenTransition.class);

	/** Client property of the container: the transition started last on it. */
	private static final String CURRENT = ScreenTransition.class.getName() + ".current";

	/** Client property of the container: the transition whose layer is shown on it. */
	private static final String SHOWING = ScreenTransition.class.getName() + ".showing";

	private final JComponent container;

	private final TransitionTarget transitionTarget;

	private Animator animator;

	private final TimingTarget timingTarget = new TransitionTimingTarget();

	private final List<Effect> effects = new ArrayList<Effect>();

	private final List<JComponent> hidden = new ArrayList<JComponent>();

	private AnimationLayer layer;

	private boolean running;

	/**
	 * @param transitionComponent
	 *            the container whose children change
	 * @param transitionTarget
	 *            sets up the next screen of the container
	 * @param animator
	 *            drives the transition (duration, acceleration, start delay)
	 */
	public ScreenTransition(JComponent transitionComponent, TransitionTarget transitionTarget, Animator animator) {
		this.container = transitionComponent;
		this.transitionTarget = transitionTarget;
		setAnimator(animator);
	}

	public Animator getAnimator() {
		return animator;
	}

	/**
	 * Replaces the animator that drives this transition.
	 * 
	 * @throws IllegalStateException
	 *             while the current animator runs
	 */
	public void setAnimator(Animator animator) {
		if (animator == null) {
			throw new IllegalArgumentException("animator must not be null");
		}
		if (this.animator != null) {
			if (this.animator.isRunning()) {
				throw new IllegalStateException("cannot change the animator of a running transition");
			}
			this.animator.removeTarget(timingTarget);
		}
		this.animator = animator;
		animator.addTarget(timingTarget);
	}

	/**
	 * Starts the transition; a run of the animator that is still going is stopped first.
	 */
	public void start() {
		if (animator.isRunning()) {
			animator.stop();
		}
		container.putClientProperty(CURRENT, this);
		animator.addTarget(timingTarget);
		animator.start();
	}

	/**
	 * Called when the animator begins, before the next screen is set up.
	 * 
	 * @return false to skip this run: the screen stays as it is and the animator is cancelled
	 */
	protected boolean handleTransitionBegin() {
		return true;
	}

	/**
	 * Called when the animator ends, after the new screen has been shown.
	 * 
	 * @return true to have the container laid out and repainted afterwards
	 */
	protected boolean handleTransitionEnd() {
		return true;
	}

	/**
	 * Called on every step of the animator.
	 * 
	 * @param fraction
	 *            elapsed fraction of the run, 0 to 1
	 */
	protected void handleTransitionTimingEvent(float fraction) {
	}

	private boolean isCurrent() {
		return container.getClientProperty(CURRENT) == this;
	}

	/**
	 * A transition replaced by another one on the same animator leaves that animator when it is
	 * called next; later, because the animator is calling its targets in a loop.
	 */
	private void leaveAnimator(final Animator animator) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!isCurrent() || ScreenTransition.this.animator != animator) {
					animator.removeTarget(timingTarget);
				}
			}
		});
	}

	private void begin() {
		// A run cancelled before its end (Animator.cancel calls no end) leaves its layer: remove it.
		Object showing = container.getClientProperty(SHOWING);
		if (showing instanceof ScreenTransition) {
			((ScreenTransition) showing).finish();
		}
		if (!handleTransitionBegin()) {
			animator.cancel();
			return;
		}
		Map<JComponent, ComponentState> before = takeStates();
		transitionTarget.setupNextScreen();
		container.validate();
		Map<JComponent, ComponentState> after = takeStates();
		createEffects(before, after);
		running = true;
		container.putClientProperty(SHOWING, this);
		showLayer();
	}

	private Map<JComponent, ComponentState> takeStates() {
		Map<JComponent, ComponentState> states = new LinkedHashMap<JComponent, ComponentState>();
		for (Component child : container.getComponents()) {
			if (child instanceof JComponent && child.isVisible()) {
				states.put((JComponent) child, new ComponentState((JComponent) child));
			}
		}
		return states;
	}

	private void createEffects(Map<JComponent, ComponentState> before, Map<JComponent, ComponentState> after) {
		effects.clear();
		hidden.clear();
		for (Map.Entry<JComponent, ComponentState> entry : before.entrySet()) {
			if (!after.containsKey(entry.getKey())) {
				Effect effect = EffectsManager.getEffect(entry.getKey(), TransitionType.DISAPPEARING);
				addEffect(effect != null ? effect : new FadeOut(), entry.getValue(), null);
			}
		}
		for (Map.Entry<JComponent, ComponentState> entry : after.entrySet()) {
			JComponent component = entry.getKey();
			ComponentState start = before.get(component);
			ComponentState end = entry.getValue();
			Effect effect;
			if (start == null) {
				effect = EffectsManager.getEffect(component, TransitionType.APPEARING);
				if (effect == null) {
					effect = new FadeIn();
				}
			} else {
				effect = EffectsManager.getEffect(component, TransitionType.CHANGING);
				if (effect == null) {
					if (start.getBounds().equals(end.getBounds())) {
						// Unchanged: the component itself stays on screen.
						continue;
					}
					effect = new MoveResize();
				}
			}
			addEffect(effect, start, end);
			hidden.add(component);
		}
	}

	private void addEffect(Effect effect, ComponentState start, ComponentState end) {
		effect.setStart(start);
		effect.setEnd(end);
		effect.init(animator, null);
		effects.add(effect);
	}

	private void showLayer() {
		JRootPane rootPane = container.getRootPane();
		if (rootPane == null || !container.isShowing()) {
			return;
		}
		JLayeredPane layeredPane = rootPane.getLayeredPane();
		Rectangle visible = container.getVisibleRect();
		layer = new AnimationLayer(visible.getLocation());
		layer.setBounds(SwingUtilities.convertRectangle(container, visible, layeredPane));
		layeredPane.add(layer, JLayeredPane.DRAG_LAYER);
		for (JComponent component : hidden) {
			component.setVisible(false);
		}
		layer.repaint();
	}

	private void timingEvent(float fraction) {
		if (!running) {
			return;
		}
		handleTransitionTimingEvent(fraction);
		if (layer != null) {
			layer.repaint();
		}
	}

	private void end() {
		if (!running) {
			return;
		}
		finish();
		if (handleTransitionEnd()) {
			container.revalidate();
			container.repaint();
		}
	}

	/**
	 * Removes the layer, shows the children of the new screen and clears the effects.
	 */
	private void finish() {
		running = false;
		if (container.getClientProperty(SHOWING) == this) {
			container.putClientProperty(SHOWING, null);
		}
		if (layer != null) {
			Rectangle bounds = layer.getBounds();
			java.awt.Container parent = layer.getParent();
			if (parent != null) {
				parent.remove(layer);
				parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
			}
			layer = null;
		}
		for (JComponent component : hidden) {
			component.setVisible(true);
		}
		hidden.clear();
		for (Effect effect : effects) {
			effect.cleanup(animator);
		}
		effects.clear();
	}

	/**
	 * Receives the animator's calls. Only the transition started last on the container acts on
	 * them.
	 */
	private class TransitionTimingTarget extends TimingTargetAdapter {

		@Override
		public void begin() {
			if (!isCurrent()) {
				leaveAnimator(animator);
				return;
			}
			try {
				ScreenTransition.this.begin();
			} catch (RuntimeException e) {
				logger_.error("Screen transition failed to begin", e);
				finish();
			}
		}

		@Override
		public void timingEvent(float fraction) {
			ScreenTransition.this.timingEvent(fraction);
		}

		@Override
		public void end() {
			ScreenTransition.this.end();
		}
	}

	/**
	 * Draws the effects over the container while the transition runs.
	 */
	private class AnimationLayer extends JComponent {

		private static final long serialVersionUID = -3407513942081525396L;

		/** Where the layer's top left corner lies in the container. */
		private final java.awt.Point origin;

		AnimationLayer(java.awt.Point origin) {
			this.origin = origin;
			setOpaque(false);
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g.create();
			try {
				g2d.translate(-origin.x, -origin.y);
				for (Effect effect : effects) {
					Graphics2D eg = (Graphics2D) g2d.create();
					try {
						effect.setup(eg);
						effect.paint(eg);
					} finally {
						eg.dispose();
					}
				}
			} finally {
				g2d.dispose();
			}
		}
	}

}
