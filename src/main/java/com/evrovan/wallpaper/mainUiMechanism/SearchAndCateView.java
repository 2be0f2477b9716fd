/*
 * A RelativeLayout panel combining a search box, a history and category list, and a label group.
 * initViews finds the children by id, builds the SearchAndCateAdapter, indents the category row,
 * puts SearchModeController into non-search mode, and attaches listener objects that each receive
 * this view. submitSearch passes trimmed, non-empty input to the SearchSelectionCallback and then
 * hides the keyboard. initViews must run after inflation and before the other methods, and the
 * Context must be an Activity.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.StringResources;
import com.evrovan.wallpaper.util.CommonUtils;

public class SearchAndCateView extends RelativeLayout {

    LabelViewGroup labelGroup;
    LinearLayout cateLayout;
    ListView listView;
    EditText searchInput;
    Button searchButton;
    SearchAndCateAdapter historyAdapter;
    SearchSelectionCallback searchListener;
    /**
     * Built with this during field initialization, before any constructor body runs.
     */
    public SearchModeController cateHelper = new SearchModeController(this);

    boolean enabled = true;

    public SearchAndCateView(Context context) {
        super(context);
    }

    public SearchAndCateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAndCateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both lookups go through the adapter and work only after initViews.
     */
    public String getCateLabel(String cateId) {
        return historyAdapter.getTitleByKey(cateId);
    }

    public boolean isSearchEnabled() {
        return enabled;
    }

    public String getCateId(String label) {
        return historyAdapter.getTitleByAltKey(label);
    }

    public void initViews() {

        listView = (ListView) findViewById(R.id.lv);
        // The cast requires the view's Context to be an Activity.
        historyAdapter = new SearchAndCateAdapter((Activity) getContext());
        historyAdapter.setListView(listView);
        listView.setAdapter(historyAdapter);
        listView.setCacheColorHint(0);

        labelGroup = (LabelViewGroup) findViewById(R.id.lvg);
        cateLayout = (LinearLayout) findViewById(R.id.ll);
        searchInput = (EditText) findViewById(R.id.et);
        searchButton = (Button) findViewById(R.id.btn_search);


        labelGroup.setLightBackground();
        DisplayMetrics screenMetrics = getContext().getResources().getDisplayMetrics();
        // The left padding becomes one fifth of the screen width, for example 216 px on a 1080 px
        // screen; the other paddings are kept.
        int scrollX = screenMetrics.widthPixels / 5;
        cateLayout.setPadding(scrollX,
                cateLayout.getPaddingTop(),
                cateLayout.getPaddingRight(),
                cateLayout.getPaddingBottom());
        cateHelper.exitSearchMode();

        bindCateLayoutClick();
        bindHistoryClick();
        bindLabelClick();
        bindSearchButton();
        bindKeyListener();

    }

    public void bindSearchButton() {
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    public void bindKeyListener() {
        searchInput.setOnKeyListener(new SearchEnterKeyListener(this));
    }

    public void bindLabelClick() {

        labelGroup.setOnLabelClickListener(new CateSelectionListener(this));

    }

    public void bindCateLayoutClick() {

        cateLayout.setOnClickListener(new SearchOpenClickListener(this));

    }

    public void bindHistoryClick() {

        historyAdapter.setListener(new SearchSelectionDispatcher(this));

    }

    boolean submitSearch() {
        // Whitespace-only input shows a toast and returns false without calling the listener.
        if (searchInput.getText().toString().trim().equals("")) {
            CommonUtils.showToast((Activity) getContext(), getContext().getString(StringResources.please_input_key_word));
            return false;
        }
        // Typed searches pass null as the second argument; setOnSearchAndCateClickListener must
        // have been called first.
        searchListener.onSearchSelected(searchInput.getText().toString().trim(), null);
        hideKeyboard();
        return true;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    public void setOnSearchAndCateClickListener(SearchSelectionCallback listener) {
        searchListener = listener;
    }
}
