package bolo.codeplay.com.bolo.home.Revamped;

import android.os.Bundle;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;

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
}
