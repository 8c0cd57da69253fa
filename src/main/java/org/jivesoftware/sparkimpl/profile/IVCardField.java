/*
 * Lowercase string keys naming the vCard profile fields, one per constant. Most values are the
 * constant name in lowercase, with GENDA kept as spelled.
 */
package org.jivesoftware.sparkimpl.profile;

public interface IVCardField {

	public static final String JABBERID = "jabberid";
	public static final String SIGNATURE = "signature";
	public static final String ENGLISHNAME = "englishname";
	public static final String REALNAME = "realname";
	public static final String IMPRESS = "impress";
	public static final String AGE = "age";
	public static final String MAIL = "mail";
	public static final String GENDA = "genda";
	public static final String INTRODUCE = "introduce";
	public static final String PHONE = "phone";
	public static final String BIRTHDAY = "birthday";
	public static final String LEVEL = "level";
	public static final String STATE = "state";
	public static final String CITY = "city";
	public static final String TOWN = "town";
	public static final String BLOG = "blog";
	public static final String INDUSTRY = "industry";
	public static final String HOBBY = "hobby";
	public static final String FAX = "fax";
	public static final String POSITION = "position";
	public static final String STREET = "street";
	public static final String ZIPCODE = "zipcode";
	public static final String PROVINCE = "province";
	public static final String CONSTELLATION = "constellation";
	public static final String BLOOD = "blood";
	public static final String BIRTH = "birth";
	public static final String CELL = "cell";
	public static final String SCHOOL = "school";
	/**
	 * CARDTYPE has no matching visibility key in IVCardVisible.
	 */
	public static final String CARDTYPE = "cardtype";
	public static final String AUTH = "auth";
	public static final String PROFESSION = "profession";
	public static final String NICKNAME = "nickname";
	/**
	 * These two values differ from their constant names: orgunit and orgname rather than
	 * organizationunit and organization, the longer forms IVCardVisible uses.
	 */
	public static final String ORGANIZATIONUNIT = "orgunit";
	public static final String ORGANIZATION = "orgname";
	public static final String IMAGEURL = "imageurl";
	
	
}
