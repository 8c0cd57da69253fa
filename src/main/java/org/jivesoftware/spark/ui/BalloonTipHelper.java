/*
 * Keeps one shared list of balloon tip descriptions for status bar buttons, and shows a given list
 * of them one after another as a timed walkthrough. A single instance is built when the class
 * loads. It comes either from a class named in a system property or from the private constructor,
 * which registers the default tips. handleBeginWizard runs the sequence on a SwingWorker and hands
 * each wrapper to createBalloonTip on the event thread. Each wrapper's clickToClose flag decides
 * whether hiding its balloon also hides the shared mask panel.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.ui.components.RolloverButton;
import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import org.jivesoftware.ui.components.balloontip.styles.MinimalBalloonStyle;

public class BalloonTipHelper
{

    /**
     * System property key whose value, if set, is the fully qualified name of the class to load as
     * the helper; the key is WindowHelper's class name, not this class's.
     */
    private static final String SYSTEM_PROPERTY = WindowHelper.class.getName();

    private static BalloonTipHelper INSTANCE;

    private List<BalloonTipWrapper> balloonTipWrapperList = new ArrayList<BalloonTipWrapper>();

    static
    {
        BalloonTipHelper instance = null;

        try
        {
            // When the property is unset, Class.forName receives null and throws, and a class that
            // is not a BalloonTipHelper fails the cast; both, like any other load or construction
            // error, are caught below.
            instance = (BalloonTipHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
        }
        catch (Throwable ex)
        {
            // The fallback constructor reads buttons from the workspace status bar, so the
            // workspace must already exist when this class is first loaded.
            instance = new BalloonTipHelper();
        }

        INSTANCE = instance;
    }


    private BalloonTipHelper()
    {

        // Initialize Default BalloonTips
        RolloverButton viewDownlButton = SparkManager.getWorkspace().getStatusBar().getViewDownlButton();
        RolloverButton messageBox = SparkManager.getWorkspace().getStatusBar().getMessageBox();
        RolloverButton broadcastButton = SparkManager.getWorkspace().getStatusBar().getBroadcastButton();

        // Each default tip stays up for 4000 ms, is attached to one status bar button and does not
        // hide the mask when it is hidden.
        BalloonTipWrapper viewDownWrapper = new BalloonTipWrapper(viewDownlButton, Res.getString("balloonTip.dir"), BalloonTip.Orientation.LEFT_BELOW,
                Color.YELLOW, 4 * 1000, false);
        BalloonTipWrapper broadcastWrapper = new BalloonTipWrapper(broadcastButton, Res.getString("balloonTip.broadcast"), BalloonTip.Orientation.LEFT_BELOW,
                Color.YELLOW, 4 * 1000, false);
        new BalloonTipWrapper(messageBox, Res.getString("balloonTip.messageBox"), BalloonTip.Orientation.RIGHT_BELOW,
                Color.YELLOW, 4 * 1000, false);

        // Only these two wrappers go into the list, in this order, so a wizard run over
        // getBalloonTipWrappers shows the downloads tip first.
        addBalloonTipWrapper(viewDownWrapper);
        addBalloonTipWrapper(broadcastWrapper);

    }

    public void handleBeginWizard(final List<BalloonTipWrapper> wrappers)
    {

        // Waits off the event thread; the tips are made, shown and hidden on it. Each tip is shown
        // for its interval, followed by a 300 ms gap. Two 4000 ms tips take about 8600 ms. An
        // interrupt is logged and the sequence continues.
        SwingWorker updateWorker = new SwingWorker()
        {

            @Override
            public Object construct()
            {
                final JPanel mask = new MaskPanel();

                for (final BalloonTipWrapper wrapper : wrappers)
                {
                    // A one-element array lets the create runnable pass the tip to the later hide
                    // runnable. Both are queued on the event thread in this order, so the hide
                    // runs after the tip is set.
                    final BalloonTip[] balloonTip = new BalloonTip[1];
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            balloonTip[0] = createBalloonTip(wrapper, mask);
                            balloonTip[0].setVisible(true);
                        }
                    });
                    // Wait
                    try
                    {
                        Thread.sleep(wrapper.getInterval());
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            balloonTip[0].setVisible(false);
                        }
                    });
                    // Pause briefly before the next balloon.
                    try
                    {
                        Thread.sleep(300);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }


                // The mask is returned so that finished can hide it once the loop over all
                // wrappers has ended.
                return mask;
            }

            @Override
            public void finished()
            {
                JPanel mask = (JPanel) get();
                mask.setVisible(false);
            }
        };


        updateWorker.start();

    }

    protected void paintIcon(JPanel mask, BalloonTip balloonTip, BalloonTipWrapper wrapper)
    {

        // paint a rectangle above the balloon with the component's icon.
        final Graphics graphics = mask.getGraphics();
        Graphics2D g2d = (Graphics2D) graphics;

        Point location = balloonTip.getLocation();
        // An 18 by 18 square whose top-left corner sits 20 px above the balloon's location; a
        // balloon at (100, 200) gets a square from (100, 180) to (118, 198).
        Rectangle area = new Rectangle(location.x, location.y - 20, 18, 18);
        g2d.setColor(Color.BLACK);
        g2d.fill(area);
        JComponent comp = wrapper.getComp();
        if (comp instanceof JButton)
        {
            Icon icon = ((JButton) comp).getIcon();
            if (icon instanceof ImageIcon)
            {
                // The image is drawn at its own size from the square's corner, so only icons of at
                // most 18 px stay inside the red outline drawn next.
                g2d.drawImage(((ImageIcon) icon).getImage(), location.x, location.y - 20, null);
            }
        }

        g2d.setColor(Color.red);

        g2d.draw(area);
    }


    public static BalloonTipHelper getInstance()
    {
        return INSTANCE;
    }

    public BalloonTip createBalloonTip(final BalloonTipWrapper wrapper, final JPanel mask)
    {
        // The style always uses LEFT_BELOW, while the balloon itself takes the wrapper's
        // orientation.
        final BalloonTipStyle style = new MinimalBalloonStyle(wrapper.getBackground(), 5, BalloonTip.Orientation.LEFT_BELOW);

        BalloonTip balloon = new BalloonTip(wrapper.getComp(), wrapper.getDescription(), style, wrapper.getOrientation(), BalloonTip.AttachLocation.ALIGNED, 15, 10, false)
        {


            @Override
            public void closeBalloon()
            {
                super.closeBalloon();
            }

            @Override
            public void setVisible(boolean b)
            {
                // This runs on every hide, so when the wrapper's clickToClose is set, the timed
                // hide in handleBeginWizard also hides the mask.
                super.setVisible(b);

                // If the click to close was enabled and the balloon is not visible anymore close the mask.
                if (!b && wrapper.isClickToClose())
                {
                    mask.setVisible(false);
                }
            }
        };
        style.setVerticalOffset(6);
        style.setHorizontalOffset(6);

        // Click-to-close is switched on for every balloon whatever the wrapper says; the wrapper's
        // flag only decides whether hiding the balloon also hides the mask.
        balloon.enableClickToClose(true);

        return balloon;
    }

    public List<BalloonTipWrapper> getBalloonTipWrappers()
    {
        // Returns the live list, so changes made by callers show up in later wizard runs that use
        // it.
        return balloonTipWrapperList;
    }


    public void addBalloonTipWrapper(BalloonTipWrapper wrapper)
    {
        // Duplicates are kept, so a wrapper added twice is shown twice.
        balloonTipWrapperList.add(wrapper);
    }


    public void removeBalloonTipWrapper(BalloonTipWrapper wrapper)
    {
        // Removes the first equal entry; BalloonTipWrapper does not override equals, so entries
        // are matched by identity.
        balloonTipWrapperList.remove(wrapper);
    }
}
