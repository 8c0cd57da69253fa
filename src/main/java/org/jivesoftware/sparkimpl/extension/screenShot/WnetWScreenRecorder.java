/*
 * Records part or all of the screen as a series of frames and writes them to an animated GIF.
 * buildVedio starts a timer that raises the shared errorFlag after videoLength seconds. run
 * captures a frame every 300 ms until it sees that flag, then writes the GIF, notifies the
 * CaptureScreen, clears the buffer and resets the flag. The frame buffer and the flag are static,
 * so every instance shares them.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

import java.io.File;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.jivesoftware.spark.core.manager.ThreadPoolManager;
import org.jivesoftware.spark.core.util.AnimatedGifEncoder;

/**
 * Records the screen into a buffer of frames and writes them out as an
 * animated GIF.
 */
public class WnetWScreenRecorder extends Thread {

	/**
	 * Static, so it is created once with the capacity of the first instance and is then shared by
	 * all later recorders.
	 */
	private static Vector bufferVec = null;
	private boolean isLimitedBuffer = true; // if true, the oldest frame is
	// dropped once the buffer is full; if false, the buffer grows without limit
	private int videoLength = 10; // seconds
	private double snapInterval = 1;
	private int bufferCapability;
	private boolean replayIndefinitely = true; // whether animate repeatedly
	private int replaySpeed = 2; // 1 -- fastest, 2 --> slower,...: 3 -- slowest

	// set when the recording time is up
	public static volatile boolean errorFlag = false;

	private Rectangle area;
	private String fileName;
	private CaptureScreen cs;

	private Robot robot = null;

	public WnetWScreenRecorder(CaptureScreen cs) {
		// Eight seconds of recording, a snap interval of 1, endless looping and replay speed 2.
		this(8, 1d, true, 2);
		this.cs = cs;
	}

	public WnetWScreenRecorder(int videoLength, double snapInterval,
			boolean replayIndefinitely, int replaySpeed) {
		this.isLimitedBuffer = true;
		this.videoLength = videoLength;
		this.snapInterval = snapInterval;
		this.replayIndefinitely = replayIndefinitely;

		// Any other value keeps the default of 2.
		if (replaySpeed == 1 || replaySpeed == 2 || replaySpeed == 3)
			this.replaySpeed = replaySpeed;

		// With the defaults, 8 / (1 * 0.3) = 26.67, truncated to 26 frames, which roughly matches
		// 8 seconds of 300 ms captures in run.
		bufferCapability = new Double(videoLength / (snapInterval * 0.3))
				.intValue();

		getBufferVec();

		try {
			robot = new Robot();
		} catch (AWTException e) {
		}
	}

	// 设置录屏时间
	public void buildVedio() {
		// Runs on the pool so that the caller is not blocked for the whole recording length.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(videoLength * 1000);
					errorFlag = true;
				} catch (InterruptedException e) {
				}
			}

		};

		ThreadPoolManager.getInstance().execute(thread);
	}

	/**
	 * Sets the range of screen capture. Default is whole desktop
	 */
	public void setRange(int x, int y, int width, int height) {
		area = new Rectangle(x, y, width, height);
	}

	/**
	 * @return Vector of BufferedImage
	 */
	public Vector getBufferVec() {
		if (bufferVec == null) {
			bufferVec = new Vector(bufferCapability);
		}
		return bufferVec;
	}

	/**
	 * Captures screen and puts into bufferVec
	 */
	public void pushScreenshot() {
		BufferedImage image = getCurrentScreen();

		if (null == image) {
			return;
		}

		// Keeps at most bufferCapability frames by dropping the oldest, so a long recording keeps
		// only its last frames.
		if (isLimitedBuffer) {
			int size = getBufferVec().size();
			if (size == bufferCapability) {
				getBufferVec().remove(0); // clear head
			}
		}
		getBufferVec().add(image);
	}

	/**
	 * Gets the current screen by java.awt.Robot
	 * 
	 * @return BufferedImage
	 */
	public BufferedImage getCurrentScreen() {
		try {
			BufferedImage capture = null;
			// With no range set, the whole screen is captured, and that size is kept in area for
			// later frames.
			if (area == null) {
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();
				int width = screenSize.width;
				int height = screenSize.height;
				area = new Rectangle(0, 0, width, height);
			}
			capture = robot.createScreenCapture(area);
			return capture;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void generatePseudoVideo() {
		int size = getBufferVec().size();
		if (size < 1) {
			return;
		}

		try {
			BufferedImage bi = null;
			AnimatedGifEncoder pseudoVideoGenerator = new AnimatedGifEncoder();

			// In the GIF loop extension, 0 means repeat forever and 1 means play once more.
			int repeat = (replayIndefinitely == true) ? 0 : 1;
			pseudoVideoGenerator.setRepeat(repeat);
			// The GIF is written beside the temporary screenshot file and named with the current
			// time, and that path is kept for getFileName.
			String fileName = new File(cs.getTempScreenFile().getParentFile(), cs.getCurrentTime() + ".gif").getPath();
			pseudoVideoGenerator.start(fileName);
			setFileName(fileName);

			for (int i = 0; i < size; i++) {
				bi = (BufferedImage) getBufferVec().get(i);
				// Speeds 1, 2 and 3 give 100, 200 and 300 ms per frame.
				pseudoVideoGenerator.setDelay(100 * replaySpeed);
				pseudoVideoGenerator.addFrame(bi);
			}
			pseudoVideoGenerator.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// The loop ends only after the flag has been seen, so the GIF is written once per
		// recording.
		while (true) {
			try {
				Thread.sleep(300L);
				pushScreenshot();
				if (errorFlag) {
					generatePseudoVideo();
					cs.updateRecoder();
					getBufferVec().clear();
					errorFlag = false;
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
