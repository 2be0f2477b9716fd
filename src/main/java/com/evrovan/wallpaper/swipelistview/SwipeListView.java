package com.evrovan.wallpaper.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrovan.wallpaper.IdRes;

/**
 * A list whose rows have a front view (IdRes.front) over a back view (IdRes.back). A tap on a
 * row is an item click; a long press opens the row, showing its back (the delete button), and
 * closeAnimate closes it again. The events go to the SwipeListener.
 */
public class SwipeListView extends ListView {
    private SwipeListener listener;
    private int openedPosition = -1;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (openedPosition == position) {
                    closeAnimate(position);
                } else if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onLongPress();
                    listener.onStartOpen(position, 0, false);
                }
                closeAnimate(openedPosition);
                openedPosition = position;
                showBack(view, true);
                if (listener != null) {
                    listener.onOpened(position, false);
                }
                return true;
            }
        });
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    private static void showBack(View row, boolean back) {
        View front = row.findViewById(IdRes.front);
        if (front != null) {
            front.setVisibility(back ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Called by the adapter for each row it binds: a recycled row shows the state of its position. */
    public void recycle(View convertView, int position) {
        showBack(convertView, position == openedPosition);
    }

    /** Closes the opened row at position. */
    public void closeAnimate(int position) {
        if (position < 0 || position != openedPosition) {
            return;
        }
        openedPosition = -1;
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row != null) {
            showBack(row, false);
        }
        if (listener != null) {
            listener.onStartClose(position, false);
            listener.onClosed(position, false);
        }
    }
}
