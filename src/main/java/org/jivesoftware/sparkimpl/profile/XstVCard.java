/*
 * XstVCard keeps a flat, serializable set of profile fields read from a Smack VCard. The VCard
 * constructor fills the Jabber ID, nickname, organization fields, error text and avatar through
 * VCard's own getters, and the other named fields through getField lookups by key. After that,
 * plain getters and setters read and overwrite single fields, with no validation or cross-field
 * checks. getValue turns a case-insensitive key into a localized label from Res plus the current
 * value for display, and toString joins every field with no separators.
 */
package org.jivesoftware.sparkimpl.profile;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.packet.VCard;

/**
 * Java serialization writes every instance field here (Strings, one byte array and two booleans);
 * the static logger and serialVersionUID are not part of the serialized state.
 */
public class XstVCard implements Serializable {
	
	/**
	 * Fixed stream version for serialization: changing it makes previously written instances fail
	 * to load, while adding a field under the same value lets old streams load with that field
	 * left null or false.
	 */
	private static final long serialVersionUID = 146756147203928738L;
	private static final Logger logger_=Logger.getLogger(XstVCard.class);
	
	/**
	 * Unlike most fields below, this one is filled from VCard.getJabberId rather than from a named
	 * extension field.
	 */
	private String JABBERID; 
	private String SIGNATURE; // 个性签名
        private String ENGLISHNAME; // 英文名
        private String REALNAME; // 真实姓名
        private String IMPRESS; // 个人印象
	private String AGE; // 年龄
	private String MAIL; // 邮箱
	private String GENDA;  // 性别
	private String INTRODUCE; // 自我介绍
	private String PHONE; // 电话号码
	private String BIRTHDAY;  // 生日
	private String LEVEL;   //当前级别
	private String STATE;   //居住所在省份
	private String CITY; //居住所在城市
	private String TOWN; //居住所在地区
	private String BLOG; // 博客
	private String INDUSTRY;   // 所在行业
	private String HOBBY;   //爱好
	private String FAX; // 传真
	private String POSITION;   //职位
	private String STREET;   //街道
	private String ZIPCODE;     //邮编
	private String PROVINCE; // 省份
	private String CONSTELLATION; // 星座
	private String BLOOD; // 血型
	private String BIRTH; // 出生地
	private String CELL; // 手机号码
	private String SCHOOL; // 学校
	private String CARDTYPE; // 证件类型
	private String AUTH; // 已认证
	private String PROFESSION; // 职务类型
	private String NICKNAME; //昵称
	private String ORGANIZATIONUNIT; //组织单元
	private String ORGANIZATION; // 组织
	/**
	 * Holds the string form of the VCard's error, or null when the VCard carried no error.
	 */
	private String ERROR; // 错误信息
        private String IMAGEURL; // 照片地址
        /**
         * Read from the VCard extension field of the same name, and reachable through getValue
         * under the keys PERSONALGEO and BUSINESSGEO.
         */
        private String PERSONALGEO;
        private String BUSINESSGEO;
	/**
	 * Holds whatever VCard.getAvatar returned, or whatever array was last passed to setAvatar.
	 */
	private byte[] AVATAR; // 照片
	private String REMARK; // 备注

	/**
	 * Not taken from the VCard: the VCard constructor sets it to false, and only setViewInvisible
	 * changes it afterwards.
	 */
	private boolean VIEWINVISIBLE;

	/**
	 * Like VIEWINVISIBLE, not taken from the VCard: false after construction until setVisibleSet
	 * is called.
	 */
	private boolean VISIBLESET;
	
	/**
	 * Leaves every String and the avatar null and both flags false, so all content comes from
	 * later setter calls.
	 */
	public XstVCard() {
	}
		
