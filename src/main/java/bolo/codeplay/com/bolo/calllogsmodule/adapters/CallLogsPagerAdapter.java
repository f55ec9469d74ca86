/*
 * Starts with fresh fragment instances. instantiateItem replaces each slot with whatever fragment
 * the FragmentManager returns, including one restored after recreation, so getActiveFragment
 * returns the instance on screen rather than an unattached one.
 */
package bolo.codeplay.com.bolo.calllogsmodule.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import bolo.codeplay.com.bolo.calllogsmodule.fragments.BaseFragment;
import bolo.codeplay.com.bolo.calllogsmodule.fragments.CallLogsFragment;
import bolo.codeplay.com.bolo.calllogsmodule.fragments.ContactFragment;

/**
 * Page 0 the recent calls, page 1 the contacts. The fragments the pager actually shows (also ones
 * it restored) are the ones kept and returned.
 */
public class CallLogsPagerAdapter extends FragmentPagerAdapter {

    private final BaseFragment[] fragments = {new CallLogsFragment(), new ContactFragment()};

    public CallLogsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The superclass calls this only when no fragment for that position exists yet.
        return fragments[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        fragments[position] = (BaseFragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    @Override
    public int getCount() {
        // Always two pages.
        return fragments.length;
    }

    /**
     * Valid for 0 and 1. Before the pager instantiates a page, this returns the initial instance.
     */
    public BaseFragment getActiveFragment(int position) {
        return fragments[position];
    }
}
