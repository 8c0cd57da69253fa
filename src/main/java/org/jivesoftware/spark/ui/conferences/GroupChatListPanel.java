/*
 * Shows group chat rooms as a grid of icon cells and uses a card layout to switch between an
 * instruction card and a room card. buildLayout must run before the other methods, because it
 * creates the card layout and the icon panel they use. Room cells are added to the icon panel and
 * looked up there by JID. Removing the last cell brings the instruction card back, while moving to
 * the room card is left to showRoomList. Entering a room joins it only when the shared conference
 * helper already holds a handler for that JID, and then binds the resulting chat room in the
 * helper.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.navigator.IIndexComponent;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

/**
 * Panel that displays groupchat rooms.
 *
 */
public class GroupChatListPanel extends AbstractBookmarksUI implements IIndexComponent {
    // for loading instruction
    private String INSTRUCTION;
    // for loading rooms
    private String ROOMS;

    /**
     * Switches this panel between the INSTRUCTION and ROOMS cards.
     */
    private CardLayout cardLayout;
    /**
     * Link under the room grid that starts browsing for group chats.
     */
    private JLabel wouldJoin;
    private JPanel mainPanel;
    /**
     * Holds only RoomCell components, laid out left to right and wrapped. Lookups, removal, the
     * cell list and the empty check all read its children.
     */
    private JPanel iconsPanel;

    /**
     * Creates a new instance of the GroupChatListPanel.
     */
    public GroupChatListPanel() {
      
    }

