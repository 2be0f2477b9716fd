/*
 * SAX handler that turns a server XML response into state on the owning ServerClient and into a
 * few collections. startElement stores each element's attributes in fields, and characters
 * collects text into textBuffer. endElement then combines the two into the client's fields, the
 * parsed map, the word lists or the theme widget list, and empties the buffer. Word elements also
 * fire listener callbacks on the client while the document is still being read. A root element
 * resets the parsed map and the first-word flag, so one instance serves every parse the client
 * runs.
 */
package com.dramelix.server;

import com.dramelix.update.UpgradeInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseParser extends DefaultHandler {
    /**
     * Attribute values are kept from startElement until the matching endElement reads them; a
     * later element of the same kind overwrites them.
     */
    private String wordPinyin;
    private String wordIndex;
    /**
     * Text of every word element in document order; it is stored in wordLists under the key text
     * when a text element ends, and it is never cleared between parses.
     */
    private ArrayList wordList;
    private HashMap wordLists;
    protected HashMap parsedMap;
    /**
     * Shared text accumulator emptied at the end of every element, so a parent element only sees
     * the text that follows its last child.
     */
    protected StringBuffer textBuffer;
    private ArrayList themeWidgetList;

    private String themeShowName;
    private String themePicUrl;
    private String themeSsfUrl;

    private String updateShowName;
    private String updateSafety;
    private String updateLogoUrl;
    private String updateDetailMessage;

    /**
     * Filled from qrapk attributes; packageName is also written by each platformnewapp element, so
     * the last of these elements seen decides its value.
     */
    public String apkName;
    public String packageName;
    public String apkLogoUrl;
    public String apkDetailMessage;
    public String apkType;
    public float apkLevel;
    public int apkVersionCode;

    public String dualisticName;
    public String dualisticInfo;
    public String dualisticUrl;
    public float dualisticVersion;

    public String cellDictUrl;
    public String cellDictMd5;
    public String cellDictName;
    public String cellDictType;

    /**
     * Set when the first word element ends and reset at each root start; it gates onFirstWord and
     * onDataChanged.
     */
    private boolean firstWordSeen;
    /**
     * Package names of the current platformnewapps group joined by |; it is null between groups.
     */
    private StringBuilder platformApps;

    public HashMap getParsedMap() {
        return parsedMap;
    }

    public HashMap getWordLists() {
        return wordLists;
    }

    public ArrayList getThemeWidgets() {
        return themeWidgetList;
    }

    private void log(String msg) {
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver one text node in several calls, so each chunk is appended rather than
        // assigned.
        super.characters(ch, start, length);
        int end = start + length;
        for (int i = start; i < end; ++i) {
            textBuffer.append(ch[i]);
        }
    }

    final ServerClient SRCClient;

    /**
     * All collections are created here once and reused for every later parse.
     */
    public ResponseParser(ServerClient serverclient, int count) {
        super();
        SRCClient = serverclient;
        firstWordSeen = false;
        wordList = new ArrayList();
        wordLists = new HashMap();
        parsedMap = new HashMap();
        textBuffer = new StringBuffer();
        themeWidgetList = new ArrayList();
    }

    public UpdateUrl getUpdateUrl() {
        return SRCClient.updateUrl;
    }

    public UpgradeInfo getQrApkInfo() {
        return SRCClient.qrApkInfo;
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        log("uri = " + uri + "  localName = " + localName + " name = " + name);
        super.endElement(uri, localName, name);
        if (localName.equals("word")) {
            // Only the first word after a root start triggers onFirstWord; every word then goes to
            // onWord with its text.
            if (!firstWordSeen) {
                log("First Word Comes");
                firstWordSeen = true;
                SRCClient.notifyFirstWord();
            }
            WordEvent evt = new WordEvent(SRCClient, this);
            evt.pinyin = wordPinyin;
            // A missing or non-numeric index attribute makes Integer.parseInt throw, which ends
            // the parse and makes ServerClient.handleResponse return 37.
            evt.index = Integer.parseInt(wordIndex);
            evt.text = textBuffer.toString();
            wordList.add(evt.text);
            SRCClient.notifyWord(evt);
        } else if (localName.equals("celldict")) {
            // Attributes captured at the start tag are copied into parsedMap under fixed keys.
            parsedMap.put("celldictURL", cellDictUrl);
            parsedMap.put("celldictmd5", cellDictMd5);
            parsedMap.put("celldictname", cellDictName);
            parsedMap.put("celldicttype", cellDictType);
        } else if (localName.equals("themewidget")) {
            ThemeWidget widget = new ThemeWidget(SRCClient);
            widget.showName = themeShowName;
            widget.picDownloadUrl = themePicUrl;
            widget.ssfDownloadUrl = themeSsfUrl;

            themeWidgetList.add(widget);
        } else if (localName.equals("updateurl")) {
            // The element's text replaces the show_name attribute read at the start tag, so an
            // element with no text gives an empty show name.
            this.updateShowName = this.textBuffer.toString();
            // A new UpdateUrl replaces the client's previous one, and the same text is also stored
            // in parsedMap under updateurl.
            SRCClient.updateUrl = new UpdateUrl(SRCClient);
            SRCClient.updateUrl.showName = updateShowName;
            SRCClient.updateUrl.safety = updateSafety;
            SRCClient.updateUrl.logoUrl = updateLogoUrl;
            SRCClient.updateUrl.detailMessage = updateDetailMessage;

            parsedMap.put(localName, textBuffer.toString());
        } else if (localName.equals("content")) {
            // Each of these branches stores the element text both on the client and in parsedMap
            // under the element name.
            SRCClient.content = this.textBuffer.toString();
            parsedMap.put(localName, textBuffer.toString());
        } else if (localName.equals("version")) {
            SRCClient.version = this.textBuffer.toString();
            parsedMap.put(localName, textBuffer.toString());
        } else if (localName.equals("size")) {
            SRCClient.size = this.textBuffer.toString();
            parsedMap.put(localName, textBuffer.toString());
        } else if (localName.equals("build")) {
            SRCClient.build = this.textBuffer.toString();
            parsedMap.put(localName, textBuffer.toString());
        } else if (localName.equals("qrapk")) {
            // A new UpgradeInfo replaces the client's previous one at every qrapk end, filled from
            // the attributes stored at its start tag.
            SRCClient.qrApkInfo = new UpgradeInfo();
            SRCClient.qrApkInfo.name = apkName;
            SRCClient.qrApkInfo.url = packageName;
            SRCClient.qrApkInfo.sign = apkLogoUrl;
            SRCClient.qrApkInfo.icon = apkDetailMessage;
            SRCClient.qrApkInfo.desc = apkType;
            SRCClient.qrApkInfo.progress = apkLevel;
            SRCClient.qrApkInfo.versionCode = apkVersionCode;
        } else if(localName.equals("dualisticdict")) {
            SRCClient.dualisticDict = new DualisticDict(SRCClient);
            SRCClient.dualisticDict.name = dualisticName;
            SRCClient.dualisticDict.info = dualisticInfo;
            SRCClient.dualisticDict.version = dualisticVersion;
            SRCClient.dualisticDict.url = dualisticUrl;
        } else if (localName.equals("text")) {
            // The same list object is put each time, so words read after this point also appear in
            // the stored value.
            parsedMap.put(localName, textBuffer.toString());
            wordLists.put(localName, wordList);
        } else if (localName.equals("platformnewapp")) {
            // For two apps a and b the builder ends as a|b, which the platformnewapps end stores
            // under its own name before resetting it to null; a group with no apps puts nothing.
            if (platformApps == null) {
                platformApps = new StringBuilder();
                platformApps.append(packageName);
            } else {
                platformApps.append("|").append(packageName);
            }
        } else if (localName.equals("platformnewapps")) {
            if (platformApps != null) {
                parsedMap.put(localName, platformApps.toString());
                platformApps = null;
            }
        } else if (firstWordSeen) {
            // Any other element ending after the first word, including root, fires onDataChanged.
            SRCClient.notifyDataChanged();
        }
        // Runs after every branch so text never leaks into the next element's value.
        textBuffer.delete(0, textBuffer.length());
    }

    public DualisticDict getDualisticDict() {
        return SRCClient.dualisticDict;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes atts)
            throws SAXException {
        super.startElement(uri, localName, name, atts);
        log("uri = " + uri + "  localName = " + localName + " name = " + name);
        if (localName.equals("word")) {
            wordPinyin = atts.getValue("pinyin");
            wordIndex = atts.getValue("index");
        } else if (localName.equals("celldict")) {
            cellDictUrl = atts.getValue("cell_url");
            cellDictMd5 = atts.getValue("cell_md5");
            cellDictName = atts.getValue("cell_name");
            cellDictType = atts.getValue("cell_type");
        } else if (localName.equals("themewidget")) {
            themeShowName = atts.getValue("showname");
            themeSsfUrl = atts.getValue("ssfdownloadurl");
            themePicUrl = atts.getValue("picdownloadurl");
        } else if (localName.equals("updateurl")) {
            updateShowName = atts.getValue("show_name");
            updateSafety = atts.getValue("safty");
            updateLogoUrl = atts.getValue("URL_logo_url");
            updateDetailMessage = atts.getValue("URL_detail_message");
        } else if (localName.equals("qrapk")) {
            apkName = atts.getValue("apk_name");
            apkLogoUrl = atts.getValue("apk_logo_url");
            apkDetailMessage = atts.getValue("apk_detail_message");
            apkType = atts.getValue("apk_type");
            // A missing or malformed apk_level or apk_versioncode becomes -1.
            try {
                apkLevel = Float.parseFloat(atts.getValue("apk_level"));
            } catch (Exception e) {
                apkLevel = -1;
            }
            packageName = atts.getValue("apk_packagename");
            try {
                apkVersionCode = Integer.parseInt(atts.getValue("apk_versioncode"));
            } catch (Exception e) {
                apkVersionCode = -1;
            }
        } else if(localName.equals("dualisticdict")) {
            dualisticName = atts.getValue("dualisticdict_name");
            dualisticInfo = atts.getValue("dualisticdict_info");
            dualisticUrl = atts.getValue("dualisticdict_url");
            try {
                // A missing or malformed version attribute falls back to 1.0.
                dualisticVersion = Float.parseFloat((atts.getValue("dialisticdict_version")));
            } catch (Exception e) {
                dualisticVersion = 1.0f;
            }
        } else if (localName.equals("platformnewapp")) {
            packageName = atts.getValue("package_name");
        } else if (localName.equals("root")) {
            // A new document starts: the first-word flag and parsed map reset, while the word
            // list, word-list map and theme widgets keep earlier entries.
            firstWordSeen = false;
            parsedMap.clear();
        }
    }
}
