/*
 * Returns RESULT_OK with a "threadId" extra of -1 instead of a real thread id, then finishes the
 * picker; confirm uses the same key.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SelectPicNoneListener implements View.OnClickListener{
    
    final SelectPicPopupWindow window;
    SelectPicNoneListener(SelectPicPopupWindow window){
        
        this.window = window;
        
    }

    @Override
    public void onClick(View v){
        
        Intent i = new Intent();
        i.putExtra("threadId", -1);
        window.setResult(Activity.RESULT_OK, i);
        window.finish();
        
    }
    
}
