/*
 * Static helpers that build XMPP packets and send them over the shared Spark connection, plus one
 * HTTP notification call. Most senders build a headline or chat Message whose meaning is carried
 * by an attached extension or a small tag-style body. They address it either to one JID or to
 * every item of every group in the workspace contact list. The IQ helpers address the server's
 * service name. The blocking ones open a packet collector keyed on the IQ's packet ID before
 * sending, wait once for the Smack reply timeout, cancel the collector, and turn a missing or
 * error reply into XMPPException. The static initializer registers the matching extension and IQ
 * providers with the global ProviderManager when the class is first initialized. Many senders hand
 * their work to ThreadPoolManager and return before anything is sent.
 */
package org.jivesoftware.sparkimpl.plugin.alerts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoDataSourceException;
import javax.media.protocol.DataSource;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.IPManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.manager.ThreadPoolManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.extension.CoordinateExtension;
import org.jivesoftware.spark.extension.ViewInvisibleExtension;
import org.jivesoftware.spark.extension.XstCoordinateProvider;
import org.jivesoftware.spark.extension.XstOfflineFileRequestProvider;
import org.jivesoftware.spark.extension.XstOfflineFileResponseProvider;
import org.jivesoftware.spark.extension.XstViewInvisibleProvider;
import org.jivesoftware.spark.message.XstRmtMessageIQ;
import org.jivesoftware.spark.presence.XstPresenceIQ;
import org.jivesoftware.spark.property.XstUserPropertyIQ;
import org.jivesoftware.spark.redfire.IRedfireExtensionType;
import org.jivesoftware.spark.redfire.RedfireAcceptExtension;
import org.jivesoftware.spark.redfire.RedfireDenyExtension;
import org.jivesoftware.spark.redfire.RedfireDisconnExtension;
import org.jivesoftware.spark.redfire.RedfireInviteExtension;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.spark.ui.IContactGroup;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.auth.CompanyAuthIQ;
import org.jivesoftware.spark.ui.auth.PersonalAuthIQ;
import org.jivesoftware.spark.ui.conferences.iq.RoomHeaderIQ;
import org.jivesoftware.spark.ui.conferences.iq.RoomLeaveIQ;
import org.jivesoftware.spark.ui.conferences.iq.RoomSubscriptionIQ;
import org.jivesoftware.spark.ui.group.UserAuthIQ;
import org.jivesoftware.sparkimpl.extension.biz.OrgInviteAccept;
import org.jivesoftware.sparkimpl.extension.biz.OrgInviteAcceptProvider;
import org.jivesoftware.sparkimpl.extension.biz.OrgInviteRejectProvider;
import org.jivesoftware.sparkimpl.extension.biz.User2AgentAcceptProvider;
import org.jivesoftware.sparkimpl.extension.biz.User2AgentRejectProvider;
import org.jivesoftware.sparkimpl.extension.biz.OrgInviteReject;
import org.jivesoftware.sparkimpl.extension.biz.OrgInviteRequest;
import org.jivesoftware.sparkimpl.extension.biz.User2AgentAccept;
import org.jivesoftware.sparkimpl.extension.biz.User2AgentReject;
import org.jivesoftware.sparkimpl.extension.biz.User2AgentRequest;
import org.jivesoftware.sparkimpl.extension.chat.OpenChatRequest;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.OfflineFileRequestExtension;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.OfflineFileResponseExtension;
import org.jivesoftware.sparkimpl.profile.iq.VCardUpdateIQ;

public class SendInfo
{
  /**
   * Public, static and not final, so its current value is what requestShare compares against; with
   * the value 1, only a type of 1 selects the "spc" request.
   */
  public static int SAHRE_TYPE_NET_DISK = 1;

  public static void main(String[] args) {
  }

  /**
   * The camera probe runs synchronously on the caller's thread. The CAM broadcast is queued only
   * when hasCam could actually create a data source.
   */
  public static void sendCamInfo() {
    if (hasCam()) {
      sendCam();
    }
  }

