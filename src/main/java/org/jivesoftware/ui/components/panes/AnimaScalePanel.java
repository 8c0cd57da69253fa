/*
 * Runs a window's show and hide animations around one content panel, mpanel. display places mpanel
 * as a 1x1 box at a start point chosen by position, makes the window visible and starts a
 * ScreenScaleTransition that grows it to fill this panel. hide either fades the window's alpha
 * through the window's fade animator, or runs the same transition in reverse, or disposes at once.
 * The isShowing flag is shared by setupNextScreen and ScreenScaleTransition and picks the
 * direction: false grows mpanel to full size, true shrinks it back and then disposes or hides the
 * window. isDisplayedOK decides whether resizes reach mpanel.
 */
package org.jivesoftware.ui.components.panes;

import com.sun.awt.AWTUtilities;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jivesoftware.animation.transitions.ScreenTransition;
import org.jivesoftware.animation.transitions.TransitionTarget;
import org.jivesoftware.ui.container.window.IAnimaWindow;

@SuppressWarnings("restriction")
public class AnimaScalePanel extends JPanel implements TransitionTarget {
	
	private static final long serialVersionUID = 5840627575660114690L;
	/**
	 * Content panel that is animated; it must be set through setupEffectPanel before display,
	 * which positions and adds it.
	 */
	private BasicPanel mpanel;
	private ScreenTransition transition;
	private IAnimaWindow window;
	/**
	 * Start point for the scale: 0 is the window centre, 1 to 4 are corners, and any other value
	 * falls back to the centre.
	 */
	private int position;
	/**
	 * True while scaling out, false while scaling in; it is read at each transition step and at
	 * its end.
	 */
	private boolean isShowing;
	/**
	 * Set by handleCompsVisible; while false, resizes leave mpanel's bounds to the animation.
	 */
	private boolean isDisplayedOK;
	private final static Logger logger_ = Logger.getLogger(AnimaScalePanel.class);
	private Animator animator;
	/**
	 * Chosen by the last hide call and read when the scale-out ends: true disposes the window,
	 * false only hides it.
	 */
	private boolean scaleOutDispose;
	private FadingTarget fadingTarget;
	private PropertySetter fadeSetter;
	/**
	 * Public field; it is set and read in no shown code.
	 */
	public float alpha;
	
	public AnimaScalePanel(){
		logger_.info("Anima Scale Panel intialized.");
		setLayout(null);
		setOpaque(false);
	}
	
