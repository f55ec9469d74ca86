/*
 * Robolectric tests for theme files. Helper.downloadTheme enqueues a DownloadManager request into
 * the theme directory, and isValidDownload follows that request's status. A system
 * download-complete broadcast is re-sent locally under
 * DownloadCompleteReceiver.LOCAL_DOWNLOAD_ACTION with the same id. A GIF picked through the
 * dashboard gallery is expected to be copied as custom.gif, applied, and listed before the
 * built-in video. Per-number theme preferences are searched by Helper's contact lookup.
 */
package bolo.codeplay.com.bolo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.home.ui.fragments.ThemesTest;

@RunWith(RobolectricTestRunner.class)
public class ThemeFilesTest {

    @Test
    public void downloadIsEnqueuedToTheThemeDirAndItsCompletionIsResentInTheApp() {
        Context app = BoloApplication.getApplication();
        // The returned value is the DownloadManager id, used both to find the shadow request and
        // to query its status.
        long id = Helper.downloadTheme(app, "https://theme.app.example/theme/waves.mp4", "waves.mp4");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertTrue(request.getDestination().getPath().endsWith("/.bolo/waves.mp4"));
        // A freshly enqueued request is not successful yet, so isValidDownload stays false until
        // the status is set to STATUS_SUCCESSFUL.
        assertFalse(Helper.isValidDownload(app, id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(Helper.isValidDownload(app, id));

        // An array lets the anonymous receiver store the id it gets; 0 is both the start value and
        // the getLongExtra default, so a missing extra fails the check.
        long[] completed = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed[0] = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            }
        }, new IntentFilter(DownloadCompleteReceiver.LOCAL_DOWNLOAD_ACTION));
        // The system broadcast is sent on the real context, and idling lets both receivers run
        // before the id is compared.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, completed[0]);
    }

    @Test
    public void pickedGifBecomesTheCustomThemeAmongTheDownloadedOnes() throws Exception {
        // Emptying the theme directory first keeps the later count of exactly two themes
        // independent of files left by other tests.
        Helper.emptyFolder(Constants.THEME_DIRECTORY);
        File picked = File.createTempFile("picked", ".gif");
        // An empty file is enough, since only its copy in the theme directory is checked.
        new FileOutputStream(picked).close();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity home = controller.get();
        RecyclerView grid = ThemesTest.openGallery(home, "custom.json");
        View row = ThemesTest.row(grid, 0).itemView;
        // Row 0 of the gallery opened for custom.json shows the add icon, and clicking it starts a
        // chooser for GIF images for result.
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_icn).getVisibility());
        row.performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("image/gif", pick.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // Returning RESULT_OK with the temp file's URI makes the dashboard copy it to custom.gif
        // in the theme directory.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File custom = new File(Constants.THEME_DIRECTORY, "custom.gif");
        assertTrue(custom.exists());
        // Pausing and resuming refreshes the grid, after which row 0 shows its flash layout and
        // custom.gif is reported as applied.
        controller.pause().resume();
        assertEquals(View.VISIBLE, ThemesTest.row(grid, 0).itemView.findViewById(R.id.flash_layout).getVisibility());
        assertTrue(Helper.isThemeApplied("custom.gif"));

        List<String> themes = Helper.getDownloadedTheme();
        // The custom file comes first and the built-in raw video last, with the video's path
        // ending in its resource id.
        assertEquals(2, themes.size());
        assertEquals(custom.getAbsolutePath(), themes.get(0));
        assertTrue(themes.get(1).endsWith("/" + R.raw.m_defalut_vid));
    }

    @Test
    public void themeForAContactIsFoundBehindNumbersWithoutOne() {
        // Numbers are stored as one comma-and-space list and only 222 has a theme key, so the
        // lookup passes over 111 and matches waves.mp4 by its name without the extension.
        PreferenceUtils.getInstance().putPreference("number_pref_list", "111, 222");
        PreferenceUtils.getInstance().putPreference("222", "waves.mp4");
        assertTrue(Helper.isThemeAppliedForContact("waves"));
        // A successful lookup also leaves the matched number readable through getContactNumber.
        assertEquals("222", Helper.getContactNumber());
        assertFalse(Helper.isThemeAppliedForContact("sunrise"));
    }
}
