/*
 * Builds a nested ContactGroup hierarchy from the XML file bin/xx.xml and places it in a shared
 * static panel. The constructor opens the file, parses it with JDOM with external entities turned
 * off, then walks the elements recursively from the root, making one ContactGroup per element
 * under rootgroup. Failure to open, read or parse becomes IllegalStateException. main shows the
 * panel in a frame.
 */
package org.jivesoftware.spark;

import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jivesoftware.spark.ui.ContactGroup;

public class ContactGroupTree {

	private Map<String, ContactGroup> map = new HashMap<String, ContactGroup>();
	/**
	 * Static, so every instance adds its rootgroup to this one panel; main relies on it being
	 * filled once the constructor returns.
	 */
	private static JPanel panel = new JPanel();

	ContactGroup rootgroup = new ContactGroup("sdsdsdsd");

	public ContactGroupTree() {

		panel.setLayout(new BorderLayout());
		FileInputStream is = null;
		// Relative path, resolved against the process's working directory.
		try {
			is = new FileInputStream("bin/xx.xml");
		} catch (FileNotFoundException ex1) {
			throw new IllegalStateException("Cannot open bin/xx.xml", ex1);
		}
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = null;
		try {
			doc = builder.build(is);
		} catch (IOException ex) {
			throw new IllegalStateException("Cannot read bin/xx.xml", ex);
		} catch (JDOMException ex) {
			throw new IllegalStateException("Cannot parse bin/xx.xml", ex);
		} finally {
			// Runs whether or not parsing succeeded; a failure to close is only printed.
			try {
				is.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		Element root = doc.getRootElement();
		// The root element itself becomes the single child group of rootgroup.
		addNode(root, rootgroup);
		panel.add(rootgroup, BorderLayout.CENTER);
	}

	private void addNode(Element e, ContactGroup parent) {

		// getAttributeValue returns null when the attribute is absent, so a group may be built
		// with a null id.
		String id = e.getAttributeValue("id");
		String name = e.getAttributeValue("name");
		String link = e.getAttributeValue("link");

		ContactGroup group = new ContactGroup(id);
		// Each group is attached to its parent before its children are visited, giving a
		// depth-first copy of the XML nesting. Example: <a><b/><c/></a> gives rootgroup, then a,
		// then b and c under a.
		parent.addContactGroup(group);

		Iterator<?> it = e.getChildren().iterator();
		while (it.hasNext()) {
			Element child = (Element) it.next();
			addNode(child, group);
		}
	}

	private ContactGroup getContactGroup(String id) {
		// HashMap.get returns null for an unknown id.
		return this.map.get(id);
	}

	public static void main(String[] args) {

		JFrame frame = new JFrame("test");
		frame.getContentPane();

		new ContactGroupTree();

		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.setSize(600, 600);
		frame.show();
	}
}
