/*
 * Shows a video-call frame: the local user's profile card fills the lower area, and the top area
 * switches through a CardLayout from an invite button to a row of invited peers' cards. Clicking
 * invite asks for a Jabber ID, and a changed entry goes through startPeerVideo to addPeerVideo.
 * addPeerVideo sends a presence query on a worker and, once that is done, adds a PeerPanel for the
 * bare JID and flips the top card. Each PeerPanel joins the shared VCardHelper update queue and
 * requests its vCard, so that updateVCard can fill its labels. Hang up calls clear on every card
 * before shutdown.
 */
package org.jivesoftware.spark.video;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.ProfileUserAvatar;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.panes.ImagePainter;
import org.jivesoftware.ui.container.frame.BasicFrame;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.font.FontSingleton;

public class HDVideoInviteDialog extends BasicFrame {

	private static final long serialVersionUID = -4840460892822931315L;

	/**
	 * Only control on the "INVITE" card; its rollover and pressed icons are set in the
	 * constructor.
	 */
	private JButton inviteButton = new JButton(SparkRes.getImageIcon("VIDEO_ADD_NORMAL_IMAGE"));

	private JButton exitButton = new JButton(SparkRes.getImageIcon("VIDEO_ADD_NORMAL_IMAGE"));

	private JButton hangupButton = new JButton(SparkRes.getImageIcon("CLOSE_NORMAL_IMAGE"));

	private BasicPanel bottomPanel = new BasicPanel();

	private BasicPanel mainPanel = new BasicPanel();

	/**
	 * Adds 18 px of vertical padding above and below the local card, with no side padding.
	 */
	private PeerPanel localPanel = new PeerPanel() {
		@Override
		public Insets getInsets() {
			return new Insets(18, 0, 18, 0);
		}
	};

	private JPanel topPanel = new JPanel();
	private JPanel inviteePanel = new JPanel();
	/**
	 * Shared with topPanel; the card names "INVITE" and "INVITEE" given to add must match the ones
	 * passed to show in addPeerVideo.
	 */
	private CardLayout cardLayout = new CardLayout();

	public HDVideoInviteDialog() {
		super(2, 32, 20, true, 1, WindowHelper
				.getInstance().isAnimalEffectEnable());
		setTitle(Res.getString("title.video.monitor"));

		inviteButton.setRolloverIcon(SparkRes.getImageIcon("VIDEO_ADD_OVER_IMAGE"));
		inviteButton.setPressedIcon(SparkRes.getImageIcon("VIDEO_ADD_DOWN_IMAGE"));
		// Removing the fill and border leaves only the icon visible, so the image states act as
		// the whole button.
		inviteButton.setContentAreaFilled(false);
		inviteButton.setBorder(null);
		inviteButton.setBorderPainted(false);

		hangupButton.setContentAreaFilled(false);
		hangupButton.setBorder(null);
		hangupButton.setBorderPainted(false);
		hangupButton.setPressedIcon(SparkRes.getImageIcon("CLOSE_DOWN_IMAGE"));
		hangupButton.setRolloverIcon(SparkRes.getImageIcon("CLOSE_OVER_IMAGE"));
		
		ImagePainter painter = new ImagePainter(SparkRes.getImageIcon(
				"VIDEO_BACKGROUND_IMAGE").getImage());
		painter.setStyle(ImagePainter.Style.SCALED);
		mainPanel.setBackgroundPainter(painter);
		// The bare address drops the resource, so the local card loads the account's vCard and not
		// a per-resource one.
		localPanel.setDefaultJID(StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID()));

		inviteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final FocusableTextField tf = new FocusableTextField();
				JButton okBtn = new JButton(Res.getString("ok"));

				final DefaultBasicDialog dialog = new DefaultBasicDialog(HDVideoInviteDialog.this, Res
						.getString("message.enter.jabber.id"), Res.getString("account"), tf, null, okBtn, WindowHelper
						.getInstance().isAnimalEffectEnable(), 1);
				// Pressing Enter in the text field triggers OK.
				dialog.getRootPane().setDefaultButton(okBtn);

