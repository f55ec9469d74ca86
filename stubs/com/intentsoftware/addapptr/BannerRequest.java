// Stand-in for AATKit (com.intentsoftware.addapptr), BannerRequest: only named as a type by
// NativeAdsHandler; no banner is ever requested.
package com.intentsoftware.addapptr;

public class BannerRequest {
    private BannerRequest() {
    }
}
