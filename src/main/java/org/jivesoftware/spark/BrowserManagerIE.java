/*
 * Embeds an Internet Explorer ActiveX WebBrowser control in a Swing container and drives it
 * through the BrowserManager operations. init must run first: it creates the ActiveX container and
 * the WebBrowser, attaches an event listener and moves the state from INITIALIZING to INITIALIZED.
 * The navigation methods then call verifyNotClosed and forward to the control's IWebBrowser2
 * interface. close quits the control, drops the reference and sets CLOSED.
 */
package org.jivesoftware.spark;

import dtv.ezjcom.ie.IWebBrowser2;
import dtv.ezjcom.ie.WebBrowser;

import ezjcom.JComActiveXContainer;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.manager.BrowserManager;
import org.jivesoftware.spark.event.DtvWebBrowserEvents;
import org.jivesoftware.spark.exceptions.BrowserException;

/**
 * Internet Explorer implementation of the BrowserManager.
 */
public class BrowserManagerIE extends BrowserManager {

	protected static final Logger logger_ = Logger.getLogger(BrowserManagerIE.class);

	private WebBrowser browser_;

	/**
	 * Each action shown here follows the same pattern: check state, call the matching IWebBrowser2
	 * method, and wrap any Throwable from the native layer, Errors included, in BrowserException
	 * so callers handle one checked type.
	 */
	@Override
	public void back() throws BrowserException {
		verifyNotClosed();
		try {
			browser_.getIWebBrowser2().GoBack();
		} catch (final Throwable ex) {
			throw new BrowserException(ex);
		}
	}

	@Override
	public void forward() throws BrowserException {
		verifyNotClosed();
		try {
			browser_.getIWebBrowser2().GoForward();
		} catch (final Throwable ex) {
			throw new BrowserException(ex);
		}
	}
	
	@Override
	public void stop() throws BrowserException {
		verifyNotClosed();
		try {
			browser_.getIWebBrowser2().Stop();
		} catch (final Throwable ex) {
			throw new BrowserException(ex);
		}
	}

	@Override
	public void refresh() throws BrowserException {
		verifyNotClosed();
		try {
			browser_.getIWebBrowser2().Refresh();
		} catch (Throwable ex) {
			throw new BrowserException(ex);
		}
	}

	@Override
	public Component init(Container argContainer) throws BrowserException {

        // The JComActiveXContainer allows for simple JComActiveX Swing embeddding.

        // Verify that browser was not already initialized.
        verifyClosed();

        // Init state.
        setState(BrowserState.INITIALIZING);
        
        JComActiveXContainer activexContainer = null; 

        try {
            // Create ActiveX Container
            activexContainer = new JComActiveXContainer();

            // Create browser.
            browser_ = new WebBrowser();
            // The event listener is attached before the control is placed in the container.
            browser_.addJComEventListener( new DtvWebBrowserEvents() );
            activexContainer.setActiveX(browser_);

            // INITIALIZED is set only after setActiveX succeeds; if any step throws, the state
            // stays INITIALIZING and the cause is rethrown as BrowserException.
            setState( BrowserState.INITIALIZED );
			return activexContainer;

		} catch (Throwable ex) {
	
			throw new BrowserException(ex);
		}
	}

	@Override
	public void navigate(String argUrl) throws BrowserException {
		verifyNotClosed();
		// An empty string is replaced by about:blank; a null URL is not caught here and goes to
		// Navigate unchanged.
		if ( "".equals(argUrl)) {
			argUrl = "about:blank";
		}
		try {
			browser_.getIWebBrowser2().Navigate(argUrl);
		} catch (final Throwable ex) {
			throw new BrowserException(ex);
		}
	}

	@Override
	public void close(boolean argForce) throws BrowserException {

		verifyNotClosed();

		try {

			// Close the browser and become eligible for gc
			IWebBrowser2 wb = browser_.getIWebBrowser2();
            wb.Quit();
            // The reference is cleared and CLOSED set only after Quit returns; if Quit throws,
            // browser_ is kept and the state is not changed here.
            browser_ = null;
            setState(BrowserState.CLOSED);
		
		} catch (Throwable ex) {
			throw new BrowserException(ex);
		} 
	}

	@Override
	public String getCurrentUrl() throws BrowserException {
		verifyNotClosed();
		try {
			IWebBrowser2 wb = browser_.getIWebBrowser2();
	           return wb.getLocationURL();
		} catch (Throwable ex) {
			throw new BrowserException(ex);
		}
		
	}

	/**
	 * Always returns true, whatever the browser's history holds, so callers cannot use it to
	 * disable a back control.
	 */
	@Override
	public boolean isBackEnabled() {
		
		// not sure how to see this from IE?
		return true;
	}
	
	@Override
	public boolean isForwardEnabled() {

		// not sure how to see this from IE?
		return true;
	}
	
	
	
	/**
	 * Demo entry point: builds a frame, initializes the control into its content pane, navigates
	 * and refreshes. Any BrowserException is discarded and the frame is shown either way.
	 */
	public static void main(String[] argc) {
		
		JFrame f = new JFrame();
		BrowserManagerIE m = new BrowserManagerIE();
		try {
			f.getContentPane().add(m.init(f.getContentPane()));
			m.navigate("http://www.163.com");
			m.refresh();
		} catch (BrowserException e) {
		}
		
		
		f.setVisible(true);
	}
	
}
