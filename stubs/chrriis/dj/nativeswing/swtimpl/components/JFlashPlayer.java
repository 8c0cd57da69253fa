/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer of DJ Native Swing (an
 * embedded native Flash player over SWT; not served by any registry). Only the members this
 * program calls. There is no Flash runtime: the player shows the movie's address and plays
 * nothing, so no movie ever sends a command.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A Flash player component, holding the web browser its movie would run in.
 */
public class JFlashPlayer extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(JFlashPlayer.class);

    private final JWebBrowser webBrowser = new JWebBrowser();

    public JFlashPlayer() {
        super(new BorderLayout());
        add(webBrowser, BorderLayout.CENTER);
    }

    /**
     * @return the web browser the movie runs in.
     */
    public JWebBrowser getWebBrowser() {
        return webBrowser;
    }

    /**
     * Loads a movie. Without a Flash runtime only its address is shown.
     *
     * @param resourceLocation the URL or file path of the movie.
     */
    public void load(String resourceLocation) {
        logger_.info("No Flash runtime; movie not played: " + resourceLocation);
        webBrowser.showLocation(resourceLocation);
    }

    /**
     * Calls a function of the movie. There is no movie running, so the call is only logged.
     *
     * @param functionName the function name.
     * @param args the arguments.
     */
    public void invokeFlashFunction(String functionName, Object... args) {
        logger_.debug("No movie running to call " + functionName);
    }

    /**
     * Releases the native side of the player (its web browser).
     */
    public void disposeNativePeer() {
        webBrowser.disposeNativePeer();
    }

    /**
     * @param listener receives the commands the movie sends.
     */
    public void addFlashPlayerListener(FlashPlayerListener listener) {
        listenerList.add(FlashPlayerListener.class, listener);
    }

    /**
     * @param listener no longer receives the movie's commands.
     */
    public void removeFlashPlayerListener(FlashPlayerListener listener) {
        listenerList.remove(FlashPlayerListener.class, listener);
    }
}
