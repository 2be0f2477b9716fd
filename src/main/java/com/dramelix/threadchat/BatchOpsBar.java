package com.dramelix.threadchat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dramelix.R;

final class BatchOpsBar implements BatchDeletionListener {
	private final View root;
	final ChatActionCallback controller;
	private final View normalBar;
	private final View batchBar;
	private final TextView titleView;
	private final View verIcon;
	private final View moreButton;
	final Button selectAllButton;

	private String subtitle = null;
	/**
	 * Saved by enter so that exit can restore the title bar as it was.
	 */
	private int savedMoreVisibility = 0;
	private int savedVerVisibility = 0;
	private boolean active = false;
	private int selectedCount = 0;
	/**
	 * Set in enter and cleared in exit right after onDone is called, so exit needs a preceding
	 * enter.
	 */
	private OnDoneListener callbacks;

	BatchOpsBar(View layout, ChatActionCallback callback, View normalBar, View batchBar) {
		this.root = layout;
		this.titleView = (TextView) this.root.findViewById(R.id.chatlist_title_tv);
		this.verIcon = this.root.findViewById(R.id.chatlist_ver_iv);
		this.moreButton = this.root.findViewById(R.id.titlebar_btn_more);
		this.selectAllButton = (Button) (layout.findViewById(R.id.chatlist_batchops_selectall));
		this.controller = callback;
		this.normalBar = normalBar;
		this.batchBar = batchBar;
	}

	/**
	 * Idle means the list is neither loading nor deleting; exit only proceeds when idle.
	 */
	private boolean isIdle() {
		return ((!this.controller.isLoading()) && (!this.controller.isDeleting()));
	}

	private void updateSelectAllText() {
		if (this.controller.isAllSelected()) {
			this.selectAllButton.setText(R.string.chatlist_activity_btn_notselectall);
		} else {
			this.selectAllButton.setText(R.string.chatlist_activity_btn_selectall);
		}
	}

	String getSubtitle() {
		return this.subtitle;
	}

	/**
	 * The select-all label is refreshed first. The bottom labels are recoloured only when the
	 * count crosses zero: going from 0 to 3 sets 0xFF525252, going from 3 to 0 sets 0xFFBCBCBC,
	 * and going from 2 to 5 leaves them unchanged.
	 */
	void setSelectedCount(int count) {
		this.updateSelectAllText();
		int lastSelectedCount = this.selectedCount;
		this.selectedCount = count;
		String theTitle = String.format(this.titleView.getContext().getApplicationContext().getResources()
				.getString(R.string.chatlist_batchops_title), this.selectedCount);
		this.titleView.setText(theTitle);

		if (lastSelectedCount <= 0 && this.selectedCount > 0) {
			((TextView) this.batchBar.findViewById(R.id.chatlist_batchops_bottombar_deletion)).setTextColor(0xFF525252);
			((TextView) this.batchBar.findViewById(R.id.chatlist_batchops_bottombar_todo)).setTextColor(0xFF525252);
			((TextView) this.batchBar.findViewById(R.id.chatlist_batchops_bottombar_store)).setTextColor(0xFF525252);
		} else if (lastSelectedCount > 0 && this.selectedCount <= 0) {
			((TextView) this.batchBar.findViewById(R.id.chatlist_batchops_bottombar_deletion)).setTextColor(0xFFBCBCBC);
			((TextView) this.batchBar.findViewById(R.id.chatlist_batchops_bottombar_todo)).setTextColor(0xFFBCBCBC);
			((TextView) this.batchBar.findViewById(R.id.chatlist_batchops_bottombar_store)).setTextColor(0xFFBCBCBC);
		}
	}

	void enter(Context context, android.support.v4.app.FragmentManager fragmentManager, OnDoneListener callback, int selectedItemPosition) {
		this.savedMoreVisibility = this.moreButton.getVisibility();
		this.moreButton.setVisibility(View.GONE);
		this.savedVerVisibility = this.verIcon.getVisibility();
		this.verIcon.setVisibility(View.GONE);
		this.selectAllButton.setVisibility(View.VISIBLE);
		// The label always starts as select all, whatever was selected before.
		this.selectAllButton.setText(R.string.chatlist_activity_btn_selectall);
		this.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		this.selectAllButton.setOnTouchListener(new SelectAllTouchListener(this));
		this.controller.startSelection(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		this.normalBar.setVisibility(View.GONE);
		this.batchBar.setVisibility(View.VISIBLE);

		this.callbacks = callback;
		this.active = true;

		((TextView) this.batchBar.findViewById(R.id.chatlist_batchops_bottombar_deletion))
				.setOnClickListener(new DeleteClickListener(this, fragmentManager));
		((TextView) this.batchBar.findViewById(R.id.chatlist_batchops_bottombar_todo))
				.setOnClickListener(new TodoClickListener2(this));
		((TextView) this.batchBar.findViewById(R.id.chatlist_batchops_bottombar_store))
				.setOnClickListener(new StoreClickListener(this));
		
		// Runs last, after the bar is active and every button is wired.
		this.controller.toggleChecked(selectedItemPosition);
	}

	void setSubtitle(String subTitle) {
		this.subtitle = subTitle;
	}

	void exit() {
		// While the controller is loading or deleting, the call does nothing and the bar stays in
		// batch mode.
		if (this.isIdle()) {
			this.active = false;
			this.verIcon.setVisibility(this.savedVerVisibility);
			this.selectAllButton.setVisibility(View.GONE);
			this.moreButton.setVisibility(this.savedMoreVisibility);
			this.normalBar.setVisibility(View.VISIBLE);
			// The selection is cleared before onDone runs, and the callback reference is dropped
			// afterwards.
			this.controller.clearSelection();
			this.batchBar.setVisibility(View.GONE);
			callbacks.onDone();
			callbacks = null;
		}
	}

	boolean isActive() {
		return this.active;
	}

	/**
	 * Confirmation from the deletion dialog starts the deletion through the controller.
	 */
	@Override
	public void onConfirm() {
		this.controller.deleteChecked();
	}
}