    /**
     * Builds the layout of this panel.
     */
    @Override
	public void buildLayout() {
        setOpaque(false);
        cardLayout = new CardLayout();
        // The card names are set here, before any add or show uses them.
        INSTRUCTION = "INSTRUCTION";
        ROOMS = "ROOMS";
        wouldJoin = new JLabel(Res.getString("label.groupChat.would.join.one"));
         mainPanel= new JPanel();
         mainPanel.setOpaque(false);
         mainPanel.setLayout(new BorderLayout());
         iconsPanel = new JPanel();
         iconsPanel.setOpaque(false);
         iconsPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        wouldJoin.setIcon(SparkRes.getImageIcon("GROUPCHAT_BROWSE_ICON"));
        wouldJoin.setForeground(new Color(81, 107, 134));
       
        wouldJoin.setCursor(GraphicUtils.HAND_CURSOR);
        
        mainPanel.add(wouldJoin,BorderLayout.SOUTH);
        
        // The icon grid scrolls in the centre, with the browse link at the bottom.
        mainPanel.add(new CustomScrollPane(iconsPanel,true),BorderLayout.CENTER);
 
        wouldJoin.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleBrowseGroupChats();
			}
		});

		setLayout(cardLayout);
		// The service panel is added under INSTRUCTION first, and the instruction panel is then
		// added under the same name. CardLayout keeps the last component given for a name, so
		// showing INSTRUCTION brings up the instruction panel.
		JPanel servicePanel = getServicePanel();
		add(servicePanel,INSTRUCTION);
		
		add(mainPanel,ROOMS);
		
		initInstructionPanel();
		// Starts on the instruction card; the room card appears only after showRoomList.
		cardLayout.show(this, INSTRUCTION);

    }

    private void initInstructionPanel() {
        add(getInstructionPanel(),INSTRUCTION);
    }


	public JPanel getInstructionPanel() {
		JPanel panel = new JPanel() {
            public Insets getInsets() {
                return new Insets(0, 5, 0, 5);
            }
        };
        panel.setOpaque(false);
        panel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP));
        JLabel NoMarkRooms = new JLabel(Res.getString("label.groupChat.no.marked.rooms"));
        JLabel wouldCreate = new JLabel(Res.getString("label.groupChat.would.create.one"));
        JLabel wouldBrowse = new JLabel(Res.getString("label.groupChat.would.browse.one"));
        wouldCreate.setIcon(SparkRes.getImageIcon("GROUPCHAT_CREATE_ICON"));
        wouldBrowse.setIcon(SparkRes.getImageIcon("GROUPCHAT_SEARCH_ICON"));
        wouldCreate.setForeground(new Color(81, 107, 134));
        wouldBrowse.setForeground(new Color(81, 107, 134));
        wouldCreate.setCursor(GraphicUtils.HAND_CURSOR);
        wouldBrowse.setCursor(GraphicUtils.HAND_CURSOR);
        
        panel.add(NoMarkRooms);
        panel.add(wouldCreate);
        panel.add(wouldBrowse);
        
        // Besides returning the panel, this call adds it to this container as the INSTRUCTION
        // card.
        add(panel, INSTRUCTION);
        wouldBrowse.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleBrowseGroupChats();
			}
		});
        wouldCreate.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Each click opens a fresh group chat creation dialog with no preset invitees.
				AbstractRoomCreationDialog mucRoomDialog = new GroupChatRoomCreator();
				mucRoomDialog.invoke(null);
			}
		});
        
        return panel;
	}

    @Override
	public void startFlashing(String roomJID) {
    }

    @Override
	public void stopFlashing(String roomJID) {
    }
    
    public RoomCell lookupRoomCell(String jid) {
        
    	// Scans the grid in display order and returns the first cell whose JID equals the
    	// argument. It returns null when none matches, which includes a null JID.
    	for(Component comp:iconsPanel.getComponents()) {
    		if(comp instanceof RoomCell) {
    			RoomCell cell = (RoomCell)comp;
    			if(cell.getJid().equals(jid)) {
    				return cell;
    			}
    		}
    			
    	}
        return null;
    }
    
    public RoomCell addRoomCell(MucObject bookmark) {
        // There is no duplicate check here. Adding the same JID twice gives two cells, and
        // lookupRoomCell finds only the first.
        RoomCell cell = new RoomCell(bookmark.getJid(), getContacterType());
        cell.init(bookmark);
        cell.setPreferredSize(new Dimension(50, 50));
        iconsPanel.add(cell);
        // Lays the grid out again so the new cell takes its place at once.
        iconsPanel.validate();
        iconsPanel.updateUI();
        return cell;
    }
    

    @Override
	public void removeRoom(MucObject muc) {
        // The inherited removal always runs first. The cell leaves the grid only if one exists for
        // the JID.
        super.removeRoom(muc);

        RoomCell cell = lookupRoomCell(muc.getJid());
        if (cell != null) {
            iconsPanel.remove(cell);
            iconsPanel.validate();
            iconsPanel.updateUI();
        }
        // Counts all children of the grid, which are only room cells here; at zero the instruction
        // card comes back.
        if(iconsPanel.getComponentCount()==0)
        	showInstruction();
    }


	public void showInstruction() {
		cardLayout.show(this, INSTRUCTION);
	}

	public void showRoomList() {
		cardLayout.show(this, ROOMS);
	}
	

 
    @Override
	public void handleEnterRoom(String joinNick, String roomJID, String roomname) {
    	ConferenceServiceHelper HELPER=ConferenceServiceHelper.getInstance();
    	// Nothing is joined unless the helper has a handler registered for this JID.
    	if(HELPER.getRoomHandler(roomJID)==null)
    		return;
        GroupChatRoom groupChatHandler = ConferenceUtils.joinConferenceOnSeperateThread(joinNick, roomname, roomJID,  getContacterType());
        // Binds the returned chat room in the shared helper.
        HELPER.bindGroupChatHandlerWithRoom(groupChatHandler);
    }

	public ContacterType getContacterType() {
		return ContacterType.GROUPCHAT_ROOM;
	}




	public int getIndex() {
		// Position 2 in the navigator; the discussion list takes 1.
		return 2;
	}




	public Component getGUI() {
		return this;
	}

    @Override
	public List<RoomCell> getRoomCells() {
        // Builds a new list on each call, in display order, so callers can change it without
        // touching the grid.
        List<RoomCell> result = new ArrayList<RoomCell>();
        for (Component comp : iconsPanel.getComponents()) {
            if (comp instanceof RoomCell) {
                RoomCell cell = (RoomCell) comp;
                result.add(cell);
            }
        }

        return result;
    }
}
