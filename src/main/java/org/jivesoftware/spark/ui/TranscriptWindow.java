package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.BrowserLauncher;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.extension.ByteImage;
import org.jivesoftware.spark.extension.ChatFontExtension;
import org.jivesoftware.spark.extension.ChatImageExtension;
import org.jivesoftware.spark.extension.EmoctionExtension;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.container.theme.Emoticon;
import org.jivesoftware.ui.container.theme.EmoticonManager;
import org.jivesoftware.ui.container.theme.FontModel;

/**
 * The read-only view of a conversation: each message is a line with the sender's name and the
 * time, followed by its text in the sender's font (<tt>jabber:x:font</tt>), where emoticons,
 * the images sent with it (<tt>jabber:x:image</tt>, tokens <tt>img_name</tt>) and links show as
 * such. A click on a link opens it in the browser.
 */
public class TranscriptWindow extends ChatArea implements ITranscriptWindow {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(TranscriptWindow.class);

    /**
     * The attribute a link's characters carry: its URL.
     */
    private static final String LINK = "link";

    /**
     * Images wider than this are shown scaled down.
     */
    private static final int MAX_IMAGE_WIDTH = 400;

    private ChatRoom chatRoom;

    private Date lastUpdated = new Date();

    public TranscriptWindow() {
        setEditable(false);

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                String url = getLinkAt(e);
                if (url != null && e.getButton() == MouseEvent.BUTTON1) {
                    try {
                        BrowserLauncher.openURL(url.startsWith("www.") ? "http://" + url : url);
                    }
                    catch (IOException ex) {
                        logger_.warn("Unable to open " + url, ex);
                    }
                }
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                setCursor(getLinkAt(e) != null ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
                        : Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            }
        });
    }

    /**
     * @param chatRoom the room this transcript belongs to.
     */
    public TranscriptWindow(ChatRoom chatRoom) {
        this();
        this.chatRoom = chatRoom;
    }

    /**
     * @param chatRoom the room whose conversation is shown.
     */
    public void setChatRoom(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    /**
     * @return the room, may be null.
     */
    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    /**
     * Adds a message. The sender may be given as a name or as a JID; the user's own messages get
     * {@link ChatManager#TO_COLOR}, the others {@link ChatManager#FROM_COLOR}.
     *
     * @param from     the sender's name or JID.
     * @param message  the message.
     * @param showDate true to show the date with the time (history), false for the time only.
     */
    public void insertMessage(String from, Message message, boolean showDate) {
        String sender = from != null ? from : message.getFrom();
        boolean mine = isFromMe(sender) || isFromMe(message.getFrom());
        insertMessage(getDisplayName(sender, message), message, mine ? ChatManager.TO_COLOR : ChatManager.FROM_COLOR, showDate);
    }

    /**
     * Adds a message: a line with the name and the time in the given colour, then the text.
     *
     * @param nickname the name shown.
     * @param message  the message.
     * @param color    the colour of the name line.
     * @param showDate true to show the date with the time (history), false for the time only.
     */
    public void insertMessage(String nickname, Message message, Color color, boolean showDate) {
        registerImages(message);
        try {
            SimpleAttributeSet header = new SimpleAttributeSet();
            StyleConstants.setForeground(header, color != null ? color : ChatManager.FROM_COLOR);
            StyleConstants.setBold(header, true);
            StringBuilder line = new StringBuilder();
            line.append(nickname != null ? nickname : "");
            String time = formatTime(message, showDate);
            if (time != null) {
                line.append("  ").append(time);
            }
            line.append("\n");
            append(line.toString(), header, StyleConstants.ALIGN_LEFT);

            SimpleAttributeSet body = getBodyStyle(message);
            int alignment = StyleConstants.getAlignment(body);
            int start = getDocument().getLength();
            insertBody(message.getBody(), body, getPack(message));
            append("\n", body, alignment);
            setAlignment(start, alignment);
        }
        catch (BadLocationException e) {
            logger_.error("Unable to show a message", e);
        }
        updated();
    }

    /**
     * Adds a notice: an icon and a text in the given colour.
     *
     * @param icon    the icon, may be null.
     * @param text    the text.
     * @param color   the colour.
     */
    public void insertNotification(ImageIcon icon, String text, Color color) {
        try {
            SimpleAttributeSet attributes = new SimpleAttributeSet();
            StyleConstants.setForeground(attributes, color != null ? color : ChatManager.NOTIFICATION_COLOR);
            if (icon != null) {
                SimpleAttributeSet iconAttributes = new SimpleAttributeSet(attributes);
                StyleConstants.setIcon(iconAttributes, icon);
                append(" ", iconAttributes, StyleConstants.ALIGN_LEFT);
                append(" ", attributes, StyleConstants.ALIGN_LEFT);
            }
            append((text != null ? text : "") + "\n", attributes, StyleConstants.ALIGN_LEFT);
        }
        catch (BadLocationException e) {
            logger_.error("Unable to show a notification", e);
        }
        updated();
    }

    /**
     * Adds a component (a file transfer panel, a label) at the end.
     *
     * @param component the component.
     */
    public void insertComponent(Component component) {
        setCaretPosition(getDocument().getLength());
        super.insertComponent(component);
        updated();
    }

    /**
     * Adds text at the end in the plain style.
     *
     * @param text the text.
     * @throws BadLocationException never, the text goes to the end.
     */
    public void insertText(String text) throws BadLocationException {
        append(text, new SimpleAttributeSet(), -1);
        updated();
    }

    /**
     * Writes messages as an HTML page into the user's transcripts folder.
     *
     * @param fileName   the file name.
     * @param transcript the messages.
     * @param headerData text put above the messages, may be null.
     */
    public void saveTranscript(String fileName, List<Message> transcript, String headerData) {
        File dir = new File(SparkManager.getUserDirectory(), "transcripts");
        if (!dir.exists() && !dir.mkdirs()) {
            logger_.warn("Unable to create " + dir);
            return;
        }
        File file = new File(dir, fileName);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>\n");
            if (headerData != null) {
                writer.write("<p>" + StringUtils.escapeForXML(headerData) + "</p>\n");
            }
            for (Message message : transcript) {
                String name = getDisplayName(message.getFrom(), message);
                writer.write("<p><b>");
                writer.write(StringUtils.escapeForXML(name != null ? name : ""));
                writer.write("</b> ");
                writer.write(formatter.format(getDate(message)));
                writer.write("<br/>");
                writer.write(StringUtils.escapeForXML(message.getBody() != null ? message.getBody() : "").replace("\n", "<br/>"));
                writer.write("</p>\n");
            }
            writer.write("</body></html>\n");
        }
        catch (IOException e) {
            logger_.error("Unable to save the transcript " + file, e);
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException e) {
                    logger_.warn("Unable to close " + file, e);
                }
            }
        }
    }

    /**
     * @return when something was last added.
     */
    public Date getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Empties the transcript and lets go of its room.
     */
    public void cleanup() {
        clear();
        chatRoom = null;
    }

    private void updated() {
        lastUpdated = new Date();
    }

    /**
     * Appends text at the end of the document.
     *
     * @param alignment a StyleConstants alignment for the paragraph, or -1 to leave it.
     */
    private void append(String text, AttributeSet attributes, int alignment) throws BadLocationException {
        StyledDocument doc = getStyledDocument();
        int start = doc.getLength();
        doc.insertString(start, text, attributes);
        if (alignment >= 0) {
            setAlignment(start, alignment);
        }
    }

    private void setAlignment(int start, int alignment) {
        SimpleAttributeSet paragraph = new SimpleAttributeSet();
        StyleConstants.setAlignment(paragraph, alignment);
        getStyledDocument().setParagraphAttributes(start, Math.max(getDocument().getLength() - start, 0), paragraph, false);
    }

    /**
     * Adds the text of a message: emoticons, images and links are shown as such.
     */
    private void insertBody(String body, SimpleAttributeSet style, String pack) throws BadLocationException {
        if (body == null) {
            return;
        }
        // Splits on blanks, keeping them, so the text keeps its spacing.
        String[] tokens = body.split("(?<=\\s)|(?=\\s)");
        for (String token : tokens) {
            if (token.length() == 0) {
                continue;
            }
            Icon icon = null;
            if (token.startsWith("img_")) {
                icon = getImage(token);
            }
            if (icon == null && !Character.isWhitespace(token.charAt(0))) {
                icon = getEmoticon(token, pack);
            }
            if (icon != null) {
                SimpleAttributeSet attributes = new SimpleAttributeSet(style);
                StyleConstants.setIcon(attributes, icon);
                append(token, attributes, -1);
            }
            else if (token.startsWith("http://") || token.startsWith("https://") || token.startsWith("www.")) {
                SimpleAttributeSet attributes = new SimpleAttributeSet(style);
                StyleConstants.setForeground(attributes, Color.BLUE);
                StyleConstants.setUnderline(attributes, true);
                attributes.addAttribute(LINK, token);
                append(token, attributes, -1);
            }
            else {
                append(token, style, -1);
            }
        }
    }

    private static Icon getImage(String name) {
        ImageIcon image = ImageUtils.getByteImage(name);
        if (image == null || image.getIconWidth() <= MAX_IMAGE_WIDTH) {
            return image;
        }
        int height = image.getIconHeight() * MAX_IMAGE_WIDTH / image.getIconWidth();
        return new ImageIcon(image.getImage().getScaledInstance(MAX_IMAGE_WIDTH, Math.max(height, 1), Image.SCALE_DEFAULT));
    }

    /**
     * The emoticon a text stands for, looked up in the sender's pack first.
     */
    private static Icon getEmoticon(String text, String pack) {
        EmoticonManager manager = EmoticonManager.getInstance();
        if (pack != null) {
            for (Emoticon emoticon : manager.getEmoticons(pack)) {
                if (emoticon.getEquivalants().contains(text)) {
                    return manager.getEmoticonImage(emoticon);
                }
            }
        }
        return manager.getEmoticonImage(text);
    }

    private static String getPack(Message message) {
        PacketExtension extension = message.getExtension(EmoctionExtension.ELEMENT_NAME, EmoctionExtension.NAMESPACE);
        return extension instanceof EmoctionExtension ? ((EmoctionExtension) extension).getActivePack() : null;
    }

    /**
     * Takes in the images a message carries, unless an image of that name is known already (a
     * GIF's earlier frames came in messages of their own).
     */
    private static void registerImages(Message message) {
        for (PacketExtension extension : message.getExtensions()) {
            if (extension instanceof ChatImageExtension) {
                ChatImageExtension images = (ChatImageExtension) extension;
                for (String name : images.getNames()) {
                    ByteImage image = images.getImage(name);
                    if (ImageUtils.getByteImage(name) == null && image != null) {
                        ImageUtils.appendByteImage(name, image);
                    }
                }
            }
        }
    }

    /**
     * The style of a message's text: the sender's font, when the message carries one.
     */
    private static SimpleAttributeSet getBodyStyle(Message message) {
        SimpleAttributeSet style = new SimpleAttributeSet();
        StyleConstants.setAlignment(style, StyleConstants.ALIGN_LEFT);
        PacketExtension extension = message.getExtension("x", "jabber:x:font");
        if (extension instanceof ChatFontExtension) {
            FontModel model = ((ChatFontExtension) extension).getFontModel();
            if (model != null) {
                if (ModelUtil.hasLength(model.getFont())) {
                    StyleConstants.setFontFamily(style, model.getFont());
                }
                if (model.getSize() > 0) {
                    StyleConstants.setFontSize(style, model.getSize());
                }
                if (model.getColor() != null) {
                    StyleConstants.setForeground(style, model.getColor());
                }
                StyleConstants.setBold(style, model.isBold());
                StyleConstants.setItalic(style, model.isItalic());
                StyleConstants.setUnderline(style, model.isUnderLine());
                StyleConstants.setAlignment(style, toAlignment(model.getAlign()));
            }
        }
        return style;
    }

    private static String formatTime(Message message, boolean showDate) {
        if (showDate) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(getDate(message));
        }
        if (!SettingsManager.getLocalPreferences().isTimeDisplayedInChat()) {
            return null;
        }
        return new SimpleDateFormat("HH:mm:ss").format(getDate(message));
    }

    private static Date getDate(Message message) {
        PacketExtension extension = message.getExtension("x", "jabber:x:delay");
        if (extension instanceof DelayInformation && ((DelayInformation) extension).getStamp() != null) {
            return ((DelayInformation) extension).getStamp();
        }
        return new Date();
    }

    private static boolean isFromMe(String jid) {
        if (jid == null || jid.indexOf('@') < 0) {
            return false;
        }
        String me = SparkManager.getSessionManager().getJID();
        return me != null && StringUtils.parseBareAddress(me).equalsIgnoreCase(StringUtils.parseBareAddress(jid));
    }

    /**
     * A name to show for a sender given as a JID: the user's own nickname, the nickname in a room,
     * or the contact's name. Other values are shown as they are.
     */
    private static String getDisplayName(String from, Message message) {
        if (from == null || from.indexOf('@') < 0) {
            return from;
        }
        if (isFromMe(from)) {
            if (SparkManager.getWorkspace() != null && SparkManager.getWorkspace().getStatusBar() != null) {
                return SparkManager.getWorkspace().getStatusBar().getNickName();
            }
            return StringUtils.parseName(from);
        }
        if (message != null && message.getType() == Message.Type.groupchat && ModelUtil.hasLength(StringUtils.parseResource(from))) {
            return StringUtils.parseResource(from);
        }
        return SparkManager.getUserManager().getUserNicknameFromJID(from);
    }

    private String getLinkAt(MouseEvent e) {
        int position = viewToModel(e.getPoint());
        if (position < 0) {
            return null;
        }
        Element element = getStyledDocument().getCharacterElement(position);
        Object link = element.getAttributes().getAttribute(LINK);
        return link instanceof String ? (String) link : null;
    }
}
