/*
 * A list adapter that hands item creation, binding and view types to a MultipleAdapter provider
 * and fires an end listener when the last row is built. Item and header listeners are stored here
 * and passed to the provider only when it is set.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MainListAdapter extends BaseAdapter {
    /**
     * 通过provider来创建和绑定item视图
     */
    private MultipleAdapter provider = null;

    /**
     * 滚动到list底部监听事件
     */
    private EndReachedListener endListener = null;
    private ErjiEventListener itemListener = null;
    private ScrollBackCheck headerListener = null;
    private Activity activity;

    public MainListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The provider must also implement ListenerHolder or this cast throws. It gets the listeners
     * as they are now, so setItemListener and setHeaderListener must be called before this; later
     * changes don't reach the provider.
     */
    public void setProvider(MultipleAdapter provider) {
        this.provider = provider;
        ListenerHolder holder = (ListenerHolder) this.provider;
        holder.setListener(itemListener);
        holder.setAdapterListener(headerListener);
        return;
    }

    public void setItemListener(ErjiEventListener listener) {
        this.itemListener = listener;
        return;
    }

    /*
     * 滚动到尾部进行回调
     */
    public void setEndListener(EndReachedListener listener) {
        endListener = listener;
        return;
    }

    public void setHeaderListener(ScrollBackCheck listener) {
        headerListener = listener;
    }

    @Override
    public int getCount() {
        // With no provider the list is empty.
        return provider == null ? 0 : provider.getCount();
    }

    @Override
    public Object getItem(int position) {
        return provider.getItem(position);
    }

    /**
     * All rows share id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        if (provider == null) {
            return 0;
        }
        // The view type is decided from the item itself, not its position.
        return provider.getItemViewType(getItem(position));
    }

    /**
     * @param position:    视图要展示item在列表的位置
     * @param convertView: 可以重复使用的view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object o = getItem(position);
        // A new view is made only when there is none to recycle; bindView and updateView run for
        // every row.
        if (convertView == null) {
            //如果没有可以重复使用的view,新建一个
            convertView = provider.newView(activity, o);
        }
        provider.bindView(convertView, o);
        provider.updateView(convertView, o);
        // The last row is the one at getCount minus one: with 20 items, position 19. This fires
        // each time that row's view is built, so it can fire more than once.
        if (position == getCount() - 1) {
            if (endListener != null) {
                endListener.onEndReached();
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs at least one view type, so 1 is reported when there is no provider.
        return provider == null ? 1 : provider.getViewTypeCount();
    }

}
