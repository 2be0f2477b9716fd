/*
 * Opens the transaction screen for one card when its row is clicked, through
 * BankManager.showAccount, which passes selected id 0 so no transaction is preselected.
 */
package com.dramelix.vr;

import android.view.View;

class BankAccountClickListener implements View.OnClickListener {
    
    final BankCardsAdapter owner;
    final CardTransactions account;

    BankAccountClickListener(BankCardsAdapter owner, CardTransactions account) {
        this.owner = owner;
        this.account = account;
    }
    
    @Override
    public void onClick(View v) {
        BankManager.getInstance().showAccount(v.getContext(), account);
    }
}
