package org.jivesoftware.spark.conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.jivesoftware.sparkimpl.plugin.layout.UIViewPlugin;

/**
 * Reads and writes the apps the user adds to the app center, in a file of the form the app
 * list is served in: <tt>&lt;UI&gt;&lt;Item&gt;</tt> elements with <tt>name</tt>,
 * <tt>class</tt>, <tt>description</tt>, <tt>homePage</tt>, <tt>sso</tt>, <tt>enable</tt> and
 * <tt>icon</tt> (the icon's URL).
 */
public class UIPluginXMLOperator {

    private static final Logger logger_ = Logger.getLogger(UIPluginXMLOperator.class);

    public UIPluginXMLOperator() {
    }

    /**
     * Adds an app to the file, in place of an app of the same name. The file is created when
     * missing.
     *
     * @param plugin the app.
     * @param file   the file.
     */
    public void addUIViewPlugin(UIViewPlugin plugin, File file) {
        Document doc = read(file);
        removeItems(doc, plugin.getName());
        Element item = doc.getRootElement().addElement("Item");
        item.addElement("name").setText(text(plugin.getName()));
        item.addElement("class").setText(text(plugin.getPluginClass()));
        item.addElement("description").setText(text(plugin.getDescription()));
        item.addElement("homePage").setText(text(plugin.getHomePage()));
        item.addElement("sso").setText(String.valueOf(plugin.isSso()));
        item.addElement("enable").setText(String.valueOf(plugin.isEnable()));
        ImageIcon icon = plugin.getIcon();
        item.addElement("icon").setText(icon != null ? text(icon.getDescription()) : "");
        write(doc, file);
    }

    /**
     * Removes the apps of a name from the file.
     *
     * @param name the app's name.
     * @param file the file.
     */
    public void deleteUIViewPlugins(String name, File file) {
        if (!file.exists()) {
            return;
        }
        Document doc = read(file);
        if (removeItems(doc, name)) {
            write(doc, file);
        }
    }

    private static String text(String value) {
        return value != null ? value : "";
    }

    @SuppressWarnings("unchecked")
    private static boolean removeItems(Document doc, String name) {
        boolean removed = false;
        List<Node> items = doc.selectNodes("/UI/Item");
        for (Node node : items) {
            Node itemName = node.selectSingleNode("name");
            if (itemName != null && itemName.getText().equals(name)) {
                node.detach();
                removed = true;
            }
        }
        return removed;
    }

    private static Document read(File file) {
        if (file.exists()) {
            try {
                SAXReader reader = new SAXReader();
                Document doc = reader.read(file);
                if (doc.getRootElement() != null && "UI".equals(doc.getRootElement().getName())) {
                    return doc;
                }
            }
            catch (DocumentException e) {
                logger_.warn("Unreadable " + file + ", it is written anew.", e);
            }
        }
        Document doc = DocumentHelper.createDocument();
        doc.addElement("UI");
        return doc;
    }

    private static void write(Document doc, File file) {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            logger_.warn("Unable to create " + dir);
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
            writer.write(doc);
            writer.flush();
        }
        catch (IOException e) {
            logger_.error("Unable to write " + file, e);
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    logger_.warn("Unable to close " + file, e);
                }
            }
        }
    }
}
