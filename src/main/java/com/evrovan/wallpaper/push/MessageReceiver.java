/*
 * Receives push-service broadcasts and handles two kinds. A message payload is turned into a
 * PushMessage and shown as a system notification. A bound client id is stored and reported to the
 * server. For a message, handlePushMessage parses the JSON with parsePushMessage, logs a
 * statistics event and calls dispatchPushMessage. That method either posts a text notification at
 * once, or starts a PushImageTask thread that fetches two images into the cache directory and
 * posts back through handler. The message type picks the notification id: types 0 to 2 use a
 * shared static counter, type 3 a counter kept in WallpaperConfig, and type 4 also queues a
 * wallpaper download.
 */
package com.evrovan.wallpaper.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.evrovan.wallpaper.DisplayConfig;
import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.StringResources;
import com.evrovan.wallpaper.db.DbProvider;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.imagemanager.CacheEventHandler;
import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.DownloadState;
import com.evrovan.wallpaper.imagemanager.ImageCacheUtil;
import com.evrovan.wallpaper.imagemanager.ImageFileUtils;
import com.evrovan.wallpaper.imagemanager.ImageTasks;
import com.evrovan.wallpaper.imagemanager.StorageUtils;
import com.evrovan.wallpaper.net.HttpRequest;
import com.evrovan.wallpaper.net.ThreadPoolManager;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.StatisticsManager;
import com.evrovan.wallpaper.util.WallpaperConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BroadcastReceiver {
    public static final String TAG = MessageReceiver.class.getSimpleName();
    /**
     * Id for types 0 to 2; static so it keeps counting across receiver instances in the process,
     * and each post increments it, so these notifications stack instead of replacing one another.
     */
    private static int notificationId = 0;
    /**
     * Shared builder; both notification methods create a fresh one before setting anything, so no
     * settings carry over from an earlier message.
     */
    private static Notification.Builder notificationBuilder;
    /**
     * Set at the start of every onReceive; handlePushMessage, parsePushMessage (for string
     * resources) and the notification methods read these fields instead of taking them as
     * parameters.
     */
    Context context;
    Intent intent;
    /**
     * PushImageTask posts the message here with what 0 once its two image downloads have returned.
     */
    public Handler handler = new ImageNotificationHandler(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        if (intent != null) {
            String action = intent.getAction();
            // The message broadcast carries the JSON body in the payload extra.
            if (action.equals("com.evrovan.pushservice.action.message.RECEIVE")) {
                handlePushMessage();
            } else if (action.equals("com.evrovan.pushservice.action.bind.RECEIVE")) {
                // The bind broadcast carries the push client id; only a non-empty id is stored,
                // marked as bound and reported, so an empty id leaves the config unchanged.
                String clientId = intent.getStringExtra("clientid");
                DebugLog.logError(TAG, "Clientid sended by bind service is: "
                        + clientId);
                if (!TextUtils.isEmpty(clientId)) {
                    WallpaperConfig.getInstance().setClientId(clientId);
                    WallpaperConfig.getInstance().setClientIdBound(Boolean.valueOf(true));
                    reportClientId(clientId);
                }
            } else if (action.equals("com.evrovan.pushservice.action.message.CLICK")) {

            } else if (action.equals("com.evrovan.pushservice.action.pushstate.conn")) {

            } else if (action.equals("com.evrovan.pushservice.action.pushstate.unconn")) {

            }

        }
    }

    /**
     * Gates on type: feedback replies (3) and fly wallpapers (4) pass even when the push switch is
     * off, while types 0 to 2 need it on. A null parse result, from bad JSON or a missing required
     * field, drops the message without a notification.
     */
    private void handlePushMessage() {
        String messageContent = intent.getStringExtra("payload");
        DebugLog.logError(TAG, "The content of pushing messgae content is:" + messageContent);

        if (!TextUtils.isEmpty(messageContent)) {
            PushMessage message = parsePushMessage(messageContent);
            if (message != null && (message.getType() == 3 || message.getType() == 4 || WallpaperConfig
                    .getInstance().getPushSwitch())) {
                // Event 64 with the message pid is logged for each message that passes the gate,
                // before it is displayed.
                StatisticsManager.getInstance().logEvent(64,
                        new String[]{message.getPid()});
                dispatchPushMessage(context, intent, message);
                // The feedback row is updated after the notification is dispatched; only if that
                // database update succeeds are the new-feedback flag set and the PUSH_FEEDBACK_MSG
                // broadcast sent.
                if (message.getType() == 3 && markRebacked(context, message)) {
                    WallpaperConfig.getInstance().setHasNewFeedback(Boolean.valueOf(true));
                    Intent reportIntent = new Intent(
                            "com.evrovan.wallpaper.action.PUSH_FEEDBACK_MSG");
                    context.sendBroadcast(reportIntent);
                }
            }
        }

    }

    /**
     * A non-empty pic URL on API 14 or later takes the image path on a new thread; an empty or
     * unset pic, or an older device, posts the text notification at once on the calling thread.
     */
    private void dispatchPushMessage(Context context, Intent intent,
                                     PushMessage message) {
        if (!TextUtils.isEmpty(message.getPic())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            new Thread(new PushImageTask(this, context, message)).start();
        } else {
            showNotification(context, intent, message);
        }
    }

    /**
     * Type-4 path: describes the wallpaper as an ImageItem, registers it in the image cache if it
     * is not already known, posts the notification, then uses the network type and storage state
     * to decide between queueing a download and broadcasting why none can start.
     */
    private void handleFlyMessage(PushMessage message, NotificationManager nm,
                                  Notification notification) {
        ImageItem imageItem = new ImageItem();
        imageItem.setId(message.getOwpId());
        imageItem.setUrl(message.getWallpaperUrl());
        imageItem.setPath(message.getSmallWallpaperUrl());
        imageItem.setFileName(ImageFileUtils
                .buildFileName(imageItem.getImageId(), DownloadAction.FLY));
        imageItem.setState(DownloadState.DOWNLOADING);
        // Without a network the method returns before the notification is posted, so an offline
        // type-4 message shows nothing.
        if (!CommonUtils.isNetworkAvailable(context)) {
            return;
        }
        // isExisting stays true if the item is already in the cache or a FLY file for its id
        // exists; only a new item is saved as DOWNLOADING, and only a new item later triggers the
        // list-update broadcast.
        boolean isExisting = true;
        if (ImageCacheUtil.find(imageItem) == null
                && !ImageFileUtils.hasFileOfType(imageItem.getImageId(),
                DownloadAction.FLY)) {
            ImageCacheUtil.save(imageItem, DownloadState.DOWNLOADING);
            isExisting = false;
        }
        // Fixed tag and id 0, so a newer fly notification replaces the previous one rather than
        // stacking.
        nm.notify("fly_transfer", 0, notification);

        try {
            String type = CommonUtils.getNetworkType(context);
            // Downloads start only on Wi-Fi; on any other network type the toast broadcast is sent
            // and nothing is queued.
            if (type.equals("WIFI")) {
                String state = Environment.getExternalStorageState();
                // Storage states are checked in order: shared (mounted over USB) sends the share
                // broadcast, unmounted or removed or no free space sends the unmounted broadcast,
                // and otherwise the download is queued.
                if (state.equals("shared")) {

                    Intent shareIntent = new Intent(
                            "com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_SHARE");
                    context.sendBroadcast(shareIntent);

                } else if (state.equals("unmounted")
                        || state.equals("removed")
                        || StorageUtils.getAvailableSpaceBytes() <= 0) {
                    Intent unmountIntent = new Intent(
                            "com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_UNMOUNTED");
                    context.sendBroadcast(unmountIntent);
                } else {
                    if (isExisting == false) {
                        Intent updateIntent = new Intent(
                                "com.evrovan.wallpaper.action.IMAGE_MANAGE_LIST_UPDATE");
                        context.sendBroadcast(updateIntent);
                    }
                    CacheEventHandler cm = DisplayConfig.getInstance()
                            .getImageSource();
                    // The task gets the image source from DisplayConfig and the same ImageItem
                    // saved above, so the cache entry and the download refer to one id and file
                    // name.
                    ImageTasks.enqueueTask(context, cm, imageItem.getImageId(),
                            DownloadAction.FLY, 0.0, null, imageItem);
                }
            } else {
                Intent toastIntent = new Intent(
                        "com.evrovan.wallpaper.action.IMAGE_MANAGE_SHOW_TOAST");
                context.sendBroadcast(toastIntent);
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "" + e.getMessage());
        }
    }

    /**
     * Writes the server reply into the local feedback row with the message's feedback id. Returns
     * true only when the reply and the id are both non-empty, the row exists and
     * DbProvider.updateFeedback reports success. The row gets the reply text, rebacked set to 1
     * and the current time in milliseconds.
     */
    private boolean markRebacked(Context context, PushMessage message) {
        boolean rebacked = false;
        String content = message.getReply();
        String id = message.getFeedbackId();
        if (content != null && !content.isEmpty() && id != null
                && !id.isEmpty() && DbProvider.hasFeedback(context, id)) {
            ContentValues values = new ContentValues();
            values.put("reback_content", content);
            values.put("rebacked", 1);
            values.put("reback_time", System.currentTimeMillis());
            rebacked = DbProvider.updateFeedback(context, values, id);
        }
        return rebacked;
    }

    /**
     * 显示带有下载图片的自定义通知
     */
    @SuppressLint("NewApi")
    final void showImageNotification(Context context, Intent intent, PushMessage message) {
        // These cache file names must match the ones PushImageTask downloads to; decodeFile
        // returns null if a file is missing or cannot be decoded.
        File small_file = new File(this.context.getCacheDir(), "notification_image_small.png");
        File large_file = new File(this.context.getCacheDir(), "notification_image_large.png");
        Bitmap smallBitmap = BitmapFactory.decodeFile(small_file.getAbsolutePath());
        /**设置小图标显示*/
        RemoteViews contentView = new RemoteViews(this.context.getPackageName(),
                LayoutRes.noti_custom_view_s);
        contentView.setImageViewBitmap(IdRes.iv_small, smallBitmap);


        // The content intent rebroadcasts NOTI_PROCESSER with all the original extras plus the
        // parsed message as a Parcelable under the key that ProcessReceiver reads.
        Intent showIntent = new Intent(
                "com.evrovan.wallpaper.NOTI_PROCESSER");
        showIntent.putExtras(intent);
        showIntent.putExtra("message", message);
        // A random request code gives each notification its own PendingIntent; with a fixed code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of earlier pending notifications with the
        // newest message, since extras do not make intents distinct.
        PendingIntent progressIntent = PendingIntent.getBroadcast(
                context, UUID.randomUUID().hashCode(), showIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setWhen(System
                .currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(progressIntent);


        // Dismissing the notification broadcasts NOTI_DELETE.
        Intent deleteIntent = new Intent(
                "com.evrovan.wallpaper.NOTI_DELETE");
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context, UUID.randomUUID().hashCode(), deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setDeleteIntent(deletePendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContent(contentView);
        // Example: an order missing from the JSON is stored as 3 by parsePushMessage and maps to
        // 0, the default priority, while order 5 maps to 2, the highest.
        notificationBuilder.setPriority(convertPriority(message.getOrder()));// 设置此通知的优先级。
        if (message != null) {
            // Title, text, info and ticker each fall back to a string resource when the message
            // value is null or empty.
            if (message.getTitle() != null && !message.getTitle().isEmpty()) {
                notificationBuilder.setContentTitle(message.getTitle());
            } else {
                notificationBuilder
                        .setContentTitle(context
                                .getString(StringResources.default_content_title));
            }

            if (message.getContent() != null && !message.getContent().isEmpty()) {
                notificationBuilder.setContentText(message.getContent());
            } else {
                notificationBuilder
                        .setContentText(context
                                .getString(StringResources.default_content));
            }

            if (message.getInfo() != null && !message.getInfo().isEmpty()) {
                notificationBuilder.setContentInfo(message.getInfo());
            } else {
                notificationBuilder
                        .setContentInfo(context
                                .getString(StringResources.default_content_info));
            }

            if (message.getTicker() != null && !message.getTicker().isEmpty()) {
                notificationBuilder.setTicker(message.getTicker());
            } else {
                notificationBuilder
                        .setTicker(context
                                .getString(StringResources.default_ticker));
            }

            // A sound value of 1 sets defaults to -1, which is DEFAULT_ALL (sound, vibration and
            // lights); any other value leaves the defaults off.
            if (message.getSound() == 1) {
                notificationBuilder.setDefaults(-1);
            }
        }
        notificationBuilder.setSmallIcon(DrawableResources.ic_noti);
        Notification noti = notificationBuilder.build();
        int sdk = Build.VERSION.SDK_INT;
        // On API 16 and up the expanded layout with the large image is attached to the built
        // notification as its big content view.
        if (sdk >= 16) {
            RemoteViews contentview_large = new RemoteViews(this.context.getPackageName(),
                    LayoutRes.noti_custom_view_expande);
            Bitmap largeBitmap = BitmapFactory.decodeFile(large_file.getAbsolutePath());
            contentview_large.setImageViewBitmap(IdRes.iv_large, largeBitmap);
            noti.bigContentView = contentview_large;
        } else {
            notificationBuilder.setContent(contentView);
        }

        NotificationManager nm = (NotificationManager) this.context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (noti != null) {
            // Types 0 to 2 post under the static counter. Type 3 posts under tag feedback with the
            // stored counter plus one; for example, stored 7 posts id 8 and stores 8, so replies
            // stack. Type 4 goes to handleFlyMessage, which posts it itself. parsePushMessage
            // rejects types outside 0 to 4, so none reach this switch.
            switch (message.getType()) {
                case 0:
                    nm.notify(notificationId, noti);
                    notificationId++;
                    break;
                case 1:
                    try {
                        nm.notify(notificationId, noti);
                    } catch (Exception e) {
                        DebugLog.logDebug(TAG, "" + e.getMessage());
                    }
                    notificationId++;
                    break;
                case 2:
                    nm.notify(notificationId, noti);
                    notificationId++;
                    break;
                case 3:
                    int noti_id = WallpaperConfig.getInstance().getFeedbackNotificationId();
                    // 用通知栏显示反馈，利用唯一id
                    nm.notify("feedback", noti_id + 1, noti);
                    WallpaperConfig.getInstance().setFeedbackNotificationId(noti_id + 1);
                    DebugLog.logError(TAG, "noti_id added: " + (noti_id + 1));
                    break;
                case 4:
                    handleFlyMessage(message, nm, noti);
                    break;
            }
        }
    }

    // 将推送中的优先级(1~5)转换为通知的优先级(-2~2)
    private int convertPriority(int priority) {
        // Any value outside 1 to 5 falls through to 0, the default priority.
        int newPriority = 0;
        switch (priority) {
            case 1:
                newPriority = -2;
                break;
            case 2:
                newPriority = -1;
                break;
            case 3:
                newPriority = 0;
                break;
            case 4:
                newPriority = 1;
                break;
            case 5:
                newPriority = 2;
                break;
        }
        return newPriority;
    }

    /**
     * Builds a PushMessage from the payload JSON, or returns null when the type is outside 0 to 4,
     * a type's key field is empty, pid is empty, or a required key is missing; getString and
     * getInt throw on missing keys and the catches below turn that into null. Every type requires
     * type, title, ticker, sound, content, info and pid; order and pic are optional.
     */
    private PushMessage parsePushMessage(String body) {
        PushMessage message = null;
        try {
            JSONObject json = new JSONObject(body);
            int type = json.getInt("type");
            if (type < 0 || type > 5) {
                return message;
            }
            message = new PushMessage();
            message.setType(type);
            switch (type) {
                case 4:
                    // All three keys must be present or getString throws, but only owp_id is
                    // checked for being non-empty.
                    String owpId = json.getString("owp_id");
                    String s_url = json.getString("wp_fileadd_s");
                    String l_url = json.getString("wp_fileadd");
                    if (!TextUtils.isEmpty(owpId)) {
                        message.setSmallWallpaperUrl(s_url);
                        message.setWallpaperUrl(l_url);
                        message.setOwpId(owpId);

                        // The fly count is stored before the remaining fields are read, so it
                        // advances even when the message is later rejected, for example for an
                        // empty pid.
                        int flyCount = WallpaperConfig.getInstance().getFlyCount();
                        flyCount++;
                        WallpaperConfig.getInstance().setFlyCount(flyCount);

                        // The literal word number in the sent title becomes the new count; for
                        // example, Got number wallpapers with count 3 reads Got 3 wallpapers. An
                        // empty title uses the fly_get_x_wps format with the count.
                        String sendTitle = json.getString("title");
                        String setTitle = (sendTitle != null && !sendTitle
                                .isEmpty()) ? sendTitle.replace("number",
                                String.valueOf(flyCount)) : String.format(
                                Locale.CHINA, this.context.getString(StringResources.fly_get_x_wps),
                                String.valueOf(flyCount));
                        message.setTitle(setTitle);

                        // The ticker uses the same substitution, but always with 1 rather than the
                        // running count.
                        String sendTicker = json.getString("ticker");
                        String setTicker = (sendTicker != null && !sendTicker
                                .isEmpty()) ? sendTicker.replace("number",
                                String.valueOf(1)) : String.format(
                                Locale.CHINA, this.context.getString(StringResources.fly_get_x_wps),
                                String.valueOf(1));
                        message.setTicker(setTicker);
                    } else {
                        return null;
                    }
                    break;
                case 3:
                    // A feedback reply needs a non-empty reply text and feedback id; markRebacked
                    // later uses both to update the stored row.
                    String content = json.getString("reply");
                    String id = json.getString("id");
                    if (!TextUtils.isEmpty(content)
                            && !TextUtils.isEmpty(id)) {
                        message.setReply(content);
                        message.setFeedbackId(id);
                    } else {
                        return null;
                    }
                    break;
                case 0:
                    // cate_id must be non-empty; cate_id_first must be present but may be empty.
                    String categoryId = json.getString("cate_id");
                    if (!TextUtils.isEmpty(categoryId)) {
                        message.setCategoryId(categoryId);

                        String parentId = json
                                .getString("cate_id_first");
                        message.setParentCategoryId(parentId);

                    } else {
                        return null;
                    }
                    break;
                case 1:
                    String url = json.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        message.setUrl(url);
                    } else {
                        return null;
                    }
                    break;
                case 2:
                    String keywords = json.getString("key");
                    if (!TextUtils.isEmpty(keywords)) {
                        message.setKeyword(keywords);
                    } else {
                        return null;
                    }
                    break;
                default:
                    return null;
            }
            // Read for every type; showNotification and showImageNotification turn on the default
            // sound and vibration only when it is 1.
            int sound = json.getInt("sound");
            message.setSound(sound);

            // Type 4 already set title and ticker above with the count substituted, and reading
            // them again here would overwrite that.
            if (type != 4) {
                String title = json.getString("title");
                message.setTitle(title);

                String ticker = json.getString("ticker");
                message.setTicker(ticker);
            }

            String content = json.getString("content");
            message.setContent(content);

            String info = json.getString("info");
            message.setInfo(info);

            // A missing or non-numeric order falls back to 3, the middle of the 1 to 5 range.
            try {
                int order = json.getInt("order");
                message.setOrder(order);
            } catch (Exception e) {
                message.setOrder(3);
            }

            // An absent pic leaves pic unset because the catch is empty, and a present but empty
            // pic is stored as an empty string; either way dispatchPushMessage takes the text-only
            // path.
            try {
                String image = json.getString("pic");
                if (TextUtils.isEmpty(image)) {
                    message.setPic("");
                } else {
                    message.setPic(json.getString("pic"));
                }
            } catch (Exception e) {
            }

            // pid is required for every type; it tags the statistics events logged on receipt and
            // on click.
            String pid = json.getString("pid");
            if (!TextUtils.isEmpty(pid)) {
                message.setPid(pid);
            } else {
                return null;
            }
        } catch (JSONException je) {
            message = null;
            DebugLog.logDebug(TAG,
                    "Push message json parsing error:" + je.getMessage());
        } catch (Exception e) {
            message = null;
            DebugLog.logDebug(TAG,
                    "Push messge parse error and throw exception:" + e.getMessage());
        }
        return message;
    }

    /**
     * Appends the id and CommonUtils.getParams() to the report URL as query parameters and submits
     * the request to the shared thread pool; the reply is delivered to a new ReportHandler.
     */
    public void reportClientId(String clientid) {
        HttpRequest httpRequest = new HttpRequest();
        StringBuilder targetUrl = new StringBuilder(
                "http://download.wallpaper.example/client.php?clientid=");
        targetUrl.append(clientid).append("&").append(CommonUtils.getParams());
        httpRequest.setUrl(targetUrl.toString());
        DebugLog.logDebug(TAG, "Report client id's url is: " + targetUrl.toString());
        httpRequest.setHandler(new ReportHandler());

        ThreadPoolManager.getInstance().submitTask(httpRequest);
    }

    /**
     * Extracts pic1 and pic2, which PushImageTask downloads to the small and large cache files.
     * The map is created before parsing, so an invalid or null body or a missing key gives an
     * empty or partly filled map rather than null, and get then returns null for the missing keys.
     */
    final Map parseImageUrls(String body) {
        Map map = null;
        try {
            map = new HashMap<String, String>();
            JSONObject json = new JSONObject(body);
            String pic1 = json.getString("pic1");
            map.put("pic1", pic1);
            String pic2 = json.getString("pic2");
            map.put("pic2", pic2);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * Uses the same pending intents, text fallbacks, sound rule and per-type id scheme as
     * showImageNotification, but with the standard layout: no custom views and no priority are
     * set.
     */
    private void showNotification(Context context, Intent intent,
                                  PushMessage message) {
        Intent showIntent = new Intent(
                "com.evrovan.wallpaper.NOTI_PROCESSER");
        showIntent.putExtras(intent);
        showIntent.putExtra("message", message);
        PendingIntent progressIntent = PendingIntent.getBroadcast(
                context, UUID.randomUUID().hashCode(), showIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setWhen(System
                .currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(progressIntent);

        Intent deleteIntent = new Intent(
                "com.evrovan.wallpaper.NOTI_DELETE");
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context, UUID.randomUUID().hashCode(), deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setDeleteIntent(deletePendingIntent);

        if (message != null) {
            if (message.getTitle() != null && !message.getTitle().isEmpty()) {
                notificationBuilder.setContentTitle(message.getTitle());
            } else {
                notificationBuilder
                        .setContentTitle(context
                                .getString(StringResources.default_content_title));
            }

            if (message.getContent() != null && !message.getContent().isEmpty()) {
                notificationBuilder.setContentText(message.getContent());
            } else {
                notificationBuilder.setContentText(context
                        .getString(StringResources.default_content));
            }

            if (message.getInfo() != null && !message.getInfo().isEmpty()) {
                notificationBuilder.setContentInfo(message.getInfo());
            } else {
                notificationBuilder
                        .setContentInfo(context
                                .getString(StringResources.default_content_info));
            }

            if (message.getTicker() != null && !message.getTicker().isEmpty()) {
                notificationBuilder.setTicker(message.getTicker());
            } else {
                notificationBuilder
                        .setTicker(context
                                .getString(StringResources.default_ticker));
            }

            if (message.getSound() == 1) {
                notificationBuilder.setDefaults(-1);
            }

            notificationBuilder.setSmallIcon(DrawableResources.ic_noti);
            Notification noti = notificationBuilder.build();

            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Type 3 takes its id from WallpaperConfig here as well, so replies posted by either
            // method share one sequence.
            switch (message.getType()) {
                case 0:
                    nm.notify(notificationId, noti);
                    notificationId++;
                    break;
                case 1:
                    nm.notify(notificationId, noti);
                    notificationId++;
                    break;
                case 2:
                    nm.notify(notificationId, noti);
                    notificationId++;
                    break;
                case 3:
                    int noti_id = WallpaperConfig.getInstance().getFeedbackNotificationId();
                    // 用通知栏显示反馈，利用唯一id
                    nm.notify("feedback", noti_id + 1, noti);
                    WallpaperConfig.getInstance().setFeedbackNotificationId(noti_id + 1);
                    DebugLog.logError(TAG, "noti_id added: " + (noti_id + 1));
                    break;
                case 4:
                    handleFlyMessage(message, nm, noti);
                    break;
            }
        }
    }


}
