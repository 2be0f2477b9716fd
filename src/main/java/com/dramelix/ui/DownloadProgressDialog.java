/*
 * Progress dialog for a batch deletion. onCreate inflates the layout, sets the bar's maximum from
 * the total count and starts the deletion on either the stranger activity or the main activity,
 * chosen by source, passing a handler for progress. The cancel button and the back key both end
 * the dialog through cancelDownload. cancelDownload disables chat refresh, hands the reached
 * progress to the same activity's afterDelete, then cancels the dialog.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.util.FileLogger;

public class DownloadProgressDialog extends Dialog implements
        View.OnClickListener {

    private TextView cancelButton;
    ProgressBar progressBar;
    TextView progressText;
    private Handler progressHandler = new MultiDelHandler(this);
    Handler closeHandler = new StrangerResultHandler(this);

    DrameLixApp app;
    Thread downloadThread;
    /**
     * Kept as text and parsed with Integer.parseInt in initViews, so a non-numeric value throws
     * there when the dialog is created.
     */
    String totalCount = null;
    /**
     * Only the exact value "MainStrangerActivity" routes work to the stranger activity; every
     * other value goes to the main activity.
     */
    String source = null;
    boolean cancelled = false;
    /**
     * Public field. In this class it is reset to 0 when the views are set up, and cancelDownload
     * reads it.
     */
    public int progress = 0;

    public DownloadProgressDialog(Context context, String total, String source) {
        super(context, R.style.mydialog);
        this.totalCount = total;
        this.app = DrameLixApp.getInstance();
        // The flag starts true here and the cancel override sets it to false, so it reads true
        // until the dialog has been cancelled.
        this.cancelled = true;
        this.source = source;
    }

    private void initViews() {
        this.progressText = ((TextView) findViewById(R.id.down_tv));
        this.progressText.setText("0 / " + this.totalCount);
        this.progressBar = ((ProgressBar) findViewById(R.id.down_pb));
        this.progressBar.setMax(Integer.parseInt(this.totalCount));
        this.cancelButton = ((TextView) findViewById(R.id.down_cancel));
        cancelButton.setOnClickListener(this);
        // The deletion is started from onCreate, so it begins when the dialog is first shown, not
        // when it is constructed.
        if (this.source.equals("MainStrangerActivity")) {
            this.app.strangerActivity.startBatchDelete(this.progressHandler);
        } else {
            this.app.mainActivity.deleteSelected(this.progressHandler);
        }
        this.progress = 0;
    }

    public void cancelDownload() {
        // Chat refresh is turned off before afterDelete runs, and the dialog is cancelled only
        // after afterDelete returns.
        this.app.disableChatRefresh();
        if (this.source.equals("MainStrangerActivity")) {
            this.app.strangerActivity.afterDelete(this.progress);
        } else {
            this.app.mainActivity.afterDelete(this.progress);
        }
        cancel();
    }

    @Override
    public void cancel() {
        super.cancel();
        this.cancelled = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_cancel:
                FileLogger.debug("MultiDelDialog", "click cancel 2");
                cancelDownload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_del_dialog);
        this.initViews();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FileLogger.debug("MultiDelDialog", "onKeyDown keyCode = " + keyCode + " event = " + event);
        // Only the key-down action counts, so a single back press cancels only once. The key is
        // still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            FileLogger.debug("MultiDelDialog", "onKeyDown 1 keyCode = " + keyCode + " event = " + event);
            FileLogger.debug("MultiDelDialog", "onKeyDown click cancel");
            cancelDownload();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }

}
