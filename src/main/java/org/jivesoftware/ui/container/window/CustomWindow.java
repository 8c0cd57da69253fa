/*
 * A borderless window that can show and hide itself through a scaling animation, with an optional
 * drop shadow, and that tracks whether it is on screen. With animation, an AnimaScalePanel becomes
 * the content pane, wrapped in a shadow panel when shadow is also requested; setMainPanel then
 * hands the real content to it. The displayed flag is kept in step with setVisible. When the main
 * panel is a CustomPanel, changing the flag calls that panel's before or after hook. Opacity and
 * the scale and fade-out animators are exposed through IAnimaWindow to the code that drives the
 * animation.
 */
package org.jivesoftware.ui.container.window;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.swingx.graphics.ShadowRenderer;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.ui.components.panes.AnimaScalePanel;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.panes.CustomPanel;
import org.jivesoftware.ui.components.panes.DropShadowPanel;

public class CustomWindow extends JWindow implements IAnimaWindow
{
	private boolean displayed = false;
	
	private AnimaScalePanel animaScalePanel;
	
    /**
     * A shared 300 ms scale animator, whose easing is set in the constructor.
     */
    private Animator scaleAnimator = new Animator(300);
    
    private Animator fadoutAnimator;
    
	private boolean animation;
    
	public CustomWindow(boolean animation, boolean shadow)
    {
		this.animation = animation;
		 
		scaleAnimator.setAcceleration(.2f);
        scaleAnimator.setDeceleration(.1f);
        
        // Without animation no scale panel exists, so the content pane stays the default and
        // setMainPanel must not be called.
        if(animation)
        {
        	animaScalePanel = new AnimaScalePanel();
        }
        
        // The shadow is only ever added around the scale panel; a window with shadow but no
        // animation gets neither.
        if(shadow && animation)
        {
        	setContentPane(createShadow(animaScalePanel));
        }
        else if(animation)
        {
        	setContentPane(animaScalePanel);
        }
    }
	
	private Container createShadow(JComponent comp)
    {
		// A black shadow of size 5 at 0.7 opacity; the fixed 8-pixel insets leave room for it on
		// every side.
		JPanel borderPanel = new DropShadowPanel(
                new ShadowRenderer(5, 0.7f, Color.BLACK), 6)
        {
            @Override
            public Insets getInsets()
            {
                return new Insets(8, 8, 8, 8);
            }
        };
        
        
        borderPanel.setOpaque(false);
        borderPanel.setLayout(new BorderLayout());
        borderPanel.add(comp, BorderLayout.CENTER);
        
        return borderPanel;
    }

	public void setMainPanel(BasicPanel mainPanel)
	{
		this.setAlwaysOnTop(true);
		
		animaScalePanel.setupEffectPanel(mainPanel);
		
		 // Window transparency follows the configured default.
		 com.sun.awt.AWTUtilities.setWindowOpaque(this, ConfigrationMgr.getDefaultWindowOpaque());
	}
	
    @Override
	public void handleDisplay()
    {
    	if(animation)
    	{
    		animaScalePanel.display(this);
    	}
    }
    
    @Override
	public void handleHide(boolean disposeAfterHided)
    {
    	if(animation)
    	{
    		// The scale panel runs the hide and is told whether the window is disposed afterwards.
    		animaScalePanel.hide(1, disposeAfterHided);
    	}
    	else
    	{
    		setVisible(false);
    	}
    }
    
	public void setVisibleWithFading(boolean b)
 	{
		// Same effect as setVisible below, but it calls the superclass directly, so a subclass
		// override of setVisible is bypassed.
		super.setVisible(b);
		
		if(!b)
		{
			setDisplayed(false);
		}
 	}
	
	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		
		// Hiding always clears the displayed flag, which also calls handleBeforeAnimal on a
		// CustomPanel main panel.
		if(!b)
		{
			setDisplayed(false);
		}
	}
	
    @Override
	public boolean isDisplayed()
    {
		return displayed;
	}

    @Override
	public void setDisplayed(boolean displayed)
    {
		this.displayed = displayed;
		
		// Without animation there is no scale panel
		JPanel panel = animaScalePanel != null ? animaScalePanel.getMainPanel() : null;
		
		// Only a CustomPanel main panel receives the hooks: handleAfterAnimal when shown,
		// handleBeforeAnimal when hidden.
		if(panel instanceof CustomPanel)
		{
			if(displayed)
			{
				((CustomPanel)panel).handleAfterAnimal();
			}
			else
			{
				((CustomPanel)panel).handleBeforeAnimal();
			}
		}
	}

	@Override
	public void setAlpha(float alpha)
	{
        com.sun.awt.AWTUtilities.setWindowOpacity(this, alpha);
	}

	@Override
	public float getAlpha()
	{
		return com.sun.awt.AWTUtilities.getWindowOpacity(this);
	}
	
	@Override
	public Animator getScaleAnimator()
	{
		return scaleAnimator;
	}
	
	@Override
	public Animator getFadOutAnimator()
	{
		return fadoutAnimator;
	}
	
	@Override
	public void createFadoutAnimator()
	{
		// Any earlier fade-out is cancelled before a new 300 ms animator replaces it, so the old
		// fade does not keep running.
		if(fadoutAnimator != null)
		{
			fadoutAnimator.cancel();
			fadoutAnimator = null;
		}
		
		fadoutAnimator = new Animator(300);
		fadoutAnimator.setAcceleration(.1f);
		fadoutAnimator.setDeceleration(.1f);
	}
	
	@Override
	public boolean checkBeforeDisplay()
	{
		// Display, dispose and fade-out are always allowed for this window.
		return true;
	}
	
	@Override
	public boolean checkBeforeDispose()
	{
		return true;
	}
	
	@Override
	public void handleBeforeDisplay()
	{
	}
	
	@Override
	public boolean checkBeforeFadOut()
	{
		return true;
	}
	
	@Override
	public void handleBeforeFadOut()
	{
		// Sets the flag directly, without the CustomPanel hooks that setDisplayed would call.
		displayed = true;
	}

	@Override
	public void handleAfterFadOut()
	{
	}
}
