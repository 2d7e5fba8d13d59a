/*
 * Tests page turning in TurnpageView by simulated vertical drags. show puts the view into a plain
 * activity and idles the main looper so it is laid out. drag sends one down, four moves and one up
 * event at heights given as fractions of the first child's height. page reads the first three
 * characters of that child's text, such as "[1]". The three helpers are package-private statics so
 * TurnpageExample can reuse them.
 */
package com.zalsania.magazine.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TurnpageViewTest {

    private TurnpageView turnpageView;

    @Before
    public void showView() {
        turnpageView = show();
    }

    @Test
    public void longDragInLowerHalfTurnsForwardAndInUpperHalfBack() {
        // A drag from 80% to 20% of the height moves forward one page. The reverse drag moves back
        // one.
        drag(turnpageView, 0.8f, 0.2f);
        assertEquals("[2]", page(turnpageView));
        drag(turnpageView, 0.8f, 0.2f);
        assertEquals("[3]", page(turnpageView));
        drag(turnpageView, 0.2f, 0.8f);
        assertEquals("[2]", page(turnpageView));
    }

    @Test
    public void shortDragGoesBackToTheSamePage() {
        drag(turnpageView, 0.8f, 0.6f);
        assertEquals("[1]", page(turnpageView));
        // A drag over 20% of the height returns to page 1 and leaves a single child.
        assertEquals(1, turnpageView.getChildCount());
    }

    @Test
    public void theEndsStayPut() {
        drag(turnpageView, 0.2f, 0.8f);
        assertEquals("[1]", page(turnpageView));
        for (int i = 0; i < 5; i++) {
            drag(turnpageView, 0.8f, 0.2f);
        }
        // Going back from page 1 keeps page 1. Five forward drags from page 1 stop at page 5, so
        // the last one changes nothing.
        assertEquals("[5]", page(turnpageView));
    }

    static TurnpageView show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TurnpageView view = new TurnpageView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** A drag from one height to another, as fractions of the page's height. */
    static void drag(TurnpageView view, float from, float to) {
        // Uses the child's laid-out height, which show's idle made sure exists.
        int height = view.getChildAt(0).getHeight();
        long now = SystemClock.uptimeMillis();
        // x stays at 100 throughout, so only the vertical motion counts.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, from * height, 0));
        for (int step = 1; step <= 4; step++) {
            // From 0.8 to 0.2 the moves land at 0.65, 0.5, 0.35 and 0.2.
            float y = from + (to - from) * step / 4;
            view.onTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, 100, y * height, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, to * height, 0));
        // Runs work the up event posted to the main looper before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String page(TurnpageView view) {
        // substring(0, 3) throws if the child's text is shorter than three characters.
        return ((TextView) view.getChildAt(0)).getText().toString().substring(0, 3);
    }
}
