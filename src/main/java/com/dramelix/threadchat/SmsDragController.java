/*
 * Shows a translucent floating copy of a list item while the user drags it, plus a thin indicator
 * marking where the item would be inserted. The constructor snapshots the source view and scales
 * it to at most half the anchor's height. show creates both popups at the item's position, and
 * moveTo then follows the finger by the change from the last touch point. resolveDropPosition and
 * updateIndicator place the indicator, and dismiss closes everything and reports the last resolved
 * position. show must run before the other methods, since it creates the popups they use.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dramelix.R;
import com.dramelix.util.LayoutUtil;

class SmsDragController {
    public final String tag = getClass().getSimpleName();
    private View anchorView;// 目标位置View
    private View dragSourceView;// 拖动item的view
    private Bitmap dragBitmap;
    /**
     * Last touch point; moveTo measures each step from it, and both show and moveTo overwrite it.
     */
    private int startX;
    private int startY;
    /**
     * Reused buffer for the indicator's screen position in updateIndicator.
     */
    private int[] anchorLocation = new int[2];

    private PopupWindow dragPopup;// 拖动时窗口
    private View mergeIndicator; // popup插入图标
    private PopupWindow mergeIndicatorPopup; // popup插入图标
    /**
     * Current screen top-left of the drag popup, set by show and moveTo and read by the position
     * queries.
     */
    private int[] dragOffset = new int[2];
    private ImageView dragImage;
    public final int marginPx;// spaceheight
    private int indicatorHeight;// indicator高度
    private int indicatorWidth;
    private int dragWidth;
    private int dragHeight;
    /**
     * False when the fallback image is used; show then centers that image on the touch point
     * instead of aligning it with the item.
     */
    private boolean useBitmap;
    /**
     * Factor applied to the snapshot; it is below 1 only when the snapshot was taller than half
     * the anchor.
     */
    private float scale = 1.0f;

    /**
     * Result of the latest resolveDropPosition call, reported to the listener by dismiss.
     */
    private DropPosition dropPosition = DropPosition.None;
    // 释放item需要交互处理
    private DragDropListener listener = null;

    public SmsDragController(View anchorView, View sourceView, int x, int y, DragDropListener listener) {
        this.anchorView = anchorView;
        // Caps the drag image's height at half the anchor's height, e.g. an anchor of 1600 px
        // gives 800 px.
        int maxHeight = anchorView.getHeight() / 2;
        this.marginPx = LayoutUtil.dpToPx(anchorView.getContext(), 16.0f);
        indicatorHeight = marginPx;
        dragSourceView = sourceView;

        // Drawing the source view into a bitmap needs the view laid out with a non-zero size,
        // because createBitmap rejects a zero width or height.
        Bitmap snapshot = Bitmap.createBitmap(sourceView.getWidth(), sourceView.getHeight(), Bitmap.Config.ARGB_8888);
        sourceView.draw(new Canvas(snapshot));
        if (snapshot != null) {
            useBitmap = true;
            dragBitmap = snapshot;
        } else {
            dragBitmap = BitmapFactory.decodeResource(anchorView.getResources(), R.drawable.smsdrag_backupimage);
            useBitmap = false;
        }
        int bitmapWidth = dragBitmap.getWidth();
        int bitmapHeight = dragBitmap.getHeight();
        // Example: a cap of 800 px and a 1080x1200 bitmap give scale 0.667, a 720x800 drag image
        // and an indicator width of 720.
        if (bitmapHeight > maxHeight) {
            scale = (1.0f * ((float) maxHeight)) / ((float) bitmapHeight);
            indicatorWidth = (int) (((float) bitmapWidth) * scale);
            dragWidth = indicatorWidth;
            dragHeight = (int) (((float) bitmapHeight) * scale);
        } else {
            indicatorWidth = bitmapWidth;
            dragWidth = bitmapWidth;
            dragHeight = bitmapHeight;
        }
        startX = x;
        startY = y;
        this.listener = listener;
    }

    /**
     * Pulls the offset back onto the display: negative values go to 0, and an edge past the screen
     * shifts back by the overflow, e.g. x 500 with width 720 on a 1080 px screen becomes 360.
     */
    private void clampOffset() {
        if (dragOffset[0] < 0) {
            dragOffset[0] = 0;
        }
        if (dragOffset[1] < 0) {
            dragOffset[1] = 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int right = dragOffset[0] + dragWidth;
        if (right > displayMetrics.widthPixels) {
            dragOffset[0] = dragOffset[0] - (right - displayMetrics.widthPixels);
        }
        int bottom = dragOffset[1] + dragHeight;
        if (bottom > displayMetrics.heightPixels) {
            dragOffset[1] = dragOffset[1] - (bottom - displayMetrics.heightPixels);
        }
    }

    /**
     * Returns After when the drag popup's top edge lies strictly inside the view's vertical span
     * on screen, and None otherwise; a null view also gives None.
     */
    public DropPosition resolveDropPosition(View dropView) {
        DropPosition pos = DropPosition.None;
        if (dropView != null) {
            int[] location = new int[2];
            dropView.getLocationOnScreen(location);
            int height = dropView.getHeight();
            if (dragOffset[1] > location[1] && dragOffset[1] < location[1] + height) {
                pos = DropPosition.After;
            }
        }
        this.dropPosition = pos;
        return pos;
    }

    /**
     * Needs show to have run first; the bitmap is recycled before the listener is told, so it must
     * not be drawn after this.
     */
    void dismiss() {
        mergeIndicatorPopup.dismiss();
        dragPopup.dismiss();
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        if (null != listener) {
            listener.onDrop(dropPosition);
        }
    }

    @SuppressWarnings("deprecation")
    public void show(int touchX, int touchY) {
        int dx = startX;
        int dy = startY;
        // View location
        int[] anchor = new int[2];
        anchorView.getLocationOnScreen(anchor);
        // Dragged图片view获取
        int[] imageViewLocation = new int[2];
        dragSourceView.getLocationOnScreen(imageViewLocation);

        // By default the popup keeps the item's on-screen x. Without a snapshot it centers on the
        // touch. With a strongly shrunk snapshot it keeps the grabbed point under the finger, e.g.
        // scale 0.5, item left 0, start x 400 and touch 400 give 200.
        int dragItemX = imageViewLocation[0];
        if (useBitmap == false) {
            dragItemX = touchX - dragWidth / 2;
        } else if (scale < 0.8f) {
            dragItemX = touchX + (int) (scale * ((float) (imageViewLocation[0] - dx)));
        }
        // The start position is clamped so it is not left of the anchor's left edge, and the same
        // is done for the top below.
        if (dragItemX <= anchor[0]) {
            dragItemX = anchor[0];
        }
        int dragItemY = imageViewLocation[1];
        if (useBitmap == false) {
            dragItemY = touchY - dragHeight / 2;
        } else if (scale < 0.8f) {
            dragItemY = touchY + (int) (scale * ((float) (imageViewLocation[1] - dy)));
        }
        if (dragItemY < anchor[1]) {
            dragItemY = anchor[1];
        }
        // If the image would extend below the anchor, it moves up by the excess.
        int anchorBottom = anchor[1] + anchorView.getHeight();
        int dragBottom = dragItemY + dragHeight;
        if (dragBottom > anchorBottom) {
            dragItemY -= dragBottom - anchorBottom;
        }

        dragOffset[0] = dragItemX;
        dragOffset[1] = dragItemY;
        Context context = anchorView.getContext();
        // 添加popupwindow
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout dragView = (RelativeLayout) inflater.inflate(R.layout.sms_drag, null);
        dragImage = (ImageView) dragView.findViewById(R.id.dragimage);
        dragImage.setBackgroundColor(0x00000000);
        // Translucency is image alpha 200 of 255 on API 16 and later, view alpha 0.8 on API 11 to
        // 15, and none below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dragImage.setImageAlpha(200);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dragImage.setAlpha(0.8f);
        }
        dragImage.setImageBitmap(dragBitmap);
        dragImage.getLayoutParams().width = dragWidth;
        dragImage.getLayoutParams().height = dragHeight;

        dragPopup = new PopupWindow(context);
        dragPopup.setContentView(dragView);
        dragPopup.setWidth(dragWidth);
        dragPopup.setHeight(dragHeight);
        dragPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dragPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, dragItemX, dragItemY);

        // 插入指示view
        mergeIndicator = inflater.inflate(R.layout.sms_merge_indicator, null);
        // The indicator starts hidden, placed just above the drag image, until updateIndicator
        // shows it.
        mergeIndicator.setVisibility(View.GONE);
        mergeIndicatorPopup = new PopupWindow(context);
        mergeIndicatorPopup.setContentView(mergeIndicator);
        mergeIndicatorPopup.setWidth(indicatorWidth);
        mergeIndicatorPopup.setHeight(indicatorHeight);
        mergeIndicatorPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mergeIndicatorPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, dragItemX, dragItemY - indicatorHeight);

        // Later moveTo deltas are measured from this touch point.
        startX = touchX;
        startY = touchY;
    }

    /**
     * None hides the indicator. Before puts its top indicatorHeight above y, and After puts it at
     * y + h. Its width becomes w. For example, y 400 and h 120 place an After indicator at 520.
     */
    public void updateIndicator(DropPosition dropPos, int x, int y, int w, int h) {
        if (dropPos == DropPosition.None) {
            mergeIndicator.setVisibility(View.GONE);
            mergeIndicatorPopup.update();
        } else {
            mergeIndicator.setVisibility(View.VISIBLE);
            anchorLocation[0] = x;
            if (dropPos == DropPosition.Before) {
                // Before
                anchorLocation[1] = y - indicatorHeight;
            } else {
                // After
                anchorLocation[1] = y + h;
            }
            indicatorWidth = w;
            mergeIndicatorPopup.update(anchorLocation[0], anchorLocation[1], indicatorWidth, indicatorHeight);
        }
    }

    /**
     * Anchor's screen top minus the drag image's top, so it is negative whenever the image sits
     * below the anchor's top.
     */
    public int getIndicatorY() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        return location[1] - dragOffset[1];
    }

    /**
     * Moves by the change since the last point, e.g. going from y 500 to 530 drops the popup 30
     * px, then clamps to the screen rather than to the anchor.
     */
    public void moveTo(int x, int y) {
        dragOffset[0] += x - startX;
        dragOffset[1] += y - startY;
        clampOffset();
        dragPopup.update(dragOffset[0], dragOffset[1], dragWidth, dragHeight);
        startX = x;
        startY = y;
    }

    /**
     * Drag bottom minus anchor bottom plus 30 dp. With bottoms of 1500 and 1600 px and 30 dp as 90
     * px it returns -10. The result turns positive once the image's bottom comes within 30 dp of
     * the anchor's bottom.
     */
    public int getBottomOffset() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int bottom = dragOffset[1] + dragHeight;
        int anchorBottom = location[1] + anchorView.getHeight();
        return bottom - anchorBottom + LayoutUtil.dpToPx(anchorView.getContext(), 30.0f);
    }
}
