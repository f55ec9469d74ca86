/*
 * Tests the theme galleries and the category screen that opens them, with shared helpers other
 * tests reuse. A gallery is a WallpaperFrag given a "type" argument and loaded into the
 * dashboard's container. Its grid lists the bundled asset themes first, then themes from the local
 * server or from the preferences cache for that type. The tests cover fetching and caching, a
 * cache that is shown while the server only refreshes it, working offline, and the custom type,
 * which stays local.
 */
package bolo.codeplay.com.bolo.home.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;
import server.AppServer;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    private AppServer server;
    /**
     * Image URLs requested through the image loader while a test runs, as reported by
     * Servers.picasso().
     */
    private List<String> images;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        images = Servers.picasso();
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    /** The gallery of one type, hosted in the dashboard's container; returns its grid. */
    public static RecyclerView openGallery(DashboardActivity activity, String type) {
        // A new WallpaperFrag, told which type to show through its "type" argument.
        WallpaperFrag frag = new WallpaperFrag();
        Bundle args = new Bundle();
        args.putString("type", type);
        frag.setArguments(args);
        activity.loadScreens(frag, false);
        // Runs the queued fragment transaction so the view exists before its grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return frag.getView().findViewById(R.id.rcv);
    }

    /** Binds the row at pos as the grid would and returns it. */
    public static RecyclerView.ViewHolder row(RecyclerView grid, int pos) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Creates a holder of the view type for pos and binds it directly, so no layout pass is
        // needed and any position can be reached.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder;
    }

    private static String name(RecyclerView grid, int pos) {
        return ((TextView) row(grid, pos).itemView.findViewById(R.id.theme_name)).getText().toString();
    }

    public static int assetCount(String type) throws Exception {
        // Counts the themes under data.themes in the bundled asset for the type, the number of
        // rows placed ahead of cached or server themes.
        return new JSONObject(Utility.loadJSONFromAsset(BoloApplication.getApplication(), type)).getJSONObject("data").getJSONArray("themes").length();
    }

    /**
     * Stores a single theme under the type's cache key, so a gallery opened afterwards has a
     * cached entry to show.
     */
    private static void cache(String type, String name) {
        ThemeModel cached = new ThemeModel();
        cached.setName(name);
        cached.setThumbnail("cached_thumb.jpg");
        cached.setPersonImage("p1");
        PreferenceUtils.getInstance().setThemes(Collections.singletonList(cached), type);
    }

    @Test
    public void categoryTilesOpenGalleriesAndRandomSwitchToastsFourTimes() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ThemesOptionFrag options = new ThemesOptionFrag();
        activity.loadScreens(options, false);
        shadowOf(Looper.getMainLooper()).idle();
        int[] tiles = {R.id.custom, R.id.live_wallpaper, R.id.themes, R.id.wallpaper};
        String[] types = {"custom.json", "caller_livewallpaper.json", "caller_theme.json", "caller_images.json"};
        for (int i = 0; i < tiles.length; i++) {
            options.getView().findViewById(tiles[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(WallpaperFrag.class, shown.getClass());
            assertEquals(types[i], shown.getArguments().getString("type"));
            // Popping the back stack returns to the category screen, so the next tile can be
            // clicked.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }

        Switch random = options.getView().findViewById(R.id.sw_random_theme);
        int toasts = ShadowToast.shownToastCount();
        // The switch is turned on five times; the flag is stored every time, yet only four toasts
        // are shown.
        for (int i = 0; i < 5; i++) {
            random.setChecked(true);
            assertTrue(PreferenceUtils.getInstance().getBoolean(Constants.KEY_RANDOM_THEME));
            random.setChecked(false);
        }
        assertEquals(toasts + 4, ShadowToast.shownToastCount());
    }

    @Test
    public void galleryShowsAssetThenServerThemesInTwoColumnsAndCachesThem() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView grid = openGallery(activity, "caller_theme.json");
        int assets = assetCount("caller_theme.json");
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Waits for both server themes to be appended after the asset rows.
        Servers.await(() -> grid.getAdapter().getItemCount() == assets + 2);
        assertEquals(assets + 2, grid.getAdapter().getItemCount());
        assertEquals("Golden Hour", name(grid, assets));
        // The first server theme's thumbnail is requested as an image.
        assertTrue(images.contains("https://theme.vaniassistant.com/theme/golden_hour_thumb.jpg"));
        // The server's themes are also written to the cache, in server order, with Night Sky
        // second.
        assertEquals("Night Sky", PreferenceUtils.getInstance().getThemes("caller_theme.json").get(1).getName());
    }

    @Test
    public void cachedThemesShowFirstAndTheServerOnlyRefreshesTheCache() throws Exception {
        cache("caller_images.json", "Cached");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView grid = openGallery(activity, "caller_images.json");
        int assets = assetCount("caller_images.json");
        // The cached theme appears right after the asset rows before the server has answered.
        assertEquals("Cached", name(grid, assets));
        // The server's two themes replace the single cached entry.
        Servers.await(() -> PreferenceUtils.getInstance().getThemes("caller_images.json").size() == 2);
        assertEquals("Prism", PreferenceUtils.getInstance().getThemes("caller_images.json").get(0).getName());
        // The grid keeps the one cached row: the server response updates only the cache.
        assertEquals(assets + 1, grid.getAdapter().getItemCount());
    }

    @Test
    public void offlineKeepsAssetAndCachedThemesAndCustomIsLocalOnly() throws Exception {
        cache("caller_livewallpaper.json", "Cached");
        ConnectivityManager cm = (ConnectivityManager) BoloApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the gallery skips the server and shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView grid = openGallery(activity, "caller_livewallpaper.json");
        assertEquals("No Internet connection. Please check your network settings.", ShadowToast.getTextOfLatestToast());
        // Offline, the grid holds the asset themes plus the one cached theme.
        assertEquals(assetCount("caller_livewallpaper.json") + 1, grid.getAdapter().getItemCount());
        // the view recreated, e.g. after paging away and back, shows the same themes
        Fragment frag = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and attaching the same fragment destroys and recreates its view, which must
        // refill the grid with the same themes.
        activity.getSupportFragmentManager().beginTransaction().detach(frag).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(frag).commitNow();
        RecyclerView again = frag.getView().findViewById(R.id.rcv);
        assertEquals(assetCount("caller_livewallpaper.json") + 1, again.getAdapter().getItemCount());

        // Clearing toasts lets the next check prove that the custom gallery shows none.
        ShadowToast.reset();
        RecyclerView custom = openGallery(activity, "custom.json");
        // The custom gallery shows only its asset themes: it contacts no server, shows no toast
        // and writes no cache entry.
        assertEquals(assetCount("custom.json"), custom.getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
        assertNull(PreferenceUtils.getInstance().getThemes("custom.json"));
    }
}
