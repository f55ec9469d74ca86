/*
 * Reads a bundled asset JSON file, maps it with Gson and hands its theme list to the callback on
 * the caller's thread.
 */
package bolo.codeplay.com.bolo.home.offline;

import android.content.Context;

import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.home.model.ThemeModelWrapper;
import bolo.codeplay.com.bolo.utils.Utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class BoloThemes {

    private Gson gson = new GsonBuilder().create();

    public interface ThemeLoaded{
        void onThemeLoaded(List<ThemeModel> themes);
    }

    public void loadThemes(Context context, String jsonFile, ThemeLoaded callback){
        String json = Utility.loadJSONFromAsset(context, jsonFile);
        // If the JSON has no data object, getData returns null and the next line throws.
        ThemeModelWrapper tmWrapper = gson.fromJson(json, ThemeModelWrapper.class);
        callback.onThemeLoaded(tmWrapper.getData().getThemes());
    }
}
