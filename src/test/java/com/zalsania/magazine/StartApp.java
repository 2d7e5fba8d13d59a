/*
 * Starts MagazineMainActivity once against the running servers, waits for the loading view to hide
 * and prints a text snapshot of the screen. The snapshot holds the app name, the page counter,
 * each tvTitle on the page currently on screen, the latest toast, and any alert dialog still
 * showing. It asserts nothing, so it passes whatever the screen shows.
 */
package com.zalsania.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.ui.MagazineMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its launcher does, under Robolectric, and prints what the main screen shows.
 * Run it with: mvn -q test -Dtest=StartApp (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.waitUntilUp();
        final MagazineMainActivity activity = Robolectric.buildActivity(MagazineMainActivity.class).setup().get();
        // Only the loading view is waited on, so an error screen is printed as well.
        StandIn.waitFor(() -> activity.findViewById(R.id.rlLoading).getVisibility() == View.GONE);

        StringBuilder screen = new StringBuilder("\n==== " + activity.getString(R.string.app_name) + " ====\n");
        screen.append("page: ").append(((TextView) activity.findViewById(R.id.tvPageNum)).getText()).append('\n');
        ViewPager pager = (ViewPager) activity.findViewById(R.id.gMagazineMainList);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page on screen is the child whose left edge matches the pager's scroll offset.
            if (page.getLeft() == pager.getScrollX()) {
                appendTitles(page, screen);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        // Only a showing AlertDialog is printed. Newlines in its message become spaces, and a null
        // message prints as "null" through String.valueOf.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            screen.append("dialog: ").append(shadowOf(dialog).getTitle()).append(" / ")
                    .append(String.valueOf(shadowOf(dialog).getMessage()).replace('\n', ' ')).append('\n');
        }
        System.out.println(screen);
    }

    /**
     * Walks the view tree depth-first in child order, so titles print in layout order. It does not
     * descend into a tvTitle view itself.
     */
    private static void appendTitles(View view, StringBuilder screen) {
        if (view.getId() == R.id.tvTitle) {
            screen.append("  - ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTitles(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
