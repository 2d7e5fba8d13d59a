/*
 * Shows one full-screen page at a time from a fixed list of five text pages and flips between them
 * with a CubeView animation driven by touch. A press in the upper half targets the previous page
 * and a press in the lower half targets the next one. On that press the current page is swapped
 * for the target underneath, and a CubeView built from bitmaps of both pages is laid on top. On
 * release, CubeView.isTurn decides whether the view keeps the target page and advances
 * currentIndex or restores the original page.
 */
package com.zalsania.magazine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalsania.magazine.utils.HelperUtils;

import java.util.ArrayList;
import java.util.List;

public class TurnpageView extends FrameLayout {
    private String LOGTAG = "TurnpageView";
    
    private Context context;

    /**
     * Half the display size, computed in addViews. Of the two, only centerY is read, by isDown.
     */
    private int centerX = 0;
    private int centerY = 0;

    private CubeView cubeView;

    private List<View> views = new ArrayList<View>();

    /**
     * currentIndex is the page shown at rest. index is the page a gesture is heading to, and it
     * only becomes current when the turn completes.
     */
    private int currentIndex = 0;
    private int index = 0;

    public TurnpageView(Context context) {
        super(context);
        initView(context);
    }
    public TurnpageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        setBackgroundColor(Color.WHITE);