	public void setupEffectPanel(BasicPanel mpanel){
		this.mpanel = mpanel;
		// After the show animation ends, mpanel keeps filling this panel whenever the panel is
		// resized; during the animation, resizes leave it alone.
		addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (isDisplayedOK) {
                    mpanel.setBounds(0,0,getWidth(), getHeight());
                }
            }
        });
	}

	@Override
	public void setupNextScreen() {
		    // Only handleScaleOut sets isShowing to true, so scaling out targets the 1x1 start point and
		    // displaying targets the full panel.
		    if (isShowing) {
		    	setLoc( mpanel);
               
            } else {
                mpanel.setBounds(0,0,getWidth(), getHeight());
                
            }
		
	}
	
	// method 1 fades the window out, method 2 scales it out
	public void hide(final int method ,final boolean dispose) {
		
		if(1 == method){
			doFadout(dispose);
		}else if(2 == method){
			handleScaleOut(dispose);
		} else {
			window.dispose();
		}
		
	}
	
	private void handleScaleOut(final boolean dispose){
		// Must be set before start so setupNextScreen shrinks mpanel and the transition end
		// disposes or hides the window instead of showing it.
		isShowing = true;
		scaleOutDispose = dispose;
		// Reuses the scale animator taken from the window in the last display call.
		transition = new ScreenScaleTransition(this, this, animator);
		transition.start();
	}

	public void doFadout(final boolean dispose) {
		// The window owns the fade animator and creates it lazily; it is reused across calls
		// rather than rebuilt.
		Animator animator = window.getFadOutAnimator();
		if (animator == null) {
			window.createFadoutAnimator();
			animator = window.getFadOutAnimator();
		}
		// Cancels a fade still in progress so two fades never drive alpha together.
		if (animator.isRunning()) {
			animator.cancel();
		}
		// Detaches the previous call's targets, so the shared animator only ever carries this
		// call's fading target and alpha setter.
		if (fadingTarget != null) {
			animator.removeTarget(fadingTarget);
			animator.removeTarget(fadeSetter);
		}
		fadingTarget = new FadingTarget(dispose);
		// Animates the window's "alpha" property toward 0 over the animator's duration.
		fadeSetter = new PropertySetter(window, "alpha", 
                        new Float[] {0f});
		animator.addTarget(fadingTarget);
			animator.addTarget(fadeSetter);
        animator.start();
	}
	
	/**
	 * Hooks the fade's start and end: begin asks the window whether it may fade, end disposes or
	 * hides it.
	 */
	class FadingTarget implements TimingTarget {

		private static final long serialVersionUID = 685706134301403289L;
		
		private boolean dispose;
		
		public FadingTarget(boolean dispose){
			this.dispose = dispose;
		}

		@Override
		public void begin() {
			boolean fadable = window.checkBeforeFadOut();
			// A window that refuses the fade gets its animator cancelled and its alpha put back to
			// fully opaque; handleBeforeFadOut still runs below.
			if (!fadable) {
                window.getFadOutAnimator().cancel();
                window.setAlpha(1.0f);
            }
			window.handleBeforeFadOut();
		}

		@Override
		public void end() {
			// Disposes or hides first, then lets the window run its post-fade handling.
			handleDispose(dispose);
			window.handleAfterFadOut();
		}

		@Override
		public void repeat() {
		}

		@Override
		public void timingEvent(float fraction) {
			
		}
		
	}
	

	/**
	 * true disposes the window; false only makes it invisible so it can be displayed again.
	 */
	private void handleDispose(final boolean dispose) {
		if (dispose) {
			window.dispose();
		} else {
			window.setVisible(false); 
		}
		
		
	}

	public JPanel getMainPanel() {
		return mpanel;
	}
	
	public void display(IAnimaWindow window){
		display(window, 0);
	}
	
	/**
	 * A call made while a transition's animator is still running does nothing, so repeated calls
	 * cannot restart or stack an animation. Opacity is set to 1 before showing so the window is
	 * not left faded from an earlier hide.
	 */
	public void display(IAnimaWindow animationWindow, int position) {
		this.window = animationWindow;
		this.position = position;
		animator = animationWindow.getScaleAnimator();
		AWTUtilities.setWindowOpacity((Window) window, 1.0f);
		if (transition == null || !transition.getAnimator().isRunning()) {
			// Scale-in direction: setupNextScreen will stretch mpanel to the full panel.
			isShowing = false;
			transition = new ScreenScaleTransition(this, this, animator);
			// mpanel is placed at the 1x1 start point before being added and made visible, so it
			// never shows at full size first.
			setLoc(mpanel);
			add(mpanel);
			window.setVisible(true);
			transition.start();
		}
	}
	
	

	class ScreenScaleTransition extends ScreenTransition {
		
		/**
		 * Stays false until the first begin that the window allows, so the pre-display setup runs
		 * at most once for this transition instance.
		 */
		private boolean ready = false;
		
		public ScreenScaleTransition(JComponent transitionComponent,
				TransitionTarget transitionTarget, Animator animator) {
			super(transitionComponent, transitionTarget, animator);
		}

		@Override
		protected boolean handleTransitionEnd() {
			 // At the end of a scale-out the window is disposed or hidden; otherwise mpanel is
			 // marked displayed and stretched to full size, then the window is raised.
			 if (isShowing) {
				 handleDispose(scaleOutDispose);
				 return true;
			 }
			 handleCompsVisible(true);
			 window.toFront();
			 return true;
		}

		@Override
		protected boolean handleTransitionBegin() {
			// The window can veto the show; its answer goes back to ScreenTransition unchanged,
			// and the setup below runs only when it agrees.
			boolean displayable = window.checkBeforeDisplay();
			if (displayable && !ready) {
               handleCompsVisible(false);
               window.handleBeforeDisplay();
               ready = true;
           }
           
           return displayable;
           
		}

		@Override
		protected void handleTransitionTimingEvent(float fraction) {
			handleTimingEvent(fraction);
			
		}
		
	}

	/**
	 * Stores the displayed state for the resize listener and passes it to the window. The
	 * instanceof test also skips a null window. On true, mpanel is stretched to the current size.
	 */
	public void handleCompsVisible(final boolean argVisible){
    	 isDisplayedOK = argVisible;
    	 
    	 if(window instanceof IAnimaWindow){
    		 window.setDisplayed(argVisible);
    	 }
    	 
    	 if(argVisible){
    		mpanel.setBounds(0,0,getWidth(), getHeight());
    	 }
    }
    
	/**
	 * Called for each animation frame by the transition; it does nothing here.
	 */
	public void handleTimingEvent(float fraction){
    }

	// Places the panel at the starting point of the scale animation for the current position
	private void setLoc(JPanel mpanel) {
		// Centre is the default: a 400x300 window with position 0 starts at (200,150). Position 1
		// gives (0,0), 2 gives (0,300), 3 gives (400,300) and 4 gives (400,0).
		int x = window.getWidth() / 2;
		int y = window.getHeight() / 2;
		if (position == 1) {
			x = 0;
			y = 0;
		} else if (position == 2) {
			x = 0;
			y = window.getHeight();
		} else if (position == 3) {
			x = window.getWidth();
			y = window.getHeight();
		}else if(position == 4){
			x = window.getWidth();
			y = 0;
		}
		mpanel.setBounds(x, y, 1, 1);
	}
    

	/**
	 * Has an empty body.
	 */
	public void clearCache() {}

}
