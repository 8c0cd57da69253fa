/*
 * Shows an always-on-top popup beside the main window with a room cell's avatar, title and
 * signature, and opens the full room information when the title is clicked. One shared instance is
 * made in a static block, from the class named by a system property if that can be created, else
 * from this class. Either display method stores the item and anchor point, packs the window,
 * places it with setWindowLocation and shows it if hidden. actionPerformed hides it once the
 * pointer has left it or the main window is hidden.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.conferences.RoomBrowser;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.sparkimpl.search.room.RoomObject;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.panes.CollapsiblePane;
import org.jivesoftware.ui.components.panes.ImagePainter;

public class RoomInfoWindow extends AbstractInfoWindow {
    
    private final JLabel nameLabel;
    private final JLabel descriptionLabel;
    private final JLabel fullJIDLabel;
    private final BasicPanel avatarPanel;
    private IItem item;

    /**
     * Point of the hovered list cell; its y is added when placing the popup, so it must be set
     * before setWindowLocation runs, as both display methods do.
     */
    private Point windowLocation;
    /**
     * Cell last displayed, compared by identity to skip rebuilds; null when the item display was
     * given is not a RoomCell.
     */
    private RoomCell citem;
    private String roomJID;
    
    private static final RoomInfoWindow INSTANCE;
    public static final String SYSTEM_PROPERTY = RoomInfoWindow.class.getName();
    
    private static final ConferenceServiceHelper HELPER =ConferenceServiceHelper.getInstance();
    private static final Logger logger_ = Logger.getLogger(RoomInfoWindow.class);

    static {
        RoomInfoWindow instance = null;
        try {
            // Any Throwable here, such as an unset property or a class that cannot be loaded, cast
            // or built without arguments, falls back to this class.
            instance = (RoomInfoWindow) Class.forName(
                    System.getProperty(SYSTEM_PROPERTY)).newInstance();
        } catch (Throwable ex) {
            instance = new RoomInfoWindow();
        }
        INSTANCE = instance;
    }

    /**
     * Returns the singleton instance of <CODE>RoomInfoWindow</CODE>.
     *
     * @return the singleton instance of <Code>RoomInfoWindow</CODE>.
     */
    public static RoomInfoWindow getInstance() {
    	return INSTANCE;
    }

    /**
     * Construct the <code>RoomInfoWindow</code>.
     */
    public RoomInfoWindow() {
    	nameLabel = new JLabel();
    	descriptionLabel = new JLabel();
    	fullJIDLabel = new JLabel();
    	avatarPanel = new BasicPanel();
    	
       
        logger_.info("Room nfo Window initialized.");
        // After the room information opens, the in-window flag is cleared so checkWindow can close
        // the popup.
        nameLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                handleViewRoomProfile();
                setInWindow(false);
                checkWindow();
            }
        });

        // The avatar fills column 0 over ten rows with 82 by 134 internal padding; title and
        // signature take rows 2 and 3 of column 1, and the address label spans row 8.
        getMainPanel().add(avatarPanel, new GridBagConstraints(0, 1, 1, 10, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 82, 134));
        getMainPanel().add(nameLabel, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 2), 0, 0));
        getMainPanel().add(descriptionLabel, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 2), 0, 0));
        getMainPanel().add(fullJIDLabel, new GridBagConstraints(0, 8, 3, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 2), 0, 0));

        // Custom font and color.
        nameLabel.setForeground(new Color(84,165,250));
        fullJIDLabel.setForeground(Color.gray);
        descriptionLabel.setForeground(Color.gray);
    }

    /**
     * Shows the room information of the current room cell.
     */
    protected void handleViewRoomProfile() {
       
        // Uses citem, the cell last set by either display method. Nothing is shown when there is
        // no room cell or no room object is loaded.
        if (citem == null) return;
        RoomObject roomObject = HELPER.loadMucRoomObject(citem.getGroupChat());
        
        if (roomObject != null) {
            RoomBrowser roomBrowser = new RoomBrowser();
            roomBrowser.setParent(this.getWindow());
            roomBrowser.displayRoomInformation(roomObject.getChat(), roomObject);
        } 
    }
    
    /**
     * Puts the popup right of the main window when its 275-pixel preferred width fits on screen
     * there, else left of it; y is main window y plus the cell's y plus 200. Example: a main
     * window at x 100 and 300 wide gives x 400, and on a 1920-wide screen 1920 minus 275 is 1645,
     * at least 400, so it goes right. At x 1700 it would need 2000, so x becomes 1700 minus 275,
     * 1425, plus 32 unless contacts are full screen, plus 5 and the preferred insets.
     */
    public void setWindowLocation() {
    	Point mainWindowLocation = SparkManager.getMainWindow().getLocationOnScreen();
    	int i = WindowHelper.getInstance().getPreferWindowInsets();
        int x = (int)mainWindowLocation.getX() + SparkManager.getMainWindow().getWidth();
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if((int)screenSize.getWidth() - this.getPreferredSize().getWidth() >= x)
        {
            this.setWindowLoc(x, (int)mainWindowLocation.getY()+(int)windowLocation.getY()+200);
        }
        else
        {
            x = ((int)mainWindowLocation.getX()-(int)this.getPreferredSize().getWidth());
            
            if(!SettingsManager.getLocalPreferences().isContactsFullScreen())
            {
                x += 32;
            }
            this.setWindowLoc(x+5+i, (int)mainWindowLocation.getY()+(int)windowLocation.getY()+200);
        }
    }

    /**
     * Returns at once for a null item. The window is made non-focusable so showing it does not
     * take focus from the main window, and it is packed before placement so its size is current.
     */
    public void display(final IItem item, final Point point) {
    	if (item == null) return;
    	getWindow().setFocusableWindowState(false);
    	// Build and initialize RoomInfoWindow
        setItem(item);
        this.citem = (item instanceof RoomCell) ? (RoomCell) item : null;
        getWindow().pack();
        getWindow().setAlwaysOnTop(true);
        windowLocation = point;
        setWindowLocation();

        if (getWindow().isVisible()==false) {
            showWindow(true);
        }
     }

    /**
     * Stores the item even when null, but sets labels, cursor, avatar and border only for a
     * non-null one; the avatar is the item's image requested at size 100, scaled into the panel.
     */
    public void setItem(IItem item) {
        this.item = item;
        if (item == null) return;
    	this.roomJID = item.getJid();
        	
        // Set room title
    	this.nameLabel.setText(item.getTabTitle());

        // Set signature
        this.descriptionLabel.setText(item.getSignature());
        
        this.nameLabel.setCursor(GraphicUtils.HAND_CURSOR);
        setImage(item.getImage(100, false).getImage());
        
        avatarPanel.setBorder(BorderFactory.createLineBorder(new Color(84,165,213)));
    }

    public void setImage(final Image image) {
        ImagePainter userAvatarPlacer = new ImagePainter(image);
        userAvatarPlacer.setStyle(ImagePainter.Style.SCALED);
        avatarPanel.setBackgroundPainter(userAvatarPlacer);
    }

    public IItem getItem() {
    	return this.item;
    }
    
    /**
     * Fixed at 275 by 163; setWindowLocation uses this width, not the window's actual size.
     */
    public Dimension getPreferredSize() {
        return new Dimension (275,163);
    }

	/**
	 * Hides the popup when it is visible and displayed while the pointer is neither over it nor
	 * flagged as inside; otherwise, if the main window is hidden, runs the fade-out handling and
	 * lets checkWindow decide. Both branches return, so at most one runs per event.
	 */
	public void actionPerformed(ActionEvent e) {
		if (getWindow().isVisible() && !checkMouseInWindow() && getWindow().isDisplayed() && !inWindow()) {
			handleAfterWindowFadOut();
			showWindow(false);
			return;
        }
		
		if(MainWindow.getInstance().isVisible() == false){
			
			handleAfterWindowFadOut();
			setInWindow(false);
			checkWindow();
            return;
        }
	}

    /**
     * Maps the mouse position to a list index; a negative index, as for an empty list, or an
     * element that is not a RoomCell ends the call.
     */
    public void display(final CollapsiblePane currentGroup, final MouseEvent e) {
        final JList list = currentGroup.getList();
        int loc = list.locationToIndex(e.getPoint());
        if (loc<0) {
            return;
        } 
        
        Object o = list.getModel().getElementAt(loc);
        if (o instanceof RoomCell==false)return;
             
    	RoomCell item=(RoomCell)o;
        if (item!=null && item.getJid()!=null) {
            // The anchor point is refreshed on every event, but labels, size and placement are
            // rebuilt only when the pointer reaches a different cell.
            boolean locChanged = (this.citem != item);
            this.citem=item;
		   
            // Get bounds.
            final Point point = list.indexToLocation(loc);
            this.windowLocation=point;
            
		    if(locChanged) {
		        setItem(citem);
		        getWindow().pack();
		        setWindowLocation();
		    }

		    JLabel avatar = citem.getIcon();
		     
		    // Only a pointer within the horizontal span of the cell's avatar label opens the
		    // popup; elsewhere on the cell it closes unless the pointer is over the popup itself.
		    if(e.getX() >= avatar.getX() && e.getX() <= ( avatar.getX()+avatar.getWidth())) 		    	   
		    {
		        if (getWindow().isVisible()==false) {
		            showWindow(true);
		        }
		    } 
		    else if(getWindow().isDisplayed() && !checkMouseInWindow()){
		        showWindow(false);
		    }
        }
    }

}
