package com.evrovan.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.wallpaper.imagemanager.ImportRecordDao;
import com.evrovan.wallpaper.imagemanager.WpType;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.WallpaperConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The local background manager (opened by the chat's "local background" entry with showtype 101)
 * lists the backgrounds saved in the wallpaper folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageManageActivityTest {

    private static void saveBackground(File dir, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void gridShowsBothSavedBackgrounds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What DrameLixApp.onCreate does for the module.
        WallpaperApplication.setAppContext(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        WallpaperConfig.getInstance().setImagePath(root);

        File dir = new File(root + "/dramelix/Sogou-Wallpaper");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        saveBackground(dir, "blue_sky_1001.jpg", Color.BLUE);
        saveBackground(dir, "red_sunset_1001.jpg", Color.RED);

        Intent intent = new Intent(app, ImageManageActivity.class);
        intent.putExtra("showtype", WpType.getCode(WpType.GET_WP_MANAGE_LOCAL));
        intent.putExtra("source", "test");
        ImageManageActivity activity = Robolectric.buildActivity(ImageManageActivity.class, intent).setup().get();

        // The list is read on a background thread and handed to the main thread.
        com.dramelix.AppHost.waitUntil("the saved images", () -> activity.adapter.getItems() != null && activity.adapter.getItems().size() >= 2);
        List<ImageItem> items = activity.adapter.getItems();

        List<String> names = new ArrayList<String>();
        for (ImageItem item : items) {
            names.add(new File(item.getPath()).getName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("blue_sky_1001.jpg"));
        assertTrue(names.contains("red_sunset_1001.jpg"));

        ListView grid = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Two slots to a row: both backgrounds are in the grid's first row.
        assertEquals(1, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image0).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image1).getVisibility());
        // The row's thumbnails load in the background: they end here, not in a later test.
        com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView first = (com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView) row.findViewById(R.id.iv_image0);
        com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView second = (com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView) row.findViewById(R.id.iv_image1);
        com.dramelix.AppHost.waitUntil("the row's thumbnails", () -> !android.text.TextUtils.isEmpty(first.getImageUrlWhenSuccess())
                && !android.text.TextUtils.isEmpty(second.getImageUrlWhenSuccess()));
    }

    private static Application mountedApp() {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperApplication.setAppContext(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        WallpaperConfig.getInstance().setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath());
        return app;
    }

    @Test
    public void aPcLinkWithoutParametersOpensTheScanList() throws Exception {
        Application app = mountedApp();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sogouwp://fly"));
        ImageManageActivity activity = Robolectric.buildActivity(ImageManageActivity.class,
                link.setClass(app, ImageManageActivity.class)).setup().get();

        assertEquals(R.id.image_manage_list_type_my_scan, activity.listType);
        assertEquals(app.getString(R.string.img_manage_my_scan),
                ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void anEmptyImportListShowsItsNote() throws Exception {
        Application app = mountedApp();
        Intent intent = new Intent(app, ImageManageActivity.class);
        intent.putExtra("showtype", WpType.getCode(WpType.GET_WP_MANAGE_IMPORT));
        ImageManageActivity activity = Robolectric.buildActivity(ImageManageActivity.class, intent).setup().get();

        com.dramelix.AppHost.waitUntil("the import list", () -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(app.getString(R.string.img_manage_empty_import),
                ((TextView) activity.findViewById(R.id.empty_note)).getText().toString());
    }

    @Test
    public void removingAnImportedPictureTakesItOffTheImportList() throws Exception {
        Application app = mountedApp();
        File picture = new File(Environment.getExternalStorageDirectory(), "beach.jpg");
        saveBackground(Environment.getExternalStorageDirectory(), "beach.jpg", Color.GREEN);
        ImageItem imported = new ImageItem();
        imported.setUrl(picture.getAbsolutePath());
        ImportRecordDao.saveImport(app, imported);

        Intent intent = new Intent(app, ImageManageActivity.class);
        intent.putExtra("showtype", WpType.getCode(WpType.GET_WP_MANAGE_IMPORT));
        ImageManageActivity activity = Robolectric.buildActivity(ImageManageActivity.class, intent).setup().get();
        // The list comes after a header row.
        com.dramelix.AppHost.waitUntil("the import list", () -> activity.adapter.getItems() != null && activity.adapter.getItems().size() == 2);

        // Edit, select all, remove, and confirm.
        activity.editButton.performClick();
        activity.checkButton.performClick();
        activity.findViewById(R.id.bottom_ok).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click to its listener through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        com.dramelix.AppHost.waitUntil("the removal to end", () -> !activity.deletingDialog.isShowing());

        assertFalse(ImportRecordDao.hasImport(app, imported));
        com.dramelix.AppHost.waitUntil("the emptied import list", () -> activity.emptyLayout.getVisibility() == View.VISIBLE);
        // Removing an import leaves the picture itself where it was.
        assertTrue(picture.exists());
    }
}
