/*
 * Reads a fixed XML file of industries and returns either every industry name or the names listed
 * under one named industry, each as a string array. Each query method reparses the file through
 * getDocument, so no document is kept between calls. Found names are joined with semicolons and
 * split back into an array. The three append helpers only write tag text into a caller's
 * StringBuffer and never touch the file.
 */
package org.jivesoftware.sparkimpl.profile.xml;

import java.io.File;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.jaxen.SimpleVariableContext;

public class IndustryXMLOperator
{

    // 配置文件使用的XML的标签
    public static String              INDUSTRYS      = "Industrys";
    public static String              INDUSTRY       = "Industry";
    public static String              NAME           = "name";
    public static String              SUBINDUSTRY    = "SubIndustry";

    /**
     * Resolved by java.io.File against the process working directory, so the file is found only
     * when the program runs from the folder that holds res.
     */
    private static String             fileName       = "res/user/industrys.xml";

    
    /**
     * 得到Document
     */
    private static Document getDocument()
    { // 得到document Document实例
        SAXReader reader = new SAXReader();
        File file = new File(fileName);
        try
        {
            // Returns null after printing the trace when the file is missing or not well-formed;
            // both query methods check for that null.
            return reader.read(file);
        }
        catch (DocumentException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 追加头标签
     */
    public static void addHeadTag(StringBuffer argXml, String argHead)
    {
        argXml.append("<").append(argHead).append(">");
    }

    /**
     * 追加尾标签
     */
    public static void addTrailTag(StringBuffer argXml, String argTrail)
    {
        argXml.append("</").append(argTrail).append(">");
    }
    
    /**
     * 追加标签值
     */
    public static void addElement(StringBuffer argXml, String argElement,String argValue)
    {
        // For example addElement(sb, "name", "x") appends "<name>x</name>"; the value text goes in
        // exactly as given.
        argXml.append("<").append(argElement).append(">");
        argXml.append(argValue);
        argXml.append("</").append(argElement).append(">");
    }

    /**
     * 得到所有的行业列表
     */
    public static String[] getNodeValue()
    {
        StringBuilder sb = new StringBuilder();
        Document doc = getDocument();
        if (doc == null)
            return sb.toString().split(";");

        String str = "/Industrys/Industry";
        List<Element> nodeValue = doc.selectNodes(str);//xml路径
        for (Element e : nodeValue)
        {
        
            String value = e.attribute("name").getText();
           
            sb.append(value);
            sb.append(";");
        }
        // split drops trailing empty strings, so "A;B;" becomes {"A", "B"}; with no Industry
        // elements the result is {""}.
        return sb.toString().split(";");
    }
    
    /**
     * 根据行业名称得到相关职业数组
     */
    public static String[] getSubNodeValue(String node)
    {
        StringBuilder sb = new StringBuilder();
        Document doc = getDocument();
        if (doc == null)
            return sb.toString().split(";");

        // 行业名称通过变量绑定传入XPath
        String str = "//Industry[@name=$name]";
        // Binding the name as a variable keeps quotes in it from changing the expression;
        // String.valueOf turns a null node into the text "null".
        XPath xpath = doc.createXPath(str);
        SimpleVariableContext variables = new SimpleVariableContext();
        variables.setVariableValue("name", String.valueOf(node));
        xpath.setVariableContext(variables);
        List<Element> nodeValue = xpath.selectNodes(doc);//xml路径
        for (Element e : nodeValue)
        {
        
            // elements() returns every child element whatever its tag, and children of several
            // Industry elements sharing the name are appended one after another.
            List<Element> sub_element = e.elements();
            for(Element sub_e : sub_element) {
            	String value = sub_e.attribute("name").getText();           
                sb.append(value);
                sb.append(";");
            }
        }
        return sb.toString().split(";");
    }

    /**
     * 主方法,用于单元测试
     */
    public static void main(String[] args)
    {
        // Prints the entries under one industry, then every industry name, one per line.
        String[] values = getSubNodeValue("医疗卫生");
        for (String v : values)
            System.out.println(v);
        
        String[] nodeValues = getNodeValue();
        for (String v : nodeValues)
            System.out.println(v);
    }

}
