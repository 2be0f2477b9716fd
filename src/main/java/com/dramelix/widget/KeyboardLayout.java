/*
 * RelativeLayout that passes each size change on to an optional RectChangeListener after the
 * superclass has handled it.
 */
package com.dramelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout
{

    public KeyboardLayout(Context context)
    {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public KeyboardLayout(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    @Override
    protected void onSizeChanged(int i, int j, int k, int l)
    {
        // The arguments are new width, new height, old width and old height, forwarded in that
        // order.
        super.onSizeChanged(i, j, k, l);
        if(resizeListener != null)
            resizeListener.onRectChanged(i, j, k, l);
    }

    /**
     * Passing null stops the callbacks.
     */
    public void setOnResizeListener(RectChangeListener rectchangelistener)
    {
        resizeListener = rectchangelistener;
    }

    private RectChangeListener resizeListener;
}
