/*
 * Shows a two-column grid of themes for one category, named by the "type" argument as a JSON file
 * name. Loading starts in onActivityCreated, where BoloThemes loads the local themes into
 * themeList and the FlashScreensAdapter is created or refreshed. For non-custom categories,
 * getThemeFromService then adds themes cached in preferences and fetches the latest list from
 * ThemeWebService. themeList is shared by these steps and the adapter, and each step passes it
 * through preapreForAdsInThemeList before handing it over. Fetched themes are saved per category
 * so later visits can show them before the network answers.
 */
package bolo.codeplay.com.bolo.home.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.base.BaseModel;
import bolo.codeplay.com.bolo.base.ResponseInterface;
import bolo.codeplay.com.bolo.home.adapter.FlashScreensAdapter;
import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.home.model.ThemeModelWrapper;
import bolo.codeplay.com.bolo.home.offline.BoloThemes;
import bolo.codeplay.com.bolo.home.themeservice.ThemeWebService;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings({"unused", "Duplicates"})
public class WallpaperFrag extends Fragment {

    View v;
    Context context;
    RecyclerView recyclerView;
    FlashScreensAdapter adapter;

    private List<ThemeModel> themeList = new ArrayList<>();
    private String request_url;

    // Analytics category for this screen's events. A caller may replace it before the fragment
    // loads, and it is copied to the adapter only when the adapter is first created.
    public String gaEventCategory = Constants.ThemeCategory;

    // Needs the adapter to exist already, which is why loadOfflineThemes calls this only from its
    // callback, after the adapter is set.
    private void getThemeFromService(String url) {
        boolean shouldRefershAdapter = false;

        // Themes saved by an earlier fetch for this url are appended to the local ones at once.
        // When there are none, the flag makes the network response fill the list instead.
        List<ThemeModel> themeModels = PreferenceUtils.getInstance().getThemes(url);
        if (themeModels != null) {
            themeList.addAll(themeModels);
            themeList = preapreForAdsInThemeList();
            adapter.updateDataList(themeList);
            adapter.notifyDataSetChanged();
        } else {
            shouldRefershAdapter = true;
        }

        // When offline, the local or cached list stays shown and a toast reports the failure.
        if (!Utility.isConnected(true)) {
            Utility.logEventNew(gaEventCategory, "off_theme_fetch_failed");
            Toast.makeText(context, "No Internet connection. Please check your network settings.", Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.logEventNew(gaEventCategory, "on_theme_fetch_started");
        final boolean finalShouldRefershAdapter = shouldRefershAdapter;
        new ThemeWebService().getThemes(context, url, new ResponseInterface() {
            @Override
            public void onResponse(BaseModel model, String tag) {
                if (model != null) {
                    ThemeModelWrapper themeModelWrapper = (ThemeModelWrapper) model;
                    // When cached themes were already shown, the response is not added to the
                    // list. It only replaces the cache, so newly fetched themes appear on the next
                    // visit.
                    if (finalShouldRefershAdapter) {
                        themeList.addAll(themeModelWrapper.getData().getThemes());
                        themeList = preapreForAdsInThemeList();
                        adapter.updateDataList(themeList);
                        adapter.notifyDataSetChanged();
                        Utility.logEventNew(gaEventCategory, "on_theme_fetch_sucess");
                    }
                    // Saved whenever a response arrives, so the next visit to this category takes
                    // the cached branch.
                    PreferenceUtils.getInstance().setThemes(themeModelWrapper.getData().getThemes(), url);
                } else {
                    Utility.logEventNew(gaEventCategory, "on_theme_fetch_failed");
                    Toast.makeText(context, "No Internet connection. Please check your network settings.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Returns 3, 4 or 5, because nextInt(3) gives 0 to 2 and 3 is added.
    private int randomNumber() {
        return new Random().nextInt(3) + 3;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold a "type" string, as ThemesOptionFrag sets, or this throws
        // NullPointerException.
        request_url = getArguments().getString("type");
        BaseActivity homeActivity = (BaseActivity) getActivity();

        recyclerView = v.findViewById(R.id.rcv);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Custom themes are local only, the others are also refreshed from the service
        if (request_url.contains("custom"))
            loadOfflineThemes(request_url,false);
        else
            loadOfflineThemes(request_url,true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the toasts, the theme loader and the web service, which run outside the
        // lifecycle callbacks.
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first load has created the adapter. After that, it refreshes the grid
        // each time the screen returns.
        if (adapter != null) {
            themeList = preapreForAdsInThemeList();
            adapter.updateDataList(themeList);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadOfflineThemes(String category,boolean getDataFromService) {
        new BoloThemes().loadThemes(context, category, new BoloThemes.ThemeLoaded() {
            @Override
            public void onThemeLoaded(List<ThemeModel> list) {
                // A recreated view loads again, so the list is refilled, not appended to.
                themeList.clear();
                themeList.addAll(list);
                themeList = preapreForAdsInThemeList();
                // The adapter is created on the first load only. Later loads reuse it, push the
                // updated list and give it to the view's new RecyclerView.
                if (adapter == null) {
                    adapter = new FlashScreensAdapter(getContext(), themeList);
                    adapter.gaEventCategory = gaEventCategory;
                }
                else
                {
                    adapter.updateDataList(themeList);
                    adapter.notifyDataSetChanged();
                }
                // Set on every load because a recreated view has a new RecyclerView with no
                // adapter.
                recyclerView.setAdapter(adapter);
                if(getDataFromService)
                    getThemeFromService(request_url);
            }
        });
    }


    // Returns themeList unchanged, so callers that assign the result back keep the same list
    // object.
    private List<ThemeModel> preapreForAdsInThemeList() {
        return themeList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in v for the view lookups in onActivityCreated.
        v = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        return v;

    }

    private class Offline {
        public static final String WALLPAPERS = "caller_theme.json";
        public static final String LIVE_WALLPAPERS = "caller_theme.json";
    }

}
