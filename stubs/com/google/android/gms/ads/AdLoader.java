// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), AdLoader: only named
// as a type by NativeAdsHandler; no ad is ever loaded.
package com.google.android.gms.ads;

public class AdLoader {
    private AdLoader() {
    }
}