	/**
	 * Expects a non-null vcard, since the first field read dereferences it; whatever each getter
	 * or getField lookup returns, null included, is stored unchanged.
	 */
	public XstVCard(VCard vcard) {
		logger_.debug("XstVCard created");
		
    // getError is checked for null before toString is called on it, so a VCard with no error
    // yields a null ERROR instead of an exception.
    ERROR = vcard.getError()!=null?vcard.getError().toString():null;
		JABBERID = vcard.getJabberId(); 
		NICKNAME = vcard.getNickName();
		ORGANIZATIONUNIT = vcard.getOrganizationUnit();
		ORGANIZATION = vcard.getOrganization();
		// Each key string is looked up verbatim, so a key renamed here but not where the VCard's
		// fields are written leaves that field holding whatever getField gives for an unknown key.
		SIGNATURE = vcard.getField("SIGNATURE");
                ENGLISHNAME = vcard.getField("ENGLISHNAME");
                REALNAME = vcard.getField("REALNAME");
		AGE = vcard.getField("AGE");
		MAIL = vcard.getField("MAIL");
		GENDA = vcard.getField("GENDA");
		INTRODUCE = vcard.getField("INTRODUCE");
		PHONE = vcard.getField("PHONE");
		BIRTHDAY = vcard.getField("BIRTHDAY");
		LEVEL = vcard.getField("LEVEL"); 
		STATE = vcard.getField("STATE");
		CITY = vcard.getField("CITY");
		TOWN = vcard.getField("TOWN");
		BLOG = vcard.getField("BLOG");
		INDUSTRY = vcard.getField("INDUSTRY");
		IMPRESS = vcard.getField("IMPRESS");
		FAX = vcard.getField("FAX");
		HOBBY = vcard.getField("HOBBY");
		POSITION = vcard.getField("POSITION");
		STREET = vcard.getField("STREET");
		ZIPCODE = vcard.getField("ZIPCODE");
		PROVINCE = vcard.getField("PROVINCE");
		CONSTELLATION = vcard.getField("CONSTELLATION");
		BLOOD = vcard.getField("BLOOD");
		BIRTH = vcard.getField("BIRTH");
		CELL = vcard.getField("CELL");
		SCHOOL = vcard.getField("SCHOOL");
		CARDTYPE = vcard.getField("CARDTYPE");
		AUTH = vcard.getField("AUTH");
		PROFESSION = vcard.getField("PROFESSION");
		IMAGEURL = vcard.getField("IMAGEURL");
                
                PERSONALGEO = vcard.getField("PERSONALGEO");
                BUSINESSGEO = vcard.getField("BUSINESSGEO");
                
		// Stores the returned array reference as-is, without checking for null or empty content.
		AVATAR = vcard.getAvatar();
		// These three fields do not come from the VCard; the values assigned here match the field
		// defaults, so flags start false and REMARK starts null.
		VIEWINVISIBLE = false;
		VISIBLESET = false;
		REMARK = null;
	}
	
        public String getJabberId() {
            return JABBERID;
        }

        public String getNickName() {
            return NICKNAME;
        }

        public String getSignature() {
            return SIGNATURE;
        }
        
        public String getImpress() {
            return IMPRESS;
        }

        public String getAge() {
            return AGE;
        }

        public String getMail() {
            return MAIL;
        }

        public String getGenda() {
            return GENDA;
        }

        public String getIntroduce() {
            return INTRODUCE;
        }

        public String getPhone() {
            return PHONE;
        }

        public String getBirthday() {
            return BIRTHDAY;
        }

        public String getLevel() {
            return LEVEL;
        }

        public String getState() {
            return STATE;
        }

        public String getCity() {
            return CITY;
        }

        public String getTown() {
            return TOWN;
        }

        public String getBlog() {
            return BLOG;
        }

        public String getIndustry() {
            return INDUSTRY;
        }

        public String getHobby() {
            return HOBBY;
        }

        public String getFax() {
            return FAX;
        }

        public String getPosition() {
            return POSITION;
        }

        public String getStreet() {
            return STREET;
        }

        public String getZipcode() {
            return ZIPCODE;
        }

        public String getProvince() {
            return PROVINCE;
        }

        public String getConstellation() {
            return CONSTELLATION;
        }

        public String getBlood() {
            return BLOOD;
        }

        public String getBirth() {
            return BIRTH;
        }

        public String getCell() {
            return CELL;
        }

        public String getSchool() {
            return SCHOOL;
        }

        public String getCardtype() {
            return CARDTYPE;
        }

