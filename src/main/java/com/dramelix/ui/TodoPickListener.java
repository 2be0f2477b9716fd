package com.dramelix.ui;

import android.view.View;

import com.dramelix.widget.AlertTimeDialog;

/**
 * Opens the alert time picker seeded with the activity's selectedTime. The choice is returned
 * through the activity's callback.
 */
class TodoPickListener
  implements View.OnClickListener
{
  TodoPickListener(TodoEditActivity paramTodoEditActivity)
  {
    this.activity = paramTodoEditActivity;
  }

  public void onClick(View paramView)
  {
    AlertTimeDialog localAlertTimeDialog = new AlertTimeDialog(paramView.getContext(), this.activity.selectedTime);
    localAlertTimeDialog.setChangeListener(this.activity);
    localAlertTimeDialog.show();
  }

  final TodoEditActivity activity;
}
