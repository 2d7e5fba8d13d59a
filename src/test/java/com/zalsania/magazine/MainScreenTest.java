/*
 * Tests MagazineMainActivity's ViewPager of magazine articles against the magazine service, whose
 * answers StandIn.magazineMode switches between normal, down, fault and garbage. It also tests
 * ParentArticleExec and the article order that DataBaseAdapter returns. Screen tests start through
 * startLoaded, read the "current/total" page counter and the on-screen page found by visiblePage,
 * and wait with StandIn.waitFor. The @After method sets the service back to normal so that a mode
 * set by one test does not carry into the next.
 */
package com.zalsania.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.magazine.database.DataBaseAdapter;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.net.execution.ParentArticleExec;
import com.zalsania.magazine.ui.MagazineDetailActivity;
import com.zalsania.magazine.ui.MagazineMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void serviceBackToNormal() throws Exception {
        StandIn.magazineMode("normal");
    }

    @Test
    public void browseShowsFirstPageAndOpensArticle() throws Exception {
        MagazineMainActivity activity = startLoaded();
        // The first load gives six pager pages.
        assertEquals("1/6", pageCounter(activity));

        View region = visiblePage(activity).findViewById(R.id.rvRegion1);
        assertEquals("第46期 美甲潮流", text(region, R.id.tvTitle));
        assertEquals("小美", text(region, R.id.tvAuthor));
        assertEquals("2026-02-19", text(region, R.id.tvTime));
        assertEquals("美甲潮流: 本期编辑为你整理的要点。", text(region, R.id.tvContent));
        final ImageView cover = (ImageView) region.findViewById(R.id.imgPicture);
        // The cover picture arrives asynchronously, so the test waits for a drawable rather than
        // checking it at once.
        StandIn.waitFor(() -> cover.getDrawable() != null);
        // collocation articles are mixed in: the second region holds one
        assertEquals("第42期 眼妆技巧", text(visiblePage(activity).findViewById(R.id.rvRegion2), R.id.tvTitle));

        // Tapping a region opens the detail screen with the article id, its position and the whole
        // list loaded so far.
        region.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagazineDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1046L, ((ParentArticle) intent.getParcelableExtra("parent_article")).getParentArticleId());
        assertEquals(0, intent.getIntExtra("parent_article_position", -1));
        assertEquals(20, intent.getParcelableArrayListExtra("parent_article_list_all").size());
    }

    @Test
    public void swipingNearTheEndLoadsTheNextPageAndEveryArticleShowsOnce() throws Exception {
        final MagazineMainActivity activity = startLoaded();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.gMagazineMainList);
        // The fifth of six pages counts as near the end, so the next service page is fetched and
        // the total grows to 12.
        pager.setCurrentItem(4);
        StandIn.waitFor(() -> pageCounter(activity).equals("5/12"));
        // Likewise, page 11 of 12 pulls in the next page, making 14.
        pager.setCurrentItem(10);
        StandIn.waitFor(() -> pageCounter(activity).equals("11/14"));

        // read page by page: all 46 articles of the magazine, none twice
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < 14; i++) {
            // Jumping without animation and then idling lays the page out at its final offset,
            // which visiblePage relies on.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int region : new int[] {R.id.rvRegion1, R.id.rvRegion2, R.id.rvRegion3, R.id.rvRegion4}) {
                View view = visiblePage(activity).findViewById(region);
                // Pages near the end can have missing or blank regions, and those are skipped.
                if (view != null && !text(view, R.id.tvTitle).isEmpty()) {
                    titles.add(text(view, R.id.tvTitle));
                }
            }
        }
        assertEquals(46, titles.size());
        // A set of the same size proves that no title appeared twice.
        assertEquals(46, new HashSet<String>(titles).size());
    }

    @Test
    public void aPageThatFailedIsAskedForAgainAndOnlyOnce() throws Exception {
        final MagazineMainActivity activity = startLoaded();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.gMagazineMainList);
        // With the service faulting, the swipe's page request fails and the maintenance toast
        // appears.
        StandIn.magazineMode("fault");
        pager.setCurrentItem(4);
        StandIn.waitFor(() -> "服务器正在维护,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));

        // page 2 again; the second swipe comes while it is loading and asks for nothing more
        StandIn.magazineMode("normal");
        pager.setCurrentItem(5);
        pager.setCurrentItem(4);
        StandIn.waitFor(() -> pageCounter(activity).equals("5/12"));
        // The sleep gives any extra request time to arrive before the counter and database are
        // checked.
        Thread.sleep(1000);
        waitUntilLoaded(activity);
        assertEquals("5/12", pageCounter(activity));
        // pages 1 and 2 of the service hold 40 of the 46 articles; page 3 was not fetched
        DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(activity);
        // Summing three pages means that any stray fetch of page 3 would push the total above 40.
        assertEquals(40, dataBaseAdapter.getParentArticleList(1).size() + dataBaseAdapter.getParentArticleList(2).size()
                + dataBaseAdapter.getParentArticleList(3).size());
    }

    @Test
    public void refreshStartsAgainFromPageOne() throws Exception {
        final MagazineMainActivity activity = startLoaded();
        ((ViewPager) activity.findViewById(R.id.gMagazineMainList)).setCurrentItem(4);
        StandIn.waitFor(() -> pageCounter(activity).equals("5/12"));

        // Refresh discards the loaded state and loads database page 1 again.
        activity.findViewById(R.id.imgRefreshMagazine).performClick();
        // page 1 of the database now holds 20 parent articles and 5 collocations
        StandIn.waitFor(() -> pageCounter(activity).equals("1/8"));
        // After refresh, the newest article is back in the first region.
        assertEquals("第46期 美甲潮流", text(visiblePage(activity).findViewById(R.id.rvRegion1), R.id.tvTitle));
    }

    @Test
    public void unreachableServiceWithNothingStoredSaysRequestFailed() throws Exception {
        // With the service down and nothing stored, startup can only show the request-failed
        // toast.
        StandIn.magazineMode("down");
        Robolectric.buildActivity(MagazineMainActivity.class).setup();
        StandIn.waitFor(() -> "请求失败,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unreachableServiceStillShowsStoredArticles() throws Exception {
        MagazineMainActivity activity = startLoaded();
        // Once articles are stored, a refresh with the service down still shows them: the counter
        // stays 1/6 and no toast appears at all.
        StandIn.magazineMode("down");
        activity.findViewById(R.id.imgRefreshMagazine).performClick();
        waitUntilLoaded(activity);
        assertEquals("1/6", pageCounter(activity));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void faultAndUnreadableReplySayServerUnderMaintenance() throws Exception {
        for (String mode : new String[] {"fault", "garbage"}) {
            // Resetting the toasts each round stops the second mode's wait from passing on the
            // first mode's toast.
            ShadowToast.reset();
            StandIn.magazineMode(mode);
            Robolectric.buildActivity(MagazineMainActivity.class).setup();
            StandIn.waitFor(() -> "服务器正在维护,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void emptyNextPageSendsNoNewMagazine() throws Exception {
        StandIn.magazineMode("normal");
        // Recorder keeps copies of the messages, so they can be read after the Handler has
        // recycled the originals.
        StandIn.Recorder handler = new StandIn.Recorder();
        new ParentArticleExec(RuntimeEnvironment.getApplication()).getParentArticleListByMagazineID(handler, 12L, 4);
        StandIn.waitFor(() -> !handler.messages.isEmpty());
        // The first message posted for page 4 of magazine 12 must carry what 4.
        assertEquals(4, handler.messages.get(0).what);
    }

    @Test
    public void oneCollocationFollowsEveryFourthParentArticle() {
        ArrayList<ParentArticle> articles = new ArrayList<ParentArticle>();
        // Ids run from 100 down to 76. The first 20 are parent articles of type 1, and the last 5
        // (ids 80 to 76) are collocations of type 3.
        for (int i = 0; i < 25; i++) {
            ParentArticle article = new ParentArticle();
            article.setParentArticleId(100 - i);
            article.setArticleType(i < 20 ? 1 : 3);
            articles.add(article);
        }
        DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(RuntimeEnvironment.getApplication());
        dataBaseAdapter.addParentArticle(articles);

        ArrayList<ParentArticle> page = dataBaseAdapter.getParentArticleList(1);
        assertEquals(25, page.size());
        for (int i = 0; i < page.size(); i++) {
            // The expected layout is parent, collocation, then four parents and a collocation,
            // repeated. That gives collocations at 1, 6, 11, 16 and 21, and three parents after
            // the last one.
            boolean collocation = i == 1 || i == 6 || i == 11 || i == 16 || i == 21;
            assertEquals("position " + i, collocation ? 3 : 1, page.get(i).getParentArticleType());
        }
        assertEquals(100L, page.get(0).getParentArticleId());
        // Parents keep descending id order around the collocations: positions 0, 2, 3, 4 and 5
        // hold 100, 99, 98, 97 and 96.
        assertEquals(96L, page.get(5).getParentArticleId());
    }

    static MagazineMainActivity startLoaded() throws Exception {
        StandIn.magazineMode("normal");
        MagazineMainActivity activity = Robolectric.buildActivity(MagazineMainActivity.class).setup().get();
        waitUntilLoaded(activity);
        return activity;
    }

    /**
     * Both conditions are needed, so a hidden loading view with a still blank counter does not
     * count as loaded.
     */
    static void waitUntilLoaded(final MagazineMainActivity activity) throws Exception {
        StandIn.waitFor(() -> activity.findViewById(R.id.rlLoading).getVisibility() == View.GONE
                && !pageCounter(activity).isEmpty());
    }

    static String pageCounter(MagazineMainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvPageNum)).getText().toString();
    }

    /** The page of the main pager that is on screen. */
    static View visiblePage(MagazineMainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.gMagazineMainList);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pager pages sit side by side, so the one on screen is the child whose left edge
            // equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /**
     * Assumes the view with that id exists and is a TextView; otherwise the call throws.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
