/*
 * Backs a ListView for choosing phone contacts or call-log entries, in one of two modes chosen at
 * construction. In mode 2, setupList builds one flat list from app.mTelList: up to three recent
 * call-log rows under a heading, an optional button row, the frequent contacts read from the
 * oftenperson table, then the remaining contacts sorted and split by letter separators, with
 * letterIndex tracking where each letter starts. search rebuilds that list by filtering on name,
 * number and pinyin. In other modes, setupList loads the first 20 distinct call-log numbers and
 * loadMoreItems appends further pages. Each TelNode encodes its row kind: a number means a contact
 * or call-log row, a name alone means a separator, and neither means the button; getView binds the
 * four kinds through view holders and marks selection from the static checkedItems map, keyed by
 * row position.
 */
package com.dramelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.CallLog;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.bean.TelNodeExtra;
import com.dramelix.data.NumberInfoProvider;
import com.dramelix.os.DbHelper;
import com.dramelix.util.DateUtil;
import com.dramelix.util.DbCompat;
import com.dramelix.util.ImageLoader;
import com.dramelix.util.LogUtil;
import com.dramelix.util.TelNodeComparator2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
public class ContactListAdapter extends BaseAdapter {

    // Maps a row position (Integer) to a Boolean selection flag. Because it is static, every
    // adapter instance and any other class share one map. setupList and search replace it with a
    // fresh map of false entries, and getView only reads it to choose between the normal and the
    // selected image.
    public static Map   checkedItems          = null;
    public Context context;
    DrameLixApp app;
    private LayoutInflater inflater;
    // Set only in mode 2, from the application's reference. highlightText and loadFrequentContacts
    // use it as their Context.
    CreateActivity createActivity;
    // Set only in mode 3; the call-log queries and the width computation in getView use it in that
    // mode.
    CreateCallLogActivity createCallLogActivity;
    // Number of distinct raw call-log numbers, counted by getCallLogCount in setupList outside
    // mode 2; loadMoreItems derives its page plan from it.
    public int totalCallLogNum = 0;

    // Row view types returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
    // 1, and getViewTypeCount returns 4.
    public final int          typeButton             = 0;
    public final int          typeContact            = 1;
    public final int          typeSeparator          = 2;
    public final int          typeCallLog          = 3;

    // Number of recent call-log rows shown at the top in mode 2. loadCallLogs treats num == 3 as
    // the preview request and reads one extra node to learn whether more exist.
    public final int          previewCount           = 3;
    // Page size once three small pages have been loaded; loadCallLogs stops a non-recent page at
    // this many nodes when smallLoadSteps is 3 or more.
    public final int          maxLoadCount           = 100;
    // Size of the first recent load outside mode 2 and of each of the first three pages appended
    // by loadMoreItems.
    public final int          initialLoadCount       = 20;

    // Paging state for loadMoreItems: smallLoadSteps counts 20-row pages and largeLoadSteps counts
    // 100-row pages. totalLoadSteps and remainderLoad are recomputed from totalCallLogNum on every
    // call.
    public int                smallLoadSteps         = 0;
    public int                largeLoadSteps         = 0;
    public int                totalLoadSteps         = 0;
    public int                remainderLoad          = 0;
    public int                loadEndPosition        = 0;

    // 2 for the contact picker built from the contact list, 3 for the call-log picker; setupList
    // treats every value other than 2 like 3.
    public int              mode               = 0;
    // The owning activity's selectedList, taken in mode 2 or 3.
    public ArrayList appList;

    public boolean            initialized            = false;

    // Rows actually shown; getCount, getItem and getView all read it. Outside mode 2, setupList
    // replaces it with the recentCallLogs list object itself.
    public ArrayList displayList  = new ArrayList();
    // hasNewCallLogs compares each row against the callTime of element 0 and appends new numbers
    // to the end.
    public ArrayList callLogNodes = new ArrayList();
    // Contacts marked in the oftenperson table, filled and sorted by loadFrequentContacts and
    // shown under their own heading in mode 2.
    public ArrayList frequentContacts = new ArrayList();
    public ArrayList unusedList       = new ArrayList();
    // Filled by loadCallLogs when recentOnly is true; the mode 2 preview reads its first
    // previewCount entries.
    public ArrayList recentCallLogs      = new ArrayList();
    // Nodes from the most recent non-recent loadCallLogs call. Each call clears it first, so
    // loadMoreItems must copy it into displayList straight away.
    public ArrayList pendingItems     = new ArrayList();
    // Cleared at the start of each search and pointed at displayList when a search finds rows.
    public ArrayList filteredList     = new ArrayList();

    // Slots 0 to 25 hold the display row of the separator for letters a to z, slot 26 holds the
    // row of the shared '#' separator for digits and symbols, and -1 means no separator before the
    // section helpers shift the entries.
    public int[]     letterIndex    = new int[27];

    // Upper-cased by search; highlightText and filterContacts match it with case-sensitive
    // contains.
    private String          searchKey         = "";
    private String          lastSearchKey     = "";
    // Starts true, and search sets it to true again after each search that finds rows.
    private boolean         filterDirty       = true;

    boolean                 loadingFlag       = false;

    private DbHelper dbHelper          = null;
    private SQLiteDatabase            database           = null;

    private String            dateFormat         = "MM-dd";
    // Formats the latest message or call time of a contact row as month-day.
    private SimpleDateFormat  dateFormatter      = new SimpleDateFormat(dateFormat);

    // In mode 2, the number of rows after row 0 that getItemViewType treats as call-log rows.
    // Outside mode 2 it holds the size of the first page.
    public int                recentCallLogCount    = previewCount;
    private boolean hasMoreCalls           = false;

    // Stored by the constructor; no method here reads it.
    public ArrayList        sourceList         = new ArrayList();
    // Maps a normalized number with +86 removed to its TelNode, so loadCallLogs adds each number
    // once. Mode 2 clears it after every load; other modes keep it, so later pages skip numbers
    // already shown.
    HashMap<String, TelNode>  nodeByAddr         = new HashMap<String, TelNode>();
    // Shares its map object with nodeByAddr after each loadCallLogs call; hasNewCallLogs checks it
    // to tell new numbers from known ones.
    HashMap<String, TelNode>  callLogNodeMap     = new HashMap<String, TelNode>();

    // Count of call-log cursor rows already consumed, skipped rows included. The next non-recent
    // loadCallLogs call resumes reading from this row.
    public int       callLogCursor      = 0;

    // Raw call-log numbers without spaces, not normalized. The set is never cleared, so repeated
    // scans add no duplicates but keep numbers already seen.
    public Set         callNumbers      = new HashSet();
    
