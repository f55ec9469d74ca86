package bolo.codeplay.com.bolo.flashscreencall;

import android.os.Bundle;

import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

public class FullScreenView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void setThemeModel(ThemeModel themeModel) {
        PreferenceUtils.getInstance().setThemeModel(themeModel);
    }

    /**
     * The comma-separated numbers that have a theme of their own.
     */
    public static String getNumberPrefList() {
        return PreferenceUtils.getInstance().getString("number_pref_list");
    }
}
