/*
 * Keeps a list of chat messages and stores it in, or loads it from, the server's private XML
 * storage under the element "history" in namespace "history:HistoryMessage". toXML writes each
 * message as a message element holding body, date, from and to inside a messages wrapper. Provider
 * and getHistory read that shape back, turning each date into a DelayInformation extension so that
 * a later toXML keeps the original timestamp. saveHistoryMessages and getHistoryList both register
 * a new Provider on the current connection before they talk to the server, so that the stored
 * element can be parsed. A single static date formatter is shared, and every use of it is wrapped
 * in a lock.
 */
package org.jivesoftware.spark.data.remote;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.packet.PrivateData;
import org.jivesoftware.smackx.provider.PrivateDataProvider;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.data.remote.history.IRemoteMessage;
import org.xmlpull.v1.XmlPullParser;

public class RemoteDataHelper implements PrivateData, IRemoteMessage {


    /**
     * The list toXML serializes; setHistoryMessages swaps in the caller's own list object, and
     * getRemoteMessages hands that same object out, so changes made by either side are seen by the
     * other.
     */
    private List<org.jivesoftware.smack.packet.Message> historyMessages = new ArrayList<org.jivesoftware.smack.packet.Message>();
    private static RemoteDataHelper singleton;
    private static final Object LOCK = new Object();

    /**
     * SimpleDateFormat is not thread-safe, so each format and parse call synchronizes on this
     * instance; the same pattern must be used for writing and reading, or stored dates fall back
     * to the current time on load.
     */
    private static DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z");


