/*
 * Builds the header strip of the room navigator. On the left are three mutually exclusive category
 * toggles for rooms, discussions and group chats; on the right are a create button and a home
 * button. Clicking create drops a popup whose three items each open a different room-creation
 * dialog, and clicking home opens a configured web page in the system browser. The base class
 * reaches the toggles through getActions and the home button through getActionButton, and each
 * toggle's fixed index matches its position in that array.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;

public class RoomNavigatorHeader extends BasicNavigatorHeader {
    /**
     * Index 0 and the first entry returned by getActions; this is the category selected when the
     * header is built.
     */
    private final CategoryButton rooms = new CategoryButton(Res.getString("label.rooms.rooms")) {

        @Override
        public int getIndex() {
            return 0;
        }
    };
    /**
     * Index 1, matching its second place in getActions.
     */
    private final CategoryButton discuss = new CategoryButton(Res.getString("label.rooms.discuss")) {
        @Override
        public int getIndex() {
            return 1;
        }
    };
    /**
     * Index 2, matching its third place in getActions.
     */
    private final CategoryButton groupChat = new CategoryButton(Res.getString("label.rooms.groupChat")) {

        @Override
        public int getIndex() {
            return 2;
        }
    };

    private final ActionButton newRoom = new ActionButton(Res.getString("label.rooms.creation"),
            SparkRes.getImageIcon("ROOM_CATEGORY_CREATION_IMAGE"));

    private final ActionButton roomHome = new ActionButton(SparkRes.getImageIcon("ROOM_CATEGORY_MYGROUP_IMAGE"));

    private final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
    private final JPanel actions = new JPanel();
    /**
     * Pads the category row by 5 pixels on the left and right and by none above or below.
     */
    private final JPanel categorys = new JPanel() {
        public Insets getInsets() {
            return new Insets(0, 5, 0, 5);
        }
    };

    /**
     * Category buttons on the left, the create and room home actions on the right.
     */
    public RoomNavigatorHeader() {
        categorys.setOpaque(false);
        actions.setOpaque(false);
        // Grouping the toggles means selecting one deselects the others, so exactly one category
        // is active once rooms is preselected.
        ButtonGroup group = new ButtonGroup();
        categorys.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        categorys.add(rooms);
        categorys.add(discuss);
        categorys.add(groupChat);
        group.add(rooms);
        group.add(discuss);
        group.add(groupChat);
        rooms.setSelected(true);
        actions.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        // The labelled create button is 60 by 25 pixels; the icon-only home button is 24 by 25.
        newRoom.setPreferredSize(new Dimension(60, 25));
        roomHome.setPreferredSize(new Dimension(24, 25));
        actions.add(newRoom);
        actions.add(roomHome);
        add(categorys, BorderLayout.WEST);
        add(actions, BorderLayout.EAST);
        // A fresh popup with fresh listeners is built on every click, so nothing is kept between
        // clicks.
        newRoom.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                showPop(newRoom);
            }
        });
        roomHome.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                try {
                    // The URL is read from configuration on each click. A malformed value or a
                    // browser failure is only printed, and the header stays as it was.
                    Desktop.getDesktop().browse(new URI(ConfigrationMgr.getRoomHomeUrl()));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Anchors the menu at the invoker's lower-left corner (x 0, y equal to its height), so it
     * opens just below the button.
     */
    private void showPop(JComponent invoker) {
        JPopupMenu popup = new CustomPopupMenu();
        JMenuItem createRoom = new JMenuItem(Res.getString("menuitem.room.create"));
        JMenuItem createDiscuss = new JMenuItem(Res.getString("menuitem.discuss.create"));
        JMenuItem createGroupChat = new JMenuItem(Res.getString("menuitem.groupChat.create"));
        final ActionListener createRoomListener = new ActionListener() {
            public void actionPerformed( final ActionEvent actionEvent )
            {
                // Each item builds a new creator and calls invoke with null; the three listeners
                // differ only in the creator class.
                final AbstractRoomCreationDialog mucRoomDialog = new RegularRoomCreator();
                mucRoomDialog.invoke(null);
            }
        };
        createRoom.addActionListener(createRoomListener);

        final ActionListener createDiscussListener = new ActionListener() {
            public void actionPerformed( final ActionEvent actionEvent )
            {
                final AbstractRoomCreationDialog mucRoomDialog = new DiscussRoomCreator();
                mucRoomDialog.invoke(null);

            }
        };
        createDiscuss.addActionListener(createDiscussListener);

        final ActionListener createGroupChatListener = new ActionListener() {
            public void actionPerformed( final ActionEvent actionEvent )
            {
                final AbstractRoomCreationDialog mucRoomDialog = new GroupChatRoomCreator();
                mucRoomDialog.invoke(null);

            }
        };
        createGroupChat.addActionListener(createGroupChatListener);

        popup.add(createRoom);
        popup.add(createDiscuss);
        popup.add(createGroupChat);
        popup.show(invoker, 0, invoker.getHeight());
    }

    @Override
    public ActionButton getActionButton() {
        return roomHome;
    }

    @Override
    public CategoryButton[] getActions() {
        // Returns a new array on each call, ordered so each button's position equals its getIndex
        // value.
        return new CategoryButton[]{rooms,discuss,groupChat};
    }

}
