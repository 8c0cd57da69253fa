package org.jivesoftware.sparkimpl.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Small DOM helpers: read a document from a URL and walk the element children of an element.
 * Children are counted as elements only, so text and comments between them never shift an
 * index.
 */
public class XMLmachine {
    private static final Logger logger_ = Logger.getLogger(XMLmachine.class);

    private XMLmachine() {
    }

    /**
     * Reads and parses the document at the URL. External DTDs are not fetched.
     *
     * @param url where the document is.
     * @return the document, or null when it cannot be read or parsed.
     */
    public static Document getdocument(URL url) {
        InputStream in = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // the parser has no such feature; it then reads the DTD as usual
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            in = url.openStream();
            return builder.parse(in);
        } catch (ParserConfigurationException e) {
            logger_.error("No XML parser for " + url, e);
        } catch (SAXException e) {
            logger_.error("Unable to parse " + url, e);
        } catch (IOException e) {
            logger_.error("Unable to read " + url, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
        return null;
    }

    /**
     * Returns the element children of an element, in document order.
     *
     * @param parent the element.
     * @return its element children; an empty array when it has none or parent is null.
     */
    public static Element[] getchildren(Element parent) {
        List<Element> children = new ArrayList<Element>();
        if (parent != null) {
            NodeList nodes = parent.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    children.add((Element) node);
                }
            }
        }
        return children.toArray(new Element[children.size()]);
    }

    /**
     * Returns one element child of an element.
     *
     * @param parent       the element.
     * @param elementIndex the index among the element children, as in {@link #getchildren(Element)}.
     * @return the child, or null when there is no child at that index.
     */
    public static Element getchild(Element parent, int elementIndex) {
        Element[] children = getchildren(parent);
        if (elementIndex < 0 || elementIndex >= children.length) {
            return null;
        }
        return children[elementIndex];
    }
}
