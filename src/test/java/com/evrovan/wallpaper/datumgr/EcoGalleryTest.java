package com.evrovan.wallpaper.datumgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.dramelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gallery lays its adapter's items out side by side (10 px apart, the selected one centred),
 * and a drag to the left that ends in a fling carries the selection past the dragged distance;
 * the listener hears of the new selection once, when the fling has settled it in the centre.
 */
@RunWith(RobolectricTestRunner.class)
public class EcoGalleryTest {

    @Test
    public void laysOutItemsAndFlings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EcoGallery gallery = new EcoGallery(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.spacing, "10px").build());
        final List<Integer> told = new ArrayList<Integer>();
        gallery.setOnItemSelectedListener(new GalleryItemSelectedListener() {
            public void onNothingSelected(EcoGalleryAdapterView view) {
                told.add(-1);
            }

            public void onItemSelected(EcoGalleryAdapterView view, View v, int idx, long index) {
                told.add(idx);
            }
        });
        gallery.setAdapter(new ArrayAdapter<Object>(activity, 0, Collections.nCopies(30, new Object())) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : new View(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return view;
            }
        });
        activity.setContentView(gallery, new FrameLayout.LayoutParams(500, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, gallery.getChildCount());
        assertEquals(200, gallery.getChildAt(0).getLeft());
        assertEquals(310, gallery.getChildAt(1).getLeft());
        assertEquals(Collections.singletonList(0), told);

        long down = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, 50, 0));
        for (int i = 1; i <= 3; i++) {
            gallery.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, 400 - 100 * i, 50, 0));
        }
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 100, 50, 0));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The fling's frames: the clock moves on 16 ms before each task.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            looper.runOneTask();
        }
        // The drag alone (300 px) brings item 3 to the centre.
        assertEquals(2, told.size());
        assertTrue("fling went on past the drag: " + told, told.get(1) > 3);
        View selected = gallery.getSelectedView();
        assertEquals(250, (selected.getLeft() + selected.getRight()) / 2);
    }
}
