/*
 * A Runnable that runs a Task, then marks the frame layout as showing its middle view and scrolls
 * topView horizontally back to zero over a duration of 600.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

/*
 * 执行任务之后, 滚动回到MainFrameLayout的中间界面
 * */
class ScrollToMiddleTask implements Runnable {
    final Task task;
    final MainFrameLayout frameLayout;
    final View view;

    ScrollToMiddleTask(MainFrameLayout layout, Task task, View view) {
        this.frameLayout = layout;
        this.task = task;
        this.view = view;
    }

    @Override
    public void run() {
        task.execute();
        frameLayout.showType = ViewSide.MIDDLE_VIEW;
        // The horizontal change is minus the current x, and the vertical change is zero. For
        // example, scrollX 300 gives dx -300 and ends at x 0.
        frameLayout.topView.startScroll(view.getScrollX(),view.getScrollY(), -view.getScrollX(), 0, 600);
        view.invalidate();
    }
}
