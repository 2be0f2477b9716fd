/*
 * Dispatches a tap in the activity's more-actions list by the type string of the tapped
 * AppPoPItemData. The popup is closed first. "call" dials the info as a number, "sendsms" and
 * "openactivity" pass parts of the info to activity.handleAppMenuAction, "visitwap" opens the info
 * as a URI, and "openapp" launches an installed app or offers a download dialog. Unknown types
 * show a short toast, and each handled type reports its own code to KpiMgr.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dramelix.kernel.PublicPeopleRecgonize;
import com.dramelix.net.KpiMgr;

import java.util.ArrayList;

/**
 * Handles click on "more action" popup items.
 */
class PopMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatListActivity activity;
    final ArrayList items;
    /**
     * Shared across taps; the openapp branch overwrites mPackageName and mMainActivityName on it
     * before handing it to PublicPeopleRecgonize.
     */
    final PublicPeopleRecgonize.AppData appData;

    PopMenuItemClickListener(ChatListActivity activity,
                             ArrayList items,
                             PublicPeopleRecgonize.AppData appData) {
        this.activity = activity;
        this.items = items;
        this.appData = appData;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.moreMenuPopup.dismiss();
        if (((PublicPeopleRecgonize.AppPoPItemData) items.get(
                position)).mPoPItemType.equals("call")) {
            KpiMgr.submitUrl("AD3");
            // The info is used as the number, e.g. "12345" becomes "tel:12345".
            Intent it = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + ((PublicPeopleRecgonize.AppPoPItemData) items.get(
                            position)).mPoPItemInfo));
            // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
        } else if (((PublicPeopleRecgonize.AppPoPItemData) items.get(
                position)).mPoPItemType.equals("sendsms")) {
            KpiMgr.submitUrl("ADB");
            String type = ((PublicPeopleRecgonize.AppPoPItemData) items.get(
                    position)).mPoPItemType;
            ArrayList data = new ArrayList();
            // Info is split on a literal '|'. Entries 0 and 1 are both read, so info needs at
            // least one '|': "a|b" gives ["a", "b"]. split drops trailing empty parts, so "a|"
            // yields a single entry, and the click does nothing.
            String[] infos = ((PublicPeopleRecgonize.AppPoPItemData) items.get(
                    position)).mPoPItemInfo.split("\\|");
            for (int i = 0; i < infos.length; i++) {
                data.add(infos[i]);
            }
            if (data.size() >= 2) {
                activity.handleAppMenuAction((String) data.get(0),
                        (String) data.get(1), type);
            }
        } else if (((PublicPeopleRecgonize.AppPoPItemData) items.get(
                position)).mPoPItemType.equals("visitwap")) {
            KpiMgr.submitUrl("AD7");
            String wfUrl = ((PublicPeopleRecgonize.AppPoPItemData) items.get(
                    position)).mPoPItemInfo;
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(wfUrl));
            activity.startActivity(it);
        } else if (((PublicPeopleRecgonize.AppPoPItemData) items.get(
                position)).mPoPItemType.equals("openapp")) {
            KpiMgr.submitUrl("AD9");
            ArrayList data = new ArrayList();
            appData.mPackageName = ((PublicPeopleRecgonize.AppPoPItemData) items.get(
                    position)).mPoPItemInfo;
            // The info may be "package" or "package|extra"; part 0 becomes the package name, and
            // when there are exactly two parts the whole list goes to showDownloadClientDialog if
            // the app cannot be started.
            String[] infos = appData.mPackageName.split("\\|");
            for (int i = 0; i < infos.length; i++) {
                data.add(infos[i]);
            }
            appData.mPackageName = (String) data.get(0);
            // One hard-coded package is checked through a custom URI scheme instead of getAppInfo;
            // if queryIntentActivities finds any match, an activity can handle that URI, so it is
            // started.
            if (appData.mPackageName.equals("com.eg.android.AlipayGphone")) {
                Intent intent = new Intent();
                intent.setPackage("com.eg.android.AlipayGphone");
                intent.setData(Uri.parse("alipayqr://"));
                if (activity.getPackageManager()
                        .queryIntentActivities(intent, 0)
                        .size() > 0) {
                    activity.startActivity(intent);
                } else {
                    if (data.size() == 2) {
                        activity.showDownloadClientDialog("支付宝", activity, data);
                    }
                }
            } else {
                // For other packages getAppInfo resolves the app; a non-null result supplies the
                // activity name that startApp needs, so mMainActivityName is set first.
                ResolveInfo resolveInfo = PublicPeopleRecgonize.getInstance()
                        .getAppInfo(appData, activity);
                if (resolveInfo != null) {
                    appData.mMainActivityName = resolveInfo.activityInfo.name;
                    PublicPeopleRecgonize.getInstance().startApp(appData, activity);
                } else {
                    // The download dialog is titled with the first entry of appData.mRecognizerStr
                    // and is offered only when the info had exactly two parts.
                    if (data.size() == 2) {
                        activity.showDownloadClientDialog(
                                (String) appData.mRecognizerStr.get(0), activity, data);
                    }
                }
            }
        } else if (((PublicPeopleRecgonize.AppPoPItemData) items.get(
                position)).mPoPItemType.equals("openactivity")) {
            KpiMgr.submitUrl("AD5");
            String activityName = ((PublicPeopleRecgonize.AppPoPItemData) items.get(
                    position)).mPoPItemInfo;
            // The whole info is passed as the first argument with null as the second, unlike
            // sendsms, which passes two split parts.
            activity.handleAppMenuAction(activityName, null,
                    ((PublicPeopleRecgonize.AppPoPItemData) items.get(
                            position)).mPoPItemType);
        } else {
            Toast.makeText(activity, "此版本暂不支持，请升级到最新版本", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
