/*
 * Tests sharing to Sina Weibo: TencentShareActivity's send button, its character counter and its
 * confirm dialogs, and SinaLoginActivity's exchange of an OAuth code for a token, against the
 * servers StandIn reaches. @Before waits until those servers accept connections. signIn does the
 * code exchange directly with LoginExec and stores the login flag and token in
 * SharedPreferenceUtils, so the share screen finds a logged-in user. Posted statuses are read back
 * with StatusesExec to check their text and picture.
 */
package com.zalsania.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.weibo.execution.LoginExec;
import com.weibo.execution.StatusesExec;
import com.weibo.model.Status;
import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.ui.SinaLoginActivity;
import com.zalsania.magazine.ui.TencentShareActivity;
import com.zalsania.magazine.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The cover URL's hash code names the cached picture file that the share screen looks for.
     */
    private static final String COVER = "http://api.magazine.example/pictures/picture-3.png";
    private final SharedPreferenceUtils preferences = new SharedPreferenceUtils();

    @Before
    public void serversUp() throws Exception {
        StandIn.waitUntilUp();
    }

    @Test
    public void shareWithoutLoginOpensSinaLoginWhichStoresTheToken() throws Exception {
        // No signIn here, so the send button has no token to post with.
        TencentShareActivity share = openShare("登录后分享", null);
        share.findViewById(R.id.top_guide_right).performClick();
        Intent intent = shadowOf(share).getNextStartedActivity();
        assertEquals(SinaLoginActivity.class.getName(), intent.getComponent().getClassName());

        final SinaLoginActivity login = Robolectric.buildActivity(SinaLoginActivity.class, intent).setup().get();
        WebView webView = (WebView) login.findViewById(R.id.wvLoginWeibo);
        // The login screen loads the authorize page into its WebView as soon as it starts.
        String authorize = shadowOf(webView).getLastLoadedUrl();
        assertTrue(authorize.startsWith("https://api.weibo.com/oauth2/authorize?client_id="));

        // a code that the server never issued fails
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                SinaLoginActivity.SINA_REDIRECT_URI + "?code=forged");
        // A failed exchange leaves the login flag unset.
        StandIn.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(preferences.getSinaIsLogin(login));

        // the authorize page sends the WebView to the redirect URI with a code
        String redirect = StandIn.get(authorize);
        // StandIn.get does not follow redirects and returns the Location header, so this is the
        // redirect URI carrying a real code.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        // The login screen finishes only after it has stored the token and user id checked next.
        StandIn.waitFor(login::isFinishing);
        assertTrue(preferences.getSinaIsLogin(login));
        assertTrue(preferences.getSinaLastRequestToken(login).startsWith("sina-"));
        assertEquals(5100001L, preferences.getSinaLastUserID(login));
    }

    @Test
    public void textShareGoesToUpdateAndCloses() throws Exception {
        String token = signIn();
        // The nanoTime suffix makes the text unique, so the status read back can only match this
        // post.
        final TencentShareActivity share = openShare("文字分享 " + System.nanoTime(), null);
        String text = ((EditText) share.findViewById(R.id.share_content)).getText().toString();
        // With a null image URL the photo view stays hidden.
        assertEquals(View.GONE, share.findViewById(R.id.img_photo).getVisibility());
        share.findViewById(R.id.top_guide_right).performClick();
        StandIn.waitFor(share::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The first entry on page 1 of the friends timeline is expected to be the newest, the one
        // just posted.
        Status status = new StatusesExec().getSinaFriendsWeibo(token, 1).get(0);
        assertEquals(text, status.getStatusContent());
        assertNull(status.getStatusOriginalPic());
    }

    @Test
    public void shareWithCachedCoverPostsThePicture() throws Exception {
        String token = signIn();
        // The file is copied into the photo cache under the name the share screen derives from
        // COVER, so it has a picture to attach.
        File cached = new File(PathCommonDefines.PHOTOCACHE_FOLDER, COVER.hashCode() + ".png");
        cached.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/pictures/picture-3.png"), cached.toPath(), StandardCopyOption.REPLACE_EXISTING);

        String text = "图片分享 " + System.nanoTime();
        final TencentShareActivity share = openShare(text, COVER);
        assertEquals(View.VISIBLE, share.findViewById(R.id.img_photo).getVisibility());
        share.findViewById(R.id.top_guide_right).performClick();
        StandIn.waitFor(share::isFinishing);

        // StatusesExec URL-encodes the status, which a multipart body carries as it is
        Status status = new StatusesExec().getSinaFriendsWeibo(token, 1).get(0);
        assertEquals(URLEncoder.encode(text, "UTF-8"), status.getStatusContent());
        // A picture was stored with the status, unlike the text-only share.
        assertNotNull(status.getStatusOriginalPic());
    }

    @Test
    public void counterLimitClearAndBackGuardTheEdit() throws Exception {
        signIn();
        TencentShareActivity share = openShare("预设", null);
        TextView counter = (TextView) share.findViewById(R.id.descMaxNum);
        EditText content = (EditText) share.findViewById(R.id.share_content);
        // The counter shows 140 minus the text length, so the two-character preset gives 138.
        assertEquals("138", counter.getText().toString());

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            longText.append('字');
        }
        content.setText(longText);
        // 150 characters give 140 - 150 = -10.
        assertEquals("-10", counter.getText().toString());
        share.findViewById(R.id.top_guide_right).performClick();
        assertEquals("字数已超出限制", ShadowToast.getTextOfLatestToast());
        // An over-long text is refused with a toast, and the screen stays open.
        assertFalse(share.isFinishing());

        // Back with edited text asks first
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back with edited text shows a confirm dialog instead of closing. Dismissing it lets the
        // test go on.
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要丢弃编辑的内容吗?", shadowOf(discard).getTitle().toString());
        discard.dismiss();

        // the clear button asks, then empties the box; on an empty box it does nothing
        share.findViewById(R.id.descMaxNum_relativelayout).performClick();
        AlertDialog clear = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("清除文字?", shadowOf(clear).getMessage().toString());
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever work the confirm button posted before the box is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", content.getText().toString());
        assertEquals("140", counter.getText().toString());
        share.findViewById(R.id.descMaxNum_relativelayout).performClick();
        // The latest dialog is still the earlier one, which shows that an empty box opens no new
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() == clear);

        discardBack(share);
    }

    /**
     * Edits the text, presses back and confirms, after which the screen must be finishing.
     */
    private void discardBack(TencentShareActivity share) {
        ((EditText) share.findViewById(R.id.share_content)).setText("改过");
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
    }

    /** Signs in to the Sina stand-in as the login screen does and stores the token. */
    private String signIn() throws Exception {
        String redirect = StandIn.get("https://api.weibo.com/oauth2/authorize?client_id=k&redirect_uri="
                + SinaLoginActivity.SINA_REDIRECT_URI + "&response_type=code");
        // Takes everything after "code=", which assumes the code is the last parameter of the
        // redirect.
        String code = redirect.substring(redirect.indexOf("code=") + 5);
        // Exchanges the code with client key "k" and secret "s", as the login screen would.
        String token = new LoginExec().sinaLoginUser("k", "s", SinaLoginActivity.SINA_REDIRECT_URI, code).getRequestToken();
        preferences.setSinaIsLogin(RuntimeEnvironment.getApplication(), true);
        preferences.setSinaLastRequestToken(RuntimeEnvironment.getApplication(), token);
        return token;
    }

    /**
     * A null image URL opens the screen with no picture to attach.
     */
    private static TencentShareActivity openShare(String content, String imageUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TencentShareActivity.class);
        intent.putExtra("share_content", content);
        intent.putExtra("share_image_url", imageUrl);
        return Robolectric.buildActivity(TencentShareActivity.class, intent).setup().get();
    }
}
