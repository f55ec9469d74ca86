/*
 * Shows a three-page onboarding pager with dot indicators and Skip/Next buttons, then hands off to
 * ReqPermissionActivity. onCreate may leave at once when onboarding was already seen or the app
 * was opened more than once. Otherwise it wires the adapter, the page listener and both buttons.
 * The page listener keeps currentPage and shouldGoToNextScreen in step with the visible page, and
 * the Start button reads both to either advance or leave. goToNextScreen stores the "wkt" flag so
 * later launches skip straight through.
 */
package bolo.codeplay.com.bolo.walkThrough;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;
import bolo.codeplay.com.bolo.welocme.ReqPermissionActivity;

public class walkThroughActivity extends BaseActivity {


    private ViewPager viewPager;
    private LinearLayout linearLayout;
    private Button btSkip, btStart;
    private ImageView[] dots;
    private walkThroughSliderAdapter walkThroughSliderAdapter;

    private boolean shouldGoToNextScreen = false;
    private int currentPage;

    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Redraws the dots first, which also makes sure dots is set before dots.length is read
            // below.
            addDotsIndicator(position);
            currentPage = position;
            // The first page and the middle pages get identical button setup; only the last page
            // differs.
            if (position == 0) {
                btSkip.setEnabled(true);
                btStart.setEnabled(true);
                btStart.setText(BoloApplication.getApplication().getText(R.string.next));
                btSkip.setText(BoloApplication.getApplication().getText(R.string.skip));
                btSkip.setVisibility(View.VISIBLE);
                btStart.setBackgroundColor(getResources().getColor(R.color.white));
                btStart.setTextColor(getResources().getColor(R.color.black));
                shouldGoToNextScreen = false;
            } else if (position == dots.length - 1) {// ** we are on the last page**/
                btStart.setEnabled(true);
                btSkip.setEnabled(true);
                btStart.setText(BoloApplication.getApplication().getText(R.string.start));
                btSkip.setVisibility(View.INVISIBLE);
                btSkip.setText("");
                btStart.setBackgroundResource(R.drawable.grad_walkthrough_start);
                btStart.setTextColor(getResources().getColor(R.color.white));
                shouldGoToNextScreen = true;
            } else {
                btSkip.setEnabled(true);
                btStart.setEnabled(true);
                btStart.setText(BoloApplication.getApplication().getText(R.string.next));
                btSkip.setText(BoloApplication.getApplication().getText(R.string.skip));
                btSkip.setVisibility(View.VISIBLE);
                btStart.setBackgroundColor(getResources().getColor(R.color.white));
                btStart.setTextColor(getResources().getColor(R.color.black));
                shouldGoToNextScreen = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Starts the permission screen without animation, stores the "wkt" flag that onCreate checks
     * on later launches, and finishes this activity so Back does not return to it.
     */
    private void goToNextScreen() {
        Intent gsActivityIntent = new Intent(walkThroughActivity.this, ReqPermissionActivity.class);
        gsActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(gsActivityIntent);
        PreferenceUtils.getInstance().putPreference("wkt", true);
        finish();
    }

    /**
     * Rebuilds every indicator dot from scratch on each call and tints only the one at position
     * with the accent colour. The count of three must match the adapter's page count; a position
     * of 3 or more would throw.
     */
    public void addDotsIndicator(int position) {
        dots = new ImageView[3];
        linearLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.dot);
            dots[i].setColorFilter(Color.parseColor("#cccccc"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are given in pixels, so the spacing varies with screen density.
            params.setMargins(8, 8, 8, 8);
            linearLayout.addView(dots[i], params);
        }
        if (dots.length > 0) {
            dots[position].setColorFilter(getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Either stored flag, or a launch count above 1, skips the walkthrough. finish() does not
        // stop onCreate, so the view setup below still runs on this pass.
        if (PreferenceUtils.getInstance().getBoolean("wkt") || PreferenceUtils.getInstance().getBoolean("welcome_screen") || Utility.getAppOpenCount() > 1) {
            goToNextScreen();
        }
        viewPager = findViewById(R.id.walkThroughViewPager);
        linearLayout = findViewById(R.id.linearDots);
        btSkip = findViewById(R.id.btSkip);
        btStart = findViewById(R.id.btStart);

        walkThroughSliderAdapter = new walkThroughSliderAdapter(this);

        viewPager.setAdapter(walkThroughSliderAdapter);
        // Draws the dots for the first page, since the listener is added afterwards and never sees
        // the initial page.
        addDotsIndicator(0);
        viewPager.addOnPageChangeListener(viewListener);

        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPage starts at 0, so before any swipe Next moves to page 1.
                if (shouldGoToNextScreen)
                    goToNextScreen();
                else
                    viewPager.setCurrentItem(currentPage + 1);
            }
        });

        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextScreen();
            }
        });
    }
}
