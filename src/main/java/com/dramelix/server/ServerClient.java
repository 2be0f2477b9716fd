/*
 * Runs request-response rounds against the service and hands the parsed results to callers and
 * listeners. sendRequest takes a url from the ServerRequest singleton and lets HttpSender execute
 * it. handleResponse then saves the body to cachePath and feeds that file to a SAX parser with a
 * ResponseParser, which writes results straight into this object's package fields and fires
 * ServerListener callbacks during the parse. Progress from HttpSender reaches listeners through
 * ResponseRelay. The pending flag marks a request in flight and must be set before handleResponse
 * runs, or it returns 18.
 */
package com.dramelix.server;

import android.content.Context;

import com.dramelix.update.UpgradeInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;

public class ServerClient {
    /**
     * Returned by handleResponse for any failure while parsing the cached response.
     */
    private static final int DOWNLOAD_APK_ERROR = 37;
    public static boolean verbose = false;
    private Context context;
    protected SAXParser parser;

    protected HttpSender httpSender;
    private ResponseParser handler;
    protected String cachePath;

    protected HashMap parsedTexts;
    private Set listeners;
    private HashMap wordLists;
    private ArrayList themeWidgets;
    /**
     * Written by ResponseParser during the parse and reread afterwards; a response without the
     * matching element leaves the previous value in place.
     */
    UpdateUrl updateUrl;
    UpgradeInfo qrApkInfo;
    /**
     * Set by ProgressEvent2.setProgress with the latest HttpSender progress.
     */
    int progress;
    protected int statusCode;
    protected boolean pending;
    DualisticDict dualisticDict;

    // Listeners are notified from a snapshot taken under the lock
    void notifyProgress(ProgressEvent2 evt) {
        Iterator it;
        synchronized (listeners) {
            Set copy = new HashSet(listeners);
            it = copy.iterator();
        }
        while (it.hasNext()) {
            ((ServerListener) it.next()).onProgress(evt);
        }
    }

    void notifyWord(WordEvent evt) {
        Iterator it;
        synchronized (listeners) {
            Set copy = new HashSet(listeners);
            it = copy.iterator();
        }
        while (it.hasNext()) {
            ((ServerListener) it.next()).onWord(evt);
        }
    }

    void log(String msg) {
    }

    /**
     * Marks the request pending, takes the url for cmd from the ServerRequest singleton and
     * executes it synchronously; the status from execute goes through handleResponse, which
     * returns the final code.
     */
    private int sendRequest(int cmd) {
        pending = true;
        httpSender.setUrl(ServerRequest.getInstance(context).getServiceUrl(cmd));
        httpSender.setRequestType(0);

        int statusCode = httpSender.execute();
        return handleResponse(statusCode);
    }

    /**
     * Fired by ResponseParser once per root element, when the first word ends.
     */
    final void notifyFirstWord() {
        Iterator it;
        synchronized (listeners) {
            Set copy = new HashSet(listeners);
            it = copy.iterator();
        }
        while (it.hasNext()) {
            ((ServerListener) it.next()).onFirstWord();
        }
    }

    /**
     * Fired by ResponseParser for each unmatched element that ends after the first word.
     */
    final void notifyDataChanged() {
        Iterator it;
        synchronized (listeners) {
            Set copy = new HashSet(listeners);
            it = copy.iterator();
        }
        while (it.hasNext()) {
            ((ServerListener) it.next()).onDataChanged();
        }
    }