    // Mode 2 binds to the app's create activity and mode 3 to its call-log activity, taking that
    // activity's selectedList as appList. With any other mode neither activity field is set.
    public ContactListAdapter(Context context, DrameLixApp mApp, int mode,
            ArrayList sourceList) {

        this.mode = mode;
        this.sourceList = sourceList;
        this.context = context;
        if (mode == 2) {
            createActivity = mApp.mCreateActivity;
            this.appList = createActivity.selectedList;
        }
        if (mode == 3) {
            createCallLogActivity = mApp.mCreateCallLogActivity;
            this.appList = createCallLogActivity.selectedList;
        }
        inflater = LayoutInflater.from(context);
        this.app = mApp;
    }

    // Sets a TextAppearanceSpan of the given style over the first occurrence of searchKey in the
    // view's text. The text must already be a Spannable, since it is cast directly. Example: with
    // text 13812345678 and key 1234, start is 3 and length is 4, so the span covers characters 3
    // to 7.
    private void highlightText(TextView view, int style) {
        Spannable text = (Spannable) view.getText();
        TextAppearanceSpan span = new TextAppearanceSpan(createActivity, style);
        text.removeSpan(span);

        String src = view.getText().toString();

        int startIndex = src.indexOf(this.searchKey);
        int len = this.searchKey.length();
        int maxLen = view.getText().length();

        // The span is skipped when the key is missing from the text, when the key is empty, or
        // when the span would run past the end of the text.
        if (startIndex >= 0 && 1 <= len && startIndex + len <= maxLen)
            text.setSpan(span, startIndex, startIndex + len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    private void highlightMatch(TelNode node, TextView nameField,
            TextView tellField) {
        // With no search key there is nothing to mark, so recycled rows keep their text unstyled.
        if (this.searchKey.length() == 0) {
            return;
        }
        // Name and number are tested independently, so both views can be highlighted in the same
        // row. The tests are case-sensitive contains against the upper-cased key.
        if (node.name != null && node.name.contains(this.searchKey)) {
            highlightText(nameField,
                    R.style.cre_msg_search_name_hightlight_style);
        }
        if (node.tel != null && node.tel.contains(this.searchKey)) {
            highlightText(tellField, R.style.cre_msg_search_tel_hightlight_style);
        }
        // A pinyin-only match reaches a method with an empty body, so the visible text is left
        // unmarked.
        if(node.matchesPinyin(searchKey))
        {
            highlightPinyinMatch();
        }
    }

    // Pinyin matches get no extra highlighting.
    private void highlightPinyinMatch() {
    }

    // Appends to displayList every valid contact in app.mTelList whose name or number contains
    // searchKey, or whose pinyin or initials match it. The else-if chain adds a contact at most
    // once even when several tests match. It does not clear displayList, so search clears it
    // first; an empty key or a null contact list adds nothing.
    private void filterContacts() {
        if (this.searchKey.length() == 0) {
            return;
        }

        if (app.mTelList == null) {
            return;
        }
        for (TelNode node : (List<TelNode>) app.mTelList) {
            if (!node.isValidContact())
                continue;
            if (node.name != null && node.name.contains(this.searchKey)) {
                displayList.add(node);
            } else if (node.tel != null && node.tel.contains(this.searchKey)) {
                displayList.add(node);
            } else if (node.matchesPinyin(searchKey)) {
                displayList.add(node);
            } else if (node.matchesInitials(searchKey)) {
                displayList.add(node);
            }
        }
    }

    // Inserts a separator row before the first contact of each initial letter and records that
    // separator's row in letterIndex. displayList must already be sorted, so each letter forms one
    // run. Example: [An, Bo, Bu] becomes [A, An, B, Bo, Bu], with letterIndex[0] = 0 and
    // letterIndex[1] = 2.
    private void buildLetterIndex() {
        int index = 0;
        // Every slot is reset first, so letters absent from this list read -1 instead of positions
        // from an earlier build.
        for (index = 0; index < letterIndex.length; index++) {
            letterIndex[index] = -1;
        }

        char lastChar = '\0';
        // size() is read again on every pass because each inserted separator grows the list.
        for (index = 0; index < displayList.size(); index++) {
            TelNode node = (TelNode) displayList.get(index);
            if (node.pinyin == null || node.pinyin == "") {
                continue;
            }
            char firstChar = node.pinyin.toLowerCase().charAt(0);
            // The previous node started with the same letter, so its separator already exists.
            if (firstChar == lastChar) {
                continue;
            }

            if (firstChar >= 'a' && firstChar <= 'z') {
                // The slot records the current index, which is where the separator is about to be
                // inserted; the contact itself moves down one row.
                letterIndex[firstChar - 'a'] = index;
                TelNode separatorNode = new TelNode();
                separatorNode.name = String.valueOf(firstChar).toUpperCase();
                separatorNode.tel = null;
                displayList.add(index, separatorNode);
                // Steps past the inserted separator so that the loop's own increment lands on the
                // node after the one just handled.
                index++;
                lastChar = firstChar;
            } else if ((firstChar >= '0' && firstChar <= '9')
                    || firstChar == '+' || firstChar == '#' || firstChar == '*'
                    || firstChar == '-' || firstChar == '/') {
                if (lastChar != '#') {
                    letterIndex[26] = index;
                    TelNode separatorNode = new TelNode();
                    separatorNode.name = String.valueOf('#');
                    separatorNode.tel = null;
                    displayList.add(index, separatorNode);
                    index++;
                    lastChar = '#';
                }
            }
        }
    }

    // Prepends a heading row followed by the frequent contacts, then shifts every letterIndex
    // entry down by the number of added rows. Example: with two frequent contacts, a letter
    // separator at row 0 moves to row 3.
    private void addFrequentSection() {
        int length = this.frequentContacts.size();
        if (length > 0) {
            TelNode separatorNode = new TelNode();
            separatorNode.name = "常用";
            separatorNode.tel = null;
            displayList.add(0, separatorNode);
            for (int index = 0; index < length; index++) {
                TelNode node = (TelNode) frequentContacts.get(index);
                displayList.add(index + 1, node);
            }
            for (int index = 0; index < letterIndex.length; index++) {
                letterIndex[index] += 1 + length;
            }
        }
    }

    // When loadCallLogs found more recent numbers than the preview shows, prepends a row with
    // neither name nor number, which getItemViewType reports as the button. setupList calls this
    // after addFrequentSection and before addRecentCallLogSection, so the button ends up between
    // the recent rows and the frequent heading.
    private void addMoreCallLogSection() {
        if (this.recentCallLogs.size() > previewCount)
        {
            TelNode separatorNode = new TelNode();
            separatorNode.name = null;
            separatorNode.tel = null;
            displayList.add(0, separatorNode);
            for (int index = 0; index < letterIndex.length; index++) {
                letterIndex[index] += 1;
            }
        }
    }

    // Prepends a heading row and the first min(size, previewCount) recent call-log nodes, then
    // shifts letterIndex by the same count. Being called last in setupList, this section ends up
    // topmost: heading at row 0, call logs at rows 1 to 3, then the button.
    private void addRecentCallLogSection() {
        int length = this.recentCallLogs.size();
        if (length > 0) {
            TelNode separatorNode = new TelNode();
            separatorNode.name = "最近通话记录";
            separatorNode.tel = null;
            displayList.add(0, separatorNode);
            // recentCallLogs can hold previewCount + 1 nodes because the preview load reads one
            // extra; only previewCount of them are shown.
            if(length>previewCount)
            {
                for (int index = 0; index < previewCount; index++) {
                    TelNode node = (TelNode) recentCallLogs.get(index);
                    displayList.add(index + 1, node);
                }
                for (int index = 0; index < letterIndex.length; index++) {
                    letterIndex[index] += 1 + previewCount;
                }
            }else
            {
                for (int index = 0; index < length; index++) {
                    TelNode node = (TelNode) recentCallLogs.get(index);
                    displayList.add(index + 1, node);
                }
                for (int index = 0; index < letterIndex.length; index++) {
                    letterIndex[index] += 1 + length;
                }
            }
        }
    }

    // Returns the display row stored for a slot, 0 to 25 for a to z and 26 for '#'. Any other
    // index throws ArrayIndexOutOfBoundsException.
    public int getLetterPosition(int index) {

        return letterIndex[index];
    }

    // Reads the device call log newest first and turns each distinct number into a TelNode. It
    // refills recentCallLogs when recentOnly is true, or fills pendingItems with the next page
    // otherwise, and returns the size of the list it filled. A page ends at 4 nodes for a recent
    // load with num 3, at 20 for a recent load with num 20, and for other loads at 20 while
    // smallLoadSteps is below 3 and at 100 after. A recent load with any other num reads to the
    // end.
    public int loadCallLogs(int num, boolean recentOnly) {
        LogUtil.debug("CreateActivityAdapter", "readCallLog in num= " + num);

        // Counts cursor rows from the rows already consumed. The count is saved to callLogCursor
        // so the next page resumes after the last row read.
        int index = callLogCursor;
        if (recentOnly) {
            recentCallLogs.clear();
        }
        pendingItems.clear();

        hasMoreCalls = false;

        Uri CALLLOG_CONTENT_URI = CallLog.Calls.CONTENT_URI;

        Cursor cursor;
        if (mode == 3) {
            cursor = createCallLogActivity.getContentResolver().query(
                CALLLOG_CONTENT_URI,
                new String[] { "number", "name", CallLog.Calls.TYPE,
                        CallLog.Calls.DATE, CallLog.Calls.DURATION }, null,
                null, "date desc");
        }
        else
        {
            cursor = createActivity.getContentResolver().query(
                    CALLLOG_CONTENT_URI,
                    new String[] { "number", "name", CallLog.Calls.TYPE,
                            CallLog.Calls.DATE, CallLog.Calls.DURATION }, null,
                    null, "date desc");
        }
        if (cursor != null) {
            // A cursor starts before row 0, so move(callLogCursor) lands on row callLogCursor - 1
            // and the first moveToNext reads row callLogCursor. A recent load always starts at the
            // newest row, which is why setupList sets callLogCursor to 0 first.
            if(recentOnly==false)
                cursor.move(callLogCursor);
            try {
                while (cursor.moveToNext()) {
                    // Incremented before the skip checks, so rows skipped for spaces or duplicates
                    // still advance the resume point.
                    ++index;
                    String number = cursor.getString(0);
                    if (number.contains(" ")) {
                        continue;
                    }
                    String name = cursor.getString(1);
                    int type = cursor.getInt(2);
                    long date = cursor.getLong(3);
                    // Removing +86 gives numbers with and without that prefix the same key.
                    String addr = DrameLixApp
                            .normalizeNumber(number).replace("+86", "");
                    // A number already taken, by this page or, outside mode 2, by an earlier one,
                    // is skipped. Since rows come newest first, the node kept carries the latest
                    // call.
                    if (nodeByAddr.get(addr) != null) {
                        TelNode node = nodeByAddr.get(addr);
                        continue;
                    }
                    LogUtil.debug("CreateActivityAdapter", "readCallLog before mApp.getTelNodeFaceByAddr start");
                    TelNode node =getOrCreateNode(number);
                    // A name cached in the call log is used only when the number matches a known
                    // contact; otherwise the number doubles as the name. Nodes copied from a
                    // contact already have a name and are left as they are.
                    if (node.name == null && name != null) {
                        if (null != app.getTelNodeFaceByAddr(number))
                            node.name = name;
                        else
                            node.name = number;
                        node.tel = number;
                    } else if (node.name == null && number != null) {
                        node.name = number;
                        node.tel = number;
                    }
                    // The CallLog DATE column holds milliseconds since the epoch; getView formats
                    // it for display.
                    node.callTime = date;
                    nodeByAddr.put(addr, node);

                    if (recentOnly) {
                        this.recentCallLogs.add(node);
                    } else {
                        pendingItems.add(node);
                    }

                    // The preview stops after the fourth distinct number, and hasMoreCalls records
                    // that more exist than previewCount.
                    if (num == 3 && recentOnly && num > 0
                            && this.recentCallLogs.size() > num) {
                        hasMoreCalls = true;
                        break;
                    }

                    if (num == 20 && recentOnly
                            && this.recentCallLogs.size() >= 20) {
                        break;
                    }

                    // The page size depends on smallLoadSteps, the same counter loadMoreItems uses
                    // to choose small or large pages, so the two stay in step.
                    if (smallLoadSteps < 3) {
                        if (!recentOnly && pendingItems.size() >= 20) {
                            break;
                        }
                    }
                    else
                    {
                        if (!recentOnly && pendingItems.size() >= 100) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.error("CreateActivityAdapter", "readCallLog Break !!!!");
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            callLogCursor = index;
        }
        // Both fields share one map, so clearing it below empties both.
        this.callLogNodeMap = nodeByAddr;
        // Mode 2 empties the shared map, so the next setupList starts with no numbers marked as
        // seen. Other modes keep it, so later pages never repeat a number.
        if (mode == 2) {
            nodeByAddr.clear();
        }
        LogUtil.debug("CreateActivityAdapter", "readCallLog out");
        if(recentOnly)
            return recentCallLogs.size();
        else
            return pendingItems.size();
    }
    
    // For a number that belongs to a known contact, returns a new TelNode copied from that
    // contact, so setting callTime or name does not change the node in the contact list. Only
    // oftenFlag is carried over from extra. Unknown numbers get a node from TelNode.createTelNode.
    public TelNode getOrCreateNode(String number)
    {
        TelNode node = app.getTelNodeFaceByAddr(number);
        LogUtil.debug("CreateActivityAdapter", "readCallLog after mApp.getTelNodeFaceByAddr end");
        TelNode telNode;
        if (node != null) {
            telNode = new TelNode();
            telNode.contactId = node.contactId;
            telNode.rawContactId = node.rawContactId;
            telNode.name = node.name;
            telNode.photoId = node.photoId;
            telNode.telType = node.telType;
            telNode.telLabel = node.telLabel;
            telNode.tel = node.tel;
            telNode.accountType = node.accountType;
            if(node.extra!=null)
            {
                telNode.extra=new TelNodeExtra();
                telNode.extra.oftenFlag=node.extra.oftenFlag;
            }
        }else
        {
            LogUtil.debug("CreateActivityAdapter", "readCallLog before createTelNode start");
            telNode = TelNode.createTelNode(number);
            LogUtil.debug("CreateActivityAdapter", "readCallLog end createTelNode start");
        }
        return telNode;
    }
    
    // Rebuilds frequentContacts from the oftenperson table and sets oftenFlag to 1 on each matched
    // contact in app.mTelList. Nothing happens while either list is null.
    public void loadFrequentContacts() {

        if (frequentContacts != null && app.mTelList != null) {

            frequentContacts.clear();

            try {
                dbHelper = DbHelper
                        .getInstance((createActivity));
                database = dbHelper.getReadableDatabase();

                // Every contact gets an extra and a flag of 0 before matching, so contacts no
                // longer in the table stop counting as frequent. setupList later skips contacts
                // whose extra is null, so this step decides which contacts appear in the main
                // list.
                for (TelNode node : (List<TelNode>) app.mTelList) {
                    if (node.extra == null) {
                        node.extra = new TelNodeExtra();
                    }
                    node.extra.oftenFlag = 0;
                }

                Cursor cursor = database
                        .rawQuery(
                                "select distinct contactid, name, tel from oftenperson",
                                null);

                int length = cursor.getCount();
                // Rows are visited by position from 0 to getCount() - 1; an empty table leaves
                // every flag at 0 and the list empty.
                for (int index = 0; index < length; index++) {
                    cursor.moveToPosition(index);

                    int contactID = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String tel = cursor.getString(2);

                    for (TelNode node : (List<TelNode>) app.mTelList) {
                        // A row matches the first contact with the same id whose name contains the
                        // stored name and whose number contains the stored number; the break stops
                        // at that first match.
                        if (node.contactId != contactID || !node.name.contains(name)
                                || !node.tel.contains(tel)) {
                            continue;
                        }

                        if (node.extra == null) {
                            node.extra = new TelNodeExtra();
                        }
                        node.extra.oftenFlag = 1;
                        frequentContacts.add(node);
                        break;
                    }
                }

                cursor.close();
                database.close();

                // A single entry needs no sorting; two or more are ordered by TelNodeComparator2,
                // the same comparator used for the main list.
                if (frequentContacts.size() > 1) {
                    Collections.sort(frequentContacts,
                            new TelNodeComparator2());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // Scans the whole call log and adds every number without a space to callNumbers as a raw
    // string. The set keeps one entry per distinct string, with no normalization.
    public void loadCallLogNumbers() {
        Uri call = CallLog.Calls.CONTENT_URI;
        Cursor cursor;
        if (mode == 3) {
            cursor = createCallLogActivity.getContentResolver()
                    .query(
                            call,
                            new String[] { "number",
                                    "name", "type",
                                    CallLog.Calls.DATE, CallLog.Calls.DURATION },
                            null, null, "date desc");
        } else {
            cursor = createActivity
                    .getContentResolver()
                    .query(
                            call,
                            new String[] { "number",
                                    "name", "type",
                                    CallLog.Calls.DATE, CallLog.Calls.DURATION },
                            null, null, "date desc");
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (number.contains(" ")) {
                        continue;
                    }
                    callNumbers.add(cursor.getString(0));
                }
            } catch (Exception e) {
                LogUtil.error("CreateActivityAdapter", "readCallLog Break !!!!");
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        LogUtil.debug("CreateActivityAdapter", "getTotalCallLogNum out = ");
    }

    // Rebuilds the mode 2 list for a search string: frequent flags are reloaded, matching contacts
    // are filtered, sorted and given letter separators, and the view is refreshed. In other modes
    // only the key, filteredList and the selection map change.
    public void search(String src) {
        int size = displayList.size();
        // The new selection map is sized from the list as it was before this search rebuilds it.
        ContactListAdapter.checkedItems = new HashMap();
        for (int i = 0; i < size; i++) {
            checkedItems.put(i, false);
        }
        this.searchKey = src.toUpperCase();
        filteredList.clear();
        if (mode == 2) {
            displayList.clear();

            loadFrequentContacts();
            // Refiltering is skipped only when filterDirty is false and the new key is a longer
            // extension of the last one.
            if (filterDirty || this.searchKey.length() <= this.lastSearchKey.length()
                    || !this.searchKey.contains(this.lastSearchKey)) {
                filterContacts();
            }

            // lastSearchKey, sorting and separators are applied only to a non-empty result. An
            // empty key or no match leaves the list empty, and notifyDataSetChanged still shows
            // that.
            if (displayList != null && displayList.size() > 0) {
                this.lastSearchKey = this.searchKey;
                this.filterDirty = true;
                filteredList = displayList;

                Collections.sort(displayList, new TelNodeComparator2());
                buildLetterIndex();
            }
            notifyDataSetChanged();
        }
    }

    // Rescans the call log on each call; because callNumbers is a set, repeated calls return the
    // count of distinct raw numbers seen so far.
    public int getCallLogCount() {
        loadCallLogNumbers();
        return callNumbers.size();
    }

    // Sets the key as given, without upper-casing or refiltering. This only changes what
    // highlightMatch marks on the next bind.
    public void setSearchKey(String src) {
        searchKey = src;
    }

    // Builds displayList from scratch. Mode 2 assembles contacts, frequent contacts and the recent
    // call-log preview; other modes load the first call-log page and reset paging. It does nothing
    // while displayList or app.mTelList is null.
    @SuppressLint("UseSparseArrays")
    public void setupList() {
        LogUtil.debug("CreateActivityAdapter", "setupList");

        LogUtil.debug(
                "CreateActivityAdapter",
                (displayList == null ? "mData == null" : "mData exists"));
        LogUtil.debug("CreateActivityAdapter",
                (app.mTelList == null ? "mApp.mTelList == null"
                        : "mApp.mTelList exists"));

        if (displayList != null && app.mTelList != null) {

            displayList.clear();

            if (mode == 2) {
                loadFrequentContacts();
                for (TelNode tile : (List<TelNode>) app.mTelList) {
                    // Spaces and dashes are removed in place on the shared contact nodes, so every
                    // later reader of app.mTelList sees the compact number.
                    if (tile.tel!= null && tile.tel.length()>0) {
                        tile.tel =tile.tel.replace(" ", "");
                        tile.tel=tile.tel.replace("-", "");
                    }
                    if (!tile.isValidContact())
                        continue;
                    // Frequent contacts are left out here because addFrequentSection shows them
                    // under their own heading. A contact with no extra is skipped too, which
                    // loadFrequentContacts prevents when it succeeds.
                    if (tile.extra == null
                            || tile.extra.oftenFlag != 0) {
                        continue;
                    }
                    displayList.add(tile);
                }

                Collections.sort(displayList, new TelNodeComparator2());

                LogUtil.debug("CreateActivityAdapter", "setupList readCallLog  start");
                // The preview counts rows from the newest entry, so the resume point is reset
                // first.
                callLogCursor = 0;

                recentCallLogCount = loadCallLogs(previewCount, true);

                LogUtil.debug("CreateActivityAdapter", "setupList readCallLog  end");
                LogUtil.debug("CreateActivityAdapter",
                        "setupList splitByPinyin  start");
                // Letter separators are inserted into the sorted body first; each later helper
                // then prepends its section at row 0 and shifts letterIndex. The last helper
                // called ends up topmost.
                buildLetterIndex();
                LogUtil.debug("CreateActivityAdapter",
                        "setupList splitByPinyin  end");
                addFrequentSection();
                LogUtil.debug("CreateActivityAdapter",
                        "setupList addOftenPersonData  end");
                addMoreCallLogSection();
                LogUtil.debug("CreateActivityAdapter",
                        "setupList addMoreCalllogData  end");
                addRecentCallLogSection();
                LogUtil.debug("CreateActivityAdapter",
                        "setupList addCalllogData  end");

                // The selection map is sized to the final row count, headings and the button
                // included.
                ContactListAdapter.checkedItems = new HashMap();
                int size = displayList.size();
                for (int i = 0; i < size; i++) {
                    checkedItems.put(i, false);
                }
            } else {
                // Call-log mode: counts distinct numbers for paging, resets both page counters,
                // and loads the first 20 distinct numbers.
                callLogCursor = 0;
                this.totalCallLogNum = getCallLogCount();
                largeLoadSteps = 0;
                smallLoadSteps = 0;
                recentCallLogCount = loadCallLogs(initialLoadCount, true);
                // displayList and recentCallLogs become the same list object, so rows that
                // loadMoreItems appends also land in recentCallLogs.
                this.displayList = recentCallLogs;
                ContactListAdapter.checkedItems = new HashMap();
                // Entries are created for totalCallLogNum positions, which covers rows that later
                // pages will add.
                for (int i = 0; i < this.totalCallLogNum; i++) {
                    checkedItems.put(i, false);
                }
            }
        }
    }

    public ArrayList getDisplayList() {
        return displayList;
    }

    // Appends the next page of call-log rows to displayList according to a plan derived from
    // totalCallLogNum. Example: 350 entries give remainderLoad 70 and totalLoadSteps 5, meaning
    // three pages of 20 (rows up to 80), two of 100 (up to 280), then 70.
    public void loadMoreItems() {
        LogUtil.debug("CreateActivityAdapter", "addNewItem ----------------------= ");
        // The first 80 entries come in pages of 20, the rest in pages of 100.
        if (this.totalCallLogNum > 80) {
            remainderLoad = (this.totalCallLogNum - 80)
                    % maxLoadCount;
            totalLoadSteps = (this.totalCallLogNum - 80)
                    / maxLoadCount + 3;
        } else {
            // Example: 50 entries give remainderLoad 10 and totalLoadSteps (50 - 20) / 20 = 1, so
            // one page of 20 follows the first page and then a final load of 10.
            remainderLoad = this.totalCallLogNum % initialLoadCount;
            totalLoadSteps = (this.totalCallLogNum - initialLoadCount)
                    / initialLoadCount;

        }
        // New rows are appended at the end, since merged numbers can leave fewer rows than
        // getLoadedCount(). getLoadedCount() is read before the step counter is incremented, so
        // loadEndPosition is the nominal end of the rows loaded so far plus one page.
        if (smallLoadSteps+largeLoadSteps < totalLoadSteps) {
            // After three small pages, each step loads up to 100. loadCallLogs applies the same
            // switch, because it reads smallLoadSteps before this method increments it.
            if(smallLoadSteps>2)
            {
                loadCallLogs(maxLoadCount, false);
                displayList.addAll(pendingItems);
                loadEndPosition = getLoadedCount() + maxLoadCount;
                largeLoadSteps++;
            }
            else
            {
                loadCallLogs(initialLoadCount, false);
                displayList.addAll(pendingItems);
                loadEndPosition = getLoadedCount() + initialLoadCount;
                smallLoadSteps++;
            }
        }else
        {
            // Once the planned steps are used up, each further call loads one more remainder page
            // when remainderLoad is positive. The row limit inside loadCallLogs is still chosen by
            // smallLoadSteps.
            if(remainderLoad>0)
            {
                loadCallLogs(remainderLoad, false);
                displayList.addAll(pendingItems);
                loadEndPosition = getLoadedCount() + remainderLoad;
            }
        }
    }
    // Nominal number of rows requested so far: the first 20 plus every counted page. Example:
    // smallLoadSteps 3 and largeLoadSteps 1 give 20 + 100 + 60 = 180. Skipped and duplicate
    // numbers can leave displayList shorter than this.
    public int getLoadedCount()
    {
         return initialLoadCount+largeLoadSteps*maxLoadCount+smallLoadSteps*initialLoadCount;
    }

    @Override
    public int getCount() {
        // Counts the live displayList, which outside mode 2 is the same object as recentCallLogs.
        return getDisplayList().size();
    }

    @Override
    public Object getItem(int position) {

        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Rows have no stable id, so the position serves as one.
        return position;
    }

    // Chooses the row kind from the node's fields. A node with a number is a call-log row in mode
    // 3, or in mode 2 when it sits in rows 1 to recentCallLogCount; otherwise it is a contact row.
    // A node with only a name is a separator, and a node with neither is the button. Example: with
    // a preview of 3 plus the extra node read, recentCallLogCount is 4, but row 4 holds the button
    // node, so it still reports the button.
    @Override
    public int getItemViewType(int position) {

        TelNode node = (TelNode) displayList.get(position);
        if (node.tel != null) {
            if(mode==3)
                return typeCallLog;
            else if(recentCallLogCount>0&&position>0&&position<=recentCallLogCount)
                return typeCallLog;
            return typeContact;
        }
        else if (node.name != null)
            return typeSeparator;
        else
            return typeButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.debug("CreateActivityAdapter", "before getView in position = " + position);
        ContactItemHolder buttonViewHolder = null;
        ContactItemHolder contactViewHolder = null;
        ContactItemHolder separatorViewHolder = null;
        CallLogItemHolder callLogViewHolder = null;

        int type = getItemViewType(position);
        // A new view is inflated for its type, and its holder is stored as the tag so later binds
        // skip the findViewById lookups.
        if (convertView == null) {
            switch (type) {
                case typeButton:
                    convertView = inflater.inflate(
                            R.layout.create_call_log_btn_item, parent, false);
                    buttonViewHolder = new ContactItemHolder();

                    buttonViewHolder.buttonLayout = (RelativeLayout) convertView
                            .findViewById(R.id.create_call_log_btn_item_layout);
                    buttonViewHolder.buttonText = (TextView) convertView
                            .findViewById(R.id.create_call_log_btn_item_calllog_btn);

                    convertView.setTag(buttonViewHolder);
                    break;
                case typeContact:
                    convertView = inflater.inflate(
                            R.layout.create_contact_item, parent, false);
                    contactViewHolder = new ContactItemHolder();
                    contactViewHolder.photoImage = (ImageView) convertView
                            .findViewById(R.id.cre_msg_sel_per_contact_item_contact_photo_image);
                    contactViewHolder.nameText = (TextView) convertView
                            .findViewById(R.id.cre_msg_sel_per_contact_item_contact_text_name);
                    contactViewHolder.telTypeText = (TextView) convertView
                            .findViewById(R.id.cre_msg_sel_per_contact_item_contact_text_tel_type);
                    contactViewHolder.telText = (TextView) convertView
                            .findViewById(R.id.cre_msg_sel_per_contact_item_contact_text_tel);
                    contactViewHolder.recentTimeText = (TextView) convertView
                            .findViewById(R.id.cre_msg_sel_per_contact_item_recent_time);
                    contactViewHolder.recentTypeImage = (ImageView) convertView
                            .findViewById(R.id.cre_msg_sel_per_contact_item_recent_photo_image);
                    contactViewHolder.normalImage = (ImageView) convertView
                            .findViewById(R.id.contact_item_normalI_image);
                    contactViewHolder.selectImage = (ImageView) convertView
                            .findViewById(R.id.contact_item_select_image);
                    contactViewHolder.contentLayout = (LinearLayout) convertView
                            .findViewById(R.id.lay_1);
                    contactViewHolder.mainLayout = (RelativeLayout) convertView
                            .findViewById(R.id.cre_msg_sel_per_contact_item_contact_main_layout);
                    convertView.setTag(contactViewHolder);
                    break;
                case typeSeparator:
                    convertView = inflater.inflate(R.layout.item_news_separator,
                            parent, false);
                    separatorViewHolder = new ContactItemHolder();
                    separatorViewHolder.nameText = (TextView) convertView
                            .findViewById(R.id.news_text_separator);
                    convertView.setTag(separatorViewHolder);
                    break;
                case typeCallLog:
                    convertView = inflater.inflate(R.layout.create_calllog_item,
                            parent, false);
                    callLogViewHolder = new CallLogItemHolder();
                    callLogViewHolder.photoImage = (ImageView) convertView
                            .findViewById(R.id.calllog_item_contact_photo);
                    callLogViewHolder.nameText = (TextView) convertView
                            .findViewById(R.id.calllog_item_contact_text_name);
                    callLogViewHolder.telText = (TextView) convertView
                            .findViewById(R.id.calllog_item_contact_text_tel);
                    callLogViewHolder.recentTimeText = (TextView) convertView
                            .findViewById(R.id.calllog_item_recent_time);
                    callLogViewHolder.mainLayout = (RelativeLayout) convertView
                            .findViewById(R.id.calllog_item_contact_main_layout);
                    callLogViewHolder.normalImage = (ImageView) convertView
                            .findViewById(R.id.calllog_item_normalI_image);
                    callLogViewHolder.selectImage = (ImageView) convertView
                            .findViewById(R.id.calllog_item_select_image);
                    convertView.setTag(callLogViewHolder);
                    break;
            }
        } else {
            // Reusing by cast works because the ListView only hands back views created for the
            // same type, given the four types declared by getViewTypeCount.
            switch (type) {
                case typeButton:
                    buttonViewHolder = (ContactItemHolder) convertView
                            .getTag();
                    break;
                case typeContact:
                    contactViewHolder = (ContactItemHolder) convertView
                            .getTag();
                    break;
                case typeSeparator:
                    separatorViewHolder = (ContactItemHolder) convertView
                            .getTag();
                    break;
                case typeCallLog:
                    callLogViewHolder = (CallLogItemHolder) convertView
                            .getTag();
                    break;
            }
        }
        // Rows are bound only in modes 2 and 3; in any other mode the inflated or recycled view is
        // returned unchanged.
        if (mode == 2||mode == 3) {
            TelNode node = null;
            // Guards getItem-style access: a position past the end leaves node null.
            if (position < displayList.size()) {
                node = (TelNode) displayList.get(position);
            }
            switch (type) {
                case typeButton:
                    buttonViewHolder.buttonLayout
                            .setOnClickListener(new MoreCallLogClickListener(this));
                    buttonViewHolder.buttonLayout
                            .setOnClickListener(new OpenCallLogClickListener(this));
                    break;
                case typeContact:
                    contactViewHolder.photoImage
                            .setOnClickListener(new ContactAvatarClickListener(
                                    this, position));
                    contactViewHolder.contentLayout.setVisibility(View.VISIBLE);
                    if (node.tel != null) {

                        // The selection images are set only when the map covers this position and
                        // the mode is 2. Otherwise a recycled row keeps the images it had.
                        if (ContactListAdapter.checkedItems != null
                                && ContactListAdapter.checkedItems.size() > 0
                                && position < ContactListAdapter.checkedItems
                                        .size()) {
                            if (ContactListAdapter.checkedItems.get(position) != null && mode==2) {
                                boolean isChecked = (Boolean) ContactListAdapter.checkedItems
                                        .get(position);
                                if (isChecked) {
                                    contactViewHolder.normalImage
                                            .setVisibility(View.GONE);
                                    contactViewHolder.selectImage
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    contactViewHolder.normalImage
                                            .setVisibility(View.VISIBLE);
                                    contactViewHolder.selectImage.setVisibility(View.GONE);
                                }
                            }
                        }

                        // Either loading or resetting the avatar is required, so a recycled row
                        // never shows a previous contact's photo.
                        if (node.hasAvatar() && contactViewHolder.photoImage != null) {
                            contactViewHolder.photoImage.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().loadAvatar(
                                    node, contactViewHolder.photoImage);
                        } else {
                            ImageLoader
                                    .getInstance().resetAvatar(contactViewHolder.photoImage);
                        }
                        if (contactViewHolder.nameText != null) {
                            contactViewHolder.nameText.setText(node.name);
                            // Turned off on every bind so a recycled view cannot keep fake-bold
                            // text.
                            contactViewHolder.nameText.getPaint().setFakeBoldText(
                                    false);
                        }

                        String meta = NumberInfoProvider.getInstance()
                                .getInfo(node.tel);
                        StringBuilder subTile = new StringBuilder();
                        if (meta != null) {
                            subTile.append(meta);
                        }
                        // The phone type label is added only when a neighbouring row has the same
                        // name, so a contact with several numbers can tell them apart. Example:
                        // two consecutive "Li" rows each show number info, then " | " and their
                        // type label.
                        if (((position + 1 < displayList.size() && displayList
                                .get(position + 1) != null)
                                || (position > 0 && displayList.get(position - 1) != null))
                                && ((position + 1 < displayList.size() && node.name
                                        .equals(((TelNode) displayList
                                                .get(position + 1)).name)) || (position > 0 && node.name
                                        .equals(((TelNode) displayList
                                                .get(position - 1)).name)))) {
                            if (meta != null) {
                                subTile.append(" | ");
                            }
                            subTile.append(DbCompat
                                    .getPhoneTypeLabel(node.telType, node.telLabel));

                        }
                        if (contactViewHolder.telTypeText != null && subTile!=null) {
                            contactViewHolder.telTypeText.setText(subTile.toString());
                        }

                        if (contactViewHolder.telText != null)
                            contactViewHolder.telText.setText(node.tel);

                        highlightMatch(node, contactViewHolder.nameText,
                                contactViewHolder.telText);

                        // Cleared first so a recycled row shows no stale time when this contact
                        // has none.
                        contactViewHolder.recentTimeText.setText("");
                        contactViewHolder.recentTypeImage.setVisibility(View.GONE);

                        long consumerTime = 0;

                        // The later of the last message and the last call wins, with a tie going
                        // to the call. Its icon and month-day date are shown, and both stay hidden
                        // when the chosen time is 0.
                        if (node.msgTime > node.callTime) {
                            consumerTime = node.msgTime;
                            if (consumerTime != 0
                                    && contactViewHolder.recentTypeImage != null) {
                                contactViewHolder.recentTypeImage.setVisibility(View.VISIBLE);
                                contactViewHolder.recentTypeImage
                                        .setImageResource(R.drawable.msg);
                            }
                        } else {
                            consumerTime = node.callTime;
                            if (consumerTime != 0
                                    && contactViewHolder.recentTypeImage != null) {
                                contactViewHolder.recentTypeImage.setVisibility(View.VISIBLE);
                                contactViewHolder.recentTypeImage
                                        .setImageResource(R.drawable.tel);
                            }
                        }
                        if (consumerTime != 0 && contactViewHolder.recentTimeText != null) {
                            String time = dateFormatter.format(consumerTime);
                            contactViewHolder.recentTimeText.setText(time);
                        }
                    }
                    break;
                case typeSeparator:
                    // Separator text is written only in mode 2.
                    if (mode==2&&node.tel == null && separatorViewHolder.nameText != null
                            && node != null) {
                        separatorViewHolder.nameText.setText(node.name);
                    }
                    break;
                case typeCallLog:

                    // Call-log rows use their own avatar listener, which receives the row
                    // position.
                    callLogViewHolder.photoImage
                            .setOnClickListener(new CallLogAvatarClickListener(
                                    this, position));

                    if (ContactListAdapter.checkedItems != null
                            && ContactListAdapter.checkedItems.size() > 0
                            && position < ContactListAdapter.checkedItems
                                    .size()) {
                        if (ContactListAdapter.checkedItems.get(position) != null && (mode==2||mode==3)) {
                            boolean isChecked = (Boolean) ContactListAdapter.checkedItems
                                    .get(position);
                            if (isChecked) {
                                callLogViewHolder.normalImage
                                        .setVisibility(View.GONE);
                                callLogViewHolder.selectImage
                                        .setVisibility(View.VISIBLE);
                            } else {
                                callLogViewHolder.normalImage
                                        .setVisibility(View.VISIBLE);
                                callLogViewHolder.selectImage.setVisibility(View.GONE);
                            }
                        }
                    }
                    // A row without an avatar gets the stranger image and is then passed to
                    // resetAvatar, so a recycled row drops any earlier photo.
                    if (node.hasAvatar()
                            && callLogViewHolder.photoImage != null) {
                        callLogViewHolder.photoImage
                                .setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadAvatar(
                                node, callLogViewHolder.photoImage);
                    } else {
                        if (callLogViewHolder.photoImage != null) {
                            callLogViewHolder.photoImage
                                    .setImageResource(R.drawable.main_stranger_btn);
                            ImageLoader
                                    .getInstance().resetAvatar(
                                            callLogViewHolder.photoImage);
                        }
                    }
                    // Computes the width left for the name: screen width minus the avatar offset,
                    // avatar width, avatar margin and time margin. The time text and any
                    // recognition badge are subtracted below, so a long name cannot run into them.
                    int widthNum = 0;
                    if(mode==3)
                        widthNum = (int) createCallLogActivity.getWindowManager()
                            .getDefaultDisplay().getWidth()
                            - (int) context
                                    .getResources()
                                    .getDimension(
                                            R.dimen.cre_msg_calllog_avatar_left)
                            - (int) context
                                    .getResources()
                                    .getDimension(
                                            R.dimen.cre_msg_contact_avatar_lay_width)
                            - (int) context
                                    .getResources()
                                    .getDimension(
                                            R.dimen.cre_msg_contact_avatar_margin_right)
                            - (int) context
                                    .getResources()
                                    .getDimension(
                                            R.dimen.cre_msg_contact_time_margin_right);
                    else
                         widthNum = (int) createActivity.getWindowManager()
                                .getDefaultDisplay().getWidth()
                                - (int) context
                                        .getResources()
                                        .getDimension(
                                                R.dimen.cre_msg_calllog_avatar_left)
                                - (int) context
                                        .getResources()
                                        .getDimension(
                                                R.dimen.cre_msg_contact_avatar_lay_width)
                                - (int) context
                                        .getResources()
                                        .getDimension(
                                                R.dimen.cre_msg_contact_avatar_margin_right)
                                - (int) context
                                        .getResources()
                                        .getDimension(
                                                R.dimen.cre_msg_contact_time_margin_right);
                    // The time text is measured at the font size it is displayed in, so the
                    // subtraction matches its drawn width.
                    Paint p = new Paint();
                    p.setTextSize(context.getResources().getDimension(
                            R.dimen.cre_msg_contact_recent_time_font_size));
                    widthNum = widthNum
                            - (int) p.measureText(DateUtil.formatTime(node.callTime));
                    // Recognized numbers also reserve room for the badge and its left margin.
                    if (node.isRecognized()) {
                        widthNum = widthNum
                                - (int) context
                                        .getResources()
                                        .getDimension(
                                                R.dimen.main_item_recogzine_width)
                                - (int) context
                                        .getResources()
                                        .getDimension(
                                                R.dimen.main_item_recogzine_margin_left);
                        callLogViewHolder.nameText
                                .setMaxWidth(widthNum);
                    } else {
                        callLogViewHolder.nameText.setMaxWidth(widthNum);
                    }
                    
                    if (callLogViewHolder.nameText != null && node.name != null) {
                        callLogViewHolder.nameText.setText(node.name);
                        callLogViewHolder.nameText.getPaint()
                                .setFakeBoldText(false);
                    }
                    if (callLogViewHolder.telText != null
                            && node.tel != null) {
                        if (callLogViewHolder.nameText != null && node.name != null)
                        {
                            // When the name equals the number there is no real name, so the second
                            // line shows the number info if there is any, and the number
                            // otherwise.
                            if (node.tel.equals(node.name)) {
                                String meta = NumberInfoProvider
                                        .getInstance().getInfo(node.tel);
                                if (meta != null) {
                                    callLogViewHolder.telText.setText(meta);
                                } else
                                    callLogViewHolder.telText
                                            .setText(node.tel);
                            } else {
                                callLogViewHolder.telText
                                        .setText(node.tel);
                            }
                        }
                        else
                        {
                            callLogViewHolder.telText
                            .setText(node.tel);
                        }
                    }
                    
                    if (callLogViewHolder.recentTimeText != null) {
                        callLogViewHolder.recentTimeText.setText(DateUtil.formatTime(node.callTime));
                    }
                    break;
            }
            LogUtil.debug("CreateActivityAdapter", "getView out position = " + position);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {

        // Must match the four type constants, because ListView keeps a separate recycle pool per
        // type.
        return 4;
    }

    // Scans the call log newest first until it reaches a call no newer than element 0 of
    // callLogNodes, and reports whether any newer call exists. A known number gets its callTime
    // updated, and a new one is appended as a node. callLogNodes must not be empty: on empty,
    // get(0) throws, the catch ends the scan, and false is returned.
    public boolean hasNewCallLogs() {
        Uri CALLLOG_CONTENT_URI = CallLog.Calls.CONTENT_URI;
        Cursor cursor;
        if (mode == 3) {
            cursor = createCallLogActivity.getContentResolver().query(
                CALLLOG_CONTENT_URI,
                new String[] { "number", "name", CallLog.Calls.TYPE,
                        CallLog.Calls.DATE, CallLog.Calls.DURATION }, null,
                null, "date desc");
        }
        else
        {
            cursor = createActivity.getContentResolver().query(
                    CALLLOG_CONTENT_URI,
                    new String[] { "number", "name", CallLog.Calls.TYPE,
                            CallLog.Calls.DATE, CallLog.Calls.DURATION }, null,
                    null, "date desc");
        }
        boolean hasNew = false;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    String name = cursor.getString(1);
                    int type = cursor.getInt(2);
                    long time = cursor.getLong(3);
                    // Numbers containing a dash are skipped here, while loadCallLogs skips numbers
                    // containing a space instead.
                    if (number.contains("-")) {
                        continue;
                    }
                    String addr = DrameLixApp.normalizeNumber(number);

                    // Entries are sorted newest first; stop at the first one already known.
                    if (time <= ((TelNode) callLogNodes.get(0)).callTime) {
                        break;
                    }
                    hasNew = true;
                    // A known number updates callTime on every node whose number equals the
                    // normalized key.
                    if (callLogNodeMap.get(addr) != null) {
                        for (TelNode node : (ArrayList<TelNode>) callLogNodes) {
                            if (addr.equals(node.tel)) {
                                node.callTime = time;
                            }
                        }
                    } else {
                        // A new number gets a node named as in loadCallLogs, plus its call type.
                        // An empty name gets a fixed placeholder label.
                        TelNode node =  getOrCreateNode(number);
                        if (node.name == null && name != null) {
                            if (null != app.getTelNodeFaceByAddr(number))
                                node.name = name;
                            else
                                node.name = number;
                            node.tel = number;
                        } else if (node.name == null && number != null) {
                            node.name = number;
                            node.tel = number;
                        }
                        node.telType = type;
                        node.callTime = time;
                        if (node.name.equals("")) {
                            node.name = "未知号码";
                        }
                        callLogNodeMap.put(addr, node);

                        // New nodes go to the end of the list, so element 0, the cut-off for later
                        // scans, does not change.
                        int index = callLogNodes.size();
                        callLogNodes.add(index, node);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // nodeByAddr now shares the map, so the next loadCallLogs skips the numbers added here.
        nodeByAddr = callLogNodeMap;
        return hasNew;
    }
    

    @Override
    public boolean isEnabled(int position) {

        // Positions outside the list are reported as disabled; inside it, BaseAdapter's default of
        // true applies.
        if (position < 0 || position >= getDisplayList().size()) {
            return false;
        }

        return super.isEnabled(position);
    }
}