        public String getAuth() {
            return AUTH;
        }

        public String getImageurl() {
            return IMAGEURL;
        }

        public String getProfession() {
            return PROFESSION;
        }

        public String getOrganizationUnit() {
            return ORGANIZATIONUNIT;
        }

        public String getOrganization() {
            return ORGANIZATION;
        }

        public String getRealName() {
            return REALNAME;
        }
        
        public String getEnglishName() {
            return ENGLISHNAME;
        }

        /**
         * Returns null when the source VCard had no error, or when the no-argument constructor was
         * used.
         */
        public String getError() {
            return ERROR;
        }
        
	/**
	 * Returns the stored array itself, so a caller that changes its bytes changes this object's
	 * avatar too.
	 */
	public byte[] getAvatar()
	{
		return AVATAR;
	}
		
	public boolean isViewInvisible() {
		return VIEWINVISIBLE;
	}
	
	
	public boolean isVisibleSet() {
		return VISIBLESET;
	}
	
	/**
	 * REMARK is never filled from the VCard, so this returns null until setRemark is called.
	 */
	public String getRemark() {
		return REMARK;
	}
        
        public String getPersonalGeo() {
		return PERSONALGEO;
	}
        
        public String getBusinessGeo() {
		return BUSINESSGEO;
	}
        
	
	//********JabberId******
	public void setJabberid(String jabberid)
	{
		this.JABBERID = jabberid;
	}
	//********SIGNATURE******
	public void setSignature(String signature)
	{
		this.SIGNATURE= signature;
	}
        //********ENGLISHNAME******
	public void setEnglishname(String englishname)
	{
		this.ENGLISHNAME = englishname;
	}
        
	//********REALNAME******
	public void setRealname(String realname)
	{
		this.REALNAME= realname;
	}
	//********IMPRESS******
	public void setImpress(String impress)
	{
		this.IMPRESS= impress;
	}
	//********AGE******
	public void setAge(String age)
	{
		this.AGE= age;
	}
	//********MAIL******
	public void setMail(String mail)
	{
		this.MAIL= mail;
	}
	//********GENDA******
	public void setGenda(String genda)
	{
		this.GENDA= genda;
	}
	//********INTRODUCE******
	public void setIntroduce(String introduce)
	{
		this.INTRODUCE= introduce;
	}
	//********PHONE******
	public void setPhone(String phone)
	{
		this.PHONE= phone;
	}
	//********BIRTHDAY******
	public void setBirthday(String birthday)
	{
		this.BIRTHDAY= birthday;
	}
	//********LEVEL******
	public void setLevel(String level)
	{
		this.LEVEL= level;
	}
	//********STATE******
	public void setState(String state)
	{
		this.STATE= state;
	}
	//********CITY******
	public void setCity(String city)
	{
		this.CITY= city;
	}
	//********TOWN******
	public void setTown(String town)
	{
		this.TOWN= town;
	}
	//********BLOG******
	public void setBlog(String blog)
	{
		this.BLOG= blog;
	}
	//********INDUSTRY******
	public void setIndustry(String industry)
	{
		this.INDUSTRY= industry;
	}
	//********HOBBY******
	public void setHobby(String hobby)
	{
		this.HOBBY= hobby;
	}
	//********FAX******
	public void setFax(String fax)
	{
		this.FAX= fax;
	}
	//********POSITION******
	public void setPosition(String position)
	{
		this.POSITION= position;
	}
	//********STREET******
	public void setStreet(String street)
	{
		this.STREET= street;
	}
	//********ZIPCODE******
	public void setZipcode(String zipcode)
	{
		this.ZIPCODE= zipcode;
	}
	//********PROVINCE******
	public void setProvince(String province)
	{
		this.PROVINCE= province;
	}
	//********CONSTELLATION******
	public void setConstellation(String constellation)
	{
		this.CONSTELLATION= constellation;
	}
	//********BLOOD******
	public void setBlood(String blood)
	{
		this.BLOOD= blood;
	}
	//********BIRTH******
	public void setBirth(String birth)
	{
		this.BIRTH= birth;
	}
	//********CELL******
	public void setCell(String cell)
	{
		this.CELL= cell;
	}
	//********SCHOOL******
	public void setSchool(String school)
	{
		this.SCHOOL= school;
	}
	//********CARDTYPE******
	public void setCardtype(String cardtype)
	{
		this.CARDTYPE= cardtype;
	}
	
