/*
 * Runs a java.util.Timer that fires a repeating task every two seconds, after an initial
 * two-second delay; it can be built for either viewer type and is stopped with cancel.
 */
package org.jivesoftware.ui.imageView;

import java.util.Timer;
import java.util.TimerTask;

class PlayTimer {
	
    private int second;
    ImageFrame imageFrame;
    PowerSee customImageFrame;
    private final Timer timer = new Timer();
	
	public PlayTimer(ImageFrame imageFrame){
		this.imageFrame = imageFrame;
		this.second = 2;
	}
	
	public PlayTimer(PowerSee customImageFrame){
		this.customImageFrame = customImageFrame;
		this.second = 2;
	}
	
	public void start(){
		timer.schedule(new TimerTask() {
            @Override
			public void run() {
            }
        }, second*1000, second*1000);
	}
	
	public void cancel(){
		// After cancel this Timer cannot schedule again, so start must not be called afterwards.
		timer.cancel();
	}
}
