/*
 * Builds the enterprise card form from an XML layout. loadEnterpriseCard parses res/temp/card.xml
 * and walks the root, tab and cell elements. Each cell's type, label text and default value goes
 * into one of three designer panels, chosen by the tab id: 0 personal, 1 business, 2 home.
 * Validation text is collected into map under keys like "1#3". The parsed document stays in doc so
 * getVCardXML can replay the same walk onto the parent profile's panels. getInstance hands out one
 * shared instance, and setParent must run before any path that touches the profile panels.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.text.BadLocationException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.sparkimpl.xml.XMLmachine;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class EnterpriseVCard {

	/**
	 * Set only through setParent; getVCardXML, validatePanels and loadData all dereference it.
	 */
	private AbstractVCardProfile vCardProfile;
	
	public void setParent(AbstractVCardProfile vCardProfile) {
		this.vCardProfile = vCardProfile;
	}
	
	/**
	 * Read from local preferences once, when the instance is constructed.
	 */
	String service = SettingsManager.getLocalPreferences().getEntCardURL();
	private EntCardDesigner entDesigner;

	

	public static void main(String[] args) {
		EnterpriseVCard e = new EnterpriseVCard();
		e.loadData("");
	}

	/**
	 * Holds the card parsed by the last loadEnterpriseCard, or null before any load or after a
	 * read or parse error.
	 */
	private Document doc;

	/**
	 * Maps "tabId#cellIndex" strings to TextValidate text; each walk builds a fresh map, so it
	 * reflects only the last card walked and is null before the first.
	 */
	private HashMap<Object, String> map;

	/**
	 * Mirrors the walk in loadEnterpriseCard but targets vCardProfile's panels and also logs
	 * PanelBackground and PanelTabOpaque values; without a parsed doc it only revalidates the
	 * panels.
	 */
	private void getVCardXML(String jid) throws BadLocationException,
			DOMException {

		// pid carries the last PanelTabId seen across all tabs, while a, b and c count cells per
		// panel and are never reset during a walk.
		int pid = 0;
		int a = 0, b = 0, c = 0;
		if (doc == null) {
			validatePanels(jid);
			return;
		}
		map = new HashMap<Object, String>();
		Element root = doc.getDocumentElement();

		Element[] firstfloorelements = XMLmachine.getchildren(root);

		for (int k = 0; k < firstfloorelements.length; k++) {
			Element[] secondfloorelemnts = XMLmachine
					.getchildren(firstfloorelements[k]);

			if (firstfloorelements[k].getTagName().equals(
					"FormTitle"))
				title = XMLmachine.getchild(root, k).getFirstChild()
						.getNodeValue();
			for (int i = 0; i < secondfloorelemnts.length; i++) {
				if (secondfloorelemnts[i].getTagName().equals("PanelTabTitle"))
					tabTitle = XMLmachine.getchild(firstfloorelements[k], i)
							.getFirstChild().getNodeValue();

				if (secondfloorelemnts[i].getTagName().equals("PanelTabId"))
					pid = Integer.parseInt(XMLmachine.getchild(
							firstfloorelements[k], i).getFirstChild()
							.getNodeValue());
				if (secondfloorelemnts[i].getTagName().equals("PanelBackground"))
					Log.debug(XMLmachine
							.getchild(firstfloorelements[k], i).getFirstChild()
							.getNodeValue());

				if (secondfloorelemnts[i].getTagName().equals("PanelTabOpaque"))
					Log.debug(Boolean.valueOf(XMLmachine
							.getchild(firstfloorelements[k], i).getFirstChild()
							.getNodeValue()));

				if (secondfloorelemnts[i].getTagName().equals("FormViewCell")) {
					if (XMLmachine.getchildren(secondfloorelemnts[i]) != null) {
						Element[] thirdfloorelements = XMLmachine
								.getchildren(secondfloorelemnts[i]);
						Log.debug(thirdfloorelements.length);
						for (int j = 0; j < thirdfloorelements.length; j++) {

							String value = XMLmachine
									.getchild(secondfloorelemnts[i], j)
									.getFirstChild().getNodeValue().trim();

							String node = XMLmachine
									.getchild(secondfloorelemnts[i], j)
									.getNodeName();

							if (node.equalsIgnoreCase("CellSize"))
								Log.debug(new Dimension(Integer.parseInt(value
										.split(",")[0]), Integer
										.parseInt(value.split(",")[1])));
							else if (node.equalsIgnoreCase("Type")) {
								// Tab ids other than 0, 1 and 2 leave every panel and counter
								// untouched.
								if (pid == 0) {
									vCardProfile.getPersonalPanel().validateCompType(a,
											value);
								} else if (pid == 1) {
									vCardProfile.getBusinessPanel()
									.validateCompType(b, value);
								} else if (pid == 2) {
									vCardProfile.getHomePanel().validateCompType(c,
											value);
								}
							}

							else if (node.equalsIgnoreCase("TextKey")) {
								if (pid == 0) {
									vCardProfile.getPersonalPanel().getLabels()[a]
											.setText(value);
								} else if (pid == 1) {
									vCardProfile.getBusinessPanel().getLabels()[b]
											.setText(value);
								} else if (pid == 2) {
									vCardProfile.getHomePanel().getLabels()[c]
											.setText(value);
								}

							} else if (node.equalsIgnoreCase("TextDefault")) {
								if (pid == 0) {
									vCardProfile.getPersonalPanel().initDefaultValue(a,
											value);

								} else if (pid == 1) {
									vCardProfile.getBusinessPanel().initDefaultValue(b,
											value);

								} else if (pid == 2) {
									vCardProfile.getHomePanel().initDefaultValue(c,
											value);

								}
							}

							else if (node.equalsIgnoreCase("TextValidate")) {
								// Only TextValidate advances a counter, so it must be the last
								// child of each cell; the Type, TextKey and TextDefault entries
								// before it share the same index.
								if (pid == 0) {
									map.put("0#" + a, value);
									a++;
								} else if (pid == 1) {
									map.put("1#" + b, value);
									b++;
								} else if (pid == 2) {
									map.put("2#" + c, value);

									c++;
								}

							}

						}

					}
				}

			}

		}
		validatePanels(jid);
	}

	public HashMap<Object, String> getMap() {
		return map;
	}

	/**
	 * Revalidates the parent profile's home, business and personal panels, in that order, for the
	 * given jid.
	 */
	private void validatePanels(String jid) {
          
		vCardProfile.getHomePanel().validatePane(jid);
		vCardProfile.getBusinessPanel().validatePane(jid);
		vCardProfile.getPersonalPanel().validatePane(jid);

	}

	public void loadData(String jid) {
		validatePanels(jid);
	}

	private static  EnterpriseVCard enterpriseVCard;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static EnterpriseVCard getInstance(){
		if(enterpriseVCard==null){
			enterpriseVCard=new EnterpriseVCard();
		}
		return enterpriseVCard;
	}
	
	/**
	 * tabTitle and title keep the last values read and are reused by later cells until another
	 * PanelTabTitle or FormTitle appears.
	 */
	private String tabTitle;
	private String title;

	/**
	 * Reads res/temp/card.xml under the working directory into the designer's panels. If parsing
	 * fails, the error is logged, doc is cleared, and nothing is applied.
	 */
	public void loadEnterpriseCard(EntCardDesigner entDesigner,String jid) {
		this.entDesigner=entDesigner;
		// Same roles as in getVCardXML: pid is the current tab id, and a, b and c are the next
		// cell index in the personal, business and home panels.
		int pid = 0;
		int a = 0, b = 0, c = 0;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		// Do not resolve external entities or DTDs from the card file
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e1) {
		}

		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
		}

		try {
			doc=builder.parse(new File(System.getProperty("user.dir"), "res/temp/card.xml"));
		} catch (IOException e) {
			doc = null;
			Log.debug("Could not read card.xml: " + e);
		} catch (SAXException e) {
			doc = null;
			Log.debug("Could not parse card.xml: " + e);
		}
		if (doc != null) {
			// Built only after a successful parse, so a failed load leaves the previous map in
			// place.
			map = new HashMap<Object, String>();
			Element root = doc.getDocumentElement();

			Element[] firstfloorelements = XMLmachine.getchildren(root);

			for (int k = 0; k < firstfloorelements.length; k++) {
				Element[] secondfloorelemnts = XMLmachine
						.getchildren(firstfloorelements[k]);

				// The title is read through getchild(root, k), paired by index with
				// firstfloorelements[k]; the element must contain text, since its first child is
				// read directly.
				if (firstfloorelements[k].getTagName().equals(
						"FormTitle"))
					title = XMLmachine.getchild(root, k).getFirstChild()
							.getNodeValue();
				for (int i = 0; i < secondfloorelemnts.length; i++) {
					if (secondfloorelemnts[i].getTagName().equals(
							"PanelTabTitle"))
						tabTitle = XMLmachine
								.getchild(firstfloorelements[k], i)
								.getFirstChild().getNodeValue();

					// A non-numeric PanelTabId throws NumberFormatException out of this method,
					// and the id must come before the FormViewCell elements it applies to.
					if (secondfloorelemnts[i].getTagName().equals("PanelTabId"))
						pid = Integer.parseInt(XMLmachine.getchild(
								firstfloorelements[k], i).getFirstChild()
								.getNodeValue());

					if (secondfloorelemnts[i].getTagName().equals(
							"FormViewCell")) {
						if (XMLmachine.getchildren(secondfloorelemnts[i]) != null) {
							Element[] thirdfloorelements = XMLmachine
									.getchildren(secondfloorelemnts[i]);

							// Example: under tab id 1 with b at 2, a cell holding Type, TextKey,
							// TextDefault and TextValidate sets the component type, label and
							// default at index 2 of the business panel, stores key "1#2", and
							// leaves b at 3.
							for (int j = 0; j < thirdfloorelements.length; j++) {

								// Each cell child must contain text, since its first child node's
								// value is read and trimmed directly.
								String value = XMLmachine
										.getchild(secondfloorelemnts[i], j)
										.getFirstChild().getNodeValue().trim();

								String node = XMLmachine
										.getchild(secondfloorelemnts[i], j)
										.getNodeName();

								// CellSize is "width,height", so "120,24" becomes a 120 by 24
								// Dimension, which is only logged; a part that is not an integer
								// throws.
								if (node.equalsIgnoreCase("CellSize"))
									Log.debug(new Dimension(
											Integer.parseInt(value.split(",")[0]),
											Integer.parseInt(value.split(",")[1])));
								else if (node.equalsIgnoreCase("Type")) {
									if (pid == 0) {
										entDesigner.getPersonalPanel()
												.validateCompType(a, value);
									} else if (pid == 1) {
										entDesigner.getBusinessPanel()
												.validateCompType(b, value);
									} else if (pid == 2) {
										entDesigner.getHomePane()
												.validateCompType(c, value);
									}
								}

								else if (node.equalsIgnoreCase("TextKey")) {
									if (pid == 0) {
										entDesigner.getPersonalPanel()
												.getLabels()[a].setText(value);
									} else if (pid == 1) {
										entDesigner.getBusinessPanel()
												.getLabels()[b].setText(value);
									} else if (pid == 2) {
										entDesigner.getHomePane().getLabels()[c]
												.setText(value);
									}
									// Runs after every TextKey, so the tab title for pid and the
									// form title are reapplied with whatever was read most
									// recently.
									entDesigner.setTitle(pid, tabTitle);
									entDesigner.setAd(title);

								} else if (node.equalsIgnoreCase("TextDefault")) {
									if (pid == 0) {
										entDesigner.getPersonalPanel()
												.initDefaultValue(a, value);
										 
									} else if (pid == 1) {
										entDesigner.getBusinessPanel()
												.initDefaultValue(b, value);
										
									} else if (pid == 2) {
										entDesigner.getHomePane()
												.initDefaultValue(c, value);
											
									}
								}

								else if (node.equalsIgnoreCase("TextValidate")) {
									if (pid == 0) {
										map.put("0#" + a, value);
										a++;
									} else if (pid == 1) {
										map.put("1#" + b, value);
										b++;
									} else if (pid == 2) {
										map.put("2#" + c, value);

										c++;
									}

								}

							}

						}
					}

				}

			}
			// Each panel is emptied before validatePane so components from an earlier load are not
			// kept; the order is home, business, personal.
			entDesigner.getHomePane().removeAll();
			entDesigner.getHomePane().validatePane(jid);
			entDesigner.getBusinessPanel().removeAll();
			entDesigner.getBusinessPanel().validatePane(jid);
			entDesigner.getPersonalPanel().removeAll();
			entDesigner.getPersonalPanel().validatePane(jid);
		}
	}

}
