/*
 * Checks JshopViewPager's touch lock with three plain pages. While locked, a leftward swipe stays
 * on page 0 and never reaches the parent given to the pager. Unlocked, the same swipe makes the
 * pager ask that parent to stop intercepting while it drags, then release that on lift, and it
 * lands on page 1.
 */
package com.jd.lib.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class JshopViewPagerTest {

    /** A parent that remembers what the pager asked of it last. */
    static class Parent extends FrameLayout {
        /**
         * Stays null until the first call, so a null proves the pager never called it.
         */
        Boolean disallow;

        Parent(Context context) {
            super(context);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            disallow = disallowIntercept;
        }
    }

    private static JshopViewPager pager(Activity activity, ViewGroup parent) {
        Context context = activity;
        // Parent is never in the view tree, because the pager becomes the content view. Anything
        // Parent records therefore comes from the pager calling it directly.
        JshopViewPager pager = parent == null ? new JshopViewPager(context) : new JshopViewPager(context, parent);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Three pages, so there is a page 1 to swipe to.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, as instantiateItem returns the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // ViewPager makes its pages only once it is attached to a window.
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static void touch(View view, long down, long at, int action, float x) {
        // Every event shares one down time and y 200, so only x and the event time change.
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 200, 0));
    }

    @Test
    public void lockedSwipeLeavesThePageAndUnlockedSwipePages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Parent parent = new Parent(activity);
        JshopViewPager pager = pager(activity, parent);
        long down = SystemClock.uptimeMillis();

        pager.setTouchLocked(true);
        touch(pager, down, down, MotionEvent.ACTION_DOWN, 300);
        // The finger moves from x 300 to 150, then lifts at 20, a 280-pixel swipe to the left.
        touch(pager, down, down + 20, MotionEvent.ACTION_MOVE, 150);
        touch(pager, down, down + 40, MotionEvent.ACTION_UP, 20);
        assertEquals(0, pager.getCurrentItem());
        assertNull(parent.disallow);

        pager.setTouchLocked(false);
        touch(pager, down, down, MotionEvent.ACTION_DOWN, 300);
        touch(pager, down, down + 20, MotionEvent.ACTION_MOVE, 150);
        // A 150-pixel move while unlocked starts a drag, and the pager asks the parent not to
        // intercept.
        assertTrue(parent.disallow);
        touch(pager, down, down + 40, MotionEvent.ACTION_MOVE, 20);
        touch(pager, down, down + 60, MotionEvent.ACTION_UP, 20);
        // After the lift the parent may intercept again, and the swipe has moved the pager to page
        // 1.
        assertFalse(parent.disallow);
        assertEquals(1, pager.getCurrentItem());
    }
}
