/*
 * Opens an AlertTimeDialog seeded with the activity's selectedTime, registering the activity as
 * its change listener before showing it.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.widget.AlertTimeDialog;

class TodoPickListener
  implements View.OnClickListener
{
  TodoPickListener(TodoEditActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    AlertTimeDialog dialog = new AlertTimeDialog(v.getContext(), this.activity.selectedTime);
    dialog.setChangeListener(this.activity);
    dialog.show();
  }

  final TodoEditActivity activity;
}
