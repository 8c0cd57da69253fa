package org.jivesoftware.sparkimpl.updater;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jivesoftware.app.Spark;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ServerItem;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.xml.sax.SAXException;

/**
 * Queries the server for a list of available server updates.
 *
 */
public class CheckServer {
    private static final Logger logger_ = Logger.getLogger(CheckServer.class);
	
    private static List<ServerItem> serverList = new ArrayList<ServerItem>();

    /**
     * constant definition for xml parsing, don't change the string value
     */
    public static String
        NUMBERS = "Numbers",
        COUNTS = "Counts",
        ID = "ID",
        FILE = "File",
        SIZE = "Size",
        ACTION = "Action",
        URL = "Url",
        FEATURES = "Features",
        LOGS = "Logs",
        FEATURE = "Feature",
        CHANGEFILES = "ChangeFiles",
        FILEUPDATE = "FileUpdate";


    private static final SimpleDateFormat formatter = new SimpleDateFormat ("hh:mm:ss"); 

    /**
     * Returns the Document representing the file of updates.
     *
     * @param url the URL of the file to retrieve.
     * @return the Document representing the file.
     */
    private static Document getDocument(URL url) {
        SAXReader reader = new SAXReader();
        Document doc = null;

        // do not resolve external entities or DTDs from the remote document
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (SAXException e) {
            logger_.info("Could not disable external entities for the upgrade document.");
        }

        try {
            doc = reader.read(url);
        }
        catch (DocumentException e) {
            logger_.info("Could not connect to the upgrade server.");
        }
        return doc;
    }

    /**
     * Returns the root element of the XML file.
     *
     * @param doc the Document
     * @return the root Element
     */
    private static Element getRootElement(Document doc) {
        return doc.getRootElement();
    }

    /**
     * Returns a list of available server updates.
     *
     * @return the List of available server updates.
     */
    public static List<SparkVersion> getVersions() {
    	URL url = null;
    	// next version should be current version plus 1
    	try {
    		final String verId = getNextVersion();
			url = new URL(ConfigrationMgr.getUpgradeLink()+"?app="+Spark.getAppName()+"&version="+verId);
			final String date = formatter.format(new Date()); 
			Log.debug(date+" Try to fetch next version "+verId);
		} catch (MalformedURLException e) {
			e.printStackTrace();
    		Log.debug("Unable to get connection with "+ConfigrationMgr.getUpgradeLink());
			return null;
		}
    	return getVersions(url);
    }

    /*
     * For example:
     * if current version is 1.1.6
     * then next version number will be 116+1
     * expected version would be 1.1.7
     */

    public static String getNextVersion(){
    	LocalPreferences pref = SettingsManager.getLocalPreferences();
		final String versionID = pref.getVersion();

		final String version = versionID.replace(".", "");
		final int intVer = Integer.parseInt(version);
		final int nextVer = intVer+1;
		final String nextVersion = String.valueOf(nextVer);
		String newVersion = "";
		for ( final char c : nextVersion.toCharArray() ){
			newVersion += c +".";
    	}
    	if ( newVersion.endsWith(".") ){
    		return newVersion.substring(0,newVersion.lastIndexOf("."));
    	}
    	return newVersion;
    }

    /**
     * Returns a list of available server updates.
     *
     * @param url the URL of the file to retrieve.
     * @return the List of available server updates.
     */
    public static List<SparkVersion> getVersions(URL url) {      
        Document doc = getDocument(url);
        if (doc == null) {
            return null;
        }
        Element root = getRootElement(doc);
        if (root == null) {
            return null;
        }
        return getVersions(root); 
    }

    /**
     * Parses the versions listed under the root element.
     *
     * @param root - the root Element.
     * @return the versions found in the document.
     */

    private static List<SparkVersion> getVersions(Element root) 
    {
    	final List<SparkVersion> list = new ArrayList<SparkVersion>(); 
 		final List<?> eles = root.elements();
		for ( int i=0; i<eles.size();i++ ){
			final Element ve = (Element)eles.get(i);
			if ( ve.attributeValue(ID) != null ){
				final SparkVersion v = new SparkVersion();
				v.setVersion( ve.attributeValue(ID) );
				final Iterator<?> it = ve.elements().iterator(); 			
				while ( it.hasNext() ){
					final Element e = (Element)it.next();
					if ( e.getName().equals(LOGS) && e.attributeValue(SIZE)!=null ){
						final List<String> logs = new ArrayList<String>();
						final Iterator<?> fes = e.elements().iterator();
						while ( fes.hasNext() ){
							final Object fe = (Object)fes.next();
							if ( fe instanceof Element )
							logs.add( ((Element)fe).getTextTrim() );
						}
						v.setVersionLogs( logs );
					}
					if ( e.getName().equals(FEATURES) && e.attributeValue(NUMBERS)!=null ){
						final List<String> features = new ArrayList<String>();
						final Iterator<?> fes = e.elements().iterator();
						while ( fes.hasNext() ){
							final Object fe = (Object)fes.next();
							if ( fe instanceof Element )
							features.add( ((Element)fe).getTextTrim() );
						}
						v.setFeature( features );
					}
					
					if ( e.getName().equals(CHANGEFILES) && e.attributeValue(COUNTS)!=null ){
						
						
						final List<FileObject> fos = new ArrayList<FileObject>();
						final Iterator<?> fes = e.elements().iterator();
						while ( fes.hasNext() ){
							final Object fe = (Object)fes.next();
							if ( fe instanceof Element ) {
								Element f = (Element)fe;
								if ( f.getName().equals(FILEUPDATE) ){
									FileObject fo = new FileObject();
									fo.setFile( f.element(FILE).getStringValue() );
									fo.setSize( f.element(SIZE).getStringValue() );
									fo.setAction( f.element(ACTION).getStringValue() );
									fo.setDownloadURL( f.element(URL).getStringValue() );
									fos.add(fo);
								}
							}							
						}
						v.setFileList( fos );						
					}
				}
				list.add(v);
			}
		}

		final String date = formatter.format(new Date()); 

		if ( list.isEmpty() ){
			Log.debug(date+" No latest version found.");
		}
		else {
			Log.debug(date+" New version "+list.get(0).getVersion()+" found, start downloading.");
			
		}


    	return list;
    }
    
    public static List<ServerItem> findServers(){
		return serverList;
	}

    // check to see if owning the server
    public boolean validServer( String server ){
    	List<?> list = ModelUtil.getList();
        if (list.contains(server)) {
        	return true;
        }
        else {
        	return false;
        }
    }
}
