package com.dramelix.vr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelix.R;

import java.util.ArrayList;

/**
 * One row per card, newest transaction first, each on its bank's card background. A row opens
 * the card's transactions.
 */
final class BankCardsAdapter extends BaseAdapter {

    final BankCardsActivity activity;
    private final LayoutInflater inflater;
    private ArrayList<CardTransactions> accounts = new ArrayList<CardTransactions>();

    BankCardsAdapter(BankCardsActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Takes the accounts BankManager holds now.
     */
    void reload() {
        accounts = BankManager.getInstance().getAccounts();
        activity.cardCount = accounts.size();
    }

    void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_bank_card, parent, false);
        }
        CardTransactions account = accounts.get(position);
        view.findViewById(R.id.bank_card_surface).setBackgroundResource(
                BankManager.getInstance().getBankLogo(account.bankName));
        ((TextView) view.findViewById(R.id.bank_card_name)).setText(account.bankName);
        ((TextView) view.findViewById(R.id.bank_card_number)).setText(account.cardNumber);
        ((TextView) view.findViewById(R.id.bank_card_latest_time)).setText(account.latestTime);
        ((TextView) view.findViewById(R.id.bank_card_latest_reason)).setText(account.latestReason);
        ((TextView) view.findViewById(R.id.bank_card_latest_money)).setText(account.latestMoney);
        view.setOnClickListener(new BankAccountClickListener(this, account));
        return view;
    }
}
