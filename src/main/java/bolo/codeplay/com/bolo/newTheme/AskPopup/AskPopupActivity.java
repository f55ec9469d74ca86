/*
 * Shows a popup for one phone number that lets the user send a text, open a chat app, call, block,
 * or add the number as a contact. The number comes from a tel: URI in the intent data, or else
 * from a "number" extra. onCreate wires the buttons and, unless ads were purchased, registers a
 * local receiver for a banner no-fill signal. onResume places the shared sticky banner view, and
 * the receiver swaps in an IronSource banner if that signal arrives. onStop pauses the ad SDKs,
 * unregisters the receiver, clears CallHandler.askPopupActivity and finishes, so the popup does
 * not outlive leaving the foreground.
 */
package bolo.codeplay.com.bolo.newTheme.AskPopup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.block.BlockHelper;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.newTheme.CallHandler;
import bolo.codeplay.com.bolo.service.telephonic.ContactsHandler;
import bolo.codeplay.com.bolo.utils.AdMob;
import bolo.codeplay.com.bolo.utils.AdViewHolder;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.Utility;

import com.intentsoftware.addapptr.AATKit;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * One activity instance is the click listener for all five action buttons; the close button has
 * its own listener that only finishes.
 */
public class AskPopupActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout smsBtn, whatsappBtn, callBtn, addContactBtn, blockBtn;
    private TextView number_tv;
    private LinearLayout nativeAdView;
    /**
     * Stays null when neither the tel: URI nor the "number" extra supplies a value; every action
     * then receives null.
     */
    private String number;
    /**
     * Holds either the shared sticky placement view or, after a no-fill broadcast, an IronSource
     * banner.
     */
    private FrameLayout adVieeBannerFrameLayout;
    /**
     * Set only when a contact name is found for the number; otherwise the layout's own text
     * remains.
     */
    private TextView name;

    @Override
    public void onClick(View v) {
        // Every case finishes the activity and logs one event name. finish() only schedules the
        // close, so the action and log after it still run; call and block finish first, while the
        // other three run their action first.
        switch (v.getId()) {
            case R.id.smsBtn:
                Helper.sendSms(BoloApplication.getApplication(), number);
                finish();
                Utility.logEventNew(Constants.UnknownPopupCategory, "Unknown_popup_sms");
                break;
            case R.id.whatsappBtn:
                Helper.sendWhatsAppMsg(BoloApplication.getApplication(),number,null);
                finish();
                Utility.logEventNew(Constants.UnknownPopupCategory, "Unknown_popup_whatsapp");
                break;
            case R.id.callBtn:
                finish();
                CallLogUtils.makeCall(this, number);
                Utility.logEventNew(Constants.UnknownPopupCategory, "Unknown_popup_call");
                break;
            case R.id.blockBtn:
                finish();
                BlockHelper.addToBlockList(number, this);
                Utility.logEventNew(Constants.UnknownPopupCategory, "Unknown_popup_block");
                break;
            case R.id.addcontact_btn:
                Helper.addToContact(BoloApplication.getApplication(), number, number);
                finish();
                Utility.logEventNew(Constants.UnknownPopupCategory, "Unknown_popup_contact");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDefaultNightMode is process-wide, so this also changes the night mode of other
        // activities in the app.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        setContentView(R.layout.activity_ask_popup_new);
        BoloApplication.getApplication().initIrcSrcBannerOnly(this);
        name = findViewById(R.id.unknown);
        // For data such as "tel:+15551234" the scheme-specific part gives "+15551234". A URI
        // without a scheme throws here, and the empty catch leaves number null.
        if (getIntent() != null && getIntent().getData() != null) {
            try{
                Uri uri = getIntent().getData();
                if (uri.getScheme().equalsIgnoreCase("tel")) {
                    this.number = uri.getSchemeSpecificPart();
                    if (this.number != null && !this.number.isEmpty()) {
                        // This local name shadows the field, which is why the TextView is reached
                        // through this.name.
                        String name = ContactsHandler.contactNameFromNumber(this.number, this);
                        if (name != null && !name.isEmpty()) {
                            this.name.setText(name);
                        }
                    }
                    // Logged for any tel: URI, even when the extracted number is empty.
                    Utility.logEventNew(Constants.UnknownPopupCategory, "Unknown_opened_for_dial");
                }
            }catch (Exception e){
            }
        }
        Utility.setScreenName("Unknown Screen", this);

        try {
            // The extra is read only when the URI gave no number, and the "unknown" event is
            // logged even if the extra is absent too.
            if (getIntent() != null && (number == null || number.isEmpty())) {
                number = getIntent().getStringExtra("number");
                Utility.logEventNew(Constants.UnknownPopupCategory, "Unknown_opened_for_unknown");
            }
        } catch (Exception e) {
        }
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        try {
            // API 27 and later use the activity methods, including turning the screen on; the
            // older window flag is added on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                this.setShowWhenLocked(true);
                this.setTurnScreenOn(true);
            }
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } catch (Exception e) {
        }
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        blockBtn = findViewById(R.id.blockBtn);
        blockBtn.setOnClickListener(this);
        whatsappBtn = findViewById(R.id.whatsappBtn);
        whatsappBtn.setOnClickListener(this);
        smsBtn = findViewById(R.id.smsBtn);
        callBtn = findViewById(R.id.callBtn);
        callBtn.setOnClickListener(this);
        smsBtn.setOnClickListener(this);
        addContactBtn = findViewById(R.id.addcontact_btn);
        addContactBtn.setOnClickListener(this);
        number_tv = findViewById(R.id.number_tv);
        nativeAdView = findViewById(R.id.native_ad_view);
        adVieeBannerFrameLayout = findViewById(R.id.bannerAdLayout1);
        // Without a number the number text view keeps its layout text.
        if (number != null) {
            number_tv.setText(number);
        }
        hideWhatsappIconIfNotFound();
        // This instance is published in a static field; onStop sets it back to null.
        CallHandler.askPopupActivity = this;
        try {
            // When ads are purchased no receiver is registered, and the later unregister calls
            // fall into their catch or are skipped.
            if (!NewBillingSingleton.getInstance(this).isAdsPurchased())
                LocalBroadcastManager.getInstance(BoloApplication.getApplication()).registerReceiver(localBroadcastReciver, new IntentFilter(Constants.OnAddapptrBannerNoFill));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown; the call does nothing once onStop or the
        // receiver has already nulled the field.
        unregisterBroadcastReciver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            BoloApplication.getApplication().initSettings(true);
            // These resume calls pair with the pause calls in onStop. The banner is placed again
            // on every resume.
            AATKit.onActivityResume(this);
            IronSource.onResume(this);
            handleBanner();
        } catch (Exception e) {
            Log.e("sa", e.getLocalizedMessage());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The SDK pause calls run only after application init has completed.
            if (BoloApplication.getApplication().isInitDone) {
                AdMob.get().stickyBannerPlacement.stopAutoReload();
                AATKit.onActivityPause(this);
                IronSource.onPause(this);
            }
        } catch (Exception e) {
        }
        unregisterBroadcastReciver();
        CallHandler.askPopupActivity = null;
        // Finishing in onStop means any move to the background ends the popup instead of leaving
        // it in the back stack.
        finish();
    }

    /**
     * With ads purchased, both ad areas are hidden and the root layout is centred. Otherwise the
     * shared sticky banner view is moved into this screen's banner container and its auto reload
     * is started.
     */
    private void handleBanner() {
        if (NewBillingSingleton.getInstance(BoloApplication.getApplication()).isAdsPurchased()) {
            nativeAdView.setVisibility(View.GONE);
            adVieeBannerFrameLayout.setVisibility(View.GONE);
            FrameLayout frameLayout = findViewById(R.id.rootLayout);
            // The cast requires rootLayout's parent to be a LinearLayout, and an exception here is
            // not caught.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.setLayoutDirection(Gravity.CENTER);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.setLayoutParams(layoutParams);
            return;
        }

        // The holder is created around nativeAdView and not kept, and the native area is hidden
        // straight after.
        new AdViewHolder(nativeAdView);

        nativeAdView.setVisibility(View.GONE);
        View view = AdMob.get().stickyBannerPlacement.getPlacementView();
        if (view != null) {
            try {
                // The placement view comes from the shared AdMob object and may still be attached
                // to an earlier screen. A view can have only one parent, so addView would throw
                // unless it is detached first.
                ViewParent viewParent = view.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeAllViews();
                }
            } catch (Exception e) {

            }
            try {
                // The banner is as wide as its content, fills the container's height and is
                // centred in it.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                layoutParams.gravity = Gravity.CENTER;
                adVieeBannerFrameLayout.addView(view, layoutParams);
                AdMob.get().stickyBannerPlacement.startAutoReload();
                nativeAdView.setVisibility(View.GONE);
                adVieeBannerFrameLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    private void hideWhatsappIconIfNotFound() {
        // The button is hidden only when neither package is installed.
        if (!Utility.checkAppIsInstalledOrNot(this, "com.whatsapp") && !Utility.checkAppIsInstalledOrNot(this, "com.whatsapp.w4b")) {
            whatsappBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the sticky banner's reload and detaches its view from its current parent. Failures are
     * ignored.
     */
    private void removePlacementView(int position) {
        try {
            AdMob.get().stickyBannerPlacement.stopAutoReload();
            View view = AdMob.get().stickyBannerPlacement.getPlacementView();
            if (view != null) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reacts to the no-fill broadcast by replacing the sticky banner with a LARGE IronSource
     * banner. It returns early, after stopping the sticky reload, if ads have been purchased in
     * the meantime.
     */
    private BroadcastReceiver localBroadcastReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdMob.get().stickyBannerPlacement.stopAutoReload();
            if (NewBillingSingleton.getInstance(BoloApplication.getApplication()).isAdsPurchased()) return;
            // All view changes are posted to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removePlacementView(-1);
                    IronSourceBannerLayout banner = IronSource.createBanner(AskPopupActivity.this, ISBannerSize.LARGE);
                    adVieeBannerFrameLayout.removeAllViews();
                    // Unregistering here nulls the field, so the replacement happens at most once
                    // per popup.
                    unregisterBroadcastReciver();
                    // The banner is added at index 0 and then loaded. The listener only logs load
                    // success or failure.
                    if (adVieeBannerFrameLayout != null) {
                        FrameLayout.LayoutParams params =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT
                                );
                        banner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                Log.e("laoded", "l");
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                Log.e("onBannerAdLoadFailed", "onBannerAdLoadFailed");
                            }

                            @Override
                            public void onBannerAdClicked() {
                            }

                            @Override
                            public void onBannerAdScreenPresented() {
                            }

                            @Override
                            public void onBannerAdScreenDismissed() {
                            }

                            @Override
                            public void onBannerAdLeftApplication() {
                            }
                        });
                        adVieeBannerFrameLayout.addView(banner, 0, params);
                        IronSource.loadBanner(banner);
                    }
                }
            });

        }
    };

    /**
     * Nulling the field makes later calls from the receiver, onStop or onDestroy do nothing.
     * Exceptions from unregistering are ignored.
     */
    private void unregisterBroadcastReciver() {
        try {
            if (localBroadcastReciver != null) {
                LocalBroadcastManager.getInstance(BoloApplication.getApplication()).unregisterReceiver(localBroadcastReciver);
                localBroadcastReciver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only calls the superclass; ad SDK pausing is done in onStop instead.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
}
