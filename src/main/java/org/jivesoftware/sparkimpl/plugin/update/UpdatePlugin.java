/*
 * Plugin that does nothing until shutdown, when it starts the updater jar as a separate Java
 * process.
 */
package org.jivesoftware.sparkimpl.plugin.update;

import java.io.IOException;

import org.jivesoftware.spark.plugin.Plugin;

public class UpdatePlugin
    implements Plugin {

    
    public void doEvent(){
        
    }
    public void initialize() {

    }

    public void shutdown() {
        try {
            // Launched through the Windows shell with the working directory as its argument; an
            // IOException is dropped and shutdown returns normally.
            Runtime.getRuntime().exec(new String[] {"cmd", "/c", "start", "javaw", "-jar", "lib/update.jar", System.getProperty("user.dir")});
        }
        catch (IOException ex) {
        }
    }

    public boolean canShutDown() {
        return true;
    }

    public void uninstall() {

    }
}
