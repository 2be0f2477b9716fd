/*
 * Reacts to a broadcast by updating the bank cards screen. When that screen had no cards, it
 * records analytics event ACY if the manager now holds accounts, or shows the empty view if it
 * still holds none. In every case the adapter is then reloaded.
 */
package com.dramelix.vr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class BankCardsReceiver extends BroadcastReceiver {

    final BankCardsActivity activity;

    BankCardsReceiver(BankCardsActivity activity) {
        this.activity = activity;
    }

    // refresh the cards when the broadcast arrives
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only a screen whose cardCount is 0 checks the manager, so the event fires on the change
        // from no cards to at least one account.
        if (activity.cardCount == 0) {
            if (BankManager.getInstance().getAccountCount() > 0) {
                KpiMgr.submitUrl("ACY");
                MobclickAgent.onEvent(activity, "ACY");
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }
        activity.adapter.reload();
        activity.adapter.refresh();
    }
}
