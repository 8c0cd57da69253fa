/*
 * Loads a fixed set of named image icons from SparkRes when an instance is built and shares that
 * instance through getInstance. Callers either read the public icon fields directly or call
 * getIcons, which arranges the 80 and 81 variants into a two-row grid.
 */
package org.jivesoftware.ui.components.icon;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.SparkRes;

public class IconFactory {
	
	
	public ImageIcon ROOM_81_IMAGE=SparkRes.getImageIcon("ROOM_81_IMAGE");
	public ImageIcon CHAT_81_IMAGE=SparkRes.getImageIcon("CHAT_81_IMAGE");
	public ImageIcon HISTORY_81_IMAGE=SparkRes.getImageIcon("HISTORY_81_IMAGE");
	public ImageIcon TWITTER_81_IMAGE=SparkRes.getImageIcon("TWITTER_81_IMAGE");
	public ImageIcon FASTPATH_81_IMAGE=SparkRes.getImageIcon("BIZ_81_IMAGE");
	public ImageIcon KUAIBAO_81_IMAGE=SparkRes.getImageIcon("KUAIBAO_81_IMAGE");
	public ImageIcon SOCIAL_81_IMAGE=SparkRes.getImageIcon("SOCIAL_81_IMAGE");

	public ImageIcon CHAT_80_IMAGE=SparkRes.getImageIcon("CHAT_80_IMAGE");
	public ImageIcon ROOM_80_IMAGE=SparkRes.getImageIcon("ROOM_80_IMAGE");
	public ImageIcon HISTORY_80_IMAGE=SparkRes.getImageIcon("HISTORY_80_IMAGE");
	public ImageIcon TWITTER_80_IMAGE=SparkRes.getImageIcon("TWITTER_80_IMAGE");
	public ImageIcon FASTPATH_80_IMAGE=SparkRes.getImageIcon("BIZ_80_IMAGE");
	public ImageIcon KUAIBAO_80_IMAGE=SparkRes.getImageIcon("KUAIBAO_80_IMAGE");
	public ImageIcon SOCIAL_80_IMAGE=SparkRes.getImageIcon("SOCIAL_80_IMAGE");
	
	public ImageIcon SOCIAL_MSG_IMAGE=SparkRes.getImageIcon("SOCIAL_MSG_IMAGE");
	
	

	/**
	 * Created lazily on the first getInstance call. LOCK guards the null check, so concurrent
	 * first calls build only one instance and every caller shares its icons.
	 */
	private static IconFactory singleton;
	private final static Object LOCK = new Object();

	public static IconFactory getInstance() {
		synchronized (LOCK) {
			if (singleton == null) {
				IconFactory controller = new IconFactory();
				singleton = controller;
				return controller;
			}
		}
		return singleton;
	}
	
	
	/**
	 * Builds a new 2-by-7 array on each call. Row 0 holds the 80 icons and row 1 the 81 icons,
	 * with the columns in the same order in both rows, so column 2 is the twitter icon and column
	 * 3 the history icon in either row.
	 */
	public ImageIcon[][] getIcons(){		
		ImageIcon[][] emo={
				{CHAT_80_IMAGE,ROOM_80_IMAGE,TWITTER_80_IMAGE,HISTORY_80_IMAGE,FASTPATH_80_IMAGE,KUAIBAO_80_IMAGE,SOCIAL_80_IMAGE},
				{CHAT_81_IMAGE,ROOM_81_IMAGE,TWITTER_81_IMAGE,HISTORY_81_IMAGE,FASTPATH_81_IMAGE,KUAIBAO_81_IMAGE,SOCIAL_81_IMAGE}
		};
		return emo;
	}
	
}
