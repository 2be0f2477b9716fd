/*
 * Runs the text-correction and quick-reply lookups for an input box and shows their results in
 * popups. The send methods queue a delayed handler message, so rapid typing sends only the latest
 * text. processSendRequest encodes that text into a binary frame and postRequest runs it on the
 * executor. Replies return through the handler to parseRespondData, which decodes them and hands
 * the result to the stored callback. Correction results are cached per text and dropped when
 * stale. The static methods fill popups and write log lines.
 */
package com.dramelix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.dramelix.DrameLixApp;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.widget.PopupQuickType;
import com.dramelix.widget.PopupSuggestion;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class QuickReplyHelper {
	// 定义http连接
	private static HttpClient httpClient;
	
	/**
	 * Each request runs on a pool thread. Idle threads are reused for later requests.
	 */
	ExecutorService executor = Executors.newCachedThreadPool();
	
	// 这个handler是http连接请求或者接受数据的handler
	Handler handler = new HelperHandler(this);
	
	// 本类的静态对象，因为这个单例模式
	private static QuickReplyHelper instance;
	
	// 按输入文字在本地缓存的纠错数据
	private HashMap localItems;
	
	/**
	 * A marker stored in localItems when a reply had no correction. It is compared with equals,
	 * which ValidItem does not override, so only this exact object matches.
	 */
	private static ValidItem emptyItem = new ValidItem();
	// 当前这次连接的时间，因为这个http会被连续操作并且会有重复请求，所以只有
	// 最后一次的请求才会得到处理，其他的都会被抛弃，也就是根据时间戳等
	private long lastValidTime = 0;
	
	// 快速回复的callback
	ReplyCallback replyCallback;

	// 纠错的callback
	ValidCallback validCallback;
	
	private static DrameLixApp app;
	
	/**
	 * The constructor is private, so the only instance comes from getInstance.
	 */
	private QuickReplyHelper() {
		app = DrameLixApp.getInstance();
	}
	
	/**
	 * 显示快速回复的popup
	 * @param context 上下文
	 * @param popup 显示快速回复结果的popup窗口
	 * @param tv 当前用户编辑的编辑框
	 * @param results 快速回复的结果
	 */
	public static void showQuickTypePopup(Context context,
			PopupQuickType popup, EditText tv,
			QuickTypeResult results) {
		FileLogger.warn("LingHelper", "showQuickTypeRespond In");
		// With no words the popup is left exactly as it was, neither cleared nor dismissed.
		if (results == null ||
				results.words == null ||
				results.words.length == 0) {
			return;
		}
		popup.clearItems();
		popup.addQuickTypeItems(results, tv);
		// The KPI report is made only when there are words to show.
		KpiMgr.getInstance().submitUrl("AEN");
		
		// popup已经显示时只更新内容，不再重新显示
		if (!popup.isShowing()) {
			FileLogger.warn("LingHelper", "showQuickTypeRespond add item succ and show");
			popup.showOnView(tv);
		} else {
			FileLogger.warn("LingHelper", "showQuickTypeRespond add item succ and update");
			popup.update();
		}
	}
	
	/**
	 * 显示纠错的popup，由PopupSuggestion显示效果
	 * @param context 上下文
	 * @param popup 纠错结果的popup窗口
	 * @param tv 当前需要进行纠错的EditText控件
	 * @param results 纠错的结果
	 */
	public static void showValidPopup(Context context,
			PopupSuggestion popup, EditText tv,
			ArrayList results) {
		FileLogger.warn("LingHelper", "showValidRespond In");
		Editable edit = tv.getText();
		// Results come laid out as original text, linked text, then corrections, so fewer than two
		// entries means there is nothing usable. Setting the text back from edit.toString() writes
		// it as a plain String, which drops any spans on it, and the cursor is moved to the end.
		if (results == null || results.size() < 2) {
			// 本地没有缓存的数据
			FileLogger.warn("LingHelper", "showValidRespond CACHED NULL ITEM and dismiss!!!!");
			if (popup.isShowing()) { 
				popup.dismiss();
				tv.setText(edit.toString());
				tv.setSelection(edit.length());
			}
			return;
		}
		String bodyOri = ((ValidItem) results.get(0)).source;
		// If the box no longer holds the original text, the reply is treated as stale and ignored.
		// Cached results use "" as the original, and contains("") is always true, so only an empty
		// box stops them.
		if (edit == null || edit.length() == 0 || !edit.toString().contains(bodyOri)) {
			FileLogger.warn("LingHelper", "showValidRespond In Edit is EMPTY!!!");
			return;
		}
		String bodyOriNew =((ValidItem) results.get(1)).source;
		
		// 这里其实更新了纠错的数据之前的关联
		if (!TextUtils.isEmpty(bodyOriNew) &&
					!TextUtils.isEmpty(bodyOri)) {
				// Cached results carry empty strings here, so only network results reach
				// addKeyWord.
				popup.addKeyWord(bodyOri, bodyOriNew);
		}
		
		// 去掉前两项（原文和关联文字），剩下的是纠错项
		results.remove(0);
		results.remove(0);
		
		if (results.size() > 0) {
			FileLogger.warn("LingHelper", "showValidRespond Going to add item and reset once");
			popup.clearItems();
			boolean addItemSucc = false;
			for (int i = 0; i < results.size(); i++) {
				// The |= operator does not short-circuit, so every item is offered to the popup.
				// The popup shows if at least one item was added.
				addItemSucc |= popup.addCorrectWord((ValidItem) results.get(i), tv);
			}
			if (addItemSucc) {
				FileLogger.warn("LingHelper", "showValidRespond add item succ");
				if (!popup.isShowing()) {
					FileLogger.warn("LingHelper", "showValidRespond add item succ and show");
					popup.showOnView(tv);
				} else {
					FileLogger.warn("LingHelper", "showValidRespond add item succ and update");
					popup.update();
				}
			} else {
				FileLogger.warn("LingHelper", "showValidRespond add item fail");
				if (popup.isShowing()) {
					FileLogger.warn("LingHelper", "showValidRespond add item succ and close");
					popup.dismiss();
					tv.setText(edit.toString());
					tv.setSelection(edit.length());
				}
			}
		} else {
			// This branch is reached when the reply held only the two leading entries and no
			// corrections.
			FileLogger.warn("LingHelper", "showValidRespond No item and going to dismiss");
			if (popup.isShowing()) {
				tv.setText(edit.toString());
				tv.setSelection(edit.length());
				popup.dismiss();
			}
		}
	}
	
	/**
	 * 处理快速回复的http请求回来的数据
	 * @param msg 解析msg，因为这个是已经发送了一次http请求了
	 */
	private void processReplyHttpData(Object msg) {
		// If decoding throws, res stays null. The request is still logged as "0", but no callback
		// is made.
		FileLogger.warn("LingHelper", "processReplyHttpData In");
		HttpResult postResults = (HttpResult) msg;
		String bodyText = postResults.text;
		byte[] result = postResults.bytes;
		QuickTypeResult res = null;
		try {
			res = parseReplyHttpData(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		saveLogQuickShow(bodyText, res);
		// 解析数据完毕
		// 如果res数据不为空并且有callback，那么就进行回调
		if (res != null && replyCallback != null) {
			replyCallback.onReplyReceived(res);
		}
	}
	
	/**
	 * Writes a line such as "<time>qa: hi 2 3 a b", meaning 2 words, id 3, and the words a and b.
	 * A null result is written as "0".
	 */
	public static void saveLogQuickShow(String text, QuickTypeResult res) {
		StringBuffer bf = new StringBuffer();
		bf.append(currentLogTime()).append("qa: ").append(text).append(" ");
		if (res == null) {
			bf.append("0");
		} else {
			bf.append(res.words.length).append(" ");
			bf.append(res.id);
			for (int i = 0; i < res.words.length; i++) {
				bf.append(" ").append(res.words[i]);
			}
		}
		SmsDatabaseHelper.getInstance().saveLingItem(bf.toString());
		FileLogger.error("LingHelper", "saveLogQuickShow log=" + bf);
	}
	
	/**
	 * cv must be non-null, because its fields are read without a check.
	 */
	public static void saveLogCorrectClick(String text, ValidItem cv) {
		StringBuffer bf = new StringBuffer();
		bf.append(currentLogTime()).append("ts: ").append(text).append(" ");
		bf.append(cv.pos).append(" ").append(cv.source).append(" ").append(cv.corrected);
		SmsDatabaseHelper.getInstance().saveLingItem(bf.toString());
		FileLogger.error("LingHelper", "saveLogCorrectClick log=" + bf);
	}
	
	public static void saveLogQuickSend(String request, String text) {
		StringBuffer bf = new StringBuffer();
		bf.append(currentLogTime()).append("qf: ").append(request).append(" ").append(text);
		SmsDatabaseHelper.getInstance().saveLingItem(bf.toString());
		FileLogger.error("LingHelper", "saveLogQuickSend log=" + bf);
	}
	
	/**
	 * res must be non-null, because res.id is read directly.
	 */
	public static void saveLogQuickClick(String text, String word, QuickTypeResult res) {
		StringBuffer bf = new StringBuffer();
		bf.append(currentLogTime()).append("qs: ").append(text).append(" ");
		bf.append(res.id).append(" ");
		bf.append(word);
		SmsDatabaseHelper.getInstance().saveLingItem(bf.toString());
		FileLogger.error("LingHelper", "saveLogQuickClick log=" + bf);
	}
	
	/**
	 * Empty text is never logged, and cached results pass null text, so only network replies are
	 * logged. The count written excludes the two leading entries; for example, a list of 3 entries
	 * logs "1 pos source corrected".
	 */
	private static void saveLogCorrectShow(String text, ArrayList res) {
		if (TextUtils.isEmpty(text) || res == null || res.size() == 0) {
			return;
		}
		StringBuffer bf = new StringBuffer();
		bf.append(currentLogTime()).append("ta: ").append(text).append(" ");
		if (res != null && res.size() > 2) {
			bf.append(res.size() - 2);
			for (int i = 2; i < res.size(); i++) {
				bf.append(" ").append(((ValidItem) res.get(i)).pos);
				bf.append(" ").append(((ValidItem) res.get(i)).source);
				bf.append(" ").append(((ValidItem) res.get(i)).corrected);
			}
		} else {
			bf.append("0");
		}
		SmsDatabaseHelper.getInstance().saveLingItem(bf.toString());
		FileLogger.error("LingHelper", "saveLogCorrectShow log=" + bf);
	}
	
	/**
	 * Only the first correction, at index 2, is kept, keyed by the full request text. A reply with
	 * no corrections stores emptyItem so the same text later skips the network.
	 */
	private void saveLocalValidItem(String bodyText, ArrayList res) {
		FileLogger.warn("LingHelper", "saveLocalValidItem In");
		if (localItems == null) {
			localItems = new HashMap();
		}
		if (res.size() > 2) {
			FileLogger.warn("LingHelper", "saveLocalValidItem put body=" + bodyText + " list");
			localItems.put(bodyText, res.get(2));
		} else {
			localItems.put(bodyText, emptyItem);
		}
	}
	
	/**
	 * 添加整个数据的异或校验
	 * @param checkFlag 整个数据的头字节数据
	 * @param offSet 数据的长度
	 */
	private void addCheckValue(byte[] checkFlag, int offSet) {
		// XORs bytes 0 to offSet-1 and writes the result at offSet, so the caller must leave that
		// slot free. For example, 0x05, 0x00, 0x03 gives 0x06.
		FileLogger.warn("LingHelper", "addCheckValue inx=" + offSet);
		int check = 0;
		for (int i = 0; i < offSet; i++) {
			check = check ^ checkFlag[i];
		}
		FileLogger.warn("LingHelper", "addCheckValue check=" + Integer.toHexString(check));
		checkFlag[offSet] = Integer.valueOf(check).byteValue();
	}
	
	/**
	 *  给传过来的要进行http请求的字符串添加头
	 *  头的第一个字节是去掉两位BOM之后的字节数，第二个字节是0x00
	 */
	private void addStringHeader(byte[] headFlag, int currentOffset, byte[] sourceFixed) {
		// For "ab", the UTF-16 bytes are a 2-byte BOM followed by 4 data bytes, so the length byte
		// written is 4. byteValue keeps only the low 8 bits of the length.
		FileLogger.warn("LingHelper", "addStringHeader In");
		int headerLen = 2;
		headFlag[currentOffset] = Integer.valueOf(sourceFixed.length - headerLen).byteValue();
		headFlag[currentOffset + 1] = 0x00;
	}
	
	private QuickTypeResult parseReplyHttpData(byte[] result_one) throws UnsupportedEncodingException {
		FileLogger.warn("LingHelper", "parseReplyHttpData In");
		byte[] result = result_one;
		String wordsResponsed = null; 
		int id = 0;
		int offSet = 0;
		QuickTypeResult res = null;
		// A leading 0x00 or an empty array means the server had no suggestion.
		if (result == null || result.length == 0 || result[offSet] == 0x00) {
			FileLogger.error("LingHelper", "parseReplyHttpData No Data!!!!!!!!!!!!!!!");
			return res;
		}
		// The byte is read signed, so values from 0x80 upward are negative. Such values leave
		// realLength at zero or below and give a null result.
		int fristLenght = result[offSet];
		int realLength = fristLenght - 4; // 首字节减去4是文字部分的字节数
		if (realLength > 0) {
			// The check covers the text plus one id byte. For example, a first byte of 8 gives 4
			// text bytes at indexes 2 to 5 and the id at index 6.
			if (!inRange(result, offSet + 2, realLength + 1)) {
				FileLogger.error("LingHelper", "parseReplyHttpData Error Data!!!!!!!!!!!!!!!");
				return res;
			}
			// 将文字部分按gbk转换成字符串
			wordsResponsed = new String(result, offSet + 2, realLength, "gbk");
			// 文字之后的一个字节是id
			byte tmp = result[offSet + 2 + realLength];
			id = tmp;
			FileLogger.error("LingHelper", "parseReplyHttpData word=" + wordsResponsed + " id=" + id);
			if (!TextUtils.isEmpty(wordsResponsed)) {
				res = new QuickTypeResult();
				// 按分隔符拆分成为每一个单词
				res.words = wordsResponsed.split(QUICK_TYPE_SEPARATOR);
				res.id = id;
			}
		}
		return res;
	}
	
	// Lazy Initialization
	public static synchronized HttpClient getHttpClient() {
		// The client is built once and shared by all request threads. The method is synchronized
		// so concurrent first calls still create only one client.
		if (null == httpClient) {
			HttpParams params = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established. The default value is zero, that means the timeout
			// is not used.
			
			int timeoutConnection = QUICK_TYPE_HTTP_TIMEOUT;
			// A request waits at most 1000 ms to get a pooled connection.
			ConnManagerParams.setTimeout(params, 1000);
			HttpConnectionParams.setConnectionTimeout(params,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds
			// which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);

			HttpConnectionParams.setSocketBufferSize(params, 8192);

			// Set the protocol version and content charset.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
			HttpProtocolParams.setUseExpectContinue(params, true);

			// Only the http scheme on port 80 is registered with this client.
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http",
					PlainSocketFactory.getSocketFactory(), 80));

			// The thread-safe manager lets several executor threads use the one client at the same
			// time.
			ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);

			httpClient = new DefaultHttpClient(conMgr, params);
		}

		return httpClient;
	}
	
	/**
	 * 处理纠错数据的解析
	 */
	private void processValidHttpData(Object msg) {
		// Two inputs arrive here. A network HttpResult has text and a send time, while a cached
		// ArrayList has neither, so it skips the time check and is not cached again.
		FileLogger.warn("LingHelper", "processValidHttpData In");
		ArrayList ret = null;
		String bodyText = null;
		if (msg instanceof HttpResult) {
			FileLogger.warn("LingHelper", "processValidHttpData going to parse");
			HttpResult postResults = (HttpResult) msg;
			bodyText = postResults.text;
			// Replies to requests sent before one already handled are discarded. For example, if
			// the reply to a request sent at 1200 arrives first, a later reply to one sent at 1000
			// is dropped. Equal times both pass.
			if (postResults.timestamp < lastValidTime) { // 连续发送的
				return; 
			} else {
				lastValidTime = postResults.timestamp;
			}
			byte[] resultBytes = postResults.bytes;
			try {
				ret = parseValidHttpData(resultBytes);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (msg instanceof ArrayList) {
			FileLogger.warn("LingHelper", "processValidHttpData local item");
			// localItem
			ret = (ArrayList) msg;
		}
		
		// Logging happens before the callback check, so results are logged even when no callback
		// is set.
		saveLogCorrectShow(bodyText, ret);
		
		if (ret != null && validCallback != null) {
			if (bodyText != null) {
				// bodyText != null 就是因为只有来自于网络的数据才需要进行缓存
				saveLocalValidItem(bodyText, ret);
			}
			// 通知回调
			validCallback.onValidReceived(ret);
		}
	}
	
	/**
	 * Returns true when Wi-Fi or mobile data is connected or connecting. When this is false, the
	 * send methods neither store the callback nor queue a message.
	 */
	private boolean checkConnStatus() {
		FileLogger.error("LingHelper", "checkConnStatus In");
		Context ct = DrameLixApp.getInstance();
		ConnectivityManager con = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
			FileLogger.error("LingHelper", "checkConnStatus wifi");
			return true;
		} else if (mobileInfo != null && mobileInfo.isConnectedOrConnecting() &&
				(wifiInfo == null || !wifiInfo.isConnectedOrConnecting())) {
			FileLogger.error("LingHelper", "checkConnStatus 2G/3G");
			return true;
		}
		return false;
	}
	
	/**
	 * A new formatter is made on each call, and the text is written in the CHINA locale.
	 */
	private static String currentLogTime() {
		SimpleDateFormat fm = new SimpleDateFormat("[yyyyMMdd HH:mm:sss]", Locale.CHINA);
		return fm.format(System.currentTimeMillis());
	}
	
	/**
	 * 真正解析http返回的正确数据
	 */
	protected ArrayList parseValidHttpData(byte[] result) throws UnsupportedEncodingException {
		// The frame holds a length byte N, a pad byte, the body, and one trailing byte, and its
		// total size must be N+3. The body holds the original text, the linked text, an item
		// count, then for each item a position, the source and the corrected text. Each length
		// byte is followed by a pad byte. Any read past the end returns null and discards
		// everything parsed so far.
		FileLogger.warn("LingHelper", "parseValidHttpData In");
		int headLenght = 2;
		ArrayList ret = null;
		if (result == null || result.length == 0) {
			FileLogger.error("LingHelper", "parseValidHttpData No / Error Data!!!!!!!!!!!!!!!");
			return ret;
		}
		// The mask makes the length 0 to 255. For example, a first byte of 10 requires exactly 13
		// bytes.
		int fristLenght = result[0] & 0xFF;
		int realLength = fristLenght + headLenght + 1;
		if ((result.length > 0 && fristLenght == 0) ||
				(result.length != realLength)) { // 判断整个数据的长度是否一致
			FileLogger.error("LingHelper", "parseValidHttpData No / Error Data!!!!!!!!!!!!!!!");
			return ret;
		}
		ret = new ArrayList();
		int offSet = headLenght;
		// This byte is signed, so a zero or negative value takes the placeholder branch.
		int lengOri = result[offSet];
		offSet += 2; // 长度字节之后是一位填充位
		if (lengOri > 0) { // 有原始有数据的情况
			if (!inRange(result, offSet, lengOri)) {
				return null;
			}
			// 交换每两个字节的顺序后再按utf16解码
			swapBytePairs(result, offSet, lengOri);
			String wordOri = new String(result, offSet, lengOri, "utf16");
			FileLogger.error("LingHelper", "parseValidHttpData print word =" + wordOri);
			offSet += lengOri;
			if (!TextUtils.isEmpty(wordOri)) {
				ValidItem ci = new ValidItem();
				ci.source = wordOri;
				ret.add(ci);
			}
			if (!inRange(result, offSet, 1)) {
				return null;
			}
			lengOri = result[offSet];
			offSet += 2; // 长度字节之后是一位填充位
			if (!inRange(result, offSet, lengOri)) {
				return null;
			}
			// The linked text is GBK, so its bytes are decoded without a swap.
			String wordOriLink = new String(result, offSet, lengOri, "gbk");
			FileLogger.error("LingHelper", "parseValidHttpData print wordLink =" + wordOriLink);
			offSet += lengOri;
			if (!TextUtils.isEmpty(wordOriLink)) {
				ValidItem ci = new ValidItem();
				ci.source = wordOriLink;
				ret.add(ci);
			}
		} else {
			// Two placeholders, both the same object, keep the layout fixed so that showValidPopup
			// can always drop two leading entries.
			ValidItem ci = new ValidItem();
			ci.source = "";
			ret.add(ci);
			ret.add(ci);
		}
		
		if (!inRange(result, offSet, 1)) {
			return null;
		}
		int lengItem = (int) result[offSet];
		offSet += 1;
		offSet++; // 头字节的填充位
		if (lengItem > 0) { // 有正确结果的情况
			for (int i = 0; i < lengItem; i++) {
				ValidItem ci = new ValidItem();
				if (!inRange(result, offSet, 1)) {
					return null;
				}
				int pos = (int) result[offSet];
				// Positions and lengths are counted in bytes. For example, 6 bytes becomes
				// character index 3.
				pos = pos / 2; // 按字节计，两个字节是一个字
				ci.pos = pos;
				offSet += 2;
				if (!inRange(result, offSet, 1)) {
					return null;
				}
				int sourceLen = (int)result[offSet];
				ci.len = sourceLen / 2; // 按字节计，两个字节是一个字
				offSet += 2;
				if (!inRange(result, offSet, sourceLen)) {
					return null;
				}
				swapBytePairs(result, offSet, sourceLen);
				String sourceText = new String(result, offSet, sourceLen, "utf16");
				FileLogger.error("LingHelper", "parseValidHttpData print item1 =" + sourceText);
				offSet += sourceLen;
				if (!inRange(result, offSet, 1)) {
					return null;
				}
				int correctedLen = (int)result[offSet];
				offSet++;
				offSet++;
				if (!inRange(result, offSet, correctedLen)) {
					return null;
				}
				swapBytePairs(result, offSet, correctedLen);
				String correctedText = new String(result, offSet, correctedLen, "utf16");
				FileLogger.error("LingHelper", "parseValidHttpData print item2 =" + correctedText);
				offSet += correctedLen;
				// An item with empty text is skipped, but the offset has already moved past it, so
				// the next item still parses at the right place.
				if (!TextUtils.isEmpty(sourceText) && !TextUtils.isEmpty(correctedText)) {
					ci.source = sourceText;
					ci.corrected = correctedText;
					FileLogger.error("LingHelper", "parseValidHttpData print item.mPos =" + ci.pos);
					FileLogger.error("LingHelper", "parseValidHttpData print item.mLen =" + ci.len);
					FileLogger.error("LingHelper", "parseValidHttpData print item.mSource =" + ci.source);
					FileLogger.error("LingHelper", "parseValidHttpData print item.mCorrected =" + ci.corrected);
					ret.add(ci);
				}
			}
		}
		
		return ret;
	}


	/**
	 * 公共的处理返回出来的数据
	 * @param msg
	 */
	protected void parseRespondData(Message msg) {
		FileLogger.warn("LingHelper", "parseRespondData In");
		// arg1 holds the id that HttpPostTask copied from the request. Anything other than the
		// correction id is parsed as a quick reply.
		if (msg.arg1 == QuickReplyHelper.VALID_HTTP_MSG) {
			processValidHttpData(msg.obj);
		} else {
			processReplyHttpData(msg.obj);
		}
	}
	
	protected void processSendRequest(String bodyText, int what) {
		FileLogger.warn("LingHelper", "processSendRequest body=" + bodyText + "what=" + what);
		if (TextUtils.isEmpty(bodyText)) {
			return;
		}
		// Only correction requests use the cache, and localItems is null until the first network
		// reply has been stored.
		if (what == VALID_HTTP_MSG && localItems != null) {
			// 纠错请求先查本地缓存
			ValidItem item = (ValidItem) localItems.get(bodyText);
			if (item != null) { // 本地有缓存的数据
				// The cached item is wrapped as [empty, empty, item] to match the parsed layout.
				// It then goes through processValidHttpData as a list, so no request is made.
				if (!item.equals(emptyItem)) { // 有缓存并且非空，将缓存的数据交给纠错展示
					FileLogger.warn("LingHelper", "processSendRequest LOCAL ITEM");
					ArrayList ret = new ArrayList();
					ValidItem ci = new ValidItem();
					ci.source = "";
					ret.add(ci);
					ret.add(ci);
					ret.add(item);
					processValidHttpData(ret);
					return;
				} else { // 本地数据有缓存，但是纠错项为空
					// Text cached with no correction reports null at once, without a request.
					validCallback.onValidReceived(null);
					return;
				}
			}
		}
		byte[] sendValidFlag = new byte[Math.max(2048, 2 * bodyText.length() + 5)];
		/**
		 * 数据格式为 L + 0x00 + 每一段(长度 + 0x00 + 去掉BOM的utf16字节) + S
		 * L是整个数据的长度
		 * 0x00 是L的填充位
		 * S是整个数据的异或校验位
		 */
		int offSet = 2; // L + 0x00
		// Each part split by "#" becomes its own segment. Parts that encode to no bytes add
		// nothing.
		String[] split = bodyText.split("#");
		for (int i = 0; i < split.length; i++) {
			String source = split[i];
			// UTF-16编码转换
			byte[] sourceFixed = null;
			try {
				sourceFixed = source.getBytes("utf16");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (sourceFixed != null && sourceFixed.length > 0) {
				addStringHeader(sendValidFlag, offSet, sourceFixed);
				offSet += 2;
				// 跳过utf16编码开头的两位BOM
				
				for (int j = 2; j < sourceFixed.length; j++) {
					sendValidFlag[offSet + j - 2] = sourceFixed[j]; 
				}
				offSet += sourceFixed.length - 2; // 两位BOM不输出
			}
		}
		// For example, "ab" fills bytes 2 to 7 with the header 4, 0x00 and the four text bytes.
		// Byte 0 then becomes 9, the checksum goes at index 8, and 9 bytes are sent. A body with
		// no segments sends only the two header bytes, both left unset.
		if (offSet > 2) {// 要有实际的数据才进行校验
			sendValidFlag[0] = Integer.valueOf(offSet + 1).byteValue(); // 加1位校验的长度
			sendValidFlag[1] = 0x00; // 0x00
			addCheckValue(sendValidFlag, offSet);
			offSet+=1; // 这加一位是校验位数据的异或校验
		}
		// This copies just the used bytes out of the larger work buffer.
		byte[] realSend = new byte[offSet];
		for (int cp = 0; cp < offSet; cp++) {
			realSend[cp] = sendValidFlag[cp];
		}
		postRequest(bodyText, realSend, what);
	}
	
	/**
	 * 发送快速回复的http请求
	 * @param bodyText 目前写入输入框的文字
	 * @param callback 快速回复结果的callback
	 */
	public void sendReplyRequest(String bodyText, ReplyCallback callback) {
		// Any pending reply message is cancelled first, so only the last text sent within 100 ms
		// is requested. The callback is replaced by the newest caller and then receives every
		// reply, because reply results have no time check.
		FileLogger.warn("LingHelper", "sendReplyRequest In");
		if (checkConnStatus()) {
			this.replyCallback = callback;
			handler.removeMessages(Msg_Send_Reply_Body);
			Message bodyMsg = new Message();
			bodyMsg.what = Msg_Send_Reply_Body;
			bodyMsg.obj = bodyText;
			handler.sendMessageDelayed(bodyMsg, Msg_Send_Reply_Body_DLY);
		}
	}
	
	/**
	 * 发送纠错的http请求
	 * @param bodyText 当前写入到输入框的文字
	 * @param callback 纠错结果的callback
	 */
	public void sendValidRequest(String bodyText, ValidCallback callback) {
		// This works like sendReplyRequest but with a 300 ms delay. Stale correction replies are
		// also filtered later by send time.
		FileLogger.warn("LingHelper", "sendValideRequest In");
		if (checkConnStatus()) {
			this.validCallback = callback;
			handler.removeMessages(Msg_Send_Valid_Body);
			Message bodyMsg = new Message();
			bodyMsg.what = Msg_Send_Valid_Body;
			bodyMsg.obj = bodyText;
			handler.sendMessageDelayed(bodyMsg, Msg_Send_Valid_Body_DLY);
		}
	}
	
	/**
	 * The test is written as off <= length - len so that off + len can never overflow. For
	 * example, with length 10 and off 8, len 2 passes and len 3 fails.
	 */
	private static boolean inRange(byte[] b, int off, int len) {
		return off >= 0 && len >= 0 && off <= b.length - len;
	}
	
	/**
	 * Swaps each byte pair from start, so 00 61 00 62 becomes 61 00 62 00. The loop stops before
	 * reading past the end of the array.
	 */
	public void swapBytePairs(byte[] b, int start, int len) {
		byte tmp;
		int i = 0;
		while (i < len && i + 1 + start < b.length) {
			tmp = b[i + start];
			b[i + start] = b[i + 1 + start];
			i += 2;
			b[i-1 + start] = tmp;
		}
	}
	
	public boolean postRequest(String bodyText, byte[] content, int what) {
		// The request runs later on a pool thread, and this method always returns true.
		executor.execute(new HttpPostTask(this, content, what, bodyText));
		return true;
	}

	/**
	 * The first call creates the handler, which uses the calling thread's Looper. A thread without
	 * a Looper makes the no-argument Handler constructor throw.
	 */
	public static final synchronized QuickReplyHelper getInstance() {
		if (instance == null) 
			instance = new QuickReplyHelper();
        return instance;
	}
	
	/**
	 * 快速回复或者短信联想的http请求的返回select symbol
	 */
	public static final String QUICK_TYPE_SEPARATOR = "\t";
	
	/**
	 * 快速回复或者短信联想的http单次最长时间
	 */
	public static final int QUICK_TYPE_HTTP_TIMEOUT = 20000;
	
	/**
	 * handler的消息类型
	 */
	public static final int MSG_SEND_REQUEST_SUCC = 10000;
	/**
	 * HttpPostTask sends this message when the request throws.
	 */
	public static final int MSG_SEND_REQUEST_FAIL = 20000;
	
	public static final int Msg_Send_Valid_Body = 30001;
	public static final int Msg_Send_Reply_Body = 30002;
	/**
	 * The delays are in milliseconds: 100 for quick reply and 300 for correction.
	 */
	public static final int Msg_Send_Reply_Body_DLY = 100;
	public static final int Msg_Send_Valid_Body_DLY = 300;
	
	/**
	 * Using the send message id as the request type lets the same value travel from the handler to
	 * HttpPostTask and back in arg1.
	 */
	public static final int VALID_HTTP_MSG = Msg_Send_Valid_Body;

}
