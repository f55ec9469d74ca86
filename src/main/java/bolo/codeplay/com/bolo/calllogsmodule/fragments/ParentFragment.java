/*
 * Hosts the recent-calls and contacts pages in a ViewPager, with two tab icons and one SearchView
 * shared by both pages. onActivityCreated wires everything up, and onPageSelected then keeps
 * activeFragment, the tab tint and the search view's owner in step with the shown page. Typing any
 * text jumps to the contacts page, whose query survives the switch, while every other page change
 * clears it. Permission results are passed on to every page, and the static listId with getUri
 * looks up stored URI strings by a short id.
 */
package bolo.codeplay.com.bolo.calllogsmodule.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bolo.codeplay.com.ShortcutHelper;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.calllogsmodule.adapters.CallLogsPagerAdapter;
import bolo.codeplay.com.bolo.utils.KeyboardUtils;
import bolo.codeplay.com.bolo.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ParentFragment extends Fragment implements ViewPager.OnPageChangeListener {
    public SearchView searchView;
    private View view;
    private ViewPager viewPager;
    private ImageView recentImg;
    private ImageView contactImg;
    private final int RECENT = 0;
    private final int CONTACT = 1;
    private CallLogsPagerAdapter callLogsPagerAdapter;
    private BaseFragment activeFragment;
    private BaseActivity baseActivity;
    public static List<String> listId = new ArrayList<String>();

    /**
     * Returns the first stored string whose three characters ending six before its end equal id,
     * parsed as a Uri, or null if none does. For a 12-character string that is substring(3, 6).
     * Strings of nine characters or fewer are skipped, so only an id of exactly three characters
     * can ever match.
     */
    public static Uri getUri(String id) {

        for (int i = 0; i < listId.size(); i++) {

            String uriStr = listId.get(i);
            if (uriStr.length() > 9) {

                String idStr = uriStr.substring(uriStr.length() - 9, uriStr.length() - 6);
                if (idStr.equals(id)) {
                    return Uri.parse(uriStr);
                }
            }
        }
        return null;
    }

    /**
     * Resets both icons to their plain state before marking the selected one, so a position other
     * than RECENT or CONTACT leaves neither highlighted.
     */
    private void setTabIcon(int position) {
        recentImg.setColorFilter(null);
        recentImg.setImageResource(R.drawable.log_tab_recent);
        contactImg.setColorFilter(null);
        contactImg.setImageResource(R.drawable.log_tab_contact);
        switch (position) {
            case RECENT:
                recentImg.setColorFilter(getContext().getColor(R.color.colorAccent));
                recentImg.setImageResource(R.drawable.log_tab_recent_active);
                break;
            case CONTACT:
                contactImg.setColorFilter(getContext().getColor(R.color.colorAccent));
                contactImg.setImageResource(R.drawable.log_tab_contact_active);
                break;
        }
    }

    /**
     * Passes the refresh to whichever page is active; before setup, when activeFragment is null,
     * nothing happens.
     */
    public void notifyForUpdateView() {
        if (activeFragment != null) {
            activeFragment.notifyForDataSetChange();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the dialer shortcut pin only when hasDialerShortcut reports none.
        if (!ShortcutHelper.hasDialerShortcut()) {
            ShortcutHelper.pinShortcutToDialer(getContext());
        }
        baseActivity = ((BaseActivity) getActivity());
        searchView = view.findViewById(R.id.searchView);
        TextView searchTextView = searchView.findViewById(R.id.search_src_text);
        // Use the app's normal font for the search text
        searchTextView.setTypeface(Utility.getNormalAppFont(getContext()));
        // Size is given in scaled pixels, so it follows the user's font-size setting.
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
        searchIcon.setColorFilter(getContext().getColor(R.color.colorAccent));
        recentImg = view.findViewById(R.id.recentImg);
        contactImg = view.findViewById(R.id.contactImg);
        // These listeners read viewPager only when tapped, which is after it is assigned below.
        recentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(RECENT, true);
                baseActivity.outSideTouch();
            }
        });
        contactImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(CONTACT, true);
                baseActivity.outSideTouch();
            }
        });
        viewPager = view.findViewById(R.id.viewPager);
        callLogsPagerAdapter = new CallLogsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(callLogsPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Setting the item the pager already shows does not fire onPageSelected, so the initial
        // active page and the recent-tab tint are set by hand on the next lines.
        viewPager.setCurrentItem(RECENT, true);
        activeFragment = callLogsPagerAdapter.getActiveFragment(RECENT);
        recentImg.setColorFilter(getContext().getColor(R.color.colorAccent));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {


                // Non-empty text switches to the contacts page and is reported as handled;
                // clearing the text leaves the page alone. The text reaches a page only through
                // searchContact.
                if (newText.length() > 0) {
                    viewPager.setCurrentItem(CONTACT, true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {

                // Only the keyboard appearing triggers outSideTouch; hiding it does nothing.
                if (isVisible) {
                    baseActivity.outSideTouch();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.call_logs_base_frag, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTabIcon(position);
        activeFragment = callLogsPagerAdapter.getActiveFragment(position);
        // The shared search view is rebound to whichever page is now active, with this fragment as
        // its parent.
        activeFragment.setSearchView(searchView, this);

        if (baseActivity != null) {
            baseActivity.outSideTouch();
        }
        // Reset the search unless the contact tab is showing an active query
        if (position != CONTACT || (searchView.getQuery().length() <= 0)) {
            // Example: typing "a" on the recent page switches to CONTACT, and this method then
            // sees a query of length 1 and keeps it; swiping back to RECENT clears it.
            searchView.setQuery("", false);
            searchView.clearFocus();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callLogsPagerAdapter != null) {
            // Each page gets the result; ContactFragment ignores it until its views exist.
            for (int i = 0; i < callLogsPagerAdapter.getCount(); i++) {
                callLogsPagerAdapter.getItem(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Needs activeFragment, which is set in onActivityCreated; the parent link is refreshed before
     * the query reaches the active page's onQueryTextChange.
     */
    public void searchContact(String query) {
        activeFragment.setParentFragment(this);
        activeFragment.onQueryTextChange(query);

    }

    public void setContactTab() {
        // Moving to a different page runs onPageSelected, which rebinds the search view to the
        // contacts page.
        viewPager.setCurrentItem(CONTACT, true);
    }
}
