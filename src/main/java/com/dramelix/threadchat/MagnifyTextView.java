/*
 * A TextView that can open a full-screen popup showing its message enlarged. It hands the popup
 * views, its own on-screen origin and a bitmap snapshot of itself to PhotoZoomer. The snapshot is
 * cached per view and redrawn whenever the view's message id differs from the id last zoomed by
 * any instance, which a static field tracks. Subclasses change how the text is copied into the
 * popup by overriding applyTextTo.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.ui.PhotoZoomer;

public class MagnifyTextView extends TextView
{
	/**
	 * This is shared by every instance. It starts at "-1" while each view's id starts at "0", so
	 * the two never match before the first zoom.
	 */
	private static String lastMsgId = String.valueOf(-1);
	private String uniqueMsgId = String.valueOf(0);
	private Bitmap snapshot = null;
	
	void setUniqueMsgId(String uniqueMsgId) {
		this.uniqueMsgId = uniqueMsgId;
	}

	public MagnifyTextView(Context context)
	{
		super(context);
	}

	public MagnifyTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MagnifyTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs,defStyle);
	}

	protected void showEnlargedZoom()
	{
		int[] location = new int[2];
		
		this.getLocationOnScreen(location);
		
		Context context = getContext();
		
		Rect rectgle= new Rect();        
	    this.getWindowVisibleDisplayFrame(rectgle);
	    // The top of the visible frame is used as the status bar height. It shortens the popup and
	    // shifts the y of the zoom origin.
	    int statusBarHeight = rectgle.top;
	    
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm); 
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.enlargedzoom_sms, null);

		FrameLayout main = (FrameLayout)contentView.findViewById(R.id.layout_enlargedzoomsms);
		TextView cloneMsg = (TextView)contentView.findViewById(R.id.tv_enlargedzoomsms);
		ImageView image = (ImageView)contentView.findViewById(R.id.image_enlargedzoomsms);
		ImageView imageori = (ImageView)contentView.findViewById(R.id.image_enlargedzoomsmsori);
		ImageView zoombackground = (ImageView)contentView.findViewById(R.id.image_enlargedzoomsmsScale);

		if (snapshot == null || !uniqueMsgId.equals(lastMsgId)) {
			// The snapshot takes the view's current size, so the view must already be laid out
			// with a nonzero width and height. ARGB_4444 uses two bytes per pixel.
			snapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
			draw(new Canvas(snapshot));
        }

        lastMsgId =  uniqueMsgId;
		applyTextTo(cloneMsg);
		
		int tvWidth = (int) cloneMsg.getPaint().measureText(getText().toString());
		// Text that fits within the screen width minus the clone's padding is centered. E.g. 300px
		// of text on a 1080px screen with 40px padding on each side is under 1000px, so it is
		// centered.
		if (tvWidth < dm.widthPixels - cloneMsg.getPaddingLeft() - cloneMsg.getPaddingRight()) {
			cloneMsg.setGravity(Gravity.CENTER);
		}

		PopupWindow popupWindow = new PopupWindow(this);

		popupWindow.setContentView(contentView);
		popupWindow.setWidth(dm.widthPixels);
		popupWindow.setHeight(dm.heightPixels - statusBarHeight);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);  
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAtLocation(this, Gravity.CENTER, 0, statusBarHeight);
		popupWindow.setOnDismissListener(new MagnifyDismissListener(this));
		
		// The y origin is made relative to the area below the status bar, to match how the popup
		// was placed.
		new PhotoZoomer(location[0], location[1] - rectgle.top, main, cloneMsg, popupWindow, 
				image,imageori,zoombackground,dm.heightPixels,dm.widthPixels, snapshot);
	}

	protected void applyTextTo(TextView tv)
	{
		tv.setText(this.getText());
	}
}
