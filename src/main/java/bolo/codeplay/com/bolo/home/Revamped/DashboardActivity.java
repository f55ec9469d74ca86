package bolo.codeplay.com.bolo.home.Revamped;

import android.os.Bundle;
import android.view.View;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.settings.CustomizeWords;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.Utility;

/**
 * Home: the tabs of DashboardPagerAdapter, the voice-dial FAB and the container that
 * loadScreens fills (the theme gallery).
 */
public class DashboardActivity extends BaseActivity {

    private CustomizeWords customizeWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FabBottomSheet fabBottomSheet = new FabBottomSheet();
                fabBottomSheet.show(getSupportFragmentManager(), "fab");
                // The sheet's view must exist before the recogniser reports into it.
                getSupportFragmentManager().executePendingTransactions();
                Helper.outGoingCallHandler(fabBottomSheet, DashboardActivity.this);
            }
        });

        if ("promo_game".equals(getIntent().getStringExtra("notification_type"))) {
            Utility.logEventNew(Constants.LaunchCategory, "promo_game_opened");
        }
    }

    /**
     * Keeps the voice-word recogniser in use; the one it replaces is released.
     */
    public void setCustomizeWords(CustomizeWords customizeWords) {
        if (this.customizeWords != null && this.customizeWords != customizeWords) {
            this.customizeWords.cleanUpEverthing();
        }
        this.customizeWords = customizeWords;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (customizeWords != null) {
            customizeWords.cleanUpEverthing();
            customizeWords = null;
        }
    }
}
