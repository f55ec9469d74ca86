/*
 * Fills an ad slot held by an AdViewHolder with a native ad from AdMob.get().nativeAdPlacement, or
 * with a go-premium placeholder when no ad is usable. setAdForView is the entry point: it clears
 * the placeholder, asks setAATAdForView for an ad, sets shimmer, ad root and placeholder
 * visibility by the result, then calls preCacheNativeAds. That method allows one run per 30
 * seconds and starts a thread running preCacheAATAds, which reloads the placement until a reload
 * fails. Users who bought ad removal skip the reloading. The eager singleton shares the throttle
 * timestamp across all callers.
 */
package bolo.codeplay.com.bolo.utils;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import bolo.codeplay.com.bolo.GoPremium;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.intentsoftware.addapptr.AdNetwork;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.intentsoftware.addapptr.BannerRequest;
import com.intentsoftware.addapptr.ad.NativeAdData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsHandler {

    private  BannerRequest bannerRequest;
    private NativeAdsCallBack nativeAdsCallBack;
    private List<UnifiedNativeAd> mAdmobNativeAds = new ArrayList<>();
    private List<BannerPlacementLayout> mAATBannerInfeed = new ArrayList<>();

    private boolean isMintCacheInProcess = false;

    private static final NativeAdsHandler ourInstance = new NativeAdsHandler();

    public static NativeAdsHandler getInstance() {
        return ourInstance;
    }

    public void cacheAdMbAds() {
    }


    private AdLoader admobNativeAdLoader;

    private int numberOfNativeAdsRequiredForAdmob = 8;
    /**
     * Seconds since the epoch of the last accepted cache run; because it starts at 0, the first
     * call always passes the throttle.
     */
    private long lastCacheTime = 0;

    private void checkAndCacheAdmobNativeAd() {

    }

    /**
     * Starts GoPremium from the application context, which is not an activity, so
     * FLAG_ACTIVITY_NEW_TASK is required for the launch to be allowed.
     */
    private void openPremium() {
        Intent intent = new Intent(BoloApplication.getApplication(), GoPremium.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BoloApplication.getApplication().startActivity(intent);
    }

    /**
     * Runs off the main thread when started by preCacheNativeAds. Asks the placement to reload at
     * most 10 times and stops at the first false result; any exception, including one from the
     * billing lookup, is logged and swallowed.
     */
    public void preCacheAATAds() {
        try {
            if (NewBillingSingleton.getInstance(BoloApplication.getApplication()).isAdsPurchased())
                return;

            for (int i = 0; i < 10; i++) {
                boolean nativeReloaded = AdMob.get().nativeAdPlacement.reload();
                if (!nativeReloaded) {
                    break;
                }
            }

        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
    }

    public void preCacheNativeAds() {
        // throttle: at most one cache run every 30 seconds
        if (((System.currentTimeMillis() / 1000L) - lastCacheTime < 30)) return;
        // Example: with lastCacheTime 100, a call at second 125 returns because 25 < 30, while a
        // call at 130 proceeds and stores 130. The stamp is written before the purchase check, so
        // purchased users are throttled too.
        lastCacheTime = (System.currentTimeMillis() / 1000L);

        if (NewBillingSingleton.getInstance(BoloApplication.getApplication()).isAdsPurchased())
            return;
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    preCacheAATAds();
                }
            }).start();
        } catch (Exception ignored) {
        }
    }

    // tries up to three native ads before giving up
    private boolean setAATAdForView(AdViewHolder rootView, int adLevel) {

        // adLevel 0, 1 and 2 are tried, and at 3 the recursion ends. A null ad returns false at
        // once, while an expired or not-ready ad recurses with the next level and asks the
        // placement again.
        if (adLevel + 1 > 3) {
            return false;
        }
        NativeAdData nativeAd = AdMob.get().nativeAdPlacement.getNativeAd();

        if (nativeAd == null) {
            return false;
        }

        boolean expired = nativeAd.isExpired();
        boolean ready = nativeAd.isReady();

        if (expired || !ready) {
            return setAATAdForView(rootView, adLevel + 1);
        }


        rootView.getAdViewLayout().setVisibility(View.GONE);
        rootView.getAdmobNativeAd().setVisibility(View.VISIBLE);
        // For AdMob and DFP ads the holder's views are registered as the NativeAdView's asset
        // views; for other networks the call-to-action button is disabled, though it may still be
        // made visible below.
        if (nativeAd.getNetwork() == AdNetwork.ADMOB || nativeAd.getNetwork() == AdNetwork.DFP) {
            NativeAdView admobNativeAdView = rootView.getAdmobNativeAd();
            admobNativeAdView.setAdChoicesView(rootView.getAdmobAdChoiceView());
            admobNativeAdView.setBodyView(rootView.getAdmobDescription());
            admobNativeAdView.setHeadlineView(rootView.getAdmobAdTitle());
            admobNativeAdView.setIconView(rootView.getAdmobAppIcon());
            admobNativeAdView.setCallToActionView(rootView.getAdMobButton());
        } else {
            rootView.getAdMobButton().setEnabled(false);
        }

        rootView.getAdMobAdIndicator().setText(BoloApplication.getApplication().getText(R.string.promoted));

        final String title = nativeAd.getTitle();
        // A missing title, description or call to action leaves its view INVISIBLE so the layout
        // keeps its space, whereas a missing icon is set GONE below.
        if (title != null) {
            rootView.getAdmobAdTitle().setText(title);
            rootView.getAdmobAdTitle().setVisibility(View.VISIBLE);
        } else {
            rootView.getAdmobAdTitle().setVisibility(View.INVISIBLE);
        }

        final String description = nativeAd.getDescription();
        if (description != null) {
            rootView.getAdmobDescription().setText(description);
            rootView.getAdmobDescription().setVisibility(View.VISIBLE);
        } else {
            rootView.getAdmobDescription().setVisibility(View.INVISIBLE);
        }

        final String callToAction = nativeAd.getCallToAction();
        if (callToAction != null) {
            rootView.getAdMobButton().setVisibility(View.VISIBLE);
            rootView.getAdMobButton().setText(callToAction);
        } else {
            rootView.getAdMobButton().setVisibility(View.INVISIBLE);
        }


        final String iconUrl = nativeAd.getIconUrl();
        if (iconUrl != null) {
            rootView.getAdmobAppIcon().setVisibility(View.VISIBLE);
            Picasso.get().load(iconUrl).into(rootView.getAdmobAppIcon(), null);
        } else {
            rootView.getAdmobAppIcon().setVisibility(View.GONE);
        }

        // Requires the holder's itemView to be a ViewGroup, or the cast fails.
        nativeAd.attachToLayout((ViewGroup) rootView.itemView, null, rootView.getNativeIconView(), null);
        return true;

    }



    public interface NativeAdsCallBack {
        void onAdClicked();

        void onAdClosed();
    }

    /**
     * Returns true at once when the holder already shows an ad, without touching its views,
     * storing the callback or triggering caching.
     */
    public boolean setAdForView(AdViewHolder rootView, NativeAdsCallBack adsCallBack) {

        if (rootView.isAlreadyAdPresent()) return true;

        rootView.getPlaceHolderView().setBackground(null);
        rootView.getPlaceHolderView().setVisibility(View.GONE);
        this.nativeAdsCallBack = adsCallBack;


        boolean isAdFound = setAATAdForView(rootView, 0);

        // Both branches stop and hide the shimmer; they differ only in which layout ends visible.
        if (!isAdFound) {
            rootView.getShimmerContainer().stopShimmer();
            rootView.getShimmerContainer().setVisibility(View.GONE);
            rootView.getAdRootLayout().setVisibility(View.GONE);
            rootView.getPlaceHolderView().setVisibility(View.VISIBLE);
            rootView.getPlaceHolderTitle().setText(BoloApplication.getApplication().getText(R.string.go_premium));

            // The placeholder description joins the ad_free and unlimited_themes strings with a
            // comma and a space.
            String description =
                    BoloApplication.getApplication().getText(R.string.ad_free) + ", " + BoloApplication.getApplication().getText(R.string.unlimited_themes);
            rootView.getPlaceHolderDescription().setText(description);

            rootView.getPlaceHolderImageView().setImageResource(R.drawable.crown_ad);
            rootView.getPlaceHolderButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPremium();
                }
            });
            rootView.getPlaceHolderView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPremium();
                }
            });

        } else {
            rootView.getShimmerContainer().stopShimmer();
            rootView.getShimmerContainer().setVisibility(View.GONE);
            rootView.getAdRootLayout().setVisibility(View.VISIBLE);

        }
        // Runs after every lookup that gets past the early return, whether or not an ad was found.
        preCacheNativeAds();
        return isAdFound;
    }

}
