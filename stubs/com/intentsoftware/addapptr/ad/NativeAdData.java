// Stand-in for AATKit (com.intentsoftware.addapptr.ad), NativeAdData: the members NativeAdsHandler
// reads. Nothing implements it: the native placement stand-in never has an ad.
package com.intentsoftware.addapptr.ad;

import android.view.View;
import android.view.ViewGroup;

import com.intentsoftware.addapptr.AdNetwork;

public interface NativeAdData {
    boolean isExpired();

    boolean isReady();

    AdNetwork getNetwork();

    String getTitle();

    String getDescription();

    String getCallToAction();

    String getIconUrl();

    void attachToLayout(ViewGroup layout, View mainImageView, View iconView, View ctaView);
}
