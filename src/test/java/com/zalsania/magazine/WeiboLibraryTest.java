/*
 * Runs the Weibo client library against the servers' endpoints. For Tencent it covers the OAuth
 * code-for-token exchange, text and picture posts, and HelperUtils' share, which reads the token
 * and user ID from SharedPreferences and answers with a handler message. For Sina it covers login
 * and the friends' timeline. It also checks UserExec's profile lookups, which post USER_SUCCESS or
 * USER_ERROR with details in the message data. Every login first gets a code from the authorize
 * page through the code helper.
 */
package com.zalsania.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.weibo.execution.LoginExec;
import com.weibo.execution.StatusesExec;
import com.weibo.execution.UserExec;
import com.weibo.model.Token;
import com.weibo.model.User;
import com.zalsania.magazine.utils.HelperUtils;
import com.zalsania.magazine.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeiboLibraryTest {

    private static final String REDIRECT = "http://api.magazine.example/callback";
    private final StandIn.Recorder handler = new StandIn.Recorder();
    private final List<Message> messages = handler.messages;

    @Before
    public void serversUp() throws Exception {
        StandIn.waitUntilUp();
    }

    @Test
    public void tencentTokenAndPosts() throws Exception {
        Token forged = new LoginExec().tencentLoginUser("k", "s", REDIRECT, "forged");
        // A made-up code does not throw; it comes back as a Token whose exception text starts with
        // the HTTP 400 status.
        assertTrue(forged.getException().startsWith("httpCode:400"));

        Token token = new LoginExec().tencentLoginUser("k", "s", REDIRECT, code("https://open.t.qq.com/cgi-bin/oauth2"));
        assertNull(token.getException());
        assertTrue(token.getRequestToken().startsWith("tencent-"));
        // The token lasts 604800 seconds, which is seven days. The refresh token is the access
        // token with "r" in front.
        assertEquals(604800L, token.getExpiresIn());
        assertEquals("r" + token.getRequestToken(), token.getRefreshToken());

        // nanoTime makes the text unique, so contains() below cannot match a post left by an
        // earlier run.
        String text = "腾讯文字 " + System.nanoTime();
        new StatusesExec().addTencentWeibo(token.getRequestToken(), "openid", "key", text);
        new StatusesExec().addPictureTencentWeibo(token.getRequestToken(), "openid", "key", text + " 图",
                "stubs/server/pictures/picture-2.png");
        String posts = StandIn.get("https://open.t.qq.com/standin/posts");
        // The posts listing records each post's service, its text and whether a picture came with
        // it.
        assertTrue(posts.contains("{\"service\": \"tencent\", \"text\": \"" + text + "\", \"pic\": false}"));
        assertTrue(posts.contains("{\"service\": \"tencent\", \"text\": \"" + text + " 图\", \"pic\": true}"));

        Context context = RuntimeEnvironment.getApplication();
        // The share takes its token and user ID from preferences, so both are stored before it is
        // called.
        new SharedPreferenceUtils().setTencentLastRequestToken(context, token.getRequestToken());
        new SharedPreferenceUtils().setTencentLastUserID(context, "openid");
        new HelperUtils().shareToTencentWeibo(context, handler, text + " 分享");
        // The share answers on the handler rather than by return value, so the test waits for the
        // first message.
        StandIn.waitFor(() -> messages.size() == 1);
        assertEquals(HelperUtils.TENCENT_SHARE_SUCCESS, messages.get(0).what);
        assertTrue(StandIn.get("https://open.t.qq.com/standin/posts").contains(text + " 分享"));
        // no content can't be encoded: the share fails
        new HelperUtils().shareToTencentWeibo(context, handler, null);
        StandIn.waitFor(() -> messages.size() == 2);
        // Null content makes the share post the exception code as a second message.
        assertEquals(HelperUtils.TENCENT_SHARE_EXCEPTION, messages.get(1).what);
    }

    @Test
    public void sinaTimelineReturnsWhatWasPosted() throws Exception {
        String token = sinaToken();
        String text = "时间线 " + System.nanoTime();
        new StatusesExec().addSinaWeibo(token, text);
        // A count of 1 asks for the newest status only, which is the one just posted.
        assertEquals(text, new StatusesExec().getSinaFriendsWeibo(token, 1).get(0).getStatusContent());
        // An unknown token gives null, not an empty list.
        assertNull(new StatusesExec().getSinaFriendsWeibo("unknown", 1));
    }

    @Test
    public void userProfilesForBothServicesAndTheirErrors() throws Exception {
        String sinaToken = sinaToken();
        Token tencentToken = new LoginExec().tencentLoginUser("k", "s", REDIRECT, code("https://open.t.qq.com/cgi-bin/oauth2"));

        new UserExec().getSinaUserByUserID(handler, sinaToken, 5100001L, "key");
        new UserExec().getTencentUserByUserID(handler, tencentToken.getRequestToken(), "openid", "key");
        new UserExec().getSinaUserByUserID(handler, "unknown", 5100001L, "key");
        new UserExec().getTencentUserByUserID(handler, "unknown", "openid", "key");
        // Four lookups, two with good tokens and two with "unknown". The index checks below expect
        // the messages in the order the calls were made.
        StandIn.waitFor(() -> messages.size() == 4);

        assertEquals(UserExec.USER_SUCCESS, messages.get(0).what);
        User sinaUser = messages.get(0).getData().getParcelable("user");
        assertEquals(5100001L, sinaUser.getUserId());
        assertEquals("美妆读者", sinaUser.getUserNickName());
        assertEquals("女", sinaUser.getUserSex());
        assertEquals(UserExec.USER_SUCCESS, messages.get(1).what);
        User tencentUser = messages.get(1).getData().getParcelable("user");
        assertEquals("meizhuang_reader", tencentUser.getUserFriendName());
        for (Message error : messages.subList(2, 4)) {
            assertEquals(UserExec.USER_ERROR, error.what);
            // Both services answer a bad token with code 401 and a JSON body naming
            // invalid_access_token.
            assertEquals(401, error.getData().getInt("user_error_code"));
            assertTrue(error.getData().getString("user_error_JSON").contains("invalid_access_token"));
        }
    }

    private static String sinaToken() throws Exception {
        return new LoginExec().sinaLoginUser("k", "s", REDIRECT, code("https://api.weibo.com/oauth2")).getRequestToken();
    }

    /** The code that the authorize page hands to the redirect URI. */
    private static String code(String oauthServer) throws Exception {
        String redirect = StandIn.get(oauthServer + "/authorize?client_id=k&response_type=code&redirect_uri=" + REDIRECT);
        // Keeps everything after "code=". For a reply ending "?code=abc" it returns "abc". If
        // "code=" is absent, indexOf gives -1 and the result is the text from index 4 on.
        return redirect.substring(redirect.indexOf("code=") + 5);
    }
}
