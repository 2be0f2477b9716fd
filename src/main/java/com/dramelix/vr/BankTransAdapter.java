package com.dramelix.vr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelix.R;

import java.util.ArrayList;

/**
 * One row per transaction of one card, newest first. The row that starts a month bucket carries
 * the bucket's label; a row opens the transaction dialog.
 */
final class BankTransAdapter extends BaseAdapter {

    final CardTransactions account;
    private final LayoutInflater inflater;
    private final ArrayList<TransactionRecord> transactions;

    BankTransAdapter(Context context, CardTransactions account) {
        this.account = account;
        this.inflater = LayoutInflater.from(context);
        this.transactions = account.copyTransactions();
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return transactions.get(position).millis;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_bank_trans, parent, false);
        }
        TransactionRecord trans = transactions.get(position);
        TextView monthView = (TextView) view.findViewById(R.id.bank_trans_item_month);
        String month = null;
        if (trans.bucket == MonthBucket.CurrentMonth && account.isCurrentMonthStart(trans.millis)) {
            month = "本月";
        } else if (trans.bucket == MonthBucket.PreviousMonth && account.isPreviousMonthStart(trans.millis)) {
            month = "上月";
        } else if (trans.bucket == MonthBucket.Earlier && account.isEarlierStart(trans.millis)) {
            month = "更早";
        }
        monthView.setVisibility(month == null ? View.GONE : View.VISIBLE);
        monthView.setText(month);
        ((TextView) view.findViewById(R.id.bank_trans_item_type)).setText(trans.reason);
        TextView amountView = (TextView) view.findViewById(R.id.bank_trans_item_amount);
        amountView.setText(trans.money);
        // The same colours as the transaction dialog: credits green, debits orange.
        if (trans.money != null && trans.money.startsWith("+")) {
            amountView.setTextColor(0xff5dc967);
        } else if (trans.money != null && trans.money.startsWith("-")) {
            amountView.setTextColor(0xfff9853e);
        } else {
            amountView.setTextColor(0xff494d58);
        }
        ((TextView) view.findViewById(R.id.bank_trans_item_time)).setText(trans.time);
        view.setOnClickListener(new TransClickListener(this, trans));
        return view;
    }
}
