package com.evrovan.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch of the settings screens: a rounded track, green when on and grey when off,
 * with a white thumb that slides to the new side (animateStep, one step per frame through
 * DelayedRunner) when it is tapped.
 */
public class SwitchButton extends CompoundButton {

    boolean animating;
    /** thumb position, 0 (off) to 1 (on) */
    private float position;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        position = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && getWidth() > 0) {
            if (!animating) {
                animating = true;
                DelayedRunner.post(new SwitchDelayedRunnable(this));
            }
        } else if (!animating) {
            position = checked ? 1f : 0f;
            invalidate();
        }
    }

    /** Moves the thumb one frame towards the checked side; stops when it is there. */
    void animateStep() {
        float target = isChecked() ? 1f : 0f;
        float step = 0.2f;
        if (Math.abs(target - position) <= step) {
            position = target;
            animating = false;
        } else {
            position += target > position ? step : -step;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(isChecked() ? Color.rgb(0x2f, 0xbf, 0x6e) : Color.rgb(0xbd, 0xbd, 0xbd));
        canvas.drawRoundRect(rect, r, r, paint);
        float cx = r + position * (w - 2 * r);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r, r - 3, paint);
    }
}