				okBtn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent actionEvent) {
						// An untouched field adds no peer, but the dialog is closed in both cases.
						if (tf.isTextChanged()) {
							String userId = tf.getText();
							startPeerVideo(userId);
						}
						dialog.shutdown();
					}
				});
			}
		});

		hangupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				localPanel.clear();
				// addPeerVideo only ever adds PeerPanel instances here, which is why this cast
				// holds.
				for (Component c : inviteePanel.getComponents()) {
					((PeerPanel) c).clear();
				}
				// After clear the cards' labels are null; the head == null guard in updateVCard
				// keeps late vCard updates from touching them.
				shutdown();
			}
		});

		// layout all components.

		bottomPanel.setOpaque(false);
		bottomPanel.add(localPanel);

		// With a fixed row count GridLayout grows columns as needed, so a third invitee gives one
		// row of three columns rather than overflowing.
		GridLayout gridLayout = new GridLayout(1, 2);
		inviteePanel.setLayout(gridLayout);
		inviteePanel.setOpaque(false);

		topPanel.setOpaque(false);
		topPanel.setLayout(cardLayout);
		topPanel.add(inviteButton, "INVITE");
		topPanel.add(inviteePanel, "INVITEE");

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(bottomPanel, BorderLayout.CENTER);

		addMainPanel(mainPanel);

		ButtomActionPanel actionPanel = new ButtomActionPanel();

		// Fixes the bottom bar at 44 px tall; the buttons sit right-aligned with 8 px gaps.
		actionPanel.setPreferredSize(new Dimension(0, 44));
		actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 8, 8));
		actionPanel.add(hangupButton);

		addBottomPanel(actionPanel);

		setSize(660, 600);

	}

	/**
	 * IDs that fail ModelUtil.hasLength are dropped without any message.
	 */
	public void startPeerVideo(String userId) {
		if (ModelUtil.hasLength(userId)) {
			addPeerVideo(userId);
		}
	}

	private void addPeerVideo(final String userId) {
		// The card uses the bare JID, while the presence query below is sent with the ID exactly
		// as typed.
		final String targetUser = org.jivesoftware.spark.core.util.StringUtils.createBareJID(userId);

		SwingWorker worker = new SwingWorker() {
			// A failed presence query is only printed, so finished still runs and the peer card is
			// added anyway; the returned value is not used.
			public Object construct() {
				try {
					SendInfo.sendPresenceQuery(userId);
				} catch (XMPPException e) {
					e.printStackTrace();
				}
				return "ok";
			}

			public void finished() {
				PeerPanel peer = new PeerPanel();
				peer.setDefaultJID(targetUser);

				inviteePanel.add(peer);
				// Each call adds a new card with no duplicate check, so inviting the same ID twice
				// shows two cards.
				cardLayout.show(topPanel, "INVITEE");
			}
		};

		worker.start();
	}

	@Override
	public boolean isSingleWindow() {
		return true;
	}

	public void showWindow() {
		display(null, true, false);
	}

	/**
	 * Profile card for one JID: an avatar, nickname, username and location stacked in a single
	 * GridBag column, above a loading indicator.
	 */
	class PeerPanel extends BasicPanel implements IVCardUpdateListener {

		private ProfileUserAvatar head;

		private JLabel nicknameLabel;

		private JLabel usernameLabel;

		private JLabel locationLabel;

		private String jid;

		private VCardHelper HELPER = VCardHelper.getInstance();
		
		/**
		 * Visible from construction until enableLoading(false) hides it.
		 */
		private JLabel loading = new JLabel(SparkRes.getImageIcon("CLOSE_LOADING_IMAGE"));

		public PeerPanel() {
			super(new GridBagLayout());

			setPreferredSize(new Dimension(325, 245));
			ImagePainter painter = new ImagePainter(SparkRes.getImageIcon(
					"VIDEO_BACKGROUND_LOCAL_IMAGE").getImage());
			painter.setStyle(ImagePainter.Style.SCALED);
			setBackgroundPainter(painter);

			head = new ProfileUserAvatar(ContacterType.DEFAULT.getIcon(), 100);
			head.setPreferredSize(new Dimension(110, 110));
			nicknameLabel = new JLabel();
			usernameLabel = new JLabel();
			locationLabel = new JLabel();

			nicknameLabel.setFont(FontSingleton.FONT_DIALOG_MID_BOLD);
			locationLabel.setForeground(Color.GRAY);

			GridBagConstraints g = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.NONE, new Insets(15, 5, 5, 5), 0, 0);
			add(head, g);
			g = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
					new Insets(0, 5, 0, 5), 0, 0);
			add(nicknameLabel, g);

			g = new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
					new Insets(0, 5, 5, 5), 0, 0);
			add(usernameLabel, g);

			g = new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
					new Insets(0, 5, 0, 5), 0, 0);
			add(locationLabel, g);
			
			// The only row with vertical weight and BOTH fill, so it takes all spare height and
			// pushes the labels to the top.
			g = new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
					new Insets(0, 5, 0, 5), 0, 0);
			add(loading, g);

			nicknameLabel.setCursor(GraphicUtils.HAND_CURSOR);
			nicknameLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					VCardManager vcardManager = SparkManager.getVCardManager();
					// Opens the profile of whatever JID was last set; before setDefaultJID it
					// passes null.
					vcardManager.showUserProfile(jid, null, ContacterType.DEFAULT);
				}
			});
		}
		
		public void enableLoading(boolean enable) { 
			loading.setVisible(enable);
		}

		/**
		 * Records the JID, puts this panel on the helper's update queue, then requests the vCard
		 * with this panel as the listener.
		 */
		public void setDefaultJID(String jid) {
			this.jid = jid;

			HELPER.addToVCardUpdateQueue(this);
			SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), jid, true, this);
		}

		public void updateVCard(XstVCard vcard) {
			// clear sets head to null, so updates arriving after hang-up are ignored instead of
			// dereferencing null labels.
			if (head == null) {
				return;
			}
			head.setIcon(HELPER.getAvatar(ContacterType.DEFAULT, vcard, 100));
			nicknameLabel.setText(HELPER.getNickname(vcard));
			usernameLabel.setText(StringUtils.parseName(vcard.getJabberId()));
			// The helper's address uses '#' as a separator, and it is shown comma-separated, so
			// "A#B" becomes "A,B".
			locationLabel.setText(HELPER.getAddress(vcard).replace("#", ","));
		}

		@Override
		public String getJid() {
			return jid;
		}
		
		public void clear() { 
			// Leaves the queue first so no further updates target this panel, then releases the
			// avatar and drops the label references.
			HELPER.removeVCardUpdateQueue(this);
			head.clear();
			
			head = null;
			nicknameLabel = null;
			usernameLabel = null;
			locationLabel = null;
		}
	}

	/**
	 * Bottom bar whose background is drawn by ButtomActionPainter.
	 */
	class ButtomActionPanel extends BasicPanel {

		public ButtomActionPanel() {

			setBackgroundPainter(new ButtomActionPainter());
		}
	}

	/**
	 * Fills the bar with a vertical gradient from a light grey-blue to a darker one.
	 */
	class ButtomActionPainter<T> extends org.jdesktop.swingx.painter.ImagePainter<T> {

		private Paint paint;

		public void setPaint(Paint p) {
			Paint old = getPaint();
			this.paint = p;
			firePropertyChange("paint", old, getPaint());
		}

		public Paint getPaint() {
			return this.paint;
		}

		public void doPaint(Graphics2D g, T component, int width, int height) {
			paintComponent(g, width, height);
		}

		public void paintComponent(Graphics2D g2d, int width, int height) {
			// The gradient is non-cyclic and ends at height - 3. For a 660 by 44 bar, fillRect
			// covers x 1 to 658 and y 1 to 41, leaving a 1 px margin at the sides and top and 2 px
			// at the bottom.
			GradientPaint gradient = new GradientPaint(0, 0, new Color(231, 233, 238), 0, height - 3, new Color(186,
					196, 204), false);
			g2d.setPaint(gradient);
			g2d.fillRect(1, 1, width - 2, height - 3);
		}
	}
}
