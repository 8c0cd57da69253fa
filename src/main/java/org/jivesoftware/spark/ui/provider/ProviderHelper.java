/*
 * Registers the chat parsers with Smack's ProviderManager: extension parsers for font,
 * emoticon-pack and image payloads, and IQ parsers for group chat admin, owner and vCard-update
 * queries. The static block creates the single instance once, at class load. It uses the class
 * named by the system property keyed by this class's own name, or a plain instance if that fails.
 * Either way, constructing the instance is what performs the registrations.
 */
package org.jivesoftware.spark.ui.provider;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.XstMUCAdminProvider;
import org.jivesoftware.smackx.provider.XstMUCOwnerProvider;
import org.jivesoftware.spark.extension.XstChatEmoctionProvider;
import org.jivesoftware.spark.extension.XstChatFontProvider;
import org.jivesoftware.spark.extension.XstChatImageProvider;
import org.jivesoftware.sparkimpl.profile.iq.VCardUpdateIQ;

/**
 * registers all custom providers
 */
public class ProviderHelper {
	private static final ProviderHelper INSTANCE;

	public static final String SYSTEM_PROPERTY = ProviderHelper.class.getName();

	static {
		ProviderHelper instance = null;
		try {
			instance = (ProviderHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
		} catch (Throwable ex) {
			instance = new ProviderHelper();
		}
		INSTANCE = instance;
	}

	public ProviderHelper() {
		ProviderManager.getInstance().addExtensionProvider("x", "jabber:x:font", new XstChatFontProvider());

		ProviderManager.getInstance().addExtensionProvider("x", "jabber:x:activePack", new XstChatEmoctionProvider());

		ProviderManager.getInstance().addExtensionProvider("x", "jabber:x:image", new XstChatImageProvider());

		ProviderManager.getInstance().addIQProvider("query", "http://jabber.org/protocol/muc#admin", new XstMUCAdminProvider());

		ProviderManager.getInstance().addIQProvider("query", "http://jabber.org/protocol/muc#owner", new XstMUCOwnerProvider());
		/* 更新用户头像 */
		ProviderManager.getInstance().addIQProvider("query", "jabber:iq:vcard-update", new VCardUpdateIQ.Provider());
	}

	public static ProviderHelper getInstance() {
		return INSTANCE;
	}
}
