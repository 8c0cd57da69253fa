/*
 * Fetches an XML document from the configured address-lookup service and returns the trimmed text
 * of its top-level location element.
 */
package org.jivesoftware.sparkimpl.extension.uer.ip;

import java.net.MalformedURLException;
import java.net.URL;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.sparkimpl.xml.XMLmachine;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 取得所在地址
 */

public class IPService {

	public static String getIP() {
		String addr = null;
		try {
			URL url = new URL(ConfigrationMgr.getIPService());
			Document doc = XMLmachine.getdocument(url);
			// When no document can be loaded, null is returned.
			if (doc == null)
				return null;

			Element root = doc.getDocumentElement();
			Element[] firstfloorelements = XMLmachine.getchildren(root);
			// When there are several location elements the last one wins; when there is none the
			// result stays null.
			for (int i = 0; i < firstfloorelements.length; i++) {
				if (firstfloorelements[i].getTagName().equals("location")) {
					addr = firstfloorelements[i].getFirstChild().getNodeValue()
							.trim();
				}
			}
		} catch (MalformedURLException e) {
			// A badly formed service address gives the localized "no address" text instead of
			// null.
			addr = Res.getString("service.ip.noAddress");
			return addr;
		}
		return addr;
	}
}
