/*
 * Base for fragments that share one search box. setSearchView registers the fragment as the
 * SearchView's text listener, and any non-empty query makes the parent switch to its contact tab.
 * onContactAdded and notifyForDataSetChange are empty hooks that subclasses override to react to
 * broadcasts.
 */
package bolo.codeplay.com.bolo.calllogsmodule.fragments;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements SearchView.OnQueryTextListener {
    protected SearchView searchView;
    private ParentFragment parentFragment;

    public void onContactAdded() {
    }

    public void notifyForDataSetChange() {

    }

    public void setParentFragment(ParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Resets only when there is text, so an already-empty box keeps its focus.
     */
    protected void clearSearchFiled() {
        if (searchView == null) {
            return;
        }
        if (!searchView.getQuery().toString().isEmpty()) {
            searchView.setQuery("", false);
            searchView.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        return false;
    }

    /**
     * Sets both fields and registers this fragment as the listener. Without a parentFragment set
     * here or through setParentFragment, a non-empty query would dereference null in
     * onQueryTextChange.
     */
    public void setSearchView(SearchView searchView, ParentFragment parentFragment) {
        this.parentFragment = parentFragment;
        this.searchView = searchView;
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Returning true marks a non-empty change as handled, while an empty string leaves the tab
        // as it is.
        if (newText.length() > 0) {
            parentFragment.setContactTab();
            return true;
        }
        return false;
    }
}
