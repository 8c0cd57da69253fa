/*
 * Reads and writes the emoticon config, config.xml in the local emoticon directory, with dom4j.
 * The file holds an EmoctionGroups root whose Group children carry a name attribute, and each
 * group holds emoction children carrying a file attribute. Group reads and changes start with
 * getDocument, which creates the file with an empty root if it is missing. Successful changes end
 * in updateXML, which rewrites the whole file. Parse and write errors are printed and reported to
 * callers as an empty list or false.
 */
package org.jivesoftware.ui.container.emoction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.xml.sax.SAXException;

/**
 * 使用dom4j读写表情配置文件。<br>
 *
 */
public class EmoctionXMLOperator {
    public static String EMOCTION_GROUP = "EmoctionGroups";
    public static String GROUP = "Group";
    public static String NAME = "name";
    public static String EMOCTION = "emoction";
    public static String FILE = "file";
    
    /**
     * Returns the parsed config, creating the file first when it is missing. A parse failure
     * prints the stack trace and yields null.
     */
    private static Document getDocument(){
        
        SAXReader reader = new SAXReader();
        try {
            // 禁止DOCTYPE声明，防止外部实体注入
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (SAXException e) {
            // If the parser rejects the feature, reading goes on without it.
            e.printStackTrace();
        }
        File  file= getEmoctionFile();
        if(!file.exists()) {
            try {
                // mkdir creates only the last directory level, so the emoticon directory's parent
                // must already exist. An IOException from createNewFile is printed, and
                // createXMLFile still runs.
                file.getParentFile().mkdir();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Writes an EmoctionGroups root into the new file so the read below finds a
            // well-formed document.
            createXMLFile();
         }
        try {
            return reader.read(file);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Every caller checks for null.
        return null;
    }

    /**
     * 获取XML文件的根元素.
     */
    private static Element getRootElement(Document doc){
        return doc.getRootElement();
    }
    
    /**
     * 获取表情文件中保存的表情分组
     */
    public static List<EmoctionGroup> getEmoctionGroups(){
        Document doc = getDocument();
        if(doc == null){
            return new ArrayList<EmoctionGroup>();
        }
        Element root = getRootElement(doc);
        return getAllEmoctionGroups(root);
    }
    
    /**
     * Takes every root child that has a name attribute, whatever its element name. Inside each one
     * it takes every emoction child that has a file attribute and skips the rest. A group with no
     * emoctions still appears, with an empty list.
     */
    private static List<EmoctionGroup> getAllEmoctionGroups(Element root){
        List<EmoctionGroup> list = new ArrayList<EmoctionGroup>();
        List<?> eles = root.elements();
        for(int i=0;i<eles.size();i++){
            Element group = (Element)eles.get(i);
            if(group.attributeValue(NAME)!=null){
                EmoctionGroup g = new EmoctionGroup();
                g.setGroup(group.attributeValue(NAME));
                List<?> emoctions = group.elements(EMOCTION);
                for(int j=0;j<emoctions.size();j++){
                    Element emoction = (Element)emoctions.get(j);
                    if(emoction.attributeValue(FILE) != null){
                        g.addEmoction(emoction.attributeValue(FILE));
                    }
                }
                list.add(g);
            }
        }
        return list;
    }
    
    /**
     * 在配置文件中添加一个表情分组
     * @param groupName 表情分组名称
     * @return 添加表情分组成功与否的标识
     */
    public static boolean addEmoctionGroup(String groupName){
        Document doc = getDocument();
        if(doc == null){
            return false;
        }
        Element root = getRootElement(doc);
        List<?> eles = root.elements();
        for(int i=0;i<eles.size();i++){
            Element group = (Element)eles.get(i);
            // Names are compared exactly, including case, and groupName must not be null.
            if(group.attributeValue(NAME)!=null && groupName.equals(group.attributeValue(NAME))){
                //根据组名查找到已存在指定名称的分组就不添加
                return false;
            }
        }
        // The new group is appended after the existing ones, so it comes last the next time groups
        // are read.
        Element group = root.addElement(GROUP); 
        group.addAttribute(NAME, groupName);
        return updateXML(doc);
    }
    
    /**
     * 在配置文件中添加一个表情
     * @param groupName 表情所在的分组名称
     * @param fileName 表情文件名称
     * @return 添加表情成功与否的标识
     */
    public static boolean addEmoction(String groupName, String fileName){
        Document doc = getDocument();
        if(doc == null){
            return false;
        }
        Element root = getRootElement(doc);
        List<?> eles = root.elements();
        for(int i=0;i<eles.size();i++){
            Element group = (Element)eles.get(i);
            // Only the first group with this name is used; the method returns from inside this
            // branch either way.
            if(group.attributeValue(NAME)!=null && groupName.equals(group.attributeValue(NAME))){
                List<?> emoctions = group.elements(EMOCTION);
                for(int j=0;j<emoctions.size();j++){
                    Element emoction = (Element)emoctions.get(j);
                    if(emoction.attributeValue(FILE)!=null && emoction.attributeValue(FILE).equals(fileName)){
                        //同一个分组下面不能够有重复的表情
                        return false;
                    }
                }
                //如果分组下面没有相同的表情，就添加表情到分组下面
                Element emoction = group.addElement(EMOCTION);
                emoction.addAttribute(FILE, fileName);
                return updateXML(doc);
            }
        }
        //当要添加的表情对应的分组不存在时就新建表情分组，并且在新建的表情分组下面添加表情
        Element group = root.addElement(GROUP); 
        group.addAttribute(NAME, groupName);
        Element emoction = group.addElement(EMOCTION);
        emoction.addAttribute(FILE, fileName);
        return updateXML(doc);
    }
    
    /**
     * 创建配置文件
     */
    public static void createXMLFile(){
        // Builds a document containing only the EmoctionGroups root and overwrites config.xml with
        // it, discarding any existing content.
        Document doc = DocumentHelper.createDocument();
        doc.addElement(EMOCTION_GROUP); 
        updateXML(doc);
    }
    
    /**
     * 删除配置文件中的表情节点，不会删除所在的分组节点
     * @param groupName 表情包名称
     * @param fileName 表情文件名称
     * @return 是否成功删除表情
     */
    public static boolean deleteEmoction(String groupName, String fileName){
        Document doc = getDocument();
        if(doc == null){
            return false;
        }
        Element root = getRootElement(doc);
        List<?> eles = root.elements();
        boolean deleteOK = false;
        for(int i=0;i<eles.size();i++){
            Element group = (Element)eles.get(i);
            // Every group with this name is searched, and every matching entry is removed, so
            // duplicates are cleared in one call.
            if(group.attributeValue(NAME)!=null && groupName.equals(group.attributeValue(NAME))){
                List<?> emoctions = group.elements(EMOCTION);
                for(int j=0;j<emoctions.size();j++){
                    Element emoction = (Element)emoctions.get(j);
                    if(emoction.attributeValue(FILE)!=null && emoction.attributeValue(FILE).equals(fileName)){
                        group.remove(emoction);
                        deleteOK = true;
                    }
                }
            }
        }
        // If nothing matched, the file is not rewritten and false is returned, the same result as
        // a failed write.
        if(deleteOK){
            return updateXML(doc);
        }else{
            return false;
        }
    }
    /**
     * 保存XML到文件
     * @return 保存成功与否
     */
    public static boolean updateXML(Document doc){
        try {  
            // 保存文件(指定文件和路径)  
            File emoctionFile= getEmoctionFile();  
            // Pretty printing reindents the whole file on each save. The encoding set here is used
            // both for the bytes and in the XML declaration.
            OutputFormat format = OutputFormat.createPrettyPrint();// 保留格式  
            format.setEncoding("GB2312");  
  
            // Opening the stream truncates config.xml, so the old content is lost even if the
            // write then fails.
            XMLWriter writer = new XMLWriter(new FileOutputStream(emoctionFile), format);  
            writer.write(doc);  
            writer.close();  
            return true;
        } catch (IOException e) { 
            e.printStackTrace();
            return false;
        }  
    }
    
    /**
     * 获得表情配置文件对象
     * @return 表情配置文件对象
     */
    public static File getEmoctionFile(){
        String emoctionDir = SettingsManager.getLocalPreferences().getEmoctionDirectory();
        // The config always sits directly in the emoticon directory, next to the full-size images.
        return new File(emoctionDir, "config.xml");
    }
    
    /**
     * 添加指定的头标签
     */
    public static void addHeadTag(StringBuffer argXml, String argHead) {
        argXml.append("<").append(argHead).append(">");
    }
    
    /**
     * 添加指定的尾标签
     */
    public static void addTrailTag(StringBuffer argXml, String argTrail) {
        argXml.append("</").append(argTrail).append(">");
    }
    
    /**
     * 添加标签，如<argElement>argValue</argElement> 
     */
    public static void addElement(StringBuffer argXml, String argElement, String argValue) {
        // Tag names and values are appended as given, without escaping, so callers must pass text
        // that is already valid XML.
        argXml.append("<").append(argElement).append(">");
        argXml.append(argValue);
        argXml.append("</").append(argElement).append(">");
    }
    
}
