/*
 * Keeps the signed-in user's own vCard and a cache of contacts' vCards, loads them from the XMPP
 * server on SwingWorker threads, and saves changed fields or avatars back. Two maps keyed by bare
 * JID hold each card twice: as the raw Smack VCard and as the XstVCard that HELPER converts it to.
 * The XstVCard form is what profile windows, update listeners and the on-disk cache use. Each
 * server load ends by handing the converted card to one given listener or to every queued listener
 * whose JID matches. Profile windows are classes named by the contact type's UI suit, built by
 * reflection, and a prompt to install the plugin comes first when that suit's UI is missing.
 * initialize() must run before any method that touches personal.png or the vcards directory.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.PluginManager;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SessionManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ContactItemHelper;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.FileSystemHelper;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.IFileSystemHelper;
import org.jivesoftware.sparkimpl.plugin.viewer.PluginInstallPrompt;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.IVCardUpdate;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.IWindow;
import org.json.JSONObject;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParserException;

public class VCardManager {
    /**
     * The single card that getVCard() loads the own profile into and saveVCard() hands to the
     * profile UI. getVCard() also stores this same object in vcardMap, so each later load changes
     * that cached entry in place.
     */
    private VCard vcard = new VCard();

    /**
     * The last avatar scaled by toImageBytes(), returned by getImage(); it stays null until
     * toImageBytes() runs.
     */
    private Image image;
    /**
     * Raw cards keyed by bare JID. Every write here goes under the bare address, even when the
     * card's own jabber id carries a resource.
     */
    private Map<String, VCard> vcardMap = new HashMap<String, VCard>();
    /**
     * Converted cards keyed by bare JID. This is the map listeners and profile views read and that
     * persistVCards() serializes; loadVCardsFromFile() replaces it as a whole.
     */
    private Map<String, XstVCard> xstVCardMap = new HashMap<String, XstVCard>();
    /**
     * The getter returns this list itself, so callers' changes show up here.
     */
    private List<String> postedImpression = new ArrayList<String>();

    /**
     * personal.png in the user directory, assigned by initialize(). saveAvatar() writes it and
     * handleUpdateImageUrl() uploads it, so both need initialize() to have run first.
     */
    private File imageFile;
    private File vcardStorageDirectory;
    private MXParser parser;
    /**
     * Shared helper that converts VCard to XstVCard, scales avatar icons and holds the queue of
     * update listeners.
     */
    private static final VCardHelper HELPER = VCardHelper.getInstance();
    private static final Logger logger_ = Logger.getLogger(VCardManager.class);

    public VCardManager() {
        logger_.info("VCardManager initialized.");
    }

    /**
     * Sets up the parser and the two file locations. mkdirs() also succeeds quietly when the
     * vcards directory already exists, and its result is not checked.
     */
    public void initialize() {
        parser = new MXParser();

        try {
            // If namespace processing cannot be enabled, the error is logged and initialization
            // goes on with the parser as it is.
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
        } catch (XmlPullParserException e) {
            Log.error(e);
        }

        imageFile = new File(SparkManager.getUserDirectory(), "personal.png");
        vcardStorageDirectory = new File(SparkManager.getUserDirectory(), "vcards");
        vcardStorageDirectory.mkdirs();
        logger_.info("start Queue Listener");
    }

    /**
     * The contact type decides which viewer class the UI suit names for this profile.
     */
    public void viewProfile(String jid, Window parent, ContacterType contacterType) {
        showUserProfile(jid, parent, contacterType);
    }

    /**
     * construct() only builds the handler off the calling thread. finished() then asks the global
     * manager to load the card with useCache true and the handler as the single listener. A cached
     * card therefore opens the viewer without a server call, and an uncached one opens it once the
     * load completes.
     */
    public void showUserProfile(final String jid, final Window parent, final ContacterType contacterType) {
        final SwingWorker loader = new SwingWorker() {
            public Object construct() {
                return new VCardDisplayHandler(parent, VCardManager.this, jid, contacterType);
            }

            public void finished() {
                SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), jid, true,
                        (VCardDisplayHandler) get());
            }
        };
        loader.start();
    }

    /**
     * Both the own-card lookup and the opening of the edit dialog run inside construct() on the
     * worker thread. getXstVCard() may reach the server there. finished() does nothing.
     */
    public void showProfile(final Window parent, final ContacterType contacterType) {
        final SwingWorker loader = new SwingWorker() {
            public Object construct() {
                VCardFillHandler handler = new VCardFillHandler(parent, VCardManager.this, contacterType);
                handler.showProfile(SparkManager.getVCardManager().getXstVCard());
                return "OK";
            }

            @Override
            public void finished() {
            }
        };
        loader.start();
    }

    /**
     * Shows the lookup Profile frame for all to enter in jid information.
     */
    public void lookProfile() {
        // The entered text is read only when OK is pressed; the default button makes Enter do the
        // same.
        final FocusableTextField tf = new FocusableTextField();
        final JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(SparkManager.getMainWindow(),
                Res.getString("message.enter.jabber.id") + ":", Res.getString("title.lookup.profile"), tf
                , null, okBtn, WindowHelper.getInstance().isAnimalEffectEnable(), 1);
        dialog.getRootPane().setDefaultButton(okBtn);

        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                // Unchanged text skips every branch, and the dialog simply closes.
                if (tf.isTextChanged()) {
                    String jidToView = tf.getText();

                    if (ModelUtil.hasLength(jidToView) && jidToView.indexOf("@") != -1
                            && ModelUtil.hasLength(StringUtils.parseServer(jidToView))) {

                        // Text with exactly one '@' and another domain is an account name with
                        // '@' in it and gets '@' plus the server address appended. For example,
                        // "bob@dept" becomes "bob@dept@" followed by the server address.
                        if (jidToView.split("@").length == 2 && !StringUtils.parseServer(jidToView)
                                .equals(SparkManager.getSessionManager().getServerAddress())) {
                            jidToView += "@" + SparkManager.getSessionManager().getServerAddress();
                        }
                        viewProfile(org.jivesoftware.spark.core.util.StringUtils.compoundString(jidToView),
                                SparkManager.getMainWindow(), getContacterType());
                    }
                    else if (jidToView != null && !jidToView.contains("@")) {
                        jidToView += "@" + SparkManager.getSessionManager().getServerAddress();
                        viewProfile(org.jivesoftware.spark.core.util.StringUtils.compoundString(jidToView),
                                SparkManager.getMainWindow(), getContacterType());
                    }
                }
                // The dialog closes on every path, whether or not a profile was requested.
                dialog.shutdown();
            }
        });

    }

    /**
     * Every lookup started from lookProfile() uses the type returned here, which is DEFAULT in
     * this class.
     */
    protected ContacterType getContacterType() {
        return ContacterType.DEFAULT;
    }

    public void shutdown() {

    }

    public boolean canShutDown() {
        return true;
    }

    /**
     * Fills the UI from a card that is already in hand; there is no server round trip.
     */
    public void loadVCard(IVCardProfileUI dlg, XstVCard xstVCard, boolean fillDefault) {
        populateVCardUI(dlg, xstVCard, fillDefault);
    }

    /**
     * The UI writes its fields into the shared card. Nothing here sends that card to the server.
     */
    void saveVCard(IVCardProfileUI vCardProfile) {
        vCardProfile.saveProfile(vcard);
    }

    /**
     * Scales the picture to the configured big avatar height. Width -1 keeps the aspect ratio, so
     * a 400x200 image with a size of 100 becomes 200x100. The scaled image is kept in the image
     * field, and null is returned when the file cannot be turned into a URL.
     */
    public byte[] toImageBytes(File file) {
        try {
            final int preferSize = ConfigrationMgr.getAvatarBigSize();
            final ImageIcon icon = new ImageIcon(file.toURL());
            image = icon.getImage();
            image = image.getScaledInstance(-1, preferSize, Image.SCALE_SMOOTH);
            return GraphicUtils.getBytesFromImage(image);
        } catch (MalformedURLException e) {
            Log.error("Unable to set avatar.", e);
            return null;
        }

    }

    /**
     * Sends the whole card with the given avatar bytes to the server. If the save throws,
     * construct() returns early with saved still false, and finished() shows the failure dialog.
     * On success, personal.png is rewritten, both maps are replaced under the bare JID of the
     * card's own jabber id, the status bar reloads, and the picture is uploaded when personal.png
     * changed.
     */
    public void handleSaveVCard(final VCard vcard, final byte[] imageBytes) {
        final SwingWorker worker = new SwingWorker() {
            boolean saved = false;
            boolean savedAvatar = false;

            public Object construct() {
                vcard.setAvatar(imageBytes);
                // The avatar file, the maps and the status bar take the new card only once the
                // server has saved it.
                try {
                    vcard.save(SparkManager.getConnection());
                } catch (XMPPException e) {
                    Log.error(e);
                    return Boolean.FALSE;
                }
                // saveAvatar() reports true only when personal.png changed length. A new picture
                // whose PNG has exactly the old size therefore triggers no upload.
                savedAvatar = saveAvatar(vcard);
                saved = true;
                //remove the old vcard object from map.
                final String bareJid = StringUtils.parseBareAddress(vcard.getJabberId());
                vcardMap.remove(bareJid);
                xstVCardMap.remove(bareJid);
                vcardMap.put(bareJid, vcard);
                xstVCardMap.put(bareJid, HELPER.convert(vcard));
                SparkManager.getWorkspace().getStatusBar().reloadVCard();
                return new Boolean(saved);
            }

            public void finished() {
                if (!saved) {
                    logger_.error("message.vcard.not.supported");
                    JOptionPane.showMessageDialog(SparkManager.getMainWindow(), Res.getString("save.failed"),
                            Res.getString("title.error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (savedAvatar) {
                    handleUpdateImageUrl();
                }
            }
        };
        worker.start();
    }

    /**
     * Logs into the file service with the session's username and password and uploads personal.png
     * under the name "headerPhoto". The reply is parsed as JSON, and its "url" value is saved into
     * the IMAGEURL field through saveField(), which starts yet another save worker. A null reply
     * leaves IMAGEURL as it was. Any exception, including a reply without "url", is swallowed with
     * the same result.
     */
    protected void handleUpdateImageUrl() {
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                IFileSystemHelper instance = FileSystemHelper.getInstance();
                try {
                    SessionManager sessionManager = SparkManager.getSessionManager();
                    String username = sessionManager.getUsername();
                    String password = sessionManager.getPassword();
                    instance.login(username, password);
                    String url = instance.uploadImage(imageFile, "headerPhoto");
                    if (url != null) {
                        JSONObject json = new JSONObject(url);
                        final String result = json.getString("url");
                        VCardManager vCardManager = SparkManager.getVCardManager();
                        vCardManager.saveField("IMAGEURL", result);
                    }
                } catch (Exception e) {
                    // upload failures are ignored
                }
                return "ok";
            }
        };
        worker.start();
    }

    /**
     * Only the DEFAULT, SNS and ORGNIZATION contact types get their fields filled. Any other type
     * just has its avatar cleared.
     */
    private void populateVCardUI(final IVCardProfileUI vcardProfile, XstVCard xstVCard, boolean fillDefault) {
        if (!ContacterType.DEFAULT.equals(vcardProfile.getContacterType())
                && !ContacterType.SNS.equals(vcardProfile.getContacterType())
                && !ContacterType.ORGNIZATION.equals(vcardProfile.getContacterType())) {
            vcardProfile.setAvatarImage(null);
            return;
        }
        vcardProfile.populateProfile(xstVCard, fillDefault);
    }

    /**
     * Saves one field without exiting afterwards.
     */
    public void saveField(String key, String value) {
        saveField(key, value, false);
    }

    /**
     * Wraps the single pair in a map and passes a null organization, so the organization is left
     * untouched.
     */
    public void saveField(String key, String value, boolean shutdown) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        saveField(map, null, shutdown);
    }

    /**
     * Starts from getVCard(), which reloads the own card from the server first, so fields absent
     * from the map keep their server values; if that reload fails, nothing is saved. orgName
     * applies only when non-empty.
     */
    public void saveField(final Map<String, String> map, final String orgName, final boolean shutdown) {
        final SwingWorker worker = new SwingWorker() {
            boolean saved = false;

            public Object construct() {
                VCard vcard = getVCard();
                if (vcard == null) {
                    return Boolean.FALSE;
                }
                // Each entry becomes a raw vCard field under its key, so a key can name any field,
                // IMAGEURL for example.
                for (String key : map.keySet()) {
                    vcard.setField(key, map.get(key));
                }
                if (ModelUtil.hasLength(orgName)) {
                    vcard.setOrganization(orgName);
                }
                byte[] bytes = vcard.getAvatar();
                if (bytes != null) {
                    vcard.setAvatar(bytes);
                }
                try {
                    vcard.save(SparkManager.getConnection());
                    saved = true;
                    // The cached card was made before the fields changed; the status bar reads it.
                    xstVCardMap.put(StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID()), HELPER.convert(vcard));
                } catch (XMPPException e) {
                    Log.error(e);
                }
                return new Boolean(saved);
            }

            // The status bar reloads only after a successful save, and errors while doing so are
            // ignored. The finally block runs even when the save failed or the reload of the card
            // gave null. With shutdown set, offline presence is sent, the connection is dropped
            // and the JVM exits with status 0 regardless.
            public void finished() {
                try {
                    if (!saved) {
                        logger_.error("message.vcard.not.supported");
                        return;
                    }
                    SparkManager.getWorkspace().getStatusBar().reloadVCard();
                }
                catch (Exception e) {
                    // ignored
                }
                finally {
                    if (shutdown) {

                        final Presence presence = PresenceManager.offlinePresence;
                        final XMPPConnection connection = SparkManager.getConnection();
                        connection.sendPacket(presence);

                        connection.disconnect();
                        System.exit(0);
                    }
                }
            }
        };
        worker.start();
    }

    /**
     * Replaces only the avatar on a freshly reloaded own card; null bytes save the card unchanged.
     * Unlike handleSaveVCard(), it leaves personal.png, both maps and the status bar untouched.
     */
    public void saveField(final byte[] bytes) {
        final SwingWorker worker = new SwingWorker() {
            boolean saved = false;

            public Object construct() {
                VCard vcard = getVCard();
                if (vcard == null) {
                    return Boolean.FALSE;
                }

                if (bytes != null) {
                    vcard.setAvatar(bytes);
                }
                try {
                    vcard.save(SparkManager.getConnection());
                    saved = true;
                } catch (XMPPException e) {
                    Log.error(e);
                }
                return new Boolean(saved);
            }

            public void finished() {
                if (!saved) {
                    logger_.error("message.vcard.not.supported");
                    return;
                }

            }
        };
        worker.start();
    }


    /**
     * A missing entry, or one without a jabber id, starts a server reload. handleReloadVcard()
     * only starts a worker, so the get that follows returns what the map holds at that moment. For
     * a JID never cached that is null, and the fresh card reaches listeners later through
     * updateAllVCardListeners().
     */
    private XstVCard loadXstVCardFromMap(String jid)
    {
        XstVCard xstVCard = xstVCardMap.get(jid);
        if (xstVCard == null || !ModelUtil.hasLength(xstVCard.getJabberId())) {
            handleReloadVcard(jid);
            return xstVCardMap.get(jid);
        }
        return xstVCard;
    }

    // reload the vcard from the server and notify all listeners
    public void handleReloadVcard(String argJid) {
        // Always goes to the server, because useCache is false. With no listener given, every
        // matching queued listener is notified, and the cache is then written to disk.
        loadVCard(SparkManager.getConnection(), argJid, false, null);
    }

    /**
     * Loads the vcard from the server and caches it; when useCache is false the cache is persisted
     * to the local file system.
     */
    public void loadVCard(final XMPPConnection xmppConnection, final String argJid, final boolean useCache,
                          final IVCardUpdateListener listener) {

        // Nothing is loaded, and no listener is called, for an empty JID or an empty contact. The
        // same holds when the JID's server differs from the connection's service name, or when
        // that server starts with "conference.". A JID with no server part, such as "bob", passes
        // the server check.
        if (!ModelUtil.hasLength(argJid)) {
            return;
        }
        final String server = StringUtils.parseServer(argJid);

        if (ModelUtil.hasLength(server) && !server.equals(xmppConnection.getServiceName())) {
            //the user is not a chatting jid
            return;
        }

        if (ContactItemHelper.getInstance().isEmptyContact(argJid)) {
            return;
        }

        // The bare address is the map key and the load target. argJid, which may include a
        // resource, is kept as the card's jabber id.
        final String jid = StringUtils.parseBareAddress(argJid);

        if (server.startsWith("conference.")) {
            return;
        }


        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                // A cache hit happens only when useCache is set. The true flag tells finished()
                // not to touch the maps.
                if (xstVCardMap.containsKey(jid) && useCache) {
                    return new Object[]{xstVCardMap.get(jid), true};
                }
                final VCard vcard = new VCard();
                vcard.setJabberId(argJid);
                try {
                    // A failed load does not stop the worker. The card keeps the XMPP error, and
                    // it is still converted, cached and handed to listeners.
                    vcard.load(xmppConnection, jid);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    vcard.setError(e.getXMPPError());
                }
                return new Object[]{vcard, false};
            }

            public void finished() {
                final Object[] objs = (Object[]) get();

                // objs[0] is the card, and objs[1] is true when it came from the cache.
                boolean existed = (Boolean) objs[1];
                if (!existed && objs[0] instanceof VCard) {
                    final VCard userVcard = (VCard) objs[0];
                    userVcard.setJabberId(argJid);
                    final XstVCard xstVCard = HELPER.convert(userVcard);
                    xstVCardMap.remove(jid);
                    vcardMap.remove(jid);
                    xstVCardMap.put(jid, xstVCard);
                    vcardMap.put(jid, userVcard);
                }

                logger_.info("Reload and Update VCard for user " + jid);
                // A given listener gets the card through loadXstVCardFromMap(), which the map
                // update above has just filled. Otherwise the card goes to every queued listener
                // for this JID.
                if (listener != null) {
                    updateVCardListener(listener, jid);
                }
                else {
                    updateAllVCardListeners(jid, xstVCardMap.get(jid));
                }

                // Only server-backed reloads rewrite the disk cache, and each one writes the whole
                // xstVCardMap.
                if (!useCache) {
                    SparkManager.getVCardManager().persistVCards();
                }
            }
        };
        worker.start();
    }

    /**
     * Listeners match on bare address, so a listener for "a@x/res" receives the card for "a@x".
     * Listeners with no JID are skipped. An exception from one listener only prints an empty line
     * and does not stop the others. The outer catch logs failures of the iteration itself.
     */
    public void updateAllVCardListeners(final String jid, XstVCard xstVCard) {

        if (!ModelUtil.hasLength(jid)) {
            return;
        }

        try {
            for (Iterator<IVCardUpdateListener> iter = HELPER.getVcardUpdateQueue().iterator(); iter.hasNext(); ) {
                IVCardUpdateListener listener = iter.next();
                try {
                    if (listener != null && ModelUtil.hasLength(listener.getJid())
                            && StringUtils.parseBareAddress(jid).equals(StringUtils.parseBareAddress(listener.getJid()))) {
                        listener.updateVCard(xstVCard);
                    }
                }
                catch (Exception ex) {
                    System.err.println();
                }
            }
        } catch (Exception e) {
            logger_.error("There was an error while update vcard.", e);
        }
    }

    /**
     * The card comes from the cache, and an uncached or incomplete entry triggers a reload first.
     */
    protected void updateVCardListener(IVCardUpdateListener listener, final String jid) {
        if (listener !=null) {
            listener.updateVCard(this.loadXstVCardFromMap(jid));
        }
    }

    public XstVCard getXstVCard() {
        String jid = SparkManager.getSessionManager().getJID();
        String bareJid = StringUtils.parseBareAddress(jid);
        // A cached entry goes through loadXstVCardFromMap. Otherwise getVCard() fetches the own
        // card from the server; if that fails, the current card is shown and not cached.
        if (xstVCardMap.containsKey(bareJid)) {
            return loadXstVCardFromMap(bareJid);
        }
        VCard loaded = getVCard();
        return HELPER.convert(loaded != null ? loaded : vcard);
    }

    /**
     * Only cached contacts return a card; an uncached JID gives null, with no server request.
     */
    public XstVCard getXstVCard(String jid) {
        String bareJid = StringUtils.parseBareAddress(jid);
        if (xstVCardMap.containsKey(bareJid)) {
            return loadXstVCardFromMap(bareJid);
        }
        return null;
    }

    /**
     * Loads into the shared `vcard` instance and rewrites personal.png as a side effect. A user
     * who has no card on the server yet (item-not-found) goes on with the current one; any other
     * load failure is logged and gives null, and nothing is cached. A missing jabber id is filled
     * with the full session JID, and both maps are refreshed under the bare JID.
     */
    private VCard getVCard() {
        String jid = SparkManager.getSessionManager().getJID();
        String bareJid = StringUtils.parseBareAddress(jid);
        try {
            vcard.load(SparkManager.getConnection());
            saveAvatar(vcard);
        } catch (Exception e) {
            XMPPError error = e instanceof XMPPException ? ((XMPPException) e).getXMPPError() : null;
            if (error == null || !"item-not-found".equals(error.getCondition())) {
                Log.error("Unable to load the own vCard.", e);
                return null;
            }
        }
        if (!ModelUtil.hasLength(vcard.getJabberId())) {
            vcard.setJabberId(jid);
        }

        // Because vcard is the shared field, the own entry in vcardMap is the same object that
        // later getVCard() calls reload.
        XstVCard xstVCard = HELPER.convert(vcard);
        xstVCardMap.put(bareJid, xstVCard);
        vcardMap.put(bareJid, vcard);
        return vcard;
    }

    /**
     * Writes the card's avatar, scaled by HELPER, to personal.png as PNG and creates the user
     * directory when needed. It returns true only when the file length changed. A missing file
     * counts as length 0, so a first write of 5000 bytes gives true. It returns false when there
     * is no avatar, when the image cannot be decoded (width -1), when scaling gives null, or on
     * any exception.
     */
    public boolean saveAvatar(VCard vCard) {
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        try {
            final byte[] bytes = vCard.getAvatar();

            if (bytes == null) {
                return false;
            }
            ImageIcon icon = new ImageIcon(bytes);
            icon = HELPER.scale(icon);

            if (icon == null || icon.getIconWidth() == -1) {
                return false;
            }
            long length = imageFile.length();
            BufferedImage image = ImageUtils.getBufferedImage(icon.getImage());

            ImageIO.write(image, "PNG", imageFile);
            return length != imageFile.length();
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the session password run through getMD5Str.
     */
    private static String getPassword() {
        return org.jivesoftware.spark.core.util.StringUtils
                .getMD5Str(SparkManager.getSessionManager().getPassword());
    }

    private static String getUsername() {
        return SparkManager.getSessionManager().getUsername();
    }

    /**
     * Only the raw card is dropped, and the key is used as given, without parsing it to a bare
     * address. xstVCardMap keeps its entry, so getXstVCard(jid) still returns it.
     */
    public void removeVCard(String jid) {
        if (vcardMap.containsKey(jid)) {
            vcardMap.remove(jid);
        }
    }

    public Image getImage() {
        return image;
    }

    public List<String> getPostedImpression() {
        return postedImpression;
    }

    public boolean isRoomJID(String jid) {
        return jid.contains("@conference");
    }

    /**
     * If the file cannot be created, the error is printed and the write is still attempted.
     */
    public void persistVCards() {
        final File vcardFile = new File(vcardStorageDirectory, "vcards");
        if (!vcardFile.exists()) {
            try {
                vcardFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        writeVCardsToFile(xstVCardMap, vcardFile);
    }

    /**
     * The whole map goes through Java serialization, so every XstVCard in it must be serializable.
     * FileOutputStream truncates the file first, and any failure is printed, not thrown.
     */
    public void writeVCardsToFile(Map<String, XstVCard> argMap, File vcardFile) {
        try {
            FileOutputStream baos = new FileOutputStream(vcardFile);
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(argMap);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadVCardsFromFile() {
        loadVCardsFromFile(vcardStorageDirectory);
    }

    @SuppressWarnings("unchecked")
    public void loadVCardsFromFile(File dir) {
        try {
            final File vcardFile = new File(dir, "vcards");
            ObjectInputStream is = new ObjectInputStream(new FileInputStream(vcardFile));
            xstVCardMap = (Map<String, XstVCard>) is.readObject();
            is.close();
        } catch (FileNotFoundException e) {
            logger_.info("No vCard cache in " + dir + " yet.");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only one install prompt is shown at a time. If one already exists, it is just brought back,
     * and this call's display and card are not attached to it. A new prompt reopens the profile
     * through vCardDisplay once setup finishes. The required suit is set after the prompt is
     * displayed.
     */
    public void handlePromptPluginInstall(String uiName, final IVCardDisplay vCardDisplay, final XstVCard vcard) {
        IWindow existWindow = WindowHelper.getInstance().lookupWindow(PluginInstallPrompt.class.getName());
        if (existWindow != null) {
            existWindow.display(null, true, false);
            return;
        }
        PluginInstallPrompt dialog = new PluginInstallPrompt() {
            protected void handleSetupFinished() {
                super.handleSetupFinished();
                vCardDisplay.showProfile(vcard);
            }
        };
        dialog.display(null, true, false);
        dialog.setRequiredSuit(uiName);
    }

    /**
     * Opens the edit dialog for the own profile. If a window registered under the dialog class
     * name already exists, it is shown again, and no new one is built. The card is passed on only
     * to the install prompt; the dialog itself gets just the parent, the manager and the contact
     * type.
     */
    class VCardFillHandler implements IVCardDisplay {
        private final Window parent;
        private final ContacterType contacterType;
        private final VCardManager vCardManager;

        public VCardFillHandler(Window parent, VCardManager vCardManager, ContacterType contacterType) {
            this.parent = parent;
            this.vCardManager = vCardManager;
            this.contacterType = contacterType;
        }

        public void showProfile(final XstVCard vcard) {
            final String dialogName = contacterType.getUISuit().getProfileDialog();
            IWindow existWindow = WindowHelper.getInstance().lookupWindow(dialogName);
            if (existWindow != null) {
                existWindow.display(null, false, false);
                return;
            }
            String uiName = contacterType.getUISuit().getUI();
            if (ModelUtil.hasLength(uiName)
                    && !PluginManager.getInstance().isInstalled(uiName)) {
                handlePromptPluginInstall(uiName, this, vcard);
            }
            else {
                try {
                    // The dialog class is resolved through the plugin manager's parent class
                    // loader and must have a (Window, VCardManager, ContacterType) constructor.
                    // Any reflection failure is printed, and no window opens.
                    Class<?> clazz = PluginManager.getInstance().getParentClassLoader().loadClass(dialogName);
                    Constructor constructor = clazz.getConstructor(Window.class, VCardManager.class, ContacterType.class);
                    final AbstractVCardProfile window =
                            (AbstractVCardProfile) constructor.newInstance(parent, vCardManager, contacterType);
                    window.showWindow();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        protected int getProfileType() {
            return SparkManager.getSessionManager().getProfileType();
        }
    }

    /**
     * Opens a read-only viewer for one JID. As an update listener it is matched by getJid(), and
     * each delivered card opens a new viewer window, with no lookup of one already open.
     */
    class VCardDisplayHandler implements IVCardUpdateListener, IVCardDisplay {
        private final String jid;
        private final Window parent;
        private final ContacterType contacterType;
        private final VCardManager vCardManager;

        public VCardDisplayHandler(Window parent, VCardManager vCardManager, String jid, ContacterType contacterType) {
            this.parent = parent;
            this.vCardManager = vCardManager;
            this.jid = jid;
            this.contacterType = contacterType;
        }

        public void updateVCard(final XstVCard vcard) {
            showProfile(vcard);
        }

        public void showProfile(final XstVCard vcard) {
            String uiName = contacterType.getUISuit().getUI();
            if (ModelUtil.hasLength(uiName)
                    && !PluginManager.getInstance().isInstalled(uiName)) {
                handlePromptPluginInstall(uiName, this, vcard);
            }
            else {
                try {
                    // The viewer class must have a (Window, VCardManager, String, ContacterType)
                    // constructor. A window that implements IVCardUpdate gets the card before it
                    // is shown.
                    String viewerName = contacterType.getUISuit().getProfileViewer();
                    Class<?> clazz = PluginManager.getInstance().getParentClassLoader().loadClass(viewerName);
                    Constructor constructor = clazz.getConstructor(Window.class, VCardManager.class, String.class, ContacterType.class);
                    final AbstractProfile window = (AbstractProfile) constructor.newInstance(parent, vCardManager, jid, contacterType);
                    if (window instanceof IVCardUpdate) {
                        ((IVCardUpdate) window).updateVCard(vcard);
                    }
                    window.showWindow();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * updateAllVCardListeners() compares this value's bare address with the reloaded JID.
         */
        public String getJid() {
            return jid;
        }
    }

    /**
     * The callback the install prompt uses to reopen a profile once setup finishes.
     */
    interface IVCardDisplay {
        public void showProfile(final XstVCard vcard);
    }
}
