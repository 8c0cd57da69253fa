/*
 * Shows and edits a room's profile in a frame with an avatar and a four-entry list on the left and
 * a card area on the right. Choosing a list entry shows the matching card (details, members,
 * registration or settings) and asks that card to initialize. OK and Apply both validate the
 * details and registration cards first, then commit all four cards; OK then closes the dialog,
 * while Apply disables itself. Only the room owner gets a button to change the avatar, which opens
 * a RoomProfileChooser that calls back into this dialog as its IHeadChanged owner. After shutdown
 * the cards and most fields are null, so the dialog must not be used again.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jivesoftware.IMainWindow;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.profile.IHeadChanged;
import org.jivesoftware.sparkimpl.profile.VCardListCellRenderer;
import org.jivesoftware.sparkimpl.profile.VcardHeadPanel;
import org.jivesoftware.ui.components.buttons.ArrowDirectionButton;
import org.jivesoftware.ui.components.renderer.ItemIcon;
import org.jivesoftware.ui.container.frame.BasicFrame;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.IWindow;

/**
 * The <code>RoomProfileDialog</code> shows the profile of a room: its details,
 * members, registration info and settings.
 */
public class RoomProfileDialog extends BasicFrame implements IRoomProfileUI, IWindow,IHeadChanged{
    private JPanel cardPane = new JPanel();

    private CardLayout cardLayout = new CardLayout();
    private RoomCardMembers roomCardMembers;
    private RoomCardDetail roomCardDetail;
    private RoomCardSettings roomCardSettings;
    private RoomRegisterInfo roomRegisterInfo;
    private VcardHeadPanel headPanel;
    private RoomProfileChooser roomProfileChooser;
    
    /**
     * Set through setHeadChanged and read through headChanged; nothing else in this class changes
     * it.
     */
    private boolean headChanged;

    private Window parent;

    private ItemIcon head;
    /**
     * Holds the last file picked by browserDir and is cleared on shutdown.
     */
    private File selectedFile;

    private final static Logger logger_ = Logger.getLogger(RoomProfileDialog.class);

    /**
     * Card names used with the CardLayout. They are nulled on shutdown.
     */
    protected String ROOM_REGISTER = "ROOM_REGISTER";
    protected String ROOM_SETTING = "ROOM_SETTING";
    protected String ROOM_MEMBER = "ROOM_MEMBER";
    protected String ROOM_DETAIL = "ROOM_DETAIL";

    private final SessionObject session;

    /**
     * Entries are added in the order details, members, registration, settings, and
     * handleSelectIndex relies on that order for indices 0 to 3.
     */
    private DefaultListModel listModel = new DefaultListModel();
    private final JList list = new JList(listModel);

