/*
 * Starts a capture session with a null argument, so the screenshot tool can be run on its own.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

/**
 * 屏幕截图测试程序
 */
public class TestCapture {

	public static void main(String[] args) {
		CaptureScreen.getInstance(null).doStart();
	}

}