	//********AUTH******
	public void setAuth(String auth) {
		this.AUTH = auth;
	}
	//********PROFESSION******
	public void setProfession(String profession) {
		this.PROFESSION = profession;
	}
	//********NICKNAME******
	public void setNickname(String nickname) {
		this.NICKNAME = nickname;
	}
	//********ORGANIZATIONUNIT******
	public void setOrganizationunit(String organizationunit) {
		this.ORGANIZATIONUNIT = organizationunit;
	}
	//********ORGANIZATION******
	public void setOrganization(String organization) {
		this.ORGANIZATION = organization;
	}
	//********IMAGEURL******
	public void setImageurl(String imageurl) {
		this.IMAGEURL = imageurl;
	}

	//********AVATAR******
	public void setAvatar(byte[] avatar) {
		// Keeps the caller's array reference, so later changes to that array show through
		// getAvatar and toString.
		this.AVATAR = avatar;
	}
	
	
	/**
	 * Only way besides construction to change VIEWINVISIBLE; nothing else in this class reads or
	 * changes it.
	 */
	public void setViewInvisible(boolean viewInvisible) {
		VIEWINVISIBLE = viewInvisible;
	}
	
	public void setVisibleSet(boolean visibleset) {
		VISIBLESET = visibleset;
	}
	
	public void setPersonalgeo(String personalGeo) {
		this.PERSONALGEO = personalGeo;
	}
        
	public void setBusinessgeo(String businessGeo) {
		this.BUSINESSGEO = businessGeo;
	}
        
	//********REMARK******
	public void setRemark(String remark) {
		this.REMARK = remark;
	}
	
	

