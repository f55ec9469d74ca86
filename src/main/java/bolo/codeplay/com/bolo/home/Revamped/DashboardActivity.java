/*
 * Home screen. A ViewPager of tabs from DashboardPagerAdapter is linked to a TabLayout, and the
 * toolbar title follows the selected tab. The floating button opens a bottom sheet and starts
 * voice dialing into it. The activity keeps at most one CustomizeWords recogniser and releases it
 * on replacement and on pause. Back presses and menu items go to the active tab's fragment first.
 * A GIF returned for GIF_IMG_REQ is saved and applied as the custom theme.
 */
package bolo.codeplay.com.bolo.home.Revamped;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.home.ui.fragments.ThemesOptionFrag;
import bolo.codeplay.com.bolo.settings.CustomizeWords;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;
import bolo.codeplay.speechnote.SpeechNoteFrag;
import bolo.codeplay.voicecalculator.CalcFragment;

/**
 * Home: the tabs of DashboardPagerAdapter, the voice-dial FAB and the container that
 * loadScreens fills (the theme gallery).
 */
public class DashboardActivity extends BaseActivity implements ThemesOptionFrag.ThemeOptionListener {

    private ViewPager viewPager;
    private DashboardPagerAdapter pagerAdapter;
    /**
     * This is the only recogniser this screen keeps. It is null after onPause until
     * setCustomizeWords is called again.
     */
    private CustomizeWords customizeWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // toolbar is inherited from BaseActivity. It must be set before setSupportActionBar, or
        // getSupportActionBar below returns null.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page. The loop then overwrites each tab's
        // text with getActiveFagTitle, so the adapter's count and titles must agree.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabLayout.getTabAt(i).setText(pagerAdapter.getActiveFagTitle(i));
        }
        // The title is set here for page 0 because onPageSelected does not fire for the initial
        // page.
        getSupportActionBar().setTitle(pagerAdapter.getActiveFagTitle(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getSupportActionBar().setTitle(pagerAdapter.getActiveFagTitle(position));
            }
        });

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FabBottomSheet fabBottomSheet = new FabBottomSheet();
                fabBottomSheet.show(getSupportFragmentManager(), "fab");
                // The sheet's view must exist before the recogniser reports into it.
                getSupportFragmentManager().executePendingTransactions();
                Helper.outGoingCallHandler(fabBottomSheet, DashboardActivity.this);
            }
        });

        // This only logs an analytics event for a launch from that notification type; the screen
        // opens the same way otherwise.
        if ("promo_game".equals(getIntent().getStringExtra("notification_type"))) {
            Utility.logEventNew(Constants.LaunchCategory, "promo_game_opened");
        }
    }

    /**
     * Keeps the voice-word recogniser in use; the one it replaces is released.
     */
    public void setCustomizeWords(CustomizeWords customizeWords) {
        // Passing the instance already held does not release it. Passing null releases the current
        // recogniser and leaves none.
        if (this.customizeWords != null && this.customizeWords != customizeWords) {
            this.customizeWords.cleanUpEverthing();
        }
        this.customizeWords = customizeWords;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recogniser is released on every pause, so one must be set again after the screen
        // resumes.
        if (customizeWords != null) {
            customizeWords.cleanUpEverthing();
            customizeWords = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A screen in the container (the theme gallery) is closed first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Fragment fragment = pagerAdapter.getActiveFrag(viewPager.getCurrentItem());
            // When the notes tab's context menu is open, it takes the back press and the activity
            // stays.
            if (fragment instanceof SpeechNoteFrag && ((SpeechNoteFrag) fragment).isContextMenuOpen) {
                ((SpeechNoteFrag) fragment).onBackPressed();
                return;
            }
            // The calculator tab handles back first, and super still runs afterwards.
            if (fragment instanceof CalcFragment) {
                ((CalcFragment) fragment).onBackPressed();
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The notes tab puts its selection's share and delete on this toolbar, as in VoiceNotes.
        Fragment fragment = pagerAdapter.getActiveFrag(viewPager.getCurrentItem());
        // Only the notes tab receives menu items. Its return value is ignored and super's result
        // is returned.
        if (fragment instanceof SpeechNoteFrag) {
            fragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The chosen gallery is already in the container, over the tabs.
     */
    @Override
    public void onThemeOptionSelected() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the GIF picked is saved and applied as the custom theme
        if (requestCode == Constants.GIF_IMG_REQ && resultCode == RESULT_OK && data != null) {
            Helper.saveCustomTheme(this, data.getDataString());
            // The fixed path custom.gif in the theme directory is applied, whatever GIF was
            // picked.
            Helper.applyTheme(new File(Constants.THEME_DIRECTORY, "custom.gif").getPath());
            // Only the type is stored here, whereas FullScreenView's apply also stores the theme
            // name and the model.
            PreferenceUtils.getInstance().putPreference("applied_theme_type", ThemeModel.THEME_TYPE.CUSTOM.toString());
        }
    }
}
