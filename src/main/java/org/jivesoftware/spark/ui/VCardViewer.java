/*
 * Shows a contact's vCard in a grid-bag panel that starts with only a blank placeholder avatar and
 * is filled in once the vCard arrives. The constructor queues the panel with the shared vCard
 * helper, and the rest of the panel is built only when updateVCard runs: it sets the avatar, then
 * buildUI adds the text labels in column 1 beside it. The signature label changes its HTML text
 * and the panel cursor on hover, a double-click on the avatar opens the profile, and a click on
 * the JID copies it to the clipboard.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.manager.UserManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * Panel that shows a contact's vCard information (avatar, name, signature, JID,
 * phone numbers and company) once the vCard has been loaded.
 */
public class VCardViewer extends JPanel implements IVCardUpdateListener {
	
	/**
	 * Cursor restored on the whole panel when the mouse leaves the signature label.
	 */
	private Cursor DEFAULT_CURSOR = GraphicUtils.DEFAULT_CURSOR;
	
	/**
	 * Hand cursor set on the whole panel while the mouse is over the signature label.
	 */
	private Cursor LINK_CURSOR = GraphicUtils.HAND_CURSOR;

    private final JLabel _avatarImage;

    /**
     * Starts empty, so a vCard without a signature still gets a signature label, holding only the
     * empty underlined HTML; otherwise holds the HTML-escaped signature.
     */
    private String signature = "";

    /**
     * One helper shared by every viewer, used both for queueing update callbacks and for reading
     * vCard fields.
     */
    private static final VCardHelper HELPER = VCardHelper.getInstance();

	private final String jid;

    /**
     * Creates the viewer for the given JID and registers it for vCard updates.
     */
    public VCardViewer(String jid) {
    	this.jid = jid;
    	
    	// The labels below the avatar exist only after updateVCard has run.
    	HELPER.addToVCardUpdateQueue(this);
        setLayout(new GridBagLayout());
        setOpaque(false);

        _avatarImage = new JLabel();
        // The avatar sits in column 0 and spans rows 0 to 2, anchored top-left and not stretched,
        // and weighty 1.0 gives it extra vertical space.
        add(_avatarImage, new GridBagConstraints(0, 0, 1, 3, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        final Image blankImage = SparkRes.getImageIcon("BLANK_24x24").getImage();
        // A width of -1 keeps the aspect ratio at a height of 64, so the 24x24 blank image becomes
        // 64x64.
        Image scaledImage = blankImage.getScaledInstance(-1, 64, Image.SCALE_SMOOTH);
        ImageIcon ico = new ImageIcon(scaledImage);
        _avatarImage.setIcon(ico);
    }

    /**
     * Called from updateVCard after the avatar is set. It lays out rows in column 1: nickname at
     * row 0, industry at row 1 (only when non-empty), signature at 2, JID at 3, then work phone,
     * cell and company at rows 5 to 7.
     */
    private void buildUI(final XstVCard vcard) {
    	this._avatarImage.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent mouseEvent) {
    			final int clickCount = mouseEvent.getClickCount();
    			// Only an exact click count of 2 opens the profile; a triple click reports 3 and
    			// is ignored.
    			if (clickCount == 2) {
    				SparkManager.getVCardManager().viewProfile(vcard.getJabberId(), null, getContacterType());
    			}
			}
    	});
    	
