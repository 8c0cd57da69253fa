/*
 * Builds a Jabber protocol provider on top of an XMPP connection that is already logged in, then
 * uses it to start video, desktop-sharing, conference and whiteboard calls, to register contact
 * capabilities and to collect a contact's presences. The static initializer creates one shared
 * instance, either from a class named by a system property or with the default constructor.
 * initialize must run before the other instance methods, because nearly all of them read the
 * service field it sets. whiteboardCallTargetUser also needs the session manager that initialize
 * creates. createServiec and main show the full order: connect, log in, initialize, then call.
 */
package net.java.dalvinix.communicator.impl.protocol.jabber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.java.dalvinix.communicator.impl.gui.main.call.CallManager;
import net.java.dalvinix.communicator.impl.gui.main.whiteboard.WhiteboardSessionManager;
import net.java.dalvinix.communicator.impl.neomedia.NeomediaActivator;
import net.java.dalvinix.communicator.impl.protocol.jabber.extensions.caps.EntityCapsManager;
import net.java.dalvinix.communicator.service.protocol.OperationSetContactCapabilities;
import net.java.dalvinix.communicator.service.protocol.OperationSetPersistentPresence;
import net.java.dalvinix.communicator.service.protocol.OperationSetWhiteboarding;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.util.NativeHelper;
import org.jivesoftware.sparkimpl.profile.PresenceHelper;

/**
 * 
 * 通过给定的参数调用目标地址
 */
@SuppressWarnings({"unused" })
public class CallHelper {
	// If set, the value of this property names the CallHelper class to instantiate, and the
	// property's key is this class's fully qualified name.
	public final static String SYSTEM_PROPERTY = CallHelper.class.getName();
    
    private static CallHelper INSTANCE;
    
    private final Logger logger_ = Logger.getLogger(CallHelper.class);
    
    private ProtocolProviderServiceJabberImpl service;
    
    private WhiteboardSessionManager session;
    
    static {
    	//auto load native first
    	NativeHelper.getInstance().loadNative();
    	// Any failure falls back to a default instance: an unset property, a missing class, a
    	// class of the wrong type or one without a usable no-arg constructor.
    	CallHelper instance = null;
    	try {
    		instance = (CallHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
    	} catch (Throwable ex) {
    		//create default and ignore the error!
    		instance = new CallHelper();
    	}
    	INSTANCE = instance;
    }
    
	public static CallHelper getInstance() {
		return INSTANCE;
	}

    // Private, so outside code reaches the shared object through getInstance, while main can
    // construct one directly.
    private CallHelper() {
    }

 
    // Creates the provider from the connection and then a whiteboard session manager bound to that
    // provider; calling this again replaces both.
    public void initialize(String me, XMPPConnection connection)
    {
		service = createProtocolProviderService(me, connection);
		
		session = new WhiteboardSessionManager(service);
    }

    
    public void createServiec ()
    {
        String server_name = "xmpp.example";
        String user_name =  "user1";
        String password = "<password>"; 
        String target_user = "user2@xmpp.example"; 
        XMPPConnection  connection =new XMPPConnection(server_name);
        // Connect or login failures are printed, and no call is attempted.
        try {
            connection.connect();
            connection.login(user_name, password);
		} catch (XMPPException e) {
			e.printStackTrace();
			return;
		}  
        // The address passed to initialize takes the form user_name@server_name.
        StringBuffer buf = new StringBuffer();
        buf.append(user_name);
        buf.append("@");
        buf.append(server_name);
        
        initialize(buf.toString(), connection);
        callTargetUser(target_user);
    }
    
    /**
     * 呼叫目标用户
     * @param targetUser
     */
	public void callTargetUser(String targetUser) {
		// Uses whatever provider initialize stored, so calling this earlier passes a null service.
		CallManager.createVideoCall(service, targetUser);
	}
	
	public void desktopSharingTargetUser(String targetUser) {
		CallManager.createDesktopSharing(service, targetUser);
	}

	

	/**
	 * 会议呼叫目标用户
	 * @param callees
	 */
	public void conferenceCallTargetUser(String[] callees) {
		CallManager.createConferenceCall(callees, service); 
	}

	public void whiteboardCallTargetUser(Collection<String> addresses) {
		
		OperationSetWhiteboarding opSetWb = service.getOperationSet(OperationSetWhiteboarding.class);
		
		OperationSetPersistentPresence opSetPresence = service.getOperationSet(OperationSetPersistentPresence.class);
		// Each address gets a fresh contact built against the server-stored contact list, and a
		// separate whiteboard session is started for it.
		for (String address : addresses) {
			System.out.println(address);
			ContactJabberImpl newContact = new ContactJabberImpl(address, opSetPresence.getServerStoredContactList());
			session.initWhiteboard(newContact, opSetWb);
		}
	}
	
	/**
	 * add user capabilities.
	 * 
	 * @param user full XMPP uri, eq. user@xmpp.example
	 * @param node node of capabilities
	 * @param hash hash
	 * @param ver version of capabilities
	 * @param ext extend
	 * @param online user online of now
	 */
	public void addCap(String user, String node, String hash, String ver, String ext, boolean online) {
		OperationSetContactCapabilities opSetPresence = service.getOperationSet(OperationSetContactCapabilities.class);
		
		// Only the Jabber implementation exposes the caps manager; any other operation set, or
		// none, leaves this call without effect.
		if (opSetPresence instanceof OperationSetContactCapabilitiesJabberImpl) {
			EntityCapsManager capsManager = ((OperationSetContactCapabilitiesJabberImpl) opSetPresence).getCapsManager();
			capsManager.addUserCapsNode(user, node, hash, ver, ext, online);
		}
	}

    public ProtocolProviderServiceJabberImpl createProtocolProviderService(String me, XMPPConnection connection)
    {
    	ProtocolProviderServiceJabberImpl service = new ProtocolProviderServiceJabberImpl();
		Map<String, String> accountProperties = new HashMap<String, String>();
		JabberAccountID account = new JabberAccountID(me, accountProperties);
		
		// A failure to start the media activator is only printed, so provider setup still
		// continues.
		NeomediaActivator n = new NeomediaActivator();
		try {
			n.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		service.initialize(me, account);
		service.init(connection);
        return service;
    }
    
 

	public static void main(String[] args)
    {
		CallHelper h = new CallHelper();
		h.createServiec();
		
		// Keeps the process alive so the call started by createServiec stays up; interrupts are
		// printed and the loop goes on.
		while (true)
        {
            try
            {
                java.lang.Thread.sleep(3 * 1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
	public void openHDVedio() {
	}
	public Iterator<Presence> getPresence(String calleeAddress) {
		Iterator<Presence> presences = service.getConnection().getRoster().getPresences(calleeAddress);
		
		List<Presence> result = new ArrayList<Presence>();    
        
        // A presence from PresenceHelper for the bare address, such as a@b for a@b/res, takes
        // priority; the roster's presences are used only when it returns null.
        Presence presence = PresenceHelper.getInstance().getPresence(StringUtils.parseBareAddress(calleeAddress));    
        if (presence != null) {    
            result.add(presence);    
        }    
        if (result.isEmpty()) {    
            // Get all available presences of this user    
            while (presences.hasNext()) {    
                Presence availablePresence = presences.next();    
                result.add(availablePresence);    
            }    
        }
        
        // An empty iterator means neither source had a presence for the user.
        return result.iterator();    
	}
    

}
