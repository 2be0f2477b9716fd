/*
 * Shows a short Chinese toast telling the user to tap outside the window to close it; nothing else
 * changes.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

class PopupOutsideTipListener implements View.OnClickListener{
    
    final SelectPicPopupWindow window;
    PopupOutsideTipListener(SelectPicPopupWindow window){
        
        this.window = window;
        
    }

    @Override
    public void onClick(View v){
        
        Toast.makeText(window.getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
        
    }
    
}
