/*
 * Opens a full-screen dialog with one bank transaction's details when its row is clicked. It sizes
 * the dialog's root view from display metrics and copies the transaction's fields and the owning
 * adapter's card number into text views. One DialogDismissListener is then attached to both the
 * background and the close button.
 */
package com.dramelix.vr;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.util.DeviceInfo;

class TransClickListener implements View.OnClickListener {

    final BankTransAdapter owner;
    final TransactionRecord transaction;

    TransClickListener(BankTransAdapter owner, TransactionRecord transaction) {
        this.owner = owner;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Display width and height; the height is reduced by the status bar so the dialog
        // background fills the space below it.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        final Dialog dlg = new Dialog(v.getContext(), R.style.transBgDlg);
        // Android requires requestWindowFeature before setContentView, so this order must stay.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dlg_bank_trans_item);

        final View bg = dlg.findViewById(R.id.bank_trans_item_dlg);
        ViewGroup.LayoutParams params = bg.getLayoutParams();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels - DeviceInfo.getStatusBarHeight(context);
        bg.setLayoutParams(params);

        TextView t0 = (TextView) dlg.findViewById(R.id.bank_trans_type);
        t0.setText(transaction.reason);
        TextView t1 = (TextView) dlg.findViewById(R.id.bank_trans_amount);
        t1.setText(transaction.money);
        // The amount color is chosen by sign prefix: one color for '+', another for '-', and the
        // layout default otherwise. money must be non-null here.
        if (transaction.money.startsWith("+")) {
            t1.setTextColor(0xff5dc967);
        } else if (transaction.money.startsWith("-")) {
            t1.setTextColor(0xfff9853e);
        }
        TextView t2 = (TextView) dlg.findViewById(R.id.bank_date_time);
        t2.setText(transaction.time);
        TextView t3 = (TextView) dlg.findViewById(R.id.dlg_bank_card_tail_num);
        t3.setText(owner.account.cardNumber);
        TextView t4 = (TextView) dlg.findViewById(R.id.bank_trans_balance);
        t4.setText(transaction.balance);
        TextView t5 = (TextView) dlg.findViewById(R.id.bank_sms_text);
        t5.setText(transaction.smsText);

        DialogDismissListener cdl = new DialogDismissListener(this, dlg);
        // Background and close button share the listener, so tapping either one dismisses the
        // dialog.
        bg.setOnClickListener(cdl);
        dlg.findViewById(R.id.close_bank_trans_item_dlg).setOnClickListener(cdl);
        dlg.show();
    }
}
