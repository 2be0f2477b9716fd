package com.dramelix.ui;

import android.view.View;

class CollectionAddSaveClickListener implements View.OnClickListener {
  final CollectionAddActivity activity;
  CollectionAddSaveClickListener(CollectionAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showRemarkDialog(); //user edit remark 
  }
}
