/*
 * Builds catalogs of downloadable skins in three categories (hot, classic, latest), held in static
 * maps keyed by index and filled by a singleton created when the class loads. Construction first
 * compares the number in the server's version.xml with the locally saved skin version. On a
 * mismatch each skin's themeconfig.xml and preview.png are downloaded into
 * Skins/preview/<type>/<index>/ under the user directory; otherwise the cached copies are used.
 * Each local config is parsed into a SkinObject with its background list and stored in its
 * category map.
 */
package org.jivesoftware.spark.helper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.URLFileSystem;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.container.theme.config.SkinBackground;
import org.jivesoftware.ui.container.theme.config.SkinObject;
import org.xml.sax.SAXException;

public class SkinHelper {

	private static final SkinHelper INSTANCE;

	// 用于指定实现类的系统属性名
	public final static String SYSTEM_PROPERTY = SkinHelper.class.getName();

	private LocalPreferences localPreferences = SettingsManager
			.getLocalPreferences();
	private boolean matching = true; // 用来判断本地保存的版本号跟服务器的一不一样
	private int serverVersion;
	/**
	 * Set by any failed download across every skin loaded in the constructor and never cleared, so
	 * a single failure keeps the old version saved.
	 */
	private boolean downloadFailed;

	// 三个集合，须在单例创建之前初始化
	private static Map<Integer, SkinObject> classicSkins = new HashMap<Integer, SkinObject>();
	private static Map<Integer, SkinObject> hotSkinItems = new HashMap<Integer, SkinObject>();
	private static Map<Integer, SkinObject> latestSkinItems = new HashMap<Integer, SkinObject>();

	static {
		// The constructor fills the static maps, so this block must stay below their declarations;
		// an unset property makes Class.forName(null) throw, and the catch falls back to this
		// class.
		SkinHelper skinHelper = null;
		try {
			final Class<?> clazz = Class.forName(System.getProperty(
					SYSTEM_PROPERTY));
			skinHelper = (SkinHelper) clazz.newInstance();
		} catch (Throwable t) {
			skinHelper = new SkinHelper();
		}

		INSTANCE = skinHelper;
	}

