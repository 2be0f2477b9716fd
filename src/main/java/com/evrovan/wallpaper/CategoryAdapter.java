/*
 * Supplies the rows of the category list in the left drawer. Each row shows a CacheItem title and
 * a colour block from the owning ImageCategoryView. The row whose id matches PageCache's selected
 * id is drawn as highlighted, with a full-width block and white text, unless the image list is
 * currently locked. Drawing a highlighted row also writes its position back into
 * categoryView.selectedPosition, which CategoryItemClickListener uses to find and un-highlight the
 * previous row.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.cache.CacheItem;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.mainUiMechanism.DialyBoutiqueAdapter;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailGridAdapter;
import com.evrovan.wallpaper.util.CommonUtils;

import java.util.ArrayList;

/**
 * Adapter class for category data
 *
 */
public class CategoryAdapter extends BaseAdapter {

    /**
     * Owning view. It supplies the context, colour blocks, list width and content view, and it
     * receives selectedPosition.
     */
    ImageCategoryView categoryView;
    /**
     * Cached category data
     */
    private ArrayList categories;

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Get category view for given position
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read on every bind, so rows always reflect the latest selection in the shared PageCache.
        String currentCateId = PageCache.getDefault().getSelectedId();
        boolean locked = false;
        CacheItem item = (CacheItem) getItem(position);
        // New rows are inflated once and tagged with a holder. Recycled rows reuse that holder and
        // are fully rebound below.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) categoryView.getContext()).getLayoutInflater();
            convertView = inflater.inflate(LayoutRes.item_listview_category, parent, false);
            CategoryViewHolder holder = new CategoryViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(IdRes.tv_category);
            holder.colorView = (ImageView) convertView.findViewById(IdRes.iv_color);

            convertView.setTag(holder);
        }
        CategoryViewHolder holder = (CategoryViewHolder) convertView.getTag();
        holder.titleView.setText(((CacheItem) getItem(position)).title);

        // setBackground is only available from API 16 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.colorView.setBackground(categoryView.getColorBlockDrawable(position));
        } else {
            holder.colorView.setBackgroundDrawable(categoryView.getColorBlockDrawable(position));
        }
        // Gives the current pixel width of the list. The selected row's colour block is stretched
        // to this width so it fills the row behind the white title.
        int w = categoryView.categoryList.getWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.colorView.getLayoutParams();

        // The image list is locked while a thumbnail adapter is in search mode or while the other
        // adapter reports an action lock. While locked, no row is highlighted.
        if (categoryView.contentView.getLv().getAdapterType().equals("thumb")) {
            ThumbnailGridAdapter adapter = (ThumbnailGridAdapter) categoryView.contentView.getLv().getImageAdapter();
            locked = adapter.isSearch();
        } else {
            DialyBoutiqueAdapter adapter = (DialyBoutiqueAdapter) categoryView.contentView.getLv().getImageAdapter();
            locked = adapter.isActionLocked();
        }
        // Example: with the selected id "5" and this item's id "5" and no lock, a 300 px wide list
        // gives a 300 px block and white text.
        if (currentCateId.equals(item.id) && !locked) {
            lp.width = w;
            holder.titleView.setTextColor(Color.WHITE);
            categoryView.selectedPosition = position;
        } else {
            // Any other row keeps a 10 dp strip and dark grey text. Because recycled rows are
            // rebound, this resets a row that was highlighted before.
            lp.width = CommonUtils.dpToPx(categoryView.getContext(), 10);
            holder.titleView.setTextColor(Color.rgb(0x35, 0x35, 0x35));
        }
        holder.colorView.setLayoutParams(lp);
        return convertView;
    }

}
