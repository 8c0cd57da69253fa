/*
 * String keys for per-field visibility flags, followed by one editable flag and three chat vCard
 * keys. Most are the matching IVCardField value plus ".visible". That rule does not hold for every
 * field, so keys must come from these constants rather than be built from IVCardField values.
 */
package org.jivesoftware.sparkimpl.profile;

public interface IVCardVisible {

	public static final String JABBERID_VISIBLE = "jabberid.visible";
	public static final String SIGNATURE_VISIBLE = "signature.visible";
	public static final String ENGLISHNAME_VISIBLE = "englishname.visible";
	public static final String REALNAME_VISIBLE = "realname.visible";
	public static final String IMPRESS_VISIBLE = "impress.visible";
	public static final String AGE_VISIBLE = "age.visible";
	/**
	 * Uses email, not the mail value of IVCardField.MAIL.
	 */
	public static final String MAIL_VISIBLE = "email.visible";
	public static final String GENDA_VISIBLE = "genda.visible";
	public static final String INTRODUCE_VISIBLE = "introduce.visible";
	public static final String PHONE_VISIBLE = "phone.visible";
	public static final String BIRTHDAY_VISIBLE = "birthday.visible";
	public static final String LEVEL_VISIBLE = "level.visible";
	public static final String STATE_VISIBLE = "state.visible";
	public static final String CITY_VISIBLE = "city.visible";
	public static final String TOWN_VISIBLE = "town.visible";
	public static final String BLOG_VISIBLE = "blog.visible";
	public static final String INDUSTRY_VISIBLE = "industry.visible";
	public static final String HOBBY_VISIBLE = "hobby.visible";
	public static final String FAX_VISIBLE = "fax.visible";
	public static final String POSITION_VISIBLE = "position.visible";
	public static final String STREET_VISIBLE = "street.visible";
	public static final String ZIPCODE_VISIBLE = "zipcode.visible";
	public static final String PROVINCE_VISIBLE = "province.visible";
	public static final String CONSTELLATION_VISIBLE = "constellation.visible";
	public static final String BLOOD_VISIBLE = "blood.visible";
	public static final String BIRTH_VISIBLE = "birth.visible";
	public static final String CELL_VISIBLE = "cell.visible";
	public static final String SCHOOL_VISIBLE = "school.visible";
	public static final String AUTH_VISIBLE = "auth.visible";
	/**
	 * SERVICE_VISIBLE, REMARK_VISIBLE and ADDRESS_VISIBLE have no counterpart in IVCardField.
	 */
	public static final String SERVICE_VISIBLE = "service.visible";
	public static final String PROFESSION_VISIBLE = "profession.visible";
	public static final String NICKNAME_VISIBLE = "nickname.visible";
	/**
	 * These use organizationunit and organization, whereas IVCardField uses orgunit and orgname.
	 */
	public static final String ORGANIZATIONUNIT_VISIBLE = "organizationunit.visible";
	public static final String ORGANIZATION_VISIBLE = "organization.visible";
	public static final String IMAGEURL_VISIBLE = "imageurl.visible";
	public static final String REMARK_VISIBLE = "remark.visible";public static final String ADDRESS_VISIBLE = "address.visible";
	
	/**
	 * Uses the .editable suffix instead of .visible.
	 */
	public static final String PRIVACE_EDITABLE = "privace.editable";

	
	/**
	 * These three keys follow their own chat-prefixed, dot-separated scheme.
	 */
	public static final String CHAT_DEFAULT_VCARD = "chat.default.vcard";
	public static final String CHAT_BIZ_VCARD = "chat.biz.vcard";
	public static final String CHAT_VCARD_SHOW = "chat.vcard.show";
}
