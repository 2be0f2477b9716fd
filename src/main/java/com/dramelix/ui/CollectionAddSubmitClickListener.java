package com.dramelix.ui;

import android.view.View;

class CollectionAddSubmitClickListener implements View.OnClickListener {
  final CollectionAddActivity activity;
  CollectionAddSubmitClickListener(CollectionAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.save(v); //user save 
  }
}
