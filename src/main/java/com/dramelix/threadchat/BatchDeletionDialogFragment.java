/*
 * Shows a frameless dialog that asks whether to delete the given number of selected messages, and
 * calls BatchDeletionListener.onConfirm only when the confirm button is tapped. The listener and
 * count come only through the constructor. Because the instance is retained, both survive
 * configuration changes without being written to a Bundle. onStart widens the window relative to
 * the screen, and both buttons dismiss the dialog after handling their tap.
 */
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

@SuppressLint("ValidFragment")
class BatchDeletionDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {
    /**
     * Notified from onClick only when confirm is tapped; cancel never reaches it.
     */
    private final BatchDeletionListener listener;
    private final int count;

    @SuppressLint("ValidFragment")
    public BatchDeletionDialogFragment(BatchDeletionListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, since the dialog window hosts the returned
        // view; the count is formatted into the question text and both buttons route to onClick.
        View view = inflater.inflate(R.layout.dlg_batch_deletion_query, container, false);
        ((TextView) view.findViewById(R.id.dlg_batch_deletion_qestion)).setText(String.format("确定删除所选%d条短信?", new Object[]{Integer.valueOf(this.count)}));
        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.confirm)).setOnClickListener(this);
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, which is what preserves listener and
        // count, because they exist only as constructor fields.
        setRetainInstance(true);
        // STYLE_NO_FRAME drops the default dialog frame, so the inflated layout and the
        // customDialog theme supply the look.
        setStyle(STYLE_NO_FRAME, R.style.customDialog);
    }

    public void show(android.support.v4.app.FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onDestroyView() {
        // A retained dialog's dismiss message would otherwise dismiss this fragment while its view
        // is torn down during a configuration change; clearing it keeps the dialog showing after
        // recreation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                return;
            case R.id.confirm:
                // The listener runs before dismiss(); taps on any other view id are ignored.
                this.listener.onConfirm();
                dismiss();
                return;
            default:
                return;
        }
    }

    /**
     * Sets the dialog width to 72% of the screen width before super.onStart() runs, keeping the window's
     * current height. Example: 1080 px gives 777 px, since the cast truncates 777.6.
     */
    public void onStart() {
        Dialog dialog = getDialog();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (((float) screenWidth) * 0.72f);
        dialog.getWindow().setLayout(layoutParams.width, layoutParams.height);
        super.onStart();
    }
}
