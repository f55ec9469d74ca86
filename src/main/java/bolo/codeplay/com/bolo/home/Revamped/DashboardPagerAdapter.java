/*
 * Supplies a pager with five fragments created once, together with the adapter. A parallel array
 * of string resource ids lets callers fetch the title for the page at a given position.
 */
package bolo.codeplay.com.bolo.home.Revamped;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.fragments.ParentFragment;
import bolo.codeplay.com.bolo.home.Revamped.Fragments.DashboardFrag;
import bolo.codeplay.com.bolo.home.ui.fragments.ThemesOptionFrag;
import bolo.codeplay.speechnote.SpeechNoteFrag;
import bolo.codeplay.voicecalculator.CalcFragment;

public class DashboardPagerAdapter extends FragmentPagerAdapter {
    public static final String DASHBOARD = "dashboard";
    public static final String THEMES = "themes";
    public static final String PROFILE = "profile";

    /**
     * The index in this array is the page position. getItem and getActiveFrag return these same
     * instances on every call rather than building new ones. fragTitle must keep the same order
     * and length so both lookups agree for a position.
     */
    private Fragment[] fragments = {new DashboardFrag(), new ThemesOptionFrag(),
            new ParentFragment(), new SpeechNoteFrag(),
            new CalcFragment()};

    private int[] fragTitle = {R.string.app_name, R.string.themes, R.string.caller_name, R.string.speech_note, R.string.calculator};
    private int activeFagTitle;

    public DashboardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    /**
     * Returns a string resource id, not text. A position outside 0 to 4 makes the array access
     * throw.
     */
    public int getActiveFagTitle(int position) {
        return fragTitle[position];
    }

    public Fragment getActiveFrag(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
