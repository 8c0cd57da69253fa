package org.jivesoftware.spark.core.util;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.KeyStroke;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SessionManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.model.Level;

/**
 * The client's own string helpers: JIDs of the current server, MD5 digests, tooltips, key strokes
 * as text, file names as XML element names, and user levels. JID parsing itself is
 * {@link org.jivesoftware.smack.util.StringUtils}.
 */
public final class StringUtils {

    /**
     * Node of the placeholder roster entry that keeps empty groups alive.
     */
    private static final String EMPTY_NODE = "empty";

    /**
     * Marks a file-name dot inside an XML element name (see {@link #filterChar(String)}); the
     * share-tree code replaces it back by itself.
     */
    private static final String DOT = "YOY";

    private StringUtils() {
    }

    private static String getServer() {
        SessionManager session = SparkManager.getSessionManager();
        String server = session != null ? session.getServerAddress() : null;
        if (!ModelUtil.hasLength(server)) {
            server = ConfigrationMgr.getDefaultXmppHost();
        }
        return server;
    }

    /**
     * Returns the hex MD5 digest (32 lower-case characters) of the UTF-8 bytes of the string.
     *
     * @param str the text, null counts as empty.
     * @return the digest.
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes("UTF-8"));
            StringBuilder buf = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                buf.append(Character.forDigit((b >> 4) & 0xF, 16));
                buf.append(Character.forDigit(b & 0xF, 16));
            }
            return buf.toString();
        }
        catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a bare JID on the current server from a user name, e.g. "bob" gives
     * "bob@server". A name that already holds '@' is returned bare.
     *
     * @param username the user name (node).
     * @return the bare JID.
     */
    public static String createBareJID(String username) {
        if (username == null) {
            return null;
        }
        if (username.indexOf('@') != -1) {
            return org.jivesoftware.smack.util.StringUtils.parseBareAddress(username);
        }
        return username + "@" + getServer();
    }

    /**
     * Returns the full JID of a contact on this client: the bare JID with this application's
     * resource, e.g. "bob@server/App". A JID that already has a resource is returned as it is.
     *
     * @param jid a user name or JID.
     * @return the full JID.
     */
    public static String toFullJID(String jid) {
        if (jid == null) {
            return null;
        }
        if (ModelUtil.hasLength(org.jivesoftware.smack.util.StringUtils.parseResource(jid))) {
            return jid;
        }
        return createBareJID(jid) + "/" + ConfigrationMgr.getAppName();
    }

    /**
     * Returns the JID that bug reports and suggestions go to: the configured developer account,
     * on the current server when it names no domain.
     *
     * @return the developer's JID.
     */
    public static String buildDevJID() {
        return createBareJID(ConfigrationMgr.getIssueReportToDev());
    }

    /**
     * Returns the JID of the placeholder roster entry ("empty@server") that keeps otherwise
     * empty groups on the server; it is never shown as a contact.
     *
     * @return the placeholder JID.
     */
    public static String getEmptyJid() {
        return EMPTY_NODE + "@" + getServer();
    }

    /**
     * Returns true if the JID is the current user's, whatever its resource.
     *
     * @param jid the JID to test.
     * @return true for the logged-in user.
     */
    public static boolean isMe(String jid) {
        SessionManager session = SparkManager.getSessionManager();
        if (jid == null || session == null) {
            return false;
        }
        String me = session.getBareAddress();
        if (!ModelUtil.hasLength(me)) {
            me = session.getJID();
        }
        if (!ModelUtil.hasLength(me)) {
            return false;
        }
        return org.jivesoftware.smack.util.StringUtils.parseBareAddress(jid).equalsIgnoreCase(
                org.jivesoftware.smack.util.StringUtils.parseBareAddress(me));
    }

    /**
     * Joins a JID typed with more than one '@' into one: everything before the last '@' is the
     * node, with its '@' escaped (XEP-0106), e.g. "bob@dept@server" gives "bob\40dept@server".
     *
     * @param jid the typed JID.
     * @return a JID with one '@'.
     */
    public static String compoundString(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.lastIndexOf('@');
        if (at <= 0 || jid.indexOf('@') == at) {
            return jid;
        }
        String node = jid.substring(0, at);
        return org.jivesoftware.smack.util.StringUtils.escapeNode(node) + jid.substring(at);
    }

    /**
     * Turns a count of online hours into a user level. Reaching level n takes 4(n&#178; + 4n)
     * hours in all; a level shows as suns (16 levels each), moons (4) and stars (1).
     *
     * @param hours the online hours.
     * @return the level with its hours and icons.
     */
    public static Level getLevel(long hours) {
        if (hours < 0) {
            hours = 0;
        }
        long level = 0;
        while (hoursForLevel(level + 1) <= hours) {
            level++;
        }
        Level result = new Level();
        result.setLevel(level);
        result.setAllHour(hours);
        result.setDueHours(hoursForLevel(level + 1) - hours);
        result.setSunCount(level / 16);
        result.setMoonCount((level % 16) / 4);
        result.setStarCount(level % 4);
        return result;
    }

    private static long hoursForLevel(long level) {
        return 4 * (level * level + 4 * level);
    }

