package bolo.codeplay.com.bolo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.home.model.ThemeModel;

public class PreferenceUtils {

    private static PreferenceUtils instance;
    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferenceUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("bolo_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance() {
        if (instance == null || instance.context != BoloApplication.getApplication()) {
            instance = new PreferenceUtils(BoloApplication.getApplication());
        }
        return instance;
    }

    public void putPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putPreference(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putPreference(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void removePreference(String key) {
        preferences.edit().remove(key).apply();
    }

    public List<ThemeModel> getThemes(String key) {
        String json = getString(key);
        return json == null ? null : gson.fromJson(json, new TypeToken<List<ThemeModel>>() {}.getType());
    }

    public void setThemes(List<ThemeModel> themes, String key) {
        putPreference(key, gson.toJson(themes));
    }

    public ThemeModel getLastAppliedTheme() {
        String json = getString("last_applied_theme");
        return json == null ? null : gson.fromJson(json, ThemeModel.class);
    }

    public void setThemeModel(ThemeModel themeModel) {
        putPreference("applied_theme", gson.toJson(themeModel));
    }

    /**
     * Keeps the applied theme as the last applied one and clears the current theme.
     */
    public void removeCurrentThemeAndSaveInCache() {
        String current = getString("applied_theme");
        if (current != null) {
            putPreference("last_applied_theme", current);
        }
        removePreference("applied_theme");
        removePreference("theme");
        removePreference("applied_theme_name");
    }
}
