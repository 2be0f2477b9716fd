package com.dramelix.vr;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.R;

/**
 * The bank cards recognised in one public number's messages (BankManager.showCards). The cards
 * are loaded in the background; BankCardsReceiver refreshes the list when LoadBankTransHandler
 * reports the load done.
 */
public class BankCardsActivity extends Activity implements View.OnClickListener {

    /**
     * Cards shown so far; BankCardsAdapter.reload sets it.
     */
    int cardCount = 0;
    View emptyView;
    BankCardsAdapter adapter;
    private BankCardsReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_cards);
        findViewById(R.id.bank_cards_back).setOnClickListener(this);
        BankManager manager = BankManager.getInstance();
        ((TextView) findViewById(R.id.bank_cards_title)).setText(manager.getCardTitle());
        manager.loadLogo((ImageView) findViewById(R.id.bank_cards_logo));

        emptyView = findViewById(R.id.bank_cards_empty);
        emptyView.setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(R.id.bank_cards_list);
        adapter = new BankCardsAdapter(this);
        listView.setAdapter(adapter);

        receiver = new BankCardsReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.dramelix.vr.LOAD_BANK_TRANS_ACTION"));
        manager.loadTransactions(this);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bank_cards_back) {
            finish();
        }
    }
}
