// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), formats.UnifiedNativeAd:
// only named as a type by NativeAdsHandler; no ad is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
