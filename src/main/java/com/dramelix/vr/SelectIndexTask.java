/*
 * Finds the selected transaction's index on a background thread, then on the UI thread scrolls the
 * activity's list to it.
 */
package com.dramelix.vr;

import android.os.AsyncTask;

class SelectIndexTask extends AsyncTask<CardTransactions, Integer, Integer> {

    final BankTransActivity activity;

    SelectIndexTask(BankTransActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(CardTransactions... params) {
        return findSelectedIndex(params[0]);
    }

    protected Integer findSelectedIndex(CardTransactions ct) {
        return ct.findSelectedIndex();
    }

    @Override
    protected void onPostExecute(Integer result) {
        selectIndex(result);
    }

    protected void selectIndex(int j) {
        // A -1 from a failed search, or an index at or past the list's count, leaves the list
        // position unchanged.
        if (j >= 0 && j < activity.listView.getCount()) {
            activity.listView.setSelection(j);
        }
    }
}
