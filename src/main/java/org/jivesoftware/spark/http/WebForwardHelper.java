/*
 * Builds web addresses and opens them in the system browser through JDIC Desktop.browse, each on a
 * SwingWorker background thread so the caller does not wait. forwardTo and getForward share one
 * construction. With sso set, the target url becomes the service parameter of a remote login
 * address, followed by the session username and StringUtils.getMD5Str of the session password;
 * otherwise the url is used as is. viewService, viewSearch and handlePrivateAuth build their own
 * query strings from configured base addresses. Browse errors are printed, and the worker still
 * returns "OK".
 */
package org.jivesoftware.spark.http;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.spark.core.util.SwingWorker;

public class WebForwardHelper {
	public static void forwardTo(final String url,boolean sso){
		// A blank or whitespace-only url does nothing. The trimmed value is only tested; the
		// untrimmed url is what gets appended.
		if(!ModelUtil.hasLength(url.trim())){
			return;
		}
		String baseURL = "http://login.sso-portal.example/remoteLogin?service=";
        String suffix = "&loginUrl=http://www.sso-portal.example&submit=portal&";
        String usernameTag = "username=";
        String passwordTag = "&password=";
        final StringBuilder builder = new StringBuilder();
        if(sso){
        	builder.append(baseURL).append(url).append(suffix).append(usernameTag).append(getUsername()).append(passwordTag).append(getPassword());
        }else{
        	builder.append(url);
        }
        // builder is final so the anonymous worker can read it. The URL is parsed and opened
        // inside construct, off the calling thread.
        SwingWorker loader = new SwingWorker(){
			public Object construct() {
				try {
					Desktop.browse(new URL(builder.toString()));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (DesktopException e) {
					e.printStackTrace();
				}
				return "OK";
			}
			public void finished() {
			}
        };
        loader.start();
	}
	
	/**
	 * Builds the same address forwardTo would open but returns it as text; blank input gives an
	 * empty string.
	 */
	public static String getForward(final String url,boolean sso){
		if(!ModelUtil.hasLength(url.trim())){
			return "";
		}
		String baseURL = "http://login.sso-portal.example/remoteLogin?service=";
        String suffix = "&loginUrl=http://www.sso-portal.example&submit=portal&";
        String usernameTag = "username=";
        String passwordTag = "&password=";
        final StringBuilder builder = new StringBuilder();
        if(sso){
        	builder.append(baseURL).append(url).append(suffix).append(usernameTag).append(getUsername()).append(passwordTag).append(getPassword());
        }else{
        	builder.append(url);
        }
        return builder.toString();
	}
	
	/**
	 * Sends StringUtils.getMD5Str of the session password rather than the password itself.
	 */
	private static String getPassword() {
		return StringUtils.getMD5Str(SparkManager.getSessionManager().getPassword());
	}

	private static String getUsername() {
		return SparkManager.getSessionManager().getUsername();
	}

	public static void viewService(String username, String serviceCode,String serviceName,String method) {
		final StringBuilder builder = new StringBuilder();
    	builder.append(ConfigrationMgr.getViewServiceUrl())
	        .append("?username=")
	        .append(username)
	        .append("&service=")
	        .append(serviceCode)
	        .append("&serviceName=")
	        .append(serviceName)
	        .append("&type=login&method=")
	        .append(method)
	        .append("&password=")
	        .append(getPassword());
    	SwingWorker loader = new SwingWorker(){
			public Object construct() {
				try {
					Desktop.browse(new URL(builder.toString()));
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (DesktopException e1) {
					e1.printStackTrace();
				}
				return "OK";
			}
			public void finished() {
			}
        };
        loader.start();
	}
	
	/**
	 * text is URL-encoded as UTF-8 and appended to url, which is expected to end with its query
	 * key; for example, text "a b" becomes "a+b".
	 */
	public static void viewSearch(final String url,final String text) {
    	SwingWorker loader = new SwingWorker(){
			public Object construct() {
				try {
					Desktop.browse(new URL(url + URLEncoder.encode(text,"UTF-8")));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (DesktopException e) {
					e.printStackTrace();
				}
				return "OK";
			}
			public void finished() {
			}
        };
        loader.start();
    }

	/**
	 * username is the local part of the session JID, taken with smack's parseName. url is encoded
	 * so its own query characters stay inside the url parameter; if UTF-8 were unsupported, the
	 * raw url is appended instead.
	 */
	public static void handlePrivateAuth(String url) {
		String profileHome = ConfigrationMgr.getProfileHome();
        StringBuilder builder = new StringBuilder();
        
        builder.append(profileHome)
        	   .append("?username=")
        	   .append(org.jivesoftware.smack.util.StringUtils.parseName(SparkManager.getSessionManager().getJID()))
        	   .append("&url=");
        try {
        	builder.append(URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        	builder.append(url);
        }
        // Copied into a final local because the anonymous SwingWorker may only capture final
        // variables.
        final StringBuilder finalBuilder = builder;
        SwingWorker loader = new SwingWorker(){
			public Object construct() {
				try {
					Desktop.browse(new URL(finalBuilder.toString()));
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (DesktopException e1) {
					e1.printStackTrace();
				}
				return "OK";
			}
			public void finished() {
			}
        };
        loader.start();
	}

	
}
