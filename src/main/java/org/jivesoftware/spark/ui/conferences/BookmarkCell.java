/*
 * Label for one bookmarked room. init shows the room subject as the text and stores the room jid
 * as the component name, which getRoomJID returns. It then queries the server for room info and
 * uses the room description as the tooltip, or the jid when the description is empty.
 */
package org.jivesoftware.spark.ui.conferences;

import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;

public class BookmarkCell extends JLabel
{
    private MucObject bookmark;

    private static final Logger logger_ = Logger.getLogger(BookmarkCell.class);

    public void init(MucObject bookmark)
    {

        this.bookmark = bookmark;


        // Get display name
        String displayName = bookmark.getSubject();

        // Set nodeName
        setText(displayName);

        // Set name
        setName(bookmark.getJid());

        // Set tooltip to the room description, falling back to the jid
        try
        {
            // A synchronous server round trip on the calling thread. If it fails with
            // XMPPException, the tooltip keeps its previous value and only a log line is written.
            RoomInfo roomInfo = MultiUserChat.getRoomInfo(SparkManager.getConnection(), bookmark.getJid());
            setToolTipText(ModelUtil.hasLength(roomInfo.getDescription()) ? roomInfo.getDescription() : bookmark.getJid());
        }
        catch (XMPPException e)
        {
            logger_.info("Cannot find room service " + bookmark.getJid());
        }

    }

    public String getRoomJID()
    {
        return getName();
    }
}
