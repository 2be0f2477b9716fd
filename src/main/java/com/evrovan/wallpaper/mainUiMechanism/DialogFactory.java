/*
 * Builds the app's two alert dialogs: a quit prompt whose buttons run the caller's listeners, and
 * an update prompt whose texts come from a cache record with resource fallbacks.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.wallpaper.StringResources;
import com.evrovan.wallpaper.cache.CacheRecord;
import com.evrovan.wallpaper.net.AppConfig;

public class DialogFactory
{
	public static Dialog createQuitDialog(Context context, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener)
	{

		return new AlertDialog.Builder(context).setTitle(StringResources.quit_alert).setMessage(StringResources.quit_ask)
				.setPositiveButton(StringResources.ok, okListener).setNegativeButton(StringResources.cancel, cancelListener).create();
	}

	public static Dialog createUpdateDialog(Context context, CacheRecord record)
	{
		// Each of the four record fields below replaces one text and falls back to a resource when
		// null or empty. The record itself must be non-null.
		String msg = record.id;
		if (msg == null || msg.equals(""))
		{
			msg = context.getString(StringResources.query_update, AppConfig.getInstance().getVersionName());
		}

		String title = record.name;
		if (title == null || title.equals(""))
		{
			title = context.getString(StringResources.update_title);
		}

		String cancel = record.title;
		if (cancel == null || cancel.equals(""))
		{
			cancel = context.getString(StringResources.cancel);
		}

		String ok = record.url;
		if (ok == null || ok.equals(""))
		{
			ok = context.getString(StringResources.ok);
		}
		// The positive button starts the update download; the negative one only closes the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(ok, new UpdateConfirmListener(context)).setNegativeButton(cancel, new NoopClickListener()).create();
	}
}