    	JLabel usernameLabel = new JLabel();
        // Puts the text to the left of the contact-handler icon when one is present.
        usernameLabel.setHorizontalTextPosition(JLabel.LEFT);
        usernameLabel.setFont(FontSingleton.FONT_DIALOG_MID_BOLD);
        usernameLabel.setForeground(Color.GRAY);
        usernameLabel.setText(vcard.getNickName());
        Icon icon = SparkManager.getChatManager().getIconForContactHandler(vcard.getJabberId());
        if (icon != null) {
        	usernameLabel.setIcon(icon);
        }
    	this.add(usernameLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

    	// When the industry is empty no label is added and row 1 stays empty.
    	final String title = HELPER.getIndustry(vcard);
    	if (ModelUtil.hasLength(title)) {
    		JLabel titleLabel = new JLabel(title);
    		this.add(titleLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
    				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 0), 0, 0));
    	}
    	
        // The signature is escaped before it goes into HTML, so a signature such as "a<b" is shown
        // as written instead of being parsed as markup.
        if (ModelUtil.hasLength(HELPER.getSignature(vcard))) {
            signature = escapeHtml(HELPER.getSignature(vcard));
        }
        final Color linkColor = new Color(49, 89, 151);
        // Both texts are built once here from the escaped signature; the hover listener swaps
        // between them.
        final String unselectedText = "<html><body><font color=" + GraphicUtils.toHTMLColor(linkColor) + "><u>" + signature + "</u></font></body></html>";
        final String hoverText = "<html><body><font color=red><u>" + signature + "</u></font></body></html>";

        final JLabel signatureLabel = new JLabel(unselectedText);

        signatureLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
				signatureLabel.setText(unselectedText);
				VCardViewer.this.setCursor(DEFAULT_CURSOR);
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				signatureLabel.setText(hoverText);
				VCardViewer.this.setCursor(LINK_CURSOR);
			}
		});
        // weightx 1.0 lets column 1 take the extra horizontal space.
        this.add(signatureLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 10, 0), 0, 0));

        
        // The unescaped JID is used both for the label text and for what is copied to the
        // clipboard.
        final String jid = UserManager.unescapeJID(vcard.getJabberId());
        final JLabel jidLabel = new JLabel("<html><body>JID: <font color=" + GraphicUtils.toHTMLColor(linkColor) + "><u>" + jid + "</u></font></body></html>");
        jidLabel.setToolTipText("Click to copy jid to clipboard.");
        jidLabel.addMouseListener(new MouseAdapter() {
        	@Override
			public void mouseEntered(MouseEvent mouseEvent) {
				jidLabel.setCursor(GraphicUtils.HAND_CURSOR);
			}

        	@Override
			public void mouseExited(MouseEvent mouseEvent) {
				jidLabel.setCursor(GraphicUtils.DEFAULT_CURSOR);
			}

        	@Override
			public void mouseClicked(MouseEvent mouseEvent) {
				SparkManager.setClipboard(jid);
			}
        });
        this.add(jidLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 2, 0), 0, 0));        

        // Work phone.
        String workNumber = HELPER.getPhone(vcard);
        // A missing work number is shown as "n/a"; the cell and company rows below use the same
        // fallback.
        if (!ModelUtil.hasLength(workNumber)) {
        	workNumber = "n/a";
        }
        final JLabel workPhoneLabel = new JLabel("Work: " + workNumber);
        this.add(workPhoneLabel, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 2, 0), 0, 0));

        // Cell phone; the birthday field is shown here.
        String cellNumber = HELPER.getBirthday(vcard);
        if (!ModelUtil.hasLength(cellNumber)) {
        	cellNumber = "n/a";
        }
        final JLabel cellPhoneLabel = new JLabel("Cell: " + cellNumber);
        this.add(cellPhoneLabel, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 2, 0), 0, 0));
        
        // Organization.
        String company = vcard.getOrganization();
        if (!ModelUtil.hasLength(company)) {
        	company = "n/a";
        }
        final JLabel orgLabel = new JLabel("Company: " + company);
        this.add(orgLabel, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 2, 0), 0, 0));
    }
    
    /**
     * 得到当前联系人在联系人列表中的类型.
     *
     * @return 联系人类型.
     */
    protected ContacterType getContacterType() {
    	return ContacterType.DEFAULT;
    }
    
    /**
     * Sets the avatar from the given vcard and builds the rest of the panel.
     *
     * @param vcard the loaded vcard of the contact.
     */
    @Override
	public void updateVCard(final XstVCard vcard) {
    	// A vCard with avatar bytes gets them scaled to the configured big size, keeping the
    	// aspect ratio. One without bytes gets the configured default avatar. On an exception the
    	// error is logged and icon keeps whatever value it had reached.
    	ImageIcon icon = null;
    	byte[] bytes = vcard.getAvatar();
        if (bytes != null) {
        	int preferSize = ConfigrationMgr.getAvatarBigSize();
            try {
                icon = new ImageIcon(bytes);
                Image img = icon.getImage();
                img = img.getScaledInstance(-1, preferSize, Image.SCALE_SMOOTH);

                icon = new ImageIcon(img);
            } catch (final Exception e) {
                Log.error(e);
            }
        }
        else {
        	// Used only when the vCard has no avatar bytes at all.
        	icon = new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon());
        }

        // The width check skips icons that failed to load, so the 64-pixel placeholder stays; the
        // raised border is added only when an avatar replaces it.
        if (icon != null && icon.getIconWidth() > 0) {
			_avatarImage.setIcon(icon);
        	_avatarImage.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.lightGray));
        }
        // The labels are built whether or not the avatar could be set.
        this.buildUI(vcard);
    }
    
    @Override
	public String getJid() {
    	return this.jid;
    }

    /**
     * The ampersand is replaced first so entities made by the later replacements are not escaped
     * again: "<" becomes "&lt;", not "&amp;lt;".
     */
    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
