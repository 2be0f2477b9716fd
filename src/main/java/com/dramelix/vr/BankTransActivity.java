package com.dramelix.vr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.R;

/**
 * The transactions of the card BankManager selected, newest first. The row whose millis equals
 * the selected id is scrolled to once it is found.
 */
public class BankTransActivity extends Activity implements View.OnClickListener {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CardTransactions account = BankManager.getInstance().getSelectedAccount();
        if (account == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_bank_trans);
        findViewById(R.id.bank_trans_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.bank_trans_title)).setText(account.bankName);
        ((TextView) findViewById(R.id.bank_trans_card_num)).setText(account.cardNumber);
        listView = (ListView) findViewById(R.id.bank_trans_list);
        listView.setAdapter(new BankTransAdapter(this, account));
        new SelectIndexTask(this).execute(account);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bank_trans_back) {
            finish();
        }
    }
}