    public RoomProfileDialog(Window parent, final SessionObject session, boolean editable) {
    	super(1, false);
        this.session = session;

        logger_.info("Room Profile Dialog initialized.");

        this.parent = parent;

        String[] options = new String[] { Res.getString("ok"), Res.getString("cancel"), Res.getString("apply")};

        JButton okBtn = new JButton(options[0]);
        JButton closeBtn = new JButton(options[1]);
        JButton applyBtn = new JButton(options[2]);
        // The OK button becomes the default button further down and replaces this setting, since a
        // root pane keeps one default button.
        getRootPane().setDefaultButton(closeBtn);
        
        // Main panel.
        cardPane.setOpaque(false);
        cardPane.setLayout(cardLayout);

        getRootPane().setDefaultButton(okBtn);

        roomCardDetail = new RoomCardDetail(session);
        roomCardDetail.setOpaque(false);
        roomCardDetail.setParent(this);
        // Every card receives the same Apply button, which starts disabled.
        roomCardDetail.setApplyAction(applyBtn);
        cardPane.add(roomCardDetail, ROOM_DETAIL);

        roomCardMembers = new RoomCardMembers(session);
        roomCardMembers.setParent(this);
        roomCardMembers.setOpaque(false);
        roomCardMembers.setApplyAction(applyBtn);
        cardPane.add(roomCardMembers, ROOM_MEMBER);

        roomRegisterInfo = new RoomRegisterInfo(session);
        roomRegisterInfo.setParent(this);
        roomRegisterInfo.setApplyAction(applyBtn);
        cardPane.add(roomRegisterInfo, ROOM_REGISTER);
        // Details are shown first; the list selection further down shows that card again and
        // initializes it.
        cardLayout.show(cardPane, ROOM_DETAIL);

        roomCardSettings = new RoomCardSettings(session);
        roomCardSettings.setOpaque(false);
        roomCardSettings.setParent(this);
        roomCardSettings.setApplyAction(applyBtn);
        cardPane.add(roomCardSettings,ROOM_SETTING);
        logger_.info("load room profile.");

        // Picks the avatar in this order. If the session type's icon has the same description as
        // the big group chat icon, the default room avatar for that type is used. Otherwise a
        // known room cell supplies its own icon. Failing both, the type icon is used as is.
        ImageIcon contacterIcon = session.getContacterType().getIcon();
        ImageIcon icon = contacterIcon;

        ConferenceServiceHelper instance = ConferenceServiceHelper.getInstance();
        RoomCell cell = instance.lookupRoomCell(session.getJid());
        if(SparkRes.getImageIcon("GROUPCHAT_BIG_ICON").getDescription().equals(contacterIcon.getDescription())){
        	icon = instance.getDefaultRoomAvatar(session.getContacterType());
        }else if(cell!=null){
        	icon = (ImageIcon) cell.getIcon().getIcon();
        }
        head = new ItemIcon();
        head.setCursor(GraphicUtils.HAND_CURSOR);
        setAvatarImage(icon);


        JPanel mainPanel = new JPanel();
        mainPanel.setOpaque(false);

        // Starts disabled; the Apply handler disables it again after a successful commit.
        applyBtn.setEnabled(false);

        // A read-only dialog turns off editing on all four cards, and the avatar button further
        // down is hidden as well.
        if(!editable){
            roomCardDetail.allowEditing(false);
            roomCardMembers.allowEditing(false);
            roomRegisterInfo.allowEditing(false);
            roomCardSettings.allowEditing(false);
        }
        list.setOpaque(false);
        list.setFixedCellHeight(25);
        list.setCellRenderer(new VCardListCellRenderer());
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still moving, so a card is
                // initialized once per settled choice.
                if(!e.getValueIsAdjusting()){
                    int index = list.getSelectedIndex();
                    handleSelectIndex(index);
                }
            }
        });

        listModel.addElement(new JLabel(roomCardDetail.getText(), roomCardDetail.getIcon(), JLabel.CENTER));
        listModel.addElement(new JLabel(roomCardMembers.getText(), roomCardMembers.getIcon(), JLabel.CENTER));
        listModel.addElement(new JLabel(roomRegisterInfo.getText(), roomRegisterInfo.getIcon(), JLabel.CENTER));
        listModel.addElement(new JLabel(roomCardSettings.getText(), roomCardSettings.getIcon(), JLabel.CENTER));

        // Selecting the first entry fires the listener, which shows and initializes the details
        // card.
        list.setSelectedIndex(0);

        headPanel = new VcardHeadPanel(new GridBagLayout());
        head.setPreferredSize(new Dimension(60, 60));
        headPanel.add(head, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));

        // Ownership decides whether the change-avatar button is added at all; editable then
        // decides whether it is visible.
        boolean roomOwner = instance.isRoomOwner(session.getJid());

        // Only the room owner may change the room avatar.
        if(roomOwner){
            JButton changeAvayarBtn = new ArrowDirectionButton(Res.getString("label.icon.change"), ArrowDirectionButton.Direction.RIGHT);

            changeAvayarBtn.setCursor(GraphicUtils.HAND_CURSOR);
            changeAvayarBtn.setPreferredSize(new Dimension(72, 20));
            changeAvayarBtn.setVisible(editable);
            changeAvayarBtn.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent actionEvent ) {
                    // A new chooser is created on each click and kept so that shutdown can clear
                    // it. Passing this dialog lets the chooser upload the avatar to this session's
                    // room.
                    roomProfileChooser = new RoomProfileChooser(session.getContacterType(),RoomProfileDialog.this);
                    roomProfileChooser.setParent(head);
                    roomProfileChooser.display(RoomProfileDialog.this,true,true);
                }
            });
            headPanel.add(changeAvayarBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
        }
        headPanel.setOpaque(false);

        // The list starts at row 2, below the avatar in row 0 and the optional button in row 1. It
        // spans six rows and takes the spare space.
        headPanel.add(list, new GridBagConstraints(0, 2, 1, 6, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5,0,5,0), 0, 0));

        mainPanel.setLayout(new GridBagLayout());
        mainPanel.add(headPanel, new GridBagConstraints(0, 0, 1,1,1.0,1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0, 0, 0), 0, 0));
        // The card area sits to the right of the header panel and spans three columns; both parts
        // have weight 1.0.
        mainPanel.add(cardPane, new GridBagConstraints(1, 0, 3,1,1.0,1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(7,3, 3, 3), 0, 0));

        setTitle(Res.getString("title.profile.room"));

        // Use the application icon.
        setTipIcon(IMainWindow.APP_ICON_IMAGE);

        addMainPanel(mainPanel);
        addDialogActions(new JComponent[]{okBtn, closeBtn,applyBtn}, 2,false);
        setSize(500, 400);

        closeBtn.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent actionEvent ) {
                shutdown();
            }
        } );

        okBtn.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent actionEvent ) {
                // Closes only when validation passes. On failure an error dialog lists the
                // problems and the dialog stays open for correction.
                if(checkValueRequired())
                {
                    // Commits in the order members, details, settings, registration; Apply uses
                    // the same order.
                    roomCardMembers.handleCommit();
                    roomCardDetail.handleCommit();
                    roomCardSettings.handleCommit();
                    roomRegisterInfo.handleCommit();
                    shutdown();
                }
            }
        } );

        applyBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if(checkValueRequired())
                {
                    roomCardMembers.handleCommit();
                    roomCardDetail.handleCommit();
                    roomCardSettings.handleCommit();
                    roomRegisterInfo.handleCommit();
                    ((JButton) actionEvent.getSource()).setEnabled(false);
                }
            }
        });
    }

    /**
     * Maps a list index to its card: 0 is details, 1 members, 2 registration and 3 settings. Each
     * switch reinitializes the card it shows. Selecting the index again keeps the list highlight
     * in step when this is reached through setSelectedIndex.
     */
    protected void handleSelectIndex(int index){
        list.setSelectedIndex(index);
        switch (index){
            case 0 :
                cardLayout.show(cardPane, ROOM_DETAIL);
                roomCardDetail.handleInitialize();
                break;
            case 1 :
                cardLayout.show(cardPane, ROOM_MEMBER);
                roomCardMembers.handleInitialize();
                break;
            case 2 :
                cardLayout.show(cardPane, ROOM_REGISTER);
                roomRegisterInfo.handleInitialize();
                break;
            case 3 :

                cardLayout.show(cardPane, ROOM_SETTING);
                roomCardSettings.handleInitialize();
                break;
            default:
                new Exception("Invalid # of bit per pixel").printStackTrace();
        }
    }


    public void showWindow()
    {
        logger_.info("display window.");
        display(parent,true,true);
    }

    /**
     * Collects messages from the details and registration cards into one builder; any text means
     * failure. The text is shown in an information-style dialog titled as an error. The members
     * and settings cards are not checked here.
     */
    private boolean checkValueRequired()
    {
        StringBuilder errors = new StringBuilder();
        getRoomCardDetail().validateValueRequired(errors);
        getRoomRegisterInfo().validateValueRequired(errors);

        if(ModelUtil.hasLength(errors.toString()))
        {
            new DefaultBasicDialog(this,JOptionPane.INFORMATION_MESSAGE,errors.toString(),Res.getString("title.error"),true,WindowHelper.getInstance().isAnimalEffectEnable());
        }
        return !ModelUtil.hasLength(errors.toString());
    }

    /**
     * Opens an image file dialog and, when a file is chosen, loads it as the avatar through
     * changeAvatar.
     */
    private void browserDir()
    {
        selectedFile = FileHelper.getInstance().openImageFileDialog(this);

        if( selectedFile != null ){
            changeAvatar(selectedFile, null);
        }

    }

    /**
     * Loads the file off the event thread and applies it in finished. An image taller or wider
     * than 96 pixels is scaled to 64 pixels high with its aspect ratio kept, so 200 by 100 becomes
     * 128 by 64. Smaller images are left as they are.
     */
    public void changeAvatar(final File selectedFile, final Component parent) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    ImageIcon imageOnDisk = new ImageIcon(selectedFile.getCanonicalPath());
                    Image avatarImage = imageOnDisk.getImage();

                    if ((avatarImage.getHeight(null) > 96 ||
                            avatarImage.getWidth(null) > 96)) {
                        avatarImage = avatarImage.getScaledInstance(-1, 64, Image.SCALE_SMOOTH);
                    }

                    return avatarImage;
                }
                catch (IOException ex) {
                    Log.error( ex );
                    return null;
                }
            }

            public void finished() {
                Image avatarImage = (Image)get();
                // Converts bytes to bits, then to whole kilobytes plus one. For example, 20000
                // bytes gives 160000 / 8192 = 19, plus 1 = 20, which is accepted. Any image of
                // 32768 bytes or more gives at least 33 and is rejected.
                long length = GraphicUtils.getBytesFromImage(avatarImage).length * 8;
                long k = 8 * 1024;
                long actualSize = length / k + 1;

                if (actualSize > 32) {
                    // The parent argument only places this message, and the avatar is left
                    // unchanged.
                    JOptionPane.showMessageDialog(parent, Res.getString("message.image.too.large"));
                    return;
                }

                setAvatar(new ImageIcon(avatarImage));
            }
        };

        worker.start();
    }
    /**
     * Scales any icon to 48 pixels high, with the width following the aspect ratio, before showing
     * it in the header.
     */
    public void setAvatar(ImageIcon icon) {
        setAvatarImage(new ImageIcon(icon.getImage().getScaledInstance(-1, 48, Image.SCALE_SMOOTH)));
    }

    /**
     * The base shutdown runs first; then each card and any open chooser are cleared and their
     * references dropped. After this the card getters return null.
     */
    public void shutdown() {
        super.shutdown();
        cardPane = null;
        cardLayout = null;
        roomCardMembers.clear(); roomCardMembers = null;
        roomCardDetail.clear(); roomCardDetail = null;
        roomCardSettings.clear(); roomCardSettings = null;
        roomRegisterInfo.clear(); roomRegisterInfo = null;  headPanel = null;
        if(roomProfileChooser!=null){
        	roomProfileChooser.clear();
        	roomProfileChooser = null;
        }
        head = null;
        selectedFile = null;
        ROOM_REGISTER = null;
        ROOM_SETTING = null;
        ROOM_MEMBER = null;
        ROOM_DETAIL = null;
    }

	public boolean headChanged() {
		return headChanged;
	}

	@Override
	public void setHeadChanged(boolean headChanged) {
		this.headChanged = headChanged;
	}

	public RoomProfileChooser getAvatarChoosePanel() {
		return roomProfileChooser;
	}
	
    /**
     * Needs head to be set, so it works only between construction and shutdown.
     */
    public void setAvatarImage(ImageIcon icon){
    	head.setIcon(icon);
    	head.updateIcon();
    }
    
    public Window getWindow(){
    	return this;
    }

    public RoomCardMembers getRoomCardMembers() {
        return roomCardMembers;
    }

    public RoomCardDetail getRoomCardDetail() {
        return roomCardDetail;
    }

    public RoomCardSettings getRoomCardSettings() {
        return roomCardSettings;
    }

    public RoomRegisterInfo getRoomRegisterInfo() {
        return roomRegisterInfo;
    }

    /**
     * Acts like clicking the list entry at that index; values outside 0 to 3 change no card.
     */
    public void setSelectedIndex(int index){
        handleSelectIndex(index);
    }

    /**
     * Read by the chooser to get the room JID when uploading an avatar.
     */
    public SessionObject getSession() {
        return session;
    }

    @Override
    public boolean isSingleWindow() {
        return true;
    }
}
