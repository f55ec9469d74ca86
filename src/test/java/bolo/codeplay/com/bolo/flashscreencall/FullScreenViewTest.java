/*
 * Covers the online theme preview screen and the helpers that store the applied theme. The first
 * two tests open the caller_theme gallery, whose grid lists the bundled asset themes followed by
 * two server themes, tap a server row and then start FullScreenView themselves with the intent the
 * tap produced. A free theme is applied, downloaded and ticked in the grid, while a theme that is
 * not free sends the user to GoPremium. The last test works on preferences only, through Helper
 * and PreferenceUtils.
 */
package bolo.codeplay.com.bolo.flashscreencall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bolo.codeplay.com.bolo.GoPremium;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.home.ui.fragments.ThemesTest;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import server.AppServer;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewTest {

    /**
     * The local theme server, started before each test and stopped after it.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        // Sets up image loading through Servers; the returned list of requested URLs is not needed
        // in these tests.
        Servers.picasso();
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    /**
     * Binds the row at pos with ThemesTest.row and returns the drawable resource the row's action
     * icon was created from, so the test can tell the tick from the lock.
     */
    private static int icon(RecyclerView grid, int pos) {
        ImageView icon = ThemesTest.row(grid, pos).itemView.findViewById(R.id.action_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapPreviewAndApplyAThemeThenTheRowShowsTheTick() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView grid = ThemesTest.openGallery(activity, "caller_theme.json");
        int goldenHour = ThemesTest.assetCount("caller_theme.json");
        // Asset themes come first, so the two server themes sit at indexes goldenHour and
        // goldenHour + 1; the wait ends once both have arrived.
        Servers.await(() -> grid.getAdapter().getItemCount() == goldenHour + 2);

        ThemesTest.row(grid, goldenHour).itemView.performClick();
        // Robolectric only records a started activity, so the preview intent is captured here and
        // launched by hand below.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenView.class.getName(), preview.getComponent().getClassName());
        assertEquals("Golden Hour", ((ThemeModel) preview.getSerializableExtra("model")).getName());
        // The preview is given the full image URL, while the check after applying matches only the
        // file name.
        assertEquals("https://theme.app.example/theme/golden_hour.jpg", preview.getStringExtra("imgkey"));

        FullScreenView view = Robolectric.buildActivity(FullScreenView.class, preview).setup().get();
        view.findViewById(R.id.apply_theme).performClick();
        // Applying a theme closes the preview.
        assertTrue(view.isFinishing());
        assertTrue(Helper.isThemeApplied("golden_hour.jpg"));
        assertEquals(ThemeModel.THEME_TYPE.ONLINE.toString(), Helper.getAppliedThemeType());
        DownloadManager downloads = (DownloadManager) BoloApplication.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Applying an online theme queues exactly one download with the download manager.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The applied theme's row now shows the tick, while the next row, the theme that is not
        // free, still shows the lock.
        assertEquals(R.drawable.tick_theme, icon(grid, goldenHour));
        assertEquals(R.drawable.lock, icon(grid, goldenHour + 1));
    }

    @Test
    public void themeThatIsNotFreeAsksForPremium() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView grid = ThemesTest.openGallery(activity, "caller_theme.json");
        // The second server theme follows the first, one past the assets, so the grid is complete
        // at nightSky + 1 rows.
        int nightSky = ThemesTest.assetCount("caller_theme.json") + 1;
        Servers.await(() -> grid.getAdapter().getItemCount() == nightSky + 1);
        ThemesTest.row(grid, nightSky).itemView.performClick();
        FullScreenView view = Robolectric.buildActivity(FullScreenView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        view.findViewById(R.id.apply_theme).performClick();
        // The start recorded by the preview activity, not the dashboard, is the premium screen,
        // and the theme is left unapplied.
        assertEquals(GoPremium.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Helper.isThemeApplied("night_sky.jpg"));
    }

    @Test
    public void defaultThemeAndRandomThemeStoreAndRestore() {
        // With nothing stored, the applied type reads as DEFAULT.
        assertEquals(ThemeModel.THEME_TYPE.DEFAULT.toString(), Helper.getAppliedThemeType());
        Helper.setDefaultTheme();
        assertTrue(Helper.isThemeApplied("m_defalut_vid"));
        PreferenceUtils.getInstance().putPreference("applied_theme_type", ThemeModel.THEME_TYPE.CUSTOM.toString());
        // When the stored type is CUSTOM, setDefaultTheme still stores the default video but
        // leaves the type as "custom".
        Helper.setDefaultTheme();
        assertEquals("custom", Helper.getAppliedThemeType());

        // Enabling random themes sets the flag and clears the stored theme; disabling it with the
        // second argument true puts back the default video and its name.
        Helper.enableRandomTheme(true, false);
        assertTrue(PreferenceUtils.getInstance().getBoolean(Constants.KEY_RANDOM_THEME));
        assertNull(PreferenceUtils.getInstance().getString("theme"));
        Helper.enableRandomTheme(false, true);
        assertFalse(PreferenceUtils.getInstance().getBoolean(Constants.KEY_RANDOM_THEME));
        assertEquals("m_defalut_vid", PreferenceUtils.getInstance().getString("theme"));
        assertEquals("Default_Video", PreferenceUtils.getInstance().getString("applied_theme_name"));
    }
}
