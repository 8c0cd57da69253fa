package org.jivesoftware.ui.layout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jivesoftware.ui.layout.effects.Animation;
import org.jivesoftware.ui.layout.effects.AnimationListener;

/**
 * A CardLayout that animates the change from one card to another. While the {@link Animation}
 * runs, the component it returns is shown as a card of its own; when it reports that it has
 * finished, the requested card is shown. Cards further down the list are reached "forward".
 */
public class AnimatingCardLayout extends CardLayout implements AnimationListener {

	private static final long serialVersionUID = -3294657312598423807L;

	private static final Logger logger_ = Logger.getLogger(AnimatingCardLayout.class);

	/** Card name of the running animation's component. */
	private static final String ANIMATION_CARD = AnimatingCardLayout.class.getName() + ".animation";

	private final Animation animation;

	/** The cards (not the animation's component), in the order they were added. */
	private final List<Card> cards = new ArrayList<Card>();

	private Container animatingParent;

	private Component animationComponent;

	/** The card to show when the running animation ends. */
	private String pendingName;

	private boolean addingAnimation;

	/**
	 * @param animation
	 *            the animation played on every card change
	 */
	public AnimatingCardLayout(Animation animation) {
		this.animation = animation;
	}

	/**
	 * Sets the duration of the animation.
	 */
	public void setAnimationDuration(int milliseconds) {
		animation.setAnimationDuration(milliseconds);
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		super.addLayoutComponent(comp, constraints);
		if (addingAnimation) {
			return;
		}
		String name = (String) constraints;
		for (Card card : cards) {
			if (card.name.equals(name)) {
				card.component = comp;
				return;
			}
		}
		cards.add(new Card(name, comp));
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		super.removeLayoutComponent(comp);
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).component == comp) {
				cards.remove(i);
				return;
			}
		}
	}

	@Override
	public void show(Container parent, String name) {
		synchronized (parent.getTreeLock()) {
			if (animationComponent != null && parent == animatingParent) {
				// The newest request is shown when the running animation ends.
				pendingName = name;
				return;
			}
			Card next = getCard(parent, name);
			Component current = getVisibleCard(parent);
			if (next == null || current == null || current == next.component || !parent.isShowing()
					|| parent.getWidth() <= 0 || parent.getHeight() <= 0) {
				super.show(parent, name);
				return;
			}
			Component animated;
			try {
				prepare(parent, next.component, current);
				animation.setDirection(indexOf(next.component) > indexOf(current));
				animated = animation.animate(current, next.component, this);
			} catch (RuntimeException e) {
				logger_.error("Card animation failed", e);
				animated = null;
			}
			if (animated == null) {
				super.show(parent, name);
				return;
			}
			animatingParent = parent;
			animationComponent = animated;
			pendingName = name;
			addingAnimation = true;
			try {
				parent.add(animated, ANIMATION_CARD);
			} finally {
				addingAnimation = false;
			}
			super.show(parent, ANIMATION_CARD);
			parent.validate();
		}
	}

	/**
	 * Removes the animation's component and shows the requested card.
	 */
	@Override
	public void animationFinished() {
		Container parent = animatingParent;
		Component animated = animationComponent;
		String name = pendingName;
		animatingParent = null;
		animationComponent = null;
		pendingName = null;
		if (parent == null) {
			return;
		}
		if (name != null) {
			super.show(parent, name);
		}
		parent.remove(animated);
		parent.validate();
		parent.repaint();
	}

	@Override
	public void first(Container parent) {
		if (!cards.isEmpty()) {
			show(parent, cards.get(0).name);
		}
	}

	@Override
	public void last(Container parent) {
		if (!cards.isEmpty()) {
			show(parent, cards.get(cards.size() - 1).name);
		}
	}

	@Override
	public void next(Container parent) {
		int index = currentIndex(parent);
		if (!cards.isEmpty()) {
			show(parent, cards.get((index + 1) % cards.size()).name);
		}
	}

	@Override
	public void previous(Container parent) {
		int index = currentIndex(parent);
		if (!cards.isEmpty()) {
			int previous = index <= 0 ? cards.size() - 1 : index - 1;
			show(parent, cards.get(previous).name);
		}
	}

	/**
	 * Gives the next card the bounds of the current one and lays it out, so the animation can
	 * paint it.
	 */
	private void prepare(Container parent, Component next, Component current) {
		Insets insets = parent.getInsets();
		int hgap = getHgap();
		int vgap = getVgap();
		next.setBounds(hgap + insets.left, vgap + insets.top,
				parent.getWidth() - (hgap * 2 + insets.left + insets.right),
				parent.getHeight() - (vgap * 2 + insets.top + insets.bottom));
		layoutTree(next);
	}

	private static void layoutTree(Component component) {
		if (component instanceof Container) {
			Container container = (Container) component;
			container.doLayout();
			for (Component child : container.getComponents()) {
				layoutTree(child);
			}
		}
	}

	private Card getCard(Container parent, String name) {
		for (Card card : cards) {
			if (card.name.equals(name) && card.component.getParent() == parent) {
				return card;
			}
		}
		return null;
	}

	private Component getVisibleCard(Container parent) {
		for (Component comp : parent.getComponents()) {
			if (comp.isVisible() && comp != animationComponent) {
				return comp;
			}
		}
		return null;
	}

	private int currentIndex(Container parent) {
		if (animationComponent != null && parent == animatingParent && pendingName != null) {
			Card card = getCard(parent, pendingName);
			if (card != null) {
				return indexOf(card.component);
			}
		}
		return indexOf(getVisibleCard(parent));
	}

	private int indexOf(Component comp) {
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).component == comp) {
				return i;
			}
		}
		return -1;
	}

	private static class Card {
		private final String name;

		private Component component;

		Card(String name, Component component) {
			this.name = name;
			this.component = component;
		}
	}

}
