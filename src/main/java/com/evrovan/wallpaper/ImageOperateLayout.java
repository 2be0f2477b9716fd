/*
 * Hosts two text strips that slide out beside a touch point and slide away again, positioned
 * through RelativeLayout parameters. toggleVisibilityAt drives both directions. When the layout is
 * hidden, it picks a side from the touch x, lets setLeftAligned give each strip random margins,
 * places the layout vertically at the touch and animates the strips in. When visible, it calls
 * animateStrips(-1) to push the strips off screen and then posts HideLayoutRunnable. leftAligned
 * is shared between these calls, and getStrips fixes the strip order that animateStrips compares
 * with its direction.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.StatisticsManager;

import java.util.Random;

public class ImageOperateLayout extends LinearLayout{

    private String imageId;
    private String url;
    private boolean leftAligned;
    
    public ImageOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @SuppressLint("NewApi")
    public ImageOperateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ImageOperateLayout(Context context) {
        super(context);
    }
    
    
	/**
	 * switch the preview label to the set lock screen wallpaper text
	 */
	public void showLockWallpaperHint() {
		((TextView) findViewById(R.id.tv_wallpaper_preview)).setText(R.string.set_lock_wp);
	}
	
	/**
	 * direction is a strip index. The matching strip is shifted by 0.618 of the screen width and
	 * animated for 350 ms, while the others are pushed a full screen width out on their own side.
	 * -1 matches no strip, so every strip takes that second path. Each startX equals the shift
	 * from the old margin to the new one, so the animation begins where the strip was and ends at
	 * its new place: for a left-aligned strip with right margin 300 on a 1080-pixel screen, startX
	 * is 1080 - 300 = 780 and the animation lasts 390 ms.
	 */
	public void animateStrips(final int direction){
		TextView[] strips = getStrips();
		final boolean leftAligned = getLeftAligned();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int duration = 0;
		for(int i = 0; i < strips.length; i++){
			TextView text  = strips[i];
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text.getLayoutParams();
			int currentLeftMargin = params.leftMargin;
			int currentRightMargin = params.rightMargin;
			float startX = 0, endX = 0;
			
			if(leftAligned){
				if(i == direction){
					params.leftMargin = dm.widthPixels;
					params.rightMargin = (int) - (0.618 * dm.widthPixels);
					startX = -(currentRightMargin + dm.widthPixels * 0.618f);
					endX = 0;
				}else{
					params.leftMargin = -dm.widthPixels;
					params.rightMargin = dm.widthPixels;
					startX = dm.widthPixels - currentRightMargin;
					endX = 0;
				}
			}else{
				if(i == direction){
					params.leftMargin = (int) -(0.618 * dm.widthPixels);
					params.rightMargin = dm.widthPixels;
					startX = currentLeftMargin + dm.widthPixels * 0.618f;
					endX = 0;
				}else{
					params.leftMargin = dm.widthPixels;
					params.rightMargin = -dm.widthPixels;
					startX = currentLeftMargin - dm.widthPixels;
					endX = 0;
				}
			}
			text.setLayoutParams(params);
			int blockduration = (i == direction? 350 : (int)(Math.abs(startX) / 2f));
			if(blockduration > duration) duration = blockduration;
			TranslateAnimation anim = new TranslateAnimation(startX, endX, 0, 0);
			anim.setDuration(blockduration);
			text.startAnimation(anim);
		}
		
		// The delay equals the longest strip animation, so HideLayoutRunnable runs once every
		// strip has finished moving.
		new Handler().postDelayed(new HideLayoutRunnable(this), duration);
	}
	
	public void toggleVisibilityAt(int x, int y, int minmarginTop, int minmarginBottom){
		if(getVisibility() == View.VISIBLE){
			animateStrips(-1);
			StatisticsManager.getInstance().logEvent(getContext(), 29, new String[0]);
		}else{

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int minmarginLeft = 0;
            boolean leftAligned = x  < dm.widthPixels / 2;// touch on the left side of screen
            // Called before measuring so the measured height and widths include the new margins
            // and padding.
            setLeftAligned(leftAligned);

            // get layout height
            measure(0, 0);
            // Both measure specs are 0 (UNSPECIFIED), so the layout reports its natural size
            // before it is placed at the new position.
            int height = getMeasuredHeight();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = y - height / 2;// make sure layout is vertically centered at
            // the point touched
            // make sure the layout won't move out of screen
            if(params.topMargin < minmarginTop + minmarginLeft){
                params.topMargin = minmarginTop + minmarginLeft;
            }
            // Clamping keeps the layout within minmarginTop and minmarginBottom of the screen
            // edges: with y 100, height 300 and minmarginTop 50, the centred value -50 becomes 50.
            // The bottom test runs second, so it wins when the two limits conflict.
            if(params.topMargin > dm.heightPixels - height - minmarginBottom){
                params.topMargin = dm.heightPixels - height - minmarginBottom;
            }

            setLayoutParams(params);
            setVisibility(View.VISIBLE);
            // show strips animation
            TextView[] strips = getStrips();
            // Left-aligned strips start one width to the left, right-aligned ones one width to the
            // right, and slide into place in width/2 ms; a 400-pixel strip takes 200 ms.
            int direction = leftAligned? -1 : 1;
            for (TextView text : strips) {
                int width = text.getMeasuredWidth();
                int startX = width * direction, endX = 0;
                TranslateAnimation anim = new TranslateAnimation(startX, endX, 0, 0);
                anim.setDuration(width / 2);
                text.startAnimation(anim);
            }
            StatisticsManager.getInstance().logEvent(getContext(), 28, new String[0]);
        }
	    
	    
	}

	/**
	 * Gives each strip a distinct random slot from ranges: the pick counts only slots not yet
	 * nulled, and the chosen slot is then nulled so the next strip cannot reuse it. The slot puts
	 * the strip's inner edge at fraction times width plus a random part of 4% of the width; on a
	 * 1080-pixel screen slot 0 gives 540 to 582. Left-aligned strips keep a zero left margin and a
	 * right margin of width minus that edge, with text on the right and right padding;
	 * right-aligned strips mirror this.
	 */
	public void setLeftAligned(boolean isLeft){
		this.leftAligned = isLeft;
		TextView[] strips = getStrips();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

		//set new margins
		int total = dm.widthPixels;
		int lastLeft = total, lastRight = total;
		Random rand = new Random();
		float ranges[][] = {{0.5f, 0.04f}, {0.45f, 0.04f}, {0.42f, 0.04f}};//position of strips
		int paddingHorizontal = CommonUtils.dpToPx(getContext(), 10);

		for(int i = 0; i < strips.length; i++){
			int selectIndex = rand.nextInt(strips.length - i);
			int index = -1;
			for(int j = 0; j <= ranges.length; j++){
				if(ranges[j] == null) continue;
				index++;
				if(index == selectIndex){
					int marginLeft = (int) (dm.widthPixels * ranges[j][0] + rand.nextInt((int) (dm.widthPixels * ranges[j][1])));
					ranges[j] = null;
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strips[i].getLayoutParams();
					if(isLeft){
						strips[i].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						params.leftMargin = 0;
						params.rightMargin = lastRight - marginLeft;
						strips[i].setPadding(0, 0, paddingHorizontal, 0);
					}else{
						strips[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						params.leftMargin = lastLeft - marginLeft;
						params.rightMargin = 0;
						strips[i].setPadding(paddingHorizontal, 0, 0, 0);
					}
					break;
				}

			}
		}
	}

	public String getImageId() {
        return imageId;
    }
	
	public boolean getLeftAligned(){
		return leftAligned;
	}
	
	/**
	 * Looks the strips up again on every call. Their order in the array is the index that
	 * animateStrips compares with its direction.
	 */
	public TextView[] getStrips() {
		return new TextView[]{(TextView) findViewById(R.id.tv_image_set_background), 
				(TextView) findViewById(R.id.tv_image_set_allbackground)};
	}
	
	
    public String getUrl() {
        return url;
    }
    
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }



    public void setUrl(String url) {
        this.url = url;
    }
	
}
