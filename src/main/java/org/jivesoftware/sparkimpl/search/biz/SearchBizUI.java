/*
 * Lays out a search bar, a help button and a results component by hand, using a null layout,
 * across two screens. On the search screen the bar and help sit centered. On the results screen
 * the bar sits top-left, help sits top-right, and the results fill the rest. setBounds re-runs the
 * layout for the current screen only when the size changes. startTransition switches once from
 * search to results, attaching a move-in and fade effect to the results component. The
 * ScreenScaleTransition adds that component when the animation ends.
 */
package org.jivesoftware.sparkimpl.search.biz;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.animation.timing.Animator;
import org.jivesoftware.animation.transitions.EffectsManager;
import org.jivesoftware.animation.transitions.ScreenTransition;
import org.jivesoftware.animation.transitions.TransitionTarget;
import org.jivesoftware.animation.transitions.effects.CompositeEffect;
import org.jivesoftware.animation.transitions.effects.FadeIn;

public class SearchBizUI extends JPanel implements TransitionTarget {

    private static final int HELP_W = 60;
    private static final int HELP_H = 25;
    private static final int FIELD_W = 230;
    private static final int FIELD_H = 30;

    private static final int RESULTS_X = 30;

    /**
     * The transition animation lasts 500 ms, with acceleration and deceleration set in the
     * constructor.
     */
    private Animator animator = new Animator(500);
    private ScreenTransition transition =
            new ScreenScaleTransition(this, this, animator);

    /**
     * Built lazily by setupBackgroundAndEffect and rebuilt when the panel height changes.
     */
    private CompositeEffect moverFader = null;

    private int currentScreen = 0;  // 0 == search, 1 == results.
    /**
     * The height the current effect was built for. The value -1 means no effect has been built
     * yet.
     */
    private int prevHeight = -1;
    
    /**
     * Both start at 0, so the first setBounds with a non-zero size always triggers a layout.
     */
    private int prevW;   // used to detect when the width or height have changed.
    private int prevH;

    private JComponent resultComp;
    private JComponent searchBar;
    private JButton help;

    
    public SearchBizUI(JComponent resultComp, JComponent searchBar, JButton help) {

        this.resultComp = resultComp;
        this.searchBar = searchBar;
        this.help = help;

        setOpaque(false);
        setLayout(null);

        animator.setAcceleration(.1f);
        animator.setDeceleration(.1f);
    }


    /**
     * Re-lays out the current screen only on a real size change. A move alone keeps the existing
     * bounds.
     */
    public void setBounds(int x, int y, int w, int h) {

        super.setBounds(x, y, w, h);

        if ((w != prevW) || (h != prevH)) {
            setupNextScreen();

            // reset values used to detect change
            prevW = w;
            prevH = h;
        }
    }


    /**
     * Centers the bar and the help button together as one row. For a 600x400 panel, fieldX is
     * (600-230-60)/2 = 155 and fieldY is (400-30)/2 = 185, so help sits at (385, 187).
     */
    private void setupSearchScreen() {

        int fieldX = (getWidth() - FIELD_W - HELP_W)/2;
        int fieldY = (getHeight() - FIELD_H)/2;

        searchBar.setBounds(fieldX, fieldY, FIELD_W, FIELD_H);
        help.setBounds(fieldX + FIELD_W, fieldY + 2, HELP_W, HELP_H);

        add(searchBar);
        add(help);
    }    
    
    
    /**
     * The results take the area below the 40-pixel top strip, with small margins. For a 600x400
     * panel that is (2, 40, 596, 355).
     */
    public void setupResultsScreen() {

        searchBar.setBounds(5, 5, FIELD_W, FIELD_H);
        help.setBounds(getWidth() - HELP_W - 5, 5, HELP_W, HELP_H);
        resultComp.setBounds(2, 40, getWidth()-4, getHeight()-45);
    }


    /**
     * The mover is built with the current height, which is why startTransition rebuilds the effect
     * whenever the height differs from prevHeight.
     */
    private void setupBackgroundAndEffect() {


        //  create the mover effect
        LocationMoveIn mover = new LocationMoveIn(RESULTS_X, getHeight());
        FadeIn fader =  new FadeIn();

        moverFader = new CompositeEffect(mover);
        moverFader.addEffect(fader);
        // The effect is registered for the appearing case, so it plays when the transition adds
        // resultComp.
        EffectsManager.setEffect(resultComp, moverFader, EffectsManager.TransitionType.APPEARING);
        prevHeight = getHeight();
    }

    
    public void setupNextScreen() {

        switch (currentScreen) {
            case 0: setupSearchScreen();
                    break;

            case 1: setupResultsScreen();
                    break;
        }
    }


    /**
     * Runs at most once, because currentScreen is only ever set to 1 in this class.
     */
    public void startTransition() {

        if (currentScreen == 1) {
            return;
        }
        
        if (moverFader == null || prevHeight != getHeight()) {

            setupBackgroundAndEffect();
        }

        // The screen is switched before start so that layout calls made during the transition use
        // the results positions.
        currentScreen = 1;

        transition.start();
    }


    public int getCurrentScreen() { return currentScreen; }


    class ScreenScaleTransition extends ScreenTransition {

        public ScreenScaleTransition(JComponent transitionComponent,
                                     TransitionTarget transitionTarget,
                                     Animator animator)
        {
            super(transitionComponent, transitionTarget, animator);

        }


        /**
         * Gives resultComp the same bounds that setupResultsScreen uses and adds it, so it first
         * appears at the end of the transition.
         */
        protected boolean handleTransitionEnd() {

            resultComp.setBounds(2, 40, getWidth()-4, getHeight()-45);
            add(resultComp);
            return true;
        }

        protected boolean handleTransitionBegin() { return true; }

        protected void handleTransitionTimingEvent(float elapsedFraction) { }
    }

}
