/*
 * View holder that PromptAdapter stores as each row's tag, keeping that row's widgets.
 */
package com.dramelix.prompt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ErrorTextHolder {
	public TextView contentText;
	public TextView nameText;
	public ImageView resendIcon;
	public View dividerView;

}
