/*
 * Robolectric start-up tests. They check that the application object is a MainApplication and that
 * the launcher intent starts MagazineMainActivity with its main views present. They check that
 * clearing the cache, once confirmed, empties PHOTOCACHE_FOLDER but leaves MY_FAVOURITE_FOLDER
 * alone and shows a toast. They also check that a database upgrade leaves both tables present and
 * empty.
 */
package com.zalsania.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.database.DBHelper;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.ui.MagazineMainActivity;
import com.zalsania.magazine.ui.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainScreenUnderTheApplication() throws Exception {
        // StandIn is put in normal mode before the main screen starts loading.
        StandIn.magazineMode("normal");
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The launch intent is resolved from the package's launcher entry, not built by hand.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MagazineMainActivity.class.getName(), launch.getComponent().getClassName());

        MagazineMainActivity activity = Robolectric.buildActivity(MagazineMainActivity.class, launch).setup().get();
        for (int id : new int[] {R.id.tvPageNum, R.id.gMagazineMainList, R.id.imgFavoritesMagazine,
                R.id.imgRefreshMagazine, R.id.imgCleanCache, R.id.rlLoading}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void clearCacheEmptiesPictureCacheAndKeepsFavourites() throws Exception {
        StandIn.magazineMode("normal");
        MagazineMainActivity activity = Robolectric.buildActivity(MagazineMainActivity.class).setup().get();
        // An empty file goes into each folder, so the test can see which one the cleanup removes.
        File cached = touch(new File(PathCommonDefines.PHOTOCACHE_FOLDER, "1.png"));
        File favourite = touch(new File(PathCommonDefines.MY_FAVOURITE_FOLDER, "1.png"));

        activity.findViewById(R.id.imgCleanCache).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否清空缓存?", shadowOf(dialog).getMessage().toString());
        // The positive button confirms the prompt; nothing is deleted before it is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work the click posted to the main looper runs here, before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(cached.exists());
        assertTrue(favourite.exists());
        assertEquals("已清空缓存!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void databaseUpgradeRecreatesEveryTable() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // onUpgrade is called directly on the open database; queryNumEntries would throw if either
        // table were missing afterwards.
        helper.onUpgrade(db, 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "tb_favorite_article"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "tb_product"));
        helper.close();
    }

    private static File touch(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Opening and closing the stream creates an empty file, or empties an existing one.
        new FileOutputStream(file).close();
        return file;
    }
}
