/*
 * Shows the theme options screen: four tappable tiles that each open a WallpaperFrag for one theme
 * category, plus a switch that turns random themes on or off. The views are inflated in
 * onCreateView and kept in v. They are wired up in onActivityCreated, which also takes the host
 * activity as both the BaseActivity that loads screens and the ThemeOptionListener told after each
 * tap. The switch mirrors the random-theme preference, and its listener writes changes through
 * Helper and shows a limited number of hint toasts. homeActivity is cleared on destroy and detach
 * and fetched again when it is null.
 */
package bolo.codeplay.com.bolo.home.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;
import bolo.codeplay.com.views.GifWallpaper;

@SuppressWarnings("unused")
public class ThemesOptionFrag extends Fragment implements View.OnClickListener {

    public static boolean avoidRecall;
    public BaseActivity homeActivity;
    FrameLayout themeBtn, livewallpaperBtn, wallpaperBtn, customBtn;
    View v;
    Switch swRandomThmeme;
    GifWallpaper gifWallpaper;
    private ThemeOptionListener listener;
    /**
     * Runs on each user toggle, and turning the switch off never shows the toast. Turning it on
     * shows the hint toast only while the stored count is 3 or less, then stores count plus one.
     * If the count starts at 0, enables seen with counts 0, 1, 2 and 3 show the toast, and from
     * the fifth enable on the count is 4, so 4 > 3 returns early.
     */
    CompoundButton.OnCheckedChangeListener randomThemeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Helper.enableRandomTheme(isChecked,true);
            if(isChecked) {
                int count=PreferenceUtils.getInstance().getInt("random_theme_toast_count");
                if(count>3)
                    return;
                Toast.makeText(BoloApplication.getApplication(), R.string.random_theme_toast, Toast.LENGTH_LONG).show();
                PreferenceUtils.getInstance().putPreference("random_theme_toast_count",count+1);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reuses an activity set earlier; otherwise takes the host, which must extend
        // BaseActivity.
        if (null == homeActivity) {
            homeActivity = (BaseActivity) getActivity();
        }
        // The host must be a DashboardActivity, or this cast throws ClassCastException.
        listener = (DashboardActivity) homeActivity;
        // v was set by onCreateView, which runs before this callback, so these lookups find the
        // inflated views.
        themeBtn = v.findViewById(R.id.themes);
        themeBtn.setOnClickListener(this);
        wallpaperBtn = v.findViewById(R.id.wallpaper);
        wallpaperBtn.setOnClickListener(this);
        livewallpaperBtn = v.findViewById(R.id.live_wallpaper);
        livewallpaperBtn.setOnClickListener(this);
        customBtn = v.findViewById(R.id.custom);
        customBtn.setOnClickListener(this);
        gifWallpaper = v.findViewById(R.id.live);
        swRandomThmeme = v.findViewById(R.id.sw_random_theme);
        // The saved value is applied before the listener is attached, so restoring it does not run
        // enableRandomTheme or the toast logic.
        swRandomThmeme.setChecked(PreferenceUtils.getInstance().getBoolean(Constants.KEY_RANDOM_THEME));
        swRandomThmeme.setOnCheckedChangeListener(randomThemeListener);
    }

    @Override
    public void onClick(View v) {

        // Each tile gets a new WallpaperFrag. Its "type" argument names the JSON category it
        // loads, and its gaEventCategory prefixes its analytics events. Both are set before
        // loadScreens so the new fragment starts with them.
        WallpaperFrag frag = new WallpaperFrag();
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.custom:
                b.putString("type", "custom.json");
                frag.setArguments(b);
                frag.gaEventCategory = Constants.WallpaperCategory + "Custom";
                homeActivity.loadScreens(frag, true, true);
                Utility.logEventNew(frag.gaEventCategory, "Addyourownphoto_tapped");
                Utility.setScreenName("Own Photo Screen", homeActivity);
                break;
            case R.id.live_wallpaper:
                b.putString("type", "caller_livewallpaper.json");
                frag.setArguments(b);
                frag.gaEventCategory = Constants.WallpaperCategory + "LiveWallpaper";
                homeActivity.loadScreens(frag, true, true);
                Utility.logEventNew(frag.gaEventCategory, "Live_wallpapers_tapped");
                Utility.setScreenName("Live Wallpapers Screen", homeActivity);
                break;
            case R.id.themes:
                b.putString("type", "caller_theme.json");
                frag.setArguments(b);
                frag.gaEventCategory = Constants.WallpaperCategory + "Theme";
                homeActivity.loadScreens(frag, true, true);
                Utility.logEventNew(frag.gaEventCategory, "Themes_tapped");
                Utility.setScreenName("Static Themes Screen", homeActivity);
                break;

            case R.id.wallpaper:
                b.putString("type", "caller_images.json");
                frag.setArguments(b);
                frag.gaEventCategory = Constants.WallpaperCategory + "Abstract";
                homeActivity.loadScreens(frag, true, true);
                Utility.logEventNew(frag.gaEventCategory, "Abstract_tapped");
                Utility.setScreenName("Abstract Themes Screen", homeActivity);
                break;

        }
        // Called after any click, including ids not matched above, for which no screen is loaded.
        listener.onThemeOptionSelected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference; onActivityCreated fetches it again when it is null.
        homeActivity = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        homeActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Detach the listener so restoring the saved state does not trigger it
        swRandomThmeme.setOnCheckedChangeListener(null);
        swRandomThmeme.setChecked(PreferenceUtils.getInstance().getBoolean(Constants.KEY_RANDOM_THEME));
        swRandomThmeme.setOnCheckedChangeListener(randomThemeListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in v because onActivityCreated looks its views up there.
        v = inflater.inflate(R.layout.fragment_themes_option_new, container, false);
        return v;
    }

    /**
     * Implemented by the host activity, which is told each time a theme option is tapped.
     */
    public interface ThemeOptionListener {
        void onThemeOptionSelected();
    }

}
