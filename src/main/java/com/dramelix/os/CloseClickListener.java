/*
 * View click listener that closes the code popup by calling closeCodePopup on the held MsgService.
 */
package com.dramelix.os;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final MsgService service;
  
  CloseClickListener(MsgService msgService)
  {
    service = msgService;
  }
  
  @Override
  public void onClick(View view)
  {
    service.closeCodePopup();
  }
}
