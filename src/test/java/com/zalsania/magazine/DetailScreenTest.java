/*
 * Tests the article detail screen for each article type, along with the gallery, the external
 * page, favourites, sharing and the text-size and night-mode settings. Articles are taken from the
 * database after MainScreenTest.startLoaded has loaded the main screen's first page. open starts
 * MagazineDetailActivity with the article as the "parent_article" extra and waits until loading
 * ends, and firstPage returns the pager child shown at position 0. StandIn is in normal mode for
 * every test.
 */
package com.zalsania.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.database.DataBaseAdapter;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ChildArticle;
import com.zalsania.magazine.model.CollocationItem;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.net.json.ChildArticleJson;
import com.zalsania.magazine.ui.MagazineDetailActivity;
import com.zalsania.magazine.ui.MagazineExternalActivity;
import com.zalsania.magazine.ui.MagazineMainActivity;
import com.zalsania.magazine.ui.MagazineMediaListActivity;
import com.zalsania.magazine.ui.TencentShareActivity;
import com.zalsania.magazine.utils.HelperUtils;
import com.zalsania.magazine.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    /**
     * The %d takes the picture number; for example, 5 gives a name ending in picture-5.png.
     */
    private static final String PICTURE = "http://api.magazine.example/pictures/picture-%d.png";

    @Before
    public void serviceUp() throws Exception {
        StandIn.magazineMode("normal");
    }

    @Test
    public void articlePageShowsTheChildArticlesHtml() throws Exception {
        // a text article of type 0, whose children are stored as type 1
        View page = firstPage(open(article(1046, 0)));
        // The page html is passed through loadDataWithBaseURL, and the source link carries the
        // "#article_source_url" fragment that the page's WebViewClient acts on in
        // pictureLinkOpensGalleryAndSourceLinkOpensExternalPage.
        WebView webView = (WebView) page.findViewById(R.id.wvChildArticle);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1 >美甲潮流(1)</h1>"));
        assertTrue(html.contains("http://api.magazine.example/source/1046.html#article_source_url"));
    }

    @Test
    public void articlePageIsBuiltAgainWhenTheScreenIsRecreated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineDetailActivity.class);
        intent.putExtra("parent_article", article(1044, 1));
        ActivityController<MagazineDetailActivity> controller = Robolectric.buildActivity(
                MagazineDetailActivity.class, intent).setup();
        waitUntilLoaded(controller.get());
        // recreate replaces the activity, so controller.get() returns the new instance, which must
        // finish its own load before the check.
        controller.recreate();
        waitUntilLoaded(controller.get());
        WebView webView = (WebView) firstPage(controller.get()).findViewById(R.id.wvChildArticle);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("香氛推荐(1)"));
    }

    @Test
    public void picturePageShowsThePictureAndItsDescription() throws Exception {
        View page = firstPage(open(article(1045, 2)));
        // The picture link carries the "#image_url" fragment, and the description text appears in
        // the same html.
        String html = shadowOf((WebView) page.findViewById(R.id.wvArticlePicture)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(String.format(PICTURE, 5) + "#image_url"));
        assertTrue(html.contains("图1: 发型灵感"));
    }

    @Test
    public void collocationPageListsEachOutfitWithItsProducts() throws Exception {
        View page = firstPage(open(article(1042, 3)));
        ListView listView = (ListView) page.findViewById(R.id.lvMagazineCollocation);
        // Row 0 holds a collocation (type 0) and rows 1 to 3 hold products (type 1), so the
        // adapter must report four rows.
        int[] types = {0, 1, 1, 1};
        assertEquals(types.length, listView.getAdapter().getCount());
        for (int i = 0; i < types.length; i++) {
            CollocationItem item = (CollocationItem) listView.getAdapter().getItem(i);
            assertEquals(types[i], item.getCollocationItemType());
        }
        assertEquals("眼妆技巧 搭配1", ((CollocationItem) listView.getAdapter().getItem(0)).getCollocation().getArticleTitle());
        assertEquals("单品42-1", ((CollocationItem) listView.getAdapter().getItem(1)).getProduct().getProductName());

        // a product opens its page
        View productRow = listView.getAdapter().getView(1, null, listView);
        // The row is built with getView outside the list, and clicking its rlProduct area should
        // start MagazineExternalActivity with the product's external_url.
        productRow.findViewById(R.id.rlProduct).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagazineExternalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://api.magazine.example/item/10421.html", intent.getStringExtra("external_url"));
    }

    @Test
    public void pictureLinkOpensGalleryAndSourceLinkOpensExternalPage() throws Exception {
        View page = firstPage(open(article(1044, 1)));
        WebView webView = (WebView) page.findViewById(R.id.wvChildArticle);
        String picture = String.format(PICTURE, 4);
        // A navigation to a URL ending in "#image_url" should open the gallery with the URL minus
        // the fragment, plus the article id.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, picture + "#image_url");
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagazineMediaListActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(picture, gallery.getStringExtra("article_media_url"));
        // getLongExtra falls back to 0, so a missing extra fails this check.
        assertEquals(1044L, gallery.getLongExtra("parent_article_id", 0));

        String source = "http://api.magazine.example/source/1044.html#article_source_url";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, source);
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagazineExternalActivity.class.getName(), external.getComponent().getClassName());

        MagazineExternalActivity externalActivity = Robolectric.buildActivity(MagazineExternalActivity.class, external)
                .setup().get();
        // The external screen loads the source URL with its fragment unchanged.
        assertEquals(source, shadowOf((WebView) externalActivity.findViewById(R.id.wvExternal)).getLastLoadedUrl());
        externalActivity.findViewById(R.id.imgGoBack).performClick();
        // The back button finishes the external screen.
        assertTrue(externalActivity.isFinishing());
    }

    @Test
    public void galleryOpensAtTheClickedPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineMediaListActivity.class);
        intent.putExtra("article_media_url", String.format(PICTURE, 5));
        intent.putExtra("parent_article_id", 1044L);
        final MagazineMediaListActivity activity = Robolectric.buildActivity(MagazineMediaListActivity.class, intent)
                .setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vpMagazinePictureList);
        // The pictures load asynchronously; picture-5 is the second of the two, so the pager opens
        // at index 1.
        StandIn.waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void galleryWithoutPicturesSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineMediaListActivity.class);
        intent.putExtra("article_media_url", "");
        intent.putExtra("parent_article_id", 1043L);
        Robolectric.buildActivity(MagazineMediaListActivity.class, intent).setup();
        // An empty picture URL for article 1043 ends in the "no pictures" toast, which also
        // appears asynchronously.
        StandIn.waitFor(() -> "这篇文章没有图片".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouriteIsAddedOnceWithItsCoverAndShareOpensShareScreen() throws Exception {
        ParentArticle article = article(1044, 1);
        MagazineDetailActivity activity = open(article);
        activity.findViewById(R.id.rlCollect).performClick();
        StandIn.waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The cover copy is named from the cover URL's hashCode plus ".png", which is the same
        // rule the picture cache uses.
        final File copy = new File(PathCommonDefines.MY_FAVOURITE_FOLDER, article.getArticleCoverUrl().hashCode() + ".png");
        StandIn.waitFor(() -> copy.exists());
        // A second click on the same article must be detected as a duplicate rather than added
        // again.
        activity.findViewById(R.id.rlCollect).performClick();
        StandIn.waitFor(() -> "已经收藏过了!".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.imgShare).performClick();
        // The share screen is started from the activity itself, so the intent is read from the
        // activity's shadow.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(TencentShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("第44期 香氛推荐", share.getStringExtra("share_content"));
        // The share intent is expected to carry the cover URL unchanged.
        assertEquals(article.getArticleCoverUrl(), share.getStringExtra("share_image_url"));
    }

    @Test
    public void favouriteCoverThatCannotBeFetchedReportsFailure() throws Exception {
        StandIn.Recorder handler = new StandIn.Recorder();
        // An unreachable picture must reach the handler as FAVORITE_IMAGE_FAILED in the first
        // message.
        new HelperUtils().copyPictureByFilePath(handler, "http://api.magazine.example/pictures/missing.png");
        StandIn.waitFor(() -> !handler.messages.isEmpty());
        assertEquals(HelperUtils.FAVORITE_IMAGE_FAILED, handler.messages.get(0).what);
    }

    @Test
    public void imageListParserKeepsTimeAndDescription() {
        // The parser maps Pubtime to getArticleTime and desc to getArticleImageDesc.
        ChildArticle image = ChildArticleJson.getChildArticleImageList("{\"Items\":[{\"ContentID\":1044,"
                + "\"Title\":\"香氛\",\"Icon\":\"p.png\",\"author\":\"Lily\",\"ContentType\":2,"
                + "\"Pubtime\":\"2026-02-17\",\"desc\":\"瓶身\"}]}").get(0);
        assertEquals("2026-02-17", image.getArticleTime());
        assertEquals("瓶身", image.getArticleImageDesc());
    }

    @Test
    public void textSizeAndNightModeSettingsApply() throws Exception {
        MagazineDetailActivity activity = open(article(1044, 1));
        WebView webView = (WebView) firstPage(activity).findViewById(R.id.wvChildArticle);
        SharedPreferenceUtils preferences = new SharedPreferenceUtils();

        // The settings menu is opened first, and then its entries are clicked.
        activity.findViewById(R.id.imgSetting).performClick();
        activity.findViewById(R.id.tvSettingMenuBig).performClick();
        assertTrue(preferences.getIsBigTextFaceModel(activity));
        // The big setting saves the preference and sets the zoom to 200; small clears it and sets
        // the zoom back to 100.
        assertEquals(200, webView.getSettings().getTextZoom());
        activity.findViewById(R.id.tvSettingMenuSmall).performClick();
        assertFalse(preferences.getIsBigTextFaceModel(activity));
        assertEquals(100, webView.getSettings().getTextZoom());

        activity.findViewById(R.id.imgSettingMenuNightMode).performClick();
        assertTrue(preferences.getIsNightModel(activity));
        // Night mode saves the preference and sets the window brightness to 0.4.
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // night mode dims the other screens when they resume
        MagazineMainActivity main = Robolectric.buildActivity(MagazineMainActivity.class).setup().get();
        // The saved preference is read again in onResume, so a newly started main screen is dimmed
        // to 0.4 as well.
        assertEquals(0.4f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /** An article as the main screen stored it after loading its first page. */
    private static ParentArticle article(long id, int type) throws Exception {
        // startLoaded stores the main screen's first page, and page 1 is then read back from the
        // database.
        MainScreenTest.startLoaded();
        for (ParentArticle article : new DataBaseAdapter(RuntimeEnvironment.getApplication()).getParentArticleList(1)) {
            if (article.getParentArticleId() == id) {
                // The type check makes the test fail at once if the stored article is not of the
                // expected type.
                assertEquals(type, article.getParentArticleType());
                return article;
            }
        }
        // An id that is not on page 1 fails the test rather than returning null.
        throw new AssertionError("no article " + id);
    }

    private static MagazineDetailActivity open(ParentArticle article) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineDetailActivity.class);
        intent.putExtra("parent_article", article);
        MagazineDetailActivity activity = Robolectric.buildActivity(MagazineDetailActivity.class, intent)
                .setup().get();
        waitUntilLoaded(activity);
        return activity;
    }

    private static void waitUntilLoaded(final MagazineDetailActivity activity) throws Exception {
        // Loading counts as done once the loading view is GONE and the pager has at least one
        // child view.
        StandIn.waitFor(() -> activity.findViewById(R.id.rlLoading).getVisibility() == View.GONE
                && ((ViewPager) activity.findViewById(R.id.gMagazineDetailList)).getChildCount() > 0);
    }

    private static View firstPage(MagazineDetailActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.gMagazineDetailList);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too; the page at position 0 is the
            // one whose left edge is 0.
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }
}
