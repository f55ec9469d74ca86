/*
 * Shows a floating, draggable popup for one phone number, offering to add it to contacts, block,
 * call, SMS or WhatsApp it. Each action runs its helper and then closes the popup through
 * finishActivity. The overridden hooks supply the layout, animation style and centre gravity.
 * findViews binds the widgets, wires the click handlers and fills the ad area. When ads are not
 * purchased, handleBannerAd shows the shared sticky banner if one is ready, or else a native ad.
 * Tapping the backdrop, the close button or a native ad also closes the popup.
 */
package bolo.codeplay.com.bolo.callfilter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolo.codeplay.WindowViewer;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.block.BlockHelper;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.newTheme.CallHandler;
import bolo.codeplay.com.bolo.utils.AdMob;
import bolo.codeplay.com.bolo.utils.AdViewHolder;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.NativeAdsHandler;
import bolo.codeplay.com.bolo.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

public class AskPopup extends WindowViewer implements View.OnClickListener {

    /**
     * Holds the sticky banner view; it is visible only when that banner was attached.
     */
    private FrameLayout adVieeBannerFrameLayout;
    /**
     * The banner_container layout; findViews shows or hides it by purchase state before any ad is
     * loaded.
     */
    private LinearLayout adView;
    private LinearLayout banner_container;
    // for ads
    private LinearLayout nativeAdView;

    private LinearLayout blockBtn, whatsappBtn, smsBtn, callBtn, addContactBtn;
    private TextView msg, block, whatsapp, addcont, unknown, number_tv;
    private ImageView closeBtn;
    private Context context;
    private String number;
    private CircleImageView user_img;

    TextView title;
    TextView adBody;
    RelativeLayout adChoicesContainer;
    Button actionCall;



    public AskPopup(Context context, String number) {
        super(context);
        this.context = context;
        this.number = number;
        // number_tv is only set by findViews, so it is non-null here only if the superclass
        // constructor already ran findViews. At that point this.number was still null, so the text
        // is applied again.
        if (number_tv != null) {
            number_tv.setText(number);
        }
    }

    private void loadGoogleBannerAd() {

    }


    private boolean handleFacebookAds() {
        return false;
    }

