/*
 * Turns the server's configuration XML into values on an UpdateChecker while a SAX parser walks
 * the document. startElement copies the attributes of known elements into pending fields.
 * characters gathers text into textBuffer. endElement builds result objects or config entries from
 * those pending fields and the buffered text, then empties the buffer. Words are pushed to the
 * owner one by one as WordEvent objects, after a single first-word notice. A root start tag resets
 * the first-word flag and clears config, but words and themeWidgets keep growing across parses.
 */
package com.dramelix.download;

import com.dramelix.update.ApkInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler for the configuration XML returned by the server. It stores
 * the parsed values in its owner and forwards parsed words to it.
 * 
 */
public class ConfigXmlHandler extends DefaultHandler {

	/**
	 * Set at the first word end tag so notifyFirstWord fires once per root. It also decides
	 * whether unmatched end tags call notifyElementParsed.
	 */
	private boolean firstWordSeen = false;
	/**
	 * Pending values: startElement fills them from one element's attributes, and the matching
	 * endElement copies them into a new result object.
	 */
	public String dualisticName;
	public String dualisticInfo;
	public float dualisticVersion;
	public String dualisticUrl;
	public String apkName;
	public String apkLogoUrl;
	public String apkDetail;
	public String apkType;
	public float apkLevel;
	public int apkVersionCode;
	private String pinyin;
	private String index;

	/**
	 * Text of each word element in arrival order. The same list object is stored in textMap under
	 * "text", so words parsed later still show up there.
	 */
	private ArrayList words = new ArrayList();

	private HashMap textMap = new HashMap();
	/**
	 * Keyed by element name or by a fixed celldict key; cleared at each root start tag.
	 */
	protected HashMap config = new HashMap();

	/**
	 * SAX may split one text node over several characters calls, so the pieces collect here until
	 * endElement empties the buffer.
	 */
	protected StringBuffer textBuffer = new StringBuffer();

	/**
	 * Receives every built result object and all notifications. The update, APK and dictionary
	 * getters read their values back from it.
	 */
	final UpdateChecker owner;
	public String cellUrl;
	public String cellType;
	public String cellName;
	public String cellMd5;
	/**
	 * Shared by qrapk, which reads apk_packagename, and platformnewapp, which reads package_name.
	 */
	public String packageName;

	/**
	 * Constructs a handler that stores its results in the given owner.
	 */
	public ConfigXmlHandler(UpdateChecker owner, int type) {
		super();
		this.owner = owner;
	}

	private ArrayList themeWidgets = new ArrayList();
	private String themeShowName;
	private String picDownloadUrl;
	private String ssfDownloadUrl;

	private void logMessage(String string) {
	}

	public HashMap getTextMap() {
		return textMap;
	}

	public HashMap getConfig() {
		return config;
	}

	public ArrayList getThemeWidgets() {
		return themeWidgets;
	}

	/**
	 * Null until an updateurl element has ended.
	 */
	public UpdateInfo getUpdateInfo() {
		return owner.updateInfo;
	}

	public ApkInfo getApkInfo() {
		return owner.apkInfo;
	}

