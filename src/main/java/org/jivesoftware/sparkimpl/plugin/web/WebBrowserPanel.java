/*
 * Panel plugin that opens a URL either in the system browser or in an embedded browser drawn in
 * this panel, and adds itself as one main workspace tab; the tab field records whether it is
 * currently added.
 */
package org.jivesoftware.sparkimpl.plugin.web;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPanel;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.Workspace;
import org.jivesoftware.spark.browser.WebBrowser;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.plugin.UIPlugin;
import org.jivesoftware.ui.components.tabbedPane.SparkTab;

public class WebBrowserPanel extends JPanel implements UIPlugin {
	/**
	 * Read once, when the panel is created.
	 */
	private Workspace workspace = SparkManager.getWorkspace();
	private SparkTab tab ;
	private String url ;
	private boolean enableView ;
	
	public WebBrowserPanel(String url,boolean enableView){
		this.url = url ;
		this.enableView = enableView ;
	}
	
	public void navigate(){
		// With the view disabled the URL goes to the desktop browser; a bad URL or a desktop error
		// is only printed.
		if(!isEnableView()){
			try {
				Desktop.browse(new URL(url));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (DesktopException e) {
				e.printStackTrace();
			}
		} else {
			WebBrowser.createBareBrowser(this, url);
		}
	}
	
	public String getUrl() {
		return url;
	}
	public boolean isEnableView() {
		return enableView;
	}
	@Override
	public void initialize() {
		// The null check keeps repeated calls from adding a second tab.
		if(tab == null)
			tab = workspace.getWorkspacePane().addMainTab("",SparkRes.getImageIcon("EXTENSION_IMAGE"),this,null);
	}
	@Override
	public void shutdown() {}
	
	@Override
	public boolean canShutDown() {
		return false ;
	}
	@Override
	public void uninstall() {}
	public void doEvent() { }
	@Override
	public void registeOn() {
		if(tab == null)
			tab = workspace.getWorkspacePane().addMainTab("",SparkRes.getImageIcon("EXTENSION_IMAGE"),this,null);
	}
	@Override
	public void registeOff() {
		// Removing the tab clears the field so a later registeOn can add it again.
		if(tab != null){
			workspace.getWorkspacePane().removeMainTab(tab);
			tab = null ;
		}
	}
}