        addViews();
    }

    private void addViews() {

        String str = "Updates to the framework API are designed so that the new API remains compatible with earlier versions of the API. That is, most changes in the API are additive and introduce new or replacement functionality. As parts of the API are upgraded, the older replaced parts are deprecated but are not removed, so that existing applications can still use them. In a very small number of cases, parts of the API may be modified or removed, although typically such changes are only needed to ensure API robustness and application or system security. All other API parts from earlier revisions are carried forward without modification.The framework API that an Android platform delivers is specified using an integer identifier called  Each Android platform version supports exactly one API Level, although support is implicit for all earlier API Levels (down to API Level 1). The initial release of the Android platform provided API Level 1 and subsequent releases have incremented the API Level.The following table specifies the API Level supported by each version of the Android platform.Updates to the framework API are designed so that the new API remains compatible with earlier versions of the API. That is, most changes in the API are additive and introduce new or replacement functionality. As parts of the API are upgraded, the older replaced parts are deprecated but are not removed, so that existing applications can still use them. In a very small number of cases, parts of the API may be modified or removed, although typically such changes are only needed to ensure API robustness and application or system security. All other API parts from earlier revisions are carried forward without modification.The framework API that an Android platform delivers is specified using an integer identifier called  Each Android platform version supports exactly one API Level, although support is implicit for all earlier API Levels (down to API Level 1). The initial release of the Android platform provided API Level 1 and subsequent releases have incremented the API Level.The following table specifies the API Level supported by each version of the Android platform.";

        DisplayMetrics displayMetrics = HelperUtils.getDisplayMetrics(context);

        int centerWidth = displayMetrics.widthPixels;
        int centerHeight = displayMetrics.heightPixels;

        centerX = centerWidth / 2;
        centerY = centerHeight / 2;

        TextView test01 = new TextView(context);
        test01.setBackgroundColor(Color.WHITE);
        test01.setTextColor(Color.RED);

        test01.setText("[1]" + str);
        test01.setLayoutParams(new FrameLayout.LayoutParams(centerWidth, centerHeight));

        TextView test02 = new TextView(context);
        test02.setBackgroundColor(Color.GREEN);
        test02.setText("[2]" + str);
        test02.setLayoutParams(new FrameLayout.LayoutParams(centerWidth, centerHeight));

        TextView test03 = new TextView(context);
        test03.setBackgroundColor(Color.YELLOW);
        test03.setText("[3]" + str);
        test03.setLayoutParams(new FrameLayout.LayoutParams(centerWidth, centerHeight));

        TextView test04 = new TextView(context);
        test04.setBackgroundColor(Color.WHITE);
        test04.setText("[4]" + str);
        test04.setLayoutParams(new FrameLayout.LayoutParams(centerWidth, centerHeight));

        TextView test05 = new TextView(context);
        test05.setBackgroundColor(Color.LTGRAY);
        test05.setText("[5]" + str);
        test05.setLayoutParams(new FrameLayout.LayoutParams(centerWidth, centerHeight));

        views.add(test01);
        views.add(test02);
        views.add(test03);
        views.add(test04);
        views.add(test05);

        // Only the current page is attached, and the others stay in the list until a gesture
        // brings one in.
        addView(views.get(currentIndex));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            boolean isLR = isDown(event.getY());
            Log.d(LOGTAG, "onTouchEvent MotionEvent.[ACTION_DOWN] [ 1 ] CubeView : i = " + currentIndex + " isLR = " + isLR);
            // At rest this layout holds exactly one child, the current page, so removing child 0
            // takes it off.
            removeViewAt(0);
            // Targets are clamped to the list ends. With currentIndex 0, a press in the upper half
            // gives index 0, so the flip runs between the same page, and with currentIndex 4 a
            // press in the lower half stays at 4.
            if (isLR) {
                index = Math.max(currentIndex - 1, 0);
            } else {
                index = Math.min(currentIndex + 1, views.size() - 1);
            }
            Log.d(LOGTAG, "onTouchEvent MotionEvent.ACTION_DOWN [ 2 ] i = " + currentIndex + " index = " + index);
            // Later FrameLayout children draw on top, so the target page goes to position 0 and
            // the cube view to position 1, covering it during the flip.
            addView(views.get(index), 0);
            cubeView = new CubeView(context);
            List<Bitmap> bitmapList = new ArrayList<Bitmap>();
            View currentView = views.get(currentIndex);
            bitmapList.add(HelperUtils.getBitmapFromView(currentView, currentView.getWidth(), currentView.getHeight()));
            View showView = views.get(index);
            // Both bitmaps use the current page's measured size so that the two cube faces match.
            bitmapList.add(HelperUtils.getBitmapFromView(showView, currentView.getWidth(), currentView.getHeight()));
            cubeView.setBitmap(bitmapList);
            addView(cubeView, 1);
            Log.d(LOGTAG, "onTouchEvent MotionEvent.ACTION_DOWN [ 3 ] i = " + currentIndex + " index = " + index);
            break;
        case MotionEvent.ACTION_UP:
            // The cube view is created only on ACTION_DOWN, so this branch and the forwarding
            // below rely on a down event having come first.
            boolean isTurn = cubeView.isTurn();
            Log.d(LOGTAG, "onTouchEvent MotionEvent.[ACTION_UP] [ 4 ] index = " + index + " isTurn = " + isTurn);
            if (isTurn) {
                // A completed turn removes the cube at position 1, leaving the target page alone
                // as the new current page.
                removeViewAt(1);
                currentIndex = index;
            } else {
                // An aborted turn clears both the target page and the cube, then puts the original
                // page back at position 0.
                removeAllViews();
                addView(views.get(currentIndex), 0);
            }
            cubeView.destroy();
            Log.d(LOGTAG, "onTouchEvent MotionEvent.[ACTION_UP] [ 5 ] i = " + currentIndex + " isTurn = " + isTurn);
            break;
        default:
            break;
        }

        // Every event, including the down and up handled above, is passed to the cube view. Its
        // return value decides whether this view keeps receiving the rest of the gesture.
        return cubeView.onTouchEvent(event);
    }

    /**
     * Returns true when y lies in the upper half of the screen.
     * @param y
     */
    private boolean isDown(float y) {
        boolean isRight = true;
        // A y exactly at centerY also counts as upper. With a 1920-pixel-high display, centerY is
        // 960, so y 500 returns true (previous page) and y 1200 returns false (next page).
        if (y > centerY) {
            isRight = false;
        }
        return isRight;
    }

}
