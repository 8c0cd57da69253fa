/*
 * Holds an ordinary user's level figures as six independent long fields: level, points needed to
 * rise a level, sun, moon and star counts, and points accumulated at the current level. Nothing
 * checks these values or derives one from another, so callers must keep them consistent.
 */
package org.jivesoftware.spark.model;

/**
 * 描述: 普通用户点数对象.
 */
public class Level {
	
	/**
	 * 用户等级.
	 */
	private long level;
	
	/**
	 * 升一级需要的总点数.
	 */
	private long allHour;
	/**
	 * 太阳个数.
	 */
	private long sunCount;
	/**
	 * 月亮个数.
	 */
	private long moonCount;
	/**
	 * 星星个数.
	 */
	private long starCount;
	/**
	 * 当前等级累计点数.
	 */
	private long dueHour;
	
	
	/**
	 * All fields start at zero, so an unfilled Level reads as level zero with no points.
	 */
	public Level() {}

	public void setLevel(long level) {
		this.level = level;
	}

	public void setAllHour(long allHour) {
		this.allHour = allHour;
	}

	public void setSunCount(long sunCount) {
		this.sunCount = sunCount;
	}

	public void setMoonCount(long moonCount) {
		this.moonCount = moonCount;
	}

	public void setStarCount(long starCount) {
		this.starCount = starCount;
	}

	public void setDueHours(long dueHour) {
		this.dueHour = dueHour;
	}

	
	
	public long getSunCount() {
		return sunCount;
	}

	public long getMoonCount() {
		return moonCount;
	}

	public long getStarCount() {
		return starCount;
	}

	public long getDueHour() {
		return dueHour;
	}

	public long getAllHour() {
		return allHour;
	}
	
	public long getLevel() {
		return level;
	}

}
