/*
 * Tracks GPS-style coordinates per contact and fans them out to registered listeners.
 * fireCoordinateEvent first hands every listener the raw coordinate, then reverse-geocodes it
 * through the Baidu map geocoder and hands them the resulting address. addCoordinatePath builds a
 * ';'-joined trail per jid in a static map, which getCoordinateURL later turns into a static map
 * image URL with a drawn path. All state is static and shared by every caller.
 */
package org.jivesoftware.sparkimpl.profile;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class CoordinateHelper {
	
	/**
	 * Static registry shared by every caller; addListener keeps each listener at most once.
	 */
	private static final List<ICoordinateListener> listenerList = new ArrayList<ICoordinateListener>();

	/**
	 * 存放坐标点的信息，key为对方的jid，依此来区分
	 */
	private static Map<String ,String> geoPath = new HashMap<String ,String>();

	public static void addListener(ICoordinateListener ui) {
		if (!listenerList.contains(ui)) {
			listenerList.add(ui);
		}
	}

	public static void removeListener(ICoordinateListener ui) {
		listenerList.remove(ui);
	}

	public static List<ICoordinateListener> getListeners() {
		return listenerList;
	}

	/**
	 * 将对方及相应的坐标点记录，key是对方的jid，value是坐标点，
	 * 如果有新的坐标，以";"分隔追加在尾部
	 * 
	 * @param jid
	 * @param coordinate
	 */
	public static void addCoordinatePath(String jid, String coordinate) {
		// Example: with "a" mapped to "1,2", adding "3,4" stores "1,2;3,4", and adding "3,4" again
		// leaves it unchanged because the trail already ends with it.
		if (geoPath.containsKey(jid)) {
			String lastPosition = geoPath.get(jid);
			if (!lastPosition.endsWith(coordinate)) {
				String path = lastPosition + ";" + coordinate;
				geoPath.remove(jid);
				geoPath.put(jid, path);
			}
		} else {
			geoPath.put(jid, coordinate);
		}
	}
	

	/**
	 * 传递 所有坐标触发的事件
	 *
	 * @param coordinate
	 */
	public static void fireCoordinateEvent(String coordinate) {
		for(ICoordinateListener listener : listenerList){
			listener.setCoordinate(coordinate);
		}
		
		// The address lookup runs only after every listener has the raw coordinate. If the URL or
		// XML read throws, listeners keep that coordinate but get no setRealLocation call.
		try {
			String location = getRealLocation(coordinate);
			
			for(ICoordinateListener listener : listenerList){
				listener.setRealLocation(location);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	// 通过百度的接口获取坐标对应的地址
	@SuppressWarnings("unchecked")
	private static String getRealLocation(String coordinate)throws DocumentException, MalformedURLException  {
		// Expects "x,y"; a coordinate with no comma has no second part and throws here.
		String[] split = coordinate.split(",");
		String x = split[0];
		String y = split[1];
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.map.baidu.com/geocoder?");
		sb.append("output=xml&location=");
		sb.append(x);
		sb.append(",");
		sb.append(y);
		sb.append("&key=YOUR_BAIDU_MAP_KEY");// app id
		SAXReader saxReader=new SAXReader();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		URL url=new URL(sb.toString());
		Document doc = saxReader.read(url);
		// Returns null when the reply has no result element or no formatted_address child, and
		// listeners are then given null.
		Element resElement = doc.getRootElement().element("result");
		if (resElement == null) {
			return null;
		}
		List<Element> elementList = resElement.elements();
		for(Element e:elementList){
			if(e.getName().equals("formatted_address")){
				return e.getTextTrim();
			}
		}
		return null;
	}

    // 通过百度的接口直接返回url 
	public static URL getCoordinateURL(String jid, String coordinate) throws DocumentException, MalformedURLException {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.map.baidu.com/staticimage?");
		sb.append("width=800&height=600&zoom=14&");
		sb.append("markers=");
		sb.append(coordinate);
		sb.append("&markerStyles=l,0");
		// A path needs at least two points, so a jid with a single recorded coordinate gets only
		// the marker.
		if (geoPath.containsKey(jid)) {
			String coordinates = geoPath.get(jid);
			String[] paths = coordinates.split(";");
			if (paths.length >= 2) {
				sb.append("&paths=");
				sb.append(geoPath.get(jid));
				sb.append("&pathStyles=0x4A4AFF,5,1");
			}
		}
		return new URL(sb.toString());
	}
}
