/*
 * Backs the storage path chooser list that ImagePathDialogClickListener builds. It shows one row
 * per StorageEntry with its description, a marker for the currently configured image path, its
 * name, a radio button that mirrors the entry's writable flag and a note for level-1 entries. Row
 * taps go to FileItemClickListener, which changes the writable flags in this same list and calls
 * notifyDataSetChanged, so every row is redrawn from the updated entries.
 */
package com.evrovan.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrovan.wallpaper.imagemanager.StorageEntry;
import com.evrovan.wallpaper.util.WallpaperConfig;

import java.util.List;

/**
 * Adapter for available path in current phone
 *
 */
class FileChooserAdapter extends BaseAdapter {
    final WpSettingActivity settingActivity;
    List items;

    public FileChooserAdapter(WpSettingActivity activity, List items) {
        this.settingActivity = activity;
        this.items = items;
    }

    /**
     * A new listener is created on every bind because a recycled row view may have been bound to
     * another index before.
     */
    private void bindItemClick(FileItemViewHolder holder, View current, final int index) {
        current.setOnClickListener(new FileItemClickListener(this, index));
    }

    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {

        // items must not be null, because its size is used directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * return the view for specified path item, including description, current
     * path, necessary notes etc
     */
    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        FileItemViewHolder holder = new FileItemViewHolder(this);

        // inflate a new item view when there is none to reuse
        if (view == null) {
            LayoutInflater inflater = settingActivity.getLayoutInflater();
            holder = new FileItemViewHolder(this);
            view = inflater.inflate(LayoutRes.item_file_chooser_dialog, null);
            holder.nameView = (TextView) view.findViewById(IdRes.tv_file_name);
            holder.pathView = (TextView) view.findViewById(IdRes.tv_file_path);
            holder.noteView = (TextView) view.findViewById(IdRes.tv_note);
            holder.radioButton = (RadioButton) view
                    .findViewById(IdRes.radio_btn);
            view.setTag(holder);
        } else {
            holder = (FileItemViewHolder) view.getTag();
        }

        // Rebinding here keeps the tapped index in line with the entry the row is now showing.
        bindItemClick(holder, view, index);
        // compare with current path to show the distinction
        String useInfo = ((StorageEntry) items.get(index)).path
                .equals(WallpaperConfig.getInstance().getImagePath()) ? settingActivity
                .getString(StringResources.setting_iamge_path_current) : "";

        // After any tap, FileItemClickListener leaves exactly one entry writable, so only one
        // radio button is checked.
        if (((StorageEntry) items.get(index)).writable) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        String description = ((StorageEntry) items.get(index)).description;

        String name = ((StorageEntry) items.get(index)).name;

        // If the entry's path equals WallpaperConfig's image path, the "current" string is
        // appended to the description. Otherwise an empty string is appended.
        holder.nameView.setText(description + useInfo);

        holder.pathView.setText("..." + name);

        // Only level-1 entries show the note. Other rows hide it with GONE so it takes no space in
        // a recycled row.
        if (((StorageEntry) items.get(index)).level == 1) {
            holder.noteView.setVisibility(View.VISIBLE);
            holder.noteView.setText(settingActivity
                    .getString(StringResources.setting_iamge_path_note));
        } else {
            holder.noteView.setVisibility(View.GONE);
        }

        return view;
    }

}
