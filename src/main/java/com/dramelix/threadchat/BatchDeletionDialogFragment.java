package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramelix.R;

/**
 * Confirms deleting count selected messages. Confirm calls listener.onConfirm(); cancel never
 * calls the listener.
 */
@SuppressLint("ValidFragment")
class BatchDeletionDialogFragment extends android.support.v4.app.k implements View.OnClickListener {
    private final BatchDeletionListener listener;
    private final int count;

    @SuppressLint("ValidFragment")
    public BatchDeletionDialogFragment(BatchDeletionListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_batch_deletion_query, container, false);
        ((TextView) view.findViewById(R.id.dlg_batch_deletion_qestion)).setText(String.format("确定删除所选%d条短信?", new Object[]{Integer.valueOf(this.count)}));
        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.confirm)).setOnClickListener(this);
        return view;
    }

    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        b(true);
        a(2, R.style.customDialog);
    }

    public void a(android.support.v4.app.s manager, String tag) {
        super.a(manager, tag);
    }

    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
    }

    public void g() {
        if (b() != null && q()) {
            b().setDismissMessage(null);
        }
        super.g();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                a();
                return;
            case R.id.confirm:
                // Confirm notifies the listener first, then follows the same path as cancel.
                this.listener.onConfirm();
                a();
                return;
            default:
                return;
        }
    }

    /**
     * Sets the dialog width to 72% of the screen width before super.s() runs, keeping the window's
     * current height. Example: 1080 px gives 777 px, since the cast truncates 777.6.
     */
    public void s() {
        Dialog dialog = b();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (((float) screenWidth) * 0.72f);
        dialog.getWindow().setLayout(layoutParams.width, layoutParams.height);
        super.s();
    }
}
