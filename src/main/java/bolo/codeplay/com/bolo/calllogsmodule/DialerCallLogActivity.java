/*
 * Runs the main dialer screen. A ParentFragment normally fills the content area, a bottom sheet
 * holds the dial pad, and a floating button either opens that pad or places a call.
 * DialerComponent reports typed input through onNumberDialing and showSuggetionPage. These change
 * the FAB's style and, while a number is typed, swap ParentFragment for a SearchContactsFrag of
 * matching contacts. The flags hasLoaded, shoulCall and hasSearchScreenLoaded track which screen
 * and FAB mode are current, and onBackPressed unwinds them one step at a time. A tel: URI in the
 * launching intent opens the pad prefilled with its number.
 */
package bolo.codeplay.com.bolo.calllogsmodule;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.calllogsmodule.dialer_component.DialerComponent;
import bolo.codeplay.com.bolo.calllogsmodule.dialer_component.SearchContactsFrag;
import bolo.codeplay.com.bolo.calllogsmodule.fragments.ParentFragment;
import bolo.codeplay.com.bolo.utils.KeyboardUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class DialerCallLogActivity extends BaseActivity implements DialerComponent.NumberDialingListener {

    /**
     * True while a SearchContactsFrag is on screen instead of ParentFragment.
     */
    private boolean hasLoaded;
    DialerComponent dialerComponent;
    private BottomSheetBehavior bottomSheetBehavior;
    private FloatingActionButton fab;
    /**
     * The ParentFragment last loaded. A new one is created each time suggestions are left, and
     * this one receives permission results and onResume.
     */
    ParentFragment fragment;
    private SearchContactsFrag searchContactsFrag;


    /**
     * When true, the next FAB tap places the call for the typed number before toggling the sheet.
     */
    private boolean shoulCall;
    /**
     * Set once the FAB has switched to call style for the current input, so later digits do not
     * restart the color animation.
     */
    private boolean hasSearchScreenLoaded;
    private boolean callPermissionAsked;


    @Override
    public void onBackPressed() {

        // Back is handled in stages, each returning early. First an active search query is
        // cleared, then an expanded pad is collapsed, then suggestions are replaced by a fresh
        // ParentFragment; only after that does the activity close.
        if (fragment != null && !fragment.searchView.getQuery().toString().isEmpty()) {
            fragment.searchView.setQuery("", false);
            fragment.searchView.clearFocus();

            return;
        }

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            changeFABStyle(false);
            return;
        }

        if (hasLoaded) {
            hasLoaded = false;
            searchContactsFrag = null;
            loadScreens(fragment = new ParentFragment(), false);
            return;
        }

        super.onBackPressed();
    }

    /**
     * True animates the FAB from the accent color to green over 300 ms and shows the phone icon.
     * False restores the dialpad icon and accent color at once, clears the dialer's input and
     * resets hasSearchScreenLoaded, so the next typed digit can switch to call style again.
     */
    public void changeFABStyle(boolean makeCall) {

        shoulCall = makeCall;
        if (makeCall) {
            int colorFrom = getColor(R.color.colorAccent);
            int colorTo = getColor(R.color.greenCircle);
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.setDuration(300); // milliseconds
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {

                    fab.setBackgroundTintList(ColorStateList.valueOf((Integer) animator.getAnimatedValue()));
                }

            });
            colorAnimation.start();
            fab.setImageDrawable(getDrawable(R.drawable.tab_phonecallwhite));

            // The hide/show pair runs only while the FAB is shown, so a FAB hidden for the
            // keyboard stays hidden.
            if (fab.isShown()) {
                fab.hide();

                fab.show();
            }
        } else {
            fab.setImageDrawable(getDrawable(R.drawable.dialpad));
            fab.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorAccent)));
            if (fab.isShown()) {
                fab.hide();
                fab.show();
            }

            dialerComponent.clear();
            hasSearchScreenLoaded = false;
        }
    }

    private boolean isKeyboardVisble = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike CallLogDetailActivity, this sets the app-wide default night mode, not only this
        // activity's.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        setContentView(R.layout.activity_temp);
        dialerComponent = new DialerComponent();
        dialerComponent.setView(findViewById(android.R.id.content), this);
        dialerComponent.setNumberDialingListener(this);
        final FrameLayout rootLayout = findViewById(R.id.rootLayout);

        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom));
        // A peek height of 0 hides the collapsed sheet fully, so the pad is visible only when
        // expanded.
        bottomSheetBehavior.setPeekHeight(0);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A drag is answered by requesting the expanded state. The sheet is collapsed
                // through back, the FAB or onDialerHide.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });


        final LinearLayout footrer = findViewById(R.id.footer);

        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After a call the style is reset, and the toggle below still runs. With the pad
                // expanded it then collapses: dial, tap the green FAB, the call starts and the pad
                // closes.
                if (shoulCall) {
                    dialerComponent.makeCall(DialerCallLogActivity.this);
                    changeFABStyle(false);
                }

                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                } else
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        fragment = new ParentFragment();

        loadScreens(fragment, false);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getData() != null) {
                Uri uri = intent.getData();
                // For a tel: link the scheme-specific part is the number, so "tel:5551234"
                // prefills the pad with "5551234".
                if (uri.getScheme().equalsIgnoreCase("tel")) {
                    String number = uri.getSchemeSpecificPart();
                    dialerComponent.showDialer(bottomSheetBehavior, number);

                }
            }
        }

        // While the keyboard is up, the footer and FAB are hidden and the root's bottom margin
        // drops from 107 to 10 pixels; closing the keyboard reverses all three. The visibility is
        // also stored for onDialerHide.
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                isKeyboardVisble = isVisible;
                if (isVisible) {
                    footrer.setVisibility(View.GONE);
                    fab.hide();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                    layoutParams.bottomMargin = 10;
                } else {
                    footrer.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                    layoutParams.bottomMargin = 107;
                    fab.show();
                }
            }
        });

    }

    /**
     * Hides the pad. The FAB keeps its style while the keyboard is open and otherwise goes back to
     * dialpad mode.
     */
    @Override
    public void onDialerHide() {
        dialerComponent.hideDialer(bottomSheetBehavior);

        if (!isKeyboardVisble)
            changeFABStyle(false);
    }

    /**
     * Empty input always resets to dialpad mode, and the first non-empty input after that switches
     * to call mode once. Typing "1" then "12" switches only on "1", since hasSearchScreenLoaded is
     * then true.
     */
    @Override
    public void onNumberDialing(String number, boolean isEmpty, List<String> matchedName) {
        if (isEmpty) {
            changeFABStyle(false);
            hasSearchScreenLoaded = false;
        }

        if (!isEmpty && !hasSearchScreenLoaded) {
            changeFABStyle(true);
            hasSearchScreenLoaded = true;
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to the ParentFragment last put on screen.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked once while this screen lives, so closing the prompt with a denial does not bring
        // it straight back. Code 102 matches CallLogDetailActivity.
        if (!callPermissionAsked && ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            callPermissionAsked = true;
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 102);
        }


        if (fragment != null)
            fragment.onResume();
    }

    /**
     * A touch outside the pad, reported through BaseActivity, hides it the same way as
     * onDialerHide.
     */
    @Override
    public void outSideTouch() {
        super.outSideTouch();
        onDialerHide();
    }

    /**
     * Without READ_CONTACTS nothing changes. With suggestions on, one SearchContactsFrag is reused
     * and given the new pattern and number: the first call puts it on screen, and later calls
     * reload its contacts on a background thread. With suggestions off, a new ParentFragment
     * replaces it.
     */
    @Override
    public void showSuggetionPage(String number, String pattern, boolean showSuggestions) {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Log.e("Contact Permission", "Contact Permission Required for showSuggetionPage");
            return;
        }

        if (showSuggestions) {

            if (searchContactsFrag == null)
                searchContactsFrag = new SearchContactsFrag();
            searchContactsFrag.setMatcher(pattern, number);
            if (!hasLoaded) {
                loadScreens(searchContactsFrag, false);
                hasLoaded = true;
            } else new Thread(new Runnable() {
                @Override
                public void run() {

                    // Read into a local once, because the main thread may set the field to null
                    // while this runs.
                    SearchContactsFrag frag = searchContactsFrag;
                    if (frag != null) {
                        frag.getContactPresenter().loadContactsWithNumber();
                    }
                }
            }).start();

        } else {
            // Leaving suggestions drops the search fragment, so the next match starts with a fresh
            // one.
            hasLoaded = false;
            searchContactsFrag = null;
            loadScreens(fragment = new ParentFragment(), false);
        }
    }
}