	public DualisticDictInfo getDualisticDict() {
		return owner.dualisticDict;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		for (int i = start; i < start + length; i++) {
			textBuffer.append(ch[i]);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		logMessage("uri = " + uri + "  localName = " + localName + " name = " + name);
		super.endElement(uri, localName, name);
		if (localName.equals("word")) {
			if (!firstWordSeen) {
				logMessage("First Word Comes");
				firstWordSeen = true;
				owner.notifyFirstWord();
			}
			WordEvent event = new WordEvent(owner, this);
			event.pinyin = pinyin;
			// Each word element needs a decimal index attribute; if it is missing or not numeric,
			// parseInt throws and the parse stops.
			event.index = Integer.parseInt(index);
			event.word = textBuffer.toString();
			words.add(event.word);
			owner.notifyWordEvent(event);
		} else if (localName.equals("celldict")) {
			config.put("celldictURL", cellUrl);
			config.put("celldictmd5", cellMd5);
			config.put("celldictname", cellName);
			config.put("celldicttype", cellType);
		} else if (localName.equals("themewidget")) {
			ThemeWidgetInfo themeWidget = new ThemeWidgetInfo(owner);
			themeWidget.showName = themeShowName;
			themeWidget.picUrl = picDownloadUrl;
			themeWidget.ssfUrl = ssfDownloadUrl;
			themeWidgets.add(themeWidget);
		} else if (localName.equals("updateurl")) {
			// The show name, logo and detail come from the updateurl start tag. Any earlier
			// UpdateInfo on the owner is replaced.
			String updateUrl = textBuffer.toString();
			owner.updateInfo = new UpdateInfo(owner);
			owner.updateInfo.url = updateUrl;
			owner.updateInfo.showName = updateName;
			owner.updateInfo.logoUrl = updateLogoUrl;
			owner.updateInfo.detailMessage = updateDetail;
			config.put(localName, textBuffer.toString());
		} else if (localName.equals("content")) {
			// Each of these four tags stores its text both on an owner field and in config under
			// its own tag name, paired as written: content to URL, version to MD5, size to type,
			// build to name.
			owner.cellDictUrl = textBuffer.toString();
			config.put(localName, textBuffer.toString());
		} else if (localName.equals("version")) {
			owner.cellDictMd5 = textBuffer.toString();
			config.put(localName, textBuffer.toString());
		} else if (localName.equals("size")) {
			owner.cellDictType = textBuffer.toString();
			config.put(localName, textBuffer.toString());
		} else if (localName.equals("build")) {
			owner.cellDictName = textBuffer.toString();
			config.put(localName, textBuffer.toString());
		} else if (localName.equals("qrapk")) {
			owner.apkInfo = new ApkInfo();
			owner.apkInfo.name = apkName;
			owner.apkInfo.packageName = packageName;
			owner.apkInfo.logoUrl = apkLogoUrl;
			owner.apkInfo.detailMessage = apkDetail;
			owner.apkInfo.type = apkType;
			owner.apkInfo.level = apkLevel;
			owner.apkInfo.versionCode = apkVersionCode;
		} else if (localName.equals("dualisticdict")) {
			owner.dualisticDict = new DualisticDictInfo(owner);
			owner.dualisticDict.name = dualisticName;
			owner.dualisticDict.info = dualisticInfo;
			owner.dualisticDict.version = dualisticVersion;
			owner.dualisticDict.url = dualisticUrl;
		} else if (localName.equals("text")) {
			config.put(localName, textBuffer.toString());
			textMap.put(localName, words);

		} else if (localName.equals("platformnewapp")) { // 平台指令新应用标签
			if (null == platformApps) {
				platformApps = new StringBuilder();
				platformApps.append(packageName);
			} else {
				platformApps.append("|");
				platformApps.append(packageName);
			}
		} else if (localName.equals("platformnewapps")) { // 平台指令新应用标签
			// Publishes the joined list and resets the builder so the next group starts empty.
			// Nothing is stored if no app was seen.
			if (null != platformApps) {
				config.put(localName, platformApps.toString());
				platformApps = null;
			}
		} else if (firstWordSeen) {
			owner.notifyElementParsed();
		}

		// Runs after every branch, so the next element's text starts empty.
		textBuffer.delete(0, textBuffer.length());
	}

	private StringBuilder platformApps;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		logMessage("uri = " + uri + "  localName = " + localName + " name = " + name);
		if (localName.equals("word")) {
			pinyin = attributes.getValue("pinyin");
			index = attributes.getValue("index");
		} else if ("celldict".equals(localName)) {
			cellUrl = attributes.getValue("cell_url");
			cellMd5 = attributes.getValue("cell_md5");
			cellName = attributes.getValue("cell_name");
			cellType = attributes.getValue("cell_type");
		} else if ("themewidget".equals(localName)) {
			themeShowName = attributes.getValue("showname");
			ssfDownloadUrl = attributes.getValue("ssfdownloadurl");
			picDownloadUrl = attributes.getValue("picdownloadurl");
		} else if ("updateurl".equals(localName)) {
			updateName = attributes.getValue("show_name");
			updateSafety = attributes.getValue("safty");
			updateLogoUrl = attributes.getValue("URL_logo_url");
			updateDetail = attributes.getValue("URL_detail_message");
		} else if ("qrapk".equals(localName)) {
			apkName = attributes.getValue("apk_name");
			apkLogoUrl = attributes.getValue("apk_logo_url");
			apkDetail = attributes.getValue("apk_detail_message");
			apkType = attributes.getValue("apk_type");
			// A missing or malformed level becomes -1, because both the null and the parse failure
			// are caught.
			try {
				apkLevel = Float.parseFloat(attributes.getValue("apk_level"));
			} catch (Exception e) {
				apkLevel = -1;
			}
			packageName = attributes.getValue("apk_packagename");
			try {
				apkVersionCode = Integer.parseInt(attributes.getValue("apk_versioncode"));
			} catch (Exception e) {
				apkVersionCode = -1;
			}
		} else if ("dualisticdict".equals(localName)) {
			dualisticName = attributes.getValue("dualisticdict_name");
			dualisticInfo = attributes.getValue("dualisticdict_info");
			dualisticUrl = attributes.getValue("dualisticdict_url");
			// A missing or unparsable version defaults to 1.
			try {
				dualisticVersion = Float.parseFloat(attributes.getValue("dialisticdict_version"));
			} catch (Exception e) {
				dualisticVersion = 1;
			}
		} else if ("platformnewapp".equals(localName)) { // 平台指令新应用标签
			packageName = attributes.getValue("package_name");
		} else if ("root".equals(localName)) {
			firstWordSeen = false;
			config.clear();
		}
	}

	private String updateName;
	private String updateSafety;
	private String updateLogoUrl;
	private String updateDetail;
}
