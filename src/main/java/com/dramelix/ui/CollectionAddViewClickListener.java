package com.dramelix.ui;

import android.view.View;

class CollectionAddViewClickListener implements View.OnClickListener {
  final CollectionAddActivity activity;

  CollectionAddViewClickListener(CollectionAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.exitWithConfirm(v); //user exit Add Activity
  }
}
