/*
 * Frame view that shows one of three child panels, chosen by setState: a loading indicator, a
 * network error or an empty search result. The children must already be inflated, because every
 * method looks them up by id. The images of the panels not on screen are cleared, so only the
 * visible panel holds a drawable.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;

/**
 * @see 空视图，按状态显示等待、网络错误或无搜索结果
 */
public class EmptyView extends FrameLayout {

    /**
     * Both start at -1, which matches no setState case; type is only stored and read back.
     */
    private int state = -1;
    private int type = -1;

    public void setType(int type) {
        this.type = type;
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context) {
        super(context);
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public void setBtnOnClickListener(OnClickListener btnClickListener) {
        // The same refresh button receives both this listener and, through setSearchKey, the
        // search key as its tag, so a click handler can read the key from the clicked view.
        Button btn = (Button) findViewById(IdRes.btn_refresh);
        btn.setOnClickListener(btnClickListener);
    }

    public void setSearchKey(String key) {
        Button btn = (Button) findViewById(IdRes.btn_refresh);
        btn.setTag(key);
    }

    public void setState(int state) {
        this.state = state;
        View ll_wait = findViewById(IdRes.ll_wait);
        View ll_net_err = findViewById(IdRes.ll_net_err);
        View ll_no_search_result = findViewById(IdRes.ll_no_search_result);
        // Codes: 0 wait, 1 or 2 network error, 3 no search result. Any other value is stored but
        // leaves the panels as they were.
        switch (this.state) {
            // WAIT
            case 0:
                ll_wait.setVisibility(View.VISIBLE);
                ll_net_err.setVisibility(View.GONE);
                ll_no_search_result.setVisibility(View.GONE);
                ((ImageView) ll_net_err.findViewById(IdRes.iv_net_err))
                        .setImageDrawable(null);
                ((ImageView) ll_no_search_result.findViewById(IdRes.iv_empty))
                        .setImageDrawable(null);
                break;
            // Codes 1 and 2 show the same error panel, so the two can only be told apart through
            // getState.
            case 1:
            case 2:
                ll_wait.setVisibility(View.GONE);
                ll_net_err.setVisibility(View.VISIBLE);
                ll_no_search_result.setVisibility(View.GONE);
                ((ImageView) ll_net_err.findViewById(IdRes.iv_net_err))
                        .setImageResource(DrawableResources.net_err);
                ((ImageView) ll_no_search_result.findViewById(IdRes.iv_empty))
                        .setImageDrawable(null);
                break;
            case 3:
                ll_wait.setVisibility(View.GONE);
                ll_net_err.setVisibility(View.GONE);
                ll_no_search_result.setVisibility(View.VISIBLE);
                ((ImageView) ll_net_err.findViewById(IdRes.iv_net_err))
                        .setImageDrawable(null);
                ((ImageView) ll_no_search_result.findViewById(IdRes.iv_empty))
                        .setImageResource(DrawableResources.search_empty);
                break;
            default:
                break;
        }

    }
}
