package bolo.codeplay.com.bolo.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.NativeAdPlacement;
import com.intentsoftware.addapptr.StickyBannerPlacement;
import com.intentsoftware.addapptr.StickyBannerPlacementListener;

import bolo.codeplay.com.bolo.application.BoloApplication;

/**
 * Holds the app's AATKit placements: one native placement for the list rows and one sticky
 * banner. A banner that finds no ad is reported with the local broadcast OnAddapptrBannerNoFill.
 */
public class AdMob {

    private static AdMob instance;

    public NativeAdPlacement nativeAdPlacement;
    public StickyBannerPlacement stickyBannerPlacement;

    public static AdMob get() {
        if (instance == null) {
            instance = new AdMob();
        }
        return instance;
    }

    private AdMob() {
        nativeAdPlacement = AATKit.createNativeAdPlacement("BoloNative", true);
        stickyBannerPlacement = AATKit.createStickyBannerPlacement("BoloBanner");
        stickyBannerPlacement.setListener(new StickyBannerPlacementListener() {
            @Override
            public void onHaveAd(StickyBannerPlacement placement) {
            }

            @Override
            public void onNoAd(StickyBannerPlacement placement) {
                LocalBroadcastManager.getInstance(BoloApplication.getApplication()).sendBroadcast(new Intent(Constants.OnAddapptrBannerNoFill));
            }
        });
    }

    /**
     * The app has no interstitial placement, so there is nothing to show.
     */
    public void showInterstitialAd(Object callBack, Activity activity, boolean a, boolean b, boolean c) {
    }
}