    /**
     * Each call takes LOCK, so concurrent first calls still create only one instance.
     */
    public static RemoteDataHelper getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                RemoteDataHelper controller = new RemoteDataHelper();
                singleton = controller;
                return controller;
            }
        }
        return singleton;
    }

    public List<org.jivesoftware.smack.packet.Message> getRemoteMessages() {
        return historyMessages;
    }

    public void setHistoryMessages(List<org.jivesoftware.smack.packet.Message> historyMessages) {
        this.historyMessages = historyMessages;
    }

    public void addHistoryMessage(org.jivesoftware.smack.packet.Message historyMessage) {
        this.historyMessages.add(historyMessage);
    }


    public String getElementName() {
        return "history";
    }

    public String getNamespace() {
        return "history:HistoryMessage";
    }

    /**
     * Output is history, then messages, then one message per list entry with child elements in
     * body, date, from, to order; an empty list still yields the two wrappers with nothing inside.
     */
    public String toXML() {

        StringBuffer buf = new StringBuffer();
        buf.append("<" + getElementName() + " xmlns=\"" + getNamespace() + "\">");
        RemoteDataHelper.addHeadTag(buf, MESSAGES);
        for (org.jivesoftware.smack.packet.Message history : getRemoteMessages()) {
            // A message without the jabber:x:delay extension gets the current time, so it is
            // stamped with the moment of saving rather than when it was sent.
            DelayInformation inf = (DelayInformation) history.getExtension("x", "jabber:x:delay");
            Date sentDate = new Date();
            if (inf != null) {
                sentDate = inf.getStamp();
            }

            RemoteDataHelper.addHeadTag(buf, MESSAGE);
            RemoteDataHelper.addElement(buf, BODY, history.getBody());
            String dateText;
            synchronized (FORMATTER) {
                dateText = FORMATTER.format(sentDate);
            }
            RemoteDataHelper.addElement(buf, DATE, dateText);
            RemoteDataHelper.addElement(buf, FROM, history.getFrom());
            RemoteDataHelper.addElement(buf, TO, history.getTo());
            RemoteDataHelper.addTrailTag(buf, MESSAGE);


        }
        RemoteDataHelper.addTrailTag(buf, MESSAGES);

        buf.append("</" + getElementName() + ">");
        return buf.toString();
    }

    /**
     * Tag names are appended unescaped; only the element-name constants are passed here.
     */
    public static void addHeadTag(StringBuffer argXml, String argHead) {
        argXml.append("<").append(argHead).append(">");
    }

    public static void addTrailTag(StringBuffer argXml, String argTrail) {
        argXml.append("</").append(argTrail).append(">");
    }

    /**
     * Only the text content is escaped, so a body containing "<" or "&" cannot break the stored
     * document.
     */
    public static void addElement(StringBuffer argXml, String argElement,
                                  String argValue) {
        argXml.append("<").append(argElement).append(">");
        // escape the value so the stored XML stays well-formed
        argXml.append(StringUtils.escapeForXML(argValue));
        argXml.append("</").append(argElement).append(">");
    }

    public static class Provider implements PrivateDataProvider {

        /**
         * Created once per Provider, so repeated parses through the same Provider add to one
         * growing list; the save and load methods each register a fresh Provider.
         */
        RemoteDataHelper helper = new RemoteDataHelper();

        public PrivateData parsePrivateData(XmlPullParser parser) throws Exception {

            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                // Each message start tag is handed to getHistory, which reads up to and including
                // the matching end tag before this loop resumes.
                if (eventType == XmlPullParser.START_TAG && "message".equals(parser.getName())) {
                    // consume the <message>...</message> element
                    org.jivesoftware.smack.packet.Message msg = RemoteDataHelper.getHistory(parser);
                    helper.addHistoryMessage(msg);
                } else if (eventType == XmlPullParser.END_TAG && ("messages".equals(parser.getName()) || "history".equals(parser.getName()))) {
                    done = true;
                }
            }


            return helper;

        }

    }

    /**
     * Must be called with the parser on a message start tag; it reads until the message end tag,
     * so child elements may appear in any order and unknown ones are skipped.
     */
    public static org.jivesoftware.smack.packet.Message getHistory(XmlPullParser parser) throws Exception {

        org.jivesoftware.smack.packet.Message history = new org.jivesoftware.smack.packet.Message();
        boolean done = false;

        while (!done) {
            int eventType = parser.next();


            if (eventType == XmlPullParser.START_TAG && "from".equals(parser.getName())) {
                // nextText leaves the parser on this child's end tag, so the next parser.next()
                // moves past it.
                history.setFrom(parser.nextText());
            }

            if (eventType == XmlPullParser.START_TAG && "to".equals(parser.getName())) {
                history.setTo(parser.nextText());
            }

            if (eventType == XmlPullParser.START_TAG && "date".equals(parser.getName())) {
                // Starts as the current time, which is kept when the text is missing or fails to
                // parse with FORMATTER's pattern.
                Date d = new Date();
                try {
                    String dateText = parser.nextText();
                    synchronized (FORMATTER) {
                        d = FORMATTER.parse(dateText);
                    }
                } catch (Exception exc) {
                    // keep the current time if the date can't be parsed
                }
                // The date is stored as a delay extension because toXML reads the timestamp from
                // there.
                DelayInformation inf = new DelayInformation(d);
                history.addExtension(inf);
            }

            if (eventType == XmlPullParser.START_TAG && "body".equals(parser.getName())) {
                history.setBody(parser.nextText());
            }


            if ((eventType == XmlPullParser.END_TAG) && "message".equals(parser.getName())) {
                done = true;
            }


        }
        return history;
    }


    @Override
    public void saveHistoryMessages() {
        // Registering the provider before storing lets a later getHistoryList parse what is saved
        // here; a failed store is only logged, so callers get no signal.
        PrivateDataManager manager = new PrivateDataManager(SparkManager.getConnection());
        PrivateDataManager.addPrivateDataProvider("history", "history:HistoryMessage", new RemoteDataHelper.Provider());
        try {
            manager.setPrivateData(this);
        }
        catch (XMPPException e) {
            Log.error(e);
        }


    }

    @Override
    public List<org.jivesoftware.smack.packet.Message> getHistoryList() {

        PrivateDataManager manager = new PrivateDataManager(SparkManager.getConnection());
        PrivateDataManager.addPrivateDataProvider("history", "history:HistoryMessage", new RemoteDataHelper.Provider());

        // Stays null when the request throws; the check below then returns a new empty list
        // instead of null.
        RemoteDataHelper remoteDataHelper = null;
        try {
            // The cast relies on the Provider registered just above having built the result as a
            // RemoteDataHelper.
            remoteDataHelper = (RemoteDataHelper) manager.getPrivateData("history", "history:HistoryMessage");
        }

        catch (XMPPException e) {
            Log.error(e);
        }
        if (remoteDataHelper == null) {
            return new ArrayList<org.jivesoftware.smack.packet.Message>();
        }
        return remoteDataHelper.getRemoteMessages();

    }


}