  static {
    // Runs once, when SendInfo is first initialized, so these parsers are only in place after
    // something has touched this class. Each call binds an element name and namespace pair to a
    // provider. Incoming extensions or IQ children with that pair are then parsed into the listed
    // types instead of being left generic.
    ProviderManager pm = ProviderManager.getInstance();
    pm.addExtensionProvider("user2AgentRequest",
        "http://www.jivesoftware.com/spark", new User2AgentRequest.Provider());
    pm.addExtensionProvider("orgInviteRequest",
        "http://www.jivesoftware.com/spark", new OrgInviteRequest.Provider());
    pm.addExtensionProvider("user2AgentAccept", "http://www.jivesoftware.com/spark", new User2AgentAcceptProvider());
    pm.addExtensionProvider("user2AgentReject", "http://www.jivesoftware.com/spark", new User2AgentRejectProvider());
    pm.addExtensionProvider("orgInviteAccept", "http://www.jivesoftware.com/spark", new OrgInviteAcceptProvider());
    pm.addExtensionProvider("orgInviteReject", "http://www.jivesoftware.com/spark", new OrgInviteRejectProvider());
    pm.addIQProvider("query", "http://www.jivesoftware.com/presence",
        new XstPresenceIQ.Provider());
    pm.addIQProvider("query", "jabber:iq:biz-auth", new UserAuthIQ.Provider());
    pm.addIQProvider("query", "http://www.jivesoftware.com/property",
        new XstUserPropertyIQ.Provider());
    pm.addIQProvider("query", "http://www.jivesoftware.com/conversation",
        new XstRmtMessageIQ.Provider());

    // These instances exist only so that ELEMENT_NAME and NAMESPACE can be read from them. The two
    // auth IQ registrations therefore follow whatever those classes declare instead of repeating
    // literals here.
    CompanyAuthIQ companyAuthIQ = new CompanyAuthIQ();
    PersonalAuthIQ personalAuthIQ = new PersonalAuthIQ();
    pm.addIQProvider(companyAuthIQ.ELEMENT_NAME, companyAuthIQ
        .NAMESPACE, new CompanyAuthIQ.Provider());
    pm.addIQProvider(personalAuthIQ.ELEMENT_NAME, personalAuthIQ
        .NAMESPACE, new PersonalAuthIQ.Provider());

    // Self Extensions.
    pm.addExtensionProvider("coordinate",
        "http://www.jivesoftware.com/spark", new XstCoordinateProvider());
    pm.addExtensionProvider("viewInvisible",
        "http://www.jivesoftware.com/spark", new XstViewInvisibleProvider());
    pm.addExtensionProvider("offlineFileRequest",
        "http://www.jivesoftware.com/spark",
        new XstOfflineFileRequestProvider());
    pm.addExtensionProvider("offlineFileResponse",
        "http://www.jivesoftware.com/spark",
        new XstOfflineFileResponseProvider());

  }

  /**
   * Runs on the caller's thread and sends one headline per contact item with a non-empty JID. A
   * contact listed in two groups therefore receives the VCardPacket twice. The body is a fixed
   * single space; the extension carries the signal.
   */
  public static void sendVCardUpdate() {
    ContactList lis = SparkManager.getWorkspace().getContactList();
    for (IContactGroup g : lis.getContactGroups()) {

      for (IItem it : g.getContactItems()) {
        if (ModelUtil.hasLength(it.getJid())) {
          Message m = new Message();

          m.setType(Type.headline);
          m.setBody(" ");
          m.setTo(it.getJid());
          VCardPacket p = new VCardPacket();
          m.addExtension(p);
          SparkManager.getConnection().sendPacket(m);
        }
      }
    }
  }

  /**
   * Nothing is sent when jid is null or empty. Otherwise a headline with a ViewInvisibleExtension
   * carrying the flag goes to that one JID.
   */
  public static void sendViewInsibleAction(String jid, boolean viewInsible){
    if (ModelUtil.hasLength(jid)){
      Message m = new Message();
      m.setBody(" ");
      m.setTo(jid);
      m.setType(Type.headline);
      ViewInvisibleExtension pkg = new ViewInvisibleExtension();
      pkg.setViewInvisible(viewInsible);
      m.addExtension(pkg);
      SparkManager.getConnection().sendPacket(m);
    }
  }

  /**
   * The jid is used as given. The headline carries a CoordinateExtension typed REQUEST, and
   * incoming coordinate extensions are parsed by the XstCoordinateProvider registered in the
   * static block.
   */
  public static void sendCoordinateReq(String jid) {

    // Create a new Message.
    Message message = new Message();

    // Set the recipient of the <Message>
    message.setTo(jid);
    message.setType(Type.headline);
    CoordinateExtension req = new CoordinateExtension();
    req.setType("REQUEST");
    message.addExtension(req);
    SparkManager.getConnection().sendPacket(message);
  }

  /**
   * Targets one contact when the item has a JID, and otherwise falls back to every contact. For
   * example, an item whose JID is the empty string, or a null item, triggers the full broadcast
   * rather than sending nothing.
   */
  public static void sendIP(IItem argItem) {
    if (argItem != null && ModelUtil.hasLength(argItem.getJid())) {
      sendIP(argItem.getJid());
    } else {
      ContactList lis = SparkManager.getWorkspace().getContactList();
      for (IContactGroup g : lis.getContactGroups()) {
        for (IItem it : g.getContactItems()) {
          if (ModelUtil.hasLength(it.getJid())) {
            sendIP(it.getJid());
          }
        }
      }
    }
  }

  /**
   * The address comes from IPManager at send time and is followed by '#'. An address string A
   * therefore travels as the body "A#", beside an IPPacket extension that marks the message.
   */
  private static void sendIP(String jid){
    String addr = IPManager.getInstance().getFullAddress();
    String body = addr + "#";
    // Create a new Message.
    Message message = new Message();

    // Set the recipient of the <Message>
    message.setTo(jid);
    message.setType(Type.headline);
    message.addExtension(new IPPacket());

    // Set the body of the message
    message.setBody(body);

    // Send the message.
    SparkManager.getConnection().sendPacket(message);
  }

