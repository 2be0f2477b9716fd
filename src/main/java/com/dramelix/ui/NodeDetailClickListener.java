/*
 * Shows a detail dialog for one node's tag detail, sized to the screen width. Group nodes and
 * nodes whose detail is null open nothing.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.TelNode;
import com.dramelix.util.ActivityUtils;
import com.dramelix.widget.DetailDialog;

class NodeDetailClickListener implements View.OnClickListener {
	NodeDetailClickListener(CollectionEditActivity activity, TelNode node) {
		this.activity = activity;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		if (!node.isGroup()) {
			String tagDetail = node.tagDetail;
			if (tagDetail != null) {
				// Contact nodes use their name as the dialog title, with null becoming empty;
				// other nodes always get an empty title.
				if (node.isContact()) {
					new DetailDialog(activity, node.name == null ? "" : node.name,
							tagDetail, ActivityUtils.getScreenWidth(activity),
							activity.photoView
					);
				} else {
					new DetailDialog(activity, "", tagDetail,
							ActivityUtils.getScreenWidth(activity),
							activity.photoView
					);
				}
			}
		}
	}
	final CollectionEditActivity activity;
	private final TelNode node;
}
