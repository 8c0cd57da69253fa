/*
 * Receives web browser control event callbacks through the DWebBrowserEvents2 base class and keeps
 * no state of its own. It writes one warn-level log line for navigation requests, new windows,
 * quitting, visibility and toolbar changes, window closing and resizing requests, file downloads,
 * navigation errors and print templates. Status, progress, title, document completion and window
 * geometry events have empty bodies. Every log message is built by string concatenation, so a JCom
 * object or variant appears as its toString text.
 */
package org.jivesoftware.spark.event;

import dtv.ezjcom.ie.DWebBrowserEvents2;

import ezjcom.JComException;
import ezjcom.JComObject;
import ezjcom.JComVariant;

import org.apache.log4j.Logger;

/**
 * Web browser event handler that logs selected browser events.
 */
public class DtvWebBrowserEvents extends DWebBrowserEvents2 {
  
    /** The Logger for this class */
    private static final Logger logger_ = Logger.getLogger(DtvWebBrowserEvents.class);

    /** Creates a new instance of DtvWebBrowserEvents. */
    public DtvWebBrowserEvents() throws JComException {
    }

    /**
     * Status text, progress and command state updates are received and dropped without logging.
     */
    @Override
    public void StatusTextChange(String Text) {}

    @Override
    public void ProgressChange(int Progress, int ProgressMax) {}

    @Override
    public void CommandStateChange(int Command, boolean Enable) {}

    @Override
    public void DownloadBegin() {}

    @Override
    public void DownloadComplete() {}

    @Override
    public void TitleChange(String Text) {}

    @Override
    public void PropertyChange(String szProperty) {}

    /**
     * Logs every argument of a navigation request, including target frame, post data and headers;
     * Cancel is only printed.
     */
    @Override
    public void BeforeNavigate2(JComObject pDisp, JComVariant URL, JComVariant Flags, JComVariant TargetFrameName, JComVariant PostData, JComVariant Headers, boolean Cancel) {
        logger_.warn("**** BeforeNavigate2(" + pDisp + ", " + URL +
                        ", " + Flags + ", " + TargetFrameName + ", " + PostData + ", " + Headers + ", " + Cancel + ") ****");
    }

    @Override
    public void NewWindow2(JComObject ppDisp, boolean Cancel) {
        logger_.warn("**** NewWindow2(" + ppDisp + ", " + Cancel + ") **** ");
    }

    /**
     * Navigation and document completion are not logged, so a normal page load leaves only its
     * BeforeNavigate2 line in the log.
     */
    @Override
    public void NavigateComplete2(JComObject pDisp, JComVariant URL) {
    
    }

    @Override
    public void DocumentComplete(JComObject pDisp, JComVariant URL) {
    
    }

    @Override
    public void OnQuit() {
        logger_.warn("**** OnQuit ****");
    }

    /**
     * The On* handlers for visibility, toolbar, menu bar, status bar, full screen and theater mode
     * each log only the new boolean value.
     */
    @Override
    public void OnVisible(boolean Visible) {
        logger_.warn("**** OnVisible(" + Visible + ") ****");
    }

    @Override
    public void OnToolBar(boolean ToolBar) {
        logger_.warn("**** OnToolBar(" + ToolBar + ") ****");
    }

    @Override
    public void OnMenuBar(boolean MenuBar) {
        logger_.warn("**** OnMenuBar(" + MenuBar + ") ****");
    }

    @Override
    public void OnStatusBar(boolean StatusBar) {
        logger_.warn("**** OnStatusBar(" + StatusBar + ") ****");
    }

    @Override
    public void OnFullScreen(boolean FullScreen) {
        logger_.warn("**** OnFullScreen(" + FullScreen + ") ****");
    }

    @Override
    public void OnTheaterMode(boolean TheaterMode) {
        logger_.warn("**** OnTheaterMode(" + TheaterMode + ") ****");
    }

    /**
     * Resize and position requests from the page are neither logged nor applied to any window.
     */
    @Override
    public void WindowSetResizable(boolean Resizable) {
    
    }

    @Override
    public void WindowSetLeft(int Left) {
    
    }

    @Override
    public void WindowSetTop(int Top) {
    
    }

    @Override
    public void WindowSetWidth(int Width) {
    
    }

    @Override
    public void WindowSetHeight(int Height) {
    
    }

    @Override
    public void WindowClosing(boolean IsChildWindow, boolean Cancel) {
        logger_.warn("**** WindowClosing(" + IsChildWindow + ", " + Cancel + ") ****");
    }

    /**
     * Logs the requested client size in the two values as received, without converting them.
     */
    @Override
    public void ClientToHostWindow(int CX, int CY) {
        logger_.warn("**** ClientToHostWindow(" + CX + ", " + CY + ") ****");
    }

    @Override
    public void SetSecureLockIcon(int SecureLockIcon) {
    
    }

    @Override
    public void FileDownload(boolean Cancel) {
        logger_.warn("**** FileDownload(" + Cancel + ") ****");
    }

    /**
     * Logs the failed navigation's URL, frame and status code as the variants print them, so a
     * failed page load can be told apart from a successful one.
     */
    @Override
    public void NavigateError(JComObject pDisp, JComVariant URL, JComVariant Frame, JComVariant StatusCode, boolean Cancel) {
        logger_.warn("**** NavigateError(" + pDisp + ", " + URL + ", " + Frame  
                        + ", " + StatusCode + ", " + Cancel + ") ****");
    }

    @Override
    public void PrintTemplateInstantiation(JComObject pDisp) {
        logger_.warn("**** PrintTemplateInstantiation(" + pDisp + ") ****");
    }

    @Override
    public void PrintTemplateTeardown(JComObject pDisp) {
        logger_.warn("**** PrintTemplateTeardown(" + pDisp + ") ****");
    }

    /**
     * Page status and privacy state changes are ignored.
     */
    @Override
    public void UpdatePageStatus(JComObject pDisp, JComVariant nPage, JComVariant fDone) {
    
    }

    @Override
    public void PrivacyImpactedStateChange(boolean bImpacted) {
    
    }
}
