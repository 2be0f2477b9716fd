/*
 * Shows or hides the soft keyboard for a view through InputMethodManager. Showing calls both
 * showSoftInput and toggleSoftInput with SHOW_FORCED. Hiding uses the view's window token.
 */
package com.dramelix.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

	public static void setSoftInputVisible(boolean show, Context context, View v) {
		if (show) {
			InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			m.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			m.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);// to show InputMethod
		}
		else {
			InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

}