    /**
     * Result codes: 18 when no request is pending, the HTTP status when it is not 200, -1 when
     * there is no body or saving to cachePath fails, 37 when parsing fails, and 200 on success.
     * The sender is released before parsing on every path, so parsing reads only the saved file.
     */
    protected int handleResponse(int statusType) {
        if (!pending) {
            httpSender.release();
            return 18;
        }
        if (statusType != 200) {
            this.httpSender.release();
            return statusType;
        }
        if (!this.httpSender.hasResponse()) {
            this.httpSender.release();
            return -1;
        }
        if (this.httpSender.saveToFile(cachePath) != 0) {
            this.httpSender.release();
            return -1;
        }
        this.httpSender.release();
        try {
            // The handler is reused across parses, so its word list, word-list map and theme
            // widget list keep entries from earlier responses.
            parser.parse(new File(cachePath), handler);
            this.parsedTexts = handler.getParsedMap();
            this.wordLists = handler.getWordLists();
            this.themeWidgets = handler.getThemeWidgets();
            this.updateUrl = handler.getUpdateUrl();
            this.qrApkInfo = handler.getQrApkInfo();
            this.dualisticDict = handler.getDualisticDict();

            // pending is cleared only on success; every error path returns with it still true.
            pending = false;
            return statusType;
        } catch (AbstractMethodError e) {
            e.printStackTrace();
            return DOWNLOAD_APK_ERROR;
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
            return DOWNLOAD_APK_ERROR;
        } catch (Exception e) {
            log(e.toString());
            e.printStackTrace();
            return DOWNLOAD_APK_ERROR;
        }
    }

    /**
     * Only this constructor creates the handler, the listener set and the progress relay; the
     * one-argument form leaves them null and sets no cache path.
     */
    public ServerClient(Context context, String cachePath) {
        this.context = context;
        this.httpSender = new HttpSender(context);
        this.handler = new ResponseParser(this, statusCode);
        this.cachePath = cachePath;
        listeners = new HashSet();
        this.httpSender.setProgressListener(new ResponseRelay(this));
        try {
            // If parser creation fails the error is only printed and parser stays null.
            parser = SAXParserFactory.newInstance().newSAXParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ServerClient(Context context) {
        this.context = context;
        this.httpSender = new HttpSender(context);
        try {
            parser = SAXParserFactory.newInstance().newSAXParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UpdateUrl getUpdateUrl() {
        return this.updateUrl;
    }

    /**
     * Posts parameters, reads the whole body as UTF-8 in 500-character chunks and returns the text
     * between the first <content> and the first </content>. For the body
     * <r><content>ok</content></r>, openIndex is 3, startIndex 12 and endIndex 14, so ok is
     * returned. If either tag is missing or the close tag does not follow the open tag, the whole
     * body is returned, and a null response gives an empty string.
     */
    public String sendFeedback(List parameters) {
        try {
            String feedback = "";
            pending = true;
            httpSender.setUrl("http://sms.example/sms?cmd=feedback");
            HttpResponse response = this.httpSender.post(parameters);
            if (response == null) {
                return feedback;
            }
            InputStream resContent = response.getEntity().getContent();
            Reader reader = new InputStreamReader(resContent, "UTF-8");
            StringBuilder sb = new StringBuilder();
            try {
                char[] chars = new char[500];
                int n;
                while ((n = reader.read(chars)) != -1) {
                    sb.append(chars, 0, n);
                }
            } finally {
                reader.close();
            }
            feedback = sb.toString();

            int preStartIndex = "<content>".length();
            int openIndex = feedback.indexOf("<content>");
            int startIndex = openIndex + preStartIndex;
            int endIndex = feedback.indexOf("</content>");
            if (openIndex >= 0 && endIndex > startIndex) {
                feedback = feedback.substring(startIndex, endIndex);
            }
            return feedback;
        } catch (IOException e) {
            // The IOException leaves the method unchecked, as the original exception object.
            throw rethrow(e);
        }
    }

    public String getContent2() {
        return content;
    }

    /**
     * Filled from the matching element text by ResponseParser; it stays an empty string until a
     * response carries it.
     */
    String content = "";

    public String getVersion() {
        return version;
    }


    public String getBuild() {
        return build;
    }


    public String getSize() {
        return size;
    }

    /**
     * Filled from the version, build and size element texts by ResponseParser; each stays an empty
     * string until a response carries it.
     */
    String version = "";
    String build = "";
    String size = "";

    public int checkUpdate() {
        return sendRequest(4);
    }

    /**
     * Reaches the same server command as checkUpdate; ServerRequest.buildUrl adds the manual flag
     * for 21.
     */
    public int checkUpdateManually() {
        return sendRequest(21);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