    /**
     * Re-writes an XML text in a compact, normalised form. Text that is not well-formed XML is
     * returned unchanged.
     *
     * @param xml the XML text.
     * @return the normalised XML.
     */
    public static String xmlToString(String xml) {
        if (!ModelUtil.hasLength(xml)) {
            return xml;
        }
        try {
            Document document = new SAXReader().read(new StringReader(xml));
            StringWriter out = new StringWriter();
            OutputFormat format = OutputFormat.createCompactFormat();
            format.setSuppressDeclaration(true);
            XMLWriter writer = new XMLWriter(out, format);
            writer.write(document);
            writer.close();
            return out.toString().trim();
        }
        catch (Exception e) {
            Log.debug("Not well-formed XML: " + e.getMessage());
            return xml;
        }
    }

    /**
     * Encodes a file or folder name as an XML element name: each '.' becomes "YOY", every other
     * character an element name can't hold (and a first character that can't start one) becomes
     * "YU" + four hex digits + "Y". {@link #filterSymbol(String)} reverses it.
     *
     * @param name the file name.
     * @return the element name.
     */
    public static String filterChar(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '.') {
                buf.append(DOT);
            }
            else if (c == '_' || Character.isLetter(c) || (i > 0 && Character.isDigit(c))) {
                buf.append(c);
            }
            else {
                buf.append("YU").append(String.format("%04X", (int) c)).append('Y');
            }
        }
        return buf.toString();
    }

    /**
     * Decodes a name written by {@link #filterChar(String)} back into the file name; plain text
     * passes through unchanged.
     *
     * @param name the element name (or an already plain name).
     * @return the file name.
     */
    public static String filterSymbol(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder(name.length());
        int i = 0;
        while (i < name.length()) {
            if (name.startsWith(DOT, i)) {
                buf.append('.');
                i += DOT.length();
            }
            else if (name.startsWith("YU", i) && i + 7 <= name.length() && name.charAt(i + 6) == 'Y'
                    && name.substring(i + 2, i + 6).matches("[0-9A-Fa-f]{4}")) {
                buf.append((char) Integer.parseInt(name.substring(i + 2, i + 6), 16));
                i += 7;
            }
            else {
                buf.append(name.charAt(i));
                i++;
            }
        }
        return buf.toString();
    }

    /**
     * Makes an HTML tooltip of a long text, broken into lines of at most the given length.
     *
     * @param text       the text.
     * @param lineLength the most characters on one line.
     * @return the tooltip, or null for an empty text.
     */
    public static String getTooltipStr(String text, int lineLength) {
        if (!ModelUtil.hasLength(text)) {
            return null;
        }
        if (lineLength <= 0) {
            lineLength = text.length();
        }
        StringBuilder buf = new StringBuilder("<html>");
        for (int i = 0; i < text.length(); i += lineLength) {
            if (i > 0) {
                buf.append("<br>");
            }
            String line = text.substring(i, Math.min(text.length(), i + lineLength));
            buf.append(org.jivesoftware.smack.util.StringUtils.escapeForXML(line));
        }
        buf.append("</html>");
        return buf.toString();
    }

    /**
     * Writes a key stroke in the form {@link KeyStroke#getKeyStroke(String)} reads, e.g.
     * "ctrl shift LEFT", or "LEFT" when no modifier is held.
     *
     * @param keyStroke the key stroke.
     * @return the key stroke as text.
     */
    public static String keyStroke2String(KeyStroke keyStroke) {
        if (keyStroke == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        int modifiers = keyStroke.getModifiers();
        if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0 || (modifiers & InputEvent.SHIFT_MASK) != 0) {
            buf.append("shift ");
        }
        if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0 || (modifiers & InputEvent.CTRL_MASK) != 0) {
            buf.append("ctrl ");
        }
        if ((modifiers & InputEvent.META_DOWN_MASK) != 0 || (modifiers & InputEvent.META_MASK) != 0) {
            buf.append("meta ");
        }
        if ((modifiers & InputEvent.ALT_DOWN_MASK) != 0 || (modifiers & InputEvent.ALT_MASK) != 0) {
            buf.append("alt ");
        }
        if ((modifiers & InputEvent.ALT_GRAPH_DOWN_MASK) != 0 || (modifiers & InputEvent.ALT_GRAPH_MASK) != 0) {
            buf.append("altGraph ");
        }
        if (keyStroke.getKeyEventType() == KeyEvent.KEY_TYPED) {
            buf.append("typed ").append(keyStroke.getKeyChar());
            return buf.toString();
        }
        if (keyStroke.getKeyEventType() == KeyEvent.KEY_RELEASED) {
            buf.append("released ");
        }
        buf.append(getKeyName(keyStroke.getKeyCode()));
        return buf.toString();
    }

    private static String getKeyName(int keyCode) {
        for (Field field : KeyEvent.class.getFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && field.getType() == int.class && field.getName().startsWith("VK_")) {
                try {
                    if (field.getInt(null) == keyCode) {
                        return field.getName().substring(3);
                    }
                }
                catch (IllegalAccessException e) {
                    // public constant: not reached
                }
            }
        }
        return String.valueOf(keyCode);
    }
}
