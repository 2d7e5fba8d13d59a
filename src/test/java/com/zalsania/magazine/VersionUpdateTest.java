/*
 * Tests the app's update flow with Robolectric. On first start the main activity shows an update
 * dialog, and its positive button starts DownLoadService with the package URL. checkVersion offers
 * a dialog only for a newer version, and the negative button hides the loading view after a delay.
 * VersionExec.execDownLoadAPK reports to a recording handler: code 13 for progress, 14 at the end
 * of a good download and 15 on failure. DownLoadService fetches the same URL, stops itself and
 * leaves no package behind. The @Before call runs ahead of every test.
 */
package com.zalsania.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.net.execution.VersionExec;
import com.zalsania.magazine.ui.MagazineMainActivity;
import com.zalsania.magazine.utils.DownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    private static final String PACKAGE_URL = "http://api.magazine.example/files/makeup-2.0.apk";
    private final StandIn.Recorder handler = new StandIn.Recorder();
    /**
     * Refers to the list object that handler.messages holds when the test is built, so the tests
     * read what the handler records.
     */
    private final List<Message> messages = handler.messages;

    @Before
    public void serviceUp() throws Exception {
        StandIn.magazineMode("normal");
    }

    @Test
    public void firstStartOffersTheNewerVersionOnlyOnceAndOnlyWhenNewer() throws Exception {
        final MagazineMainActivity activity = Robolectric.buildActivity(MagazineMainActivity.class).setup().get();
        // The dialog is not there right after setup, so the test polls until some dialog has been
        // shown.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
        // The message carries the running version, 1.0, and the offered one, 2.0.
        assertEquals("当前版本:1.0\n发现新版本2.0\n是否立即更新?", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, and idling runs it before the started
        // service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        assertEquals(PACKAGE_URL, service.getStringExtra("url"));

        // the same or an older version offers nothing; a longer newer one does
        activity.checkVersion("1.0", "1.0", PACKAGE_URL);
        activity.checkVersion("1.0", "0.9.9", PACKAGE_URL);
        // The same dialog object is still the latest, so neither an equal version nor an older one
        // with more parts opened a new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        activity.checkVersion("1.0", "1.0.1", PACKAGE_URL);
        Dialog newer = ShadowDialog.getLatestDialog();
        // "1.0.1" has more parts than "1.0" and counts as newer, so a second dialog opens.
        assertNotSame(dialog, newer);

        // "暂不更新" hides the progress after 3 s
        activity.findViewById(R.id.rlLoading).setVisibility(View.VISIBLE);
        ((AlertDialog) newer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the click the view is still visible, so the hiding is posted with a delay
        // rather than done at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlLoading).getVisibility());
        // Advancing the looper clock by 3 s runs the delayed work that sets the view to GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());

        // a second start does not ask the service again
        ShadowDialog.reset();
        MagazineMainActivity second = Robolectric.buildActivity(MagazineMainActivity.class).setup().get();
        // Reset dialogs first, so a null latest dialog here means the second activity showed none.
        // The sleep then the idle give any reply from a background thread time to reach the main
        // thread.
        MainScreenTest.waitUntilLoaded(second);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadReportsProgressAndDropsAPackageNotSignedAsThisApp() throws Exception {
        new VersionExec().execDownLoadAPK(RuntimeEnvironment.getApplication(), handler, PACKAGE_URL);
        // Progress messages (13) keep arriving, so the test waits until the last message has
        // another code.
        StandIn.waitFor(() -> !messages.isEmpty() && messages.get(messages.size() - 1).what != 13);
        Message last = messages.get(messages.size() - 1);
        assertEquals(14, last.what);
        Message progress = messages.get(messages.size() - 2);
        assertEquals(13, progress.what);
        assertEquals(100.0, progress.getData().getDouble("current_file_progress"), 0.001);
        // 307336 bytes counted in megabytes, 307336 / 1024 / 1024 ≈ 0.2931, to within 0.0001.
        assertEquals(307336 / 1024.0 / 1024.0, progress.getData().getDouble("total_file_size"), 0.0001);
        assertEquals(progress.getData().getDouble("total_file_size"), progress.getData().getDouble("current_file_size"), 0.0001);
        // More than three messages means progress was posted several times before the end.
        assertTrue(messages.size() > 3);
        // The whole download sits at INSTALL_APK_PATH after the call.
        assertEquals(307336, new File(PathCommonDefines.INSTALL_APK_PATH).length());

        // the service downloads the same package, then deletes it: it is not this app's
        final DownLoadService service = startService(PACKAGE_URL);
        StandIn.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // After the service stops itself the file is gone, and no activity was started for it.
        assertFalse(new File(PathCommonDefines.INSTALL_APK_PATH).exists());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        new VersionExec().execDownLoadAPK(RuntimeEnvironment.getApplication(), handler,
                "http://api.magazine.example/files/missing.apk");
        StandIn.waitFor(() -> !messages.isEmpty());
        // With a URL that has nothing behind it, the first message is the failure code 15.
        assertEquals(15, messages.get(0).what);

        final DownLoadService service = startService("http://api.magazine.example/files/missing.apk");
        StandIn.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("请检查SD卡连接是否正确!", ShadowToast.getTextOfLatestToast());
    }

    private static DownLoadService startService(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadService.class);
        intent.putExtra("url", url);
        ServiceController<DownLoadService> controller = Robolectric.buildService(DownLoadService.class, intent);
        // Creates the service, then delivers the intent with flags 0 and start id 1, and returns
        // the running instance.
        return controller.create().startCommand(0, 1).get();
    }
}
