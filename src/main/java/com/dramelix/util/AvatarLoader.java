/*
 * Singleton that puts circle-cropped avatars into ImageViews for contact, group and other nodes.
 * showAvatar first tries the shared LRU cache keyed by getCacheKey. On a miss it starts an
 * AvatarLoadTask, which decodes from the contacts provider, from a file path in the node's label
 * or from a generated face. downloadAvatar separately decodes a URL given for an AvatarRequest on
 * the thread pool. Results reach views either through onPostExecute or through AvatarHandler
 * messages. The fixed fallback avatars are built once in the constructor and kept in static
 * fields.
 */
package com.dramelix.util;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.PubNumRecognizer;
import com.dramelix.net.KpiMgr;
import com.dramelix.update.HeadPicUpdater;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AvatarLoader {

    private static AvatarLoader instance;
    private static Bitmap defaultAvatar;
    private static Bitmap personAvatar;
    private static Bitmap groupAvatar;
    /**
     * Keys are the decimal string of getCacheKey; AvatarBitmapCache weighs entries in bytes.
     */
    LruCache bitmapCache;
    
    /**
     * Target edge in pixels, equal to 40dp, used when sampling contact photos.
     */
    private static int avatarSize;
    private static Bitmap todoAvatar;
    private static Bitmap serviceAvatar;
    private static DrameLixApp app;
    
    /**
     * Runs the AvatarDecodeRunnable jobs from downloadAvatar; a cached pool adds threads as
     * needed.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Created while the singleton is constructed, so it binds to the looper of the thread that
     * first calls getInstance.
     */
    final Handler handler = new AvatarHandler(this);

    /**
     * Picks a downsampling factor from bounds that were already decoded. When either side exceeds
     * the request, it takes the smaller of the rounded height and width ratios, so neither side
     * drops far below the requested size. Example: height 300 and width 400 with a request of
     * 80x80 give ratios 4 and 5, so the result is 4; a 60x60 image keeps 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Maps a node to an int key, with a base offset for each kind of node. Contacts or groups with
     * a positive itemCount get 100000 plus itemCount; those without get 400000 plus the thread id
     * if not public, or the address hash plus 500000 if public. Error nodes get 300000 plus the
     * name hash, none nodes 500000 plus the address hash, and all others 200000 plus the address
     * hash. Example: a contact with itemCount 7 gets 100007. Public numbers and none nodes with
     * the same address share a key.
     */
    int getCacheKey(TelNode node) {
        int key;
        if (node.isContact() || node.isGroup()) {
            if (node.itemCount > 0) {
                key = 100000 + node.itemCount;
            } else {
                boolean isPublic = PubNumRecognizer.getInstance().isPublicRecog(node.getRawAddress());
                if (!isPublic) {
                    key = 400000 + node.getThreadId();
                } else if (isPublic) {
                    key = node.address.hashCode() + 500000;
                } else {
                    key = 0;
                }
            }
        } else if (node.isError()) {
            key = 300000 + node.name.hashCode();
        } else if (node.isNone()) {
            key = 500000 + node.address.hashCode();
        } else {
            key = 200000 + node.address.hashCode();
        }
        return key;
    }

    /**
     * Installs a placeholder AvatarDrawable that holds the new task before calling execute. That
     * way getAvatarTask sees the task at once, and a later call can skip a duplicate load or
     * cancel this one.
     */
    private void loadAvatarAsync(TelNode node, ImageView imageView) {
        if (shouldLoadAvatar(node, imageView)) {
            final AvatarLoadTask task = new AvatarLoadTask(this, imageView);
            final AvatarDrawable drawable = new AvatarDrawable(app.getResources(), AvatarLoader.defaultAvatar, task);
            imageView.setImageDrawable(drawable);
            task.execute(new TelNode[]{node});
        }
    }

    /**
     * Returns false when the view's current task already loads an equal node. A task for a
     * different node is cancelled, interrupting it if it is running, so displayBitmap discards its
     * result and a new load goes ahead.
     */
    private static boolean shouldLoadAvatar(TelNode node, ImageView imageView) {
        final AvatarLoadTask task = getAvatarTask(imageView);
        if (task != null) {
            final TelNode taskNode = task.node;
            if (node.equals(taskNode)) {
                return false;
            } else {
                task.cancel(true);
            }
        }
        return true;
    }

    /**
     * Runs on the task's background thread. Contacts and groups go to decodeContactAvatar. Other
     * nodes get a generated face when the label is empty; otherwise the label is decoded as a file
     * path. Returns null when decoding fails.
     */
    final Bitmap decodeAvatar(TelNode node) {
        Bitmap image = null;
        if (node.isContact() || node.isGroup()) {
            image = decodeContactAvatar(node);
        } else {
            if (TextUtils.isEmpty(node.label)) {
                image = BitmapUtil.createFace(node);
            } else {
                KpiMgr.getInstance().submitUrl("AEY");
                image = loadBitmapFile(node.label);
            }
        }
        return image;
    }

    /**
     * Returns null when the view is null, when it shows a drawable other than an AvatarDrawable,
     * or when the weakly held task has been collected.
     */
    static AvatarLoadTask getAvatarTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AvatarDrawable) {
                final AvatarDrawable avatarDrawable = (AvatarDrawable) drawable;
                return avatarDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * A positive itemCount selects the contacts-provider photo, otherwise a generated face; each
     * path submits its own KPI code first.
     */
    private Bitmap decodeContactAvatar(TelNode node) {
        Bitmap image = null;
        int itemCount = node.itemCount;
        if (itemCount > 0) {
            KpiMgr.getInstance().submitUrl("AEY");
            image = loadContactPhoto(node.type, itemCount);
        } else {
            KpiMgr.getInstance().submitUrl("AEZ");
            image = BitmapUtil.createFace(node);
        }
        return image;
    }

    /**
     * Creates the single instance lazily; the method is synchronized, so concurrent first calls
     * build only one.
     */
    public static final synchronized AvatarLoader getInstance() {
        if (instance == null) {
            instance = new AvatarLoader();
        }
        return instance;
    }

    /**
     * Builds the five fallback bitmaps once as circle crops, with default and person taken from
     * the same drawable. It also sets avatarSize and creates the byte-weighted cache of 20 * 1024
     * * 1024.
     */
    private AvatarLoader() {
        app = DrameLixApp.getInstance();
        
        Drawable defaultAvatarDrawable = app.getResources().getDrawable(R.drawable.avatar_default);
        Drawable personAvatarDrawable = app.getResources().getDrawable(R.drawable.avatar_default);
        Drawable groupAvatarDrawable = app.getResources().getDrawable(R.drawable.avatar_group);
        Drawable todoAvatarDrawable = app.getResources().getDrawable(R.drawable.avatar_todo);
        Drawable serviceAvatarDrawable = app.getResources().getDrawable(R.drawable.avatar_fuwu);
        defaultAvatar = BitmapUtil.circleCrop(BitmapUtil.drawableToBitmap(defaultAvatarDrawable));
        personAvatar = BitmapUtil.circleCrop(BitmapUtil.drawableToBitmap(personAvatarDrawable));
        groupAvatar = BitmapUtil.circleCrop(BitmapUtil.drawableToBitmap(groupAvatarDrawable));
        todoAvatar = BitmapUtil.circleCrop(BitmapUtil.drawableToBitmap(todoAvatarDrawable));
        serviceAvatar =BitmapUtil.circleCrop(BitmapUtil.drawableToBitmap(serviceAvatarDrawable));
        
        avatarSize = LayoutUtil.dpToPx(app, 40.0F);
        int cacheSize = (int)Runtime.getRuntime().maxMemory();
        bitmapCache = new AvatarBitmapCache(this, 20 * 1024 * 1024);
    }

    /**
     * Reads the photo blob from the photo directory of the contact whose id is the first argument,
     * then decodes it in two passes: bounds only, then with the sample size for avatarSize.
     * Returns null when itemCount is 0, when the query gives no cursor or no row, or when the blob
     * fails to decode.
     */
    private Bitmap loadContactPhoto(int contactId, int itemCount) {
        Bitmap image = null;
        if (itemCount != 0) {
            byte[] data = null;
            final Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            final Uri.Builder b = Uri.withAppendedPath(photoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).buildUpon();
            final Cursor cursor = app.getContentResolver().query(b.build(), new String[] {
                ContactsContract.CommonDataKinds.Photo.PHOTO
            }, null, null, null);

            if (cursor != null) {
                try {
                    // Only the first photo row is used.
                    data = cursor.moveToFirst() ? cursor.getBlob(0) : null;
                } finally {
                    cursor.close();
                }
            }

            if (data != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight; it allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sampleSize = calculateSampleSize(options, avatarSize, avatarSize);
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                image = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
        }
        return image;
    }

    /**
     * Synchronized on the loader, like the cache writes below, so the check and put in
     * cacheBitmapIfAbsent cannot interleave with them.
     */
    private synchronized Bitmap getCachedBitmap(String key) {
        return (Bitmap) bitmapCache.get(key);
    }

    public synchronized Bitmap getCachedAvatar(TelNode node) {
        int cacheKey = getCacheKey(node);
        return (Bitmap) bitmapCache.get(String.valueOf(cacheKey));
    }

    /**
     * decodeFile returns null for a missing or undecodable file, and other exceptions are caught
     * here, so callers only need a null check.
     */
    public Bitmap loadBitmapFile(String file) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs on the handler's thread for messages 1001 and 1002; msg.obj must be an AvatarMessage.
     */
    protected void applyLoadedBitmap(Message message) {
        AvatarMessage faceMessage = (AvatarMessage)message.obj;
        ImageView imageView = faceMessage.imageView;
        Bitmap bitmap = faceMessage.bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void showTodoAvatar(ImageView imageView) {
        imageView.setImageBitmap(todoAvatar);
    }

    /**
     * Tags the view with the node first, so AvatarDecodeRunnable can later tell whether the view
     * still belongs to that node. Group-type nodes get the fixed group bitmap. Otherwise a cache
     * hit is shown directly, and a miss or a recycled hit starts an async load.
     */
    public void showAvatar(TelNode node, ImageView imageView) {
        if (node != null) {
            imageView.setTag(node);
            if (node.isGroupType()) {
                imageView.setImageBitmap(groupAvatar);
            } else {
                Bitmap bitmap = getCachedBitmap(String.valueOf(getCacheKey(node)));
                boolean recycled = bitmap != null && bitmap.isRecycled();
                if (bitmap == null || recycled) {
                    // The cache recycles bitmaps it evicts, so a recycled hit is removed and
                    // loaded again.
                    if (recycled) {
                        removeCachedAvatar(node);
                        bitmap = null;
                    }
                    // Error or none nodes without a label ask HeadPicUpdater for a picture. If it
                    // answers at once with status 1 and a URL, the URL becomes the label, so
                    // decodeAvatar loads that path instead of generating a face.
                    if ((node.isError() || node.isNone()) && TextUtils.isEmpty(node.label)) {
                        WeakReference imageViewRef = new WeakReference(imageView);
                        AvatarRequest request = new AvatarRequest();
                        request.node = node;
                        request.viewRef = imageViewRef;
                        AvatarUrlResult urlResult = HeadPicUpdater.getInstance().requestPic(node.name, request);
                        if (urlResult != null && urlResult.status == 1 && !TextUtils.isEmpty(urlResult.url)) {
                            node.label = urlResult.url;
                        }
                    }

                    if (bitmap == null) {
                        loadAvatarAsync(node, imageView);
                    }

                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Overwrites any existing entry under the key. Null keys or bitmaps are ignored, since
     * LruCache rejects nulls.
     */
    public synchronized void cacheBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null)
            bitmapCache.put(key, bitmap);
    }

    /**
     * Returns early for an incomplete request or an empty URL. Otherwise it stores the URL in the
     * node's label, which AvatarDecodeRunnable decodes as the file path, and runs that job on the
     * pool.
     */
    public void downloadAvatar(String phoneNumber, String url, AvatarRequest request) {
        if (request == null
            || request.viewRef == null
            || request.node == null
            || TextUtils.isEmpty(url)) {
            return;
        }
        TelNode node = request.node;
        node.label = url;
        Runnable task = new AvatarDecodeRunnable(this, node, request);
        executor.execute(task);
    }

    /**
     * trimToSize(10) evicts the least recently used entries until the byte total is at most 10,
     * which removes every bitmap larger than that; AvatarBitmapCache recycles each evicted bitmap.
     */
    public void cleanCache() {
        FileLogger.warn("FaceBook", "cleanCache In");
        bitmapCache.trimToSize(10);
        FileLogger.warn("FaceBook", "cleanCache Out");
    }

    public void showServiceAvatar(ImageView imageView) {
        imageView.setImageBitmap(serviceAvatar);
    }

    /**
     * Drops the entry without recycling it, because AvatarBitmapCache only recycles on eviction;
     * relies on LruCache's own locking.
     */
    public void removeCachedAvatar(TelNode node) {
       final int cacheKey = getCacheKey(node);
        bitmapCache.remove(String.valueOf(cacheKey));
    }

    /**
     * Keeps the first bitmap stored under a key, so a task that finishes later does not replace
     * it; the nested getCachedBitmap call re-enters the same monitor.
     */
    public synchronized void cacheBitmapIfAbsent(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (key != null && getCachedBitmap(key) == null) {
            bitmapCache.put(key, bitmap);
        }
    }

    public void showPersonAvatar(ImageView imageView) {
        imageView.setImageBitmap(personAvatar);
    }

}
