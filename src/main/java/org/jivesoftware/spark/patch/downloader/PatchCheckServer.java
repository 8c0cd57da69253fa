/*
 * Asks the patch server for the version that follows a given one and turns the returned XML into
 * PatchVersion objects. getVersions(String) increments the dotted version, builds the query URL
 * from resource strings, and hands it to the URL overload. That overload parses the document with
 * external entities and external DTD loading disabled and then walks its root element. Each root
 * child with an ID attribute becomes one PatchVersion carrying its log lines, feature lines and
 * changed-file entries. The public string constants name the XML elements and attributes the
 * parser looks for.
 */
package org.jivesoftware.spark.patch.downloader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jivesoftware.spark.patch.resources.AppPatchRes;
import org.xml.sax.SAXException;

/**
 * 
 * @description getting the patcher version from xml file on server
 */
public class PatchCheckServer {

    /* define these variables as same as ones in XML file */
    static public String NUMBERS = "Numbers";
    /**
     * NUMBERS, COUNTS and SIZE act as gate attributes: a Features, ChangeFiles or Logs element is
     * read only when it carries its attribute, whatever the value; SIZE is also the name of the
     * size child inside each FileUpdate.
     */
    static public String COUNTS = "Counts";
    
    static public String ID = "ID"; 
    static public String FILE = "File";//ChangeFiles Element
    static public String SIZE = "Size";
    static public String ACTION = "Action";
    static public String URL = "Url";
    
    static public String FEATURES = "Features";
    static public String LOGS = "Logs";
    static public String FEATURE = "Feature";
    
    static public String CHANGEFILES = "ChangeFiles";
    static public String FILEUPDATE = "FileUpdate";
    
    private static Document getDocument( URL url ) throws DocumentException {
        SAXReader reader = new SAXReader();
        try {
            // do not resolve external entities or DTDs of the downloaded document
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // A parser that cannot switch these features off fails the fetch as a
            // DocumentException instead of reading the document with them enabled.
            throw new DocumentException(e);
        }
        return reader.read(url);
    }
    
    private static Element getRootElement( Document doc ) {
        return doc.getRootElement();
    }

    public static List<PatchVersion> getVersions( String versionID ) throws MalformedURLException, DocumentException {
		String verId = getNextVersion(versionID);
		// The query asks for the version after the given one, for example version=3.2.0 for a base
		// of 3.1.9, tagged with the configured application name.
		URL url = new URL( AppPatchRes.getString("url.patch.download") + "?app=" + AppPatchRes.getString("app.name") + "&version=" + verId );
		return getVersions( url );
    }

    private static String getNextVersion( String versionID ) {
    	// Strips the dots, adds one and re-inserts a dot between every digit: "3.1.9" gives 319,
    	// then 320, then "3.2.0"; a non-numeric ID throws NumberFormatException.
    	String version = versionID.replace(".", "");
    	int intVer = Integer.parseInt(version);
    	int nextVer = intVer + 1;
    	String nextVersion = String.valueOf(nextVer);
		String newVersion = "";
		for (char c : nextVersion.toCharArray()) {
			newVersion += c + ".";
		}
		// remove the last '.' symbol
		if (newVersion.endsWith(".")) {
			return newVersion.substring(0, newVersion.lastIndexOf("."));
		}
		return newVersion;
	}

	private static List<PatchVersion> getVersions( URL url ) throws DocumentException {
        Document doc = getDocument( url );
        // A null result goes straight back to the caller, which checks for null or an empty list.
        if( doc == null ) return null;

        Element root = getRootElement( doc );
        if( root == null ) return null;
        return getVersions( root );
    }
    
    /**
     * @description get version feature, versionlog and file list
     * @return
     */
    @SuppressWarnings("unchecked")
    private static List<PatchVersion> getVersions(Element root) {
        List<PatchVersion> list = new ArrayList<PatchVersion>();
        
        // Only direct children of the root are versions; their order is kept, and the downloader
        // uses the first entry.
        List<Element> eles = root.elements();
		for (int i = 0; i < eles.size(); i++) {
            // Children without an ID attribute are skipped entirely.
            Element ve = eles.get(i);
            
            //whole patch file has version id as guarantee of a valid patch
            if(ve.attributeValue(ID) != null){
            	
            	PatchVersion v = new PatchVersion();
            	v.setVersion(ve.attributeValue(ID));
            	
            	List<Element> ves = ve.elements();
            	for (Element e: ves){
            		// Each section is read only when its gate attribute is present; a later
            		// section of the same kind calls the setter again with its own list.
            		if( e.getName().equals(LOGS) && e.attributeValue(SIZE) != null ){
            			List<String> logs = new ArrayList<String>();
            			List<Element> fes = e.elements();
            			// Non-element nodes are skipped, and each child element contributes its
            			// trimmed text as one entry.
            			for( Object fe : fes ) {
            				if( fe instanceof Element ) {
            					Element f = (Element) fe;
            					logs.add(f.getTextTrim());
            				}
            			}
            			
            			v.setVersionLogs(logs);
            		}
            		
            		if( e.getName().equals(FEATURES) && e.attributeValue(NUMBERS) != null ){
            			List<String> features = new ArrayList<String>();
            			List<Element> fes = e.elements();
            			for( Object fe : fes ) {
            				if( fe instanceof Element ) {
            					Element f = (Element) fe;
            					features.add(f.getTextTrim());
            				}
            			}
            			
            			v.setFeature(features);
            		}
            		
            		if( e.getName().equals(CHANGEFILES) && e.attributeValue(COUNTS) != null ){
            			List<PatchFileObject> fos = new ArrayList<PatchFileObject>();
            			List<Element> fes = e.elements();
            			for( Object fe : fes ) {
            				if( fe instanceof Element ) {
            					Element f = (Element) fe;
            					// Only FileUpdate children count; each must have File, Size,
            					// Action and Url child elements, because element() returns null
            					// for a missing one and getStringValue would then throw
            					// NullPointerException.
            					if( f.getName().equals(FILEUPDATE) ){
            						PatchFileObject fo = new PatchFileObject();
            					
            						fo.setFile(f.element(FILE).getStringValue());
            						fo.setSize(f.element(SIZE).getStringValue());
            						fo.setAction(f.element(ACTION).getStringValue());
            						fo.setDownloadURL(f.element(URL).getStringValue());
            						fos.add(fo);
            					}
            				}
            			}
            			
            			v.setFileList(fos);
            		}
            	}
            	// A version is added even when none of its sections were present.
            	list.add(v);
            }
		}
        return list;
    }
}
