/*
 * Tests MagazineFavoriteActivity under Robolectric against favourites written straight into
 * DataBaseAdapter: paging through the list, deleting rows in edit mode, and opening a row. Each
 * test seeds rows with addFavourites before building the activity. StandIn.waitFor then idles the
 * main looper until the screen's background loads have posted their results. scrollToEnd fakes the
 * user reaching the bottom by calling the list's scroll listener directly, and that is what asks
 * the screen for its next page.
 */
package com.zalsania.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.database.DataBaseAdapter;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.ui.MagazineDetailActivity;
import com.zalsania.magazine.ui.MagazineFavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FavoriteScreenTest {

    @Test
    public void listPagesThroughFavouritesAndKeepsThemPastTheEnd() throws Exception {
        // With nothing stored yet, the first load comes back empty, and the screen shows the toast
        // this wait matches.
        Robolectric.buildActivity(MagazineFavoriteActivity.class).setup();
        StandIn.waitFor(() -> "没有了!".equals(ShadowToast.getTextOfLatestToast()));

        // Twelve rows give one full page of ten and a second page of two, which the waits below
        // expect.
        addFavourites(12);
        MagazineFavoriteActivity activity = Robolectric.buildActivity(MagazineFavoriteActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.lvMagazineFavorite);
        StandIn.waitFor(() -> listView.getAdapter().getCount() == 10);
        scrollToEnd(listView);
        StandIn.waitFor(() -> listView.getAdapter().getCount() == 12);
        // A second scroll past the last row must neither drop nor repeat rows. Waiting for the
        // loading view to hide lets that request finish before the count is checked.
        scrollToEnd(listView);
        StandIn.waitFor(() -> activity.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
        assertEquals(12, listView.getAdapter().getCount());
    }

    @Test
    public void editModeDeletesRowsAndTheirPictures() throws Exception {
        // Two rows, so that deleting one still leaves a row to compare against.
        addFavourites(2);
        MagazineFavoriteActivity activity = Robolectric.buildActivity(MagazineFavoriteActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.lvMagazineFavorite);
        StandIn.waitFor(() -> listView.getAdapter().getCount() == 2);
        View row = listView.getAdapter().getView(0, null, listView);
        // Outside edit mode the row's delete icon is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.imgDelete).getVisibility());

        ImageView edit = (ImageView) activity.findViewById(R.id.imgEdite);
        edit.performClick();
        // The edit button swaps its own drawable, and the shadow reports which resource it was
        // created from.
        assertEquals(R.drawable.recycle_selected_bg, shadowOf(edit.getDrawable()).getCreatedFromResId());
        // The row is rebuilt with a null convertView so that it reflects the adapter's edit-mode
        // state.
        row = listView.getAdapter().getView(0, null, listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDelete).getVisibility());
        String title = ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
        ParentArticle first = (ParentArticle) listView.getAdapter().getItem(0);
        // The picture is named after the hash code of the cover URL, plus ".png", in the
        // favourites folder. An empty file is enough to see whether deletion removes it.
        final File picture = new File(PathCommonDefines.MY_FAVOURITE_FOLDER, first.getArticleCoverUrl().hashCode() + ".png");
        picture.getParentFile().mkdirs();
        new FileOutputStream(picture).close();

        row.findViewById(R.id.imgDelete).performClick();
        // Deleting must remove both the file and the row, so the wait requires both.
        StandIn.waitFor(() -> !picture.exists() && listView.getAdapter().getCount() == 1);
        assertFalse(title.equals(((ParentArticle) listView.getAdapter().getItem(0)).getArticleTitle()));
        // The row is gone from the database too, not only from the adapter.
        assertEquals(1, new DataBaseAdapter(activity).getFavoriteArticleList(1, 10).size());

        // Deleting the last row empties the list and brings back the toast seen when nothing is
        // stored.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.imgDelete).performClick();
        StandIn.waitFor(() -> "没有了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, listView.getAdapter().getCount());
    }

    @Test
    public void rowOpensTheArticle() throws Exception {
        // A single favourite with id 2001, which the detail intent must carry.
        addFavourites(1);
        MagazineFavoriteActivity activity = Robolectric.buildActivity(MagazineFavoriteActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.lvMagazineFavorite);
        StandIn.waitFor(() -> listView.getAdapter().getCount() == 1);
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.rlContent).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagazineDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2001L, ((ParentArticle) intent.getParcelableExtra("parent_article")).getParentArticleId());
    }

    /**
     * Ids run from 2001 upward, all of type 1. Cover URLs cycle through picture-1 to picture-6 by
     * 1 + i % 6, so i=1 gives picture-2 and i=6 gives picture-1.
     */
    private static void addFavourites(int count) {
        DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= count; i++) {
            ParentArticle article = new ParentArticle();
            article.setParentArticleId(2000 + i);
            article.setArticleType(1);
            article.setArticleTitle("收藏" + i);
            article.setArticleCoverUrl("http://api.magazine.example/pictures/picture-" + (1 + i % 6) + ".png");
            dataBaseAdapter.addFavoriteArticle(new Handler(Looper.getMainLooper()), article);
        }
    }

    /**
     * Reports the last five rows as visible, so the last visible position equals the row count.
     * With count 10 that is first 5, visible 5, total 10. The idle state then lets the listener
     * act on it.
     */
    private static void scrollToEnd(ListView listView) {
        AbsListView.OnScrollListener listener = shadowOf(listView).getOnScrollListener();
        int count = listView.getAdapter().getCount();
        listener.onScroll(listView, count - 5, 5, count);
        listener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
