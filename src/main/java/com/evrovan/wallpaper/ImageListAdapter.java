package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.wallpaper.imagemanager.TaskRegistry;
import com.evrovan.wallpaper.imagemanager.WallpaperItem;
import com.evrovan.wallpaper.imagemanager.WpType;
import com.evrovan.wallpaper.util.StatisticsManager;

import java.util.List;

/**
 * Lists wallpaper groups. In edit mode a tap toggles selection, kept as bind requests in
 * TaskRegistry. Otherwise a tap opens the group's image screen.
 */
final class ImageListAdapter extends BaseAdapter {

    final ImageManageListActivity activity;
    private Activity context;
    private List items;
    private DisplayImageOptions coverOptions;
    private Animation showAnimation;
    private Animation hideAnimation;

    public ImageListAdapter(ImageManageListActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
        // Loading, failed and empty-URI covers all use the same default drawable, and the cover is
        // cached in memory.
        this.coverOptions = new DisplayImageOptions.Builder().cacheInMemory().showImageOnLoading(
                DrawableResources.list_cover_default).showImageOnFail(
                DrawableResources.list_cover_default).showImageForEmptyUri(
                DrawableResources.list_cover_default).build();

        showAnimation = AnimationUtils.loadAnimation(context,
                AnimResources.image_mg_item_cover_show);
        hideAnimation = AnimationUtils.loadAnimation(context,
                AnimResources.image_mg_item_cover_hide);
    }

    /**
     * Listeners are rebound on every getView because recycled rows change position. The long press
     * is wired only for show type 1. The click is always set, but AdapterClickListener ignores it
     * unless the show type is 1.
     */
    private void bindListeners(View view, ItemViewHolder holder, int position) {
        if (activity.showType == 1) {
            view.setOnLongClickListener(new AdapterLongClickListener(this, holder, position));
        }
        view.setOnClickListener(new AdapterClickListener(this, holder, position));
    }

    final void onItemClick(ItemViewHolder holder, int position) {
        // The check icon's visibility decides the toggle direction. Registry, item flag and cover
        // change together.
        if (((ImageManageListActivity)context).isEditMode()) {
            if (holder.checkedIcon.getVisibility() == View.VISIBLE) {
                holder.checkedIcon.setVisibility(View.GONE);
                TaskRegistry.removeBindRequest((WallpaperItem)items.get(position));
                ((WallpaperItem)items.get(position)).setSelected(false);
                holder.checkedCover.setVisibility(View.GONE);
                // Once fewer items are registered than listed, the check text is updated with
                // true.
                if (TaskRegistry.getBindRequests().size() != items.size()) {
                    activity.updateCheckText(true);
                }
            } else {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                TaskRegistry.addBindRequest((WallpaperItem)items.get(position));
                ((WallpaperItem)items.get(position)).setSelected(true);
                holder.checkedCover.setVisibility(View.VISIBLE);
                // When every listed item is registered, the check text is updated with false.
                if (TaskRegistry.getBindRequests().size() == items.size()) {
                    activity.updateCheckText(false);
                }
            }

            activity.updateCheckedCount();
            activity.updateOkButton();
            notifyDataSetChanged();
        } else {
            // Outside edit mode, a tap opens the group in ImageManageActivity with its type as
            // showtype, and this activity finishes. Scan groups also get flytag 18.
            Intent intent = new Intent(activity, ImageManageActivity.class);
            if (((WallpaperItem)items.get(position)).getType() == WpType
                    .getCode(WpType.GET_WP_MANAGE_SCAN)) {
                intent.putExtra("flytag", 18);
            }
            intent.putExtra("showtype", ((WallpaperItem)items.get(position)).getType());
            intent.putExtra("result", "");
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(
                    AnimResources.activity_in_from_left,
                    AnimResources.stay);
        }
    }

    final void onItemLongClick(ItemViewHolder holder, int position) {
        // A long press outside edit mode enters it and logs event 92. The same press then also
        // toggles the pressed item.
        if (!activity.inEditMode) {
            ((ImageManageListActivity)context).enterEditMode();
            notifyDataSetChanged();
            StatisticsManager.getInstance().recordEvent(
                    92,
                    new String[]{"main"});
        }
        if (holder.checkedIcon.getVisibility() == View.VISIBLE) {
            holder.checkedIcon.setVisibility(View.GONE);
            TaskRegistry
                    .removeBindRequest((WallpaperItem) items
                            .get(position));
            ((WallpaperItem)items.get(position)).setSelected(false);
            holder.checkedCover.setVisibility(View.GONE);
            if (TaskRegistry.getBindRequests().size() != items
                    .size()) {
                activity.updateCheckText(true);
            }
        } else {
            holder.checkedIcon.setVisibility(View.VISIBLE);
            TaskRegistry
                    .addBindRequest((WallpaperItem)items
                            .get(position));
            ((WallpaperItem)items.get(position)).setSelected(true);
            holder.checkedCover.setVisibility(View.VISIBLE);
            if (TaskRegistry.getBindRequests().size() == items
                    .size()) {
                activity.updateCheckText(false);
            }
        }

        activity.updateCheckedCount();
        activity.updateOkButton();
        notifyDataSetChanged();
    }

    private void bindItemView(ItemViewHolder holder, int position) {
        WallpaperItem item = (WallpaperItem)items.get(position);
        holder.nameText.setText(item.getName());
        holder.countText.setText(String.valueOf(item.getSource()));
        ImageLoader.getInstance().displayImage(item.getUrl(), holder.coverImage,
                coverOptions, null);

        // The arrow animation runs on every bind, so each rebind replays the hide or show
        // animation.
        if (((ImageManageListActivity)context).isEditMode()) {
            holder.arrowImage.startAnimation(hideAnimation);
            holder.arrowImage.setVisibility(View.GONE);

            if (((WallpaperItem)items.get(position)).isSelected()) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                // The cover's visibility is changed only when it differs from the target.
                if (holder.checkedCover.getVisibility() != View.VISIBLE) {
                    holder.checkedCover.setVisibility(View.VISIBLE);
                }
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
                if (holder.checkedCover.getVisibility() != View.GONE) {
                    holder.checkedCover.setVisibility(View.GONE);
                }
            }
        } else {
            holder.arrowImage.startAnimation(showAnimation);
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.checkedIcon.setVisibility(View.GONE);
            holder.checkedCover.setVisibility(View.GONE);
        }
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows until setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A holder is created once per inflated row and kept in its tag. Recycled rows reuse it.
        if (convertView == null) {
            holder = new ItemViewHolder(this);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutRes.item_img_manage_list, parent, false);
            holder.coverImage = (ImageView)convertView.findViewById(IdRes.cover_img_view);
            holder.arrowImage = (ImageView)convertView.findViewById(IdRes.iv_item_arrow);
            holder.checkedIcon = (ImageView)convertView.findViewById(IdRes.iv_item_checked);
            holder.nameText = (TextView)convertView.findViewById(IdRes.tv_item_name);
            holder.countText = (TextView)convertView.findViewById(IdRes.tv_item_count);
            holder.checkedCover = (ImageView)convertView.findViewById(IdRes.checked_cover);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }

        bindListeners(convertView, holder, position);
        bindItemView(holder, position);
        return convertView;
    }
}
