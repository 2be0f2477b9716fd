/*
 * Lets the user pick message recipients from a contact list and from a search field that shows
 * chosen contacts as bracketed tokens next to free search text. The text-watcher callbacks copy
 * the field into two RecipientInfo snapshots, one taken before each edit and one after.
 * afterTextChanged compares the two snapshots to place the cursor, drop the tokens the user
 * deleted, and rerun the adapter search. List clicks insert or remove tokens and keep the
 * adapter's checkedItems in step with selectedNodes, while updateSureButton shows the running
 * total. onCreate builds the views, but the list is bound only when onResume calls
 * restoreListState.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.CreateMsgMovementMethod;
import com.dramelix.search.CreateMsgEditText;
import com.dramelix.util.FileLogger;
import com.dramelix.widget.KeyboardLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CreateActivity extends Activity implements TextWatcher,
        View.OnTouchListener, android.widget.AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Recipients currently chosen; initViews passes this list to searchEditText.setTelNodes, so
     * token edits in the field and list clicks act on the same selection.
     */
    public ArrayList selectedNodes = new ArrayList();
    /**
     * Snapshot of selectedNodes taken in initSelection; the Back key copies it into
     * app.pendingList to undo changes made on this screen.
     */
    public ArrayList originalNodes = new ArrayList();
    ImageView delImage;
    /**
     * Set around calls that change the search field from code, so afterTextChanged ignores edits
     * it did not get from the user and cannot recurse into itself.
     */
    private boolean suppressTextWatcher;
    private Button backButton;
    // Search text state captured before and after each edit
    private RecipientInfo beforeState = null;
    private RecipientInfo currentState = null;
    ListView contactList;
    private RelativeLayout contactListLayout;
    public CreateActivityAdapter contactAdapter;
    HashMap phoneMap;
    public TelNode clickedNode;
    public String smsBody;
    public CreateMsgEditText searchEditText;
    private RelativeLayout nullListHintLayout;
    ImageView quickSearchBar;

    DrameLixApp app;
    QuickSearchHandler handler;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private LinearLayout searchLayout;
    TextView toastText;
    LinearLayout toastContainer;
    public int pendingIndex;
    /**
     * First visible list row, saved in onPause and restored by restoreListState when no keyword is
     * active.
     */
    private int savedListPosition;
    public int selectedCount;
    public TextView sureButton;
    /**
     * Numbers received in the intent extra; null when the extra is absent, which makes
     * syncSelections and countPendingSelections skip their number handling.
     */
    public ArrayList initialNumbers;
    /**
     * Copy of initialNumbers that Back writes into app.groupList.
     */
    public ArrayList initialCopy;
    private boolean resumed;
    public Resources resources;

    public CreateActivity() {
        selectedNodes = new ArrayList();
        originalNodes = new ArrayList();
        beforeState = null;
        currentState = null;
        phoneMap = new HashMap();
        clickedNode = null;
        smsBody = "";
        resumed = false;
        savedListPosition = 0;
        handler = new QuickSearchHandler(this);
        initialNumbers = new ArrayList();
        initialCopy = new ArrayList();
    }

    /**
     * Inserts a token for each number, using the matching contact when app.findTelByKeyword finds
     * one and a bare address node otherwise. The loop's update clause then removes that number
     * from app.groupList, so each number is taken out of the group list once its token exists.
     */
    private void addSelectedNumbers(ArrayList numbers) {
        if (numbers != null) {
            String number;
            TelNode node;
            for (Iterator iterator = numbers.iterator(); iterator.hasNext(); app.groupList.remove(number)) {
                number = (String) iterator.next();
                node = app.findTelByKeyword(number);
                if (node != null) {
                    searchEditText.insertTel(node);
                } else {
                    searchEditText.insertTel(TelNode.fromAddress(number));
                }
            }

        }
    }

    /**
     * Updates the list from the current keyword when rerunSearch is true; otherwise it only
     * redraws. After either path, the check marks are rebuilt from selectedNodes, and the list or
     * the empty hint is shown. The quick-search bar is hidden together with the list.
     */
    private void refreshView(boolean rerunSearch) {
        try {
            if (rerunSearch) {
                String keyword = searchEditText.getKeyWord();
                // Strips leading newlines so that a field holding only tokens and line breaks
                // counts as an empty keyword.
                for (; keyword.length() >= 1 && keyword.charAt(0) == '\n'; keyword = keyword.substring(1)) ;
                if (keyword.length() > 0) {
                    // Clears recentCallCount before a keyword search; with an empty keyword the
                    // full list is rebuilt through setupList instead.
                    contactAdapter.recentCallCount = 0;
                    contactAdapter.search(keyword);
                } else {
                    contactAdapter.setSearchKey("");
                    contactAdapter.setupList();
                }
            }
            contactAdapter.notifyDataSetChanged();
            syncCheckStates();
            if (contactAdapter.getDisplayList().size() <= 0) {
                contactListLayout.setVisibility(View.GONE);
                nullListHintLayout.setVisibility(View.VISIBLE);
                quickSearchBar.setVisibility(View.GONE);
            } else {
                contactListLayout.setVisibility(View.VISIBLE);
                nullListHintLayout.setVisibility(View.GONE);
                quickSearchBar.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds selectedNodes from app.pendingList before syncSelections, so numbers already selected
     * are not inserted a second time. Only after that does it take the snapshots that Back
     * restores.
     */
    private void initSelection() {
        initialCopy.clear();
        for (Iterator iterator = app.pendingList.iterator(); iterator.hasNext();
                selectedNodes.add((TelNode) iterator.next()))
            ;
        syncSelections();
        originalNodes.clear();
        originalNodes.addAll(selectedNodes);
        initialCopy.clear();
        if (initialNumbers != null) {
            initialCopy.addAll(initialNumbers);
        }
    }

    /**
     * Counts numbers in the adapter's sourceList that appear in its call-log numbers but belong to
     * no selected node. Example: call log {A,B,C}, selected A, sourceList [B,D] gives the set
     * {B,C}, and only B matches, so the result is 1. The count is 0 whenever initialNumbers is
     * null.
     */
    final int countPendingSelections() {
        int count = 0;
        contactAdapter.loadCallLogNumbers();
        Set unselectedNumbers = new HashSet();
        unselectedNumbers.addAll(contactAdapter.callLogNumbers);
        Iterator iterator;
        for (int k = 0; k < selectedNodes.size(); k++) {
            unselectedNumbers.remove(((TelNode) selectedNodes.get(k)).address);
        }
        if (initialNumbers != null) {
            for (iterator = contactAdapter.sourceList.iterator(); iterator
                    .hasNext();) {
                if (unselectedNumbers.contains((String) iterator.next()))
                    count++;
            }
        }
        return count;
    }

    /**
     * Shows the total of selected nodes plus countPendingSelections in the confirm label. With 2
     * selected and 1 pending the label reads with 3 in parentheses; a total of 0 hides the button.
     */
    private void updateSureButton() {
        int total = selectedNodes.size() + countPendingSelections();
        if (total > 0) {
            sureButton.setText((new StringBuilder()).append("确定(").append(total).append(")").toString());
            sureButton.setEnabled(true);
            sureButton.setTextColor(Color.WHITE);
            sureButton.setVisibility(View.VISIBLE);
        } else {
            sureButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onResume; rebuilds the views first if initViews returned early before. With a
     * keyword present it re-runs the search. Otherwise it rebinds the whole list and scrolls back
     * to the saved row, but only while that row lies between 0 and the list count.
     */
    private void restoreListState() {
        if (searchEditText == null) {
            initViews();
        }
        String keyword;
        for (keyword = searchEditText.getKeyWord(); keyword.length() >= 1 && keyword.charAt(0) == '\n'; keyword = keyword.substring(1)) ;
        if (keyword.length() > 0) {
            refreshWithKeyword();
        } else {
            setupContent();
            contactAdapter.notifyDataSetChanged();
            if (savedListPosition >= 0 && savedListPosition <= contactList.getCount())
                contactList.setSelection(savedListPosition);
        }
    }

    /**
     * Binds the alphabet index bar. The toast text starts invisible, and AlphaIndexTouchListener
     * handles touches on the bar.
     */
    private void bindQuickSearchBar() {
        quickSearchBar = (ImageView) findViewById(R.id.conact_select_quick_search_bar);
        toastContainer = (LinearLayout) findViewById(R.id.conact_select_toast_container);
        toastText = (TextView) findViewById(R.id.conact_select_toast_text);
        quickSearchBar.setBackgroundResource(R.drawable.quick_search_bar_short);
        quickSearchBar.setVisibility(View.VISIBLE);
        toastContainer.setVisibility(View.VISIBLE);
        toastText.setVisibility(View.INVISIBLE);
        quickSearchBar.setClickable(true);
        quickSearchBar.setOnTouchListener(new AlphaIndexTouchListener(this));
    }

    /**
     * setupList fills the adapter before it is attached, so the ListView's first layout already
     * has rows.
     */
    private void bindListListeners() {
        contactAdapter.setupList();
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(this);
        contactList.setOnScrollListener(new ContactListScrollListener(this));
        contactList.setOnTouchListener(this);
    }

    /**
     * Returns the text outside bracketed tokens, despite the method name. The text is split on
     * "]", chunks starting with "[" are skipped, and the part of each other chunk before its first
     * "[" is kept. Example: "[123]ab[456]cd" splits into "[123", "ab[456", "cd" and yields "abcd".
     * Empty input returns "".
     */
    public String extractNumbers(String text) {
        String chunks[] = text.split("]");
        String freeText = "";
        if (text.length() != 0) {
            String s2 = text;
            int chunkCount = chunks.length;
            int chunkIndex = 0;
            while (chunkIndex < chunkCount) {
                String chunk = chunks[chunkIndex];
                if (chunk.length() > 0 && chunk.charAt(0) != '[') {
                    s2 = (new StringBuilder()).append(s2).append(chunk.substring(1)).toString();
                    int bracketIndex = chunk.indexOf('[');
                    if (bracketIndex == -1) {
                        freeText = (new StringBuilder()).append(freeText).append(chunk.substring(0)).toString();
                    } else {
                        freeText = (new StringBuilder()).append(freeText).append(chunk.substring(0, bracketIndex)).toString();
                    }
                }
                chunkIndex++;
            }
            return freeText;
        } else {
            return freeText;
        }
    }

    /**
     * Matches each intent number against the displayed contacts. A found contact that is not yet
     * selected gets a token and a check mark; a number with no match goes into app.groupList. The
     * unmatched numbers are then copied to sourceList and inserted as tokens by
     * addSelectedNumbers, which removes them from groupList. Finally sourceList is re-copied from
     * what groupList still holds.
     */
    public void syncSelections() {
        app.groupList.clear();
        if (initialNumbers != null) {
            for (Iterator iterator = initialNumbers.iterator(); iterator
                    .hasNext(); ) {
                String number = (String) iterator.next();
                int row;
                for (row = 0; row < contactAdapter.displayList.size(); row++) {
                    if (!number.equals(((TelNode) contactAdapter.displayList
                            .get(row)).address)) {
                        continue;
                    }
                    if (!containsNode(selectedNodes,
                            (TelNode) contactAdapter.displayList.get(row))) {
                        searchEditText
                                .insertTel((TelNode) contactAdapter.displayList
                                        .get(row));
                        contactAdapter.checkedItems.put(row, true);
                        refreshView(false);
                    }
                    // Stops at the first matching row, so a contact shown twice is inserted and
                    // checked only once.
                    break;
                }

                // Numbers not found among the contacts are kept aside
                if (row == contactAdapter.displayList.size()) {
                    app.groupList.add(number);
                }
            }
            contactAdapter.sourceList.clear();
            contactAdapter.sourceList.addAll(app.groupList);
            // addSelectedNumbers iterates sourceList while removing from app.groupList; it uses
            // the copy because the group list shrinks during the loop.
            addSelectedNumbers(contactAdapter.sourceList);
            contactAdapter.sourceList.clear();
            contactAdapter.sourceList.addAll(app.groupList);

        }
    }

    /**
     * Deselects the contact at position. When that row is checked, every row with the same name
     * and address is unchecked, because one contact can appear in several rows. Rows with a null
     * address are ignored. The watcher is suppressed while removeTel edits the field, and the flag
     * is already false again when this returns.
     */
    public void toggleItemState(View view, int position) {
        TelNode node = (TelNode) contactAdapter.getDisplayList().get(position);
        if (node.address != null) {
            suppressTextWatcher = true;
            if (selectedNodes != null) {
                if (contactAdapter.checkedItems.size() > 0 && contactAdapter.checkedItems.get(position)) {
                    int rowCount = contactAdapter.displayList.size();
                    int row = 0;
                    while (row < rowCount) {
                        if (((TelNode) contactAdapter.displayList.get(row)).address != null
                                && ((TelNode) contactAdapter.displayList.get(row)).name != null
                                && ((TelNode) contactAdapter.displayList.get(row)).name
                                .equals(node.name)
                                && ((TelNode) contactAdapter.displayList.get(row)).address
                                .equals(node.address)) {
                            contactAdapter.checkedItems.put(row, false);
                        }
                        row++;
                    }
                }

                searchEditText.removeTel(node);
            }
            updateSureButton();
            suppressTextWatcher = false;
            return;
        } else {
            return;
        }
    }

    /**
     * Two nodes count as equal when both name and address match; identity and other fields are
     * ignored.
     */
    public boolean containsNode(ArrayList nodes, TelNode node) {
        for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
            TelNode candidate = (TelNode) iterator.next();
            if (candidate.name.equals(node.name) && candidate.address.equals(node.address)) {
                return true;
            }
        }

        return false;
    }

    /**
     * beforeTextChanged and onTextChanged have already filled both snapshots. The comparison must
     * run before parseTelNodes and trimLeadingNewlines rewrite the text, or a deleted token could
     * not be detected. The field is then re-parsed with the watcher suppressed, and the list is
     * searched again.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (suppressTextWatcher) {
            return;
        }
        currentState.name = searchEditText.getText().toString();
        currentState.type = searchEditText.getSelectionEnd();
        currentState.number = searchEditText.getKeyWord();
        // Runs before removeDeletedNode, which may then override the delete index chosen here.
        updateCursorPolicy();
        if (currentState.name.length() > 0)
            delImage.setVisibility(View.VISIBLE);
        else
            delImage.setVisibility(View.GONE);
        removeDeletedNode();
        String keyword;
        for (keyword = searchEditText.getKeyWord(); keyword.length() >= 1 && keyword.charAt(0) == '\n'; keyword = keyword.substring(1)) ;
        if (keyword.length() > 0) {
            suppressTextWatcher = true;
            searchEditText.parseTelNodes(-1);
            suppressTextWatcher = false;
        } else {
            // An empty keyword is cleared explicitly before updateSelection, so the adapter never
            // searches for leftover newlines.
            searchEditText.setKeyWord("");
            suppressTextWatcher = true;
            searchEditText.updateSelection(-1);
            suppressTextWatcher = false;
        }
        searchEditText.trimLeadingNewlines();
        refreshView(true);
    }

    /**
     * Returns without setting a layout when app.checkTelList() is true; searchEditText then stays
     * null, and restoreListState calls this again later. It wires the views, reads the intent
     * extras and builds the adapter in mode 2. It does not bind the list; that happens in
     * setupContent on resume.
     */
    public void initViews() {
        if (app.checkTelList()) {
            return;
        }
        setContentView(R.layout.conact_select);
        searchEditText = (CreateMsgEditText) findViewById(R.id.conact_select_search_edittext);
        titleLayout = (RelativeLayout) findViewById(R.id.create_title_layout);
        resources = getBaseContext().getResources();
        delImage = (ImageView) findViewById(R.id.conact_select_del_image);
        initialNumbers = getIntent().getStringArrayListExtra("com.dramelix.ui.CreatMsgActivity");
        if (initialNumbers != null) {
            initialCopy.addAll(initialNumbers);
        }
        backButton = (Button) findViewById(R.id.conact_select_back_btn);
        contactListLayout = (RelativeLayout) findViewById(R.id.conact_select_contact_list_layout);
        nullListHintLayout = (RelativeLayout) findViewById(R.id.conact_select_null_list_hint_layout);
        contactList = (ListView) findViewById(R.id.conact_select_contact_list);
        searchLayout = (LinearLayout) findViewById(R.id.conact_select_search_layout);
        getIntent().getStringExtra("com.dramelix.ui.CreMsgSelPerActivity.AdapterState");
        contactAdapter = new CreateActivityAdapter(this, app, 2, initialNumbers);
        contactAdapter.loadCallLogNumbers();
        if (getIntent().getStringExtra("com.dramelix.ui.spmaFilterListActivity.add") != null) {
            // The "add" extra switches the adapter to full search. setupContent then changes the
            // title, and Back returns to SpamFilterListActivity.
            contactAdapter.needFullSearch = true;
        }
        titleText = (TextView) findViewById(R.id.conact_select_title_textview);
        sureButton = (TextView) findViewById(R.id.conact_select_sure_btn);
        // The field and this activity share selectedNodes, so insertTel and removeTel change the
        // selection that the list and the confirm button read.
        searchEditText.setTelNodes(app.createActivity, selectedNodes);
        sureButton.setOnClickListener(new CreateActivityDoneListener(this));
        // Must run after the adapter and setTelNodes exist, because syncSelections inserts tokens
        // into the field and marks adapter rows.
        initSelection();
        searchEditText.setOnClickListener(new CreateActivityFeedbackListener(this));
        searchEditText.addTextChangedListener(this);
        searchEditText.setMovementMethod(CreateMsgMovementMethod.getInstance());
        backButton.setOnClickListener(new CreateActivityBackListener(this));
        ((KeyboardLayout) findViewById(R.id.create_keyboardLayout))
                .setOnResizeListener(new CreateActivityScrollListener(this));
        beforeState = new RecipientInfo(this);
        currentState = new RecipientInfo(this);
        smsBody = getIntent().getStringExtra("sms_body");
        delImage.setOnClickListener(new ClearSearchClickListener(this));
    }

    /**
     * Compares the node's address with each string; a null list yields false.
     */
    public boolean listContainsNumber(ArrayList numbers, TelNode node) {
        if (numbers == null) {
            return false;
        }
        String number;
        for (Iterator iterator = numbers.iterator(); iterator.hasNext(); ) {
            number = (String) iterator.next();
            if (number.equals(node.address)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Records the pre-edit text, cursor end and keyword even when suppressed, so the next user
     * edit is compared against the latest text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeState.name = searchEditText.getText().toString();
        beforeState.type = searchEditText.getSelectionEnd();
        beforeState.number = searchEditText.getKeyWord();
        if (suppressTextWatcher) {
            return;
        }
    }

    /**
     * Binds and fills the list, then syncs check marks, index bar, intent numbers and the confirm
     * button, in that order. syncSelections needs displayList, which setupList in
     * bindListListeners fills first.
     */
    public void setupContent() {
        if (contactAdapter.needFullSearch) {
            // In full-search mode the title is replaced with a fixed blacklist heading.
            titleText.setText("添加黑名单");
        }
        bindListListeners();
        syncCheckStates();
        bindQuickSearchBar();
        syncSelections();
        contactAdapter.notifyDataSetChanged();
        updateSureButton();
    }

    /**
     * First resets keys 0 to size-1 to unchecked. It then checks every displayed row whose name
     * and address equal a selected node with a non-null address. Nothing changes when the adapter
     * or checkedItems is null.
     */
    public void syncCheckStates() {
        if (contactAdapter != null && contactAdapter.checkedItems != null) {
            if (contactAdapter.checkedItems.size() > 0) {
                int size = contactAdapter.checkedItems.size();
                for (int i = 0; i < size; i++) {
                    contactAdapter.checkedItems.put(i, false);
                }
            }

            if (selectedNodes != null && selectedNodes.size() > 0
                    && contactAdapter.displayList != null
                    && contactAdapter.displayList.size() > 0) {
                for (int j = 0; j < selectedNodes.size(); j++) {
                    TelNode node = (TelNode) selectedNodes.get(j);
                    if (node.address == null) {
                        continue;
                    }
                    for (int k = 0; k < contactAdapter.displayList.size(); k++) {
                        if (((TelNode) contactAdapter.displayList.get(k)).address == null
                                || ((TelNode) contactAdapter.displayList
                                .get(k)).name == null
                                || !((TelNode) contactAdapter.displayList
                                .get(k)).name.equals(node.name)
                                || !((TelNode) contactAdapter.displayList
                                .get(k)).address
                                .equals(node.address)) {
                            continue;
                        }
                        contactAdapter.checkedItems.put(k, true);
                    }

                }

                return;
            }
        }
    }

    /**
     * True when the character just before the old cursor was "]", the text got shorter, and no
     * token was selected. This means the user backspaced over the end of a token. Example: old
     * text "[123]" with cursor 5 checks substring(4,5), which is "]". The cursor must be past
     * index 2.
     */
    public boolean isDeletingBracket() {
        return beforeState.type > 2
                && beforeState.name.substring(beforeState.type - 1,
                beforeState.type).equals("]")
                && !searchEditText.hasSelectFlag()
                && currentState.name.length() < beforeState.name.length();
    }

    /**
     * Same re-parse and search as the end of afterTextChanged, but it does not clear an empty
     * keyword; restoreListState uses it when returning to a screen that has a keyword.
     */
    public void refreshWithKeyword() {
        String keyword;
        for (keyword = searchEditText.getKeyWord(); keyword.length() >= 1 && keyword.charAt(0) == '\n'; keyword = keyword.substring(1))
            ;
        if (keyword.length() > 0) {
            suppressTextWatcher = true;
            searchEditText.parseTelNodes(-1);
            suppressTextWatcher = false;
        }
        searchEditText.trimLeadingNewlines();
        refreshView(true);
    }

    /**
     * Resets to cursor-at-end with no delete index, then refines the choice from the two
     * snapshots. If the keyword is unchanged and the text shrank, a token was edited. In that case
     * the cursor goes to 0, or the last selected node is marked for deletion when a "]" was
     * backspaced. If the keyword changed and the cursor sits after the last "]", the cursor stays
     * at that position; otherwise it returns to the end.
     */
    public void updateCursorPolicy() {
        int oldLength = beforeState.name.length();
        int newLength = currentState.name.length();
        searchEditText.setmIsPutCusorEndVal(true);
        searchEditText.setIsmDelSelectlistIndexOnVal(false);
        if (beforeState.name.equals(currentState.name)) {
            return;
        }
        if (beforeState.number.equals(currentState.number)) {
            if (oldLength > newLength) {
                // A shrink with an empty keyword means tokens alone were removed, so the cursor
                // simply returns to the end.
                if (currentState.number.length() <= 0) {
                    searchEditText.setmIsPutCusorEndVal(true);
                } else {
                    searchEditText.setmIsPutCusorEndVal(false);
                    if (!isDeletingBracket()) {
                        searchEditText.setmCursorIndexVal(0);
                    } else {
                        searchEditText.setmDelSelectlistIndexVal(selectedNodes.size() - 1);
                    }
                    searchEditText.setIsmDelSelectlistIndexOnVal(true);
                }
            } else {
                searchEditText.setmIsPutCusorEndVal(true);
            }
        } else if (beforeState.type > currentState.type) {
            if (currentState.type > currentState.name.lastIndexOf("]")) {
                searchEditText.setmIsPutCusorEndVal(false);
                searchEditText.setmCursorIndexVal(currentState.type);
            } else {
                searchEditText.setmIsPutCusorEndVal(true);
            }
        } else if (currentState.type > currentState.name.lastIndexOf("]")) {
            searchEditText.setmIsPutCusorEndVal(false);
            searchEditText.setmCursorIndexVal(currentState.type);
        } else {
            searchEditText.setmIsPutCusorEndVal(true);
        }
    }

    /**
     * Acts only when the text changed while the free text outside brackets stayed the same, so a
     * token was removed. It finds that token's address and drops the matching node from
     * selectedNodes. It then sets the field's delete index to the node that took its place, or the
     * previous one when the last was removed, or 0.
     */
    public void removeDeletedNode() {
        if (!currentState.name.equals(beforeState.name)
                && extractNumbers(beforeState.name).equals(
                extractNumbers(currentState.name))) {
            // Case where the new text is a tail of the old one, so the leading part was cut off.
            // Example: "[111][222]" to "[222]" gives an index of 5 and substring(1,4) = "111". An
            // empty new text has index 0 and goes to the token comparison below.
            if (-1 != beforeState.name.indexOf(currentState.name)
                    && beforeState.name.indexOf(currentState.name) != 0) {
                String removedAddress = beforeState.name.substring(1,
                        beforeState.name.indexOf(currentState.name) - 1);
                int nodeCount = selectedNodes.size();
                int index = 0;
                do {
                    if (index >= nodeCount) {
                        return;
                    }
                    if (((TelNode) selectedNodes.get(index)).address.equals(removedAddress)) {
                        TelNode removedNode = (TelNode) selectedNodes.get(index);
                        selectedNodes.remove(removedNode);
                        // Example with 4 nodes: removing index 1 keeps 1, because the next node
                        // slides into that slot; removing index 3 sets 2; a single node sets 0.
                        if (index < nodeCount - 1) {
                            searchEditText.setmDelSelectlistIndexVal(index);
                            return;
                        }
                        if (index > 0) {
                            searchEditText.setmDelSelectlistIndexVal(index - 1);
                            return;
                        } else {
                            searchEditText.setmDelSelectlistIndexVal(0);
                            return;
                        }
                    }
                    index++;
                } while (true);
            }
            // Token comparison: finds the first old "]"-separated chunk that is missing from the
            // new text. Example: "[111][222][333]" to "[111][333]" finds "[222]", and dropping the
            // "[" gives address "222". The method stops after the first missing chunk whether or
            // not a node matched.
            String oldTokens[] = beforeState.name.split("]");
            String newTokens[] = currentState.name.split("]");
            int oldTokenCount = oldTokens.length;
            int newTokenCount = newTokens.length;
            int oldIndex = 0;
            while (oldIndex < oldTokenCount) {
                boolean found = false;
                int newIndex = 0;
                do {
                    if (newIndex >= newTokenCount) {
                        break;
                    }
                    if (oldTokens[oldIndex].equals(newTokens[newIndex])) {
                        found = true;
                        break;
                    }
                    newIndex++;
                } while (true);
                if (!found) {
                    String address = "";
                    if (oldTokens[oldIndex].length() > 0) {
                        address = oldTokens[oldIndex].substring(1);
                    }
                    int nodeCount = selectedNodes.size();
                    for (int index = 0; index < nodeCount; index++) {
                        if (!((TelNode) selectedNodes.get(index)).address.equals(address)) {
                            continue;
                        }
                        TelNode removedNode = (TelNode) selectedNodes.get(index);
                        selectedNodes.remove(removedNode);
                        if (index < nodeCount - 1) {
                            searchEditText.setmDelSelectlistIndexVal(index);
                            return;
                        }
                        if (index > 0) {
                            searchEditText.setmDelSelectlistIndexVal(index - 1);
                            return;
                        }
                        searchEditText.setmDelSelectlistIndexVal(0);
                        return;
                    }

                    return;
                }
                oldIndex++;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        FileLogger.error("FHT", (new StringBuilder()).append("onConfigurationChanged:").toString());
    }

    @Override
    public void onCreate(Bundle bundle) {
        FileLogger.debug("CreateActivity", "onCreate in");
        super.onCreate(bundle);
        app = DrameLixApp.getInstance();
        // Registers this instance on the app singleton before initViews, because setTelNodes and
        // the analytics pause and resume calls read app.createActivity.
        app.createActivity = this;
        initViews();
        FileLogger.debug("CreateActivity", "onCreate out");
    }

    /**
     * Ignores rows without an address. A selected contact is toggled off and its address is
     * removed from sourceList. Past 100 recipients a toast refuses the click. Otherwise the
     * contact's token is inserted and the row checked. The watcher stays suppressed so these token
     * edits do not rerun afterTextChanged.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        clickedNode = (TelNode) contactAdapter.getDisplayList().get(position);
        if (clickedNode.address == null) {
            return;
        }
        KpiMgr.getInstance();
        KpiMgr.submitUrl("b74");
        MobclickAgent.onEvent(this, "b74");
        suppressTextWatcher = true;
        if (selectedNodes == null || containsNode(selectedNodes, clickedNode)) {
            if (selectedNodes != null) {
                toggleItemState(view, position);
                if (listContainsNumber(contactAdapter.sourceList, clickedNode)) {
                    contactAdapter.sourceList.remove(clickedNode.address);
                }
                contactAdapter.notifyDataSetChanged();
            }
        } else if (selectedNodes.size() >= 100) {
            Toast.makeText(this, "已达到发送人数上限", Toast.LENGTH_SHORT).show();
            // Clears the flag before the early return, since the normal path only clears it at the
            // end.
            suppressTextWatcher = false;
            return;
        } else {
            searchEditText.insertTel(clickedNode);
            // Guards the index because checkedItems may hold fewer entries than the list has rows.
            if (position >= 0 && position < contactAdapter.checkedItems.size()) {
                contactAdapter.checkedItems.put(position, true);
            }
            // With an active keyword, the search is re-run after the insert and a separate
            // analytics event is sent; otherwise the list is only redrawn.
            if (searchEditText.getKeyWord().length() > 0) {
                KpiMgr.getInstance();
                KpiMgr.submitUrl("ABU");
                MobclickAgent.onEvent(this, "ABU");
                refreshView(true);
            } else {
                refreshView(false);
            }
        }

        updateSureButton();
        suppressTextWatcher = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In blacklist mode Back returns to the filter list. Otherwise
        // groupList and pendingList are restored from the snapshots taken in initSelection,
        // discarding edits made here.
        if (keyCode == KeyEvent.KEYCODE_BACK && contactAdapter != null) {
            if (contactAdapter.needFullSearch) {
                contactAdapter.needFullSearch = false;
                startActivity(new Intent(this, SpamFilterListActivity.class));
                finish();
            } else {
                app.groupList.clear();
                app.groupList.addAll(initialCopy);
                app.pendingList.clear();
                selectedNodes.clear();
                app.pendingList.addAll(originalNodes);
                finish();
            }
            // Both Back paths use the same slide-down transition; the key is still passed to the
            // superclass afterwards.
            overridePendingTransition(R.anim.slide_up_in,
                    R.anim.slide_down_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        Log.i("CreateActivity", "onPause");
        super.onPause();
        // Marks this screen as backgrounded and saves the first visible row for restoreListState.
        DrameLixApp.setBackgroundActivity(this);
        MobclickAgent.onPause(app.createActivity);
        resumed = false;
        if (contactList != null) {
            savedListPosition = contactList.getFirstVisiblePosition();
        }
    }

    @Override
    public void onResume() {
        FileLogger.debug("CreateActivity", "onResume in");
        super.onResume();
        DrameLixApp.setForegroundActivity(this);
        MobclickAgent.onResume(app.createActivity);
        // When app.checkTelList() is true, the list is not restored, and resumed stays false.
        if (app.checkTelList()) {
            return;
        }
        resumed = true;
        restoreListState();
        FileLogger.debug("CreateActivity", "onResume out");
    }

    /**
     * Refreshes the after-edit snapshot as soon as the text changes; afterTextChanged reads it
     * again before comparing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentState.name = searchEditText.getText().toString();
        currentState.type = searchEditText.getSelectionEnd();
        currentState.number = searchEditText.getKeyWord();
        if (suppressTextWatcher) {
            return;
        }
    }

    /**
     * Passes list touches to the activity's own onTouchEvent, and its result decides whether the
     * touch counts as consumed. A false result leaves the ListView to scroll and click as usual.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
