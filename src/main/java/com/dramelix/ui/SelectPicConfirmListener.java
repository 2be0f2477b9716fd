/*
 * Confirm click: returns RESULT_OK with the window's current threadId under the "threadId" extra,
 * then finishes, so the caller receives the chosen thread.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SelectPicConfirmListener implements View.OnClickListener{
    
    final SelectPicPopupWindow window;
    SelectPicConfirmListener(SelectPicPopupWindow window){
        
        this.window = window;
        
    }


    @Override
    public void onClick(View view){
        
        Intent i = new Intent();
        i.putExtra("threadId", window.threadId);
        window.setResult(Activity.RESULT_OK, i);
        window.finish();
        
    }
    
}
