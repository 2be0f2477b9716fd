/*
 * Applies the results of background work to the image manage screen on the handler's thread. Load
 * results for several WpType codes carry the list in obj and a status in arg1. A status of 1 shows
 * the empty state; a status of 2 shows the list, adding a header item for code 12 lists and
 * storing the list in PageCache. A delete success closes the deleting dialog, reloads the list,
 * leaves edit mode, updates the title and clears the download tasks used as the selection.
 * Progress messages rewrite the dialog text.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.imagemanager.DeleteEvent;
import com.evrovan.wallpaper.imagemanager.TaskRegistry;
import com.evrovan.wallpaper.imagemanager.WpType;

import java.util.List;
import java.util.Locale;

final class ImageManageHandler extends Handler {

    final ImageManageActivity activity;

    ImageManageHandler(ImageManageActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message codes are the hashCode values of WpType constants plus the literal 12, so
        // senders must post those same hashCode values as what.
        if (msg.what == WpType.GET_WP_MANAGE_LOCAL.hashCode()
                || msg.what == WpType.GET_WP_MANAGE_AUTO.hashCode()
                || msg.what == WpType.GET_WP_MANAGE_SCAN.hashCode()
                || msg.what == WpType.GET_WP_MANAGE_ZHUSHOU.hashCode()
                || msg.what == WpType.GET_WP_MANAGE_IMPORT.hashCode()
                || msg.what == 12
                || msg.what == WpType.GET_WP_SCAN.hashCode()
                || msg.what == WpType.GET_WP_FLY_TRANS.hashCode()) {
            // The list is not copied: the header insert below changes the sender's list, and that
            // same object goes to the adapter and to PageCache.
            final List items = (List)msg.obj;
            activity.progressBar.setVisibility(View.GONE);

            if (msg.what == WpType.GET_WP_MANAGE_SCAN.hashCode()) {
            }

            if (msg.arg1 == 1) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.editButton.setVisibility(View.GONE);
                activity.updateEmptyText();
            } else if (msg.arg1 == 2) {
                // Lists of type 12 start with a header item.
                if (msg.what == 12 && items != null && items.size() > 0) {
                    ImageItem headItem = new ImageItem();
                    headItem.setType(1);
                    items.add(0, headItem);
                }
                // Example: a status of 2 with a null or empty list shows the empty layout and
                // hides the edit button, the same as a status of 1. Any arg1 other than 1 or 2
                // only hides the progress bar.
                if (items == null || items.size() == 0) {
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.editButton.setVisibility(View.GONE);
                    activity.updateEmptyText();
                } else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.editButton.setVisibility(View.VISIBLE);
                    activity.adapter.setItems(items);
                    activity.adapter.notifyDataSetChanged();
                    PageCache.getDefault().setList(items);
                }
            }
        } else if (msg.what == DeleteEvent.DELETE_SUCCESS.hashCode()) {
            activity.deletingDialog.dismiss();
            activity.reloadList();
            activity.exitEditMode();
            activity.updateTitle();
            // Clearing the download tasks empties the selection, so the next edit session starts
            // with nothing checked.
            TaskRegistry.clearDownloadTasks();
        } else if (msg.what == DeleteEvent.DELETE_PROGRESS.hashCode()) {
            // obj holds the percentage as a String, and "%" is appended before it fills the format
            // string. Locale.CHINA is passed so the formatting does not follow the device locale.
            String message = String.format(
                    Locale.CHINA,
                    activity.getString(StringResources.img_manage_deleting),
                    (String)msg.obj + "%");
            // The my-import list uses the removing text instead, with the same percentage.
            if (activity.listType == IdRes.image_manage_list_type_my_import) {
                message = String.format(
                        Locale.CHINA,
                        activity.getString(StringResources.img_manage_removing),
                        (String)msg.obj + "%");
            }
            activity.deletingDialog.setMessage(message);
        } else if (msg.what == 11) {

        } else if (msg.what == 10) {
            // Code 10 shows the importing text with obj inserted unchanged.
            activity.deletingDialog.setMessage(String.format(
                    Locale.CHINA, activity.getString(StringResources.image_manage_importing),
                    (String)msg.obj));
        }
    }
}