	public SkinHelper() {
		try {
			// If the version file cannot be fetched or parsed, the exception skips every loop
			// below and leaves all three maps empty.
			loadVersionSkin();
			// 加载默认几套
			for (int i = 1; i < 5; i++) {
				// Each skin's checked failures are printed and the loop moves on; an IOException
				// other than MalformedURLException is not caught here and ends all remaining
				// loading through the outer catch.
				try {
					loadDefaultSkins("hot", i);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				}

			}

			// Indices run 1 to 4 for hot above and 1 to 12 for classic and latest; each index
			// becomes a <type>/<index>/ path segment.
			for (int i = 1; i < 13; i++) {
				try {
					loadDefaultSkins("classic", i);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				}

			}

			for (int i = 1; i < 13; i++) {
				try {
					loadDefaultSkins("latest", i);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				}

			}

			// Nothing is written when the versions match; on a mismatch the new version is
			// persisted only if every download in the loops above succeeded.
			if (!matching && !downloadFailed) {
				localPreferences.setSkinVersionId(serverVersion);
				SettingsManager.saveSettings();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	// 创建不解析外部实体的XML读取器
	private SAXReader createReader() {
		// If the parser rejects one of these features, the stack trace is printed and the reader
		// is returned with whatever features were already set.
		SAXReader saxReader = new SAXReader();
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return saxReader;
	}

	// 从服务器的version加载版本号，跟本地保存的版本号不一致时标记为需要重新下载皮肤
	public void loadVersionSkin() throws MalformedURLException,
					DocumentException {
		SAXReader saxReader = createReader();
		// The version file sits directly under the skin base URL; its root must contain a
		// <version> element whose id attribute is an integer.
		URL versionFileUrl = new URL(loadVersion("version.xml"));
		saxReader.read(versionFileUrl);
		Document document = saxReader.read(versionFileUrl); // 读取XML文件
		Element root = document.getRootElement(); // 获取文档的根节点
		String idValue = root.element("version").attributeValue("id");
		int version = Integer.parseInt(idValue);

		// 对比两个版本号
		if (localPreferences.getSkinVersionId() != version) {
			matching = false;

			// The value is saved only after all skins have loaded, so a failed download is
			// retried on the next start.
			serverVersion = version;
		}

	}

	/**
	 * 单例
	 * @return
	 */
	public static SkinHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * 获取热门皮肤
	 * @return
	 */
	public Map<Integer, SkinObject> getHotSkins() {
		// Returns the live static map, so entries a caller adds or removes are seen by every other
		// caller.
		return hotSkinItems;
	}

	public SkinObject getHotSkinByIndex(int index) {
		return hotSkinItems.get(index);
	}

	/**
	 * 获取经典皮肤
	 * @return
	 */
	public Map<Integer, SkinObject> getClassicSkins() {
		return classicSkins;
	}

	public SkinObject getClassicSkinByIndex(int index) {
		return classicSkins.get(index);
	}

	/**
	 * 获取最新皮肤
	 * @return
	 */
	public Map<Integer, SkinObject> getLatestSkins() {
		return latestSkinItems;
	}

	public SkinObject getLatestSkinByIndex(int index) {
		return latestSkinItems.get(index);
	}

	/**
	 * 根据传入的文件名拼接对应资源文件(.xml,.png)的地址
	 * @param name
	 * @return
	 */
	public String loadResource(String name, String type, int index) {
		// Joins base URL, type, index and name with slashes and no checks, e.g. type classic,
		// index 2, name preview.png gives base + classic/2/preview.png; the base is used as is, so
		// it must already end with a separator.
		StringBuilder strb = new StringBuilder();
		strb.append(ConfigrationMgr.getThemeSkinUrl());
		strb.append(type);
		strb.append("/");
		strb.append(index);
		strb.append("/");
		strb.append(name);
		return strb.toString();
	}

	/**
	 * 拼接version文件的地址
	 * @param name
	 * @return
	 */
	public String loadVersion(String name) {
		StringBuilder strb = new StringBuilder();
		strb.append(ConfigrationMgr.getThemeSkinUrl());
		strb.append(name);
		return strb.toString();
	}

	private Document getDocument(String type, int index)
					throws DocumentException, MalformedURLException {

		// 将xml转换成dom文档
		SAXReader saxReader = createReader();
		URL url = new URL(loadResource("themeconfig.xml", type, index));
		// Parses the locally cached copy of the config rather than the URL itself; the URL only
		// supplies the file name, so this reads whatever the download left on disk.
		return saxReader.read(getTmpSkinPreviewXML(type, index, url)); // 读取XML文件
	}

	/**
	 * 加载默认皮肤(themeconfig.xml, preview.png)
	 * @throws URISyntaxException
	 * @throws MalformedURLException
	 * @throws DocumentException
	 * @throws IOException
	 */
	public void loadDefaultSkins(String type, int index)
					throws URISyntaxException, DocumentException, IOException {

		// Resolving the local paths also creates the Skins/preview/<type>/<index>/ directory
		// before any download.
		URL themeConfigUrl = new URL(loadResource("themeconfig.xml", type,
				index));

		URL previewUrl = new URL(loadResource("preview.png", type, index));
		File previewFile = getTmpSkinPreview(type, index, previewUrl);
		File tmpThemeConfigFile = getTmpSkinPreviewXML(type, index,
				themeConfigUrl);

		// 不匹配的状态下去下载
		if (!matching) {
			// downloadFiles reports a failure by returning false, not by throwing.
			if (!FileHelper.getInstance().downloadFiles(tmpThemeConfigFile,
					themeConfigUrl.toString())) {
				downloadFailed = true;
			}
			if (!FileHelper.getInstance().downloadFiles(previewFile,
					previewUrl.toString())) {
				downloadFailed = true;
			}
		}

		SkinObject theme = new SkinObject();
		Document doc = null;
		Element root = null;

		try {
			doc = getDocument(type, index);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		// 配置文件读取失败时跳过该皮肤
		if (doc == null) {
			return;
		}

		root = doc.getRootElement(); // 获取文档的根节点

		// The PackPreview value loaded below is later replaced by the local preview.png path.
		theme.setType(type);
		theme.setIndex(index);

		// 设置各种属性
		try {
			// attributeValue gives null for a missing attribute; a missing backgroundlist element
			// throws, which is swallowed here so the skin is still stored with its root
			// attributes.
			loadRootAttrs(theme, root);
			loadBackgroundElement(theme, root);
		} catch (Exception e) {

		}

		// 设置图片
		theme.setPreview(previewFile.toString());

		// 添加
		if (type.equals("hot")) {
			// Each category map is keyed by index, so reloading a skin replaces the earlier entry;
			// a type other than hot, latest or classic is parsed but never stored.
			theme.setHot(true);
			hotSkinItems.put(index, theme);
		} else if (type.equals("latest")) {
			latestSkinItems.put(index, theme);
		} else if (type.equals("classic")) {
			classicSkins.put(index, theme);
		}

		checkDownloadStatus();

	}

	// 检查是否全部下载完毕
	private void checkDownloadStatus() {
		int total = latestSkinItems.size() + classicSkins.size()
						+ hotSkinItems.size();
	}

	private void loadBackgroundElement(SkinObject theme, Element root) {
		// 设置<backgroundlist>
		List<SkinBackground> list = theme.getBackgroundList();
		// Each child of <backgroundlist> becomes one SkinBackground appended in document order; if
		// the element is absent, bkElement is null and the next line throws.
		Element bkElement = root.element("backgroundlist");
		List<Element> bkElementList = bkElement.elements();
		for (Element ieElement : bkElementList) {
			SkinBackground bk = new SkinBackground();
			bk.setPreview(ieElement.attributeValue("preview"));
			bk.setMainfile(ieElement.attributeValue("mainfile"));
			bk.setMainloc(ieElement.attributeValue("mainloc"));
			bk.setAioloc(ieElement.attributeValue("aioloc"));
			bk.setBkgstyle(ieElement.attributeValue("bkgstyle"));
			bk.setColor(ieElement.attributeValue("color"));
			list.add(bk);
		}
	}

	private void loadRootAttrs(SkinObject object, Element root) {
		object.setPreview(root.attributeValue("PackPreview"));
		object.setPackName(root.attributeValue("PackName"));
		object.setPackMinVer(root.attributeValue("PackMinVer"));
		object.setPackVersion(root.attributeValue("PackVersion"));
		object.setPackID(root.attributeValue("PackID"));

	}

	/**
	 * 获取自定义皮肤目录，不存在时创建
	 * @return
	 */
	public File getTmpSkinDir() {
		File dir = null;
		// Creates <user dir>/Skins/customize on first use.
		dir = new File(SparkManager.getUserDirectory(), "Skins/customize");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 获取皮肤配置文件的本地路径，并创建所在目录
	 * @return
	 */
	public File getTmpSkinPreviewXML(String type, int index, URL url) {
		// Only the directory is created, not the file: e.g. type hot, index 1 creates <user
		// dir>/Skins/preview/hot/1/, and the returned File adds the name URLFileSystem.getFileName
		// takes from the URL.
		StringBuilder strb = new StringBuilder();
		strb.append("Skins/preview/");
		strb.append(type);
		strb.append("/");
		strb.append(index);
		strb.append("/");
		File dir = null;
		dir = new File(SparkManager.getUserDirectory(), strb.toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		strb.append(URLFileSystem.getFileName(url));
		return new File(SparkManager.getUserDirectory(), strb.toString());
	}

	/**
	 * 获取皮肤预览图的本地路径，并创建所在目录
	 * @return
	 */
	public File getTmpSkinPreview(String type, int index, URL url) {
		// Builds the path the same way as getTmpSkinPreviewXML; loadDefaultSkins uses this one for
		// preview.png and the other for themeconfig.xml.
		StringBuilder strb = new StringBuilder();
		strb.append("Skins/preview/");
		strb.append(type);
		strb.append("/");
		strb.append(index);
		strb.append("/");
		File dir = null;
		dir = new File(SparkManager.getUserDirectory(), strb.toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		strb.append(URLFileSystem.getFileName(url));
		return new File(SparkManager.getUserDirectory(), strb.toString());
	}

}
