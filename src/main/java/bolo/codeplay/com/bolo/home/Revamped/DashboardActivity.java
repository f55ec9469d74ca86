package bolo.codeplay.com.bolo.home.Revamped;

import android.content.Intent;
import android.os.Bundle;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;

public class DashboardActivity extends BaseActivity implements bolo.codeplay.com.bolo.home.ui.fragments.ThemesOptionFrag.ThemeOptionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onThemeOptionSelected() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the GIF picked for the custom theme
        if (requestCode == Constants.GIF_IMG_REQ && resultCode == RESULT_OK && data != null) {
            Helper.saveCustomTheme(this, data.getDataString());
        }
    }
}
