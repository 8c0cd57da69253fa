/*
 * Serves as one shared helper for profile cards. It reads named fields from raw VCard objects and
 * null-tolerant values from XstVCard wrappers, and writes single fields back through the VCard
 * manager. It also keeps listener queues for card and room updates, and records per-user
 * impression evaluation times in local preferences as one delimited string. It downloads profile
 * and group images, caching profile image file paths by bare JID, and builds SelectionData option
 * lists for profile editors. The instance is chosen once, at class load, from a system property
 * naming a class, with the plain helper as fallback.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Image;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.ImageIcon;

import net.java.dalvinix.communicator.util.ImageUtils;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.common.CommonProfile;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.model.Level;
import org.jivesoftware.spark.ui.ContactItemHelper;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.dialog.SelectionData;
import org.jivesoftware.sparkimpl.profile.xml.IndustryXMLOperator;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * 名片帮助类
 */
public class VCardHelper {

	/**
	 * The property key is this class's own fully qualified name; setting a system property under
	 * it to another class name makes the static block instantiate that class as the singleton.
	 */
	public final static String SYSTEM_PROPERTY = VCardHelper.class.getName();
	private static VCardHelper INSTANCE;

	/**
	 * Both queues are unbounded; the add methods check contains (equals) first, so registering the
	 * same listener twice keeps one entry.
	 */
	private LinkedBlockingQueue<IVCardUpdateListener> vcardUpdateQueue = new LinkedBlockingQueue<IVCardUpdateListener>();
	private LinkedBlockingQueue<IRoomUpdateListener> roomUpdateQueue = new LinkedBlockingQueue<IRoomUpdateListener>();
	/**
	 * Shared pattern used both to write and to parse impression log times, so stored entries are
	 * always read back with the same layout.
	 */
	private static final SimpleDateFormat dateFormatter_ = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	/*
	 * 员工资料缓存: jid -> cachePath, 缓存的key用不带/的普通jid
	 */
	private Map<String, String> profileMap = new HashMap<String, String>();

