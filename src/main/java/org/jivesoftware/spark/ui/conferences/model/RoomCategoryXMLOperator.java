/*
 * Reads room categories and their subcategories from a local XML file using dom4j. Each lookup
 * parses the file again through getDocument and picks nodes with XPath. It gathers their name
 * attributes into a semicolon-joined string, then splits that back into an array. A missing or
 * unparsable file yields an empty array. The addHeadTag, addTrailTag and addElement helpers build
 * XML text in a caller's StringBuffer without escaping.
 */
package org.jivesoftware.spark.ui.conferences.model;

import java.io.File;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.VisitorSupport;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.jaxen.SimpleVariableContext;

public class RoomCategoryXMLOperator {

    public static String CATEGORYS = "RoomCategorys";

    public static String ROOMCATEGORY = "RoomCategory";

    public static String NAME = "name";

    public static String SUBCATEGORY = "SubCategory";

    /**
     * A relative path, resolved against the process working directory.
     */
    private static String fileName = "res/user/roomCategory.xml";

    private static Document getDocument() {
        SAXReader reader = new SAXReader();
        File file = new File(fileName);
        Document doc = null;
        try {
            // If the file is absent or malformed, the stack trace is printed and null is returned;
            // both lookups check for that.
            doc = reader.read(file);
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        }
        return doc;
    }

    public class myVistitor extends VisitorSupport {

        public void visit(Element node) {
        }

        public void visit(Attribute node) {
        }
    }

    public static void addHeadTag(StringBuffer argXml, String argHead) {
        argXml.append("<").append(argHead).append(">");
    }

    public static void addTrailTag(StringBuffer argXml, String argTrail) {
        argXml.append("</").append(argTrail).append(">");
    }

    /**
     * argValue is appended as it is, so markup characters in it become part of the XML. For
     * example, element n with value A gives <n>A</n>.
     */
    public static void addElement(StringBuffer argXml, String argElement, String argValue) {
        argXml.append("<").append(argElement).append(">");
        argXml.append(argValue);
        argXml.append("</").append(argElement).append(">");
    }

    public static String[] getNodeValue() {
        StringBuilder builder = new StringBuilder();
        String catrgory = "";
        Document doc = getDocument();
        if (doc == null) {
            return new String[0];
        }
        // Only RoomCategory elements directly under the RoomCategorys root are listed. Each must
        // carry a name attribute, since getText is called on what attribute() returns.
        List<Element> selectNodes = doc.selectNodes("/RoomCategorys/RoomCategory");// 获取选择的节点
        for (Element n : selectNodes) {
            catrgory = n.attribute("name").getText();
            builder.append(catrgory).append(";");
        }
        // Splitting drops the trailing empty piece, so categories a and b give "a;b;" and then [a,
        // b]. With no categories, the empty string splits to one empty element. A name that
        // contains a semicolon becomes two entries.
        return builder.toString().split(";");

    }

    public static String[] getSubNodeValue(String node) {
        StringBuilder builder = new StringBuilder();
        Document doc = getDocument();
        if (doc == null) {
            return new String[0];
        }
        // The category name is bound as an XPath variable instead of being concatenated into the expression
        XPath xpath = doc.createXPath("//RoomCategory[@name=$name]");
        // Binding the name as the $name variable keeps quotes or brackets in it from changing the
        // expression. The // axis matches RoomCategory elements at any depth.
        SimpleVariableContext variables = new SimpleVariableContext();
        variables.setVariableValue("name", String.valueOf(node));
        xpath.setVariableContext(variables);
        List<Element> selectNodes = xpath.selectNodes(doc);// 获取选择的节点
        for (Element n : selectNodes) {

            // Every child element is read, not only SubCategory ones, and each is expected to have
            // a name attribute.
            List<Element> elements = n.elements();
            for (Element e : elements) {
                String text = e.attribute("name").getText();
                builder.append(text).append(";");
            }
        }
        return builder.toString().split(";");
    }

    /**
     * Prints the subcategories of one sample category, then all top-level categories, one per
     * line.
     */
    public static void main(String[] args) {
        String[] subNodeValue = getSubNodeValue("追星族");
        for (String s : subNodeValue) {
            System.out.println(s);
        }
        subNodeValue = getNodeValue();
        for (String s : subNodeValue) {
            System.out.println(s);
        }
    }
}
