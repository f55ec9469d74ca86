// Stand-in for AATKit (com.intentsoftware.addapptr), BannerPlacementLayout: only named as a
// type by NativeAdsHandler; no banner is ever made.
package com.intentsoftware.addapptr;

public class BannerPlacementLayout {
    private BannerPlacementLayout() {
    }
}