  /**
   * The jid and the body string are captured by the anonymous class and used unchanged when the
   * pool runs it. A null jid makes the task a no-op. Callers cannot tell when, or whether, the
   * message went out.
   */
  public static void responseShare(String jid, String string){
    Thread t = new Thread() {
      public void run() {
        if (jid != null) {
          Message m = new Message();
          m.setTo(jid);
          m.setBody(string);
          m.setType(Type.headline);
          SparkManager.getConnection().sendPacket(m);
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }
  
  /**
   * send a requestShare msg to user
   * @param jid send to jid
   */
  public static void requestShare(String jid){
    // The default type 0 differs from SAHRE_TYPE_NET_DISK (1), so this always asks for
    // "<getShare>all</getShare>".
    requestShare(jid, 0);
  }
  
  public static void requestShare(final String jid, final int type) {
    // The body is built on the caller's thread before the hand-off. Type 1 gives
    // "<getShare>spc</getShare>", and any other value, such as 0 or 2, gives
    // "<getShare>all</getShare>".
    final String rq = type == SAHRE_TYPE_NET_DISK ? "spc" : "all";
    final String string =  "<getShare>" + rq + "</getShare>";
    Thread t = new Thread() {

      public void run() {
        if (jid != null) {
          Message m = new Message();
          m.setTo(jid);
          m.setBody(string);
          m.setType(Type.headline);
          SparkManager.getConnection().sendPacket(m);
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }

  /**
   * Sends the fixed request "<getStore>all</getStore>" to one JID from a pool thread. A null jid
   * means nothing is sent.
   */
  public static void requestStore(final String jid) {
    Thread t = new Thread() {
      public void run() {
        final String string = "<getStore>all</getStore>";
        if (jid != null) {
          Message m = new Message();
          m.setTo(jid);
          m.setBody(string);
          m.setType(Type.headline);
          SparkManager.getConnection().sendPacket(m);
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }

  /**
   * The password text is placed between the tags exactly as passed. For example, "abc" produces
   * the body "<validatePass>abc</validatePass>" to the single jid.
   */
  public static void validatePassword(final String jid, final String pass) {
    Thread t = new Thread() {
      public void run() {
        final String string = "<validatePass>" + pass + "</validatePass>";
        if (jid != null) {
          Message m = new Message();
          m.setTo(jid);
          m.setBody(string);
          m.setType(Type.headline);
          SparkManager.getConnection().sendPacket(m);
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }

  /**
   * The boolean is concatenated as its text form, giving "<validateOK>true</validateOK>" or
   * "<validateOK>false</validateOK>".
   */
  public static void validateOK(final String jid, final boolean pass) {
    Thread t = new Thread() {
      public void run() {
        final String string = "<validateOK>" + pass + "</validateOK>";
        if (jid != null) {
          Message m = new Message();
          m.setTo(jid);
          m.setBody(string);
          m.setType(Type.headline);
          SparkManager.getConnection().sendPacket(m);
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }

  /**
   * With a null jid, every contact item with a non-null JID receives the search body. Empty-string
   * JIDs are not skipped, because only null is checked.
   */
  public static void shareSearch(final String jid, final String filename) {
    Thread t = new Thread() {
      public void run() {
        final String string = "<shareSearch>" + filename + "</shareSearch>";
        ContactList lis = SparkManager.getWorkspace().getContactList();
        for (IContactGroup g : lis.getContactGroups()) {
          for (IItem it : g.getContactItems()) {
            // With a non-null jid, the loop still walks the contact list. The first item with a
            // non-null JID causes one message to jid and then the return. If no item qualifies,
            // for instance with an empty contact list, nothing is sent even to jid.
            if (it != null && it.getJid() != null) {
              Message m = new Message();
              if (jid != null) {
                m.setTo(jid);
              } else {
                m.setTo(it.getJid());
              }
              m.setBody(string);
              m.setType(Type.headline);
              SparkManager.getConnection().sendPacket(m);
              if (jid != null) {
                return;
              }
            }
          }
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }

  /**
   * Tells one peer to start on the named file. The filename is placed verbatim inside <p2pStart>
   * tags, and a null jid makes the task a no-op.
   */
  public static void p2pStart(final String jid, final String filename) {
    Thread t = new Thread() {
      public void run() {
        final String string = "<p2pStart>" + filename + "</p2pStart>";
        if (jid != null) {
          Message m = new Message();
          m.setTo(jid);
          m.setBody(string);
          m.setType(Type.headline);
          SparkManager.getConnection().sendPacket(m);
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }

  /**
   * Same single-recipient pattern as p2pStart, with the filename wrapped in <p2pDelete> tags.
   */
  public static void p2pDelete(final String jid, final String filename) {
    Thread t = new Thread() {
      public void run() {
        final String string = "<p2pDelete>" + filename + "</p2pDelete>";
        if (jid != null) {
          Message m = new Message();
          m.setTo(jid);
          m.setBody(string);
          m.setType(Type.headline);
          SparkManager.getConnection().sendPacket(m);
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }

  //send broadcast info to all contact list
  public static void sendBroadcastInfo(final String info){
    // The contact list is read when the pool runs the task, not at call time. Contacts added or
    // removed in between are reflected. Each item with a non-null JID gets one headline carrying
    // info verbatim.
    Thread t = new Thread() {
      public void run() {
        final String string = info;
        ContactList lis = SparkManager.getWorkspace().getContactList();
        for (IContactGroup g : lis.getContactGroups()) {
          for (IItem it : g.getContactItems()) {
            if (it != null && it.getJid() != null) {
              Message m = new Message();
              m.setTo(it.getJid());
              m.setBody(string);
              m.setType(Type.headline);
              SparkManager.getConnection().sendPacket(m);
            }
          }
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }
  
  //send broadcast info to a contact
  public static void sendBroadcastInfo(final String info, final String jid){
    // Single-recipient form of the broadcast above. The same info body goes only to jid, and
    // nothing is sent when jid is null.
    Thread t = new Thread() {
      public void run() {
        if (jid != null) {
          Message m = new Message();
          m.setTo(jid);
          m.setBody(info);
          m.setType(Type.headline);
          SparkManager.getConnection().sendPacket(m);
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }

  /**
   * Announces the fixed "<CAM>true</CAM>" body to every contact item with a non-null JID from a
   * pool thread. No message with a false value is sent here.
   */
  public static void sendCam() {
    Thread t = new Thread() {
      public void run() {
        final String string = "<CAM>true</CAM>";
        ContactList lis = SparkManager.getWorkspace().getContactList();
        for (IContactGroup g : lis.getContactGroups()) {
          for (IItem it : g.getContactItems()) {
            if (it != null && it.getJid() != null) {
              Message m = new Message();
              m.setTo(it.getJid());
              m.setBody(string);
              m.setType(Type.headline);
              SparkManager.getConnection().sendPacket(m);
            }
          }
        }
      }
    };
    ThreadPoolManager.getInstance().execute(t);
  }

  /**
   * Probes only this one fixed JMF device name. The result is true only if the device is
   * registered, has a locator, and Manager.createDataSource succeeds. IOException and
   * NoDataSourceException are logged at debug level and yield false.
   */
  public static boolean hasCam() {
    String cameraDevice = "vfw:Microsoft WDM Image Capture (Win32):0";
    DataSource dataSource = null;
    CaptureDeviceInfo deviceInfo = CaptureDeviceManager
        .getDevice(cameraDevice);
    if (deviceInfo != null) {
      MediaLocator mediaLocator = deviceInfo
          .getLocator();
      if (mediaLocator != null) {
        try {
          dataSource = Manager.createDataSource(mediaLocator);
        } catch (IOException ioe) {
          Log.debug("IO Error creating dataSource");
        } catch (NoDataSourceException ndse) {
          Log.debug("Unable to create dataSource");
        }
      }
    }
    if (dataSource != null) {
      // The data source serves only as proof that the device can be opened, so it is disconnected
      // straight away rather than handed to the caller.
      dataSource.disconnect();
      return true;
    }
    return false;
  }

  /**
   * The file name travels as the body, and a FileTransferCancelPacket extension marks the message.
   * It is sent to the given full JID, including its resource.
   */
  public static void sendFileTransferCancelledInfo(String fullJID, String file) {

    // Create a new Message.
    Message message = new Message();

    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setBody(file);
    message.setType(Type.headline);
    FileTransferCancelPacket packet = new FileTransferCancelPacket();
    message.addExtension(packet);
    SparkManager.getConnection().sendPacket(message);
  }

  /**
   * Sends a room subscription request of the given type to the server.
   */
  public static void sendRoomSubscriptionRequest(String roomJID,
      String receiver, String reason, String type) {
    // The IQ is a SET addressed to the server's service name. The room JID, receiver and reason
    // travel in the payload. The reply is not awaited, so server errors never reach the caller.
    XMPPConnection con = SparkManager.getConnection();

    RoomSubscriptionIQ subscription = new RoomSubscriptionIQ();
    subscription.setType(IQ.Type.SET);
    subscription.setSubscriptionType(type);
    subscription.setTo(con.getServiceName());
    subscription.setJid(roomJID);
    subscription.setReceiver(receiver);
    subscription.setReason(reason);

    con.sendPacket(subscription);
  }
  
  /**
   * The word is sent as the body of a headline tagged with an EvaluationRequestPacket to the given
   * full JID.
   */
  public static void sendEvaluationRequest(String fullJID, String word) {
	    Message message = new Message();
	    // Set the recipient of the <Message>
	    message.setTo(fullJID);
	    message.setType(Type.headline);

	    EvaluationRequestPacket p = new EvaluationRequestPacket();
	    message.addExtension(p);

	    message.setBody(word);

	    SparkManager.getConnection().sendPacket(message);
	  }

  /**
   * Unlike the subscription request, this SET is addressed to the room JID from chat.getRoom(). It
   * is sent without waiting for any reply.
   */
  public static void sendRoomLeave(MultiUserChat chat) {
    RoomLeaveIQ iq = new RoomLeaveIQ();
    iq.setType(IQ.Type.SET);
    iq.setTo(chat.getRoom());
    XMPPConnection con = SparkManager.getConnection();
    con.sendPacket(iq);
  }

  public static void sendRoomHead(String room, byte[] bytes) throws XMPPException {
    RoomHeaderIQ roomIQ = new RoomHeaderIQ();
    roomIQ.setValue(bytes);
    // Both the RoomHeaderIQ's own "set" field and the standard IQ type are filled. The payload
    // bytes are attached before sending to the room.
    roomIQ.setIqType("set");
    roomIQ.setType(IQ.Type.SET);
    roomIQ.setTo(room);
    XMPPConnection con = SparkManager.getConnection();
    con.sendPacket(roomIQ);
  }
  
  /**
   * Sends a GET for one user's presence to the service name and returns right away. The answer is
   * not collected here; it arrives as an XstPresenceIQ parsed by the provider registered in the
   * static block.
   */
  public static void sendPresenceQuery(String name) throws XMPPException {
    XMPPConnection con = SparkManager.getConnection();
    XstPresenceIQ piq = new XstPresenceIQ();
    piq.setUser(name);
    piq.setType(IQ.Type.GET);
    piq.setTo(con.getServiceName());
    con.sendPacket(piq);
  }
  
  /**
   * Uses chat type, unlike the headline senders above. File name and file id go into the
   * OfflineFileRequestExtension, and the text becomes the body.
   */
  public static void sendOfflineFileRequest(String fullJID, String fileId, String fileName, String text) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setType(Type.chat);
    
    OfflineFileRequestExtension offline = new OfflineFileRequestExtension();
    offline.setFileName(fileName);
    offline.setFileId(fileId);
    message.setBody(text);
    
    message.addExtension(offline);
    SparkManager.getConnection().sendPacket(message);
  }
  
  /**
   * The fileId argument is stored through setFileName on the response extension. The status string
   * goes to setCode, and the success flag goes to setSeccuess.
   */
  public static void sendOfflineFileResponse(String fullJID, boolean success, String status, String fileId, String text) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setType(Type.chat);
    
    OfflineFileResponseExtension fileTransferResponse = new OfflineFileResponseExtension();
    fileTransferResponse.setSeccuess(success);
    fileTransferResponse.setCode(status);
    fileTransferResponse.setFileName(fileId);
    message.setBody(text);
    
    message.addExtension(fileTransferResponse);
    SparkManager.getConnection().sendPacket(message);
  }
  
  /**
   * The type string picks the extension by exact, case-sensitive match against INVITE, ACCEPT,
   * DENY or DISCONN. Each is sent as a chat message to jid.
   */
  public static void sendRedfireInvitation(String jid, String type) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(jid);
    message.setType(Type.chat);
    
    
    // Holding the chosen extension through the interface lets the single setValue call below apply
    // to whichever branch ran.
    IRedfireExtensionType redfireType = null;
    if ("INVITE".equals(type))
    {
      redfireType = new RedfireInviteExtension();
      message.addExtension((RedfireInviteExtension) redfireType);
    }
    else if ("ACCEPT".equals(type))
    {
      redfireType = new RedfireAcceptExtension();
      message.addExtension((RedfireAcceptExtension) redfireType);
    }
    else if ("DENY".equals(type))
    {
      redfireType = new RedfireDenyExtension();
      message.addExtension((RedfireDenyExtension) redfireType);
    }
    else if ("DISCONN".equals(type))
    {
      redfireType = new RedfireDisconnExtension();
      message.addExtension((RedfireDisconnExtension) redfireType);
    }
    // The session value is the current connection ID. It is written onto the object already
    // attached to the message, which works because this happens before sendPacket.
    redfireType.setValue("sessionID", SparkManager.getConnection().getConnectionID());
    
    SparkManager.getConnection().sendPacket(message);
  }
  
  /**
   * The collector is created before sending so that a fast reply cannot arrive unobserved. The
   * wait is bounded by the configured reply timeout. A null result means that timeout passed, and
   * an ERROR-typed reply is rethrown with its error; otherwise the parsed UserAuthIQ is returned.
   */
  public static UserAuthIQ getUserAuth() throws XMPPException {
    UserAuthIQ iq = new UserAuthIQ();
    iq.setType(IQ.Type.GET);
    XMPPConnection con = SparkManager.getConnection();
    iq.setTo(con.getServiceName());
    // Matches on both packet ID and IQ class, whereas the later blocking helpers filter by packet
    // ID alone.
    PacketFilter filter = new AndFilter(new PacketIDFilter(iq.getPacketID()),
        new PacketTypeFilter(IQ.class));
    PacketCollector collector = con.createPacketCollector(filter);
    con.sendPacket(iq);
    UserAuthIQ result = (UserAuthIQ) collector
        .nextResult(SmackConfiguration.getPacketReplyTimeout());
    // Cancelling before the result is inspected stops the collector from queueing further packets,
    // whichever branch follows.
    collector.cancel();
    if (result == null) {
      throw new XMPPException("No response from server.");
    } else if (result.getType() == IQ.Type.ERROR) {
      throw new XMPPException(result.getError());
    } else {
      return result;
    }
  }

  /**
   * SET counterpart of getUserAuth carrying the account type. A non-error reply is ignored, so
   * success is only the absence of an exception.
   */
  public static void setUserAuth(int acctType) throws XMPPException {
    UserAuthIQ iq = new UserAuthIQ();
    iq.setType(IQ.Type.SET);
    iq.setCardtype(acctType);
    XMPPConnection con = SparkManager.getConnection();
    iq.setTo(con.getServiceName());
    PacketFilter filter = new AndFilter(new PacketIDFilter(iq.getPacketID()),
        new PacketTypeFilter(IQ.class));
    PacketCollector collector = con.createPacketCollector(filter);
    con.sendPacket(iq);
    IQ result = (IQ) collector.nextResult(SmackConfiguration
        .getPacketReplyTimeout());
    collector.cancel();
    if (result == null) {
      throw new XMPPException("No response from server.");
    } else if (result.getType() == IQ.Type.ERROR) {
      throw new XMPPException(result.getError());
    }
  }
  
  /**
   * The requestor is always this session's own JID, and the text is stored twice: in the extension
   * and as the body. The five senders below follow the same shape with a different extension type.
   */
  public static void sendUser2AgentRequest(String fullJID, String text) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setType(Type.headline);
    
    User2AgentRequest request = new User2AgentRequest();
    request.setRequestor(SparkManager.getSessionManager().getJID());
    request.setText(text);
    message.setBody(text);
    
    message.addExtension(request);
    SparkManager.getConnection().sendPacket(message);
  }
  
  /**
   * Accept reply in the user-to-agent exchange. It has the same requestor, text and body layout as
   * the request, so it parses with the User2AgentAcceptProvider registered above.
   */
  public static void sendUser2AgentAccept(String fullJID, String text) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setType(Type.headline);
    
    User2AgentAccept request = new User2AgentAccept();
    request.setRequestor(SparkManager.getSessionManager().getJID());
    request.setText(text);
    message.setBody(text);
    
    message.addExtension(request);
    SparkManager.getConnection().sendPacket(message);
  }
  
  /**
   * Reject reply in the user-to-agent exchange, built exactly like the accept, with a
   * User2AgentReject extension.
   */
  public static void sendUser2AgentReject(String fullJID, String text) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setType(Type.headline);
    
    User2AgentReject request = new User2AgentReject();
    request.setRequestor(SparkManager.getSessionManager().getJID());
    request.setText(text);
    message.setBody(text);
    
    message.addExtension(request);
    SparkManager.getConnection().sendPacket(message);
  }
  
  /**
   * Organisation invitation; the receiving side parses it through the OrgInviteRequest provider
   * registered in the static block.
   */
  public static void sendOrgInviteRequest(String fullJID, String text) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setType(Type.headline);
    
    OrgInviteRequest request = new OrgInviteRequest();
    request.setRequestor(SparkManager.getSessionManager().getJID());
    request.setText(text);
    message.setBody(text);
    
    message.addExtension(request);
    SparkManager.getConnection().sendPacket(message);
  }
  
  /**
   * Accept answer to an organisation invitation, carrying this session's JID as requestor.
   */
  public static void sendOrgInviteAccept(String fullJID, String text) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setType(Type.headline);
    
    OrgInviteAccept request = new OrgInviteAccept();
    request.setRequestor(SparkManager.getSessionManager().getJID());
    request.setText(text);
    message.setBody(text);
    
    message.addExtension(request);
    SparkManager.getConnection().sendPacket(message);
  }

  
  /**
   * Reject answer to an organisation invitation, with the text both in the extension and in the
   * body.
   */
  public static void sendOrgInviteReject(String fullJID, String text) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setType(Type.headline);
    
    OrgInviteReject request = new OrgInviteReject();
    request.setRequestor(SparkManager.getSessionManager().getJID());
    request.setText(text);
    message.setBody(text);
    
    message.addExtension(request);
    SparkManager.getConnection().sendPacket(message);
  }
  
  /**
   * The only request in this group that also carries a nickname, set on the OpenChatRequest
   * extension beside the requestor and text.
   */
  public static void sendOpenChatRequest(String fullJID, String text, String nickname) {
    Message message = new Message();
    // Set the recipient of the <Message>
    message.setTo(fullJID);
    message.setType(Type.headline);
    
    OpenChatRequest request = new OpenChatRequest();
    request.setRequestor(SparkManager.getSessionManager().getJID());
    request.setNickname(nickname);
    request.setText(text);
    message.setBody(text);
    
    message.addExtension(request);
    SparkManager.getConnection().sendPacket(message);
  }
  
  /**
   * 添加个人认证信息
   * 
   * @throws XMPPException
   */
  public static void addPersonalInfo(String username, String name, String address,
      String cell, String photo) throws XMPPException {
    // The shared PersonalAuthIQ element is told which operation to perform through its Qtype,
    // SAVE_PERSONAL_AUTH here and PERSONAL_AUTH in the getter. Failure is detected by a non-null
    // error rather than by IQ type; any other reply counts as success.
    PersonalAuthIQ query = new PersonalAuthIQ();
    query.setType(IQ.Type.SET);
    query.setQtype("SAVE_PERSONAL_AUTH");
    query.setTo(SparkManager.getConnection().getServiceName());
    query.setUsername(username);
    query.setName(name);
    query.setAddress(address);
    query.setCell(cell);
    query.setPhoto(photo);
    
    XMPPConnection connection = SparkManager.getConnection();
    // Filter by packet id
    PacketCollector collector = connection
        .createPacketCollector(new PacketIDFilter(query.getPacketID()));

    // Send change packet
    connection.sendPacket(query);

    // Wait up to a certain number of seconds for a reply
    IQ response = (IQ) collector.nextResult(SmackConfiguration
        .getPacketReplyTimeout());

    // Stop queuing results
    collector.cancel();

    if (response == null) {
      throw new XMPPException("No response from server on status set.");
    } else if (response.getError() != null) {
      throw new XMPPException(response.getError());
    }
  }
  
  /**
   * 获取个人认证信息
   * 
   * @param username
   * @return
   * @throws XMPPException
   */
  public static List<PersonalAuthIQ> getPersonalInfoIQ(String username) throws XMPPException {
    // The reply is cast to PersonalAuthIQ. The list comes from its getResult, after the same
    // timeout and error checks as the save call.
    PersonalAuthIQ query = new PersonalAuthIQ();
    query.setType(IQ.Type.GET);
    query.setQtype("PERSONAL_AUTH");
    query.setTo(SparkManager.getConnection().getServiceName());
    query.setUsername(username);
    XMPPConnection connection = SparkManager.getConnection();

    // Filter by the returned packet.
    PacketCollector collector = connection
        .createPacketCollector(new PacketIDFilter(query.getPacketID()));

    // Send the iq packet
    connection.sendPacket(query);

    // Receive the response packet.
    PersonalAuthIQ returnedPrivacy = (PersonalAuthIQ) collector
        .nextResult(SmackConfiguration.getPacketReplyTimeout());

    // Stop queuing results
    collector.cancel();

    if (returnedPrivacy == null) {
      throw new XMPPException("No response from server.");
    } else if (returnedPrivacy.getError() != null) {
      throw new XMPPException(returnedPrivacy.getError());
    } else {
      return returnedPrivacy.getResult();
    }
  }
  
  /**
   * Company variant of the personal save. The name argument becomes the contact person, and
   * contactPhone becomes the phone. Two photo fields are sent under Qtype SAVE_COMPANY_AUTH.
   */
  public static void addCompanyInfo(String username, String company, String businessScope, 
      String name, String address, String contactPhone, String photo, String photo2) throws XMPPException {
    CompanyAuthIQ query = new CompanyAuthIQ();
    query.setType(IQ.Type.SET);
    query.setQtype("SAVE_COMPANY_AUTH");
    query.setTo(SparkManager.getConnection().getServiceName());
    query.setUsername(username);
    query.setCompany(company);
    query.setBusinessScope(businessScope);
    query.setContactPerson(name);
    query.setAddress(address);
    query.setPhone(contactPhone);
    query.setPhoto(photo);
    query.setPhoto2(photo2);
    
    XMPPConnection connection = SparkManager.getConnection();
    // Filter by packet id
    PacketCollector collector = connection
        .createPacketCollector(new PacketIDFilter(query.getPacketID()));

    // Send change packet
    connection.sendPacket(query);

    // Wait up to a certain number of seconds for a reply
    IQ response = (IQ) collector.nextResult(SmackConfiguration
        .getPacketReplyTimeout());

    // Stop queuing results
    collector.cancel();

    if (response == null) {
      throw new XMPPException("No response from server on status set.");
    } else if (response.getError() != null) {
      throw new XMPPException(response.getError());
    }
  }
  
  /**
   * 获取企业认证信息
   * 
   * @param username
   * @return
   * @throws XMPPException
   */
  public static List<CompanyAuthIQ> getCompanyInfoIQ(String username) throws XMPPException {
    // Reads company data with Qtype COMPANY_AUTH. The reply must parse as CompanyAuthIQ for the
    // cast to hold, and its result list is returned.
    CompanyAuthIQ query = new CompanyAuthIQ();
    query.setType(IQ.Type.GET);
    query.setQtype("COMPANY_AUTH");
    query.setTo(SparkManager.getConnection().getServiceName());
    query.setUsername(username);
    XMPPConnection connection = SparkManager.getConnection();

    // Filter by the returned packet.
    PacketCollector collector = connection
        .createPacketCollector(new PacketIDFilter(query.getPacketID()));

    // Send the iq packet
    connection.sendPacket(query);

    // Receive the response packet.
    CompanyAuthIQ returnedPrivacy = (CompanyAuthIQ) collector
        .nextResult(SmackConfiguration.getPacketReplyTimeout());

    // Stop queuing results
    collector.cancel();

    if (returnedPrivacy == null) {
      throw new XMPPException("No response from server.");
    } else if (returnedPrivacy.getError() != null) {
      throw new XMPPException(returnedPrivacy.getError());
    } else {
      return returnedPrivacy.getResult();
    }
  }
  
  /**
   * Fetches a user's property map from the server. It blocks for at most the reply timeout and
   * returns the properties parsed out of the XstUserPropertyIQ reply.
   */
  public static Map<String, String> getUserProperties(String username) throws XMPPException{
    XstUserPropertyIQ iq = new XstUserPropertyIQ();
    iq.setType(IQ.Type.GET);
    iq.setTo(SparkManager.getConnection().getServiceName());
    iq.setUser(username);
    XMPPConnection connection = SparkManager.getConnection();

    // Filter by the returned packet.
    PacketCollector collector = connection
    .createPacketCollector(new PacketIDFilter(iq.getPacketID()));

    // Send the iq packet
    connection.sendPacket(iq);

    // Receive the response packet.
    XstUserPropertyIQ returnedIQ = (XstUserPropertyIQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());

    // Stop queuing results
    collector.cancel();

    if (returnedIQ == null) {
      throw new XMPPException("No response from server.");
    } else if (returnedIQ.getError() != null) {
      throw new XMPPException(returnedIQ.getError());
    } else {
      return returnedIQ.getProperties();
    }
  }
  
  /**
   * The last argument becomes the IQ index. The messages in the reply are returned as parsed by
   * the XstRmtMessageIQ provider registered for the conversation namespace.
   */
  public static List<Message> getRmtMessages(String username, int last) throws XMPPException {
    XstRmtMessageIQ iq = new XstRmtMessageIQ();
    iq.setType(IQ.Type.GET);
    iq.setTo(SparkManager.getConnection().getServiceName());
    iq.setUsername(username);
    iq.setIndex(last);
    XMPPConnection connection = SparkManager.getConnection();

    // Filter by the returned packet.
    PacketCollector collector = connection
    .createPacketCollector(new PacketIDFilter(iq.getPacketID()));

    // Send the iq packet
    connection.sendPacket(iq);

    // Receive the response packet.
    XstRmtMessageIQ  returnedIQ = (XstRmtMessageIQ ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());

    // Stop queuing results
    collector.cancel();

    if (returnedIQ == null) {
      throw new XMPPException("No response from server.");
    } else if (returnedIQ.getError() != null) {
      throw new XMPPException(returnedIQ.getError());
    } else {
      return returnedIQ.getMessages();
    }
  }
  
  /**
   * Wraps one key and value in a single-entry HashMap and reuses the map version, so both paths
   * send the same IQ shape.
   */
  public static void setUserProperties(String username, String key, String value) throws XMPPException {
    Map<String, String> userProp = new HashMap<String, String>();
    userProp.put(key, value);
    setUserProperties(username, userProp);
  }
  
  /**
   * Every entry of the map is copied into the IQ; an empty map sends a SET with no properties. A
   * null map fails with NullPointerException before anything is sent.
   */
  public static void setUserProperties(String username, Map<String, String> userProp) throws XMPPException {

    XstUserPropertyIQ iq = new XstUserPropertyIQ();
    iq.setType(IQ.Type.SET);
    iq.setTo(SparkManager.getConnection().getServiceName());
    iq.setUser(username);
    for (String key : userProp.keySet()) {
      iq.addProperty(key, userProp.get(key));
    }

    XMPPConnection connection = SparkManager.getConnection();
    // Filter by packet id
    PacketCollector collector = connection
        .createPacketCollector(new PacketIDFilter(iq.getPacketID()));

    // Send change packet
    connection.sendPacket(iq);

    // Wait up to a certain number of seconds for a reply
    IQ response = (IQ) collector.nextResult(SmackConfiguration
        .getPacketReplyTimeout());

    // Stop queuing results
    collector.cancel();

    if (response == null) {
      throw new XMPPException("No response from server.");
    } else if (response.getError() != null) {
      throw new XMPPException(response.getError());
    }

  }
  
  /**
   * The target jid travels in the payload while the IQ goes to the service name. Each map entry
   * becomes a property, and the usual timeout and error checks apply.
   */
  public static void setUserVCard(String jid, Map<String, String> map) throws XMPPException{
    VCardUpdateIQ iq = new VCardUpdateIQ();
    iq.setType(IQ.Type.SET);
    iq.setTo(SparkManager.getConnection().getServiceName());
    iq.setJid(jid);
    for(String key : map.keySet()){
      iq.addProperty(key, map.get(key));
    }

    XMPPConnection connection = SparkManager.getConnection();
    // Filter by packet id
    PacketCollector collector = connection
        .createPacketCollector(new PacketIDFilter(iq.getPacketID()));

    // Send change packet
    connection.sendPacket(iq);

    // Wait up to a certain number of seconds for a reply
    IQ response = (IQ) collector.nextResult(SmackConfiguration
        .getPacketReplyTimeout());

    // Stop queuing results
    collector.cancel();

    if (response == null) {
      throw new XMPPException("No response from server.");
    } else if (response.getError() != null) {
      throw new XMPPException(response.getError());
    }
  }

  /**
   * Issues an HTTP GET to a fixed notification endpoint, with recipient, subject and body as
   * URL-encoded UTF-8 query parameters. IOException is only printed, so callers never see a
   * failure.
   */
  public static void sendNotification(String username, String subject, String content) {
    try{  
      StringBuilder builder = new StringBuilder();
      builder.append("http://im.example:9090/plugins/notification/send?to=");
      // String.valueOf makes a null username travel as the text "null". URLEncoder turns spaces
      // into '+' and escapes reserved characters; for example, the subject "a b&c" becomes
      // "a+b%26c".
      builder.append(URLEncoder.encode(String.valueOf(username), "UTF-8"));
      builder.append("&subject=");
      builder.append(URLEncoder.encode(subject, "UTF-8"));
      builder.append("&body=");
      builder.append(URLEncoder.encode(content, "UTF-8"));

      URL url = new URL(builder.toString());  
      InputStream inputstream = url.openStream();  
      // Try-with-resources closes the reader, and with it the stream opened from the URL, even if
      // reading fails.
      try (BufferedReader in =  
          new BufferedReader(new InputStreamReader(inputstream))) {  

      String str = null;  
      StringBuffer stringbuffer = new StringBuffer();  

      // readLine drops line terminators, so a reply of "ok" then "sent" on two lines is gathered
      // as "oksent".
      while((str=in.readLine()) != null) {  
        stringbuffer.append(str);  
      }  

      String reply = new String(stringbuffer);  
      in.close();  
      }
    } catch (IOException e) {  
      e.printStackTrace();  
    }  

  }
}
