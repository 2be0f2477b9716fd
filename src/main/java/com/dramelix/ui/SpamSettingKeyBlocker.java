package com.dramelix.ui;

import android.view.KeyEvent;
import android.view.View;

 /**
  * Swallows all keys, back included, for whatever view it is attached to.
  */
 class SpamSettingKeyBlocker implements View.OnKeyListener
{
    SpamSettingKeyBlocker(SpamSetting spamsetting) {
        setting = spamsetting;
    }

    /**
     * Consumes every key event.
     *
     * @param view view
     * @param keyCode key code
     * @param event key event
     *
     * @return always true
     */
    @Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        return true;
    }

    final SpamSetting setting;
}
