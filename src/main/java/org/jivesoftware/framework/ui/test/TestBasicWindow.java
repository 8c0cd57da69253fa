/*
 * A manual launcher that resolves the MESSAGE_CENTER preset by name and shows a 400 by 400
 * BasicFrame.
 */
package org.jivesoftware.framework.ui.test;

import org.jivesoftware.framework.ui.frame.BasicFrame;
import org.jivesoftware.framework.ui.frame.BasicFrameType;

public class TestBasicWindow {

	public static void main(String[] argAry)
	{
		  BasicFrameType msgCenter_ = BasicFrameType.forName("MESSAGE_CENTER");
		   // A null icon is passed through to the header label, which then shows text only.
		   BasicFrame  frame = new BasicFrame(null,"消息",msgCenter_); 
		   frame.setSize(400, 400);
		   frame.setVisible(true);
	}
}
