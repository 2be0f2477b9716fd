/*
 * Holds the views of one MMS chat bubble and fills them in bind. On a node's first bind, loadParts
 * reads its parts from the MMS part content provider and bind marks the node expanded, so later
 * binds reuse the cached list. bind takes the first text part and the first image part and uses
 * node.flags to choose one of three displays: content, download hint or download failure. Each
 * display sets the visibility of the image, text, download and error views. The bubble background,
 * status text and, for types other than 1, the photo are set afterwards.
 */
package com.dramelix.threadchat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.PartNode;
import com.dramelix.mime.MimeTypeMapper;
import com.dramelix.ui.MmsViewActivity;
import com.dramelix.util.BitmapUtil;

import java.util.ArrayList;

class ThreadMmsHolder {
	ViewGroup bubbleLayout;
	ImageView photo;
	TextView mmsText;
	ImageView mmsImage;
	ImageView downloadButton;
	ImageView errorIcon;

	TextView timeView;

	private void loadParts(Context context, MsgNode node) {
		final String[] projection = new String[] { "_id", "ct", "text", };
		// Parts are matched on the mid column. A null cursor leaves node.parts as an empty list,
		// so bind can still iterate over it.
		String selection = "mid=" + node.msgId;
		Uri uri = Uri.parse("content://mms/part");
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(uri, projection, selection, null, null);
		// Parts are appended rather than replaced, so only the expanded flag in bind keeps a node
		// from being queried and filled twice.
		if (node.parts == null) {
			node.parts = new ArrayList();
		}
		if (c != null) {
			while (c.moveToNext()) {
				PartNode part = new PartNode();
				part.partId = c.getInt(c.getColumnIndex("_id"));
				part.contentType = MimeTypeMapper
						.getMimeTypeCode(c.getString(c.getColumnIndex("ct")));
				part.text = c.getString(c.getColumnIndex("text"));
				node.parts.add(part);
			}
			c.close();
		}
	}

	private void showDownloadHint(final Context context, final String url) {
		mmsImage.setVisibility(View.GONE);

		mmsText.setVisibility(View.VISIBLE);
		mmsText.setTextColor(Color.parseColor("#a9fcff"));
		mmsText.setText("有新彩信，请前往下载");
		// Clearing the listener removes any a previous bindParts set on these same views, so the
		// hint text no longer opens the viewer.
		mmsText.setOnClickListener(null);

		downloadButton.setVisibility(View.VISIBLE);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the hint state and the failure state send the user to the composer for the
				// node's address.
				ChatMessageUtils.openSmsComposer(context, url);
			}
		});

		errorIcon.setVisibility(View.GONE);
	}

	private void openMmsView(Context context, ArrayList parts) {
		Intent i = new Intent();
		i.putParcelableArrayListExtra("PartList", parts);
		i.setClass(context, MmsViewActivity.class);
		context.startActivity(i);
	}

	private void bindParts(final Context context, final ArrayList parts,
			PartNode image, PartNode text) {
		if (image != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The image is decoded at half the screen width, and a null bitmap hides the image
			// view instead of leaving an earlier image in it.
			Bitmap bitmap = BitmapUtil.decodeSampledBitmap(context, Uri
					.parse("content://mms/part/" + image.partId),
					dm.widthPixels / 2, 0);
			if (bitmap != null) {
				mmsImage.setVisibility(View.VISIBLE);
				mmsImage.setImageBitmap(bitmap);
				mmsImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMmsView(context, parts);
					}
				});
			} else {
				mmsImage.setVisibility(View.GONE);
			}
		} else {
			mmsImage.setVisibility(View.GONE);
		}

		if (text != null && text.text != null && text.text.length() > 0) {
			mmsText.setVisibility(View.VISIBLE);
			mmsText.setTextColor(Color.parseColor("#000000"));
			// Longer text is cut. A 120-character text shows its first 50 characters, then a line
			// break and an ellipsis.
			if (text.text.length() > 50) {
				mmsText.setText(text.text.substring(0, 50) + "\n  ...");
			} else {
				mmsText.setText(text.text);
			}
			mmsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMmsView(context, parts);
				}
			});
		} else {
			mmsText.setVisibility(View.GONE);
		}

		// The content state hides the download and error icons, which the other two states may
		// have shown on these views.
		downloadButton.setVisibility(View.GONE);
		errorIcon.setVisibility(View.GONE);
	}

	private void showDownloadFailed(final Context context, final String url) {
		mmsImage.setVisibility(View.GONE);

		mmsText.setVisibility(View.VISIBLE);
		mmsText.setTextColor(Color.parseColor("#ffc4d7"));
		mmsText.setText("彩信下载失败");
		mmsText.setOnClickListener(null);

		downloadButton.setVisibility(View.GONE);

		errorIcon.setVisibility(View.VISIBLE);
		errorIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatMessageUtils.openSmsComposer(context, url);
			}
		});
	}

	void bind(Context context, MergedMsgNode node, boolean showStatus,
			Bitmap photoBitmap) {
		if (!node.isExpanded()) {
			loadParts(context, node);
			node.setExpanded(true);
		}

		PartNode image = null;
		PartNode text = null;
		for (Object o : node.parts) {
			PartNode part = (PartNode) o;
			switch (part.contentType) {
			case 1: // text
				if (text == null) {
					text = part;
				}
				break;
			case 20: // image types
			case 21:
			case 22:
			case 23:
			case 24:
				if (image == null) {
					image = part;
				}
				break;
			default:
				break;
			}
		}

		// Any usable part forces flags to 0, so the content shows. With no usable part, flags 0
		// becomes 0x80 and gets the download hint. Any other value is kept: 0x81 also gets the
		// hint, and everything else the failure view.
		if (text == null && image == null) {
			if (node.flags == 0 && text == null && image == null) {
				node.flags = 0x80;
			}
		} else {
			node.flags = 0;
		}

		switch (node.flags) {
		case 0:
			bindParts(context, node.parts, image, text);
			break;

		case 0x81:
		case 0x80:
			showDownloadHint(context, node.address);
			break;

		default:
			showDownloadFailed(context, node.address);
			break;
		}

		ChatMessageUtils.setBubbleBackground(bubbleLayout, node, false);
		ChatMessageUtils.setStatusText(timeView, showStatus, node);

		// The photo is set only for types other than 1 with a non-null bitmap; otherwise the view
		// keeps the image it already had.
		if (node.type != 1) {
			if (photoBitmap != null) {
				photo.setImageBitmap(photoBitmap);
			}
		}
	}
}