	static {
		VCardHelper instance = null;
		try {
			// With the property unset, getProperty returns null and Class.forName throws; that, a
			// missing class, a failing constructor or a class that is not a VCardHelper all land
			// in the catch below.
			instance = (VCardHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
		} catch (Throwable ex) {
			// Catching Throwable guarantees INSTANCE is never left null by any failure above.
			instance = new VCardHelper();
		}
		INSTANCE = instance;
	}

	/**
	 * 获得单例
	 * 
	 * @return
	 */
	public static VCardHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * 房间修改
	 */
	public void addToRoomUpdateQueue(IRoomUpdateListener listener) {
		if (!roomUpdateQueue.contains(listener)) {
			roomUpdateQueue.add(listener);
		}
	}

	/**
	 * 房间修改
	 */
	public void removeRoomUpdateQueue(IRoomUpdateListener listener) {
		roomUpdateQueue.remove(listener);
	}

	/**
	 * 房间修改回调队列
	 */
	public LinkedBlockingQueue<IRoomUpdateListener> getRoomdUpdateQueue() {
		// Returns the live queue itself, so anything added or removed through it changes the
		// registrations directly.
		return roomUpdateQueue;
	}

	/**
	 * add listener.
	 *
	 * @param listener
	 */
	public void addToVCardUpdateQueue(IVCardUpdateListener listener) {
		if (!vcardUpdateQueue.contains(listener)) {
			vcardUpdateQueue.add(listener);
		}
	}

	/**
	 * 移除listener
	 */
	public void removeVCardUpdateQueue(IVCardUpdateListener listener) {
		vcardUpdateQueue.remove(listener);
	}

	/**
	 * 获得回调队列
	 */
	public LinkedBlockingQueue<IVCardUpdateListener> getVcardUpdateQueue() {
		return vcardUpdateQueue;
	}

	/**
	 * 个性签名
	 * 
	 * @param vcard
	 * @return
	 */
	public String getSignature(VCard vcard) {
		// Raw VCard accessors look up custom field names as plain keys; these names must match the
		// keys used by the setters below, e.g. SIGNATURE is both read here and saved by
		// setSignature.
		return vcard.getField("SIGNATURE");
	}

	/**
	 * 年龄
	 * 
	 * @param vcard
	 * @return
	 */
	public String getAge(VCard vcard) {
		return vcard.getField("AGE");
	}

	/**
	 * 邮箱
	 * 
	 * @param vcard
	 * @return
	 */
	public String getMail(VCard vcard) {
		return vcard.getField("MAIL");
	}

	/**
	 * 性别
	 * 
	 * @param vcard
	 * @return
	 */
	public String getGenda(VCard vcard) {
		return vcard.getField("GENDA");
	}

	/**
	 * 简介
	 * 
	 * @param vcard
	 * @return
	 */
	public String getIntroduce(VCard vcard) {
		return vcard.getField("INTRODUCE");
	}

	/**
	 * 手机
	 * 
	 * @param vcard
	 * @return
	 */
	public String getPhone(VCard vcard) {
		return vcard.getField("PHONE");
	}

	/**
	 * 生日
	 * 
	 * @param vcard
	 * @return
	 */
	public String getBirthday(VCard vcard) {
		// BIRTHDAY here and BIRTH in getBirth are different keys, as are PHONE and CELL, so each
		// pair reads separate stored values.
		return vcard.getField("BIRTHDAY");
	}

	/**
	 * 等级
	 * 
	 * @param vcard
	 * @return
	 */
	public String getLevel(VCard vcard) {
		return vcard.getField("LEVEL");
	}

	/**
	 * 城市
	 * 
	 * @param vcard
	 * @return
	 */
	public String getState(VCard vcard) {
		return vcard.getField("STATE");
	}

	/**
	 * 所在地
	 * 
	 * @param vcard
	 * @return
	 */
	public String getCity(VCard vcard) {
		return vcard.getField("CITY");
	}

	/**
	 * 博客
	 * 
	 * @param vcard
	 * @return
	 */
	public String getBlog(VCard vcard) {
		return vcard.getField("BLOG");
	}

	/**
	 * 行业
	 * 
	 * @param vcard
	 * @return
	 */
	public String getIndustry(VCard vcard) {
		return vcard.getField("INDUSTRY");
	}

	/**
	 * 印象
	 * 
	 * @param vcard
	 * @return
	 */
	public String getImpress(VCard vcard) {
		return vcard.getField("IMPRESS");
	}

	/**
	 * 传真
	 * 
	 * @param vcard
	 * @return
	 */
	public String getFax(VCard vcard) {
		return vcard.getField("FAX");
	}

	/**
	 * 兴趣
	 * 
	 * @param vcard
	 * @return
	 */
	public String getHobby(VCard vcard) {
		return vcard.getField("HOBBY");
	}

	public String getImageUrl(VCard vcard) {
		return vcard.getField("IMAGEURL");
	}

	/**
	 * 岗位
	 * 
	 * @param vcard
	 * @return
	 */
	public String getPosition(VCard vcard) {
		return vcard.getField("POSITION");
	}

	/**
	 * 街道
	 * 
	 * @param vcard
	 * @return
	 */
	public String getStreet(VCard vcard) {
		return vcard.getField("STREET");
	}

	/**
	 * 邮编
	 * 
	 * @param vcard
	 * @return
	 */
	public String getZipcode(VCard vcard) {
		return vcard.getField("ZIPCODE");
	}

	/**
	 * 省/直辖市
	 * 
	 * @param vcard
	 * @return
	 */
	public String getProvince(VCard vcard) {
		return vcard.getField("PROVINCE");
	}

	/**
	 * 星座
	 * 
	 * @param vcard
	 * @return
	 */
	public String getConstellation(VCard vcard) {
		return vcard.getField("CONSTELLATION");
	}

	/**
	 * 血型
	 * 
	 * @param vcard
	 * @return
	 */
	public String getBlood(VCard vcard) {
		return vcard.getField("BLOOD");
	}

	/**
	 * 生日
	 * 
	 * @param vcard
	 * @return
	 */
	public String getBirth(VCard vcard) {
		return vcard.getField("BIRTH");
	}

	/**
	 * 手机
	 * 
	 * @param vcard
	 * @return
	 */
	public String getCell(VCard vcard) {
		return vcard.getField("CELL");
	}

	/**
	 * 毕业学校
	 * 
	 * @param vcard
	 * @return
	 */
	public String getSchool(VCard vcard) {
		return vcard.getField("SCHOOL");
	}

	/**
	 * @param vcard
	 * @return
	 */
	public String getCardType(VCard vcard) {
		return vcard.getField("CARDTYPE");
	}

	/**
	 * 职位
	 * 
	 * @param vcard
	 * @return
	 */
	public String getProfession(VCard vcard) {
		return vcard.getField("PROFESSION");
	}

	/**
	 * 读取vcard 用户指定字段
	 * 
	 * @param vcard
	 * @return
	 */
	public String getValue(VCard vcard, String field) {
		// Generic single-value lookup for keys that have no dedicated accessor; the result is
		// whatever getField returns for that key.
		return vcard.getField(field);
	}

	/**
	 * 设置个性签名
	 * 
	 * @param value
	 */
	public void setSignature(String value) {
		// Saves one field for the current user through the shared VCard manager, under the same
		// key getSignature(VCard) reads.
		SparkManager.getVCardManager().saveField("SIGNATURE", value);
	}

	/**
	 * 设置印象
	 * 
	 * @param value
	 */
	public void setImpress(String value) {
		SparkManager.getVCardManager().saveField("IMPRESS", value);
	}

	/**
	 * 设置用户名片类型
	 * 
	 * @param value
	 */
	public void setCardType(String value) {
		SparkManager.getVCardManager().saveField("CARDTYPE", value);
	}

	/**
	 * 设置图片地址
	 * 
	 * @param value
	 */
	public void setImageurl(String value) {
		SparkManager.getVCardManager().saveField("IMAGEURL", value);
	}

	/**
	 * 设置头像
	 * 
	 * @param bytes
	 */
	public void setAvatar(byte[] bytes) {
		// The byte-array overload of saveField stores the avatar image rather than a named text
		// field.
		SparkManager.getVCardManager().saveField(bytes);
	}

	/**
	 * 昵称
	 * 
	 * @param vcard
	 * @return
	 */
	public String getNickname(XstVCard vcard) {
		// XstVCard getters from here through getEnglishName return an empty string for a null card
		// instead of throwing.
		return vcard != null ? vcard.getNickName() : "";
	}

	/**
	 * 个性签名
	 * 
	 * @param vcard
	 * @return
	 */
	public String getSignature(XstVCard vcard) {
		return vcard != null ? vcard.getSignature() : "";
	}

	/**
	 * 年龄
	 * 
	 * @param vcard
	 * @return
	 */
	public String getAge(XstVCard vcard) {
		return vcard != null ? vcard.getAge() : "";
	}

	/**
	 * 邮箱
	 * 
	 * @param vcard
	 * @return
	 */
	public String getMail(XstVCard vcard) {
		return vcard != null ? vcard.getMail() : "";
	}

	/**
	 * 性别
	 * 
	 * @param vcard
	 * @return
	 */
	public String getGenda(XstVCard vcard) {
		return vcard != null ? vcard.getGenda() : "";
	}

	/**
	 * 介绍
	 * 
	 * @param vcard
	 * @return
	 */
	public String getIntroduce(XstVCard vcard) {
		return vcard != null ? vcard.getIntroduce() : "";
	}

	/**
	 * 手机
	 * 
	 * @param vcard
	 * @return
	 */
	public String getPhone(XstVCard vcard) {
		return vcard != null ? vcard.getPhone() : "";
	}

	/**
	 * 生日
	 * 
	 * @param vcard
	 * @return
	 */
	public String getBirthday(XstVCard vcard) {
		return vcard != null ? vcard.getBirthday() : "";
	}

	/**
	 * 等级
	 * 
	 * @param vcard
	 * @return
	 */
	public String getLevel(XstVCard vcard) {
		return vcard != null ? vcard.getLevel() : "";
	}

	/**
	 * 城市
	 * 
	 * @param vcard
	 * @return
	 */
	public String getState(XstVCard vcard) {
		return vcard != null ? vcard.getState() : "";
	}

	/**
	 * 城区
	 * 
	 * @param vcard
	 * @return
	 */
	public String getCity(XstVCard vcard) {
		return vcard != null ? vcard.getCity() : "";
	}

	/**
	 * 地区
	 * 
	 * @param vcard
	 * @return
	 */
	public String getTown(XstVCard vcard) {
		return vcard != null ? vcard.getTown() : "";
	}

	/**
	 * 博客
	 * 
	 * @param vcard
	 * @return
	 */
	public String getBlog(XstVCard vcard) {
		return vcard != null ? vcard.getBlog() : "";
	}

	/**
	 * 行业
	 * 
	 * @param vcard
	 * @return
	 */
	public String getIndustry(XstVCard vcard) {
		return vcard != null ? vcard.getIndustry() : "";
	}

	/**
	 * 印象
	 * 
	 * @param vcard
	 * @return
	 */
	public String getImpress(XstVCard vcard) {
		return vcard != null ? vcard.getImpress() : "";
	}

	/**
	 * 传真
	 * 
	 * @param vcard
	 * @return
	 */
	public String getFax(XstVCard vcard) {
		return vcard != null ? vcard.getFax() : "";
	}

	/**
	 * 爱好
	 * 
	 * @param vcard
	 * @return
	 */
	public String getHobby(XstVCard vcard) {
		return vcard != null ? vcard.getHobby() : "";
	}

	/**
	 * 职位
	 * 
	 * @param vcard
	 * @return
	 */
	public String getPosition(XstVCard vcard) {
		return vcard != null ? vcard.getPosition() : "";
	}

	/**
	 * 街道
	 * 
	 * @param vcard
	 * @return
	 */
	public String getStreet(XstVCard vcard) {
		return vcard != null ? vcard.getStreet() : "";
	}

	/**
	 * 真实姓名
	 * 
	 * @param vcard
	 * @return
	 */
	public String getRealName(XstVCard vcard) {
		return vcard != null ? vcard.getRealName() : "";
	}

	/**
	 * 英文名
	 * 
	 * @param vcard
	 * @return
	 */
	public String getEnglishName(XstVCard vcard) {
		return vcard != null ? vcard.getEnglishName() : "";
	}

	/**
	 * 地址: 省#城市#城区#地区
	 * 
	 * @param vcard
	 * @return
	 */
	public String getAddress(XstVCard vcard) {
		// Joins four parts with '#', always producing three separators; for province "A", empty
		// state, city "C" and null town the result is "A##C#".
		String province = getProvince(vcard);// 省
		String state = getState(vcard);// 城市
		String city = getCity(vcard);// 城区
		String town = getTown(vcard);// 地区

		String ret = "";
		ret += ModelUtil.hasLength(province) ? province : "";
		ret += "#";
		ret += ModelUtil.hasLength(state) ? state : "";
		ret += "#";
		ret += ModelUtil.hasLength(city) ? city : "";
		ret += "#";
		ret += ModelUtil.hasLength(town) ? town : "";

		return ret;
	}

	/**
	 * 邮编
	 * 
	 * @param vcard
	 * @return
	 */
	public String getZipcode(XstVCard vcard) {
		// Unlike the getters above, this one and the XstVCard getters that follow dereference the
		// card directly, so a null card raises NullPointerException; getAddress inherits this
		// through getProvince.
		return vcard.getZipcode();
	}

	/**
	 * 省/直辖市
	 * 
	 * @param vcard
	 * @return
	 */
	public String getProvince(XstVCard vcard) {
		return vcard.getProvince();
	}

	/**
	 * 星座
	 * 
	 * @param vcard
	 * @return
	 */
	public String getConstellation(XstVCard vcard) {
		return vcard.getConstellation();
	}

	/**
	 * 血型
	 * 
	 * @param vcard
	 * @return
	 */
	public String getBlood(XstVCard vcard) {
		return vcard.getBlood();
	}

	/**
	 * 生日
	 * 
	 * @param vcard
	 * @return
	 */
	public String getBirth(XstVCard vcard) {
		return vcard.getBirth();
	}

	/**
	 * 手机
	 * 
	 * @param vcard
	 * @return
	 */
	public String getCell(XstVCard vcard) {
		return vcard.getCell();
	}

	/**
	 * 毕业学校
	 * 
	 * @param vcard
	 * @return
	 */
	public String getSchool(XstVCard vcard) {
		return vcard.getSchool();
	}

	/**
	 * 名片类型
	 * 
	 * @param vcard
	 * @return
	 */
	public String getCardType(XstVCard vcard) {
		return vcard.getCardtype();
	}

	/**
	 * 读取vcard 用户指定字段
	 * 
	 * @param vcard
	 * @return
	 */
	public String[] getValue(XstVCard vcard, String field) {
		// Returns every value stored for the field as an array, unlike the single-string VCard
		// overload.
		return vcard.getValue(field);
	}

	public boolean hasPrivateAuth(XstVCard vcard) {
		// True only when the auth value is "true" in any letter case; a null value yields false
		// because equalsIgnoreCase(null) is false.
		return "true".equalsIgnoreCase(vcard.getAuth());
	}

	/**
	 * 职位
	 * 
	 * @param vcard
	 * @return
	 */
	public String getProfession(XstVCard vcard) {
		return vcard.getProfession();
	}

	/**
	 * 保存用户印象数据时间
	 */
	public void saveImpressEvaluationLog(String argName, Date time) {
		// The log holds entries "name|time" separated by ';'; each call records the given time for
		// argName, replacing an existing entry or appending a new one.
		String dateString = dateFormatter_.format(time);
		LocalPreferences localPreferences = SettingsManager.getLocalPreferences();
		String impressEvaluationLog = localPreferences.getImpressEvaluationLog();
		String timeLog = lookupImpressEvaluationLog(argName); // 如果存在，那么就需要更新时间
		if (ModelUtil.hasLength(timeLog)) {
			// Prefixing ';' lets the first entry match the ";name|" pattern and stops names that
			// merely end in argName from matching; substring(1) drops that prefix again. Example:
			// "bob|T1;amy|T2" saved for amy at T3 becomes "bob|T1;amy|T3".
			impressEvaluationLog = (";" + impressEvaluationLog).replace(";" + argName + "|" + timeLog, ";" + argName + "|" + dateString).substring(1);
			localPreferences.setImpressEvaluationLog(impressEvaluationLog);
		} else {
			StringBuilder builder = new StringBuilder();
			// The separator is added only when earlier entries exist, so a first entry is stored
			// as "name|time" with no leading ';'.
			if (ModelUtil.hasLength(impressEvaluationLog)) {
				builder.append(impressEvaluationLog);
				builder.append(";");
			}
			builder.append(argName);
			builder.append("|");
			builder.append(dateString);
			localPreferences.setImpressEvaluationLog(builder.toString());
		}
	}

	/**
	 * 存储格式: 一个用户 name|MM/dd/yyyy HH:mm:ss, 多个用户之间以;分隔
	 */
	public Date getImpressEvaluationTime(String argName) {
		// Returns null both when no entry exists and when the stored time fails to parse; the
		// parse error is only printed.
		String time = lookupImpressEvaluationLog(argName);
		if (ModelUtil.hasLength(time)) {
			try {
				return dateFormatter_.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 查找用户的印象评价时间
	 */
	public String lookupImpressEvaluationLog(String argName) {
		LocalPreferences localPreferences = SettingsManager.getLocalPreferences();
		String impressEvaluationLog = localPreferences.getImpressEvaluationLog();
		if (!ModelUtil.hasLength(impressEvaluationLog)) {
			return null;
		}
		// Segments without '|' are skipped; the name is text before the first '|', the time is
		// everything after it, and the first exact name match wins.
		String[] logs = impressEvaluationLog.split(";");
		for (String log : logs) {
			if (ModelUtil.hasLength(log) && log.contains("|")) {
				String name = log.substring(0, log.indexOf("|"));
				String time = log.substring(log.indexOf("|") + 1);
				if (name.equals(argName)) {
					return time;
				}
			}
		}
		return null;
	}

	/**
	 * 缩放头像
	 * 
	 * @param icon
	 * @return
	 */
	public ImageIcon scale(ImageIcon icon) {
		// The displayed size is the configured avatar size minus 5 pixels in both dimensions, e.g.
		// a configured 40 gives 35x35.
		int preferSize = ConfigrationMgr.getUserAvatarSizeSize() - 5;
		return GraphicUtils.scale(new ImageIcon(icon.getImage()), preferSize, preferSize);
	}

	public String getEntryName(XstVCard vcard) {
		// Lookup uses the bare address, so the resource part of the card's JID is ignored;
		// contacts not in the roster yield null.
		Roster roster = SparkManager.getConnection().getRoster();
		RosterEntry entry = roster.getEntry(StringUtils.parseBareAddress(vcard.getJabberId()));
		if (entry != null) {
			return entry.getName();
		}
		return null;
	}

	public boolean isViewInvisible(XstVCard xstVCard) {
		return xstVCard.isViewInvisible();
	}

	public boolean isVisibleSet(XstVCard xstVCard) {
		return xstVCard.isVisibleSet();
	}

	public String getRemark(XstVCard vcard) {
		return vcard.getRemark();
	}

	public ImageIcon getAvatar(ContacterType contacterType, XstVCard vcard, int size) {
		// When the card has no avatar bytes, the contact type's own icon is scaled to the
		// requested square size instead.
		ImageIcon icon = getAvatarIcon(vcard, size);
		if (icon == null) {
			icon = contacterType.getIcon();
			icon = GraphicUtils.scale(icon, size, size);
		}
		return icon;
	}

	public ImageIcon getAvatarIcon(XstVCard vcard) {
		// Uses the configured large avatar size as the square edge.
		int preferSize = ConfigrationMgr.getAvatarBigSize();
		return getAvatarIcon(vcard, preferSize);
	}

	/**
	 * Returns null when the card carries no avatar, leaving the fallback to callers such as
	 * getAvatar.
	 */
	public ImageIcon getAvatarIcon(XstVCard vcard, int preferSize) {
		byte[] bytes = vcard.getAvatar();
		if (bytes != null) {
			ImageIcon icon = new ImageIcon(bytes);
			return GraphicUtils.scaleImageIcon(icon, preferSize, preferSize);
		}
		return null;
	}

	public ContacterType getSelfContacterType() {
		int profileType = SparkManager.getSessionManager().getProfileType();
		// Profile type 5 maps to ORGNIZATION and 10 to AGENT; any other value maps to DEFAULT.
		if (profileType == 5) {
			return ContacterType.ORGNIZATION;
		} else if (profileType == 10) {
			return ContacterType.AGENT;
		}
		return ContacterType.DEFAULT;
	}

	public Level getLevelObject(XstVCard xstVCard) {
		String level = getLevel(xstVCard);
		// An empty or null level is treated as 0; a non-numeric level makes Long.parseLong throw
		// NumberFormatException.
		return org.jivesoftware.spark.core.util.StringUtils.getLevel(ModelUtil.hasLength(level) ? Long.parseLong(level) : 0L);
	}

	/**
	 * 获得 人员头像
	 * 
	 * @param vcard
	 * @return
	 */
	public ImageIcon getProfileIcon(XstVCard vcard) {

		// The cache key is the bare JID, while the saved image file is named from the local part
		// alone.
		String jid = StringUtils.parseBareAddress(vcard.getJabberId());
		String uid = StringUtils.parseName(vcard.getJabberId());

		// On a cache miss the image is fetched and written to a file once; later calls reuse the
		// stored path without refetching until updateCacheProfile runs.
		if (!this.profileMap.containsKey(jid)) {

			byte imageByte[] = getProfileImage(vcard);

			String imageName = FileHelper.getInstance().saveImage(uid, imageByte);

			this.profileMap.put(jid, imageName);
		}

		return new ImageIcon(this.profileMap.get(jid));
	}

	/**
	 * 获得员工/组织图像
	 * 
	 * @param contacterType
	 * @param vcard
	 * @return
	 */
	public ImageIcon getProfileIcon(ContacterType contacterType, XstVCard vcard) {

		String jid = StringUtils.parseBareAddress(vcard.getJabberId());
		String uid = StringUtils.parseName(vcard.getJabberId());

		// Only DEFAULT contacts go through the cached path; other types fetch their image on every
		// call, with group -1.
		if (ContacterType.DEFAULT.equals(contacterType)) {

			return getProfileIcon(vcard);
		}

		byte imageByte[] = getPhotoImage(contacterType, jid, -1);

		return new ImageIcon(imageByte);
	}

	/**
	 * 获得组织或公共账号头像
	 * 
	 * @param contacterType
	 * @param jid
	 * @return
	 */
	public byte[] getPhotoImage(ContacterType contacterType, String jid, int group) {
		try {
			// 读取像
			StringBuilder requestParams = new StringBuilder();
			String parseName = StringUtils.parseName(jid);
			// Builds a query on the group photo URL from the JID's local part and the group
			// number, e.g. "team@host/res" with group -1 gives "?user=team&group=-1".
			requestParams.append(ConfigrationMgr.getGroupPhotoUrl()).append("?user=").append(parseName).append("&group=").append(group);
			byte[] urlImageToByte = GraphicUtils.urlImageToByte(requestParams.toString());
			// A null or empty download falls through to the contact type's icon, the same result
			// as an exception.
			if (urlImageToByte != null && urlImageToByte.length > 0) {
				return urlImageToByte;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return GraphicUtils.getBytesFromImage(contacterType.getIcon().getImage());
		}
		return GraphicUtils.getBytesFromImage(contacterType.getIcon().getImage());
	}

	/**
	 * Always refetches and rewrites the image file and replaces the cached path, so the next
	 * getProfileIcon call shows the new image.
	 */
	public void updateCacheProfile(XstVCard vcard) {

		String jid = StringUtils.parseBareAddress(vcard.getJabberId());
		String uid = StringUtils.parseName(vcard.getJabberId());

		if (this.profileMap.containsKey(jid)) {
			this.profileMap.remove(jid);
		}

		byte imageByte[] = getProfileImage(vcard);
		String imageName = FileHelper.getInstance().saveImage(uid, imageByte);

		this.profileMap.put(jid, imageName);
	}

	/**
	 * 获得分配profileImageg
	 * 
	 * @param vcard
	 * @return
	 */
	public byte[] getProfileImage(XstVCard vcard) {

		// An empty or missing gender counts as male; otherwise male only when the value equals the
		// localized "male" string.
		boolean isMale = ModelUtil.hasLength(getGenda(vcard)) ? Res.getString("male").equals(getGenda(vcard)) : true;
		String defaultImageName = isMale ? ConfigrationMgr.getDefaultMaleProfile() : ConfigrationMgr.getDefaultFemaleProfile();

		// The default image is prepared before the download so both fallback paths below can use
		// it.
		Image defaultImage = Toolkit.getDefaultToolkit().getImage(defaultImageName);

		try {
			// 读取像
			StringBuilder requestParams = new StringBuilder();
			String parseName = StringUtils.parseName(vcard.getJabberId());
			requestParams.append(ConfigrationMgr.getProfileUrl()).append("?user=").append(parseName);

			byte[] urlImageToByte = GraphicUtils.urlImageToByte(requestParams.toString());
			if (urlImageToByte != null && urlImageToByte.length > 0) {
				return urlImageToByte;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ImageUtils.getScaledInstanceInBytes(defaultImage, defaultImage.getWidth(null), defaultImage.getHeight(null));
		}

		return GraphicUtils.getBytesFromImage(defaultImage);
	}

	public String getStringVCard(VCard vCard) {
		// Converts the card's XML text into a string form through the project's xmlToString
		// utility.
		return org.jivesoftware.spark.core.util.StringUtils.xmlToString(vCard.toString());
	}

	public SelectionData initPositions() {
		SelectionData selectionData = new SelectionData();

		selectionData.setTitle(Res.getString("title.job.level"));
		selectionData.setSubtitle(Res.getString("message.select.level"));

		String[] positions = CommonProfile.getPositions();
		// Each option is a blank icon whose description carries the option text, in the order
		// CommonProfile returns them.
		for (int i = 0; i < positions.length; i++) {
			ImageIcon imageIcon = SparkRes.getImageIcon("BLANK_ICON");
			imageIcon.setDescription(positions[i]);
			selectionData.addIcon(imageIcon);
		}

		return selectionData;
	}

	public String getDefaultPositions() {
		// The default is the first configured option; an empty list would raise
		// ArrayIndexOutOfBoundsException.
		return CommonProfile.getPositions()[0];
	}

	/**
	 * 初始化职业
	 * 
	 * @return
	 */
	public SelectionData initProfessions() {
		SelectionData selectionData = new SelectionData();

		selectionData.setTitle(Res.getString("title.job"));
		selectionData.setSubtitle(Res.getString("message.select.job"));

		for (String profession : CommonProfile.getProfessions()) {
			ImageIcon imageIcon = SparkRes.getImageIcon("BLANK_ICON"); // 空的透明图标
			imageIcon.setDescription(profession);
			selectionData.addIcon(imageIcon);
		}

		return selectionData;
	}

	public String getDefaultProfession() {
		return CommonProfile.getProfessions()[0];
	}

	/**
	 * 初始化性别
	 * 
	 * @return
	 */
	public SelectionData initGendas() {
		SelectionData selectionData = new SelectionData();

		selectionData.setTitle(Res.getString("title.genda"));
		selectionData.setSubtitle(Res.getString("message.select.genda"));

		String[] string = CommonProfile.getGenda();
		// Options are paired with these two icons by index, so the gender list may hold at most
		// two entries before icons[i] overflows.
		ImageIcon[] icons = { SparkRes.getImageIcon("MALE_IMAGE"), SparkRes.getImageIcon("FEMALE_IMAGE") };
		for (int i = 0; i < string.length; i++) {
			icons[i].setDescription(string[i]);
			selectionData.addIcon(icons[i]);
		}
		return selectionData;
	}

	public String getDefaultGenda() {
		return CommonProfile.getGenda()[0];
	}

	/**
	 * 血型初始
	 * 
	 * @return
	 */
	public SelectionData initBlood() {
		SelectionData selectionData = new SelectionData();
		selectionData.setTitle(Res.getString("title.blood"));
		selectionData.setSubtitle(Res.getString("message.select.blood"));
		String[] bloods = CommonProfile.getBloods();
		for (int i = 0; i < bloods.length; i++) {
			ImageIcon imageIcon = SparkRes.getImageIcon("BLANK_ICON"); // 空的透明图标
			imageIcon.setDescription(bloods[i]);
			selectionData.addIcon(imageIcon);
		}
		return selectionData;
	}

	public String getDefaultBlood() {
		return CommonProfile.getBloods()[0];
	}

	public SelectionData initBirths() {
		SelectionData selectionData = new SelectionData();

		selectionData.setTitle(Res.getString("title.birth"));
		selectionData.setSubtitle(Res.getString("message.select.birth"));
		String[] births = CommonProfile.getBirths();
		// Loads images named 1.png through 12.png from the birth image directory, pairing image j
		// with text births[j - 1]; the list needs at least 12 entries.
		for (int j = 1; j < 13; j++) {
			ImageIcon imageIcon = new ImageIcon(ConfigrationMgr.getBirthImageDir() + j + ".png");
			imageIcon.setDescription(births[j - 1]);
			selectionData.addIcon(imageIcon);
		}
		return selectionData;
	}

	public String getDefaultBirth() {
		return CommonProfile.getBirths()[0];
	}

	public SelectionData initConsts() {
		SelectionData selectionData = new SelectionData();

		selectionData.setTitle(Res.getString("title.const"));
		selectionData.setSubtitle(Res.getString("message.select.const"));

		String[] consts = CommonProfile.getConsts();
		// Same 12-image scheme as initBirths, using the constellation image directory and consts[j
		// - 1].
		for (int j = 1; j < 13; j++) {
			ImageIcon imageIcon = new ImageIcon(ConfigrationMgr.getConstellationDir() + j + ".png");
			imageIcon.setDescription(consts[j - 1]);
			selectionData.addIcon(imageIcon);
		}
		return selectionData;
	}

	public String getDefaultConst() {
		return CommonProfile.getConsts()[0];
	}

	/**
	 * 初始化行业
	 * 
	 * @param defaultData
	 * @return
	 */
	public SelectionData initIndustrys(Object defaultData) {
		// Industry options come as data from IndustryXMLOperator plus a preselected default,
		// rather than as a list of icons.
		SelectionData selectionData = new SelectionData();
		selectionData.setTitle(Res.getString("title.industry"));
		selectionData.setSubtitle(Res.getString("message.select.industry"));
		selectionData.setData(IndustryXMLOperator.getNodeValue());
		selectionData.setDefaultData(defaultData);
		return selectionData;
	}

	/**
	 * 获得名片的头像
	 * 
	 * @param vcard
	 * @return
	 */
	public ImageIcon getAvatar(VCard vcard) {
		// Returns the avatar unscaled, or the configured default avatar file when the card has
		// none.
		byte[] bytes = vcard.getAvatar();
		if (bytes != null) {
			return new ImageIcon(bytes);
		}
		return new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon());
	}

	public static void main(String[] args) {
		try {
			// Reflection listing of this class's declared methods, printed one per line to
			// standard output.
			Class<?> c = Class.forName("org.jivesoftware.sparkimpl.profile.VCardHelper");
			Method[] m = c.getDeclaredMethods();
			for (int i = 0; i < m.length; i++) {
				System.out.println(m[i].toString());
			}
		} catch (Throwable e) {
			System.err.println(e);
		}
	}

	public XstVCard convert(VCard vCard) {
		return new XstVCard(vCard);
	}

	public boolean isFieldVisible(String key, boolean defaultVal) {
		// Checks visibility for the logged-in user, taking the local part of the session JID as
		// the username.
		String jid = SparkManager.getSessionManager().getJID();
		String username = StringUtils.parseName(jid);
		return isFieldVisible(username, key, defaultVal);
	}

	public boolean isFieldVisible(String username, String key, boolean defaultVal) {
		String result = ContactItemHelper.getInstance().getUserProperties(username, key);
		// Only a stored "true" in any case yields true; any other non-null value gives false, and
		// a missing property gives defaultVal.
		return result != null ? Boolean.parseBoolean(result) : defaultVal;
	}

}
