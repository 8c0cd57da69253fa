/*
 * Forms the body of a custom-decorated window whose IWindow parent is also used as an AWT Window.
 * The constructor builds a card layout with one card, mpanel, holding the title bar (an
 * ExtensionPanel) in the north and a content panel, cpanel, in the center, which callers fill
 * through the add methods. A MainPanePainter draws the background, and the pane registers with
 * UIUpdateHelper for theme changes. Its mouse listeners move and resize the parent: mouseMoved
 * picks the cursor and resize zone, mousePressed records the start point and minimum size, and
 * mouseDragged applies the move or resize.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.WindowUtil;
import org.jivesoftware.spark.ui.ChatFrame;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;
import org.jivesoftware.ui.container.frame.IWindow;

public class MainPane extends BasicPanel implements IUIChangeListener,
        MouseListener, MouseMotionListener
{

    private final static Logger logger_ = Logger.getLogger(MainPane.class);

    private IWindow parent;
    /**
     * state, painterType, topHeight and grade are handed to every MainPanePainter built here;
     * topHeight also sets the title bar height.
     */
    private int state;
    private int topHeight;

    private int x;
    private int y;
    private int w;
    private int h;
    private int fx;
    private int fy;

    /**
     * Set by curse: 0 bottom-right corner, 1 bottom, 2 top, 3 right, 4 left.
     */
    private int resizeZone;

    private int ox;
    private int oy;

    private boolean isDrag = false;
    /**
     * Minimum width and height, chosen by window type in mousePressed.
     */
    private int minw;
    private int mheight;
    private ExtensionPanel top;

    private JPanel cpanel;
    private JPanel dragPanel;

    private MainPanePainter painter;

    /**
     * Window size at the press; corner, bottom and right resizes add the pointer's offset from the
     * press to it.
     */
    private int pw;
    private int ph;

    /**
     * Last cursor chosen by mouseMoved, reapplied on each move and after an accepted resize.
     */
    private Cursor ccursor = GraphicUtils.DEFAULT_CURSOR;

    private int grade;

    private JPanel mpanel;

    /**
     * Holds the single card "info" (mpanel), which handleBeforeAnimal removes and
     * handleAfterAnimal adds back.
     */
    private CardLayout card = new CardLayout();

    private int painterType;

    public MainPane(IWindow argParent)
    {
        // Defaults: state 2, painter type 0, title bar height 25, grade 0.
        this(true, argParent, 2, 0, 25, 0);
    }

    public MainPane(IWindow argParent, int argState, int argHeight)
    {
        this(true, argParent, argState, 0, argHeight, 0);
    }

    public MainPane(boolean is, IWindow argParent, int argState, int argHeight,
            int argGrade)
    {
        this(is, argParent, argState, 0, argHeight, argGrade);
    }

    public MainPane(boolean argIs, IWindow argParent, int argState,
            int argPainter, int argHeight, int argGrade)
    {
        // These fields must be set before setBackgroundPainter runs, since it passes them to the
        // painter.
        parent = argParent;
        state = argState;
        topHeight = argHeight;
        grade = argGrade;
        painterType = argPainter;
        setOpaque(false);

        UIUpdateHelper.getInstance().addTheme(this);

        mpanel = new JPanel();

        mpanel.setOpaque(false);

        setBackgroundPainter();
        setBorder(argParent.getBorder(argPainter));

        // Drag sizes come from this pane until regMouseListener names another panel.
        dragPanel = this;
        addMouseMotionListener(this);
        addMouseListener(this);

        buildLayout();

    }

    public void setBackgroundPainter()
    {
        // The parent is cast to Window, so the IWindow given to the constructor must be one.
        painter = new MainPanePainter<Window>((Window) parent, state,
                painterType, topHeight, grade, this);
        super.setBackgroundPainter(painter);
    }

    /**
     * actions may be null. Its components are added in array order, and the close button, if requested,
     * comes last.
     */
    public JPanel createDefaultActionPanel(JComponent[] actions, int align,
            boolean isDefCloseAction, boolean isMetal)
    {
        ButtomPanel buttomPanel = new ButtomPanel();
        buttomPanel.setLayout(new FlowLayout(align, 5, 5));

        if (actions != null)
            for (JComponent comp : actions)
                buttomPanel.add(comp);

        // The close button goes through handleCloseEvent, so a subclass overriding that method
        // changes it; it is built either way but added only when isDefCloseAction is set.
        JButton close = new JButton(Res.getString("close"));
        close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                handleCloseEvent();
            }
        });

        close.setMnemonic('c');
        if (isDefCloseAction)
            buttomPanel.add(close);

        buttomPanel.setOpaque(false);
        return buttomPanel;
    }

    public void handleCloseEvent()
    {
        parent.shutdown();
    }

    private void buildLayout()
    {

        // The title bar forwards its skin and settings button events to the protected hooks below,
        // which do nothing unless overridden.
        top = new ExtensionPanel(parent, state)
        {

            @Override
            protected void handleSkinButtonEvent(IWindow argParent)
            {
                MainPane.this.handleWindowSkinButtonEvent(argParent);
            }

            protected void handleSetButtonEvent(IWindow argParent)
            {
                MainPane.this.handleWindowSetButtonEvent(argParent);
            }

        };

        // Escape is bound while any component in the window has focus; it closes every parent
        // except the MainWindow.
        top.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

        top.getActionMap().put("escape", new AbstractAction("escape")
        {

            public void actionPerformed(ActionEvent evt)
            {

                if (!(parent instanceof MainWindow))
                    parent.shutdown();
            }
        });

        // getWidth is still 0 here, but a BorderLayout NORTH slot uses only the preferred height
        // and stretches the width, so topHeight is what counts.
        top.setPreferredSize(new Dimension(getWidth(), topHeight));

        // Insets come from getMainInsets on each layout, 1 px left and right unless a subclass
        // overrides it.
        cpanel = new JPanel()
        {
            public Insets getInsets()
            {
                return getMainInsets();
            }
        };

        cpanel.setOpaque(false);

        cpanel.setLayout(new BorderLayout());

        mpanel.setLayout(new BorderLayout());
        mpanel.add(top, BorderLayout.NORTH);
        mpanel.add(cpanel, BorderLayout.CENTER);

        setLayout(card);

        handleAfterAnimal();

    }

    protected Insets getMainInsets()
    {
        return new Insets(0, 1, 0, 1);
    }

    protected void handleWindowSetButtonEvent(IWindow argParent)
    {
    }

    protected void handleWindowSkinButtonEvent(IWindow argParent)
    {
    }

    @Override
    public void validate()
    {
        // mpanel is refreshed on every validate, including the one in handleBeforeAnimal right
        // after it is removed from the pane.
        super.validate();
        mpanel.updateUI();
        mpanel.validate();

    }

    public void handleAfterAnimal()
    {
        add(mpanel, "info");
        card.show(this, "info");

    }

    public void handleBeforeAnimal()
    {
        // Removes mpanel along with everything else; handleAfterAnimal must run to bring the
        // content back.
        removeAll();

        validate();
        updateUI();
    }

    public void addMainPanel(JComponent argComp)
    {
        // A BorderLayout region holds one component at a time, so a second add to the same region
        // takes over its slot.
        cpanel.add(argComp, BorderLayout.CENTER);
    }

    public void addNorthPanel(JComponent argComp)
    {
        cpanel.add(argComp, BorderLayout.NORTH);
    }

    public void addWestPanel(JComponent argComp)
    {
        cpanel.add(argComp, BorderLayout.WEST);
    }

    public void addEastPanel(JComponent argComp)
    {
        cpanel.add(argComp, BorderLayout.EAST);
    }

    public void removeComp(JComponent argComp)
    {
        cpanel.remove(argComp);
        cpanel.validate();
        cpanel.updateUI();
    }

    public void addBottomPanel(JComponent argComp)
    {
        // Goes into mpanel, not cpanel, so it lies below the content and outside cpanel's side
        // insets.
        mpanel.add(argComp, BorderLayout.SOUTH);
    }

    public void setNorthPanel(JComponent argComp)
    {

        // The top field keeps the old title bar, so setTitle, setTitleFont, getTop and
        // double-click maximize still act on it.
        mpanel.remove(top);
        mpanel.add(argComp, BorderLayout.NORTH);

        mpanel.validate();
        mpanel.updateUI();

    }

    public void setTopIcon(String argIcon)
    {
        painter.setTopIcon(argIcon);
    }

    public void setTopIcon(Image argImage)
    {
        painter.setTopIcon(argImage);
    }

    public void setTitle(String argTitle)
    {
        top.setTitle(argTitle);
    }

    public void setTitleFont(Font argFont)
    {
        top.setTitleFont(argFont);
    }

    public void mousePressed(MouseEvent e)
    {
        // With w 300 and h 200 a press counts only for 4 < x < 296 and 2 < y < 196. There curse
        // can give only the corner cursor or the default, as its edge bands are 2 px wide: a press
        // at (294, 194) starts a corner resize, while a press in an edge band keeps the zone left
        // by the last mouseMoved.
        w = getWidth();
        h = getHeight();
        ox = e.getX();
        oy = e.getY();

        Window windowInstance = (Window) parent;

        pw = windowInstance.getWidth();
        ph = windowInstance.getHeight();

        if (ox > 4 && ox < w - 4 && oy > 2 && oy < h - 4)
        {
            Cursor cursor = curse(ox, oy, w, h);
            // curse returns a new Cursor for each resize zone, so an identity test against the
            // shared default cursor is enough.
            isDrag = (cursor == GraphicUtils.DEFAULT_CURSOR);
        }
        if (windowInstance instanceof MainWindow)
        {
            minw = WindowUtil.getDefaultMainWindowWidth();
            mheight = WindowUtil.getMinMainWindowHeight();
        }
        else if (windowInstance instanceof ChatFrame)
        {
            minw = WindowUtil.getDefaultChatRoomWidth();
            mheight = WindowUtil.getDefaultChatRoomHeight();
        }
        else
        {
            minw = 280;
            mheight = 130;
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        isDrag = false;
    }

    public void mouseEntered(MouseEvent e)
    {
        setCursor(GraphicUtils.DEFAULT_CURSOR);
    }

    public void mouseExited(MouseEvent e)
    {

    }

    public void mouseClicked(MouseEvent e)
    {
        // Double click toggles maximize through the title bar; a MainWindow allows it only after
        // login.
        if (parent.isMaximumable() && e.getClickCount() == 2)
        {

            if (parent instanceof MainWindow)
            {
                boolean loginOK = ((MainWindow) parent).isLoginOK();
                if (!loginOK)
                    return;
            }

            top.handleMaximum((Window) parent);

        }
    }

    public void mouseDragged(MouseEvent e)
    {

        Window windowInstance = (Window) parent;

        w = dragPanel.getWidth();
        h = dragPanel.getHeight();

        if (windowInstance == null)
            return;
        fx = windowInstance.getX();
        fy = windowInstance.getY();

        // Pointer coordinates are panel-relative and move with the window, so each event shifts it
        // by the offset from the press point: press at x 50, window at x 100, event at x 60 moves
        // the window to 110.
        if (isDrag)
            windowInstance.setLocation(fx + e.getX() - ox, fy + e.getY() - oy);
        else if (isResizable())
        {
            boolean sizeChanged = true;
            // With pw 400, a press at x 395 and an event at x 300, ew is 305. Each dimension below
            // its minimum is raised to it; nothing changes only when both are below.
            if (resizeZone == 0)
            {
                int ew = pw + (e.getX() - ox);
                int eh = ph + (e.getY() - oy);

                boolean wm = ew < minw;
                boolean hm = eh < mheight;
                if (wm && hm)
                    sizeChanged = false;
                else
                {
                    windowInstance.setSize(wm ? minw : ew, hm ? mheight : eh);
                    windowInstance.validate();
                }
            }
            else if (resizeZone == 1)
            {

                // Bottom edge: width stays at dragPanel's current width, and a height below the
                // minimum is ignored rather than clamped.
                int eh = ph + (e.getY() - oy);

                boolean hm = eh < mheight;

                if (!hm)
                {
                    windowInstance.setSize(w, eh);
                    windowInstance.validate();
                }
                else
                    sizeChanged = false;
            }
            else if (resizeZone == 2)
            {

                // Top edge: the window's top moves with the pointer and loses as much height, so
                // the bottom stays put.
                boolean hm = h - e.getY() + y < mheight;

                if (!hm)
                {
                    windowInstance.setBounds(fx, fy + e.getY() - y, w, h
                            - e.getY() + y);
                    windowInstance.validate();
                }
                else
                    sizeChanged = false;
            }
            else if (resizeZone == 3)
            {
                // Right edge: like the bottom edge but for width, keeping the current height.
                int ew = pw + (e.getX() - ox);

                boolean xm = ew < minw;

                if (!xm)
                {
                    windowInstance.setSize(ew, h);
                    windowInstance.validate();
                }
                else
                    sizeChanged = false;
            }
            else if (resizeZone == 4)
            {
                // Left edge: like the top edge, shifting x and width so the right side stays
                // fixed.
                boolean xm = w - e.getX() + x < minw;
                if (!xm)
                {
                    windowInstance.setBounds(fx + e.getX() - x, fy, w
                            - e.getX() + x, h);
                    windowInstance.validate();
                }
                else
                    sizeChanged = false;
            }

            // After an accepted resize the workspace is refreshed and the resize cursor kept; when
            // a minimum blocked it, the cursor returns to the default.
            if (sizeChanged
                    && (resizeZone == 1 || resizeZone == 2 || resizeZone == 3 || resizeZone == 4 || resizeZone == 0))
            {
                valiateWorkspace();
                windowInstance.validate();
                setCursor(ccursor);
            }
            else
                setCursor(GraphicUtils.DEFAULT_CURSOR);
        }
    }

    public void mouseMoved(MouseEvent e)
    {

        if (isResizable())
        {

            // These locals hide the x, y, w and h fields, which stay untouched; curse also stores
            // the zone that a later edge-band press relies on.
            int x = e.getX();
            int y = e.getY();
            int w = getWidth();
            int h = getHeight();

            ccursor = curse(x, y, w, h);
        }

        setCursor(ccursor);

    }

    public void regMouseListener(JPanel argPanel)
    {
        // mouseDragged then measures argPanel while mousePressed still measures this pane, which
        // keeps its own listeners too.
        dragPanel = argPanel;
        argPanel.addMouseMotionListener(this);
        argPanel.addMouseListener(this);
    }

    public boolean isResizable()
    {
        // Only a resizable JDialog or JFrame parent counts; a null parent or other window type
        // disables resizing.
        if (parent != null)
        {
            if ((parent instanceof JDialog && ((JDialog) parent).isResizable())
                    || (parent instanceof JFrame && ((JFrame) parent)
                            .isResizable()))
            {

                return true;
            }
        }
        return false;
    }

    /**
     * Also stores the zone in resizeZone. Tests run in order, so the 10 px bottom-right corner wins over
     * the 2 px edges. The other corners get the default cursor, and resizeZone keeps its previous value.
     */
    private Cursor curse(int x, int y, int w, int h)
    {
        // With w 300 and h 200: (295, 195) gives the corner and zone 0, (150, 1) the top and zone
        // 2, (1, 100) the left and zone 4.
        if (!isResizable())
            return GraphicUtils.DEFAULT_CURSOR;

        Cursor cursor;

        if (y > h - 10 && x > w - 10)
        {
            cursor = new Cursor(Cursor.SE_RESIZE_CURSOR);
            resizeZone = 0;
        }
        else if (x > 2 && y <= 2 && x < w - 2)
        {
            cursor = new Cursor(Cursor.N_RESIZE_CURSOR);
            resizeZone = 2;
        }
        else if (x < 2 && y > 2 && y < h - 2)
        {
            cursor = new Cursor(Cursor.W_RESIZE_CURSOR);
            resizeZone = 4;
        }
        else if (x > w - 2 && y > 2 && y < h - 2)
        {
            cursor = new Cursor(Cursor.E_RESIZE_CURSOR);
            resizeZone = 3;
        }
        else if (y > h - 2 && x > 2 && x < w - 2)
        {
            cursor = new Cursor(Cursor.S_RESIZE_CURSOR);
            resizeZone = 1;
        }
        else
            cursor = GraphicUtils.DEFAULT_CURSOR;
        return cursor;
    }

    private void valiateWorkspace()
    {

        // Does nothing before the main window reports a login; autoAdjustArraw then needs a
        // contact list, resizeAppBox does not.
        if (!SparkManager.getMainWindow().isLoginOK())
            return;

        if (SparkManager.getWorkspace().getContactList() != null)
            SparkManager.getWorkspace().getStatusBar().autoAdjustArraw();

        SparkManager.getWorkspace().resizeAppBox();

    }

    public ExtensionPanel getTop()
    {
        return top;
    }

    public IWindow getWindow()
    {
        return parent;
    }

    public void setOpacity(float v, boolean o)
    {

    }

    public void setColor(Color c)
    {
        // Rebuilds the painter from the stored fields, as setBackgroundPainter does; c is not
        // passed on.
        painter = new MainPanePainter<Window>((Window) parent, state,
                painterType, topHeight, grade, this);
        super.setBackgroundPainter(painter);
    }

    public void setWindowShape(Shape s)
    {

    }

    public void setRadian(int r)
    {
        setBorder(new RoundRectangleBorder(painterType));
    }

    public int getPainterType()
    {
        return painterType;
    }

    public void clear()
    {

        // Listeners that regMouseListener put on another panel stay there; once the fields below
        // are nulled, methods using top, cpanel, mpanel or painter must not be called.
        UIUpdateHelper.getInstance().removeTheme(this);

        removeMouseMotionListener(this);
        removeMouseListener(this);

        if (top != null)
            top.clear();

        top = null;

        cpanel = null;
        dragPanel = null;
        if (painter != null)
            painter = null;
        painter = null;
        ccursor = null;
        mpanel = null;
        card = null;
    }

}
