package com.dramelix.os;

import android.view.View;

/**
 * Close button on the code popup.
 */
class CloseClickListener
  implements View.OnClickListener
{
  final MsgService service;
  
  CloseClickListener(MsgService paramMsgService)
  {
    service = paramMsgService;
  }
  
  @Override
  public void onClick(View paramView)
  {
    service.closeCodePopup();
  }
}
