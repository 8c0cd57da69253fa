/*
 * Answers cascading place lookups from a fixed XML file: the provinces under the root's countries,
 * then the children of a named province, of a named state or of a named city. Each lookup reparses
 * the file through getDocument, which falls back to an empty document, so none of the lookups
 * checks for null. Results are name attributes joined with semicolons and split back into an
 * array, so a lookup with no match returns {""}. A caller walks the levels in order, passing a
 * name from one result into the next method.
 */
package org.jivesoftware.sparkimpl.profile.xml;

import java.io.File;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.jaxen.SimpleVariableContext;

public class LocationXMLOperator
{
    // 配置文件使用的XML的标签
    public static String              LOCATION       = "Location";
    public static String              COUNTRY        = "Country";
    public static String              PROVINCE       = "Province";
    public static String              STATE          = "State";
    public static String              CITY           = "City";
    public static String              NAME           = "name";
    public static String              CODE           = "code";

    private static String             fileName       = "res/user/location.xml";

    
    /**
     * 得到Document
     */
    private static Document getDocument()
    { // 得到document Document实例
        // The path is relative to the working directory. A parse failure prints the trace and
        // returns an empty document.
        SAXReader reader = new SAXReader();
        File file = new File(fileName);
        try
        {
            return reader.read(file);
        }
        catch (DocumentException e)
        {
            e.printStackTrace();
        }
        return DocumentHelper.createDocument();
    }
    
    /**
     * 得到所有的省列表
     */
    public static String[] getProvinceValues()
    {
        StringBuilder sb = new StringBuilder();
        Document doc = getDocument();

        // Unlike the other lookups this path is absolute, so only Province elements directly under
        // a Country under the root Location are listed.
        String str = "/Location/Country/Province";
        List<Element> nodeValue = doc.selectNodes(str);
        for (Element e : nodeValue)
        {	
            String value = e.attribute("name").getText();
            sb.append(value);
            sb.append(";");
        }
        // split drops the trailing separator: "A;B;" gives {"A", "B"}.
        return sb.toString().split(";");
    }
    
    /**
     * 根据省名称得到相关州数组
     */
    public static String[] getStateValues(String node)
    {
        StringBuilder sb = new StringBuilder();
        Document doc = getDocument();

        // 省名称通过变量绑定传入XPath
        String str = "//Province[@name=$name]";
        // Matches a Province at any depth; children of every match are collected whatever their
        // tag, so a duplicated province name merges both child lists.
        XPath xpath = doc.createXPath(str);
        SimpleVariableContext variables = new SimpleVariableContext();
        // String.valueOf turns a null name into the text "null", which matches only a Province
        // literally named that.
        variables.setVariableValue("name", String.valueOf(node));
        xpath.setVariableContext(variables);
        List<Element> nodeValue = xpath.selectNodes(doc);//xml路径
        for (Element e : nodeValue)
        {
        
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
     * 根据州或自治区得到地区市数组
     */
    public static String[] getCityValues(String node)
    {
        StringBuilder sb = new StringBuilder();
        Document doc = getDocument();

        // 州名称通过变量绑定传入XPath
        String str = "//State[@name=$name]";
        // Same binding as getStateValues but keyed on State; a name that exists only as a Province
        // or City finds nothing here and returns {""}.
        XPath xpath = doc.createXPath(str);
        SimpleVariableContext variables = new SimpleVariableContext();
        variables.setVariableValue("name", String.valueOf(node));
        xpath.setVariableContext(variables);
        List<Element> nodeValue = xpath.selectNodes(doc);//xml路径
        for (Element e : nodeValue)
        {
        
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
     * 根据地区市名称得到相关县数组
     */
    public static String[] getTownValues(String node)
    {
        StringBuilder sb = new StringBuilder();
        Document doc = getDocument();

        // 地区市名称通过变量绑定传入XPath
        String str = "//City[@name=$name]";
        // Searches City elements at any depth; the child tag is not checked, so whatever elements
        // sit under the city are returned by their name attribute.
        XPath xpath = doc.createXPath(str);
        SimpleVariableContext variables = new SimpleVariableContext();
        variables.setVariableValue("name", String.valueOf(node));
        xpath.setVariableContext(variables);
        List<Element> nodeValue = xpath.selectNodes(doc);//xml路径
        for (Element e : nodeValue)
        {
        
            List<Element> sub_element = e.elements();
            for(Element sub_e : sub_element) {
            	// Each child needs a name attribute, as attribute returns null when it is absent.
            	String value = sub_e.attribute("name").getText();           
                sb.append(value);
                sb.append(";");
            }
        }
        return sb.toString().split(";");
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
        // For example addElement(sb, "City", "x") appends "<City>x</City>".
        argXml.append("<").append(argElement).append(">");
        argXml.append(argValue);
        argXml.append("</").append(argElement).append(">");
    }

    /**
     * 主方法,用于单元测试
     */
    public static void main(String[] args)
    {
    	// Prints the children of one State entry, one per line.
    	String[] values = getCityValues("吐鲁番地区");
        for (String v : values)
            System.out.println(v);
        
    }

}
