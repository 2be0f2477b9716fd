package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.ColorResources;
import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.StringResources;
import com.evrovan.wallpaper.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a SwipeListView of BindInfo rows. Each row has a front layout with the PC name and
 * bind state, and a back layout holding the delete button.
 */
public class BindDeviceAdapter extends BaseAdapter {
    Context context;
    SwipeListView listView;
    FlyTransferCallback callback;
    /**
     * getView casts every element to BindInfo. The list is never null after the constructor or
     * setItems.
     */
    List items;

    private LayoutInflater inflater;

    /**
     * A null list becomes an empty list. A null context leaves inflater null, and getView then
     * fails as soon as it has to inflate a new row.
     */
    public BindDeviceAdapter(Context context, List items, SwipeListView listView, FlyTransferCallback callback) {
        this.context = context;
        this.items = items;
        this.listView = listView;
        this.callback = callback;
        if (this.items == null) {
            this.items = new ArrayList<BindInfo>();
        }
        if (this.context != null) {
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * The listener captures position when the row is bound. Binding runs on every getView call, so
     * a recycled row always points at its current position.
     */
    private void bindClickListener(View v, ViewHolder2 holder, int position){
    	holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
    }


    public List getItems() {
        return this.items;
    }

    public void setItems(List items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<BindInfo>();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A recycled row already carries its ViewHolder2 in the tag set when the row was first
        // inflated.
        if (convertView != null) {
            holder = (ViewHolder2)convertView.getTag();;
        } else {
            holder = new ViewHolder2(this);
            convertView = inflater.inflate(LayoutRes.item_devices_list, parent, false);
            holder.bindedIcon = (ImageView) convertView.findViewById(IdRes.iv_binded);
            holder.bindingBar = (ProgressBar) convertView.findViewById(IdRes.pb_binding);
            holder.nameText = (TextView) convertView.findViewById(IdRes.tv_pc_name);
            holder.stateText = (TextView) convertView.findViewById(IdRes.tv_bind_state);
            holder.deleteButton = (Button) convertView.findViewById(IdRes.back_delete_text);

            holder.backLayout = (RelativeLayout) convertView.findViewById(IdRes.back);

            holder.frontLayout = (RelativeLayout) convertView.findViewById(IdRes.front);
            convertView.setTag(holder);

            // 让背面和删除按钮与正面等高
            convertView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            // The measure above uses width 0 EXACTLY and height UNSPECIFIED, so the front layout
            // reports the height of its own content.
            int measuredHeight = holder.frontLayout.getMeasuredHeight();
            // The casts require the back layout to sit in a FrameLayout and the delete button in a
            // RelativeLayout within item_devices_list; any other parent throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.backLayout
                    .getLayoutParams();
            params.height = measuredHeight;
            holder.backLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.deleteButton
                    .getLayoutParams();
            params2.height = measuredHeight;
            holder.deleteButton.setLayoutParams(params2);
            // The state background drawable is applied only on API 11 and above.
            if (Build.VERSION.SDK_INT >= 11) {
                holder.frontLayout.setBackgroundResource(DrawableResources.devices_namege_item_state);
            }
        }

        ((SwipeListView) parent).a(convertView, position);
        bindClickListener( convertView, holder, position);
        
        // The PC name is shown wrapped in double quotes.
        holder.nameText.setText("\"" + ((BindInfo) items.get(position)).pname + "\"");
        // bindState 1 shows highlight colours and the bound icon. bindState 2 shows muted colours
        // and the progress bar. bindState 0 shows muted colours and neither. Any other value keeps
        // the recycled row's previous text, colours and icons.
        if (((BindInfo) items.get(position)).bindState == 1) {
            holder.stateText.setText(context.getString(StringResources.fly_trans_binded));
            holder.stateText.setTextColor(context.getResources().getColor(
            		ColorResources.image_manage_titlebar_text_color_act));
            holder.nameText.setTextColor(context.getResources().getColor(
            		ColorResources.image_manage_titlebar_text_color_act));
            holder.bindedIcon.setVisibility(View.VISIBLE);
            holder.bindingBar.setVisibility(View.INVISIBLE);
            ((BindInfo) items.get(position)).bindState = 1;
        } else if (((BindInfo) items.get(position)).bindState == 2) {
            holder.stateText.setText(context.getString(StringResources.fly_trans_binding));
            holder.stateText.setTextColor(context.getResources().getColor(
            		ColorResources.image_manage_delbtn_unenable));
            holder.nameText.setTextColor(context.getResources().getColor(
            		ColorResources.image_manage_delbtn_unenable));
            holder.bindedIcon.setVisibility(View.INVISIBLE);
            holder.bindingBar.setVisibility(View.VISIBLE);
        } else if (((BindInfo) items.get(position)).bindState == 0) {
            holder.stateText.setText(context.getString(StringResources.fly_trans_unbind));
            holder.stateText.setTextColor(context.getResources().getColor(
            		ColorResources.image_manage_delbtn_unenable));
            holder.nameText.setTextColor(context.getResources().getColor(
            		ColorResources.image_manage_delbtn_unenable));
            holder.bindedIcon.setVisibility(View.INVISIBLE);
            holder.bindingBar.setVisibility(View.INVISIBLE);
            ((BindInfo) items.get(position)).bindState = 0;
        }
        return convertView;
    }
}
