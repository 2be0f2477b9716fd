/*
 * Click handler that finishes the SelectPicPopupWindow activity without setting any result.
 */
package com.dramelix.ui;

import android.view.View;

class PopupDismissListener2 implements View.OnClickListener{
    
    final SelectPicPopupWindow window;
    PopupDismissListener2(SelectPicPopupWindow window){
        
        this.window = window;
        
    }


    @Override
    public void onClick(View v){
        
        window.finish();
        
    }
    
}