	/****************************
	*   
	* Class    XstVCard
	*
	* Methods getValue
	* 
	* 获取VCard的字段describe和value
	* 
	****************************/
	public String[] getValue(String argField) {
		// Upper-casing the key makes the lookup case-insensitive, so "city" and "City" both match
		// "CITY"; a null argField throws NullPointerException here.
		String field = argField.toUpperCase();
		// Both parts default to the empty string, so a key with no branch, such as SCHOOL,
		// CARDTYPE, AUTH, IMAGEURL, REMARK or ERROR, returns {"", ""}.
		String text = "";
		String value = "";
		if ("JABBERID".equals(field)) {
			text = Res.getString( "jabberid");
			value = getJabberId();
		} else if ("NICKNAME".equals(field)) {
			text = Res.getString("nickname");
			value = getNickName();
		} else if ("ORGNAME".equals(field)) {
			text = Res.getString("orgname");
			value = getOrganization();
		} else if ("ORGUNIT".equals(field)) {
			text = Res.getString("orgunit");
			value = getOrganizationUnit();
		} else if ("SIGNATURE".equals(field)) {
			text = Res.getString("signature");
			value = getSignature();
                } else if ("ENGLISHNAME".equals(field)) {
			text = Res.getString("englishname");
			value = getEnglishName();
                } else if ("REALNAME".equals(field)) {
			text = Res.getString("realname");
			value = getRealName();
		} else if ("AGE".equals(field)) {
			text = Res.getString("age");
			value = getAge();
		} else if ("MAIL".equals(field)) {
			text = Res.getString("mail");
			value = getMail();
		} else if ("GENDA".equals(field)) {
			text = Res.getString("genda");
			value = getGenda();
		} else if ("INTRODUCE".equals(field)) {
			text = Res.getString("introduce");
			value = getIntroduce();
		} else if ("PHONE".equals(field)) {
			text = Res.getString("phone");
			value = getPhone();
		} else if ("BIRTHDAY".equals(field)) {
			text = Res.getString("birthday");
			value = getBirthday();
		} else if ("LEVEL".equals(field)) {
			text = Res.getString("level");
			value = getLevel();
		} else if ("STATE".equals(field)) {
			text = Res.getString("state");
			value = getState();
		} else if ("CITY".equals(field)) {
			text = Res.getString("city");
			value = getCity();
		} else if ("TOWN".equals(field)) {
			text = Res.getString("town");
			value = getTown();
		} else if ("BLOG".equals(field)) {
			text = Res.getString("blog");
			value = getBlog();
		} else if ("INDUSTRY".equals(field)) {
			text = Res.getString("industry");
			value = getIndustry();
		} else if ("IMPRESS".equals(field)) {
			text = Res.getString("impress");
			value = getImpress();                   
		} else if ("FAX".equals(field)) {
			text = Res.getString("fax");
			value = getFax();
		} else if ("HOBBY".equals(field)) {
			text = Res.getString("hobby");
			value = getHobby();
		} else if ("POSITION".equals(field)) {
			text = Res.getString("position");
			value = getPosition();
		} else if ("STREET".equals(field)) {
			text = Res.getString("street");
			value = getStreet();
		} else if ("ZIPCODE".equals(field)) {
			text = Res.getString("zipcode");
			value = getZipcode();
		} else if ("PROVINCE".equals(field)) {
			text = Res.getString("province");
			value = getProvince(); 
		} else if ("CONSTELLATION".equals(field)) {
			text = Res.getString("constellation");
			value = getConstellation();
		} else if ("BLOOD".equals(field)) {
			text = Res.getString("blood");
			value = getBlood();
		} else if ("BIRTH".equals(field)) {
			text = Res.getString("birth");
			value = getBirth();
		} else if ("CELL".equals(field)) {
			text = Res.getString("cell");
			value = getCell();
		} else if ("PROFESSION".equals(field)) {
			text = Res.getString("profession");
			value = getProfession();
                } else if ("PERSONALGEO".equals(field)) {
			text = Res.getString("personalGeo");
			value = getPersonalGeo();
                } else if ("BUSINESSGEO".equals(field)) {
			text = Res.getString("businessGeo");
			value = getBusinessGeo();
		}
		// Index 0 is the localized label and index 1 the value; for example getValue("city") gives
		// {Res.getString("city"), getCity()}, and the value part is null whenever that field is
		// null, even though the key matched.
		return new String[] { text, value };
	}

	public String toString() {
		// Fields are appended in a fixed order with no separators; a null String appears as "null"
		// and booleans as true or false, so with only JABBERID set to "a@b" the result begins
		// "nulla@bnull".
		StringBuilder sb = new StringBuilder();
		sb.append(ERROR);
		sb.append(JABBERID);   sb.append(NICKNAME);  sb.append(ORGANIZATION); sb.append(ORGANIZATIONUNIT);
		sb.append(SIGNATURE); sb.append(REALNAME); sb.append(ENGLISHNAME); sb.append(IMPRESS);  sb.append(AGE);
		sb.append(MAIL); sb.append(GENDA); sb.append(INTRODUCE); sb.append(PHONE);
		sb.append(BIRTHDAY); sb.append(LEVEL); sb.append(STATE); sb.append(CITY);
		sb.append(TOWN); sb.append(BLOG); sb.append(INDUSTRY); sb.append(HOBBY);
		sb.append(FAX); sb.append(POSITION); sb.append(STREET); sb.append(ZIPCODE);
		sb.append(PROVINCE); sb.append(CONSTELLATION); sb.append(BLOOD); sb.append(BIRTH);
		sb.append(CELL); sb.append(SCHOOL); sb.append(CARDTYPE); 
		// The two visibility flags sit between PROFESSION and AUTH in the output, so their text
		// falls in the middle of the joined string rather than at its end.
		sb.append(PROFESSION); sb.append(VIEWINVISIBLE);
		sb.append(VISIBLESET);
		sb.append(AUTH);
		sb.append(REMARK);
		// Appending the byte array adds its identity text (type and hash code) rather than its
		// bytes, so two avatars with the same content still give different strings.
		sb.append(AVATAR); sb.append(IMAGEURL);
		sb.append(PERSONALGEO); sb.append(BUSINESSGEO);
		return sb.toString();
	}

}//End class XstVCard
