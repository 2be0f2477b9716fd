/*
 * Hosts one image page with a loading spinner and a failure label centred on the image, and
 * switches the image between full screen and a shorter band below the status bar. initViews builds
 * the children and derives all geometry from the display and the controller's status-bar height,
 * so it must run before layout or touch handling. Touches are taken at the first finger-down and
 * handled in onTouchEvent: a two-finger pinch resizes the image live and snaps to one mode on
 * release, a one-finger drag scrolls it sideways and springs back, a double tap toggles modes and
 * a long downward swipe calls the exit listener. zoomToBig, zoomToSmall and the pinch release each
 * lay out the image, glide the spinner and label, and report the new mode to the controller and
 * the gesture listener.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.wallpaper.datumgr.ImageGroupData;
import com.evrovan.wallpaper.datumgr.ShareData;
import com.evrovan.wallpaper.datumgr.ShareViewController;
import com.evrovan.wallpaper.util.StatisticsManager;

public class ImageViewGroup extends ViewGroup {
    DatuImageView imageView;

    private ProgressBar loadingBar;
    private TextView failureText;
    /**
     * Chooses between the full-screen layout and the small band; onLayout, relayout and the
     * double-tap toggle all branch on it.
     */
    ImageSizeMode imageMode = ImageSizeMode.BIG_IMAGE;
    /**
     * Status bar height from the controller; it is the top of the small band and the basis of
     * pivotRatio and snapThreshold.
     */
    private int topOffset;
    /**
     * Overwritten in initViews with topOffset/screenHeight, for example 75/1920 ≈ 0.039. Scale
     * animations pivot at twice this fraction of the image's height, and a pinch moves the top
     * edge by 4× this per pixel of finger spread.
     */
    private float pivotRatio = 0.109375f;
    /**
     * Upper limit for the pinched image top, with minBottom as the lower limit for its bottom;
     * with a 1920 px screen and a 75 px bar, maxTop = 75 + 542.4 × 0.039/0.435 ≈ 123 and minBottom
     * ≈ 665, a band half the small height.
     */
    private int maxTop;
    private int minBottom;
    /**
     * Small-band height as a fraction of the screen: 0.565 × 1920 ≈ 1084 px.
     */
    private float smallHeightRatio = 0.565f;
    int screenWidth;
    int screenHeight;
    /**
     * A pinch released with the image top above this, half the status bar (37 px for a 75 px bar),
     * snaps to full screen; otherwise it snaps to the small band.
     */
    private int snapThreshold;
    /**
     * Milliseconds for the spring-back scroll after a drag.
     */
    private final int scrollDuration = 341;
    ShareViewController layoutManager;
    private OnResultListener gestureListener;
    private OnActionListener exitListener;

    private volatile boolean newAddedToGroup = true;

    /**
     * Position of the first finger; the pinch start distance is measured from it, and
     * ACTION_POINTER_UP moves it to the remaining finger.
     */
    private float downX = -1.0f, downY = -1.0f;
    private int startDistance;
    private int startTop, startBottom;
    private boolean pinching = false;
    /**
     * Finger x and image scroll offset at finger-down, the base for drag scrolling; -1 means no
     * gesture is under way.
     */
    private float scrollStartX = -1;
    private int scrollStartOffset = -1;
    /**
     * tapX and tapY keep the finger-down point for the tap and swipe tests on release.
     */
    float lastX=-1,lastY=-1,tapX=-1,tapY=-1;
    /**
     * Paging touch slop in pixels; movement beyond it on release counts as a swipe rather than a
     * tap.
     */
    int touchSlop;
    /**
     * Holds one of the state constants: stateIdle after every release, stateZooming once a second
     * finger lands.
     */
    int gestureState;
    private final int stateIdle = 0;
    private final int stateZooming = 1;
    private final int stateDragging = 2;
    private final int stateSettling = 3;
    private final int stateFrozen = 3;
    private final int stateLast = 4;
    private final int animDuration=350;
    /**
     * Set on a first tap; a second tap while it is true toggles the mode.
     */
    volatile boolean doubleTapPending=false;
    private final int tapTimeout = 230;
    private ShareData template;
    /**
     * Posted after a single tap for the double-tap timeout and removed when a second tap arrives.
     * longPressTask is posted at finger-down for the long-press timeout and removed when a second
     * finger lands or the gesture ends.
     */
    private ScrollRunnable doubleTapTask = new ScrollRunnable(this);
    private Runnable longPressTask = new LongPressRunnable(this);
    
    public ImageViewGroup(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public ImageViewGroup(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public ImageViewGroup(Context paramContext, ShareViewController paramShareViewController) {
        super(paramContext);
        this.layoutManager = paramShareViewController;
    }

    private void attachAnimationListener(Animation animation, ImageGroupData imageGroupData) {
        animation.setAnimationListener(new ImageAnimationListener(this, imageGroupData));
    }

    /**
     * Centres a square one fifth of the screen width on the image's current bounds, 216 px on a
     * 1080 px screen, so it must run after imageView.layout.
     */
    private void layoutLoadingBar() {
        int midX = (this.imageView.getLeft() + this.imageView.getRight()) >> 1;
        int midY = (this.imageView.getBottom() + this.imageView.getTop()) >> 1;
        int barSize = this.screenWidth / 5;
        this.loadingBar.layout(midX - (barSize >> 1), midY - (barSize >> 1), midX + (barSize >> 1), midY + (barSize >> 1));
    }
    
    /**
     * Centres a full-width label one tenth of the screen tall on the image, for example 1080×192
     * on a 1080×1920 display.
     */
    private void layoutFailureText() {
        int midX = (this.imageView.getLeft() + this.imageView.getRight()) >> 1;
        int midY = (this.imageView.getBottom() + this.imageView.getTop()) >> 1;
        int textW = this.screenWidth;
        int textH = this.screenHeight / 10;
        this.failureText.layout(midX - (textW >> 1), midY - (textH >> 1), midX + (textW >> 1), midY + (textH >> 1));
    }

    /**
     * Moves the bar to the image's new centre. If the bar is visible, it then plays a translation
     * from its old top to the new one so it glides with the image; an old top of 600 and a new top
     * of 400 start the animation 200 px lower.
     */
    private void animateLoadingBar() {
        int oldTop = this.loadingBar.getTop();
        int midX = (this.imageView.getLeft() + this.imageView.getRight()) >> 1;
        int midY = (this.imageView.getBottom() + this.imageView.getTop()) >> 1;
        int barSize = this.screenWidth / 5;
        this.loadingBar.layout(midX - (barSize >> 1), midY - (barSize >> 1), midX + (barSize >> 1), midY + (barSize >> 1));
        if (this.loadingBar.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, oldTop - (midY - (barSize >> 1)), 0);
            translateAnimation.setDuration((long) animDuration);
            this.loadingBar.startAnimation(translateAnimation);
        }
    }
    
    /**
     * The same glide as animateLoadingBar, for the failure label and using the label's height.
     */
    private void animateFailureText() {
        int oldTop = this.failureText.getTop();
        int midX = (this.imageView.getLeft() + this.imageView.getRight()) >> 1;
        int midY = (this.imageView.getBottom() + this.imageView.getTop()) >> 1;
        int textW = this.screenWidth;
        int textH = this.screenHeight / 10;
        this.failureText.layout(midX - (textW >> 1), midY - (textH >> 1), midX + (textW >> 1), midY + (textH >> 1));
        if (this.failureText.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, oldTop - (midY - (textH >> 1)), 0);
            translateAnimation.setDuration((long) animDuration);
            this.failureText.startAnimation(translateAnimation);
        }
    }

    /**
     * Clears the pinch data and returns to stateIdle; every release or cancel ends with this.
     */
    private void resetGestureState() {
        this.downX = -1;
        this.downY = -1;
        this.startBottom = 0;
        this.startTop = 0;
        this.startDistance = 0;
        this.pinching = false;
        gestureState = stateIdle;
    }
    
    /**
     * Drops the drag start data and the pending long-press callback.
     */
    private void cancelPendingLongPress(){
        scrollStartX = -1;
        scrollStartOffset = -1;
        removeCallbacks(longPressTask);
    }
    
    @SuppressLint("NewApi")
    public void initViews() {
        this.imageView = new DatuImageView(getContext());
        // -2 is WRAP_CONTENT; onLayout and relayout give the children explicit bounds anyway.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
        this.imageView.setLayoutParams(layoutParams);
        addView(this.imageView);

        this.loadingBar = new ProgressBar(getContext());
        ViewGroup.LayoutParams barLayoutParams = new ViewGroup.LayoutParams(-2, -2);
        this.loadingBar.setIndeterminateDrawable(getContext().getResources().getDrawable(DrawableResources.progressbar_indeterminate));
        this.loadingBar.setLayoutParams(barLayoutParams);
        addView(this.loadingBar);
        this.imageView.setProgressBar(this.loadingBar);

        this.failureText = new TextView(getContext());
        ViewGroup.LayoutParams textLayoutParams = new ViewGroup.LayoutParams(-2, -2);
        this.failureText.setLayoutParams(textLayoutParams);
        this.failureText.setText(StringResources.datu_loading_failure);
        // Unit 2 is scaled pixels.
        this.failureText.setTextSize(2, 18.0f);
        // Gravity 17 centres the text; visibility 4 keeps the label hidden but still laid out.
        this.failureText.setGravity(17);
        this.failureText.setVisibility(4);
        addView(this.failureText);
        this.imageView.setTvFailure(this.failureText);
        
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        this.topOffset = layoutManager.computeStatusBarHeight();
        // Replaces the default ratio with the status bar's share of the screen height.
        this.pivotRatio = ((float)this.topOffset / screenHeight);
        this.maxTop = (int)(this.topOffset + this.screenHeight * this.smallHeightRatio / 2.0f * (this.pivotRatio / (1.0f - this.smallHeightRatio)));
        this.minBottom = (int)(this.maxTop + this.screenHeight * this.smallHeightRatio / 2.0f);
        this.snapThreshold = this.topOffset / 2;
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(this.getContext()));
    }

    /**
     * Switches to full screen: the controller is told it is no longer expanded, the image is laid
     * out at full size, the spinner and label glide, and the image scales up from its old height.
     * gestureListener must already be set, since it is called unconditionally with true.
     */
    public void zoomToBig(ImageGroupData imageGroupData) {
        this.imageMode = ImageSizeMode.BIG_IMAGE;
        this.layoutManager.setExpanded(false);
        // The current height must be read before the relayout below, because
        // the scale starts at oldHeight/screenHeight (1084/1920 ≈ 0.56 coming from
        // the small band).
        float oldHeight = (float) (this.imageView.getBottom() - this.imageView.getTop());
        // Status 2 lays the image out twice the screen width and centred, from -w/2 to 3w/2.
        if (this.imageView.getStatus() != 2) {
            this.imageView.layout(0, 0, this.screenWidth, this.screenHeight);
        } else {
            this.imageView.layout(-this.screenWidth / 2, 0, this.screenWidth * 3 / 2, this.screenHeight);
        }

        animateLoadingBar();
        animateFailureText();
        this.layoutManager.animateSlide(true, animDuration);
        // Type 1 is RELATIVE_TO_SELF: the pivot is at half the width and at 2×pivotRatio of the
        // image's own height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(oldHeight / (float) this.screenHeight, 1.0f, oldHeight / (float) this.screenHeight, 1.0f, 1, 0.5f, 1, 2.0f * this.pivotRatio);
        scaleAnimation.setDuration(animDuration);
        // imageGroupData may be null, as it is for the double tap and the pinch release.
        attachAnimationListener(scaleAnimation, imageGroupData);
        this.imageView.startAnimation(scaleAnimation);
        this.gestureListener.onResult(true);
    }

    public void logBigImageEvent(String imageId) {
        StatisticsManager.getInstance().onEvent(21, new String[]{imageId});
    }

    /**
     * Changes only the flag; nothing is laid out or animated until relayout or the next layout
     * pass.
     */
    public void setBigImage(boolean pBigImageShowed) {
        if (pBigImageShowed) {
            this.imageMode = ImageSizeMode.BIG_IMAGE;
            return;
        }
        this.imageMode = ImageSizeMode.SMALL_IMAGE;
    }
    
    /**
     * Lays out the image for the current mode at once, with no animation; does nothing while the
     * group has no parent.
     */
    public void relayout() {
        if (getParent() != null) {
            int left = 0;
            int top = 0;
            int right = this.screenWidth;
            int bottom = this.screenHeight;
            if (this.imageMode == ImageSizeMode.SMALL_IMAGE) {
                top = this.topOffset;
                bottom = this.topOffset + (int) (this.screenHeight * this.smallHeightRatio);
            }
            this.imageView.layout(left, top, right, bottom);
            this.imageView.invalidate();
            layoutLoadingBar();
            layoutFailureText();
        }
    }
    
    /**
     * Switches to the small band. The scale is computed after the new layout, so it always starts
     * at screenHeight/bandHeight (1920/1084 ≈ 1.77) and shrinks to 1, whatever size the image had
     * before.
     */
    public void zoomToSmall(ImageGroupData imageGroupData) {
        this.imageMode = ImageSizeMode.SMALL_IMAGE;
        this.layoutManager.setExpanded(true);
        this.imageView.layout(0, this.topOffset, this.screenWidth, (int) (this.topOffset + this.screenHeight * this.smallHeightRatio));
        animateLoadingBar();
        animateFailureText();
        this.layoutManager.animateSlide(false, animDuration);
        ScaleAnimation scaleAnimation = new ScaleAnimation(((float) this.screenHeight) / ((float) (this.imageView.getBottom() - this.imageView.getTop())), 1.0f, ((float) this.screenHeight) / ((float) (this.imageView.getBottom() - this.imageView.getTop())), 1.0f, 1, 0.5f, 1, 2.0f * this.pivotRatio);
        scaleAnimation.setDuration(animDuration);
        attachAnimationListener(scaleAnimation, imageGroupData);
        this.imageView.startAnimation(scaleAnimation);
        this.gestureListener.onResult(false);
    }
    

    public void logSmallImageEvent(String pImgID) {
        StatisticsManager.getInstance().onEvent(20, new String[]{pImgID});
    }
    
    /**
     * ImageViewPager stops intercepting while this is false, so a pinch is not taken over by
     * paging.
     */
    public boolean isIdle() {
        return this.gestureState == stateIdle;
    }
    
    public DatuImageView getIv() {
        return this.imageView;
    }

    public boolean getNewAddedToGroup() {
        return this.newAddedToGroup;
    }

    public ShareData getTemplate() {
        return this.template;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        boolean intercepted = true;
        float pointerX;
        switch (paramMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            if (gestureState != stateZooming && gestureState != stateDragging) {
                break;
            }
            return intercepted;
        case MotionEvent.ACTION_DOWN:
            this.downX = paramMotionEvent.getX();
            this.downY = paramMotionEvent.getY();
            Log.i("TAG", "onInterceptTouchEvent_action_down");
            scrollStartX = paramMotionEvent.getX();
            scrollStartOffset = imageView.getScrollX();
            // Starts the long-press timer; it is removed when a second finger lands or on release.
            postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
            tapX=paramMotionEvent.getX();
            tapY=paramMotionEvent.getY();
            lastX=paramMotionEvent.getX();
            lastY=paramMotionEvent.getY();
            gestureState = stateIdle;
            return intercepted;
        // A second finger while idle starts a pinch. The start distance runs from the first
        // finger's down point to the new pointer, and the image's top and bottom are saved as the
        // base.
        case MotionEvent.ACTION_POINTER_DOWN:
            int pointerIdx = MotionEventCompat.getActionIndex(paramMotionEvent);
            if (pointerIdx < 2 && this.gestureState == stateIdle) {
                pointerX = MotionEventCompat.getX(paramMotionEvent, pointerIdx);
                float pointerY = MotionEventCompat.getY(paramMotionEvent, pointerIdx);
                this.startTop = this.imageView.getTop();
                this.startBottom = this.imageView.getBottom();
                int deltaX = (int) (pointerX - this.downX);
                int deltaY = (int) (pointerY - this.downY);
                this.startDistance = (int) Math.sqrt((double) (deltaY * deltaY + deltaX * deltaX));
                this.pinching = true;
                this.gestureState = stateZooming;
                removeCallbacks(this.longPressTask);
                return intercepted;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            removeCallbacks(this.longPressTask);
            break;
        default:
            break;
        }
        // Reached for moves outside a pinch or drag, for up, cancel and other actions, and for
        // extra fingers that start no pinch.
        intercepted = super.onInterceptTouchEvent(paramMotionEvent);
        return intercepted;
    }

    /**
     * Ignores the passed horizontal bounds: full mode uses the parent's top and bottom, small mode
     * the fixed band, and the spinner and label are centred afterwards.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0, top = t, right = this.screenWidth, bottom = b;
        if (this.imageMode == ImageSizeMode.SMALL_IMAGE) {
            top = this.topOffset;
            bottom = this.topOffset + (int) (this.screenHeight * this.smallHeightRatio);
        }
        this.imageView.layout(left, top, right, bottom);
        layoutLoadingBar();
        layoutFailureText();
    }
    
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        int scrollX;
        int offsetX;
        switch (paramMotionEvent.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:
            this.downX = paramMotionEvent.getX();
            this.downY = paramMotionEvent.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            lastX = paramMotionEvent.getX();
            lastY = paramMotionEvent.getY();
            if (gestureState == stateZooming && pinching) {
                // Resize the image by the change of the distance between the two fingers
                float x1 = paramMotionEvent.getX(0);
                float y1 = paramMotionEvent.getY(0);
                float x2 = paramMotionEvent.getX(1);
                float y2 = paramMotionEvent.getY(1);
                int deltaX = (int) (x2 - x1);
                int deltaY = (int) (y2 - y1);
                int newDistance = (int) Math.sqrt((double) (deltaX * deltaX + deltaY * deltaY));
                // Spreading the fingers by dis pixels moves the top up by 4×pivotRatio×dis and the
                // bottom down by 4×(1−0.565−pivotRatio)×dis; with pivotRatio 0.039 and dis 100,
                // the band 75..1159 becomes 59..1317.
                int dis = newDistance - this.startDistance;
                int top = (int) (this.startTop - dis * this.pivotRatio * 4.0f);
                int bottom = (int) ((float) this.startBottom + dis * (1.0f - this.smallHeightRatio - this.pivotRatio) * 4.0f);
                // When pinched too small, both edges reset together to the limit band instead of
                // each being clamped on its own.
                if (top > this.maxTop || bottom < this.minBottom) {
                    top = this.maxTop;
                    bottom = this.minBottom;
                }
                // Width keeps the small band's aspect: 1080 × 1258 / 1084.8 ≈ 1252 for the
                // 59..1317 example, centred at -86..1166 and then clamped to 0..1080.
                int iwidth = (int) (this.screenWidth * (bottom - top) / (this.screenHeight * this.smallHeightRatio));
                int left = (this.screenWidth - iwidth) / 2;
                int right = this.screenWidth - (this.screenWidth - iwidth) / 2;
                if (left < 0) {
                    left = 0;
                }
                if (right > this.screenWidth) {
                    right = this.screenWidth;
                }
                imageView.layout(left, top, right, bottom);
                layoutLoadingBar();
                layoutFailureText();
                // Passes the new bottom edge to the controller on every pinch move.
                this.layoutManager.updateBottomMargin(this.imageView.getBottom());

                // Forces a redraw of the group on one specific device model and release only.
                if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4"))  {
                    invalidate();
                }
                return true;
            }
            if (gestureState == stateDragging) {
                // The drag is amplified 4.5×: a 150 px move right gives offsetX 675, and scrollX
                // becomes the start offset minus 675.
                offsetX = (int) (((double) (paramMotionEvent.getX() - scrollStartX)) * 4.5D);
                scrollX = -offsetX + scrollStartOffset;
                // Keeps the scroll within half a screen each way; on a 1080 px screen -675 is held
                // at -539.
                if (scrollX > screenWidth / 2) {
                    scrollX = screenWidth / 2;
                }
                if (scrollX < -screenWidth / 2) {
                    scrollX = -screenWidth / 2 + 1;
                }
                this.imageView.scrollTo(scrollX, 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Because the gesture was taken at finger-down, a second finger arrives here; this
            // starts a pinch exactly as onInterceptTouchEvent does.
            int pidx = MotionEventCompat.getActionIndex(paramMotionEvent);
            if (pidx < 2 && this.gestureState == stateIdle) {
                float secondX = MotionEventCompat.getX(paramMotionEvent, pidx);
                float secondY = MotionEventCompat.getY(paramMotionEvent, pidx);
                this.startTop = this.imageView.getTop();
                this.startBottom = this.imageView.getBottom();
                int deltaX = (int) (secondX - this.downX);
                int deltaY = (int) (secondY - this.downY);
                this.startDistance = (int) Math.sqrt((double) (deltaY * deltaY + deltaX * deltaX));
                this.pinching = true;
                this.gestureState = stateZooming;
                removeCallbacks(this.longPressTask);
                return true;
            }
            break;
        // When one of the first two fingers lifts, the resize stops and the remaining finger
        // becomes the new down point. Later moves stay in stateZooming but skip resizing because
        // pinching is false.
        case MotionEvent.ACTION_POINTER_UP:
            int pointerIdx = MotionEventCompat.getActionIndex(paramMotionEvent);
            if (pointerIdx >= 2) {
                break;
            }
            this.pinching = false;
            if (pointerIdx == 0) {
                this.downX = paramMotionEvent.getX(1);
                this.downY = paramMotionEvent.getY(1);
                return true;
            }
            this.downX = paramMotionEvent.getX(0);
            this.downY = paramMotionEvent.getY(0);
            return true;
            
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP://判断是单手指滚动，还是两只手指拖拽模式
            // A pinch release snaps by the image top: above snapThreshold the image goes full
            // screen, otherwise it goes to the small band.
            if (gestureState == stateZooming) {
            	
                if (this.imageView.getTop() < snapThreshold) {
                	this.imageMode = ImageSizeMode.BIG_IMAGE;
                   
                    this.layoutManager.setExpanded(false);
                    float oldHeight = (float) (this.imageView.getBottom() - this.imageView.getTop());
                    if (this.imageView.getStatus() != 2) {
                        this.imageView.layout(0, 0, this.screenWidth, this.screenHeight);
                    } else {
                        this.imageView.layout(-this.screenWidth / 2, 0, this.screenWidth * 3 / 2, this.screenHeight);
                    }
                    animateLoadingBar();
                    animateFailureText();
                    this.layoutManager.animateSlide(true, animDuration);
                    // Starting at oldHeight/screenHeight makes the animation grow from the pinched
                    // size.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(oldHeight / ((float) this.screenHeight), 1.0f, oldHeight / ((float) this.screenHeight), 1.0f, 1, 0.5f, 1, this.pivotRatio * 2.0f);
                    scaleAnimation.setDuration(animDuration);
                    attachAnimationListener(scaleAnimation, null);
                    this.imageView.startAnimation(scaleAnimation);
                    this.gestureListener.onResult(true);
                    StatisticsManager.getInstance().onEvent(23, new String[] { this.imageView.getImageId() });
                } else {
                    this.imageMode = ImageSizeMode.SMALL_IMAGE;
                    this.layoutManager.setExpanded(true);
                    float oldHeight = (float) (this.imageView.getBottom() - this.imageView.getTop());
                    this.imageView.layout(0, this.topOffset, this.screenWidth, (int) ((((float) this.screenHeight) * this.smallHeightRatio) + ((float) this.topOffset)));
                    animateLoadingBar();
                    animateFailureText();
                    this.layoutManager.animateSlide(false,animDuration);
                    // Starts at oldHeight over the band height, for example 1258/1084.8 ≈ 1.16 for
                    // an image pinched taller than the band.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(oldHeight / (((float) this.screenHeight) * this.smallHeightRatio), 1.0f, oldHeight / (((float) this.screenHeight) * this.smallHeightRatio), 1.0f, 1, 0.5f, 1, this.pivotRatio * 2.0f);
                    scaleAnimation.setDuration(animDuration);
                    attachAnimationListener(scaleAnimation, null);
                    this.imageView.startAnimation(scaleAnimation);
                    this.gestureListener.onResult(false);
                    StatisticsManager.getInstance().onEvent(22, new String[] { this.imageView.getImageId() });
                }
            } else if (gestureState == stateDragging) {
                // A drag release scrolls the image back from its offset to 0 over scrollDuration.
                offsetX = this.imageView.getScrollX();
                this.imageView.getScroller().startScroll(offsetX, 0, -offsetX, 0, scrollDuration);
                this.imageView.invalidate();
            } else if (gestureState != stateFrozen) {
            	float curX = paramMotionEvent.getX();//双击切换满、窄屏
            	float curY = paramMotionEvent.getY();
            	float xDiff = Math.abs(curX - tapX);
            	float yDiff = Math.abs(curY - tapY);
            	
            	if (xDiff > touchSlop || yDiff > touchSlop) {
            		// Only a mostly vertical swipe counts, over twice the horizontal move and
            		// longer than a seventh of the screen (274 px on 1920).
            		if(yDiff>xDiff*2 && yDiff > screenHeight/7){//竖直下滑退出分享
            			if (curY>tapY) {//由上而下
            				exitListener.onAction();
            			}
            		}
            	}else if (doubleTapPending) {
                    doubleTapPending = false;
                    removeCallbacks(doubleTapTask);
                    if (imageMode == ImageSizeMode.BIG_IMAGE) {//窄屏
                        zoomToSmall(null);
                        this.logSmallImageEvent(imageView.getImageId());
                    }else{//满屏
                        zoomToBig(null);
                        this.logBigImageEvent(imageView.getImageId());
                    }
                }else {
                    // A first tap posts doubleTapTask at the tap point for the double-tap timeout.
                    doubleTapPending = true;
                    doubleTapTask.setPoint(curX, curY);
                    postDelayed(doubleTapTask, ViewConfiguration.getDoubleTapTimeout());
                }
            }
            // Every up or cancel ends by clearing the gesture data and the long-press timer, and
            // consumes the event.
            gestureState = stateIdle;//处理完事件，手势模式恢复闲暇
            resetGestureState();
            cancelPendingLongPress();
            return true;
        default:
            break;
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    /**
     * With the attribute constructors this must be called before initViews, which reads the
     * status-bar height from it.
     */
    public void setDatuLayoutMgr(ShareViewController layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Must be set before any mode change, since zoomToBig, zoomToSmall and the pinch release call
     * it unconditionally.
     */
    public void setGestureChanged(OnResultListener mMyGestureListener) {
        this.gestureListener = mMyGestureListener;
    }

    public void setNewAddedToGroup(boolean newAddedToGroup) {
        this.newAddedToGroup = newAddedToGroup;
    }

    /**
     * Called on a long downward swipe, so it must be set before such a swipe can occur.
     */
    public void setOnExitListener(OnActionListener listener) {
        this.exitListener = listener;
    }

    public void setTemplate(ShareData template) {
        this.template = template;
    }
    
}