    /**
     * Fills the ad area, preferring the sticky banner over a native ad. Any exception is
     * swallowed, leaving the views in whatever state they had reached.
     */
    private void handleBannerAd() {

        try {
            // Repeats the purchase check from findViews, hiding both ad views so nothing shows for
            // paying users.
            if (NewBillingSingleton.getInstance(BoloApplication.getApplication()).isAdsPurchased()) {

                nativeAdView.setVisibility(View.GONE);

                adVieeBannerFrameLayout.setVisibility(View.GONE);
                return;
            }



            // A null placement view means no banner is ready, so the code falls back to the native
            // ad path.
            View stickyPlacementView = AdMob.get().stickyBannerPlacement.getPlacementView();

            if (stickyPlacementView != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adVieeBannerFrameLayout.addView(stickyPlacementView, params);
                AdMob.get().stickyBannerPlacement.startAutoReload();

                nativeAdView.setVisibility(View.GONE);
                adVieeBannerFrameLayout.setVisibility(View.VISIBLE);
            } else {
                nativeAdView.setVisibility(View.VISIBLE);
                AdViewHolder adViewHolder = new AdViewHolder(nativeAdView);
                adVieeBannerFrameLayout.setVisibility(View.GONE);
                // setAdForView returns whether an ad was bound to the holder. A click on that ad
                // closes the popup.
                boolean isSet = NativeAdsHandler.getInstance().setAdForView(adViewHolder, new NativeAdsHandler.NativeAdsCallBack() {
                    @Override
                    public void onAdClicked() {
                        finishActivity();
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                // When no ad was bound the whole native view is hidden. Otherwise the shimmer
                // placeholder is stopped and replaced by the real ad layout.
                if (!isSet) {
                    nativeAdView.setVisibility(View.GONE);

                } else {
                    nativeAdView.setVisibility(View.VISIBLE);
                    adViewHolder.getShimmerContainer().stopShimmer();
                    adViewHolder.getShimmerContainer().setVisibility(View.GONE);
                    adViewHolder.getAdRootLayout().setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {

        }

    }

    /**
     * The button is hidden only when neither the consumer nor the business WhatsApp package is
     * installed; either one keeps it.
     */
    private void hideWhatsappIconIfNotFound() {
        boolean whatsappFound = Utility.checkAppIsInstalledOrNot(context, "com.whatsapp");
        boolean whatsapp4bFound = Utility.checkAppIsInstalledOrNot(context, "com.whatsapp.w4b");
        if (!whatsappFound && !whatsapp4bFound) {
            whatsappBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every widget used later by onClick, onWindowCreated and handleBannerAd. Those methods
     * dereference these fields, so this must run first.
     */
    @Override
    protected void findViews(View view) {

        msg = view.findViewById(R.id.message);
        block = view.findViewById(R.id.block);
        whatsapp = view.findViewById(R.id.whatsapp);
        addcont = view.findViewById(R.id.add);
        unknown = view.findViewById(R.id.unknown);
        number_tv = view.findViewById(R.id.number_tv);
        adVieeBannerFrameLayout = view.findViewById(R.id.bannerAdLayout1);
        closeBtn = view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        blockBtn = view.findViewById(R.id.blockBtn);
        blockBtn.setOnClickListener(this);
        whatsappBtn = view.findViewById(R.id.whatsappBtn);
        whatsappBtn.setOnClickListener(this);
        smsBtn = view.findViewById(R.id.smsBtn);
        callBtn = view.findViewById(R.id.callBtn);
        callBtn.setOnClickListener(this);
        smsBtn.setOnClickListener(this);
        addContactBtn = view.findViewById(R.id.addcontact_btn);
        addContactBtn.setOnClickListener(this);
        nativeAdView = view.findViewById(R.id.native_ad_view);

        // Covers the case where number was already set when this runs; the constructor covers the
        // other order.
        if (number != null) {
            number_tv.setText(number);
        }

        // Tapping the area around the card closes the popup, the same as the close button.
        LinearLayout parent = view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();

            }
        });
        adView = view.findViewById(R.id.banner_container);
        if (!NewBillingSingleton.getInstance(context).isAdsPurchased()) {
            adView.setVisibility(View.VISIBLE);
            handleBannerAd();
        } else {
            adView.setVisibility(View.GONE);
        }

        hideWhatsappIconIfNotFound();
    }

    @Override
    protected int animationStyle() {
        return R.style.ZoomInOutAnimation;
    }

    @Override
    protected boolean dragEnable() {
        return true;
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.CENTER;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_ask_popup_new, null, false);
    }

    /**
     * Notifies CallHandler, runs cleanUp, then removes the window, in that order. Exceptions are
     * dropped so a failed close never reaches the caller.
     */
    public void finishActivity() {
        try {

            CallHandler.cleanUpAskPop(true);
            cleanUp();
            finishWindow();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike finishActivity, this removes the window without calling CallHandler.cleanUpAskPop or
     * cleanUp.
     */
    @Override
    public void onWindowClick() {
        finishWindow();
    }

    public void cleanUp() {

    }


    /**
     * Every action targets the stored number and then closes the popup. Blocking passes the
     * popup's context, while the others pass the application context.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addcontact_btn:
                Helper.addToContact(BoloApplication.getApplication(), number, null);
                finishActivity();
                break;
            case R.id.blockBtn:
                BlockHelper.addToBlockList(number, context);
                finishActivity();
                break;
            case R.id.callBtn:
                CallLogUtils.makeCall(BoloApplication.getApplication(), number);
                finishActivity();
                break;
            case R.id.smsBtn:
                Helper.sendSms(BoloApplication.getApplication(), number);
                finishActivity();
                break;
            case R.id.whatsappBtn:
                Helper.sendWhatsAppMsg(BoloApplication.getApplication(), number, null);
                finishActivity();
                break;
        }

    }


    /**
     * Uses the text views bound in findViews, so they must already be set. All are normal weight
     * except the unknown label, which is bold.
     */
    @Override
    protected void onWindowCreated() {
        msg.setTypeface(Utility.getNormalAppFont(context));
        block.setTypeface(Utility.getNormalAppFont(context));
        whatsapp.setTypeface(Utility.getNormalAppFont(context));
        addcont.setTypeface(Utility.getNormalAppFont(context));
        number_tv.setTypeface(Utility.getNormalAppFont(context));
        unknown.setTypeface(Utility.getBoldAppFont(context));
    }

}
