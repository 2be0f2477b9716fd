/*
 * Runs the network round trip for text correction and quick-reply suggestions, and shows the
 * results in popups. sendValidRequest and sendReplyRequest store a listener and post a delayed
 * message. RespondHandler then calls processSendRequest, which either serves a correction from the
 * localItems cache or encodes the text into a binary frame for an HttpPostTask on the executor. A
 * message with what 10000 comes back through handleRespond, where arg1 picks the correction or
 * quick-reply decoder, and the parsed result goes to the stored listener. The static show methods
 * fill the popups, and the static log methods append tagged lines to CacheStore.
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
import com.dramelix.net.KpiManager;
import com.dramelix.os.CacheStore;
import com.dramelix.widget.PopupQuickType;
import com.dramelix.widget.ValidRespondPopup;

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
import org.apache.http.params.HttpProtocolParams;

public class RespondHelper {

    /**
     * Created lazily by getHttpClient and shared by every caller in the process.
     */
    private static HttpClient httpClient;
    /**
     * Sentinel stored in localItems for a body whose answer had no correction; it is recognised by
     * identity, because CorrectItem does not override equals.
     */
    private static CorrectItem emptyItem = new CorrectItem();
    private static RespondHelper instance = null;
    /**
     * Set by the constructor, so it stays null until getInstance has run once.
     */
    private static DrameLixApp app = null;
    /**
     * A cached pool gives each post that finds no idle thread a new one, so concurrent posts do
     * not queue behind each other.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Replaced by each sendValidRequest call, so only the latest caller receives correction
     * results.
     */
    ValidRespondListener validListener;
    /**
     * Replaced by each sendReplyRequest call, so only the latest caller receives suggestions.
     */
    QuickRespondListener quickListener;
    /**
     * Maps a sent body text to the first correction of its answer, or to emptyItem; it is created
     * on first save and nothing in this class removes entries.
     */
    private HashMap localItems;
    /**
     * Bound to the Looper of the thread that first calls getInstance, because RespondHandler
     * relies on Handler's default constructor; the delayed send messages run on that thread.
     */
    Handler handler;
    /**
     * Time of the newest correction response accepted so far; older ones are dropped in
     * processValidData.
     */
    private long lastReplySeq = 0L;

    private RespondHelper() {
        handler = new RespondHandler(this);
        app = DrameLixApp.getInstance();
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public final static synchronized RespondHelper getInstance() {
        if (instance == null) {
            instance = new RespondHelper();
        }

        return instance;
    }

    /**
     * Fills the quick-reply popup from reply and shows it under editText, or refreshes it if it is
     * already visible. A null reply, null words or zero words leave the popup untouched, and
     * context is not read.
     */
    public static void showQuickRespond(Context context, PopupQuickType quickType, EditText editText,
            QuickRespond reply) {
        FileLogger.debug("LingHelper", "showQuickTypeRespond In");

        if (reply == null || reply.words == null) {
            return;
        } else if (reply.words.length == 0) {
            return;
        }

        // Old entries are cleared first, so suggestions from an earlier reply do not stay in the
        // list.
        quickType.resetView();

        quickType.addQuickTypeItems(reply, editText);

        KpiManager.getInstance().submitKpiString("AEN");

        if (!quickType.isShowing()) {
            FileLogger.debug("LingHelper", "showQuickTypeRespond add item succ and show");

            quickType.showOnView(editText);
        } else {
            FileLogger.debug("LingHelper", "showQuickTypeRespond add item succ and update");

            quickType.update();
        }
    }

    /**
     * Expects respond laid out as parseValidData builds it: entry 0 holds the checked word, entry
     * 1 the linked word, and entries from index 2 on are corrections. The caller's list is
     * changed, because its first two entries are removed.
     */
    public static void showValidRespond(Context context, ValidRespondPopup respondPopup,
            EditText editText, ArrayList respond) {
        FileLogger.debug("LingHelper", "showValidRespond In");

        Editable editor = editText.getText();

        // Fewer than two entries means there is no usable answer: a visible popup is closed, and
        // the field is set again to its own text with the cursor at the end.
        if (respond == null || respond.size() < 2) {
            FileLogger.debug("LingHelper",
                    "showValidRespond CACHED NULL ITEM and dismiss!!!!");

            if (respondPopup.isShowing()) {
                respondPopup.dismiss();
                editText.setText(editor.toString());
                editText.setSelection(editor.length());
            }

            return;
        } else {
            // An answer whose first word no longer appears in the field is treated as stale and
            // ignored. An empty first word, as in the placeholder entries, is contained in any
            // non-empty text and passes.
            String editorText = ((CorrectItem) respond.get(0)).source;
            if (editor == null || editor.length() == 0 || !editor.toString().contains(editorText)) {
                FileLogger.debug("LingHelper", "showValidRespond In Edit is EMPTY!!!");
                return;
            }
        }

        String word = ((CorrectItem) respond.get(0)).source;
        String wordLink = ((CorrectItem) respond.get(1)).source;

        // Both words must be non-empty to replace the popup's header words; otherwise the old ones
        // stay.
        if (!TextUtils.isEmpty(word) && !TextUtils.isEmpty(wordLink)) {
            respondPopup.setWords(word, wordLink);
        }

        // Removing index 0 twice drops both header entries, so the loop below sees only
        // corrections; e.g. a list of 5 leaves 3 items.
        respond.remove(0);
        respond.remove(0);

        if (respond.size() > 0) {
            FileLogger.debug("LingHelper", "showValidRespond Going to add item and reset once");

            respondPopup.resetView();
        } else {
            FileLogger.debug("LingHelper", "showValidRespond No item and going to dismiss");

            if (respondPopup.isShowing()) {
                editText.setText(editor.toString());
                editText.setSelection(editor.length());

                respondPopup.dismiss();
            }

            return;
        }

        // Only the result of the last addItem call is kept, so that call alone decides whether the
        // popup is shown or closed.
        boolean retRst = false;
        for (int index = 0; index < respond.size(); index++) {
            retRst = respondPopup.addItem((CorrectItem) respond.get(index),
                    editText);

        }

        if (retRst) {
            FileLogger.debug("LingHelper", "showValidRespond add item succ");

            if (!respondPopup.isShowing()) {
                FileLogger.debug("LingHelper", "showValidRespond add item succ and show");

                respondPopup.showOnView(editText);
            } else {
                FileLogger.debug("LingHelper", "showValidRespond add item succ and update");

                respondPopup.update();
            }
        } else {
            FileLogger.debug("LingHelper", "showValidRespond add item fail");

            if (respondPopup.isShowing()) {
                FileLogger.debug("LingHelper", "showValidRespond add item succ and close");

                respondPopup.dismiss();
                editText.setText(editor.toString());
                editText.setSelection(editor.length());
            }
        }

    }

    /**
     * Decodes a quick-reply response and logs it; a failed parse is logged with a count of 0. A
     * non-null result is passed to quickListener, and respond must be a ResponseData or the cast
     * throws ClassCastException.
     */
    private void processReplyData(Object respond) {
        FileLogger.debug("LingHelper", "processReplyHttpData In");

        ResponseData data = (ResponseData) respond;

        String request = data.key;
        byte[] result = data.body;

        QuickRespond ret = null;

        try {
            ret = parseReplyData(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        logQuickShow(request, ret);

        if (ret != null && quickListener != null) {
            quickListener.onQuickRespond(ret);
        }

    }

    /**
     * Writes one line: the time tag, "qa:" and the request, then either 0 or the word count, the
     * id and each word.
     */
    public static void logQuickShow(String request, QuickRespond respond) {
        StringBuffer sb = new StringBuffer();
        sb.append(currentTimeTag()).append("qa: ").append(request).append(" ");

        if (respond == null) {
            sb.append("0");
        } else {
            sb.append(respond.words.length).append(" ").append(respond.id);

            for (int i = 0; i < respond.words.length; i++) {
                sb.append(" ").append(respond.words[i]);
            }
        }

        CacheStore.getInstance().saveLog(sb.toString());
        FileLogger.info("LingHelper", "saveLogQuickShow log=" + sb);
    }

    /**
     * Logs a "ts:" line with the request, then the item's pos, source and corrected text; item
     * must not be null.
     */
    public static void logCorrectClick(String request, CorrectItem item) {

        StringBuffer sb = new StringBuffer();
        sb.append(currentTimeTag()).append("ts: ").append(request)
                .append(" ").append(item.pos).append(" ")
                .append(item.source).append(" ").append(item.corrected);

        CacheStore.getInstance().saveLog(sb.toString());
        FileLogger.info("LingHelper", "saveLogCorrectClick log=" + sb);
    }

    /**
     * Logs a "qf:" line with the request and the sent reply words.
     */
    public static void logQuickSend(String request, String replyWords) {
        StringBuffer sb = new StringBuffer();
        sb.append(currentTimeTag()).append("qf: ").append(request)
                .append(" ").append(replyWords);

        CacheStore.getInstance().saveLog(sb.toString());
        FileLogger.info("LingHelper", "saveLogQuickSend log=" + sb);
    }

    /**
     * Logs a "qs:" line with the request, respond.id and the chosen words; respond must not be
     * null.
     */
    public static void logQuickClick(String request, String replyWords, QuickRespond respond) {

        StringBuffer sb = new StringBuffer();
        sb.append(currentTimeTag()).append("qs: ").append(request)
                .append(" ").append(respond.id).append(" ").append(replyWords);

        CacheStore.getInstance().saveLog(sb.toString());
        FileLogger.info("LingHelper", "saveLogQuickClick log=" + sb);
    }

    /**
     * Caches only entry 2, the first correction, under the body text, so a later identical body
     * skips the network. An answer with just the two header entries is cached as emptyItem. E.g.
     * [w, link, c1, c2] stores c1 only.
     */
    private void saveLocalValidItem(String key, ArrayList respond) {
        FileLogger.debug("LingHelper", "saveLocalValidItem In");

        if (localItems == null) {
            localItems = new HashMap();
        }

        if (respond.size() > 2) {
            FileLogger.debug("LingHelper", "saveLocalValidItem put body=" + key + " list");

            localItems.put(key, (CorrectItem) respond.get(2));
        } else {
            localItems.put(key, emptyItem);
        }

    }

    /**
     * Stores at index the XOR of bytes 0 to index-1, keeping the low 8 bits; e.g. 09 00 04 00
     * gives 0x0D.
     */
    private void addCheckValue(byte[] reply, int index) {
        FileLogger.debug("LingHelper", "addCheckValue inx=" + index);

        int check = 0;

        for (int j = 0; j < index; j++) {
            check ^= reply[j];
        }

        FileLogger.debug("LingHelper", "addCheckValue check=" + Integer.toHexString(check));

        reply[index] = Integer.valueOf(check).byteValue();
    }

    /**
     * Writes a two-byte length header at index. The first byte is item.length minus 2, which is
     * the length without the UTF-16 byte order mark, and the second byte is 0.
     */
    private void addStringHeader(byte[] reply, int index, byte[] item) {
        FileLogger.debug("LingHelper", "addStringHeader In");

        int length = item.length - 2;
        reply[index] = Integer.valueOf(length).byteValue();
        reply[index + 1] = 0x0;
    }

    /**
     * Decodes a quick-reply frame. Byte 0 minus 4 gives the text size, the GBK text starts at byte
     * 2, and the byte right after the text is the id. E.g. byte 0 = 9 gives 5 text bytes at 2..6
     * and the id at 7. The text is split into words on tabs.
     */
    private QuickRespond parseReplyData(byte[] data) throws UnsupportedEncodingException {
        FileLogger.debug("LingHelper", "parseReplyHttpData In");

        QuickRespond ret = null;

        // Null, empty or a first byte of 0 means there is no suggestion.
        if (data == null || (data.length == 0 || (data.length > 0 && data[0] == 0))) {
            FileLogger.info("LingHelper", "parseReplyHttpData No Data!!!!!!!!!!!!!!!");
            return ret;
        }

        int lenFirst = data[0];
        lenFirst = lenFirst - 4;
        // Requires lenFirst text bytes plus one id byte from offset 2. A first byte of 4 or less,
        // or one above 127 (which reads as negative), yields null.
        if (lenFirst > 0 && hasBytes(data, 2, lenFirst + 1)) {
            String item1 = new String(data, 2, lenFirst, "gbk");

            int offset = 2 + lenFirst;

            byte id = data[offset];

            FileLogger.info("LingHelper", "parseReplyHttpData word=" + item1 + " id=" + id);

            // Empty text yields null rather than a respond with no words.
            if (!TextUtils.isEmpty(item1)) {
                ret = new QuickRespond();
                ret.words = item1.split("\t");
                ret.id = id;
            }
        }

        return ret;
    }

    /**
     * Built once under the class lock. It waits at most 1 s for a pooled connection, 20 s to
     * connect and 20 s for socket reads. Only the http scheme on port 80 is registered, and the
     * thread-safe connection manager lets the executor's threads share one client.
     */
    public static synchronized HttpClient getHttpClient() {
        if (null == httpClient) {
            BasicHttpParams params = new BasicHttpParams();

            ConnManagerParams.setTimeout(params, 1000);
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20 * 1000);

            HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            HttpProtocolParams.setContentCharset(params, "ISO-8859-1");

            HttpProtocolParams.setUseExpectContinue(params, true);

            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);

            httpClient = new DefaultHttpClient(conMgr, params);
        }
        return httpClient;
    }

    /**
     * Accepts either a ResponseData from the network or a prepared list from the local cache.
     * Cache replays carry no request text, so they are neither logged nor cached again.
     */
    private void processValidData(Object respond) {
        FileLogger.debug("LingHelper", "processValidHttpData In");

        String request = null;

        ArrayList ret = null;

        if (respond instanceof ResponseData) {
            FileLogger.debug("LingHelper", "processValidHttpData going to parse");
            ResponseData data = (ResponseData) respond;
            request = data.key;
            // Drops a network answer older than the last accepted one, so a slow reply cannot
            // overwrite a newer result; equal times pass.
            if (data.time < lastReplySeq) {
                return;
            }
            lastReplySeq = data.time;
            byte[] result = data.body;

            try {
                ret = parseValidData(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (respond instanceof ArrayList) {
            FileLogger.debug("LingHelper", "processValidHttpData local item");
            ret = (ArrayList) respond;
        }

        logCorrectShow(request, ret);

        // The result is cached only when it came from the network and a listener exists to receive
        // it.
        if (ret != null && validListener != null) {
            if (request != null) {
                saveLocalValidItem(request, ret);
            }

            validListener.onValidRespond(ret);
        }

    }

    /**
     * Logs a "ta:" line: the request, then the number of corrections (size minus the two header
     * entries) and each pos, source and corrected text. E.g. a list of 4 logs 2 followed by two
     * triples, and a list of 1 or 2 logs 0.
     */
    private static void logCorrectShow(String request, ArrayList ret) {
        if (TextUtils.isEmpty(request) || ret == null || ret.size() == 0) {
            return;
        }

        StringBuffer sb = new StringBuffer();

        sb.append(currentTimeTag()).append("ta: ").append(request)
                .append(" ");
        if (ret != null && ret.size() > 2) {
            sb.append(ret.size() - 2);
            for (int i = 2; i < ret.size(); i++) {
                sb.append(" ").append(((CorrectItem) ret.get(i)).pos)
                        .append(" ")
                        .append(((CorrectItem) ret.get(i)).source).append(" ")
                        .append(((CorrectItem) ret.get(i)).corrected);
            }
        } else {
            sb.append("0");
        }

        CacheStore.getInstance().saveLog(sb.toString());

        FileLogger.info("LingHelper", "saveLogCorrectShow log=" + sb);
    }

    /**
     * Treats the network as usable when Wi-Fi or the mobile network is connected or connecting.
     */
    private boolean isNetworkAvailable() {
        FileLogger.info("LingHelper", "checkConnStatus In");
        Context context = DrameLixApp.getInstance();

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean connectFlag = false;

        if (info != null && info.isConnectedOrConnecting()) {
            FileLogger.info("LingHelper", "checkConnStatus wifi");
            connectFlag = true;
        } else if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()
                && (info == null || !info.isConnectedOrConnecting())) {
            FileLogger.info("LingHelper", "checkConnStatus 2G/3G");
            connectFlag = true;
        } else if ((mobileInfo != null && !mobileInfo.isConnectedOrConnecting())
                && (info != null && !info.isConnectedOrConnecting())) {
            // neither network is connected; stays false
        }

        return connectFlag;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each call builds its own and calls from different
     * threads never share one.
     */
    private static String currentTimeTag() {
        SimpleDateFormat formater = new SimpleDateFormat("[yyyyMMdd HH:mm:sss]", Locale.CHINA);
        return formater.format(System.currentTimeMillis());
    }

    /**
     * Decodes a correction frame. Byte 2 gives the byte length of the first word, stored as
     * little-endian UTF-16 from byte 4. Next come a length and a GBK linked word, then a group
     * count and that many groups. Each group holds a position, a source length and text, and a
     * target length and text, and every position or length field takes two bytes. The method
     * returns null on any length mismatch or overrun.
     */
    protected ArrayList parseValidData(byte[] data) throws UnsupportedEncodingException {
        FileLogger.debug("LingHelper", "parseValidHttpData In");

        ArrayList ret = null;

        // Byte 0, read unsigned, must equal the frame length minus 3; e.g. byte 0 = 20 requires
        // exactly 23 bytes.
        if (data == null || data.length == 0 || (data[0] & 0xFF) == 0
                || data.length != 3 + (data[0] & 0xFF)) {
            FileLogger.info("LingHelper", "parseValidHttpData No / Error Data!!!!!!!!!!!!!!!");

            return ret;
        }

        ret = new ArrayList();

        int offset = 0;

        // Read as a signed byte, so any value above 127 counts as no first word.
        byte lenFirst = data[2];
        offset = 4;

        if (lenFirst > 0) {
            // An odd length is rounded up to the next even number, so swapBytes, which works on
            // pairs, stays inside the array.
            if (!hasBytes(data, offset, lenFirst + (lenFirst & 1))) {
                return null;
            }
            // Swaps each byte pair in place, turning little-endian UTF-16 into the big-endian
            // order that Java's UTF-16 decoder assumes without a byte order mark. The caller's
            // array is changed. E.g. 61 00 62 00 becomes 00 61 00 62 and reads as "ab".
            swapBytes(data, offset, lenFirst);

            final String word = new String(data, offset, lenFirst, "utf16");

            FileLogger.info("LingHelper", "parseValidHttpData print word =" + word);

            offset += lenFirst;

            if (!TextUtils.isEmpty(word)) {
                CorrectItem itemFirst = new CorrectItem();
                itemFirst.source = word;

                ret.add(itemFirst);
            }

            if (!hasBytes(data, offset, 1)) {
                return null;
            }
            // Each one-byte length is followed by an unread byte, hence the step of 2.
            byte lenSecond = data[offset];
            offset += 2;
            if (!hasBytes(data, offset, lenSecond)) {
                return null;
            }
            String wordLink = new String(data, offset, lenSecond, "gbk");
            offset += lenSecond;
            FileLogger.info("LingHelper", "parseValidHttpData print wordLink =" + wordLink);

            if (!TextUtils.isEmpty(wordLink)) {
                CorrectItem itemSecond = new CorrectItem();
                itemSecond.source = wordLink;
                ret.add(itemSecond);
            }
        } else {
            // With no first word, two placeholders with empty source keep the corrections starting
            // at index 2, as showValidRespond and saveLocalValidItem expect; the same object is
            // added twice.
            CorrectItem item = new CorrectItem();
            item.source = "";
            ret.add(item);
            ret.add(item);

            offset = 4;
        }

        if (!hasBytes(data, offset, 1)) {
            return null;
        }
        byte groups = data[offset];
        offset += 2;
        if (groups > 0) {
            for (int i = 0; i < groups; i++) {
                CorrectItem itemVal = new CorrectItem();

                if (!hasBytes(data, offset, 1)) {
                    return null;
                }
                // Halved to turn a byte offset into a UTF-16 character index, e.g. 6 gives 3. len
                // is likewise srcLen / 2, so 4 bytes make 2 characters.
                itemVal.pos = (int) (data[offset] / 2);
                offset += 2;

                if (!hasBytes(data, offset, 1)) {
                    return null;
                }
                byte srcLen = data[offset];

                itemVal.len = (int) (srcLen / 2);
                offset += 2;

                if (!hasBytes(data, offset, srcLen + (srcLen & 1))) {
                    return null;
                }
                swapBytes(data, offset, srcLen);
                String srcText = new String(data, offset, srcLen, "utf16");
                offset += srcLen;
                FileLogger.info("LingHelper", "parseValidHttpData print item1 =" + srcText);

                if (!hasBytes(data, offset, 1)) {
                    return null;
                }
                byte tarLen = data[offset];

                offset += 2;
                if (!hasBytes(data, offset, tarLen + (tarLen & 1))) {
                    return null;
                }
                swapBytes(data, offset, tarLen);

                String tarText = new String(data, offset, tarLen, "utf16");
                offset += tarLen;

                FileLogger.info("LingHelper", "parseValidHttpData print item2 =" + tarText);

                // A group with empty source or target text is read past but not added.
                if (!(TextUtils.isEmpty(srcText) || TextUtils.isEmpty(tarText))) {
                    itemVal.source = srcText;
                    itemVal.corrected = tarText;

                    FileLogger.info("LingHelper", "parseValidHttpData print item.mPos ="
                            + itemVal.pos);
                    FileLogger.info("LingHelper", "parseValidHttpData print item.mLen ="
                            + itemVal.len);
                    FileLogger.info("LingHelper", "parseValidHttpData print item.mSource ="
                            + itemVal.source);
                    FileLogger.info("LingHelper", "parseValidHttpData print item.mCorrected ="
                            + itemVal.corrected);

                    ret.add(itemVal);
                }
            }
        }

        return ret;
    }

    /**
     * arg1 names the request kind: 30001 goes to correction decoding, and every other value goes
     * to quick-reply decoding.
     */
    protected void handleRespond(Message msg) {
        FileLogger.debug("LingHelper", "parseRespondData In");

        Object respond = msg.obj;

        if (msg.arg1 == 30001) {
            processValidData(respond);
        } else {
            processReplyData(respond);
        }

    }

    /**
     * id is the message kind, 30001 for a correction or 30002 for a quick reply. Empty bodies are
     * ignored, and the rest are split on "#" into pieces. Each piece is encoded as UTF-16 behind a
     * two-byte length header, and the whole frame is closed with a length and a checksum.
     */
    protected void processSendRequest(String body, int id) {
        FileLogger.debug("LingHelper", "processSendRequest body=" + body + "what=" + id);

        if (TextUtils.isEmpty(body)) {
            return;
        }

        // A correction body found in localItems is answered without a request. emptyItem reports
        // null to validListener at once, and any other item is replayed as [empty, empty, item].
        if (id == 30001 && localItems != null) {
            CorrectItem item = (CorrectItem) localItems.get(body);
            if (item != null) {
                if (item.equals(emptyItem)) {
                    this.validListener.onValidRespond(null);
                } else {
                    FileLogger.debug("LingHelper", "processSendRequest LOCAL ITEM");

                    ArrayList result = new ArrayList();

                    CorrectItem emptyEntry = new CorrectItem();

                    emptyEntry.source = new String("");

                    result.add(emptyEntry);
                    result.add(emptyEntry);

                    result.add(item);

                    processValidData(result);
                }

                return;
            }
        }

        // Each character takes at most two bytes and each "#"-separated piece a two-byte header,
        // so 4 per character plus 8 covers the frame header, all pieces and the checksum.
        byte[] reply = new byte[Math.max(2048, 4 * body.length() + 8)];

        // Bytes 0 and 1 are reserved for the frame length, which is filled in after the pieces are
        // written.
        int offset = 2;

        String[] items = body.split("#");

        int j = 0;

        for (j = 0; j < items.length; j++) {

            String item = items[j];

            byte[] buf = null;

            try {
                // Java's UTF-16 encoder writes a two-byte big-endian byte order mark first, which
                // the copy below leaves out; pieces whose encoding is empty are skipped.
                buf = item.getBytes("utf16");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (buf == null || buf.length <= 0) {
                continue;
            }

            addStringHeader(reply, offset, buf);

            offset += 2;

            // skip the two-byte UTF-16 byte order mark
            for (int p = 2; p < buf.length; p++) {
                reply[offset - 2 + p] = buf[p];
            }

            offset += (buf.length - 2);
        }

        // For body "ab": the piece header goes at 2..3 (4, 0) and the text at 4..7, leaving offset
        // at 8. The frame length 9 goes into byte 0 and the checksum 0x0E into byte 8, giving 9
        // bytes. If no piece was written, offset stays 2 and two zero bytes are posted.
        if (offset > 2) {
            int len = offset + 1;

            reply[0] = Integer.valueOf(len).byteValue();
            reply[1] = 0x0;
            addCheckValue(reply, offset);
            offset++;
        }

        // Copies only the used bytes, so the posted array matches the frame length.
        byte[] post = new byte[offset];

        for (j = 0; j < offset; j++) {
            post[j] = reply[j];
        }

        // The raw body text is passed as the appendUrl argument alongside the frame and the kind.
        postRequest(body, post, id);

    }

    /**
     * Without a network the call returns at once and keeps the previous listener.
     */
    public void sendReplyRequest(String data, QuickRespondListener listener) {
        FileLogger.debug("LingHelper", "sendReplyRequest In");
        // 先判断网络
        if (!isNetworkAvailable())
            return;

        quickListener = listener;

        // Cancels any pending reply send, so of calls less than 100 ms apart only the last text is
        // requested.
        handler.removeMessages(30002);

        Message msg = new Message();
        msg.what = 30002;
        msg.obj = data;
        handler.sendMessageDelayed(msg, 100);
    }

    /**
     * Like sendReplyRequest, but with a 300 ms wait, so only the last of calls less than 300 ms
     * apart requests a correction.
     */
    public void sendValidRequest(String data, ValidRespondListener listener) {
        FileLogger.debug("LingHelper", "sendValideRequest In");

        if (!isNetworkAvailable())
            return;

        validListener = listener;

        handler.removeMessages(30001);

        Message msg = new Message();
        msg.what = 30001;
        msg.obj = data;
        handler.sendMessageDelayed(msg, 300);
    }

    /**
     * True when len is not negative and offset..offset+len-1 lies inside data. It is written as
     * offset <= length - len so that a large len cannot overflow the sum. E.g. with length 10 and
     * offset 8, len 2 passes and len 3 fails.
     */
    private static boolean hasBytes(byte[] data, int offset, int len) {
        return len >= 0 && offset >= 0 && offset <= data.length - len;
    }

    /**
     * With an odd len, i + 1 reaches pos + len, so callers check room for the length rounded up to
     * even.
     */
    public void swapBytes(byte[] val, int pos, int len) {
        for (int i = 0; i < len; i += 2) {
            byte c = val[i + pos];

            val[i + pos] = val[i + 1 + pos];
            val[i + 1 + pos] = c;
        }

    }

    /**
     * Returns true as soon as the task is queued, before any network work happens.
     */
    public boolean postRequest(String appendUrl, byte[] request, int id) {
        HttpPostTask postTask = new HttpPostTask(this, request, id, appendUrl);
        executor.execute(postTask);
        return true;
    }
}
